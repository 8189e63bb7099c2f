package emo.interfaces.ss.ma;

import app.core.model.AuthorInfo;

/**
 * 工作表上的一个方案：名称、批注、可变单元格的地址和方案中它们的值（按行排列），是否隐藏、锁定。
 */
public class ScenarioModel {
    private final AuthorInfo sheet;

    private String name, comment, address;

    private String[] values;

    private boolean hidden, locked = true;

    ScenarioModel(AuthorInfo sheet, String name, String address, String comment) {
        this.sheet = sheet;
        this.name = name;
        this.comment = comment;
        setChangingCellsAddress(address);
        values = current();
    }

    /** 可变单元格现在的文字，按行排列。 */
    String[] current() {
        int[] r = ScenarioCollection.cells(sheet, address);
        String[] texts = new String[(r[3] - r[1] + 1) * (r[4] - r[2] + 1)];
        for (int i = 0; i < texts.length; i++) {
            Object v = sheet.getCellValue(r[1] + i / (r[4] - r[2] + 1), r[2] + i % (r[4] - r[2] + 1));
            texts[i] = v == null ? "" : v.toString();
        }
        return texts;
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getComment() { return comment; }
    public void setComment(String comment) { this.comment = comment; }
    public boolean isHidden() { return hidden; }
    public void setHidden(boolean hidden) { this.hidden = hidden; }
    public boolean isLocked() { return locked; }
    public void setLocked(boolean locked) { this.locked = locked; }
    public String getChangingCellsAddress() { return address; }
    public String[] getValues() { return values.clone(); }

    /** 可变单元格的地址；不是区域时抛出 IllegalArgumentException。 */
    public void setChangingCellsAddress(String address) {
        ScenarioCollection.cells(sheet, address);
        this.address = address;
    }

    /** 方案中可变单元格的值（按行排列，多出的不用）。 */
    public void setValues(String[] values) {
        this.values = values.clone();
    }

    /** 把方案的值写入可变单元格（数字的文字写为数，少的单元格清空）。 */
    public void show() {
        int[] r = ScenarioCollection.cells(sheet, address);
        int cols = r[4] - r[2] + 1;
        for (int i = 0; i < (r[3] - r[1] + 1) * cols; i++) {
            String v = i < values.length && !values[i].isEmpty() ? values[i] : null;
            sheet.setCellValue(r[1] + i / cols, r[2] + i % cols, v != null && v.matches("-?[0-9.]+(E-?[0-9]+)?") ? (Object) Double.valueOf(v) : v);
        }
        if (sheet.getBook().getWindow() != null) {
            sheet.getBook().getWindow().refresh();
        }
    }
}
