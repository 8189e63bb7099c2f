package modules.shared.file.access;

/**
 * Flags of file access limits (FileTools.isAllowed).
 */
public interface AccessFlags {
    /** File is read only. */
    int READ_ONLY_FLAG = 1;
}
