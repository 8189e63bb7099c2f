/*
 * Holds a mail merge's data source and state. setSource installs the names and records together
 * and resets the selection to all true and the current record to 1, while the other setters each
 * replace one piece without touching the rest. Arrays are stored and returned as given, not
 * copied.
 */
package app.merge.data.record;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Mail merge data of a text document (DocumentCore.getComponent(8)): data source name, field names and records, selected recipients, current record,
 * merge settings [replacement text for invalid data or null, keep background, keep page setup, check data source before merge].
 */
public class MergeData {
    private String source;

    private String[] fields;

    private String[][] records;

    private boolean[] selection;

    /**
     * Counted from 1; no setter checks it against the record count.
     */
    private int current = 1;

    /**
     * Four settings in fixed slots: the replacement text (null), then three booleans that start
     * false.
     */
    private List<Object> settings = new ArrayList<Object>(Arrays.asList(null, false, false, false));

    /** Sets the data source: name, field names and records; all recipients selected, the first record current. */
    public void setSource(String name, String[] fields, String[][] records) {
        source = name;
        this.fields = fields;
        this.records = records;
        // records must not be null; an empty source gives an empty selection.
        selection = new boolean[records.length];
        Arrays.fill(selection, true);
        current = 1;
    }

    public String getSourceName() {
        return source;
    }

    public void setSourceName(String name) {
        source = name;
    }

    /** Field names, or null without a data source. */
    public String[] getFields() {
        return fields;
    }

    /** Records, or null without a data source. */
    public String[][] getRecords() {
        return records;
    }

    public int getRecordCount() {
        return records == null ? 0 : records.length;
    }

    /** Fields usable as recipient address when merging to e-mail (all field names); null without a data source. */
    public ArrayList<String> getRecipients() {
        // A fresh list on each call, so changing it leaves fields unchanged.
        return fields == null ? null : new ArrayList<String>(Arrays.asList(fields));
    }

    public boolean[] getSelection() {
        return selection;
    }

    public void setSelection(boolean[] selection) {
        this.selection = selection;
    }

    /** Index of the current record (from 1). */
    public int getCurrentRecord() {
        return current;
    }

    public void setCurrentRecord(int record) {
        current = record;
    }

    public List<Object> getSettings() {
        return settings;
    }

    public void setSettings(List<Object> settings) {
        // Copied, so later changes to the caller's list do not reach this object; getSettings,
        // however, returns the live list.
        this.settings = new ArrayList<Object>(settings);
    }
}
