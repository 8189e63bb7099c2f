package app.main.edit.file;

import emo.doors.Document2;
import emo.system.AppContext2;
import emo.system.browser.YozoScriptObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * 文档文件的辅助方法：模板文件、按模板新建文档、复制文件。
 */
public class FileTools {
    /** 正在按网页上选的模板新建文档。 */
    public static boolean creatingNew;

    private static String lastPath;

    private final AppContext2 app;

    public FileTools(AppContext2 app) {
        this(app, null);
    }

    /** 文件辅助所属的文档，不属于文档时为 null。 */
    private final Document2 document;

    /** 文件被本程序锁定（独占打开）；本程序不锁文件。 */
    public boolean locked;

    /** isAllowed 的标志：文件在临时文件夹中。 */
    public static final int TEMP_FLAG = 2;

    public FileTools(AppContext2 app, Document2 document) {
        this.app = app;
        this.document = document;
    }

    /**
     * 文档文件的格式：0 新建（没有文件），1 本程序写的文本文件（.txt），2 其他格式。
     */
    public int getVersion() {
        String path = document == null ? "" : document.getFilePath();
        return path.isEmpty() ? 0 : path.toLowerCase().endsWith(".txt") ? 1 : 2;
    }

    /**
     * 文件 path 是否有限制 flag：modules.shared.file.access.AccessFlags.READ_ONLY_FLAG 只读，TEMP_FLAG 在临时文件夹中。
     */
    public boolean isAllowed(int flag, String path) {
        File file = new File(path);
        if (flag == TEMP_FLAG) {
            return file.getAbsolutePath().startsWith(new File(System.getProperty("java.io.tmpdir")).getAbsolutePath() + File.separator);
        }
        return flag == modules.shared.file.access.AccessFlags.READ_ONLY_FLAG && file.exists() && !file.canWrite();
    }

    /**
     * 随文件打开的附加属性（如网上文档的 "saveAS"）；本地文件没有，为 null。
     */
    public java.util.Properties getExtraProperties() {
        return null;
    }

    /**
     * 是否为集成文档（文字、表格和演示在一个文件中）：.eio 或 .uof。
     */
    public static boolean isIntegratedFile(String name) {
        String n = name.toLowerCase();
        return n.endsWith(".eio") || n.endsWith(".uof");
    }

    /**
     * type 类文档（0 表格，1 文字，2 演示）的缺省模板文件，在程序的模板文件夹
     * （DocumentSettings.getPath()）中；其他 type 为存放下载模板的工作文件 Template.eit。
     * create 为 true 时文件不存在就建一个空文件。
     */
    public static File getTemplateFile(AppContext2 app, int type, boolean create) {
        String name = type >= 0 && type <= 2 ? YozoScriptObject.TEMPLATE[type] : "Template.eit";
        File file = new File(app.getSettings().getPath(), name);
        if (create && !file.exists()) {
            file.getParentFile().mkdirs();
            try {
                file.createNewFile();
            } catch (IOException e) {
                // 建不了时照旧返回这个路径
            }
        }
        return file;
    }

    /**
     * The local copy of file (a template gallery preview): the program's templates are all on this
     * machine, so it is the file itself when it exists, else null.
     */
    public static File fetch(AppContext2 app, File file) {
        return file.exists() ? file : null;
    }

    /**
     * 按模板 template 新建一个 type 类文档并打开它的窗口；type 小于 0 时按 path（为空时按模板）
     * 的扩展名定类型。模板的格式本程序不读，新文档是空的。
     */
    public Document2 newFromFileWithPath(File template, int type, String path) {
        if (type < 0) {
            String n = (path == null || path.isEmpty() ? template.getName() : path).toLowerCase();
            type = n.matches(".*\\.(xlsx?|xltx?|eis|uos|csv)") ? 0 : n.matches(".*\\.(pptx?|potx?|ppsx?|eip|uop)") ? 2 : 1;
        }
        return Document2.of(app.createDocument(type, template), "");
    }

    public Document2 newFromTemplate(File template, int type) {
        return newFromFileWithPath(template, type, "");
    }

    /**
     * 记下最近一次新建或打开所用的文件。
     */
    public static void setLastPath(String path) {
        lastPath = path;
    }

    /**
     * 把 from 中从 offset 起的 length 个字节（length 小于 0 时到文件尾）写入 to，需要时建立 to 的文件夹。
     * 成功时返回 true。
     */
    public static boolean copyFile(File from, File to, int offset, long length) {
        try {
            byte[] data = Files.readAllBytes(from.toPath());
            int end = length < 0 ? data.length : (int) Math.min(data.length, offset + length);
            if (to.getParentFile() != null) {
                to.getParentFile().mkdirs();
            }
            Files.write(to.toPath(), Arrays.copyOfRange(data, Math.min(offset, end), end));
            return true;
        } catch (IOException e) {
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
     * 文件 path 是否要密码才能打开：加密的文档是复合文档（OLE2），其中有加密的数据流 EncryptedPackage。
     * 文件不存在或读不了时为 false。
     */
    public static boolean isPasswordProtected(String path) {
        try {
            byte[] data = Files.readAllBytes(new File(path).toPath());
            byte[] magic = {(byte) 0xD0, (byte) 0xCF, 0x11, (byte) 0xE0, (byte) 0xA1, (byte) 0xB1, 0x1A, (byte) 0xE1};
            return data.length > 512 && Arrays.equals(Arrays.copyOf(data, 8), magic)
                && new String(data, java.nio.charset.StandardCharsets.UTF_16LE).contains("EncryptedPackage");
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    /** 改动是否随时写出（成批改动时暂时关掉）。 */
    private boolean flushEnabled = true;

    public boolean isFlushEnabled() {
        return flushEnabled;
    }

    public void setFlushEnabled(boolean enabled) {
        flushEnabled = enabled;
    }

    /** 文档 doc 能否改动（mode 0 改内容）：只读的文档不能，提示 w10014。 */
    public static boolean checkEditable(Document2 doc, int mode) {
        if (doc != null && doc.getPermission(mode + 1) != 0) {
            emo.system.MessageBox.show("w10014");
            return false;
        }
        return true;
    }
}
