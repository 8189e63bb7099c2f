/*
 * Holds a content control's properties in a string-keyed map and writes edited values back into
 * controls in a document. edit returns a copy whose controls array points at the original. The
 * dialog changes the copy and marks keys through the setXxxChanged methods. apply then copies only
 * the marked keys into each target control, finds the control's text with range or falls back to
 * the selection, builds the new text with display and puts it in place of the old. The replacement
 * carries the control itself as the KEY attribute, so range and at can find it again.
 */
package app.ui.control.props;

import app.document.model.core.DocumentCore;

import java.awt.Color;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

/**
 * 内容控件的属性。文档中的内容控件是一段文字，字符属性 KEY 的值为它的 ControlModel；属性对话框改的是一个副本
 * （edit），它的 getControls 为要改的控件，setXxxChanged 记下改过的属性，文档执行命令 131 时（apply）把改过的
 * 属性写入这些控件，并按新的属性更新控件的文字。
 * 类型：2 纯文本，4 文档构建基块，5 复选框，6 组合框，7 下拉列表，8 日期选取器，9/10 重复节。
 */
public class ControlModel {
    /** 内容控件文字的属性名。 */
    public static final String KEY = "contentControl";

    /** 内容控件属性的命令号。 */
    public static final int COMMAND = 131;

    /** 可插入的控件类型及其名称。 */
    public static final int[] TYPES = {2, 4, 5, 6, 7, 8, 9};

    /**
     * Names are in the same order as TYPES, index for index.
     */
    public static final String[] TYPE_NAMES = {"纯文本", "构建基块库", "复选框", "组合框", "下拉列表", "日期选取器", "重复节"};

    private final int type;

    /**
     * The targets for apply: a new model targets itself, and a copy made by edit targets the model
     * it was copied from.
     */
    private ControlModel[] controls;

    /**
     * Keys the constructor does not set, such as color, style, library or listItems, read as null,
     * and the boolean getters then return false.
     */
    private final Map<String, Object> values = new HashMap<String, Object>();

    /**
     * Marked keys in marking order; apply copies only these and ignores unmarked values in the
     * copy.
     */
    private final Set<String> changed = new LinkedHashSet<String>();

    /**
     * 类型为 type 的新控件，各属性为缺省值。
     */
    public ControlModel(int type) {
        this.type = type;
        controls = new ControlModel[] {this};
        values.put("title", "");
        values.put("tag", "");
        values.put("showAs", 0);
        values.put("checkedChar", '\u2612');
        values.put("uncheckedChar", '\u2610');
        values.put("checkedFont", "Dialog");
        values.put("uncheckedFont", "Dialog");
        values.put("dateFormat", "yyyy年M月d日");
        values.put("locale", "zh-CN");
        values.put("calendarType", "公历");
        values.put("storageFormat", "dateTime");
        values.put("allowInsertDelete", true);
        // Creation time in milliseconds; in a copy made by edit, putAll then replaces it with the
        // original's date.
        values.put("date", System.currentTimeMillis());
    }

    /**
     * 供属性对话框修改的副本：属性同本控件，getControls 为本控件。
     */
    public ControlModel edit() {
        // Starts from the defaults and overwrites them with the original's values, so keys the
        // original lacks keep their defaults. changed starts empty.
        ControlModel copy = new ControlModel(type);
        copy.values.putAll(values);
        copy.controls = new ControlModel[] {this};
        return copy;
    }

    /** 命令记录中显示的说明：类型和标题。 */
    @Override
    public String toString() {
        // Uses the raw type number, for example 5 for a check box.
        return "内容控件 " + type + " " + getTitle();
    }

    public ControlModel[] getControls() {
        return controls;
    }

    public int getType() {
        return type;
    }

    private Object get(String key) {
        return values.get(key);
    }

    private boolean is(String key) {
        // An absent value, or one that is not a Boolean, counts as false.
        return Boolean.TRUE.equals(values.get(key));
    }

    private void set(String key, Object value) {
        values.put(key, value);
    }

    /**
     * Passing false removes the mark, so a property the user changed back is not written by apply.
     */
    private void mark(String key, boolean b) {
        if (b) {
            changed.add(key);
        } else {
            changed.remove(key);
        }
    }

    public String getTitle() { return (String) get("title"); }
    public void setTitle(String s) { set("title", s); }
    public void setTitleChanged(boolean b) { mark("title", b); }
    public String getTag() { return (String) get("tag"); }
    public void setTag(String s) { set("tag", s); }
    public void setTagChanged(boolean b) { mark("tag", b); }
    /** 显示为：0 边界框，1 开始/结束标记，2 无。 */
    public int getShowAs() { return (Integer) get("showAs"); }
    public void setShowAs(int i) { set("showAs", i); }
    public void setShowAsChanged(boolean b) { mark("showAs", b); }
    /** 颜色，null 为自动。 */
    public Color getColor() { return (Color) get("color"); }
    public void setColor(Color c) { set("color", c); }
    public void setColorChanged(boolean b) { mark("color", b); }
    public boolean isStyleEnabled() { return is("styleEnabled"); }
    public void setStyleEnabled(boolean b) { set("styleEnabled", b); }
    public void setStyleEnabledChanged(boolean b) { mark("styleEnabled", b); }
    public String getStyle() { return (String) get("style"); }
    public void setStyle(String s) { set("style", s); }
    public void setStyleChanged(boolean b) { mark("style", b); }
    public boolean isRemoveAfterEdit() { return is("removeAfterEdit"); }
    public void setRemoveAfterEdit(boolean b) { set("removeAfterEdit", b); }
    public void setRemoveAfterEditChanged(boolean b) { mark("removeAfterEdit", b); }
    public boolean isLockDelete() { return is("lockDelete"); }
    public void setLockDelete(boolean b) { set("lockDelete", b); }
    public void setLockDeleteChanged(boolean b) { mark("lockDelete", b); }
    public boolean isLockEdit() { return is("lockEdit"); }
    public void setLockEdit(boolean b) { set("lockEdit", b); }
    public void setLockEditChanged(boolean b) { mark("lockEdit", b); }
    public boolean isMultiline() { return is("multiline"); }
    public void setMultiline(boolean b) { set("multiline", b); }
    public void setMultilineChanged(boolean b) { mark("multiline", b); }
    /** 构建基块库（键，见 app.ui.editor.model.EditorModel）和类别。 */
    public String getLibrary() { return (String) get("library"); }
    public void setLibrary(String s) { set("library", s); }
    public void setLibraryChanged(boolean b) { mark("library", b); }
    public String getCategory() { return (String) get("category"); }
    public void setCategory(String s) { set("category", s); }
    public void setCategoryChanged(boolean b) { mark("category", b); }
    /**
     * The cast and unboxing rely on the default set in the constructor; a null value would throw
     * here.
     */
    public char getCheckedChar() { return (Character) get("checkedChar"); }
    public void setCheckedChar(char c) { set("checkedChar", c); }
    public void setCheckedCharChanged(boolean b) { mark("checkedChar", b); }
    public String getCheckedFont() { return (String) get("checkedFont"); }
    public void setCheckedFont(String s) { set("checkedFont", s); }
    public void setCheckedFontChanged(boolean b) { mark("checkedFont", b); }
    public char getUncheckedChar() { return (Character) get("uncheckedChar"); }
    public void setUncheckedChar(char c) { set("uncheckedChar", c); }
    public void setUncheckedCharChanged(boolean b) { mark("uncheckedChar", b); }
    public String getUncheckedFont() { return (String) get("uncheckedFont"); }
    public void setUncheckedFont(String s) { set("uncheckedFont", s); }
    public void setUncheckedFontChanged(boolean b) { mark("uncheckedFont", b); }
    public String getDateFormat() { return (String) get("dateFormat"); }
    public void setDateFormat(String s) { set("dateFormat", s); }
    public void setDateFormatChanged(boolean b) { mark("dateFormat", b); }
    /** 区域："zh-CN" 或 "en-US"。 */
    public String getLocale() { return (String) get("locale"); }
    public void setLocale(String s) { set("locale", s); }
    public void setLocaleChanged(boolean b) { mark("locale", b); }
    public String getCalendarType() { return (String) get("calendarType"); }
    public void setCalendarType(String s) { set("calendarType", s); }
    public void setCalendarTypeChanged(boolean b) { mark("calendarType", b); }
    /** XML 映射时的存储格式："text"、"date" 或 "dateTime"。 */
    public String getStorageFormat() { return (String) get("storageFormat"); }
    public void setStorageFormat(String s) { set("storageFormat", s); }
    public void setStorageFormatChanged(boolean b) { mark("storageFormat", b); }
    public boolean isAllowInsertDelete() { return is("allowInsertDelete"); }
    public void setAllowInsertDelete(boolean b) { set("allowInsertDelete", b); }
    public void setAllowInsertDeleteChanged(boolean b) { mark("allowInsertDelete", b); }
    public String getSectionTitle() { return (String) get("sectionTitle"); }
    public void setSectionTitle(String s) { set("sectionTitle", s); }
    public void setSectionTitleChanged(boolean b) { mark("sectionTitle", b); }

    /**
     * 列表项，每项 {显示名称, 值}；没有时为 null。
     */
    public String[][] getListItems() {
        // Stored flat as name, value pairs; the row count is length / 2, so an odd last entry is
        // dropped: 5 entries give 2 rows.
        String[] items = (String[]) get("listItems");
        if (items == null) {
            return null;
        }
        String[][] rows = new String[items.length / 2][];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new String[] {items[2 * i], items[2 * i + 1]};
        }
        return rows;
    }

    /** 列表项，依次为各项的显示名称和值；null 为没有列表项。 */
    public void setListItems(String[] items) { set("listItems", items == null ? null : items.clone()); }
    public void setListItemsChanged(boolean b) { mark("listItems", b); }

    /**
     * 插入点（或紧接其前的文字）所在的内容控件，没有时为 null。
     */
    public static ControlModel at(DocumentCore doc) {
        // Checks the caret position and then the character before it, so a caret just after a
        // control's last character still finds it.
        int pos = doc.getSelectionStart();
        for (int at : new int[] {pos, pos - 1}) {
            // Position -1 is skipped when the caret is at the start of the text.
            Object c = at < 0 ? null : doc.getContent().getCharacterElement(at).getAttributes().getAttribute(KEY);
            if (c instanceof ControlModel) {
                return (ControlModel) c;
            }
        }
        return null;
    }

    /**
     * 执行属性对话框的结果 edited：把改过的属性写入它的各个控件（不在文档中的新控件插在选区处），
     * 再把控件的文字换成按新属性显示的文字，插入点移到控件之后。
     */
    public static Boolean apply(DocumentCore doc, ControlModel edited) {
        for (ControlModel c : edited.controls) {
            // Taken before the changed keys are copied in, so display can tell whether the current
            // text was the old checked mark even when that mark itself changed.
            char oldChecked = c.getCheckedChar();
            for (String key : edited.changed) {
                c.values.put(key, edited.values.get(key));
            }
            // A null range means the control is not in the document yet; the selection is then
            // used, and the selected text is replaced by the new control.
            int[] range = range(doc, c);
            if (range == null) {
                range = new int[] {doc.getSelectionStart(), doc.getSelectionEnd()};
            }
            String current = doc.getText().substring(range[0], range[1]);
            String text = c.display(current, oldChecked);
            SimpleAttributeSet attrs = new SimpleAttributeSet();
            attrs.addAttribute(KEY, c);
            // A check box's font follows its mark: the checked font when the new text equals the
            // checked character, otherwise the unchecked font.
            if (c.type == 5) {
                StyleConstants.setFontFamily(attrs, text.equals(String.valueOf(c.getCheckedChar()))
                    ? c.getCheckedFont() : c.getUncheckedFont());
            }
            // A style is looked up only when it is enabled and named; if the lookup returns
            // nothing, no resolve parent is set.
            Style style = c.isStyleEnabled() && c.getStyle() != null ? doc.getContent().getStyle(c.getStyle()) : null;
            if (style != null) {
                attrs.setResolveParent(style);
            }
            try {
                // Puts the new text, marked with this control under KEY, in place of the old range
                // in one call; a bad range becomes an IllegalStateException.
                doc.getContent().replace(range[0], range[1] - range[0], text, attrs);
            } catch (BadLocationException e) {
                throw new IllegalStateException(e);
            }
            // Puts the caret after the new text; with several controls, the last one wins.
            doc.select(range[0] + text.length(), range[0] + text.length());
        }
        return Boolean.TRUE;
    }

    /** 控件 c 在文档中的文字范围 {起点, 终点}，不在文档中时为 null。 */
    public static int[] range(DocumentCore doc, ControlModel c) {
        // Matches runs by identity with c and takes the start of the first match and the end of
        // the last, so runs [0,5) c, [5,8) other and [8,10) c give {0, 10}.
        int start = -1, end = -1;
        for (int i = 0; i < doc.getContent().getLength(); ) {
            Element run = doc.getContent().getCharacterElement(i);
            if (run.getAttributes().getAttribute(KEY) == c) {
                start = start < 0 ? run.getStartOffset() : start;
                end = run.getEndOffset();
            }
            // Jumps to the end of each run, so every character element is visited once.
            i = run.getEndOffset();
        }
        return start < 0 ? null : new int[] {start, end};
    }

    /**
     * 按属性显示的文字（current 为控件现在的文字，新控件为选定的文字）：复选框为选中或未选中标记（原为选中标记
     * oldChecked 时仍为选中）；列表为原文字（仍是一项的显示名称时）或第一项；日期为控件的日期按日期格式写出；
     * 其他为原文字，为空时为提示文字。
     */
    private String display(String current, char oldChecked) {
        String[][] items = getListItems();
        switch (type) {
            case 5:
                // Keeps the state rather than toggling it: text equal to the old checked mark
                // becomes the new checked mark, and anything else becomes the unchecked mark.
                return String.valueOf(current.equals(String.valueOf(oldChecked)) ? getCheckedChar() : getUncheckedChar());
            case 6:
            case 7:
                // Keeps the current text if it matches a display name. Otherwise it uses the first
                // item's name, or a prompt when there are no items.
                for (String[] item : items == null ? new String[0][] : items) {
                    if (item[0].equals(current)) {
                        return current;
                    }
                }
                return items != null && items.length > 0 ? items[0][0] : "选择一项。";
            case 8:
                // Passes the stored milliseconds through DateFormat.toSerial and formats the
                // result with the control's date format.
                return app.format.date.DateFormat.format(app.format.date.DateFormat.toSerial((Long) get("date")),
                    getDateFormat());
            default:
                // Plain text, building blocks, repeating sections and any other type keep their
                // text, and empty text becomes a prompt.
                return current.isEmpty() ? "单击此处输入文字。" : current;
        }
    }
}
