package app.io.dialog.open;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * 文件对话框中按扩展名过滤的文件类型，如 ("p12", "个人信息交换")；扩展名 "*" 表示所有文件。
 */
public class CertFileFilter extends FileFilter {
    private final String[] extensions;

    private final String description;

    public CertFileFilter(String[] extensions, String description) {
        this.extensions = extensions;
        this.description = description;
    }

    public CertFileFilter(String extension, String description) {
        this(new String[] {extension}, description);
    }

    @Override
    public boolean accept(File f) {
        if (f.isDirectory()) {
            return true;
        }
        String name = f.getName().toLowerCase();
        for (String ext : extensions) {
            if (ext.equals("*") || name.endsWith("." + ext.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 说明和扩展名，如“个人信息交换 (*.p12)”。
     */
    @Override
    public String getDescription() {
        StringBuilder b = new StringBuilder(description).append(" (");
        for (int i = 0; i < extensions.length; i++) {
            b.append(i > 0 ? ";" : "").append("*.").append(extensions[i]);
        }
        return b.append(')').toString();
    }

    /**
     * 保存时用的扩展名（第一个）；所有文件时为 null。
     */
    public String getExtension() {
        return extensions[0].equals("*") ? null : extensions[0];
    }
}
