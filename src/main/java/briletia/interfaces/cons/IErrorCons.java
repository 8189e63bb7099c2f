/*
 * Numeric result codes held as interface constants, with 0 meaning no error. Six-digit codes
 * (100003–500006) and five-digit codes (10000–11023) sit side by side without repeating a value.
 */
package briletia.interfaces.cons;

public interface IErrorCons {
    int NO_ERROR = 0;
    int SYSTEM_REQUEST_ERROR = 100003;
    int JSON_FORMAT_ERROR = 200000;
    int DATA_FORMAT_ERROR = 200001;
    int USER_TIME_OUT = 399999;
    int FILE_EXIST_ERROR = 400001;
    int FILE_OPEN_FAILED = 400014;

    /**
     * A separate code from RemoteException (11002) further down, despite the similar name.
     */
    int REMOTE_EXCEPTION = 500002;

    int LACK_OF_READ_Permission = 500003;
    int LACK_OF_WRITE_PERMISSION = 500004;
    int FILE_EMPTY_PATH = 500005;
    int FILE_NOT_EXIST = 500006;

    int BusyServer = 10000;
    int FileNotExist = 10003;
    int BrokenFile = 10006;
    int ParameterError = 10014;
    int EniError = 10017;
    int ImageFlage = 10018;

    int FileOpenFail_Authority = 10007;
    int OPEN_EXCEPTION_EIO = 10008;
    int OPEN_EXCEPTION_WEB_CONTAINER = 10009;
    int NoPermission_MachineCode = 10010;
    int NoPermission_OverDate = 10011;
    int NoPermission_Concurrent = 10012;
    int NoPermission_FileNotExist = 10013;
    int CreateFileFail = 10015;
    int UploadFileFail = 10016;
    int FileOpenFail_Repeat = 10020;
    int NoPermission_DateOver = 10019;

    int InvalidUserId = 11000;
    /**
     * In a class implementing this interface, the simple names Exception and RemoteException used
     * as expressions resolve to these ints.
     */
    int Exception = 11001;
    int RemoteException = 11002;
    int InvalidFileId = 11003;

    int INVALID_URL = 11005;
    int FAILED_VALIDATION = 11006;
    int FAILED_VALIDATION_CHECK_USER = 11007;
    int InvalidRequestMethod = 11008;
    int ILLEGAL_REQUEST = 11009;

    int NO_DATA_WHEN_OPENING = 11011;
    int FAIL_TO_OPEN_DOCUMENT = 11012;

    int Automatic_DisConnect = 11013;
    int OPEN_TIMEOUT = 11014;
    int FILE_HAS_BEEN_CLOSED = 11015;

    int INVALID_MOUNT_DISK_PATH = 11016;
    int FAIL_BECAUSE_PATH_THROUGH = 11017;
    int CAN_NOT_ACCESS_REMOTE_FILE = 11018;

    int UPLOAD_TYPE_ERROR = 11019;
    int NO_UPLOAD_PERMISSION = 11020;

    int NO_SUITABLE_APP = 11021;
    int NO_FILE_IN_HISTORY = 11022;
    int NO_SUITABLE_HISTORY = 11023;

    /**
     * A String, not an int, so it cannot be compared with the numeric codes directly.
     */
    String Dlg_CanNotFreeze = "20000";//不能保护冻结
}
