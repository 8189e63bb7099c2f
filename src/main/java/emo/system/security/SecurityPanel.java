/*
 * Edits a document's passwords, read-only advice and protected page range through
 * DocumentSettings, always passing the context and document. The constructor only stores
 * references; build must run before validateInput, apply, getOptions or setOptions, since those
 * use the controls it creates. apply compares the typed passwords with the stored ones before
 * writing everything back, and marks a security change only when one of them differs.
 */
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
 * Security options of a document: open password, modify password, read-only recommended, content master password and
 * the page range it protects (options getOptions is {start page, end page}). apply writes them into the document's
 * settings (emo.doors.settings.DocumentSettings).
 */
public class SecurityPanel extends EPanel {
    private final AppContext2 context;

    private final EDialog dialog;

    private final Document2 doc;

    /** Whether the page range (advanced options) is shown. */
    private final boolean advanced;

    private EPassword openField, modifyField, contentField;

    private ECheckBox readOnlyBox;

    private ESpinner startSpinner, endSpinner;

    /**
     * Security options of doc; appType is the program type (all document kinds have the same options), advanced true
     * shows the page range.
     */
    public SecurityPanel(AppContext context, EDialog dialog, int appType, Document2 doc, boolean advanced) {
        this.context = (AppContext2) context;
        this.dialog = dialog;
        this.doc = doc;
        this.advanced = advanced;
    }

    /**
     * Builds the controls, showing the document's current settings.
     */
    public void build() {
        DocumentSettings set = context.getSettings();
        // Label column width is the widest label's text width plus a thin border, so every field
        // lines up after it.
        int lw = EBeanUtilities.getTextWidth("内容主控密码(C):", UIConstants.FONT, Font.PLAIN, 32) + CommonMetrics.THIN_BORDER;
        int x = CommonMetrics.THIN_BORDER, y = 0;
        // Vertical distance between rows; each y += step moves the next control down one row.
        int step = CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.HALF_BORDER;
        openField = password("文件打开密码(O):", 'O', set.getOpenPassword(context, doc), x, y, lw);
        modifyField = password("文件修改密码(M):", 'M', set.getModifyPassword(context, doc), x, y += step, lw);
        readOnlyBox = new ECheckBox("建议以只读方式打开文件(E)", set.isReadOnlyAdvised(context, doc), 'E', dialog);
        readOnlyBox.added(this, x, y += step);
        contentField = password("内容主控密码(C):", 'C', set.getContentPassword(context, doc), x, y += step, lw);
        // Spinners are created even when advanced is false, so getOptions and apply still read and
        // write the stored range although it is not shown.
        startSpinner = new ESpinner(set.getRangeStart(context, doc), 1, CommonMetrics.TOOLBAR_BUTTON_SIZE);
        endSpinner = new ESpinner(set.getRangeEnd(context, doc), 1, CommonMetrics.TOOLBAR_BUTTON_SIZE);
        // Both bounds are limited to the range 1 to 32767.
        startSpinner.setLimit(1, 32767, true, false, 1);
        endSpinner.setLimit(1, 32767, true, false, 1);
        startSpinner.enableCheck();
        endSpinner.enableCheck();
        if (advanced) {
            startSpinner.added(this, x, y += step, new ELabel("起始页(S):", 'S'), lw, dialog);
            endSpinner.added(this, x, y += step, new ELabel("终止页(N):", 'N'), lw, dialog);
        }
    }

    private EPassword password(String label, char mnemonic, String text, int x, int y, int lw) {
        EPassword field = new EPassword(DialogSizes.PASSWORD_WIDTH);
        field.setLimit(DialogSizes.PASSWORD_MAX_LENGTH);
        field.added(this, x, y, new ELabel(label, mnemonic), lw, dialog);
        // A stored null password shows as an empty field.
        field.setText(text == null ? "" : text);
        return field;
    }

    /**
     * Checks input: the end page must not be below the start page. If not, warns and returns false.
     */
    public boolean validateInput() {
        // Example: start 5 and end 3 fails and moves focus to the end spinner; start 3 and end 3
        // passes.
        int[] range = getOptions();
        if (range[1] < range[0]) {
            MessageBox.showMessageWithArgs(dialog, "w10327", range[0] + " 和 ", "32767");
            endSpinner.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Writes the options into the document's settings; records that its security settings changed when a password
     * changed.
     */
    public void apply() {
        DocumentSettings set = context.getSettings();
        String open = new String(openField.getPassword()), modify = new String(modifyField.getPassword());
        String content = new String(contentField.getPassword());
        // Stored nulls compare as "", so a null password left empty counts as unchanged; the
        // non-short-circuit | evaluates all three comparisons, and all of them read the settings
        // before the setters below overwrite them.
        boolean changed = !open.equals(Objects.toString(set.getOpenPassword(context, doc), ""))
            | !modify.equals(Objects.toString(set.getModifyPassword(context, doc), ""))
            | !content.equals(Objects.toString(set.getContentPassword(context, doc), ""));
        set.setOpenPassword(context, doc, open);
        set.setModifyPassword(context, doc, modify);
        set.setContentPassword(context, doc, content);
        set.setReadOnlyAdvised(context, doc, readOnlyBox.isSelected());
        // The range is written whether or not it was shown.
        set.setRangeStart(context, doc, getOptions()[0]);
        set.setRangeEnd(context, doc, getOptions()[1]);
        if (changed) {
            set.markSecurityChanged(context);
        }
    }

    /** Page range {start page, end page} protected by the content master password. */
    public int[] getOptions() {
        // Spinner values are cast to int, and a new array is returned on every call.
        return new int[] {(int) startSpinner.getValue(), (int) endSpinner.getValue()};
    }

    /**
     * Expects at least two elements, start page first, then end page.
     */
    public void setOptions(int[] options) {
        startSpinner.setValue(options[0]);
        endSpinner.setValue(options[1]);
    }
}
