/*
 * Holds one document field's state for the field dialog: a fixed start and end position, an
 * editable name, flags and item list. A static sort mode is shared by all instances, and a helper
 * turns the program's name table into an array.
 */
package app.zaltedex.ui;

import emo.system.AppContext2;

/**
 * A document field: name, text range, hidden/print/read-only properties and listed contents.
 */
public class DomainEntry {
    /** Sort order of the document field dialog: 0 by name, 1 by position. Kept for the next time the dialog opens. */
    private static int sortMode;

    private String name;

    /**
     * Start and end are final, so moving a field's range means building a new entry.
     */
    private final long start, end;

    private boolean hidden, printable, readOnly;

    /**
     * The items array is stored as given, and getItems returns that same array, so changes made
     * through either reference are shared.
     */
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
     * The program's table of document field names (contents of the field name drop-down).
     */
    public static String[] getNames(AppContext2 app) {
        // Reads the same app.domainNames table that DomainManagerDialog edits.
        return app.domainNames.toArray(new String[0]);
    }

    public static int getSortMode() {
        return sortMode;
    }

    public static void setSortMode(int mode) {
        // Any int is kept as given, with no range check, and getSortMode returns it.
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
