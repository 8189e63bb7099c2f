/*
 * Declares the operations another process can call through Java RMI on an object serving a file:
 * opening and closing it, tracking editors by operId, saving and rolling back, logging, pushing
 * messages to editors, and returning workbook, document or presentation views. Because it extends
 * Remote and every method declares RemoteException, a caller works through a stub, and any call
 * can fail in transport, which the caller must handle. Arguments and results that are not remote
 * objects cross by value, so they must be serializable.
 */
package briletia.interfaces;

import java.io.File;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.HashMap;

import briletia.interfaces.pg.IWebPresentation;
import briletia.interfaces.ss.IWebWorkBook;
import briletia.interfaces.wp.IWebDocument;

public interface IApplication extends Remote {
    public IDocumentLock getDocumentLock() throws RemoteException;

    public void openWebDocumentAop() throws RemoteException;

    /**
     * Returns a bare Object, so the caller casts the result; the two overloads below add a key and
     * then a read-only flag to the same call.
     */
    public Object open(String filePath) throws RemoteException;

    public Object open(String filePath, String key) throws RemoteException;

    public Object open(String filePath, String key, boolean readOnly) throws RemoteException;

    public boolean userClosesFile(String operId, boolean isNeedNotify) throws RemoteException;

    public String getFileId() throws RemoteException;

    public Object getHeaderInfo(String key) throws RemoteException;

    public void notifyAllRequest(Object stringData) throws RemoteException;

    public void resetLiveTime(String token) throws RemoteException;

    public IWebWorkBook getWebWorkBook() throws RemoteException;

    public IWebDocument getWebDocument() throws RemoteException;

    public IWebPresentation getWebPresentation() throws RemoteException;

    public void checkAlive() throws RemoteException;

    public boolean canCloseFile(boolean isFocusClose) throws RemoteException;

    public Object setUserInfoData(String operation, Object data, boolean callback) throws RemoteException;

    /**
     * The varargs values travel as one Object[]; through an RMI stub each element is serialized,
     * so every value passed must be serializable or remote.
     */
    public void writeLog(String str, Object... val) throws RemoteException;

    public String getAbsLogPath() throws RemoteException;

    public boolean isOperIdAlive(String operId) throws RemoteException;

    public void close() throws RemoteException;

    public int getAppType(boolean canWrite) throws RemoteException;

    public String[] getFileFontNames() throws RemoteException;

    public String getFileDisplayName() throws RemoteException;

    public void modifyFileDisplayName(String oldMd5,String md5Name) throws RemoteException;

    public void setStarts() throws RemoteException;

    public int setEnds() throws RemoteException;

    public void getStarts() throws RemoteException;

    public void getEnds() throws RemoteException;

    public boolean saveAsPDF() throws RemoteException;

    public String getFileAbsolutePath() throws RemoteException;

    public String getNotes() throws RemoteException;

    public byte saveFile(boolean isLog,String msg) throws RemoteException;

    /**
     * A File is only a pathname; when the caller runs in another JVM, the returned path names a
     * location on the implementing side's file system, not the caller's.
     */
    public File getFile() throws RemoteException;

    /**
     * Through an RMI stub, HashMap arguments and results are serialized copies, so changes a
     * caller makes to a returned map are not seen by the other side.
     */
    public HashMap addOperator(String operId, int res) throws RemoteException;

    public void setAppData(IFileData fileData, HashMap data) throws RemoteException;

    public void setTioWrench(ITioWrench content) throws RemoteException;

    public void setExtraData(String key, Object data) throws RemoteException;

    public Object getExtraData(String key) throws RemoteException;

    public Object fireEvent(int type, Object data) throws RemoteException;

    public void setOfficeAction(IOfficeAction content) throws RemoteException;

    public boolean checkUser(String operId) throws RemoteException;

    public String getUserName(String operId, HashMap table) throws RemoteException;

    public void doFinished(String path) throws RemoteException;

    public boolean isDisabled() throws RemoteException;

    public boolean verify(String fid, String filePath, String code) throws RemoteException;

    public String generateUUID(String fid) throws RemoteException;

    public void addVerifyData(String file,String operId) throws RemoteException;

    public void setUserData(String operId, HashMap userData) throws RemoteException;

    public void pushToGroup(String msg) throws RemoteException;

    /**
     * Sends msg to every editor of the file except operId, the editor whose action it reports.
     */
    public void pushToGroup(Object msg, String operId) throws RemoteException;

    public void pushToOperId(String operId, String msg) throws RemoteException;

    public String getResourcePath() throws RemoteException;

    public String getUniqueId() throws RemoteException;

    public String copyFontFile(String absPath) throws RemoteException;

    /**
     * Through a stub the whole byte array is copied on each call, so the cost grows with the size
     * of the contents.
     */
    public byte[] getContents() throws RemoteException;

    public HashMap getUserDataByOperId(String operId) throws RemoteException;

    /**
     * Like getContents, the full array is sent in one call.
     */
    public boolean rollback(byte[] oldContent) throws RemoteException;

    public Object getUserInfoByOperId(String operId, int engineType) throws RemoteException;
}
