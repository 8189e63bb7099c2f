package app.sheet.security;

import app.core.model.AuthorInfo;
import app.core.model.BookProtection;
import app.core.model.RangePermission;

import emo.doors.CellRange;

/**
 * 工作表的保护：是否保护、允许用户进行的操作（OPTION_FLAGS 的位）、密码和允许编辑的区域。
 * 保护或设置区域时它成为工作表的属性 0；commit（或 apply）记下工作表的保护改变了。
 */
public class SheetProtection {
    /** 每个 ProtectOptions.LABELS 选项一位。 */
    public static final int[] OPTION_FLAGS = new int[15];

    static {
        for (int i = 0; i < OPTION_FLAGS.length; i++) {
            OPTION_FLAGS[i] = 1 << i;
        }
    }

    private final AuthorInfo sheet;

    private boolean on;

    private int flags = OPTION_FLAGS[0] | OPTION_FLAGS[1];

    private int passwordHash;

    private RangePermission[] ranges;

    public SheetProtection(AuthorInfo sheet) {
        this.sheet = sheet;
    }

    public boolean isProtected() {
        return on;
    }

    public int getFlags() {
        return flags;
    }

    /**
     * 用密码 password 保护工作表，允许的操作为 options 中选中的各项；已经保护时返回 false。
     */
    public boolean protectWithOptions(String password, boolean[] options) {
        int bits = 0;
        for (int i = 0; i < options.length && i < OPTION_FLAGS.length; i++) {
            bits |= options[i] ? OPTION_FLAGS[i] : 0;
        }
        return protectWithFlags(password, bits);
    }

    /**
     * 用密码 password 保护工作表，允许的操作为 bits；已经保护时返回 false。
     */
    public boolean protectWithFlags(String password, int bits) {
        if (on) {
            return false;
        }
        on = true;
        flags = bits;
        passwordHash = BookProtection.hashPassword(password);
        sheet.setProperty(0, this);
        return true;
    }

    public boolean protect(String password, int bits) {
        return protectWithFlags(password, bits);
    }

    /**
     * 用密码 password 撤销保护；密码不对时返回 false（没有保护时返回 true）。
     */
    public boolean unprotect(String password) {
        if (on && BookProtection.hashPassword(password) != passwordHash) {
            return false;
        }
        on = false;
        return true;
    }

    /**
     * 记下工作表的保护改变了（状态位 24）。
     */
    public void commit() {
        sheet.addFlags(16777216L);
    }

    public void apply() {
        commit();
    }

    public RangePermission[] getRanges() {
        return ranges;
    }

    public void setRanges(RangePermission[] ranges) {
        this.ranges = ranges;
        sheet.setProperty(0, this);
    }

    /**
     * 包含单元格区域 cell 左上角的允许编辑区域，没有时为 null。
     */
    public RangePermission findRange(CellRange cell) {
        for (int i = 0; ranges != null && i < ranges.length; i++) {
            if (ranges[i] != null && ranges[i].contains(cell.getStartRow(), cell.getStartCol())) {
                return ranges[i];
            }
        }
        return null;
    }

    /**
     * password 是否是包含 cell 的允许编辑区域的密码。
     */
    public boolean checkRangePassword(CellRange cell, String password) {
        RangePermission range = findRange(cell);
        return range != null && range.checkPassword(password);
    }

    /**
     * 取消锁定包含 cell 的允许编辑区域。
     */
    public void unlockRange(CellRange cell) {
        RangePermission range = findRange(cell);
        if (range != null) {
            range.unlock();
        }
    }
}
