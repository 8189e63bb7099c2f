/*
 * Loads the relationships part that sits beside a package part and keeps each entry as an {id,
 * type, target} triple. Internal targets are turned into paths relative to the package root. The
 * constructor works out the rels path from the part path and parses it once. The find methods then
 * scan the list in file order and return the first match or null. A missing rels part gives an
 * empty list.
 */
package office.ooxml.pptx;

import office.ooxml.opc.OpcPackage;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

/**
 * Relationships of a part (_rels/X.rels): id, type and target part path (resolved against the part's folder).
 */
public class PartRelations {
    /**
     * Type of the package-level relationship to the main document part; findTarget with it on the
     * relations of part "" gives that part's path.
     */
    public static final String OFFICE_DOCUMENT = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument";

    private final String part;

    private final List<String[]> relations = new ArrayList<String[]>();

    /**
     * Relationships of part part ("" for the package itself) in package pack.
     */
    public PartRelations(OpcPackage pack, String part) {
        this.part = part;
        int slash = part.lastIndexOf('/');
        String folder = slash < 0 ? "" : part.substring(0, slash + 1);
        // For part "ppt/slides/slide1.xml" the folder is "ppt/slides/" and the rels path is
        // "ppt/slides/_rels/slide1.xml.rels"; for "" it is "_rels/.rels".
        byte[] data = pack.getPart(folder + "_rels/" + part.substring(slash + 1) + ".rels");
        if (data == null) {
            return;
        }
        try {
            Element root = PackageContext.newReader().read(new ByteArrayInputStream(data)).getRootElement();
            for (Object o : root.elements("Relationship")) {
                Element rel = (Element) o;
                String target = rel.attributeValue("Target");
                if (!"External".equals(rel.attributeValue("TargetMode"))) {
                    // Internal targets resolve against the part's folder, so "../media/image1.png"
                    // from "ppt/slides/" becomes "ppt/media/image1.png"; with no folder the base
                    // "x" leaves a root-relative path, and external targets stay as written.
                    target = target.startsWith("/") ? target.substring(1) : URI.create(folder.isEmpty() ? "x" : folder).resolve(target).toString();
                    target = target.startsWith("/") ? target.substring(1) : target;
                }
                relations.add(new String[] {rel.attributeValue("Id"), rel.attributeValue("Type"), target});
            }
        } catch (Exception e) {
            // A parse failure is reported, and the entries read before it are kept.
            office.ooxml.errors.ErrorHandler.report(e);
        }
    }

    public String getPart() {
        return part;
    }

    /** Target of the relationship with id id, or null. */
    public String findById(String id) {
        for (String[] r : relations) {
            if (r[0].equals(id)) {
                return r[2];
            }
        }
        return null;
    }

    /** Target of the first relationship of type type, or null. */
    public String findTarget(String type) {
        for (String[] r : relations) {
            if (r[1].equals(type)) {
                return r[2];
            }
        }
        return null;
    }
}
