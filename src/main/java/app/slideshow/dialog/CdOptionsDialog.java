/*
 * Shows a dialog for picking a CD track range and a loop flag, either filling a new MediaOptions
 * or editing one passed in. A constructor picks the data object, then initComponents reads the
 * track count, lays out the controls and loads the values, and the dialog is shown last. While the
 * user edits, stateChanged keeps start no greater than end and end within the track count, and
 * keyTyped filters keystrokes in the spinner editors. Pressing OK re-checks the typed text,
 * corrects the first problem found and moves focus there. Only when every check passes does it
 * write the options back, handing new ones to the owner.
 */
package app.slideshow.dialog;

import emo.commonkit.media.MediaOptions;
import emo.ebeans.EButton;
import emo.ebeans.ECheckBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EPanel;
import emo.ebeans.ESpinner;

import app.core.main.control.MainControl;
import app.slideshow.dialog.LayoutConstants.CommonMetrics;
import app.slideshow.dialog.LayoutConstants.DialogMetrics.ButtonMetrics;

import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * CD乐曲选项对话框
 */
public class CdOptionsDialog extends EDialog implements ActionListener, ChangeListener, KeyListener {

    /**
     * "播放选项"面板的高度
     */
    final int firstPanelHeight = CommonMetrics.ROW_SPACING_B + 3 * CommonMetrics.ITEM_SPACING / 2;
    /**
     * "播放CD乐曲"面板的高度
     */
    final int secondPanelHeight = CommonMetrics.BORDER_WIDTH + 5 * CommonMetrics.ITEM_SPACING / 2;
    /**
     * 对话框的初始宽度
     */
    final int dialogWidth = 2 * ButtonMetrics.FIELD_WIDTH + 2 * ButtonMetrics.FIELD_GAP
            + CommonMetrics.LINE_OFFSET + 2 * ButtonMetrics.EDGE_GAP;
    /**
     * 对话框的初始高度
     */
    final int dialogHeight = firstPanelHeight + 3 * CommonMetrics.HALF_BORDER + secondPanelHeight + CommonMetrics.ITEM_SPACING
            + CommonMetrics.ICON_SIZE_SMALL;
    /**
     * 用于记录对话框的初始化状态
     */
    private static int initState = 0;
    /**
     * "播放选项"面板
     */
    private EPanel playOptionsPanel = new EPanel("播放选项", dialogWidth, firstPanelHeight);
    /**
     * 循环播放直到停止
     */
    private ECheckBox loopCheckBox = new ECheckBox("循环播放直到停止(L)", false, 'L', this);
    /**
     * "播放CD乐曲"面板
     */
    private EPanel cdPanel = new EPanel("播放 CD 乐曲", dialogWidth, secondPanelHeight);
    /**
     * "开始"标签
     */
    private ELabel startLabel = new ELabel("开始");
    /**
     * "结束"标签
     */
    private ELabel endLabel = new ELabel("结束");
    /**
     * "磁道"起始
     */
    private ESpinner startSpinner = new ESpinner(1, 1, ButtonMetrics.FIELD_WIDTH);
    /**
     * "磁道"终点
     */
    private ESpinner endSpinner = new ESpinner(1, 1, ButtonMetrics.FIELD_WIDTH);
    /**
     * "文件cd乐曲"标签
     */
    private ELabel fileLabel = new ELabel("文件 [CD 乐曲]");
    /**
     * 对话框数据结构
     */
    private MediaOptions options;
    /**
     * 是否是新建音频
     */
    private boolean isNewOptions;
    /**
     * 新建时接收选项的对象
     */
    private MainControl owner;
    /**
     * CD乐曲的总的轨道数
     */
    private int trackCount;


    /**
     * With null options a fresh MediaOptions is built from the owner's main control, and owner is
     * kept so OK can pass the result on. With non-null options that object is edited in place and
     * owner is never stored, so it stays null. initComponents runs before init and show, so the
     * controls and their values exist when the dialog is sized and displayed.
     */
    public CdOptionsDialog(Frame parent, boolean modal, MainControl owner, MediaOptions options) {
        super(parent, modal);
        //初始化数据结构
        if (options == null) {
            this.options = new MediaOptions(owner.getMainControl());
            isNewOptions = true;
            this.owner = owner;
        } else {
            this.options = options;
            isNewOptions = false;
        }

        setTitle("CD 乐曲选项");
        initComponents();
        // init takes the static initState and returns its new value, so that state is carried from
        // one instance of this dialog to the next.
        initState = init(initState, dialogWidth, dialogHeight);
        show();
    }

    /**
     * 构造方法
     */
    public CdOptionsDialog(EDialog parent, boolean modal, MainControl owner, MediaOptions options) {
        // Works like the Frame constructor, except that the parent is another dialog and a new
        // MediaOptions is built with its no-argument constructor.
        super(parent, modal);
        //初始化数据结构
        if (options == null) {
            this.options = new MediaOptions();
            isNewOptions = true;
            this.owner = owner;
        } else {
            this.options = options;
            isNewOptions = false;
        }

        setTitle("CD 乐曲选项");
        initComponents();
        initState = init(initState, dialogWidth, dialogHeight);
        show();
    }


    /**
     * initComponents()<br>
     * 布局控件
     */
    private void initComponents() {
        //获取CD的总的轨道数
        trackCount = options.getTrackCount();
        //添加第一部分的控件
        playOptionsPanel.added(panel, 0, 0);
        loopCheckBox.added(playOptionsPanel, ButtonMetrics.EDGE_GAP, CommonMetrics.ITEM_SPACING);
        //添加第二部分的控件
        cdPanel.added(panel, 0, firstPanelHeight + CommonMetrics.HALF_BORDER);
        startLabel.added(cdPanel, ButtonMetrics.EDGE_GAP, CommonMetrics.ITEM_SPACING);
        // The end column starts one field width, one field gap and LINE_OFFSET to the right of the
        // start column, which matches the two-column layout that dialogWidth is built from.
        endLabel.added(cdPanel, ButtonMetrics.EDGE_GAP + ButtonMetrics.FIELD_GAP + ButtonMetrics.FIELD_WIDTH + CommonMetrics.LINE_OFFSET, CommonMetrics.ITEM_SPACING);
        startSpinner.added(cdPanel, ButtonMetrics.EDGE_GAP, CommonMetrics.ITEM_SPACING * 2, new ELabel("磁道(C):", 'c'), ButtonMetrics.FIELD_GAP, this);
        // The key listener goes on each spinner's editor, so keyTyped sees the characters typed
        // into the text field itself.
        startSpinner.getEditor().addKeyListener(this);
        endSpinner.added(cdPanel, ButtonMetrics.EDGE_GAP + ButtonMetrics.FIELD_GAP + ButtonMetrics.FIELD_WIDTH + CommonMetrics.LINE_OFFSET, CommonMetrics.ITEM_SPACING * 2, new ELabel("磁道(K):", 'k'), ButtonMetrics.FIELD_GAP, this);
        endSpinner.getEditor().addKeyListener(this);
        // With no tracks both spinners are held to the range 0..0; otherwise they run from 1 to
        // trackCount, for example 1..12 for a 12-track disc.
        if (trackCount == 0) {
            startSpinner.setLimit(0.0, trackCount, true, true, 0.0);
            endSpinner.setLimit(0.0, trackCount, true, true, 0.0);
        } else {
            startSpinner.setLimit(1.0, trackCount, true, true, 1.0);
            endSpinner.setLimit(1.0, trackCount, true, true, 1.0);
        }
        // The file label sits below both panels: its offset adds both panel heights plus two half
        // borders.
        fileLabel.added(panel, 0, firstPanelHeight + secondPanelHeight + 2 * CommonMetrics.HALF_BORDER);
        //添加确定按钮
        ok = new EButton("确定", panel, dialogWidth - 2 * CommonMetrics.TOOLBAR_BUTTON_SIZE - CommonMetrics.THIN_BORDER,
                dialogHeight - CommonMetrics.ICON_SIZE_SMALL, this);
        cancel = new EButton("取消", panel, dialogWidth - CommonMetrics.TOOLBAR_BUTTON_SIZE, dialogHeight - CommonMetrics.ICON_SIZE_SMALL, this);
        //注册事件监听
        loopCheckBox.addActionListener(this);
        // actionPerformed acts only when the source is ok, so events from the loop check box and
        // the cancel button change nothing there.
        ok.addActionListener(this);
        startSpinner.addChangeListener(this);
        endSpinner.addChangeListener(this);
        //装载数据
        loadValues();
    }

    /**
     * loadValues()<br>
     * 装载旧值
     */
    private void loadValues() {
        // A new entry defaults to the whole disc, 1..trackCount. With no tracks both spinners show
        // 0 and OK is disabled, so nothing can be inserted. An existing entry shows its stored
        // loop flag and track range.
        if (isNewOptions) {
            if (trackCount == 0) {
                startSpinner.setValue(0.0);
                endSpinner.setValue(0.0);
                ok.setEnabled(false);
            } else {
                startSpinner.setValue(1.0);
                endSpinner.setValue(trackCount);
            }
        } else {
            loopCheckBox.setSelected(options.isLoop());
            startSpinner.setValue(options.getStartTrack());
            endSpinner.setValue(options.getEndTrack());
        }
    }

    /**
     * actionPerformed(ActionEvent e)<br>
     * 响应用户操作
     */
    public void actionPerformed(ActionEvent e) {
        //按钮操作
        if (e.getSource() == ok) {
            // Values are parsed from the editor text rather than from the spinner model, so
            // whatever text is in the field is what gets checked. Each failed check resets a
            // value, moves focus and returns without closing, so the user must press OK again.
            float sValue = 0;
            float eValue = 0;
            try {
                sValue = Float.parseFloat(startSpinner.getEditor().getText());
            } catch (Exception e1) {
                //修改startSpinner中的值为默认值
                startSpinner.setValue(1.0);
                startSpinner.requestFocus();
                return;
            }
            try {
                eValue = Float.parseFloat(endSpinner.getEditor().getText());
            } catch (Exception e1) {
                //修改endSpinner中的值为默认值
                endSpinner.setValue(trackCount);
                endSpinner.requestFocus();
                return;
            }

            // Checks run in this order: start above trackCount, end above trackCount, end below
            // start, both zero, start below 1. For trackCount 10, start 7 and end 3, the third
            // check swaps them to 3 and 7 and returns.
            if (sValue > trackCount) {
                startSpinner.setValue(trackCount);
                startSpinner.requestFocus();
                return;
            }
            if (eValue > trackCount) {
                //修改endSpinner中的值为默认值
                endSpinner.setValue(trackCount);
                endSpinner.requestFocus();
                return;
            }
            if (eValue < sValue) {
                startSpinner.setValue(eValue);
                endSpinner.setValue(sValue);
                endSpinner.requestFocus();
                return;
            }
            // Both values at zero is reset to the full range 1..trackCount.
            if (sValue == 0 && eValue == 0) {
                startSpinner.setValue(1.0);
                endSpinner.setValue(trackCount);
                startSpinner.requestFocus();
                return;
            }
            // For example, start 0.5 with end 4 passes the earlier checks and lands here, so start
            // becomes 1.
            if (sValue < 1) {
                startSpinner.setValue(1.0);
                startSpinner.requestFocus();
                return;
            }
            // The dialog is closed before the options are written. The int casts drop fractions,
            // so a typed 3.7 is stored as track 3.
            close();
            options.setLoop(loopCheckBox.isSelected());
            options.setStartTrack((int) sValue);
            options.setEndTrack((int) eValue);
            // Only new options are handed to the owner; existing ones were already changed in
            // place by the setters above.
            if (isNewOptions) {
                owner.insertMedia(options);
            }
        }

    }

    /**
     * stateChanged(ChangeEvent e)<br>
     * 来自用户操作
     */
    public void stateChanged(ChangeEvent e) {
        // Keeps the range ordered as the user steps either spinner. A start that passes end is
        // pulled back to end, an end above trackCount is lowered to it, and an end below start is
        // raised to start. For example, with 8 tracks and end at 5, raising start to 6 sets it
        // back to 5.
        Object source = e.getSource();
        if (source == startSpinner) {
            // With no tracks, any change is forced back to 0.
            if (trackCount == 0) {
                startSpinner.setValue(0.0);
            } else {
                if (startSpinner.getValue() > endSpinner.getValue()) {
                    startSpinner.setValue(endSpinner.getValue());
                }
            }
        } else if (source == endSpinner) {
            if (trackCount == 0) {
                endSpinner.setValue(0.0);
            } else {
                if (endSpinner.getValue() > trackCount) {
                    endSpinner.setValue(trackCount);
                }
                if (endSpinner.getValue() < startSpinner.getValue()) {
                    endSpinner.setValue(startSpinner.getValue());
                }
            }
        }
    }

    /**
     * keyTyped(KeyEvent e)<br>
     * 只接受数字和少数控制字符, 其余字符响铃并丢弃
     */
    public void keyTyped(KeyEvent e) {
        char temp = e.getKeyChar();
        // Only digits, backspace, apostrophe, percent and newline pass. Any other character beeps
        // and is consumed, so the editor never receives it.
        if ((temp < '0' || temp > '9') && temp != '\b' && temp != '\'' && temp != '%' && temp != '\n') {
            Toolkit.getDefaultToolkit().beep();
            e.consume();
        }
    }

    /**
     * Needed to satisfy KeyListener; releases and presses are ignored.
     */
    public void keyReleased(KeyEvent e) {

    }

    public void keyPressed(KeyEvent e) {

    }
}
