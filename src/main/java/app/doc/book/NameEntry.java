package app.doc.book;

/**
 * 工作簿中定义的一个名称：名称、范围（工作表序号，-1 为工作簿）、引用位置（如 "=Sheet1!$A$1:$A$4"）和备注。
 */
public class NameEntry {
    private String name, refersTo, comment;

    private final int sheet;

    public NameEntry(String name, int sheet, String refersTo, String comment) {
        this.name = name;
        this.sheet = sheet;
        this.refersTo = refersTo;
        this.comment = comment;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * 名称的范围：工作表的序号，工作簿范围的名称为 -1。
     */
    public int getId() {
        return sheet;
    }

    /**
     * 是否是工作表范围的名称（受那张工作表的保护）。
     */
    public boolean isProtected() {
        return sheet >= 0;
    }

    public String getRefersTo() {
        return refersTo;
    }

    public void setRefersTo(String refersTo) {
        this.refersTo = refersTo;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
