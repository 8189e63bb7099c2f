/*
 * Builds a modal cell-format dialog whose tabs depend on formatType, and on OK checks any custom
 * number format before applying the settings. initialize reads the book's current format from
 * FormatService into formatSettings, which every tab panel receives and edits. The number and
 * alignment panels load lazily on first display through stateChanged and loadCurrentTab. The
 * static lastTabIndex tracks the shown tab and carries it into the next dialog. applyFormat
 * commits the number panel and hands formatSettings to the callback or the service.
 */
package emo.ss.dialog.format;

import emo.commonkit.FormatEnvironment;
import emo.commonkit.ReflectUtil;
import emo.commonkit.numfmt.FormatCode;
import emo.commonkit.numfmt.FormatLock;
import emo.commonkit.numfmt.FormatSymbols;
import emo.doors.Document2;
import emo.ebeans.EBeanUtilities;
import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ETabbedPane;
import emo.ss.dialog.format.LayoutConstants.CommonMetrics;
import emo.system.MessageBox;

import app.format.CellFormat;
import app.core.model.AuthorInfo;
import engine.sheet.model.FormatService;
import engine.sheet.model.NumberFormatPanel;
import app.core.main.control.MainControl;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 单元格-格式对话框
 *
 */
public class CellFormatDialog extends EDialog implements ActionListener, ChangeListener {
    /**
     * 上次对话框的位置
     */
    private static int savedBounds = 0;
    /**
     * 上次选中的Tab页
     */
    private static int lastTabIndex = 0;
    /**
     * 当前Document对象
     */
    private Document2 document;
    /**
     * 格式化处理服务对象
     */
    private FormatService formatService;
    /**
     * 格式 属性
     */
    private CellFormat formatSettings;
    /**
     * 格式化类型
     */
    private int formatType;
    /**
     * 应用样式类型
     */
    private int[] selectionIndexes;
    /**
     * 数字Tab页
     */
    private NumberFormatPanel numberTab;
    /**
     * 对齐Tab页
     */
    private PageMetrics alignTab;
    /**
     * 保护Tab页
     */
    private ProtectionPanel protectTab;
    /**
     * 多分页对象
     */
    private ETabbedPane tabbedPane;
    /**
     * 是否加载数字Tab
     */
    private boolean is_NUMBER = false;
    /**
     * 是否加载对齐Tab
     */
    private boolean is_ALIGN = false;
    /**
     * 初始化的Tab页
     */
    private int initialTab = -1;

    /**
     * When non-null, applyFormat passes formatSettings to notifyFormat instead of applying them
     * through formatService; constructors without a callback leave it null.
     */
    private MainControl callback;

    /**
     * 返回标识
     */
    private int result;

    /**
     * 构造函数，设置布局和大小
     *
     * @param frame
     * @param document
     * @param formatService
     * @param formatType
     */
    public CellFormatDialog(Frame frame, Document2 document, FormatService formatService, int formatType, int[] selectionIndexes, MainControl callback) {
        // selectionIndexes must be set before initialize because createTabs passes it to the
        // number panel for types 8 and 9; callback is read only later, in applyFormat.
        super(frame, true);
        this.selectionIndexes = selectionIndexes;
        initialize(document, formatService, formatType, false);
        this.callback = callback;
    }

    public CellFormatDialog(Frame frame, Document2 document, FormatService formatService, int formatType, int[] selectionIndexes) {
        this(frame, document, formatService, formatType, selectionIndexes, null);
    }

    public CellFormatDialog(EDialog frame, Document2 document, FormatService formatService, int formatType, int[] selectionIndexes, MainControl callback) {
        super(frame, true);
        this.selectionIndexes = selectionIndexes;
        initialize(document, formatService, formatType, false);
        this.callback = callback;
    }

    public CellFormatDialog(EDialog frame, Document2 document, FormatService formatService, int formatType, int[] selectionIndexes) {
        this(frame, document, formatService, formatType, selectionIndexes, null);
    }

    public CellFormatDialog(Frame frame, Document2 document, FormatService formatService, int formatType, int initialTab) {
        super(frame, true);
        // initialTab must be set before initialize, since createTabs reads it to choose the
        // starting tab.
        this.initialTab = initialTab;
        initialize(document, formatService, formatType, false);
    }

    public CellFormatDialog(Frame frame, Document2 document, FormatService formatService, int formatType) {
        super(frame, true);
        initialize(document, formatService, formatType, false);
    }

    /**
     * 构造函数，设置布局和大小
     *
     * @param frame
     * @param document
     * @param formatService
     * @param formatType
     */
    public CellFormatDialog(Dialog frame, Document2 document, FormatService formatService, int formatType) {
        super(frame, true);
        initialize(document, formatService, formatType, false);
    }

    /**
     * 构造函数，设置布局和大小
     *
     * @param frame
     * @param document
     * @param formatService
     * @param formatType
     * @param forPageMetrics
     */
    public CellFormatDialog(Dialog frame, Document2 document, FormatService formatService, int formatType, boolean forPageMetrics) {
        super(frame, true);
        initialize(document, formatService, formatType, forPageMetrics);
    }

    /**
     * 初始化对话框
     *
     * @param document
     * @param formatService
     * @param formatType
     * @param forPageMetrics 为true时标题为查找，否则为替换
     */
    private void initialize(Document2 document, FormatService formatService, int formatType, boolean forPageMetrics) {
        this.document = document;
        // Type 3 prefixes the title with one of two strings chosen by forPageMetrics; every other
        // type gets the plain title.
        if (formatType == 3) {
            setTitle(((forPageMetrics ? "\u67e5\u627e" : "\u66ff\u6362")).concat("\u5355\u5143\u683c\u683c\u5f0f"));
        } else {
            setTitle("\u5355\u5143\u683c\u683c\u5f0f");
        }
        this.formatService = formatService;
        this.formatType = formatType;
        // Fetched once and shared by every tab panel, so edits in any tab land in the object
        // applyFormat hands on.
        formatSettings = formatService.getFormat(document.getBook());
        createTabs();
        createButtons();
        // init takes the position kept from the previous dialog and returns the one to keep, so
        // the next instance opens where this one was.
        savedBounds = init(savedBounds, LayoutConstants.DialogSizes.FormatDialog.WIDTH, LayoutConstants.DialogSizes.FormatDialog.HEIGHT);
    }

    /**
     * 创建分页面板
     */
    private void createTabs() {
        // Resetting to -1 makes the next selection-change event see a different index, so
        // stateChanged records and loads the selected tab.
        int previousTab = lastTabIndex;
        lastTabIndex = -1;
        tabbedPane = new ETabbedPane();
        tabbedPane.addChangeListener(this);
        // Type 0 leaves is_NUMBER false so the number panel loads lazily; types 8 and 9 also pass
        // formatType and selectionIndexes, any other type passes formatType, and those count the
        // number tab as loaded.
        if (formatType == 0) {
            numberTab = (NumberFormatPanel) ReflectUtil.newInstance("emo.ss.dialog.format.l", this, document.getSheet(), formatSettings);
        } else if (formatType == 8 || formatType == 9) {
            numberTab = (NumberFormatPanel) ReflectUtil.newInstance("emo.ss.dialog.format.l", this, document.getSheet(), formatSettings, formatType, selectionIndexes);
            is_NUMBER = true;
        } else {
            numberTab = (NumberFormatPanel) ReflectUtil.newInstance("emo.ss.dialog.format.l", this, document.getSheet(), formatSettings, formatType);
            is_NUMBER = true;
        }

        ((JPanel) numberTab).setOpaque(false);
        tabbedPane.addTab("\u6570\u5b57", (JPanel) numberTab);
        // Only these five types get the alignment and protection tabs and the tab restore; any
        // other type has just the number tab.
        if (formatType == 0 || formatType == 1 || formatType == 3 || formatType == 4 || formatType == 5) {
            alignTab = new PageMetrics(document.getBook(), this,formatSettings, formatType);
            tabbedPane.addTab("\u5bf9\u9f50", alignTab);

            AuthorInfo protectionInfo = document.getSheet().getProtection();
            // The protection tab is skipped when the sheet is protected and bit value 4 of its
            // flags is set, so there may be two tabs or three.
            if (!protectionInfo.isProtected() || (protectionInfo.getProtectionFlags() & 4) == 0) {
                protectTab = new ProtectionPanel(this, document.getSheet(), formatSettings);
                tabbedPane.addTab("\u4fdd\u62a4", protectTab);
            }
            // Falls back to 0 when the saved tab no longer exists, e.g. previousTab 2 with two
            // tabs; loadCurrentTab also runs directly in case the selection did not change and no
            // event fired.
            tabbedPane.setSelectedIndex(previousTab >= tabbedPane.getTabCount() ? 0 : previousTab);
            loadCurrentTab();
        }

        if (initialTab == 0 && numberTab != null) {
            tabbedPane.setSelectedComponent((JPanel) numberTab);
        } else if (initialTab == 1 && alignTab != null) {
            tabbedPane.setSelectedComponent(alignTab);
        } else if (initialTab == 2 && protectTab != null) {
            tabbedPane.setSelectedComponent(protectTab);
        }
        EBeanUtilities.added(tabbedPane, panel, 0, 0, LayoutConstants.DialogSizes.FormatDialog.WIDTH, LayoutConstants.DialogSizes.FormatDialog.TAB_HEIGHT + 8);
    }

    /**
     * 创建按钮
     */
    private void createButtons() {
        // ok sits two button widths plus a thin border left of the right edge, cancel one button
        // width; both are fields inherited from EDialog.
        ok = new EButton("\u786e\u5b9a", panel, LayoutConstants.DialogSizes.FormatDialog.WIDTH - CommonMetrics.TOOLBAR_BUTTON_SIZE * 2 - CommonMetrics.THIN_BORDER, LayoutConstants.DialogSizes.FormatDialog.BUTTON_Y, this);
        ok.addActionListener(this);
        cancel = new EButton("\u53d6\u6d88", panel, LayoutConstants.DialogSizes.FormatDialog.WIDTH - CommonMetrics.TOOLBAR_BUTTON_SIZE, LayoutConstants.DialogSizes.FormatDialog.BUTTON_Y, this);
    }

    private void loadNumberTab() {
        is_NUMBER = true;
        numberTab.load();
    }

    private void loadAlignTab() {
        is_ALIGN = true;
        alignTab.load();
    }

    private void applyFormat() {
        if (FormatLock.active) {
            return;
        }
        // The dialog closes before the number panel is read; the format is applied only after it
        // is gone.
        result = 1;
        super.setDialogResult(-1);
        close();
        // Order matters: category first, applyCustomFormat for category 11, then commit, and only
        // then getFormat, so the committed format string is the one applied.
        formatSettings.setFormatCategory(numberTab.getCategory());
        // 输入自定义格式时
        if (numberTab.getCategory() == 11) {
            NumberFormatPanel number = numberTab;
            number.applyCustomFormat();
        }
        numberTab.commit(); // 数字
        formatSettings.setFormatValue(numberTab.getFormat());

        if (callback != null) {
            callback.notifyFormat(formatSettings, 113, 0);
        } else {
            formatService.applyFormat(document.getBook(), formatSettings);
        }
    }

    public void actionPerformed(ActionEvent event) {
        Object object = event.getSource();
        // Validation runs before the event source is checked; any failure shows message w10846 and
        // returns, so applyFormat is not reached and the dialog stays open.
        if (numberTab.getCategory() == 11) {
            FormatCode formatCode = new FormatCode();
            boolean zone = document.getBook().getOptions().isOptionSet(document);
            // 自定义格式
            String formatString = numberTab.getCustomFormatField().getText();
            int length = formatString.length();
            int cacheIndex = 0;
            int counter = 0;
            int start = 0;
            if (formatString == null || (formatString != null && formatString.length() == 0)) {
                formatString = "General";
            }
            if (!FormatCode.isOutsideQuotes(formatString, formatString.length())) {
                MessageBox.showMessage("w10846");
                return;
            }
            // 按分号拆分各段并逐段校验，最多四段
            for (int index = 0; index < length; index++) {
                // Semicolons for which isOutsideQuotes is false stay inside the current section.
                if (formatString.charAt(index) == ';') {
                    if (!FormatCode.isOutsideQuotes(formatString, index)) {
                        continue;
                    }
                    if (counter > 3) {
                        MessageBox.showMessage("w10846");
                        return;
                    }
                    // Sections are parsed with 0.00 and the default symbols only to test hasError.
                    formatCode.parse(formatString.substring(cacheIndex, index), 0.00, FormatSymbols.getDefault(), FormatEnvironment.current(), 0, zone, 0, false, 0);
                    if (formatCode.hasError()) {
                        MessageBox.showMessage("w10846");
                        return;
                    }
                    cacheIndex = index + 1;
                    counter++;
                }
            }
            // counter counts separators already parsed: "a;b;c;d" ends at 3 and passes, while
            // "a;b;c;d;e" reaches 4 and is rejected here, allowing at most four sections.
            if (counter > 3) {
                MessageBox.showMessage("w10846");
                return;
            }
            // Text after the last separator is parsed only when non-empty, so a trailing semicolon
            // as in "0;" is accepted.
            String section = formatString.substring(cacheIndex);
            if (section != null && section.length() > 0) {
                formatCode.parse(section, 0.00, FormatSymbols.getDefault(), FormatEnvironment.current(), 0, zone, 0, false, 0);
                if (formatCode.hasError()) {
                    MessageBox.showMessage("w10846");
                    return;
                }
            }
        }
        if (object == ok) {
            applyFormat();
        }
    }

    @Override
    protected void extraAction() {
        // Releases the alignment panel and drops the reference; alignTab ends up null even if it
        // was never created.
        if (alignTab != null) {
            alignTab.release();
        }
        alignTab = null;
    }

    public void stateChanged(ChangeEvent event) {
        // Only an actual index change loads a panel, and the stored static index is what the next
        // dialog reopens.
        if (tabbedPane.getSelectedIndex() != lastTabIndex) {
            lastTabIndex = tabbedPane.getSelectedIndex();
            loadCurrentTab();
        }
    }

    private void loadCurrentTab() {
        // Index 0 is the number tab and 1 the alignment tab in every layout that has it; the
        // protection tab has no lazy load, and the is_ flags stop a second load.
        if (lastTabIndex == 0x0000 && is_NUMBER == false) {
            loadNumberTab();
        } else if (lastTabIndex == 0x0001 && is_ALIGN == false) {
            loadAlignTab();
        }
    }

    public int getResult() {
        // 1 once OK passed validation and applied the format; otherwise the default 0.
        return result;
    }

}
