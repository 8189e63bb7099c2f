package app.core.model;

import emo.doors.CellAddress;
import emo.doors.CellRange;
import emo.doors.formula.ReferenceParser;

/**
 * 受保护工作表上允许编辑的区域：标题、引用的区域、密码（散列）和权限。
 */
public class RangePermission {
    private String title;

    private int passwordHash;

    private String reference;

    private CellRange range;

    private int permission;

    private boolean unlocked;

    /**
     * 设置标题和密码（"" 表示没有密码）。
     */
    public void setTitle(String title, String password) {
        this.title = title;
        setPassword(password);
    }

    public String getTitle() {
        return title;
    }

    public void setPassword(String password) {
        passwordHash = BookProtection.hashPassword(password);
    }

    /**
     * 密码是否为 password。
     */
    public boolean checkPassword(String password) {
        return passwordHash == BookProtection.hashPassword(password);
    }

    /**
     * 设置引用，如 "=$A$1:$B$4"、"=$1:$1048576" 或 R1C1 样式的 "=R1:R1048576"。
     */
    public void setReference(Workbook2 book, String reference) {
        this.reference = reference;
        CellAddress a = ReferenceParser.parse(reference, book != null && book.isR1C1());
        this.range = a == null ? null : a.toRange();
    }

    public String getReference() {
        return reference;
    }

    public CellRange getRange() {
        return range;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    /**
     * 区域是否包含单元格 (row, col)。
     */
    public boolean contains(int row, int col) {
        return range != null && range.contains(row, col);
    }

    /**
     * 输入密码后本区域可以编辑。
     */
    public void unlock() {
        unlocked = true;
    }

    public boolean isUnlocked() {
        return unlocked;
    }
}
