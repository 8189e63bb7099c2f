package app.merge.data.record;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 文字文档的邮件合并数据（DocumentCore.getComponent(8)）：数据源的名称、字段名和记录，选中的收件人，当前记录，
 * 合并设置 [无效数据的替换文字或 null, 保留背景, 保留页面设置, 合并前检查数据源]。
 */
public class MergeData {
    private String source;

    private String[] fields;

    private String[][] records;

    private boolean[] selection;

    private int current = 1;

    private List<Object> settings = new ArrayList<Object>(Arrays.asList(null, false, false, false));

    /** 设置数据源：名称、字段名和记录；收件人全部选中，当前记录为第一条。 */
    public void setSource(String name, String[] fields, String[][] records) {
        source = name;
        this.fields = fields;
        this.records = records;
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

    /** 字段名，没有数据源时为 null。 */
    public String[] getFields() {
        return fields;
    }

    /** 记录，没有数据源时为 null。 */
    public String[][] getRecords() {
        return records;
    }

    public int getRecordCount() {
        return records == null ? 0 : records.length;
    }

    /** 合并到电子邮件时可作收件人地址的字段（全部字段名）；没有数据源时为 null。 */
    public ArrayList<String> getRecipients() {
        return fields == null ? null : new ArrayList<String>(Arrays.asList(fields));
    }

    public boolean[] getSelection() {
        return selection;
    }

    public void setSelection(boolean[] selection) {
        this.selection = selection;
    }

    /** 当前记录的序号（1 起）。 */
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
        this.settings = new ArrayList<Object>(settings);
    }
}
