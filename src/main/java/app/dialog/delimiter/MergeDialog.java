/*
 * Builds and shows a dialog that lets the user choose which merge records go to a new document, a
 * printer or email; `target` 0, 1 or 2 selects the mode. The constructor sets the title, lays out
 * the controls and shows the dialog. On OK, `actionPerformed` validates the radio choice and the
 * From/To fields and encodes the choice into `pageRange`. It hands that array to
 * `MainControl.perform` with command 120 or 121; for email it instead passes a list holding
 * `pageRange` and two combo indices, with command 122. The static fields `lastSelection`,
 * `lastFrom` and `lastTo` carry the previous choice from one dialog instance to the next.
 */
package app.dialog.delimiter;

import emo.commonkit.DlgUtility;
import emo.ebeans.EBeanUtilities;
import emo.ebeans.EButton;
import emo.ebeans.EButtonGroup;
import emo.ebeans.EButtonGroupListener;
import emo.ebeans.EComboBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.ERadioButton;
import emo.ebeans.ETextField;
import emo.ebeans.UIConstants;
import emo.system.AppContext2;
import emo.system.MessageBox;

import app.editor.toolbar.DocSession;
import app.editor.toolbar.DocumentAccess;
import app.editor.toolbar.ValidationEvent;
import app.ribbon.shape.PrintPanel;
import app.ui.CommonMetrics;

import app.merge.data.record.MergeData;
import app.core.model.control.Configurable;
import app.core.main.control.MainControl;
import app.document.model.core.DocumentCore;

import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;

import javax.swing.JSeparator;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MergeDialog extends EDialog implements ActionListener, ChangeListener, Configurable, EButtonGroupListener, KeyListener {

    // 对话框布局ID
    private static int layoutId;

    // 应用程序环境对象
    private AppContext2 context;

    // 主控制器
    private MainControl callback;

    // 此对话框用来区分是"合并到新文档"(0)、"合并到打印机"(1) 还是 "合并到电子邮件"(2)
    private int target;

    // 对话框宽度
    private int dialogWidth;

    // "全部"单选按钮
    private ERadioButton allRadio;

    // "当前记录"单选按钮
    private ERadioButton currentRadio;

    // "从"单选按钮
    private ERadioButton fromRadio;

    // "全部"、"当前记录"、"从"单选按钮组
    private EButtonGroup radioGroup;

    // "从"后面的文本输入框
    private ETextField fromField;

    // "到"后面的文本输入框
    private ETextField toField;

    // "收件人"后面的下拉列表框
    private EComboBox recipientBox;

    // "附件格式"后面的下拉列表框
    private EComboBox formatBox;

    // "收件人"标签
    private ELabel recipientLabel;

    // "附件格式"标签
    private ELabel formatLabel;

    // 从"从"到"到"的页数范围
    private int[] pageRange = new int[2];

    // 上次输入的起始页数
    private static int lastFrom;

    // 上次输入的终止页数
    private static int lastTo;

    // "从"输入值
    private int fromPage;

    // "到"输入值
    private int toPage;

    // 最小页
    private int minPage = 1;

    // 最大页，默认整型最大值
    private int maxPage = Integer.MAX_VALUE;

    // 保存合并到电子邮件的"收件人"和"附件格式"的选项索引
    private ArrayList results = new ArrayList(3);

    // 被选中的单选按钮索引：0：全部；1：当前记录；2：从开始到结束
    private static int lastSelection = 0;

    /**
     * 构造函数
     * @param context AppContext2应用程序环境类
     * @param parent 父框架
     * @param modal 是否模式对话框
     * @param target 此对话框用来区分是"合并到新文档"、"合并到打印机"还是 "合并到电子邮件"
     * @param callback 主控制器
     */
    public MergeDialog(AppContext2 context, Frame parent, boolean modal, int target, MainControl callback) {
        // Fields are assigned before `showDialog` because `buildControls` reads `target` and
        // `context`. Any `target` other than 0 or 1 leaves the title unset, and `buildControls`
        // then takes the email branch.
        super(parent, modal);
        this.context = context;
        this.target = target;
        this.callback = callback;
        if (target == 0) {
            setTitle("合并到新文档");
        } else if (target == 1) {
            setTitle("合并到打印机");
        } else if (target == 2) {
            setTitle("合并到电子邮件");
        }
        // The dialog is built and shown inside the constructor, so every control exists before the
        // caller holds the instance.
        showDialog();
    }

    @Override
    protected void extraAction() {
        // Detaches the four listeners that `buildControls` added and drops the range array and
        // text fields; after this, `getPageRange` returns null.
        ok.removeActionListener(this);
        allRadio.removeChangeListener(this);
        fromField.removeKeyListener(this);
        toField.removeKeyListener(this);

        pageRange = null;
        fromField = null;
        toField = null;
    }

    /**
     * 显示对话框
     */
    private void showDialog() {
        buildControls();
        show();
    }

    /**
     * 创建控件
     */
    private void buildControls() {
        FontMetrics fm = getFontMetrics(UIConstants.FONT);
        int startPos = 0;// 记录每加一控件或一组控件之后上一个坐标的y值
        int fromLength = UIConstants.DPIAdjust(60);// "从"后面文本输入框的宽度
        // The base width fits one row of range controls: two text fields of `fromLength`, the From
        // and To labels, and the spacing between them.
        dialogWidth = 4 * CommonMetrics.LINE_OFFSET + CommonMetrics.ROW_SPACING_A + fm.stringWidth("从(F):") + fm.stringWidth("到(T):") + 2 * fromLength;

        // `startPos` accumulates the y coordinate as rows are added. Each branch adds a titled
        // separator row; the email branch also adds the recipient and format rows and a second
        // heading.
        if (target == 0) { // 合并到新文档
            ELabel l1 = new ELabel("合并记录");
            l1.added(panel, 0, startPos);
            int g1x1 = fm.stringWidth("合并记录") + CommonMetrics.LINE_OFFSET;
            JSeparator separator = new JSeparator();
            separator.setForeground(UIConstants.C2019_BUTTON_NORMAL_BORDER);
            EBeanUtilities.added(separator, panel, g1x1, startPos + CommonMetrics.GROUP_SPACING, dialogWidth - g1x1, CommonMetrics.ITEM_SPACING);
        } else if (target == 1) { // 合并到打印机
            ELabel l1 = new ELabel("打印记录");
            l1.added(panel, 0, startPos);
            int g1x1 = fm.stringWidth("打印记录") + CommonMetrics.LINE_OFFSET;
            JSeparator separator = new JSeparator();
            separator.setForeground(UIConstants.C2019_BUTTON_NORMAL_BORDER);
            EBeanUtilities.added(separator, panel, g1x1, startPos + CommonMetrics.GROUP_SPACING, dialogWidth - g1x1, CommonMetrics.ITEM_SPACING);
        } else { // 合并到电子邮件
            // 邮件的"收件人"和"附件格式"的名词、字符串的最大长度
            int labelLength = Math.max(fm.stringWidth("收件人(O):"), fm.stringWidth("附件格式(M):"));
            // In email mode the dialog is widened so the longest attachment-format name fits
            // beside the label column.
            dialogWidth = Math.max(dialogWidth, fm.stringWidth("示例套件格式和 Microsoft Office格式") + labelLength + 3 * CommonMetrics.LINE_OFFSET);

            ELabel l = new ELabel("邮件选项");// 第一组记录的名称
            l.added(panel, 0, startPos);
            int g1x = fm.stringWidth("邮件选项") + CommonMetrics.LINE_OFFSET;
            JSeparator separator = new JSeparator();
            separator.setForeground(UIConstants.C2019_BUTTON_NORMAL_BORDER);
            EBeanUtilities.added(separator, panel, g1x, startPos + CommonMetrics.GROUP_SPACING, dialogWidth - g1x, CommonMetrics.ITEM_SPACING);

            startPos += CommonMetrics.ITEM_SPACING;
            DocSession docSession = DocumentAccess.getDocSession(context);
            // Without a session or a recipient list the method returns here, so none of the
            // controls below are built.
            if (docSession == null) {
                return;
            }

            // Component 8 of the document core is cast to `MergeData`; `actionPerformed` reads the
            // same index.
            MergeData mergeData = (MergeData) docSession.getCore().getComponent(8);

            ArrayList recipientList = mergeData.getRecipients();
            if (recipientList == null) {
                return;
            }
            String[] recipients = (String[]) recipientList.toArray(new String[recipientList.size()]);// 接收者

            recipientLabel = new ELabel("收件人(O):", 'O');// "收件人"标签
            // The combo takes the width left after the label column and two offsets. The format
            // combo reuses this width so both rows line up.
            recipientBox = new EComboBox(recipients, dialogWidth - labelLength - 2 * CommonMetrics.LINE_OFFSET);// "收件人"一排的下拉列表的宽度
            recipientBox.added(panel, CommonMetrics.LINE_OFFSET, startPos, recipientLabel, labelLength, this);

            startPos += CommonMetrics.ITEM_SPACING + CommonMetrics.HALF_BORDER;
            // "附件格式"一排的下拉列表框
            String[] formats = new String[] {
                    "示例套件格式(*.eio)",
                    "Microsoft Office格式",
                    "示例套件格式和 Microsoft Office格式",
                    "Adobe PDF 格式(*.pdf)"
                    };
            formatLabel = new ELabel("附件格式(M):", 'M');
            formatBox = new EComboBox(formats, recipientBox.getWidth());
            formatBox.added(panel, CommonMetrics.LINE_OFFSET, startPos, formatLabel, labelLength, this);

            startPos += CommonMetrics.ITEM_SPACING + CommonMetrics.LINE_OFFSET;
            ELabel drsceJLabel = new ELabel("发送记录");// 第二组记录的名称
            drsceJLabel.added(panel, 0, startPos);
            int drsceX = fm.stringWidth("发送记录") + CommonMetrics.LINE_OFFSET;
            JSeparator drsepJSeparator = new JSeparator();
            drsepJSeparator.setForeground(UIConstants.C2019_BUTTON_NORMAL_BORDER);
            EBeanUtilities.added(drsepJSeparator, panel, drsceX, startPos + CommonMetrics.GROUP_SPACING, dialogWidth - drsceX, CommonMetrics.ITEM_SPACING);
        }

        startPos += CommonMetrics.ITEM_SPACING;
        allRadio = new ERadioButton("全部(A)", true, 'A');// "全部"单选按钮
        allRadio.added(panel, CommonMetrics.LINE_OFFSET, startPos);

        startPos += CommonMetrics.ROW_SPACING_A;
        currentRadio = new ERadioButton("当前记录(E)", false, 'E');// "当前记录"单选按钮
        currentRadio.added(panel, CommonMetrics.LINE_OFFSET, startPos);

        startPos += CommonMetrics.ROW_SPACING_A;
        fromRadio = new ERadioButton("从(F):", false, 'F');// "从"单选按钮
        fromRadio.added(panel, CommonMetrics.LINE_OFFSET, startPos);

        radioGroup = new EButtonGroup(new ERadioButton[] {allRadio, currentRadio, fromRadio}, this, this);
        // 设置初始化选项
        if (lastSelection == 0 || lastSelection == 1) {
            // Only 0 (All) or 1 (Current) is restored from `lastSelection`. From (index 2) is
            // restored below, and only when a stored start value exists.
            radioGroup.setSelectIndex(lastSelection);
        }

        // 初始化"从"后面的文本框
        if (lastFrom > 0) {
            radioGroup.setSelectIndex(2);
            fromField = new ETextField(String.valueOf(lastFrom), fromLength);
        } else {
            fromField = new ETextField("", fromLength);
        }
        // `actionPerformed` parses the text as a long, so a ten-digit value above
        // `Integer.MAX_VALUE` gets the range message instead of overflowing.
        fromField.setLimit(10);
        fromField.added(panel, 2 * CommonMetrics.LINE_OFFSET + CommonMetrics.ROW_SPACING_A + fm.stringWidth("从(F):"), startPos);

        if (lastTo > 0) {
            toField = new ETextField(String.valueOf(lastTo), fromLength);
        } else {
            toField = new ETextField("", fromLength);
        }
        toField.setLimit(10);
        // "从"的文本框后面的"到"起始坐标和长度
        int tox = fromField.getX() + fromLength + CommonMetrics.LINE_OFFSET;
        ELabel toFieldLabel = new ELabel("到(T):", 'T');// "到"标签
        toField.added(panel, tox, startPos, toFieldLabel, fm.stringWidth("到(T):") + CommonMetrics.LINE_OFFSET, this);

        startPos += CommonMetrics.ROW_SPACING_A + CommonMetrics.HALF_BORDER;
        // 添加对话框的确定、取消按钮
        ok = new EButton("确定", panel, dialogWidth - 2 * CommonMetrics.TOOLBAR_BUTTON_SIZE - CommonMetrics.THIN_BORDER - 0, startPos, this);
        cancel = new EButton("取消", panel, dialogWidth - CommonMetrics.TOOLBAR_BUTTON_SIZE, startPos, this);

        // These four listeners are exactly the ones `extraAction` removes, so any listener added
        // here must also be removed there.
        fromField.addKeyListener(this);
        toField.addKeyListener(this);
        allRadio.addChangeListener(this);
        ok.addActionListener(this);

        startPos += CommonMetrics.ITEM_SPACING + CommonMetrics.MIN_BORDER;
        // `init` receives the previous `layoutId` with the computed size, and its result is kept
        // in the static field for later instances.
        layoutId = init(layoutId, dialogWidth, startPos);
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        Object obj = event.getSource();
        PrintPanel printPanel = (PrintPanel) context.getActivePanel();
        DocumentCore core = printPanel.getSession().getCore();
        // `lastSelection` is saved for every action event this dialog receives, before the source
        // is checked for OK.
        lastSelection = radioGroup.getSelectIndex();
        MergeData pro = (MergeData) core.getComponent(8);
        if (obj == ok) {
            // `pageRange[0]` encodes the choice: -1 means all records and -2 means the current
            // record. Otherwise the array holds the validated from and to values.
            if (radioGroup.getSelectIndex() == 0) {
                pageRange[0] = -1;
            } else if (radioGroup.getSelectIndex() == 1) {
                pageRange[0] = -2;
            } else {
                int pageCount = pro.getRecordCount();
                String fromString = fromField.getText().trim();
                String toString = toField.getText().trim();
                String rangstr = DlgUtility.getRangeText(minPage, maxPage);

                // Each failed check shows a message, focuses the offending field and returns with
                // the dialog still open. From is checked fully before To.
                if (fromString.length() < 1) {
                    MessageBox.showMessageWithArgs("w10275", rangstr, "");
                    fromField.requestFocus();
                    return;
                }
                // 解析"从"的输入值
                long fromL = 0;
                try {
                    // A non-numeric entry such as "abc" lands here with message w10996. A negative
                    // entry such as -5 parses and is then rejected by the `minPage` check.
                    fromL = Long.parseLong(fromString);
                } catch (Exception e) {
                    MessageBox.showMessage("w10996");
                    fromField.requestFocus();
                    return;
                }
                if (fromL > Integer.MAX_VALUE) { // "从"的输入范围超出整型范围
                    MessageBox.showMessageWithArgs("w10275", rangstr, "");
                    fromField.requestFocus();
                    return;
                }
                fromPage = (int) fromL;
                if (fromPage < minPage || fromPage > maxPage) {
                    MessageBox.showMessageWithArgs("w10275", rangstr, "");
                    fromField.requestFocus();
                    return;
                }

                if (toString.length() < 1) {
                    MessageBox.showMessageWithArgs("w10275", rangstr, "");
                    toField.requestFocus();
                    return;
                }
                long toL = 0;
                try {
                    toL = Long.parseLong(toString);
                } catch (Exception e) {
                    MessageBox.showMessage("w10996");
                    toField.requestFocus();
                    return;
                }
                if (toL > Integer.MAX_VALUE) {
                    MessageBox.showMessageWithArgs("w10275", rangstr, "");
                    toField.requestFocus();
                    return;
                }
                toPage = (int) toL;
                if (toPage < minPage || toPage > maxPage) {
                    MessageBox.showMessageWithArgs("w10275", rangstr, "");
                    toField.requestFocus();
                    return;
                }
                // 验证范围页数的合法性
                if (fromPage > pageCount && toPage > pageCount) {
                    MessageBox.showMessage("w11587");
                    return;
                }
                // 保存用户输入的值，必要时交换起止页
                lastFrom = fromPage;
                lastTo = toPage;
                // The ends are swapped when from exceeds to, or when from is past the count and to
                // is below it. With 10 records, 12..5 becomes 5..12 and 7..3 becomes 3..7. The
                // ordered values stay in the statics for the next dialog.
                if ((lastFrom > pageCount && lastTo < pageCount) || lastFrom > lastTo) {
                    int temp = lastFrom;
                    lastFrom = lastTo;
                    lastTo = temp;
                }
                // 保存输入的范围页数
                pageRange[0] = lastFrom;
                pageRange[1] = lastTo;
            }
            if (target == 2) { // 合并到电子邮件
                // For email, `results` holds the range array followed by the recipient index and
                // the format index.
                results.add(pageRange);
                results.add(recipientBox.getSelectedIndex()); // 保存"收件人"选择的索引
                results.add(formatBox.getSelectedIndex()); // 保存"附件格式"选择的索引
            }

            if (callback != null) { // 合并
                // This empty-record check runs only after the range has been validated. A null
                // records array skips it and goes on to `perform`.
                if (pro.getRecords() != null && pro.getRecords().length < 1) { // 无数据;
                    MessageBox.showMessage("w11587");
                    close();
                    return;
                }
                if (target == 0) { // 合并到新文档
                    // The command number is chosen by `target`. Email passes the `results` list
                    // instead of the array.
                    callback.perform(pageRange, 120, 0);
                } else if (target == 1) { // 合并到打印机
                    callback.perform(pageRange, 121, 0);
                } else if (target == 2) { // 合并到电子邮件; 保存"合并到电子邮件"对话框中的"收件人"、"附件格式"的选择索引
                    callback.perform(results, 122, 0);
                }
            }
            // The dialog closes after OK even when `callback` is null.
            close();
        }
    }

    @Override
    public void onEvent(ValidationEvent event) {
        // 此对话框不处理该事件
    }

    /**
     * 获得范围页的整型数组
     */
    public int[] getPageRange() {
        // Returns the live array, which is filled only after a successful OK and is null after
        // `extraAction`.
        return pageRange;
    }

    /**
     * 监听单选组件状态
     */
    @Override
    public void stateChanged(ChangeEvent event) {
        // This listener is registered only on `allRadio`. It moves focus to the From field when
        // the group's selection is From.
        if (radioGroup.getSelectIndex() == 2) {
            fromField.requestFocus();
        }
    }

    /**
     * 实现EButtonGroupListener接口监听单选组件状态
     */
    @Override
    public void selected(EButtonGroup source, int index) {
        // Choosing All or Current clears both fields and the stored statics, so the next dialog
        // opens with no range.
        if (radioGroup.getSelectIndex() != 2) {
            toField.setText("");
            fromField.setText("");
            lastFrom = 0;
            lastTo = 0;
        }
    }

    @Override
    public void keyPressed(KeyEvent event) {

    }

    @Override
    public void keyReleased(KeyEvent event) {

    }

    @Override
    public void keyTyped(KeyEvent event) {
        // Only the two range fields carry this key listener, so typing into either one switches
        // the selection to From.
        radioGroup.setSelectIndex(2);
    }
}
