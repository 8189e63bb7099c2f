package emo.system.security;

import app.ui.CommonMetrics;
import emo.doors.Document2;
import emo.doors.settings.DocumentSettings;
import emo.ebeans.EBeanUtilities;
import emo.ebeans.ECheckBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EPanel;
import emo.ebeans.EPassword;
import emo.ebeans.ESpinner;
import emo.ebeans.UIConstants;
import emo.system.AppContext;
import emo.system.AppContext2;
import emo.system.MessageBox;

import java.awt.Font;
import java.util.Objects;

import ui.layout.DialogSizes;

/**
 * 文档的安全选项：文件打开密码、文件修改密码、建议以只读方式打开、内容主控密码及它保护的页范围
 * （选项 getOptions 为 {起始页, 终止页}）。apply 把它们写入文档的设置（emo.doors.settings.DocumentSettings）。
 */
public class SecurityPanel extends EPanel
{
    private final AppContext2 context;

    private final EDialog dialog;

    private final Document2 doc;

    /** 是否显示页范围（高级选项）。 */
    private final boolean advanced;

    private EPassword openField, modifyField, contentField;

    private ECheckBox readOnlyBox;

    private ESpinner startSpinner, endSpinner;

    /**
     * 文档 doc 的安全选项；appType 为程序的类型（各类文档的选项相同），advanced 为 true 时显示页范围。
     */
    public SecurityPanel(AppContext context, EDialog dialog, int appType, Document2 doc, boolean advanced)
    {
        this.context = (AppContext2) context;
        this.dialog = dialog;
        this.doc = doc;
        this.advanced = advanced;
    }

    /**
     * 建立各控件，显示文档现在的设置。
     */
    public void build()
    {
        DocumentSettings set = context.getSettings();
        int lw = EBeanUtilities.getTextWidth("内容主控密码(C):", UIConstants.FONT, Font.PLAIN, 32) + CommonMetrics.THIN_BORDER;
        int x = CommonMetrics.THIN_BORDER, y = 0;
        int step = CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.HALF_BORDER;
        openField = password("文件打开密码(O):", 'O', set.getOpenPassword(context, doc), x, y, lw);
        modifyField = password("文件修改密码(M):", 'M', set.getModifyPassword(context, doc), x, y += step, lw);
        readOnlyBox = new ECheckBox("建议以只读方式打开文件(E)", set.isReadOnlyAdvised(context, doc), 'E', dialog);
        readOnlyBox.added(this, x, y += step);
        contentField = password("内容主控密码(C):", 'C', set.getContentPassword(context, doc), x, y += step, lw);
        startSpinner = new ESpinner(set.getRangeStart(context, doc), 1, CommonMetrics.TOOLBAR_BUTTON_SIZE);
        endSpinner = new ESpinner(set.getRangeEnd(context, doc), 1, CommonMetrics.TOOLBAR_BUTTON_SIZE);
        startSpinner.setLimit(1, 32767, true, false, 1);
        endSpinner.setLimit(1, 32767, true, false, 1);
        startSpinner.enableCheck();
        endSpinner.enableCheck();
        if (advanced)
        {
            startSpinner.added(this, x, y += step, new ELabel("起始页(S):", 'S'), lw, dialog);
            endSpinner.added(this, x, y += step, new ELabel("终止页(N):", 'N'), lw, dialog);
        }
    }

    private EPassword password(String label, char mnemonic, String text, int x, int y, int lw)
    {
        EPassword field = new EPassword(DialogSizes.PASSWORD_WIDTH);
        field.setLimit(DialogSizes.PASSWORD_MAX_LENGTH);
        field.added(this, x, y, new ELabel(label, mnemonic), lw, dialog);
        field.setText(text == null ? "" : text);
        return field;
    }

    /**
     * 检查输入：终止页不能小于起始页。不合格时提示并返回 false。
     */
    public boolean validateInput()
    {
        int[] range = getOptions();
        if (range[1] < range[0])
        {
            MessageBox.showMessageWithArgs(dialog, "w10327", range[0] + " 和 ", "32767");
            endSpinner.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * 把各选项写入文档的设置；密码有改动时记下文档的安全设置已改动。
     */
    public void apply()
    {
        DocumentSettings set = context.getSettings();
        String open = new String(openField.getPassword()), modify = new String(modifyField.getPassword());
        String content = new String(contentField.getPassword());
        boolean changed = !open.equals(Objects.toString(set.getOpenPassword(context, doc), ""))
            | !modify.equals(Objects.toString(set.getModifyPassword(context, doc), ""))
            | !content.equals(Objects.toString(set.getContentPassword(context, doc), ""));
        set.setOpenPassword(context, doc, open);
        set.setModifyPassword(context, doc, modify);
        set.setContentPassword(context, doc, content);
        set.setReadOnlyAdvised(context, doc, readOnlyBox.isSelected());
        set.setRangeStart(context, doc, getOptions()[0]);
        set.setRangeEnd(context, doc, getOptions()[1]);
        if (changed)
        {
            set.markSecurityChanged(context);
        }
    }

    /** 内容主控密码保护的页范围 {起始页, 终止页}。 */
    public int[] getOptions()
    {
        return new int[] {(int) startSpinner.getValue(), (int) endSpinner.getValue()};
    }

    public void setOptions(int[] options)
    {
        startSpinner.setValue(options[0]);
        endSpinner.setValue(options[1]);
    }
}
