package app.word.fields.form;

import app.editor.model.field.DocumentSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * 文档的窗体域表：每个窗体域的设置 {类型（FORMCHECKBOX 或 FORMDROPDOWN）, ...}，依次为对话框送回的各项
 * （见 set）。序号不在表中（新的窗体域）时各项取缺省值。
 */
public class FormFieldSettings {
    private final List<Object[]> fields = new ArrayList<Object[]>();

    /**
     * 设置序号 index 的窗体域（index 为 -1 时加入一个新的），返回它的序号。复选框的 values 为
     * [类型, 自动大小, 大小（磅）, 默认选中, 书签, 启用, 退出时计算, 帮助文字]，下拉框的为
     * [类型, 下拉项, 书签, 启用, 退出时计算, 帮助文字]。
     */
    public int set(int index, Object[] values) {
        if (index < 0 || index >= fields.size()) {
            fields.add(values);
            return fields.size() - 1;
        }
        fields.set(index, values);
        return index;
    }

    private Object value(DocumentSettings field, String type, int slot, Object missing) {
        int i = field.getIndex();
        return i >= 0 && i < fields.size() && fields.get(i)[0].equals(type) ? fields.get(i)[slot] : missing;
    }

    public boolean isAutoSize(DocumentSettings field) {
        return (Boolean) value(field, "FORMCHECKBOX", 1, true);
    }

    /** 复选框的大小（磅），缺省 10。 */
    public int getSize(DocumentSettings field) {
        return (Integer) value(field, "FORMCHECKBOX", 2, 10);
    }

    public boolean isDefaultChecked(DocumentSettings field) {
        return (Boolean) value(field, "FORMCHECKBOX", 3, false);
    }

    public boolean isCheckBoxEnabled(DocumentSettings field) {
        return (Boolean) value(field, "FORMCHECKBOX", 5, true);
    }

    public String[] getItems(DocumentSettings field) {
        return (String[]) value(field, "FORMDROPDOWN", 1, new String[0]);
    }

    public boolean isDropDownEnabled(DocumentSettings field) {
        return (Boolean) value(field, "FORMDROPDOWN", 3, true);
    }

    public String getBookmark(DocumentSettings field) {
        return (String) (isCheckBox(field) ? value(field, "FORMCHECKBOX", 4, "") : value(field, "FORMDROPDOWN", 2, ""));
    }

    public boolean isCalculateOnExit(DocumentSettings field) {
        return (Boolean) (isCheckBox(field) ? value(field, "FORMCHECKBOX", 6, false)
            : value(field, "FORMDROPDOWN", 4, false));
    }

    /** 帮助文字，没有时为 null。 */
    public String getHelpText(DocumentSettings field) {
        return (String) (isCheckBox(field) ? value(field, "FORMCHECKBOX", 7, null) : value(field, "FORMDROPDOWN", 5, null));
    }

    private boolean isCheckBox(DocumentSettings field) {
        return value(field, "FORMCHECKBOX", 0, null) != null;
    }

    /**
     * session 的文档中 offset 处的窗体域（域代码以 FORM 开头的域），序号为它在文档中的次序；不在窗体域中时为 null。
     */
    public DocumentSettings findField(app.editor.toolbar.DocSession session, int offset) {
        javax.swing.text.StyledDocument content = session.getDocument().getContent();
        String text = session.getDocument().getText();
        int index = 0;
        for (int i = 0; i < content.getLength(); ) {
            javax.swing.text.Element run = content.getCharacterElement(i);
            boolean form = run.getAttributes().getAttribute(app.document.model.core.DocumentCore.FIELD) != null
                && text.startsWith("FORM", run.getStartOffset());
            if (form && offset >= run.getStartOffset() && offset < run.getEndOffset()) {
                return new DocumentSettings(index);
            }
            index += form ? 1 : 0;
            i = run.getEndOffset();
        }
        return null;
    }

    /** 序号 index 的窗体域的各项（第 0 项为类型 FORMTEXT、FORMCHECKBOX 或 FORMDROPDOWN）。 */
    public Object[] getValues(int index) {
        return fields.get(index);
    }

    /** 复选框取默认状态：本表只记默认状态（isDefaultChecked），当前状态即默认状态。 */
    public boolean useDefaultValue() {
        return true;
    }
}
