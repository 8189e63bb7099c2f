/*
 * Swing FileFilter that matches file names against a list of extensions, ignoring case. It also
 * builds the list label and gives FileChooserDialog the extension to add when saving.
 */
package app.io.dialog.open;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File type filtered by extension in the file dialog, such as ("p12", "个人信息交换"); extension "*" means all files.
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
        // Directories always pass, so the user can still browse into folders.
        if (f.isDirectory()) {
            return true;
        }
        String name = f.getName().toLowerCase();
        for (String ext : extensions) {
            // Matches only the suffix after a dot: "a.P12" passes for "p12", but a file named just
            // "p12" does not.
            if (ext.equals("*") || name.endsWith("." + ext.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Description and extension, such as "个人信息交换 (*.p12)".
     */
    @Override
    public String getDescription() {
        StringBuilder b = new StringBuilder(description).append(" (");
        for (int i = 0; i < extensions.length; i++) {
            // Example: extensions {"p12", "pfx"} with description "个人信息交换" give "个人信息交换
            // (*.p12;*.pfx)".
            b.append(i > 0 ? ";" : "").append("*.").append(extensions[i]);
        }
        return b.append(')').toString();
    }

    /**
     * Extension used when saving (the first one); null for all files.
     */
    public String getExtension() {
        // Reads the first entry only, so the array needs at least one extension.
        return extensions[0].equals("*") ? null : extensions[0];
    }
}
