/*
 * Shows and edits a paragraph's tab stops in a dialog that offers a position list, an input field,
 * alignment and leader radio groups and an optional default-tab spinner. Each constructor stores
 * its arguments, then loadParams reads the parameter list and builds the controls, and init and
 * show follow. Set and Clear send the typed text through parseValue, clampPosition and
 * applyTabStop. Those steps keep the short array, the list rows and the addedTabs/removedTabs maps
 * (keyed by position in points) in step with each other. On OK, confirm packs these results at the
 * front of the parameter list and dispatches them to the callback. The updating flag marks text
 * written by code rather than typed, and invalid carries parse or range failures back to the
 * caller.
 */
package tabstop.dialog;

import emo.commonkit.DlgUtility;
import emo.commonkit.NumberUtil;
import emo.commonkit.font.FontUtility;
import emo.commonkit.font.EFontMetrics;
import emo.ebeans.EButton;
import emo.ebeans.EButtonGroup;
import emo.ebeans.EButtonGroupListener;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EList;
import emo.ebeans.ERadioButton;
import emo.ebeans.ESpinner;
import emo.ebeans.ETextField;
import emo.ebeans.ETitle;
import emo.ebeans.UIConstants;
import emo.system.MessageBox;
import emo.system.AppContext2;

import app.common.array.ShortArrays;
import app.editor.toolbar.ValidationEvent;
import app.text.util.TabStopUtil;
import app.control.spinner.SpinnerField;
import app.core.main.control.MainControl;
import app.core.model.control.Configurable;
import app.editor.model.event.ComponentEvent;
import app.editor.model.event.ComponentEventListener;

import app.ui.CommonMetrics;
import ui.layout.LayoutConstants;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class TabStopDialog extends EDialog implements ActionListener, ChangeListener, Runnable, Configurable, KeyListener, ListSelectionListener, MouseListener, EButtonGroupListener, ComponentEventListener {

    /**
     * Leader strings indexed like the leader radio group; index 0 is the empty "no leader" entry,
     * and radios 2 to 5 show entries 1 to 4.
     */
    public static final String[] LEADERS = {"", "...", "---", "___", "…"};

    private int width;
    /**
     * Pixel height for the position list (four item spacings), reused in several vertical offsets
     * of the layout.
     */
    private final int visibleRows = 4 * CommonMetrics.ITEM_SPACING;
    private int height;

    private Float initialPos;        //调用属性对话框时传入的初始制表位位置
    private float initialValue;

    private AppContext2 document;
    /**
     * Static, so one value is passed to init and stored back across every dialog instance.
     */
    private static int savedState;

    private ETextField inputField;
    private EList positionList;

    private ELabel clearLabel;
    private ELabel statusLabel;
    private SpinnerField defaultSpinner;

    private EButtonGroup leaderGroup;
    private EButtonGroup alignGroup;

    private ERadioButton noLeaderRadio, dotsRadio, dashRadio, underscoreRadio,
            ellipsisRadio;
    private ERadioButton leftRadio, rightRadio, centerRadio, decimalRadio, barRadio;

    private EButton setButton;
    private EButton clearButton;
    private EButton clearAllButton;

    /**
     * List rows hold display strings (value plus unit name), one per stop and in the same order as
     * tabStops, so a row index is also a stop index.
     */
    private DefaultListModel listModel = new DefaultListModel();

    private float defaultPos;        //默认制表位位置
    private boolean defaultChanged;
    private boolean invalid;      //输入非法标志
    private int unit;        //当前度量单位
    private int parseUnit;     //从输入字符串中解析出来的度量单位
    /**
     * Spinner step per unit index 0 to 5; the fixed-unit spinner uses entry 2 and the factor
     * spinner entry 5.
     */
    private double[] spinSteps = {0.1, 0.1, 1d, 1d, 1d, 0.5}; //各单位spinner移动步长

    private float minPos;       //定位点最小位置
    private float maxPos;        //定位点最大位置
    /**
     * Set by applyTabStop to the row within 1.225 points of a parsed position, or to the newly
     * inserted row; -1 when there is no match.
     */
    private int matchIndex = -1;  //两个tab位置大致相等时的索引

    private boolean defaultEnabled = true;
    /**
     * While true, text written into inputField by code does not toggle the Set and Clear buttons
     * in onInputChanged or valueChanged.
     */
    private boolean updating;       //更新定位点内容标志
    private float factor;                       //字位因子
    private boolean usesFactor;                       //是否使用字位因子计量
    private boolean useFixedUnit;
    private float upperLimit;                       //最大位置
    private int alignment;

    /**
     * Input layout read in loadParams: 0 default-tab enabled, 1 mode, 2 stop array, 3 min, 4 max,
     * 5 default position, 6 factor, 7 initial position or null. confirm later inserts six results
     * ahead of these.
     */
    private List params;
    private MainControl callback;
    private boolean noLeaders;  //是否由外部指定不使用前导符
    /**
     * Working copy of the stops; loadParams clones the passed array so edits do not touch the
     * caller's array until confirm hands it back.
     */
    private short[] tabStops;
    /**
     * Position in points mapped to the stop created by Set; a later Clear of the same position
     * removes the entry rather than keeping both records.
     */
    private Hashtable addedTabs;
    private Hashtable removedTabs;
    /**
     * Created once, holding a stop at the initial position with alignment 6 and leader 0, the
     * first time that stop is cleared, realigned or cleared by Clear All.
     */
    private Hashtable initialTabs;      //初始制表位集合
    /**
     * Chooses the title in loadParams: 0 and 1 give the find and replace titles, and any other
     * value gives the plain one.
     */
    private int mode = -1;

    /**
     * Any edit sets this; confirm dispatches only when it is set or when the input text differs
     * from originalText while Set is enabled.
     */
    private boolean modified;
    private boolean clearedAll;
    private String originalText;

    /**
     * Without a parameter list, the defaults stand: default tab enabled, no stops, unit 0, and no
     * callback, so OK only closes.
     */
    public TabStopDialog(AppContext2 document, Frame parent, boolean modal) {
        super(parent, modal);
        this.document = document;
        loadParams();
        this.savedState = init(savedState, width, height);
        show();

    }

    public TabStopDialog(AppContext2 document, Frame parent, boolean modal, List params, MainControl control) {
        super(parent, modal);
        this.document = document;
        this.params = params;
        this.callback = control;
        loadParams();
        this.savedState = init(savedState, width, height);
        show();
    }

    public TabStopDialog(AppContext2 document, EDialog parent, boolean modal, List params, MainControl control) {
        super(parent, modal);
        this.document = document;
        this.params = params;
        this.callback = control;
        loadParams();
        this.savedState = init(savedState, width, height);
        show();
    }

    /**
     * noLeaders must be set before loadParams, because usesFactor and the whole radio layout
     * depend on it.
     */
    public TabStopDialog(AppContext2 document, Frame parent, boolean modal, List params, MainControl control, boolean noLeaders) {
        super(parent, modal);
        this.document = document;
        this.params = params;
        this.callback = control;
        this.noLeaders = noLeaders;
        loadParams();
        this.savedState = init(savedState, width, height);
        show();
    }

    private void loadParams() {
        // Factor units are never used when leaders are switched off.
        usesFactor = document.getSettings().isFactorEnabled(AppContext2.resolveFrame(this)) && !noLeaders;
        useFixedUnit = document.getSettings().isFixedUnit();
        if (params != null) {
            defaultEnabled = ((Boolean) params.get(0)).booleanValue();
            mode = ((Integer) params.get(1)).intValue();
            // A null stop array is kept as null here; buildControls later swaps it for an empty
            // array.
            if ((short[]) params.get(2) != null) {
                tabStops = (short[]) ((short[]) params.get(2)).clone();
            } else {
                tabStops = null;
            }
            minPos = ((Float) params.get(3)).floatValue();
            maxPos = ((Float) params.get(4)).floatValue();
            defaultPos = ((Float) params.get(5)).floatValue();
            factor = ((Float) params.get(6)).floatValue();
            // May be null; initialValue is only meaningful when initialPos is not null.
            initialPos = (Float) params.get(7);
            if (initialPos != null) {
                initialValue = ((Float) initialPos).floatValue();
            }
            unit = document.getSettings().getUnitType();
        }
        if (mode == 0) {
            setTitle("查找制表位");
        } else if (mode == 1) {
            setTitle("替换制表位");
        } else {
            setTitle("制表位");
        }
        // Order matters: the upper limit must exist before the spinner limits are set, and
        // buildControls computes the width and height that position OK and Cancel.
        computeUpperLimit();
        buildControls();
        ok = new EButton("确定", panel, width - 2 * CommonMetrics.TOOLBAR_BUTTON_SIZE - CommonMetrics.LINE_OFFSET, height - CommonMetrics.ICON_SIZE_SMALL, this);
        cancel = new EButton("取消", panel, width - CommonMetrics.TOOLBAR_BUTTON_SIZE, height - CommonMetrics.ICON_SIZE_SMALL, this);
        ok.addActionListener(this);
        //--- Focus ---
        setDefaultFocus(inputField);
    }

    /**
     * Converts maxPos from points into the unit the spinner shows, which is the same order of
     * preference as buildControls uses: fixed unit, then factor, then the measurement unit.
     */
    private void computeUpperLimit() {
        if (useFixedUnit) {
            // Adding 0.5 before the int cast rounds half up, so the fixed-unit limit is a whole
            // number.
            upperLimit = (int) (maxPos * DlgUtility.fixedUnitScale + 0.5);
        } else if (usesFactor) {
            upperLimit = (maxPos * (1f / factor));
        } else {
            upperLimit = DlgUtility.fromPoints(maxPos, unit);
        }
        upperLimit = (float) NumberUtil.round(upperLimit, 2.0);
    }

    private void buildControls() {

        EFontMetrics metrics = (EFontMetrics) FontUtility.getMetrics(UIConstants.FONT);
        int editorWidth = UIConstants.DPIAdjust(82) + document.getSettings().getTextHeight(metrics);
        int spinnerWidth = editorWidth + LayoutConstants.LABEL_WIDTH + CommonMetrics.LINE_OFFSET;

        // Widest of the alignment labels, so that three columns of this width fit every radio
        // button.
        int adjust = Math.max(Math.max(Math.max(metrics.stringWidth("左对齐(L)"), metrics.stringWidth("小数点对齐(D)")),
                Math.max(metrics.stringWidth("右对齐(R)"), metrics.stringWidth("竖线对齐(B)"))),
                metrics.stringWidth("右对齐(R)"));
        int radioWidth = CommonMetrics.LINE_OFFSET + CommonMetrics.ROW_SPACING_A + adjust;
        //计算对话框宽度
        width = Math.max(CommonMetrics.LINE_OFFSET + 3 * radioWidth, spinnerWidth);
        //计算3个单选按钮相对对话框左边距的X坐标
        int bx = (width - CommonMetrics.LINE_OFFSET) / 3;
        int bx1 = CommonMetrics.LINE_OFFSET;
        int bx2 = bx1 + bx;
        int bx3 = bx2 + bx;
        // First row of alignment radios, placed below the list and the alignment title.
        int by = 2 * CommonMetrics.ITEM_SPACING + CommonMetrics.CELL_SPACING + visibleRows + CommonMetrics.HALF_BORDER;

        ELabel label;

        inputField = new ETextField("", LayoutConstants.LABEL_WIDTH);
        label = new ELabel("制表位位置(T):", 'T');
        inputField.added(panel, 0, 0, label, -1, this);

        positionList = new EList(listModel, LayoutConstants.LABEL_WIDTH, visibleRows, true);
        positionList.added(panel, 0, CommonMetrics.ITEM_SPACING + CommonMetrics.CELL_SPACING, null, 0, this);
        clearLabel = new ELabel("要清除的制表位:");
        clearLabel.added(panel, CommonMetrics.LINE_OFFSET + LayoutConstants.LABEL_WIDTH, CommonMetrics.ITEM_SPACING + CommonMetrics.BORDER_WIDTH);
        statusLabel = new ELabel("");
        statusLabel.added(panel, clearLabel.getX() + CommonMetrics.LINE_OFFSET, clearLabel.getY() + CommonMetrics.ITEM_SPACING);
        statusLabel.setSize(width - statusLabel.getX(), CommonMetrics.ITEM_SPACING);

        //内部制表符位置单位是磅
        if (defaultEnabled) {
            if (useFixedUnit) {
                defaultSpinner = new SpinnerField((int) (defaultPos * DlgUtility.fixedUnitScale + 0.5),
                        spinSteps[2], editorWidth, 2, DlgUtility.getFixedUnitName(), this);
            } else if (usesFactor) {
                defaultSpinner = new SpinnerField((defaultPos * (1f / factor)), spinSteps[5],
                        editorWidth, 2, DlgUtility.getFactorUnitName(), this);
            } else {
                // Unit 2 shows one decimal in the spinner, and every other unit shows two.
                int dl = unit == 2 ? 1 : 2;
                defaultSpinner = new SpinnerField(DlgUtility.fromPoints(defaultPos, unit), spinSteps[unit],
                        editorWidth, dl, DlgUtility.getUnitName(unit), this);
            }

            // A negative default position leaves the spinner blank instead of showing a number.
            if (defaultPos < 0f) {
                defaultSpinner.setValue("");
            }

            label = new ELabel("默认制表位(F):", 'f');
            defaultSpinner.added(panel, CommonMetrics.LINE_OFFSET + LayoutConstants.LABEL_WIDTH, 0, label, -1, this);
            defaultSpinner.setFlags(true, false);
            // The spinner accepts 0 up to upperLimit, which is given in the same unit the spinner
            // shows.
            defaultSpinner.setLimit(0.0, upperLimit, true, false, 0.0);
            // The change listener is added only after the initial value is set, so building the
            // spinner does not count as an edit.
            defaultChanged = false;
            defaultSpinner.addChangeListener(this);
            defaultSpinner.getEditor().getMouseHandler().addListener(this);
        }

        new ETitle("对齐方式", width - CommonMetrics.LINE_OFFSET).added(panel, 0,
                CommonMetrics.LABEL_GAP + visibleRows + CommonMetrics.ITEM_SPACING + CommonMetrics.HALF_BORDER);        //对齐方式

        int offset = CommonMetrics.ROW_SPACING_A;
        String text = "左对齐(L)";
        int radioSeparator = offset + metrics.stringWidth(text);
        leftRadio = new ERadioButton(text, true, 'L');
        leftRadio.added(panel, bx1, by);

        text = "居中(C)";
        int spacing = offset + metrics.stringWidth(text);
        centerRadio = new ERadioButton(text, false, 'C');
        centerRadio.added(panel, bx2, by);

        text = "右对齐(R)";
        int globalLineWidth = offset + metrics.stringWidth(text);
        rightRadio = new ERadioButton(text, false, 'R');
        rightRadio.added(panel, bx3, by);

        text = "小数点对齐(D)";
        radioWidth = offset + metrics.stringWidth(text);
        decimalRadio = new ERadioButton(text, false, 'D');
        decimalRadio.added(panel, bx1, by + offset);

        // The Y of the second radio row is the base for the button row; with leaders, room for the
        // leader title and two leader rows is added.
        int openIndex = decimalRadio.getY();
        int buttonY;
        if (!noLeaders) {
            text = "竖线对齐(B)";
            adjust = offset + metrics.stringWidth(text);
            barRadio = new ERadioButton(text, false, 'B');
            barRadio.added(panel, bx2, by + offset);

            // Group index follows array order, so alignment values 0 to 4 map to left, center,
            // right, decimal and bar.
            alignGroup = new EButtonGroup(new ERadioButton[]{leftRadio, centerRadio,
                    rightRadio, decimalRadio, barRadio}, this, this);

            new ETitle("前导符", width - CommonMetrics.LINE_OFFSET).added(panel, 0, by + 2 * offset);        //前导符

            text = "1 无";
            int noneWidth = offset + metrics.stringWidth(text);
            noLeaderRadio = new ERadioButton(text, true, '1');
            noLeaderRadio.added(panel, bx1, by + 2 * offset + CommonMetrics.ITEM_SPACING);

            text = "2 " + LEADERS[1];
            int dotsWidth = offset + metrics.stringWidth(text);
            dotsRadio = new ERadioButton(text, false, '2');
            dotsRadio.added(panel, bx2, by + 2 * offset + CommonMetrics.ITEM_SPACING);

            text = "3 " + LEADERS[2];
            int var = offset + metrics.stringWidth(text);
            dashRadio = new ERadioButton(text, false, '3');
            dashRadio.added(panel, bx3, by + 2 * offset + CommonMetrics.ITEM_SPACING);

            text = "4 " + LEADERS[3];
            int underscoreWidth = offset + metrics.stringWidth(text);
            underscoreRadio = new ERadioButton(text, false, '4');
            underscoreRadio.added(panel, bx1, by + 3 * offset + CommonMetrics.ITEM_SPACING);

            text = "5 " + LEADERS[4];
            int ellipsisWidth = offset + metrics.stringWidth(text);
            ellipsisRadio = new ERadioButton(text, false, '5');
            ellipsisRadio.added(panel, bx2, by + 3 * offset + CommonMetrics.ITEM_SPACING);

            leaderGroup = new EButtonGroup(new ERadioButton[]{noLeaderRadio, dotsRadio,
                    dashRadio, underscoreRadio, ellipsisRadio}, this, this);

            buttonY = openIndex + (3 * offset + CommonMetrics.LABEL_GAP);
        } else {
            buttonY = openIndex + offset;
            // Without leaders there is no bar button, so only alignments 0 to 3 can be selected.
            alignGroup = new EButtonGroup(new ERadioButton[]{leftRadio, centerRadio, rightRadio, decimalRadio}, this, this);
        }


        text = "全部清除(A)";
        int buttonWidth = 2 * CommonMetrics.LINE_OFFSET + metrics.stringWidth(text);
        // The Clear All button is at least a standard button width, and Clear and Set are laid out
        // to its left.
        if (buttonWidth < CommonMetrics.TOOLBAR_BUTTON_SIZE) {
            buttonWidth = CommonMetrics.TOOLBAR_BUTTON_SIZE;
        }
        buttonY += CommonMetrics.HALF_BORDER;
        clearAllButton = new EButton("全部清除(A)", 'A', panel, width - buttonWidth, buttonY, buttonWidth, this);
        clearButton = new EButton("清除(E)", 'e', panel, width - buttonWidth - CommonMetrics.TOOLBAR_BUTTON_SIZE - CommonMetrics.THIN_BORDER, buttonY, this);
        setButton = new EButton("设置(S)", 'S', panel, width - buttonWidth - 2 * CommonMetrics.TOOLBAR_BUTTON_SIZE - 2 * CommonMetrics.THIN_BORDER, buttonY, this);

        buttonY += CommonMetrics.ICON_SIZE_SMALL;

        new ETitle("", width).added(panel, 0, buttonY);        //分隔线

        // The dialog height comes from the last button row plus room for OK and Cancel.
        height = buttonY + CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.GROUP_SPACING + CommonMetrics.HALF_BORDER;

        int count = 0;
        if (tabStops != null) {
            count = ShortArrays.getTabCount(tabStops);
        } else {
            // An empty array lets later code read the count and insert without checking for null.
            tabStops = new short[0];
        }
        //填充制表位列表
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                //取制表位内部值，单位：磅
                float pos = ShortArrays.getTabPosition(tabStops, i);
                float value;
                if (usesFactor) {
                    value = pos * (1f / factor);
                } else {
                    value = DlgUtility.fromPoints(pos, unit);
                }
                String displayValue = ESpinner.toString(2, (float) NumberUtil.round(value, 2.0));
                if (usesFactor) {
                    listModel.addElement(displayValue + DlgUtility.getFactorUnitName());
                } else {
                    listModel.addElement(displayValue + DlgUtility.getUnitName(unit));
                }
            }
        } else {
            // Set and Clear stay disabled until there is a row or typed text to work on.
            setButton.setEnabled(false);
            clearButton.setEnabled(false);
        }

        inputField.addInputListener(this);
        inputField.addKeyListener(this);
        positionList.addListSelectionListener(this);
        positionList.addMouseListener(this);
        setButton.addActionListener(this);
        clearButton.addActionListener(this);
        clearAllButton.addActionListener(this);

        //列表中的制表符数量>0时
        if (ShortArrays.getTabCount(tabStops) > 0) {
            //选中第一个制表符位置
            positionList.setSelectedIndex(0);
        }
        originalText = inputField.getText().trim();
        if (defaultEnabled) {
            // Tab from the last field before the radios moves focus to the left-alignment button.
            this.defaultSpinner.getEditor().setNextFocusableComponent(leftRadio);
        } else {
            this.inputField.setNextFocusableComponent(leftRadio);
        }
    }

    /**
     * Syncs the radios and the input field with the selected stop; events still adjusting and a
     * cleared selection (index -1) are ignored.
     */
    public void valueChanged(ListSelectionEvent e) {
        int index = positionList.getSelectedIndex();
        //单击事件进入：值调整标志为false
        if (!e.getValueIsAdjusting() && index > -1) {
            positionList.ensureIndexIsVisible(index);
            alignment = TabStopUtil.getAlignment(tabStops, index);//tabstop对齐方式
            // Alignments above 4 show as left, since the group has only five buttons.
            alignGroup.setSelectIndex((alignment > 4) ? 0 : alignment);
            if (!noLeaders) {
                // Alignment 4 (bar) takes no leader, so the leader group is cleared and disabled.
                if (alignment >= 4) {
                    leaderGroup.setSelectIndex(-1);
                    leaderGroup.setEnabled(false);
                } else {
                    leaderGroup.setEnabled(true);
                    leaderGroup.setSelectIndex(TabStopUtil.getLeader(tabStops, index));
                }
            }
            //是否是内部更新
            if (!updating) {
                setButton.setEnabled(true);
                clearButton.setEnabled(true);
            }
            // The text is written under the updating flag so onInputChanged leaves the buttons as
            // set here.
            updating = true;
            inputField.setText(positionList.getSelectedValue().toString());
            updating = false;
            //选择输入框所有的文本
            inputField.selectAll();
        }
    }

    /**
     * Set and Clear follow whether the typed text is non-blank, except while code is writing the
     * field.
     */
    public void onInputChanged(ValidationEvent e) {
        //如果不是更新制表位位置，则设置和清除按钮可用
        if (!updating) {
            //输入框中内容非空时两个按钮可用，否则禁用
            boolean enabled = inputField.getText().trim().length() > 0;
            setButton.setEnabled(enabled);
            clearButton.setEnabled(enabled);
        }
    }

    public void keyTyped(KeyEvent e) {
    }

    /**
     * Lets the arrow and page keys in the input field move the list selection; page keys jump 10
     * rows, clamped to the ends. With five rows and row 3 selected, Page Down gives 13, which is
     * clamped to 4; with nothing selected, Down gives 0.
     */
    public void keyPressed(KeyEvent e) {
        int keyCode = e.getKeyCode();
        if (keyCode != KeyEvent.VK_UP && keyCode != KeyEvent.VK_DOWN
                && keyCode != KeyEvent.VK_PAGE_UP && keyCode != KeyEvent.VK_PAGE_DOWN) {
            return;
        }
        if (positionList.getModel().getSize() == 0) {
            return;
        }
        int index = positionList.getSelectedIndex();
        if (keyCode == KeyEvent.VK_UP) {
            index--;
            if (index < 0) {
                index = 0;
            }
        } else if (keyCode == KeyEvent.VK_DOWN) {
            index++;
            if (index > positionList.getModel().getSize() - 1) {
                index = positionList.getModel().getSize() - 1;
            }
        } else if (keyCode == KeyEvent.VK_PAGE_UP) {
            index -= 10;
            if (index < 0) {
                index = 0;
            }
        } else if (keyCode == KeyEvent.VK_PAGE_DOWN) {
            index += 10;
            if (index > positionList.getModel().getSize() - 1) {
                index = positionList.getModel().getSize() - 1;
            }
        }
        positionList.setSelectedIndex(index);
        inputField.selectAll();
    }

    /**
     * When the typed text no longer matches the selected row, the row is removed and reinserted
     * unchanged. That drops its selection in the list's selection model, so a later Clear takes
     * the typed-text path with index -1.
     */
    public void keyReleased(KeyEvent e) {
        int index = positionList.getSelectedIndex();
        if (index > -1) {
            String txt = (String) listModel.get(index);
            if (!inputField.getText().equals(txt)) {
                listModel.remove(index);
                listModel.add(index, txt);
                inputField.requestFocus();
            }
        }
    }

    public void stateChanged(ChangeEvent e) {
        if (e.getSource() == defaultSpinner) {
            defaultChanged = true;
            modified = true;
            // An empty spinner disables OK.
            if (defaultSpinner.getEditor().getText().length() < 1) {
                ok.setEnabled(false);
            } else {
                ok.setEnabled(true);
            }
        }
    }

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == ok) {
            confirm();
        } else if (source == setButton) {
            // modified is set only when the typed text parsed and fell in range.
            if (applyInput(inputField.getText().trim(), 1) == false) {
                return;
            }
            modified = true;
        } else if (source == clearAllButton) {
            // Clear All drops pending add and remove records; confirm then reports only the
            // cleared-all flag and whatever is added afterwards.
            clearedAll = true;
            if (addedTabs != null) {
                addedTabs.clear();
            }
            if (removedTabs != null) {
                removedTabs.clear();
            }
            modified = true;
            tabStops = new short[0];
            listModel.clear();
            statusLabel.setText("全部");
            setButton.setEnabled(false);
            clearButton.setEnabled(false);
            inputField.setText("");
            inputField.requestFocus();
            //设置左对齐
            alignGroup.setSelectIndex(0);

            //记录初始制表位，位置值以磅为单位
            if (initialPos != null && initialTabs == null) {
                initialTabs = new Hashtable();
                initialTabs.put(initialValue, TabStopUtil.newTabStop(initialValue,
                        6, 0));
            }
            if (!noLeaders) {
                leaderGroup.setSelectIndex(0);
                leaderGroup.setEnabled(true);
            }
        } else if (source == clearButton) {
            // With no selected row, the typed text is parsed with option 2, which only looks for a
            // stop within 1.225 points and never inserts one.
            int index = positionList.getSelectedIndex();
            if (index == -1) {
                if (applyInput(inputField.getText().trim(), 2) == false) {
                    return;
                }
                modified = true;
                //列表中无此值
                if (matchIndex == -1 || listModel.getSize() == 0) {
                    setButton.setEnabled(false);
                    clearButton.setEnabled(false);
                    updating = true;
                    inputField.setText("");
                    updating = false;
                    SwingUtilities.invokeLater(this);
                    if (!noLeaders && positionList.getModel().getSize() == 0) {
                        leaderGroup.setSelectIndex(0);
                        leaderGroup.setEnabled(true);
                    }
                    return;
                } else {
                    index = matchIndex;
                }
            }
            modified = true;
            statusLabel.setText((String) listModel.get(index));
            float pos = ShortArrays.getTabPosition(tabStops, index);

            // Clearing a stop added earlier in this session cancels the add record, and the stop
            // is then recorded as removed.
            if (addedTabs != null && addedTabs.containsKey(pos)) {
                addedTabs.remove(pos);   //如果新增表只保存一个删除操作记录
            }
            if (removedTabs == null) {
                removedTabs = new Hashtable();
            }

            //删除原来的制表符，保存删除值
            removedTabs.put(pos, TabStopUtil.newTabStop(pos,
                    TabStopUtil.getAlignment(tabStops, index), TabStopUtil.getLeader(tabStops, index)));

            if (initialPos != null && initialTabs == null && initialValue == pos) {
                initialTabs = new Hashtable();
                initialTabs.put(initialValue, TabStopUtil.newTabStop(initialValue,
                        6, 0));
            }

            // The index passed here is scaled by 3, while the list row index stays unscaled.
            tabStops = TabStopUtil.removeAt(tabStops, 3 * index);
            listModel.removeElementAt(index);
            if (listModel.size() > 0) {
                // After removing the last row the selection moves up one; otherwise the next stop
                // moves into the same index. With three rows, clearing row 2 selects row 1.
                if (listModel.size() == index) {
                    positionList.setSelectedIndex(index - 1);
                } else {
                    positionList.setSelectedIndex(index);
                }
                updating = true;
                inputField.setText(positionList.getSelectedValue().toString());
                updating = false;
                inputField.requestFocus();
            } else {
                setButton.setEnabled(false);
                clearButton.setEnabled(false);
                updating = true;
                inputField.setText("");
                updating = false;
                SwingUtilities.invokeLater(this);
            }
            // When the list becomes empty, a cleared leader selection stays cleared, and any other
            // one goes back to "none".
            if (positionList.getModel().getSize() == 0 && !noLeaders) {
                if (leaderGroup.getSelectIndex() == -1) {
                    leaderGroup.setSelectIndex(-1);
                } else {
                    leaderGroup.setSelectIndex(0);
                }
            }
        }
    }

    /**
     * Parses, range-checks and applies the text, returning false after showing a message when the
     * text does not parse or falls out of range. The option goes through to applyTabStop: below 2
     * adds or replaces, and 2 only locates.
     */
    private boolean applyInput(String inputValue, int option) {
        float pos = parseValue(inputValue);
        if (invalid) {
            MessageBox.showMessage(this, "w10216");
            invalid = false;
            inputField.requestFocus();
            return false;
        }
        float maxPos;
        float minPos;
        // Bounds are converted into the unit typed in the text (parseUnit), not the display unit,
        // so that "5cm" is compared against centimetres.
        if (usesFactor) {
            minPos = this.minPos * (1f / factor);
            maxPos = this.maxPos * (1f / factor);
        } else {
            minPos = DlgUtility.fromPoints(this.minPos, parseUnit);
            maxPos = DlgUtility.fromPoints(this.maxPos, parseUnit);
        }

        minPos = (float) NumberUtil.round(minPos, 2.0);
        maxPos = (float) NumberUtil.round(maxPos, 2.0);

        pos = clampPosition(pos, minPos, maxPos);

        if (invalid) {
            String min = usesFactor ? DlgUtility.getFactorUnitName() : DlgUtility.getUnitName(parseUnit);
            String msg = DlgUtility.formatRange(minPos, maxPos, min);
            MessageBox.showMessageWithArgs(this, "w10515", msg, "");
            invalid = false;
            inputField.requestFocus();
            return false;
        }

        if (!noLeaders) {
            // With leaders, alignments above 4 become left and a cleared leader selection becomes
            // 0; without leaders, alignments above 3 become left and the leader is always 0.
            int index = ((alignment > 4) ? 0 : alignment);
            int leaderIndex = leaderGroup.getSelectIndex();
            applyTabStop(pos, (leaderIndex == -1) ? 0 : leaderIndex, index, option);
        } else {
            int align = (alignment > 3) ? 0 : alignment;
            applyTabStop(pos, 0, align, option);
        }
        return true;
    }

    /**
     * Keys are positions in points, so re-adding a position overwrites its earlier add record.
     */
    private void recordAdded(float pos, int alignment, int leader) {
        if (addedTabs == null) {
            addedTabs = new Hashtable();
        }
        if (removedTabs != null && removedTabs.containsKey(pos)) {
            removedTabs.remove(pos);   //Re-added tab stops are no longer recorded as deleted
        }
        addedTabs.put(pos, TabStopUtil.newTabStop(pos, alignment, leader));
    }

    //应用制表位设置, 设置的位置单位：磅
    private void applyTabStop(float newStop, int leader, int alignment, int option) {
        if (tabStops == null) {
            tabStops = new short[0];
        }
        int size = ShortArrays.getTabCount(tabStops);
        float tabStop = 0.0f;
        matchIndex = -1;
        //匹配列表中已有相近制表位位置
        for (int i = 0; i < size; i++) {
            tabStop = ShortArrays.getTabPosition(tabStops, i);
            if (Math.abs(newStop - tabStop) < 1.225f) {
                matchIndex = i;
                break;
            }
        }
        if (matchIndex > -1) {
            // Option 2 only reports the match through matchIndex, and the array is left unchanged.
            if (option < 2) {
                //替换tabstop
                tabStops = TabStopUtil.replaceAt(tabStops, matchIndex, tabStop, alignment, leader);
                recordAdded(tabStop, alignment, leader);
                updating = true;
                inputField.setText(listModel.elementAt(matchIndex).toString());
                updating = false;
                inputField.requestFocus();
            }
            return;
        }
        //添加新制表符
        if (option < 2) {
            // No stop is near, so a new one is inserted; insertAt decides where it goes in the
            // array, and the loop below finds that index.
            tabStop = newStop;
            tabStops = TabStopUtil.insertAt(tabStops, tabStop, alignment, leader);  //插入新的制表位
            recordAdded(tabStop, alignment, leader);
            size = size + 1;
            if (matchIndex == -1) {
                matchIndex = 0;
            }
            float displayValue;
            //换算为显示单位
            if (usesFactor) {
                displayValue = newStop * (1f / factor);
            } else {
                // The new row is shown in the current display unit, even when the text named a
                // different one.
                displayValue = DlgUtility.fromPoints(newStop, unit);
            }
            //计算新插入制表位在列表中的位置
            int scrollIndex;
            // Finds the list row for the new stop. The updated array is scanned for the first stop
            // closer than 1.225 points to the new position; no other stop is that close, or it
            // would have been matched above.
            for (scrollIndex = 0; scrollIndex < size; scrollIndex++) {
                float stop = ShortArrays.getTabPosition(tabStops, scrollIndex);
                if (Math.abs(stop - newStop) < 1.225f) {
                    break;
                }
            }

            String value = ESpinner.toString(2, (float) NumberUtil.round(displayValue, 2.0));
            // If the scan finds no index inside the list, the row is inserted at the top.
            if (listModel.size() == 0) {
                scrollIndex = 0;
                listModel.addElement(value + ((usesFactor ? DlgUtility.getFactorUnitName() : DlgUtility.getUnitName(unit))));
            } else {
                if (scrollIndex > listModel.size()) {
                    scrollIndex = 0;
                }
                listModel.insertElementAt(value + (usesFactor ? DlgUtility.getFactorUnitName() : DlgUtility.getUnitName(unit)), scrollIndex);
            }
            matchIndex = scrollIndex;
            updating = true;
            inputField.setText((String) listModel.getElementAt(scrollIndex));
            if (!noLeaders) {
                leaderGroup.setSelectIndex(leader);
                // The leader group stays enabled only for alignments 0 to 3.
                leaderGroup.setEnabled(alignment > 3 ? false : true);
            }
            this.alignment = alignment;
            updating = false;
            inputField.requestFocus();
        }
    }

    //校验位置是否在范围内，返回磅值
    private float clampPosition(float pos, float min, float max) {
        //取到两位小数
        float value = (float) NumberUtil.round(pos, 2.0);
        if (value > max || value < min) {
            invalid = true;
            return 0f;
        } else {
            float result;
            if (usesFactor) {
                result = value * factor;
                // Results very near zero snap to 0, below 0.01 in factor units and below 1 point
                // otherwise, so a value that converts to 0.6 points becomes 0.
                if (Math.abs(result) < 0.01f) {
                    result = 0f;
                }
            } else {
                result = DlgUtility.toPoints(value, parseUnit);
                if (Math.abs(result) < 1) {
                    result = 0f;
                }
            }
            return result;
        }
    }

    /**
     * Detaches this dialog as a listener from OK, the input field, the spinner and the
     * Set/Clear/Clear All buttons, and drops references to the controls, the list data and the
     * change maps.
     */
    @Override
    protected void extraAction() {

        ok.removeActionListener(this);

        inputField.removeInputListener(this);
        inputField = null;
        statusLabel = null;
        clearLabel = null;

        if (defaultSpinner != null) {
            defaultSpinner.removeChangeListener(this);
            defaultSpinner.getEditor().getMouseHandler().removeListener(this);
            defaultSpinner = null;
        }

        centerRadio = null;
        rightRadio = null;
        leftRadio = null;
        ellipsisRadio = null;
        underscoreRadio = null;
        dashRadio = null;
        dotsRadio = null;
        noLeaderRadio = null;
        alignGroup = null;
        leaderGroup = null;

        setButton.removeActionListener(this);
        clearButton.removeActionListener(this);
        clearAllButton.removeActionListener(this);
        clearAllButton = null;
        clearButton = null;
        setButton = null;

        listModel.removeAllElements();
        listModel = null;
        positionList = null;
        tabStops = null;

        if (addedTabs != null) {
            addedTabs = null;
        }
        if (removedTabs != null) {
            removedTabs = null;
        }
        if (initialTabs != null) {
            initialTabs = null;
        }
    }


    /**
     * Run through invokeLater after Clear empties the field, so focus returns to the input once
     * the current event is done.
     */
    public void run() {
        inputField.requestFocus();
    }

    //测试使用
    public static void main(String[] args) {
        UIConstants.initialize(-1);
        TabStopDialog dialog = new TabStopDialog(null, (Frame) null, false);
        dialog.show();
    }

    public void mouseClicked(MouseEvent e) {
    }

    /**
     * Finds the row under a left-button press from each row's top Y plus the fixed cell height;
     * presses below the rows are ignored. A double press confirms the dialog, and a single press
     * copies the selected row into the field.
     */
    public void mousePressed(MouseEvent e) {
        int size = listModel.getSize();
        if (!SwingUtilities.isLeftMouseButton(e) || size <= 0) {
            return;
        }
        int index = -1;
        for (int i = 0; i < size; i++) {
            int bottomY = positionList.getCellBounds(i, i).y;
            int topY = bottomY + positionList.getFixedCellHeight();
            if (bottomY <= e.getY() && e.getY() <= topY) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            return;
        }
        int selectedIndex = positionList.getSelectedIndex();
        if (e.getClickCount() == 2) {
            confirm();
        } else if (selectedIndex >= 0) {
            updating = true;
            inputField.setText(positionList.getSelectedValue().toString());
            updating = false;
            inputField.requestFocus();
        }
    }

    /**
     * Reads a leading number made of digits, '-' and '.', then a unit suffix. Empty text, a '-'
     * anywhere but first, a lone "-", two dots, text with no leading number or an unknown unit
     * sets invalid and returns 0.
     */
    private float parseValue(String input) {
        invalid = false;

        String value = DlgUtility.normalizeInput(input);
        int length = value.length();
        char[] strChar = new char[length];
        String unitStr = "";
        int pointNum = 0;
        int dot = 0;
        for (int i = 0; i < length; i++) {
            char ch = value.charAt(i);
            if (ch == '-' || ch == '.' || (ch > '/' && ch < ':')) {
                if ((ch == '-') && (i != 0 || length < 2)) {
                    invalid = true;
                    return 0f;
                }
                if (ch == '.') {
                    pointNum++;
                    if (pointNum > 1) {
                        invalid = true;
                        return 0f;
                    }
                }
                // Slots after the number stay '\0', and parseFloat trims those control characters,
                // so "2.5cm" parses as 2.5 with parseUnit 1.
                strChar[i] = ch;
            } else {
                unitStr = value.substring(i).trim();
                break;
            }
        }
        // Each unit matches either its localized name or an ASCII abbreviation, ignoring case; a
        // bare number takes the current unit.
        if (unitStr.equalsIgnoreCase((DlgUtility.getUnitName(0)).trim())
                || unitStr.equalsIgnoreCase(("in"))
                || unitStr.equalsIgnoreCase(("\""))) {
            parseUnit = 0;
        } else if (unitStr.equalsIgnoreCase((DlgUtility.getUnitName(1)).trim())
                || unitStr.equalsIgnoreCase(("cm"))) {
            parseUnit = 1;
        } else if (unitStr.equalsIgnoreCase((DlgUtility.getUnitName(2)).trim())
                || unitStr.equalsIgnoreCase(("mm"))) {
            parseUnit = 2;
        } else if (unitStr.equalsIgnoreCase((DlgUtility.getUnitName(3)).trim())
                || unitStr.equalsIgnoreCase(("pt"))) {
            parseUnit = 3;
        } else if (unitStr.equalsIgnoreCase(DlgUtility.getUnitName(4).trim())
                || unitStr.equalsIgnoreCase("pi")) {
            parseUnit = 4;
        } else if (unitStr.equalsIgnoreCase(DlgUtility.getFactorUnitName().trim())) {
            parseUnit = 5;
        } else {
            if (unitStr.equalsIgnoreCase("")) {
                parseUnit = unit;
            } else {
                invalid = true;
                return 0f;
            }
        }
        if (strChar[0] == 0) {
            invalid = true;
            return 0f;
        }

        // A lone "." counts as 0 rather than as an error.
        if (strChar.length == 1 && strChar[0] == '.') {
            return 0f;
        }

        return Float.parseFloat(String.valueOf(strChar));
    }

    /**
     * Reads the spinner's unit and checks it; while it is invalid the dialog stays open.
     * Otherwise, when there is a callback and something changed, any text still in the field is
     * applied like Set. The results are then put at the front of params: added map, removed map,
     * cleared-all flag, default position or null, initial map and stop array. The dialog closes
     * afterwards, including when nothing was sent.
     */
    private void confirm() {
        //确定前再次刷新,获得新的度量单位
        refreshUnit();
        if (invalid) {
            return;
        }
        if (callback != null && (modified || (setButton.isEnabled() &&
                !inputField.getText().trim().equalsIgnoreCase(originalText)))) {
            if (inputField.getText().trim().length() > 0) {
                // A failed parse or range check keeps the dialog open with the message already
                // shown.
                if (applyInput(inputField.getText().trim(), 0) == false) {
                    return;
                }
            }
            if (params == null) {
                params = new Vector(5);
            }
            params.add(0, addedTabs);
            params.add(1, removedTabs);
            params.add(2, new Integer(clearedAll ? 1 : 0));
            if (defaultEnabled) {
                if (defaultChanged) {
                    float[] val = DlgUtility.parseValues(defaultSpinner.getValues(true));
                    if (val == null) {
                        params.add(3, null);
                    } else {
                        // The factor default comes from the second parsed value times the factor;
                        // otherwise the first value is used, with values below 1 and NaN forced to
                        // 0.
                        if (usesFactor) {
                            params.add(3, new Float(val[1] * factor));
                        } else {
                            if (val[0] < 1 || "NaN".equals(String.valueOf(val[0]))) {
                                val[0] = 0f;
                            }
                            params.add(3, new Float(val[0]));
                        }
                    }
                } else {
                    params.add(3, null);
                }
            } else {
                params.add(3, null);
            }
            params.add(4, initialTabs);
            params.add(5, tabStops);

            callback.dispatch(params, 9, 0);
        }
        close();
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    /**
     * A spinner mode other than -1 or -2 becomes the working unit: 5 is the fixed unit, 6 is the
     * factor unit and any other value is a unit index. The upper limit is recomputed before the
     * spinner value is checked against it.
     */
    private void refreshUnit() {
        invalid = false;
        if (defaultEnabled) {
            if (defaultSpinner.getMode() != -2 && defaultSpinner.getMode() != -1) {
                useFixedUnit = (defaultSpinner.getMode() == 5);
                usesFactor = (defaultSpinner.getMode() == 6);
                unit = defaultSpinner.getMode();
                computeUpperLimit();  //途中修改单位导致最大位置改变
            }
            //校验默认制表位范围
            invalid = DlgUtility.isSpinnerInvalid(this, upperLimit, 0.0f, defaultSpinner, useFixedUnit ? DlgUtility.getFixedUnitName() : (usesFactor ? DlgUtility.getFactorUnitName() : DlgUtility.getUnitName(unit)), false);
        }
    }

    /**
     * Any component event delivered here counts as an edit of the default tab, so confirm reads
     * the spinner value.
     */
    public void componentShown(ComponentEvent e) {
        modified = true;
        defaultChanged = true;
    }

    public void componentHidden(ComponentEvent e) {
        modified = true;
        defaultChanged = true;
    }

    public void componentMoved(ComponentEvent e) {
    }

    public void componentResized(ComponentEvent e) {
    }

    /**
     * The alignment choice is kept for the next Set. For alignments 0 to 3 the leader group is
     * enabled, with a cleared selection turned into 0; for 4 it is cleared and disabled. Every
     * selection, alignment or leader, sets modified.
     */
    public void selected(EButtonGroup group, int index) {
        if (group == alignGroup) {
            if (!noLeaders) {
                int selectIndex = positionList.getSelectedIndex();
                if (selectIndex != -1) {
                    float pos = ShortArrays.getTabPosition(tabStops, selectIndex);
                    // Changing the alignment of the stop at the initial position records that stop
                    // in initialTabs once.
                    if (initialPos != null && initialTabs == null && initialValue == pos) {
                        initialTabs = new Hashtable();
                        initialTabs.put(initialValue, TabStopUtil.newTabStop(initialValue, 6, 0));
                    }
                }
                alignment = index;
                leaderGroup.setSelectIndex((alignment <= 3) ? (leaderGroup.getSelectIndex() == -1 ? 0 : leaderGroup.getSelectIndex()) : -1);
                leaderGroup.setEnabled((alignment <= 3) ? true : false);
            } else {
                alignment = index;
            }
        }
        modified = true;
    }
}
