package office.ooxml.opc;

import office.ooxml.pptx.PartRelations;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 一个 Open Packaging 文件（.pptx）：各部件（按路径，不带开头的 /）的内容。
 */
public class OpcPackage {
    private final Map<String, byte[]> parts = new HashMap<String, byte[]>();

    private final String path;

    private OpcPackage(String path) {
        this.path = path;
    }

    /**
     * 读入文件 file 的全部部件；不是 zip 文件时抛出 IOException。
     */
    public static OpcPackage open(File file) throws IOException {
        OpcPackage pack = new OpcPackage(file.getPath());
        try (ZipFile zip = new ZipFile(file)) {
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
                ZipEntry entry = e.nextElement();
                try (InputStream in = zip.getInputStream(entry)) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    in.transferTo(out);
                    pack.parts.put(entry.getName(), out.toByteArray());
                }
            }
        }
        return pack;
    }

    public String getPath() {
        return path;
    }

    /** 部件 name 的内容，没有时为 null。 */
    public byte[] getPart(String name) {
        return parts.get(name.startsWith("/") ? name.substring(1) : name);
    }

    /**
     * 包的主部件（文档本身，如 ppt/presentation.xml）的关系。
     */
    public PartRelations getRelations() {
        String main = new PartRelations(this, "").findTarget(PartRelations.OFFICE_DOCUMENT);
        return new PartRelations(this, main == null ? "ppt/presentation.xml" : main);
    }
}
