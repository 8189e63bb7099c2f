package modules.shared.file.access;

/**
 * 文件访问限制的标志（FileTools.isAllowed）。
 */
public interface AccessFlags {
    /** 文件只读。 */
    int READ_ONLY_FLAG = 1;
}
