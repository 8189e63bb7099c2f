/*
 * Loads a whole zip package into memory at open, keyed by entry name, so later reads never touch
 * the file. Lookups accept paths with or without a leading slash. The main part is found through
 * the root relationships.
 */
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
 * An Open Packaging file (.pptx): the contents of its parts (by path, without the leading /).
 */
public class OpcPackage {
    private final Map<String, byte[]> parts = new HashMap<String, byte[]>();

    private final String path;

    private OpcPackage(String path) {
        this.path = path;
    }

    /**
     * Reads all parts of file file; throws IOException if it is not a zip file.
     */
    public static OpcPackage open(File file) throws IOException {
        OpcPackage pack = new OpcPackage(file.getPath());
        // try-with-resources closes the zip even when reading fails; an IOException propagates and
        // no package is returned.
        try (ZipFile zip = new ZipFile(file)) {
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
                ZipEntry entry = e.nextElement();
                try (InputStream in = zip.getInputStream(entry)) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    in.transferTo(out);
                    // If entry names repeat, the last one read is kept.
                    pack.parts.put(entry.getName(), out.toByteArray());
                }
            }
        }
        return pack;
    }

    public String getPath() {
        return path;
    }

    /** Content of part name, or null. */
    public byte[] getPart(String name) {
        // "/ppt/slides/slide1.xml" and "ppt/slides/slide1.xml" resolve to the same key.
        return parts.get(name.startsWith("/") ? name.substring(1) : name);
    }

    /**
     * Relationships of the package's main part (the document itself, e.g. ppt/presentation.xml).
     */
    public PartRelations getRelations() {
        // The empty path stands for the package root. If no office-document target is found, the
        // lookup falls back to ppt/presentation.xml.
        String main = new PartRelations(this, "").findTarget(PartRelations.OFFICE_DOCUMENT);
        return new PartRelations(this, main == null ? "ppt/presentation.xml" : main);
    }
}
