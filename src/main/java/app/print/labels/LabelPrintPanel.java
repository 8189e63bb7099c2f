/*
 * Builds the label tab of the label dialog and turns its buttons into actions. The holder vector
 * pairs the product list with the chosen index and is shared with TagSelectDialog, which may
 * change the index. After that dialog, the index is saved in the static lastIndex and the product
 * text and spinner limits are refreshed. New document and Print gather the inputs into one vector,
 * close the dialog through host and then call callback.performAction.
 */
package app.print.labels;

import app.core.main.control.MainControl;
import app.data.labels.TagRecord;
import app.resources.print.tables.RotationTables;
import app.ui.CommonMetrics;
import ui.layout.DialogMetrics;
import emo.ebeans.EButton;
import emo.ebeans.EButtonGroup;
import emo.ebeans.EButtonGroupListener;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EPanel;
import emo.ebeans.ERadioButton;
import emo.ebeans.ESpinner;
import emo.ebeans.ETextArea;
import emo.ebeans.ETitle;
import emo.ebeans.UIConstants;
import emo.system.AppContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Vector;

/**
 * 标签对话框的“标签”页：标签上的地址、打印整页相同的标签或单个标签（第几行第几列）、标签产品（“选项”打开
 * 标签选项对话框选择）。“新建文档”和“打印”把 [地址, 整页, 行, 列, 标签产品] 交给回调（命令 LABELS，
 * 子命令 0 新建文档，1 打印）并关闭对话框。
 */
public class LabelPrintPanel extends EPanel implements ActionListener, EButtonGroupListener {
    private static final long serialVersionUID = 1L;

    /** 标签的命令号。 */
    public static final int LABELS = 133;

    /** 上次选的标签产品，下次打开时沿用。 */
    private static int lastIndex;

    private final AppContext app;

    private final EDialog owner;

    private final TagDialog host;

    private final MainControl callback;

    /** 标签选项对话框的数据：[标签产品, 选中的序号]。 */
    private final Vector<Object> holder;

    private final ETextArea address;

    private final ERadioButton fullPage, single;

    private final ESpinner rowSpinner, colSpinner;

    private final ELabel productLabel, sizeLabel;

    private final EButton optionsButton, newButton, printButton, cancelButton;

    public LabelPrintPanel(AppContext app, EDialog owner, TagDialog host, Vector products, MainControl callback) {
        this.app = app;
        this.owner = owner;
        this.host = host;
        this.callback = callback;
        // The remembered index is used only while it is below the list size, otherwise 0;
        // product() needs at least one product in the list.
        holder = new Vector<Object>(Arrays.asList(products, lastIndex < products.size() ? lastIndex : 0));
        // m is half a border and w is the default dialog width minus six of them; row is the
        // height of one line of controls; spin and text are the DPI-adjusted spinner width and
        // address height.
        int m = CommonMetrics.HALF_BORDER, w = DialogMetrics.DEFAULT_WIDTH - 6 * m, row = CommonMetrics.ITEM_SPACING
            + CommonMetrics.MIN_BORDER, spin = UIConstants.DPIAdjust(60), text = UIConstants.DPIAdjust(90);
        address = new ETextArea("", w, text, true);
        address.added(this, m, m, new ELabel("地址(A):", 'A'), -1, owner);
        // The print section starts below the address area: two margins, a DPI-adjusted 18 for the
        // label line, and the text height.
        int y = 2 * m + UIConstants.DPIAdjust(18) + text;
        new ETitle("打印", w).added(this, m, y);
        fullPage = new ERadioButton("全页为相同标签(F)", true, 'F');
        fullPage.added(this, 2 * m, y + row);
        single = new ERadioButton("单个标签(N)", false, 'N');
        single.added(this, 2 * m, y + 2 * row);
        // The panel is passed as the group's listener, and its selected method follows the radio
        // choice.
        new EButtonGroup(new ERadioButton[] {fullPage, single}, owner, this);
        rowSpinner = new ESpinner(1, 1, spin);
        rowSpinner.enableCheck();
        int lab = UIConstants.DPIAdjust(52);
        // The row and column spinners sit side by side at the right of the single-label line, each
        // with a label lab wide.
        rowSpinner.added(this, w - 2 * (spin + lab) - m, y + 2 * row, new ELabel("行(W):", 'W'), lab, owner);
        colSpinner = new ESpinner(1, 1, spin);
        colSpinner.enableCheck();
        colSpinner.added(this, w - spin - lab + m, y + 2 * row, new ELabel("列(L):", 'L'), lab, owner);
        y += 3 * row + m;
        new ETitle("标签", w).added(this, m, y);
        productLabel = new ELabel();
        ELabel.add(this, productLabel, 2 * m, y + row, w - CommonMetrics.TOOLBAR_BUTTON_SIZE - 2 * m, row);
        sizeLabel = new ELabel();
        ELabel.add(this, sizeLabel, 2 * m, y + 2 * row, w - CommonMetrics.TOOLBAR_BUTTON_SIZE - 2 * m, row);
        optionsButton = new EButton("选项(O)...", 'O', this, m + w - CommonMetrics.TOOLBAR_BUTTON_SIZE, y + row, owner);
        y += 3 * row + 2 * m;
        int bw = CommonMetrics.TOOLBAR_BUTTON_SIZE + UIConstants.DPIAdjust(10);
        newButton = new EButton("新建文档(D)", 'D', this, m + w - 3 * bw - 2 * m, y, bw, owner);
        printButton = new EButton("打印(P)", 'P', this, m + w - 2 * bw - m, y, bw, owner);
        cancelButton = new EButton("取消", this, m + w - bw, y, owner);
        for (EButton b : new EButton[] {optionsButton, newButton, printButton, cancelButton}) {
            b.addActionListener(this);
        }
        // The product is shown first so the spinner limits are set; selected(null, 0) then
        // disables both spinners, because full page starts selected.
        showProduct();
        selected(null, 0);
    }

    private TagRecord product() {
        // holder.get(0) is the product vector and holder.get(1) is the boxed index into it.
        return (TagRecord) ((Vector<?>) holder.get(0)).get((Integer) holder.get(1));
    }

    /** 显示选中的标签产品，行、列限于它一张纸上的行数和列数。 */
    private void showProduct() {
        TagRecord t = product();
        productLabel.setText(t.name);
        int[] grid = t.getGrid();
        // Type 2 shows a fixed name instead of its table entry. The grid gives rows first: a 10 by
        // 3 grid limits the row to 1..10 and the column to 1..3.
        sizeLabel.setText((t.type == 2 ? "用户自定义" : RotationTables.TYPE_NAMES[t.type]) + "  " + grid[0] + " 行 × "
            + grid[1] + " 列  " + RotationTables.SIZE_NAMES[t.sizeIndex]);
        rowSpinner.setLimit(1, grid[0], true, false, 1);
        colSpinner.setLimit(1, grid[1], true, false, 1);
    }

    public void selected(EButtonGroup group, int index) {
        // Both spinners are usable only while single label is selected.
        rowSpinner.setEnabled(single.isSelected());
        colSpinner.setEnabled(single.isSelected());
    }

    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();
        if (src == optionsButton) {
            new TagSelectDialog(app, owner, true, holder);
            // Reading holder straight after construction relies on the options dialog having
            // closed by then.
            lastIndex = (Integer) holder.get(1);
            showProduct();
        } else if (src == newButton || src == printButton) {
            // Row and column are sent even for a full page, when their spinners are disabled.
            Vector<Object> data = new Vector<Object>(Arrays.asList(address.getText(), fullPage.isSelected(),
                (int) rowSpinner.getValue(), (int) colSpinner.getValue(), product()));
            // The dialog closes before the action runs, so the new document or the printing starts
            // without it.
            host.closeDialog();
            callback.performAction(data, LABELS, src == newButton ? 0 : 1);
        } else if (src == cancelButton) {
            host.closeDialog();
        }
    }

    /** 对话框关闭时移去监听器。 */
    public void releaseListeners() {
        for (EButton b : new EButton[] {optionsButton, newButton, printButton, cancelButton}) {
            b.removeActionListener(this);
        }
    }
}
