/*
 * Shows the envelope options for the current printer and writes the user's choices back to the
 * PrintController. It reads three envelope parameters and builds controls for them: a row of six
 * feed-method buttons, a face-up/face-down pair and a clockwise-rotation checkbox. It also reads
 * the printer's A4 portrait/landscape setting from the preview's table and adds a radio pair for
 * it. The feed buttons take their icons from one of four RotationTables arrays, chosen by face and
 * rotation, and toggling either control swaps the icons through actionPerformed or selected. On OK
 * the selections are mapped back to stored order and saved, the feed direction is stored per
 * printer name, action 71 may be triggered, and the dialog closes. extraAction then detaches the
 * listeners and drops the references.
 */
package app.dialog.delimiter;

import emo.ebeans.EButton;
import emo.ebeans.EButtonGroup;
import emo.ebeans.EButtonGroupListener;
import emo.ebeans.ECheckBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.ERadioButton;
import emo.ebeans.ETitle;
import emo.ebeans.UIConstants;
import emo.file.print.PrintPreview;
import emo.file.print.PrintController;
import emo.system.IconLoader;

import app.ribbon.shape.PrintPanel;
import app.ui.CommonMetrics;
import app.ui.DialogMetrics;

import app.widget.align.AlignButton;
import app.widget.align.AlignUi;
import app.core.main.control.MainControl;
import app.resources.print.tables.RotationTables;

import java.awt.Dialog;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

public class EnvelopeOptionDialog extends EDialog implements ActionListener, EButtonGroupListener {

    private static final long serialVersionUID = 1L;
    /**
     * Starts as the height of the upper controls. buildControls places the A4 row at this value
     * and then grows it, so the OK and Cancel buttons, created afterwards, sit below that row.
     */
    private int h = 2 * CommonMetrics.ITEM_SPACING + CommonMetrics.ROW_SPACING_A + CommonMetrics.ROW_SPACING_B + CommonMetrics.TAB_GAP + CommonMetrics.ICON_SIZE_SMALL + DialogMetrics.BUTTON_HEIGHT;

    private PrintController printer;
    /**
     * Static, so every instance shares it: init receives the previous value and its result is kept
     * for the next dialog.
     */
    private static int saved = 0;

    private ELabel l_printer;
    private ELabel l_printer_name;
    private AlignUi ui;
    private AlignButton[] abs;
    private ERadioButton rb_up;
    private ERadioButton rb_down;
    private EButtonGroup bg_print;
    private ECheckBox cb_rotation;
    private ERadioButton rb_portrait;
    private ERadioButton rb_landscape;
    private EButtonGroup bg_feed;
    private EButtonGroup bg_direction;
    private FontMetrics fm;
    /**
     * Set only by the five-argument constructor. When true and the owner's active panel is a
     * PrintPanel, OK also calls app.doAction.
     */
    private boolean flag;
    private String printerName;

    private MainControl app;

    public EnvelopeOptionDialog(Frame parent, boolean modal, PrintController pt) {
        this(parent, modal, pt, false, null);
    }

    /**
     * With a Dialog parent, app stays null and flag is false, so OK never calls doAction.
     */
    public EnvelopeOptionDialog(Dialog parent, boolean m, PrintController print) {
        super(parent, m);
        setTitle("信封选项");
        this.printer = print;
        this.flag = false;
        initDialog();
    }

    public EnvelopeOptionDialog(Frame parent, boolean modal, PrintController pt, boolean red, MainControl app) {
        super(parent, modal);
        setTitle("信封选项");
        this.app = app;
        this.printer = pt;
        this.flag = red;
        initDialog();
    }

    /**
     * Order matters: fm must exist before buildControls measures the printer label, and the
     * buttons are created after buildControls has grown h.
     */
    private void initDialog() {
        //初始化字相关结构体
        fm = getFontMetrics(UIConstants.FONT);
        //画操作面板
        buildControls();
        //定位所有控件
        ok = new EButton("确定", panel, DialogMetrics.DIALOG_WIDTH - 2 * CommonMetrics.TOOLBAR_BUTTON_SIZE - CommonMetrics.LINE_OFFSET, this.h - CommonMetrics.ICON_SIZE_SMALL, this);
        cancel = new EButton("取消", panel, DialogMetrics.DIALOG_WIDTH - CommonMetrics.TOOLBAR_BUTTON_SIZE, this.h - CommonMetrics.ICON_SIZE_SMALL, this);

        ok.addActionListener(this);

        //设置默认位置
        saved = init(saved, DialogMetrics.DIALOG_WIDTH, this.h);

        show();
    }

    private void buildControls() {
        printerName = PrintController.getPrinterName();
        // param[0] is the feed-method index 0-5 in stored order, param[1] is the face (0 up) and
        // param[2] is the rotation (0 means rotated clockwise).
        int[] param = printer.getEnvelopeParams(printerName);
        int p1 = param[0]; //信封选项
        int p2 = param[1]; //正反面参数
        int p3 = param[2]; //旋转参数

        l_printer = new ELabel("打印机:");
        l_printer.added(panel, CommonMetrics.LINE_OFFSET, 0);
        l_printer_name = new ELabel(printerName == null ? "" : printerName);
        int x2 = CommonMetrics.LINE_OFFSET + fm.stringWidth("打印机:");
        l_printer_name.added(panel, x2, 0);
        l_printer_name.setSize(DialogMetrics.DIALOG_WIDTH - x2, CommonMetrics.ITEM_SPACING);

        ETitle title_select = new ETitle("信封送纸方式", DialogMetrics.DIALOG_WIDTH - CommonMetrics.LINE_OFFSET);
        title_select.added(panel, CommonMetrics.LINE_OFFSET, CommonMetrics.ITEM_SPACING);

        if (ui == null) {
            ui = new AlignUi((byte) 6);
        }
        abs = new AlignButton[6];
        abs[0] = new AlignButton((char) 1, false, 0);
        abs[1] = new AlignButton((char) 1, false, 1);
        abs[2] = new AlignButton((char) 1, false, 2);
        abs[3] = new AlignButton((char) 1, false, 3);
        abs[4] = new AlignButton((char) 1, false, 4);
        abs[5] = new AlignButton((char) 1, false, 5);

        int[] mods = selectLayout(p2, p3);
        if (mods == null) {
            mods = RotationTables.UP_PLAIN;
        }
        for (int i = 0; i < 6; i++) {
            abs[i].setButtonIcon(IconLoader.getIcon(mods[i]));
            abs[i].setUI(ui);
            // All six buttons share one row at y = 2 * ITEM_SPACING, and each step moves x by
            // BUTTON_WIDTH + BUTTON_GAP; because i < 6, i % 7 is just i.
            abs[i].added(panel, CommonMetrics.LINE_OFFSET * 2 + (i % 7) * (DialogMetrics.BUTTON_WIDTH + DialogMetrics.BUTTON_GAP), 2 * CommonMetrics.ITEM_SPACING, DialogMetrics.BUTTON_WIDTH, DialogMetrics.BUTTON_HEIGHT, this);
            abs[i].setGroupTitle("信封送纸方式");
        }

        // Maps the stored feed index to a button index. Face down reverses each group of three, so
        // stored 0 selects button 2 and stored 3 selects button 5. The mapping is its own inverse,
        // which is why OK reuses it.
        int[] k;
        if (p2 != 1) {
            k = new int[]{0, 1, 2, 3, 4, 5};
        } else {
            k = new int[]{2, 1, 0, 5, 4, 3};
        }
        // p1 must be 0-5; any other value throws ArrayIndexOutOfBoundsException here.
        abs[k[p1]].setSelected(true);
        bg_feed = new EButtonGroup(abs, this, null);

        fm.stringWidth("正面向上(U)");
        rb_up = new ERadioButton("正面向上(U)", p2 == 0, 'U');
        rb_up.added(panel, CommonMetrics.LINE_OFFSET * 2, 2 * CommonMetrics.ITEM_SPACING + DialogMetrics.BUTTON_HEIGHT + CommonMetrics.HALF_BORDER / 2);
        fm.stringWidth("正面向下(D)");
        rb_down = new ERadioButton("正面向下(D)", p2 != 0, 'D');
        rb_down.added(panel, 3 * (DialogMetrics.BUTTON_WIDTH + DialogMetrics.BUTTON_GAP), 2 * CommonMetrics.ITEM_SPACING + DialogMetrics.BUTTON_HEIGHT + CommonMetrics.HALF_BORDER / 2);
        bg_print = new EButtonGroup(new ERadioButton[]{rb_up, rb_down}, this, this);

        // Ticked when p3 is 0, matching selectLayout, where p3 == 0 picks the rotated tables.
        cb_rotation = new ECheckBox("顺时针旋转(C)", p3 == 0, 'C', this, null);
        fm.stringWidth("顺时针旋转(C)");
        cb_rotation.added(panel, CommonMetrics.LINE_OFFSET * 2, 2 * CommonMetrics.ITEM_SPACING + DialogMetrics.BUTTON_HEIGHT + CommonMetrics.ROW_SPACING_A + CommonMetrics.HALF_BORDER);

        ETitle title_paper = new ETitle("所选打印机 A4 纸送纸方式", DialogMetrics.DIALOG_WIDTH - CommonMetrics.LINE_OFFSET);
        title_paper.added(panel, CommonMetrics.LINE_OFFSET, h - CommonMetrics.ITEM_SPACING);

        // Keyed by printer name, and a stored value of 1 means landscape. A missing table, a
        // missing entry or any other value leaves portrait selected.
        Hashtable items = printer.getPreview(1).getFeedDirections();
        boolean state = true;
        if (items != null && items.get(printerName) != null) {
            if (((Integer) items.get(printerName)).intValue() == 1) {
                state = false;
            }
        }
        this.rb_portrait = new ERadioButton("纵向送纸(P)", state, 'P');
        rb_portrait.added(panel, CommonMetrics.LINE_OFFSET * 2, h);
        rb_landscape = new ERadioButton("横向送纸(L)", !state, 'L');
        rb_landscape.added(panel, DialogMetrics.DIALOG_WIDTH / 2, h);
        bg_direction = new EButtonGroup(new ERadioButton[]{rb_portrait, rb_landscape}, this, this);

        cb_rotation.addActionListener(this);

        h += 2 * (CommonMetrics.ITEM_SPACING + CommonMetrics.HALF_BORDER);
    }

    /**
     * Picks the icon table from the face and rotation parameters: p2 0 means up and anything else
     * means down, while p3 0 means rotated. For example, p2 = 1 and p3 = 0 give DOWN_ROTATED.
     */
    public static int[] selectLayout(int p2, int p3) {
        int[] mods = null;
        if (p2 == 0) {
            if (p3 == 0) {
                mods = RotationTables.UP_ROTATED;
            } else {
                mods = RotationTables.UP_PLAIN;
            }
        } else {
            if (p3 == 0) {
                mods = RotationTables.DOWN_ROTATED;
            } else {
                mods = RotationTables.DOWN_PLAIN;
            }
        }
        return mods;
    }

    public void actionPerformed(ActionEvent e) {
        Object container = e.getSource();
        if (container == this.ok) {
            int[] param;
            // Same reversal as in buildControls, so with face down a click on button 0 is stored
            // as p1 = 2.
            int[] mod = new int[]{0, 1, 2, 3, 4, 5};
            if (this.bg_print.getSelectIndex() == 1) {
                mod = new int[]{2, 1, 0, 5, 4, 3};
            }
            //p1 理论上这个值只有 0-5
            param = new int[]{mod[this.bg_feed.getSelectIndex()], this.bg_print.getSelectIndex(), this.cb_rotation.isSelected() ? 0 : 1};
            printer.setEnvelopeParams(param);

            // Index 0 is portrait and 1 is landscape; storing 1 is what later makes buildControls
            // preselect landscape. Nothing is written when no radio is selected or there is no
            // printer name.
            int sjzx = this.bg_direction.getSelectIndex();
            if (sjzx != -1 && printerName != null) {
                PrintPreview p = printer.getPreview(1);
                Hashtable itemSelects = p.getFeedDirections();
                if (itemSelects == null) {
                    itemSelects = new Hashtable();
                }
                itemSelects.put(printerName, sjzx);
                p.setFeedDirections(itemSelects);
            }

            if (this.flag && printer.getOwnerView().getActivePanel() instanceof PrintPanel) {
                app.doAction(this.printer, 71, 0);
            }
            // Closed last: close clears the printer, the groups and the callback read above.
            close();
        } else if (container == cb_rotation) {
            // Recomputes the icons from the checkbox and the face radio, using the same four-way
            // choice as selectLayout. The selected feed button keeps its index, and only its
            // picture changes.
            int[] mod;
            if (cb_rotation.isSelected()) {
                if (rb_up.isSelected()) {
                    mod = RotationTables.UP_ROTATED;
                } else {
                    mod = RotationTables.DOWN_ROTATED;
                }
            } else {
                if (rb_up.isSelected()) {
                    mod = RotationTables.UP_PLAIN;
                } else {
                    mod = RotationTables.DOWN_PLAIN;
                }
            }
            for (int i = 0; i < 6; i++) {
                abs[i].setButtonIcon(IconLoader.getIcon(mod[i]));
            }
            repaint();
        }
    }

    /**
     * Both bg_print and bg_direction report here; the check ignores bg_direction. id 0 is face up.
     */
    public void selected(EButtonGroup g, int id) {//只处理正反面切换事件
        if (g == bg_print) {
            int[] mod = null;
            if (id == 0) {
                if (cb_rotation.isSelected()) {//向上 顺转
                    mod = RotationTables.UP_ROTATED;
                } else {//向上 未旋转
                    mod = RotationTables.UP_PLAIN;
                }
            } else {
                if (cb_rotation.isSelected()) {//向下 顺转
                    mod = RotationTables.DOWN_ROTATED;
                } else {//向下 未旋转
                    mod = RotationTables.DOWN_PLAIN;
                }
            }
            if (mod == null) {
                return;
            }
            for (int i = 0; i < 6; i++) {
                abs[i].setButtonIcon(IconLoader.getIcon(mod[i]));
            }
            repaint();
        }
    }

    @Override
    protected void extraAction() {
        // The listeners are removed before the fields are nulled, because removal needs the
        // references.
        ok.removeActionListener(this);
        cb_rotation.removeActionListener(this);
        bg_print.removeEButtonGroupListener(this);
        bg_feed.removeEButtonGroupListener(this);
        this.printer = null;
        l_printer = null;
        l_printer_name = null;
        ui = null;
        if (abs != null && abs.length == 6) {
            for (int i = 0; i < 6; i++) {
                abs[i] = null;
            }
        }
        abs = null;
        rb_up = null;
        rb_down = null;
        bg_print = null;
        cb_rotation = null;
        bg_feed = null;
        fm = null;
        app = null;
    }
}
