package shell.model.explorer.core;

import java.io.File;

/**
 * 文件的属性位（与 Windows 的文件属性相同）：1 只读，2 隐藏，0x10 文件夹。
 */
public class FileAttributes {
    /**
     * 文件 f（路径 path）的属性位；文件不存在时为 -1。
     */
    public static int getAttributes(File f, String path) {
        if (!f.exists()) {
            return -1;
        }
        return (f.canWrite() ? 0 : 1) | (f.isHidden() ? 2 : 0) | (f.isDirectory() ? 0x10 : 0);
    }
}
