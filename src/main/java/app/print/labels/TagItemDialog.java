/*
 * Edits a TagRecord in a modal form. A new record copies the base product's sizes, paper index and
 * margins but gets type 2; an existing record is edited in place. The constructor lays out the
 * fields and then opens the dialog with show(). On OK, confirm checks the name, writes every field
 * back to record and closes; only for a new record does it then hand the record to the parent, and
 * only when the parent is a TagSelectDialog.
 */
package app.print.labels;

import app.data.labels.TagRecord;
import app.resources.print.tables.RotationTables;
import app.ui.CommonMetrics;
import emo.commonkit.DlgUtility;
import emo.ebeans.EButton;
import emo.ebeans.EComboBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.ESpinner;
import emo.ebeans.ETextField;
import emo.ebeans.UIConstants;
import emo.system.AppContext;
import emo.system.MessageBox;

import java.util.Vector;

/**
 * 标签产品的详细资料：名称、类型、高度、宽度和标签纸尺寸。isNew 为真时新建一个产品（以第 index 个为样板），
 * 按确定后加到标签选项对话框的最近使用的标签中；否则修改第 index 个产品。模态，构造时显示。
 * 名称不能为空。
 */
public class TagItemDialog extends EDialog {
    private static final long serialVersionUID = 1L;

    /**
     * Passed to init and replaced with its result; being static, it is shared by every dialog of
     * this kind.
     */
    private static int windowId;

    private final EDialog parent;

    private final TagRecord record;

    private final boolean isNew;

    private final int unit;

    private final ETextField nameField;

    private final EComboBox typeCombo, sizeCombo;

    private final ESpinner heightSpinner, widthSpinner;

    private boolean confirmed;

    public TagItemDialog(AppContext app, EDialog parent, boolean modal, Vector products, int index, boolean isNew) {
        super(parent, modal);
        this.parent = parent;
        this.isNew = isNew;
        // index is clamped to 0..size-1, so -1 picks the first product and a too large index picks
        // the last; the vector must not be empty.
        TagRecord base = (TagRecord) products.get(Math.max(0, Math.min(index, products.size() - 1)));
        // Type 2 is the one the label tab shows under its fixed user-defined name instead of a
        // table entry.
        record = isNew ? new TagRecord("新建标签", 2, base.height, base.width, base.sizeIndex, base.topMargin, base.sideMargin)
            : base;
        setTitle(isNew ? "新建标签" : "标签详细资料");
        unit = app.getPreferences().getMeasureUnit();
        String unitName = DlgUtility.getUnitName(unit);
        int w = UIConstants.DPIAdjust(300), label = UIConstants.DPIAdjust(100), row = CommonMetrics.ITEM_SPACING
            + CommonMetrics.MIN_BORDER, field = w - label;
        nameField = new ETextField(record.name, field);
        nameField.added(panel, 0, 0, new ELabel("标签名称(N):", 'N'), label, this);
        typeCombo = new EComboBox(RotationTables.TYPE_NAMES, field);
        typeCombo.added(panel, 0, row, new ELabel("类型(T):", 'T'), label, this);
        typeCombo.setSelectedIndex(record.type);
        // The record keeps sizes in base units; toUnitValue converts them to the user's measure
        // unit for display, and fromUnit converts them back on OK.
        heightSpinner = new ESpinner(DlgUtility.toUnitValue(record.height, unit), 0.1, field, 2, unitName, null);
        heightSpinner.added(panel, 0, 2 * row, new ELabel("高度(H):", 'H'), label, this);
        // Limits are 10 to 842 base units for height and 10 to 612 for width, converted to the
        // display unit.
        heightSpinner.setLimit(DlgUtility.toUnitValue(10, unit), DlgUtility.toUnitValue(842, unit), true, false, 0);
        heightSpinner.enableCheck();
        widthSpinner = new ESpinner(DlgUtility.toUnitValue(record.width, unit), 0.1, field, 2, unitName, null);
        widthSpinner.added(panel, 0, 3 * row, new ELabel("宽度(W):", 'W'), label, this);
        widthSpinner.setLimit(DlgUtility.toUnitValue(10, unit), DlgUtility.toUnitValue(612, unit), true, false, 0);
        widthSpinner.enableCheck();
        sizeCombo = new EComboBox(RotationTables.SIZE_NAMES, field);
        sizeCombo.added(panel, 0, 4 * row, new ELabel("标签纸尺寸(S):", 'S'), label, this);
        sizeCombo.setSelectedIndex(record.sizeIndex);
        int y = 5 * row + CommonMetrics.HALF_BORDER;
        ok = new EButton("确定");
        ok.added(panel, w - 2 * (CommonMetrics.TOOLBAR_BUTTON_SIZE + CommonMetrics.BUTTON_GAP), y, this);
        cancel = new EButton("取消");
        cancel.added(panel, w - CommonMetrics.TOOLBAR_BUTTON_SIZE - CommonMetrics.BUTTON_GAP, y, this);
        // record changes only in confirm, so closing any other way leaves it as it was.
        ok.addActionListener(e -> confirm());
        setDefaultFocus(nameField);
        windowId = init(windowId, w, y + row);
        show();
    }

    private void confirm() {
        String name = nameField.getText().trim();
        // A name that is blank after trimming shows a warning and keeps the dialog open.
        if (name.isEmpty()) {
            MessageBox.showWarning(this, "w10578");
            return;
        }
        record.name = name;
        record.type = typeCombo.getSelectedIndex();
        // Spinner values are narrowed to float before being converted back.
        record.height = DlgUtility.fromUnit((float) heightSpinner.getValue(), unit);
        record.width = DlgUtility.fromUnit((float) widthSpinner.getValue(), unit);
        record.sizeIndex = sizeCombo.getSelectedIndex();
        confirmed = true;
        // The dialog is closed before addProduct, so the parent receives the new product after
        // this dialog is gone.
        close();
        if (isNew && parent instanceof TagSelectDialog) {
            ((TagSelectDialog) parent).addProduct(record);
        }
    }

    /** 是否按确定关闭。 */
    public boolean isConfirmed() {
        return confirmed;
    }
}
