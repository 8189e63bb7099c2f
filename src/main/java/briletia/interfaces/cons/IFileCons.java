package briletia.interfaces.cons;

/**
 * the interface for the file variable.
 * 针对文件数据处理的参数信息
 */
public interface IFileCons {

    /**
     * Byte values for IFileData.getFileType. -1 lies outside the valid 0 and 1.
     */
    byte FILE_TYPE_INVALID = -1;
    byte FILE_TYPE_FILE = 0;
    byte FILE_TYPE_BYTE_ARRAY = 1;
}
