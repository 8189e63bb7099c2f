package app.zaltedex.ui;

import emo.system.AppContext2;

/**
 * 一个公文域：名称、文字范围、隐藏/打印/只读属性和列举的内容。
 */
public class DomainEntry {
    /** 公文域对话框的排序方式：0 按名称，1 按位置。下次打开对话框时沿用。 */
    private static int sortMode;

    private String name;

    private final long start, end;

    private boolean hidden, printable, readOnly;

    private String[] items;

    public DomainEntry(String name, long start, long end, boolean hidden, boolean printable, boolean readOnly,
        String[] items) {
        this.name = name;
        this.start = start;
        this.end = end;
        this.hidden = hidden;
        this.printable = printable;
        this.readOnly = readOnly;
        this.items = items;
    }

    /**
     * 程序的公文域名称表（公文域名下拉列表的内容）。
     */
    public static String[] getNames(AppContext2 app) {
        return app.domainNames.toArray(new String[0]);
    }

    public static int getSortMode() {
        return sortMode;
    }

    public static void setSortMode(int mode) {
        sortMode = mode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isPrintable() {
        return printable;
    }

    public void setPrintable(boolean printable) {
        this.printable = printable;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public String[] getItems() {
        return items;
    }

    public void setItems(String[] items) {
        this.items = items;
    }
}
