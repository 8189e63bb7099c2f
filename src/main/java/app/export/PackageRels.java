/*
 * Builds one .rels part in memory: addRel appends entries of id, type, target and mode, and toXml
 * writes them in that order. With sharing on, addRel first scans the existing entries for the same
 * type and target.
 */
package app.export;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Relationships of a part (.rels): ids rId1, rId2... are assigned in turn; with setAutoIds(true), relationships of the same type and target share one id.
 */
public class PackageRels {
    public static final String NS = "http://schemas.openxmlformats.org/package/2006/relationships";

    private final List<String[]> rels = new ArrayList<String[]>();

    /**
     * Off by default, so every addRel adds an entry, even for a repeat.
     */
    private boolean shared;

    public void setAutoIds(boolean auto) {
        shared = auto;
    }

    /**
     * Adds a relationship and returns its id; mode "External" means an external target, null a part in the package.
     */
    public String addRel(String type, String target, String mode) {
        // With sharing off the loop runs over an empty list, skipping the search; the mode is not
        // part of the match.
        for (String[] rel : shared ? rels : new ArrayList<String[]>()) {
            if (rel[1].equals(type) && rel[2].equals(target)) {
                return rel[0];
            }
        }
        // Ids come from the list size: the third entry gets rId3, and after clear numbering starts
        // again at rId1.
        String id = "rId" + (rels.size() + 1);
        rels.add(new String[] {id, type, target, mode});
        return id;
    }

    public boolean hasEntries() {
        return !rels.isEmpty();
    }

    public void clear() {
        rels.clear();
    }

    /**
     * XML of the relationships part.
     */
    public Document toXml() {
        Document doc = DocumentHelper.createDocument();
        Element root = doc.addElement("Relationships", NS);
        for (String[] rel : rels) {
            Element el = root.addElement("Relationship", NS).addAttribute("Id", rel[0]).addAttribute("Type", rel[1])
                .addAttribute("Target", rel[2]);
            // TargetMode is written only for a non-null mode.
            if (rel[3] != null) {
                el.addAttribute("TargetMode", rel[3]);
            }
        }
        return doc;
    }
}
