/*
 * Groups file helpers for creating, opening and checking documents. Static methods locate template
 * files, copy byte ranges, test extensions and detect encrypted compound files. An instance bound
 * to an application context and an optional document answers questions about format, access flags
 * and flushing. New documents come from the context's createDocument, and no template content is
 * read. I/O failures become false, null or a path returned anyway, rather than being thrown.
 */
package app.main.edit.file;

import emo.doors.Document2;
import emo.system.AppContext2;
import emo.system.browser.YozoScriptObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Helper methods for document files: template files, new documents from templates, copying files.
 */
public class FileTools {
    /** A document is being created from a template chosen on the web page. */
    public static boolean creatingNew;

    private static String lastPath;

    private final AppContext2 app;

    public FileTools(AppContext2 app) {
        // A helper without a document, for which getVersion reports 0.
        this(app, null);
    }

    /** The document the file helper belongs to, or null if none. */
    private final Document2 document;

    /** The file is locked by this program (opened exclusively); this program locks no files. */
    public boolean locked;

    /** Flag of isAllowed: the file is in the temp folder. */
    public static final int TEMP_FLAG = 2;

    public FileTools(AppContext2 app, Document2 document) {
        this.app = app;
        this.document = document;
    }

    /**
     * Format of the document file: 0 new (no file), 1 text file written by this program (.txt), 2 other formats.
     */
    public int getVersion() {
        // The path is lower-cased before the check, so Report.TXT gives 1, report.docx gives 2 and
        // an empty path gives 0.
        String path = document == null ? "" : document.getFilePath();
        return path.isEmpty() ? 0 : path.toLowerCase().endsWith(".txt") ? 1 : 2;
    }

    /**
     * Whether file path has restriction flag: modules.shared.file.access.AccessFlags.READ_ONLY_FLAG read-only, TEMP_FLAG in the temp folder.
     */
    public boolean isAllowed(int flag, String path) {
        File file = new File(path);
        if (flag == TEMP_FLAG) {
            // Absolute paths are compared as text with a separator appended to the temp folder, so
            // a sibling folder whose name merely begins with the temp folder's name does not
            // match; symbolic links are not resolved.
            return file.getAbsolutePath().startsWith(new File(System.getProperty("java.io.tmpdir")).getAbsolutePath() + File.separator);
        }
        // Read-only holds only for an existing file that cannot be written, and any other flag
        // returns false.
        return flag == modules.shared.file.access.AccessFlags.READ_ONLY_FLAG && file.exists() && !file.canWrite();
    }

    /**
     * Extra properties opened with the file (such as "saveAS" for online documents); local files have none, so null.
     */
    public java.util.Properties getExtraProperties() {
        return null;
    }

    /**
     * Whether it is an integrated document (text, spreadsheet and presentation in one file): .eio or .uof.
     */
    public static boolean isIntegratedFile(String name) {
        // Lower-cased first, so Book.EIO also counts.
        String n = name.toLowerCase();
        return n.endsWith(".eio") || n.endsWith(".uof");
    }

    /**
     * Default template file of type type documents (0 spreadsheet, 1 text, 2 presentation), in the program's template folder
     * (DocumentSettings.getPath()); for other types, the work file Template.eit holding downloaded templates.
     * When create is true, an empty file is made if it does not exist.
     */
    public static File getTemplateFile(AppContext2 app, int type, boolean create) {
        // Types 0..2 take their name from YozoScriptObject.TEMPLATE; any other type, negative ones
        // included, uses Template.eit.
        String name = type >= 0 && type <= 2 ? YozoScriptObject.TEMPLATE[type] : "Template.eit";
        File file = new File(app.getSettings().getPath(), name);
        if (create && !file.exists()) {
            // Parent folders are made first; a failure in createNewFile is swallowed and the path
            // is still returned.
            file.getParentFile().mkdirs();
            try {
                file.createNewFile();
            } catch (IOException e) {
                // if it cannot be made, still return this path
            }
        }
        return file;
    }

    /**
     * The local copy of file (a template gallery preview): the program's templates are all on this
     * machine, so it is the file itself when it exists, else null.
     */
    public static File fetch(AppContext2 app, File file) {
        // Returns the same File object when it exists, not a copy.
        return file.exists() ? file : null;
    }

    /**
     * Creates a type type document from template template and opens its window; when type is below 0 the type comes from the extension
     * of path (of the template if empty). This program does not read the template format; the new document is empty.
     */
    public Document2 newFromFileWithPath(File template, int type, String path) {
        if (type < 0) {
            // A null or empty path falls back to the template's file name.
            String n = (path == null || path.isEmpty() ? template.getName() : path).toLowerCase();
            // The regexes must match the whole lower-cased name: Budget.XLSX gives 0, deck.potx
            // gives 2 and notes.docx gives 1.
            type = n.matches(".*\\.(xlsx?|xltx?|eis|uos|csv)") ? 0 : n.matches(".*\\.(pptx?|potx?|ppsx?|eip|uop)") ? 2 : 1;
        }
        return Document2.of(app.createDocument(type, template), "");
    }

    public Document2 newFromTemplate(File template, int type) {
        return newFromFileWithPath(template, type, "");
    }

    /**
     * Records the file used by the last new or open.
     */
    public static void setLastPath(String path) {
        lastPath = path;
    }

    /**
     * Writes length bytes of from starting at offset (to the end of file when length is below 0) to to, creating to's folder if needed.
     * Returns true on success.
     */
    public static boolean copyFile(File from, File to, int offset, long length) {
        try {
            byte[] data = Files.readAllBytes(from.toPath());
            // end is clamped to the file size, and the slice starts at offset but never past end.
            // Example: for a 100-byte file at offset 40, a length of 100 or of -1 both copy bytes
            // 40..99.
            int end = length < 0 ? data.length : (int) Math.min(data.length, offset + length);
            if (to.getParentFile() != null) {
                to.getParentFile().mkdirs();
            }
            // Files.write creates the target or truncates an existing one.
            Files.write(to.toPath(), Arrays.copyOfRange(data, Math.min(offset, end), end));
            return true;
        } catch (IOException e) {
            // Only IOException is turned into false.
            return false;
        }
    }

    /**
     * The local copy of file (one standing elsewhere), fetched into the program's thumbnail folder
     * when missing; null when it cannot be had.
     */
    public static File resolveCachedFile(AppContext2 app, File file) {
        String path = emo.system.filebrowser.PathResolver.resolveFilePath(app, null, file.getPath(), file.getName(), true);
        return path == null ? null : new File(path);
    }

    /**
     * Whether file path needs a password to open: encrypted documents are compound files (OLE2) with an encrypted stream EncryptedPackage.
     * False if the file does not exist or cannot be read.
     */
    public static boolean isPasswordProtected(String path) {
        try {
            byte[] data = Files.readAllBytes(new File(path).toPath());
            byte[] magic = {(byte) 0xD0, (byte) 0xCF, 0x11, (byte) 0xE0, (byte) 0xA1, (byte) 0xB1, 0x1A, (byte) 0xE1};
            // Files of 512 bytes or fewer never count. The first eight bytes must equal the fixed
            // signature, and then the whole file is decoded as UTF-16LE and searched for the
            // stream name, because compound file directory entries store names in that encoding.
            return data.length > 512 && Arrays.equals(Arrays.copyOf(data, 8), magic)
                && new String(data, java.nio.charset.StandardCharsets.UTF_16LE).contains("EncryptedPackage");
        } catch (IOException | RuntimeException e) {
            // Read failures and runtime errors alike report the file as not protected.
            return false;
        }
    }

    /** Whether changes are written out at once (turned off for a while during batches of changes). */
    private boolean flushEnabled = true;

    public boolean isFlushEnabled() {
        return flushEnabled;
    }

    public void setFlushEnabled(boolean enabled) {
        flushEnabled = enabled;
    }

    /** Whether document doc can change (mode 0 changes content): read-only documents cannot; shows w10014. */
    public static boolean checkEditable(Document2 doc, int mode) {
        // getPermission receives mode + 1, so mode 0 asks for permission 1. Any nonzero answer
        // shows w10014 and refuses, while a null document counts as editable.
        if (doc != null && doc.getPermission(mode + 1) != 0) {
            emo.system.MessageBox.show("w10014");
            return false;
        }
        return true;
    }
}
