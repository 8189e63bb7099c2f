package app.export;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * 一个部件的关系（.rels）：编号 rId1、rId2…… 依次分配；setAutoIds(true) 时类型和目标相同的关系共用一个编号。
 */
public class PackageRels {
    public static final String NS = "http://schemas.openxmlformats.org/package/2006/relationships";

    private final List<String[]> rels = new ArrayList<String[]>();

    private boolean shared;

    public void setAutoIds(boolean auto) {
        shared = auto;
    }

    /**
     * 加入关系，返回它的编号；mode 为 "External" 表示外部目标，null 为包内部件。
     */
    public String addRel(String type, String target, String mode) {
        for (String[] rel : shared ? rels : new ArrayList<String[]>()) {
            if (rel[1].equals(type) && rel[2].equals(target)) {
                return rel[0];
            }
        }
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
     * 关系部件的 XML。
     */
    public Document toXml() {
        Document doc = DocumentHelper.createDocument();
        Element root = doc.addElement("Relationships", NS);
        for (String[] rel : rels) {
            Element el = root.addElement("Relationship", NS).addAttribute("Id", rel[0]).addAttribute("Type", rel[1])
                .addAttribute("Target", rel[2]);
            if (rel[3] != null) {
                el.addAttribute("TargetMode", rel[3]);
            }
        }
        return doc;
    }
}
