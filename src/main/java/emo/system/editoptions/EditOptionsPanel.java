/*
 * Builds and runs the edit page of the options dialog. It lays out grouped check boxes, two combo
 * boxes and a font replacement button, takes a snapshot of the current settings, and writes back
 * only the options the user changed. loadSettings reads application options from DocumentSettings.
 * When a document session exists, it also reads compatibility flags through the document's
 * property reader. Those snapshot fields seed the controls when initComponents and the layout
 * helpers create them. saveSettings compares each control with its snapshot and writes changes to
 * DocumentSettings, logging them through SettingsLogger while the context reports open. It gathers
 * document property changes into one StyleAttrs that is applied once.
 */
package emo.system.editoptions;

import emo.commonkit.font.EFontMetrics;
import emo.commonkit.font.FontReplacement;
import emo.commonkit.font.FontUtility;
import emo.doors.settings.DocumentSettings;
import emo.ebeans.EButton;
import emo.ebeans.ECheckBox;
import emo.ebeans.EComboBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.UIConstants;
import emo.system.AppContext2;
import emo.system.MessageBox;
import emo.system.options.FileOptionsPanel;

import app.editor.props.DocPropertyReader;
import app.text.model.StyleAttrs;
import app.editor.toolbar.DocSession;
import app.editor.toolbar.DocumentAccess;
import core.macro.recorder.settings.SettingsLogger;
import app.attr.DocAttrs;
import app.document.model.core.DocumentCore;
import app.slideshow.dialog.FontReplaceDialog;
import app.view.paste.ImagePasteModes;
import app.widget.renderer.StationeryCellRenderer;
import app.ui.CommonMetrics;
import ui.layout.DialogSizes;

import java.awt.FontMetrics;
import java.awt.event.ActionEvent;

/**
 * 选项对话框中的编辑选项页。
 */
public class EditOptionsPanel extends FileOptionsPanel {
    /** “键入内容时替换所选文字”复选框。 */
    private ECheckBox replaceSelectedText;

    /** “允许拖放式文本编辑”复选框。 */
    private ECheckBox allowDragDrop;

    /** “插入“自选图形”时自动创建绘图画布”复选框。 */
    private ECheckBox autoCreateCanvas;

    /** “鼠标双击选定中文时，中文进行分词选取”复选框 */
    private ECheckBox doubleClickSegment;

    /** “复制时带格式”复选框。 */
    private ECheckBox copyWithFormat;

    /** “用 Insert 键粘贴”复选框。 */
    private ECheckBox pasteWithInsertKey;

    /** “显示粘贴选项按钮”复选框。 */
    private ECheckBox showPasteButton;

    /** “图像插入/粘贴方式”组合框 */
    private EComboBox imagePasteMode;
    /**
     * Combo items for the image paste mode; each entry is a two-element array pairing the image
     * and the name found at the same index of ImagePasteModes.
     */
    private Object[] imagePasteModeItems;

    /** “文档窗口内显示文字自动换行”复选框。 */
    private ECheckBox wrapText;

    /** “显示正文边框”复选框 */
    private ECheckBox showTextBorder;

    /** “显示标尺”复选框 */
    private ECheckBox showRuler;

    /** “粘贴链接底纹”组合框 */
    private EComboBox pasteLinkMode;

    /** “字体替换”按钮 */
    private EButton fontReplaceButton;

    /** “以字符宽度为度量单位”复选框。 */
    private ECheckBox unitByCharWidth;

    /** “为 HTML 功能显示像素”复选框 */
    private ECheckBox htmlPixels;

    /**  “显示水平滚动条”复选框 */
    private ECheckBox showHorizontalScrollbar;

    /** “显示垂直滚动条”复选框。 */
    private ECheckBox showVerticalScrollbar;

    /** “显示书签”复选框。 */
    private ECheckBox showBookmarks;

    /** “显示状态栏”复选框 */
    private ECheckBox showStatusBar;

    /** “显示任务面板”复选框 */
    private ECheckBox showTaskPane;

    /** “显示公文域标记（F）”复选框 */
    private ECheckBox showZalteDexMarks;

    /** “将窗体数据保存为带分隔符的文本文件”复选框 */
    private ECheckBox saveAsTextWithSeparator;

    /**
     * Compatibility check boxes whose states map to document properties rather than
     * DocumentSettings; saveSettings reads them only when a document was found at load time.
     */
    private ECheckBox noHtmlAutoSpacing;
    private ECheckBox distinguishHalfFullWidth;
    private ECheckBox adjustRowHeight;
    private ECheckBox noTableSpanPages;
    private ECheckBox independentRowAlign;
    private ECheckBox splitPageBreak;
    private ECheckBox noHangingIndent;
    private ECheckBox word97Layout;

    /** “替换所选文字”原有值。 */
    private boolean replaceSelectedTextOn;

    /** “允许拖放式文本编辑”原有值。 */
    private boolean dragDropOn;

    /** “插入“自选图形”时自动创建绘图画布”原有值。 */
    private boolean autoCanvasOn;

    /** "鼠标双击选定中文时，中文进行分词选取" */
    private boolean doubleClickSegmentOn;

    /** “复制时带格式”原有值 */
    private boolean copyWithFormatOn;

    /** “用 Insert 键粘贴”原有值。 */
    private boolean pasteWithInsertKeyOn;

    /** “显示粘贴选项按钮”原有值。 */
    private boolean showPasteButtonOn;

    /** “文档窗口内显示文字自动换行”原有值。 */
    private boolean wrapTextOn;

    /** “显示正文边框”原有值 */
    private boolean textBorderOn;

    /** “显示书签”原有值 */
    private boolean bookmarksOn;

    /** “以字符宽度为度量单位”原有值。 */
    private boolean unitByCharWidthOn;

    /** “为 HTML 功能显示像素”原有值 */
    private boolean htmlPixelsOn;

    /** "显示水平滚动条" 原有值 */
    private boolean horizontalScrollbarOn;

    /** “显示垂直滚动条”原有值 */
    private boolean verticalScrollbarOn;

    /** "显示标尺" 原有值 */
    private boolean rulerOn;

    /** “显示状态栏”原有值 */
    private boolean statusBarOn;

    /** “显示任务面板”原有值 */
    private boolean taskPaneOn;

    /** “显示公文域标记（F）”原有值 */
    private boolean zalteDexMarksOn;

    /** “将窗体数据保存为带分隔符的文本文件”原有值 */
    private boolean saveAsTextOn;

    /**
     * Snapshot of the document's compatibility flags, filled in loadSettings only when a document
     * session exists; otherwise they keep their earlier values, false on a fresh page, and the
     * matching boxes start from those.
     */
    private boolean noHtmlAutoSpacingOn;
    private boolean distinguishHalfFullWidthOn;
    private boolean adjustRowHeightOn;
    private boolean noTableSpanPagesOn;
    private boolean independentRowAlignOn;
    private boolean splitPageBreakOn;
    private boolean noHangingIndentOn;
    private boolean word97LayoutOn;

    /** 默认的图像插入方式 */
    private int defaultImageMode;

    /** 粘贴链接底纹样式(0不显示,1始终显示,2选取时显示) */
    private int pasteLinkModeIndex;

    /** 图像插入方式 */
    private int imagePasteModeIndex;

    /** 属性读取器 */
    private DocPropertyReader propertyReader;
    /** 文档核心 */
    private DocumentCore docCore;

    /**
     * Only hands the context and owning dialog to the base page; no control exists until
     * initComponents runs.
     */
    public EditOptionsPanel(AppContext2 context, EDialog parent) {
        super(context, parent);
    }

    /**
     * 初始化各控件。
     */
    @Override
    public void initComponents() {
        // Both coordinates start inside the tab gap plus the minimum border; y then grows downward
        // as each group title and row is placed.
        int x = CommonMetrics.TAB_GAP + CommonMetrics.MIN_BORDER;
        int y = CommonMetrics.TAB_GAP + CommonMetrics.MIN_BORDER;

        // Check boxes sit one indent to the right of their group titles, which are drawn at x.
        int left = x + DialogSizes.INDENT;
        // 左列
        y += dialog.addGroupTitle("编辑选项", this, x, y);//"编辑选项"

        // Each check box takes its initial state from the snapshot field read in loadSettings, so
        // loadSettings has to run before this method or every box starts from an unloaded value.
        replaceSelectedText = new ECheckBox("键入内容替换所选文字(T)", replaceSelectedTextOn, 'T', dialog);//"键入内容替换所选文字(T)"
        replaceSelectedText.added(this, left, y);
        // Each row moves y down by ROW_SPACING_B, while a group title adds the height that
        // addGroupTitle returns.
        y += CommonMetrics.ROW_SPACING_B;

        allowDragDrop = new ECheckBox("允许拖放式文本编辑(D)", dragDropOn, 'D', dialog);//"允许拖放式文本编辑(D)"
        allowDragDrop.added(this, left, y);
        y += CommonMetrics.ROW_SPACING_B;

        autoCreateCanvas = new ECheckBox("插入“自选图形”时自动创建绘图画布(A)", autoCanvasOn, 'A', dialog);//"插入“自选图形”时自动创建绘图画布(A)"
        autoCreateCanvas.added(this, left, y);
        y += CommonMetrics.ROW_SPACING_B;

        doubleClickSegment = new ECheckBox("鼠标双击选中文本时，中文进行分词选取(H)", doubleClickSegmentOn, 'H', dialog);//"鼠标双击选中文本时，中文进行分词选取(H)"
        doubleClickSegment.added(this, left, y);

        // The last row of a group also adds TAB_GAP, leaving extra space before the next group
        // title.
        y += CommonMetrics.ROW_SPACING_B + CommonMetrics.TAB_GAP;
        y += dialog.addGroupTitle("剪切、复制和粘贴", this, x, y);//"剪切、复制和粘贴"
        // The copy-with-format and Insert-key boxes are created only when UIConstants.OS is 0, so
        // otherwise both fields stay null; saveSettings relies on this through a null check for
        // one and the same OS test for the other.
        if (UIConstants.OS == 0) {
            copyWithFormat = new ECheckBox("允许数据带格式复制到外部(N)", copyWithFormatOn, 'N', dialog);//"允许数据带格式复制到外部(N)"
            copyWithFormat.added(this, left, y);
            y += CommonMetrics.ROW_SPACING_B;

            pasteWithInsertKey = new ECheckBox("用 Insert 键粘贴(U)", pasteWithInsertKeyOn, 'U', dialog);//"用 Insert 键粘贴(U)"
            pasteWithInsertKey.added(this, left, y);
            y += CommonMetrics.ROW_SPACING_B;
        }
        // The paste button box is created on every OS, so it always closes this group.
        showPasteButton = new ECheckBox("粘贴内容时显示粘贴选项按钮(S)", showPasteButtonOn, 'S', dialog);//"粘贴内容时显示粘贴选项按钮(S)"
        showPasteButton.added(this, left, y);

        y += CommonMetrics.ROW_SPACING_B + CommonMetrics.TAB_GAP;
        y += dialog.addGroupTitle("图形对象选项", this, x, y);//"图形对象选项"

        // layoutImageOptions returns the y below both the image mode combo and the base page's own
        // image options.
        y = layoutImageOptions(left, y);

        // 显示文档内容
        y += dialog.addGroupTitle("显示文档内容", this, x, y);//"显示文档内容"

        wrapText = new ECheckBox("文档窗口内显示文字自动换行(W)", wrapTextOn, 'W', dialog);//"文档窗口内显示文字自动换行(W)"
        wrapText.added(this, left, y);
        y += CommonMetrics.ROW_SPACING_B;

        showBookmarks = new ECheckBox("显示书签(K)", bookmarksOn, 'K', dialog);//"显示书签(K)"
        showBookmarks.added(this, left, y);
        y += CommonMetrics.ROW_SPACING_B;

        showTextBorder = new ECheckBox("显示正文边框(X)", textBorderOn, 'X', dialog);//"显示正文边框(X)"
        showTextBorder.added(this, left, y);

        // A minimum border is added before the shading combo row and again after it, giving the
        // combo row more height than a check box row.
        y += CommonMetrics.ROW_SPACING_B + CommonMetrics.MIN_BORDER;
        
        // The selected index of this combo is saved directly as the shading value, so the order of
        // these three choices must stay in step with that value.
        String[] data = new String[]{"不显示","始终显示", "选取时显示"};
	    // The combo is as wide as the widest choice plus ROW_SPACING_C on each side; for example,
	    // widths of 48, 64 and 80 give 80 + 2 × ROW_SPACING_C.
	    int length = Math.max(metrics.stringWidth(data[0]), Math.max(
	            metrics.stringWidth(data[1]), metrics.stringWidth(data[2])));
        length += CommonMetrics.ROW_SPACING_C * 2;

        //粘贴链接底纹(H)
        String content = "粘贴链接底纹(H):";//"粘贴链接底纹(H):"
        // The label width is the measured caption plus LINE_OFFSET, and added places the combo
        // just past that width.
        int labelLength = metrics.stringWidth(content) + CommonMetrics.LINE_OFFSET;
        pasteLinkMode = new EComboBox(data, length);
        ELabel label;
        
        label = new ELabel(content, '3');
        pasteLinkMode.added(this, left, y, label, labelLength, dialog);

        y += CommonMetrics.ROW_SPACING_B + CommonMetrics.MIN_BORDER;

        // The button is at least TOOLBAR_BUTTON_SIZE wide and grows to the caption width plus
        // LINE_OFFSET on each side when that is larger; a caption of 90 with an offset of 5 needs
        // 100.
        length = CommonMetrics.TOOLBAR_BUTTON_SIZE;
        int lengthTemp = CommonMetrics.LINE_OFFSET * 2 + metrics.stringWidth("字体替换(F)...");

        if(length < lengthTemp){
        	length = lengthTemp;
        }
        fontReplaceButton = new EButton("字体替换(F)...", 'F');
        fontReplaceButton.added(this, left, y, length, dialog);
        // The page itself is registered, so clicks reach actionPerformed below.
        fontReplaceButton.addActionListener(this);
        // The button row advances by ICON_SIZE_SMALL plus TAB_GAP instead of the check box row
        // spacing.
        y += CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.TAB_GAP;

        y += dialog.addGroupTitle("显示", this, x, y);//"显示"
        // Each helper places its rows from the y it is given and returns the y below them, so the
        // groups stack without overlap only when called in this order.
        y = layoutRecentOptions(left, y);

        // 保存
        y += dialog.addGroupTitle("保存", this, x, y);//"保存"

        // Like the helpers above, layoutBackupOption returns the next free y, which the following
        // group title starts from.
        y = layoutBackupOption(left, y);

        // 共享该文档时保留保真度
        y += dialog.addGroupTitle("共享该文档时保留保真度", this, x, y);//"共享该文档时保留保真度"

        saveAsTextWithSeparator = new ECheckBox("将窗体数据保存为带分隔符的文本文件(V)", saveAsTextOn, 'V', dialog);//"将窗体数据保存为带分隔符的文本文件(V)"
        saveAsTextWithSeparator.added(this, left, y);
        y += CommonMetrics.ROW_SPACING_B;


        //集成文件选项
        y += CommonMetrics.TAB_GAP;
        y += dialog.addGroupTitle("集成文件选项", this, x, y);//"集成文件选项"
        y = layoutFileOptions(left, y);

        //常规
        y += dialog.addGroupTitle("常规", this, x, y);//"常规"
        y = layoutOpenOptions(left, y);

        //安全
        y += dialog.addGroupTitle("安全选项", this, x, y);//"安全选项"
        y = layoutPasswordOptions(left, y);

        // 兼容性选项
        y += dialog.addGroupTitle("兼容性选项", this, x, y);//"兼容性选项"
        // The compatibility group comes last and holds only document-level flags, which
        // saveSettings writes through the property reader.
        y = layoutTableOptions(left, y);

        y += CommonMetrics.TAB_GAP;
        // The final y, the bottom of the last group plus a tab gap, is added to panelHeight so the
        // page's height covers every group placed above.
        panelHeight += y;
    }

    /**
     * 布置表格选项。
     */
    private int layoutTableOptions(int x, int y) {
        // 不使用 HTML 段落自动调整间距
        noHtmlAutoSpacing = new ECheckBox("不使用 HTML 段落自动调整间距(H)", noHtmlAutoSpacingOn, 'H', dialog);//"不使用 HTML 段落自动调整间距(H)"
        // Every box in this group uses the x passed in and the same ROW_SPACING_B step; their
        // initial states come from the document snapshot.
        noHtmlAutoSpacing.added(this, x, y);
        y += CommonMetrics.ROW_SPACING_B;
        // 区分半角字符与全角字符
        distinguishHalfFullWidth = new ECheckBox("区分半角字符与全角字符(B)", distinguishHalfFullWidthOn, 'B', dialog);//"区分半角字符与全角字符(B)"
        distinguishHalfFullWidth.added(this, x, y);
        y += CommonMetrics.ROW_SPACING_B;
        // 在表格中将行高调整至网格高度
        adjustRowHeight = new ECheckBox("在表格中将行高调整至网格高度(T)", adjustRowHeightOn, 'T', dialog);//"在表格中将行高调整至网格高度(T)"
        adjustRowHeight.added(this, x, y);
        y += CommonMetrics.ROW_SPACING_B;
        // 不允许环绕表格跨页
        noTableSpanPages = new ECheckBox("不允许环绕表格跨页(W)", noTableSpanPagesOn, 'W', dialog);//"不允许环绕表格跨页(W)"
        noTableSpanPages.added(this, x, y);
        y += CommonMetrics.ROW_SPACING_B;
        // 独立对齐表格行
        independentRowAlign = new ECheckBox("独立对齐表格行(A)", independentRowAlignOn, 'A', dialog);//"独立对齐表格行(A)"
        independentRowAlign.added(this, x, y);
        y += CommonMetrics.ROW_SPACING_B;
        // 拆分分页符和段落标记
        splitPageBreak = new ECheckBox("拆分分页符和段落标记(P)", splitPageBreakOn, 'P', dialog);//"拆分分页符和段落标记(P)"
        splitPageBreak.added(this, x, y);
        y += CommonMetrics.ROW_SPACING_B;

        // 不将悬挂缩进用作项目符号和编号的制表位
        noHangingIndent = new ECheckBox("不将悬挂缩进用作项目符号和编号的制表位(G)", noHangingIndentOn, 'G', dialog);//"不将悬挂缩进用作项目符号和编号的制表位(G)"
        noHangingIndent.added(this, x, y);
        y += CommonMetrics.ROW_SPACING_B;
        // 按 word 97 的方式安排自选图形
        word97Layout = new ECheckBox("按 word 97 的方式安排自选图形(D)", word97LayoutOn, 'D', dialog);//"按 word 97 的方式安排自选图形(D)"
        word97Layout.added(this, x, y);
        y += CommonMetrics.ROW_SPACING_B;

        // An extra TAB_GAP after the last row separates this group from what follows;
        // initComponents uses the returned y for the panel height.
        y += CommonMetrics.TAB_GAP;
        return y;
    }

    /**
     * 排列图形对象选项。
     *
     * @param x,y   (x,y)左上角坐标。
     * @return  下一个控件Y坐标。
     */
    @Override
    protected int layoutImageOptions(int x, int y) {
        // The combo is never narrower than COMBO_MIN_WIDTH before the indents are subtracted
        // below.
        int lengthSpecial = DialogSizes.COMBO_MIN_WIDTH;

        // These metrics are taken from UIConstants.FONT here and are independent of the metrics
        // used in initComponents.
        FontMetrics metrics = (EFontMetrics) FontUtility.getFontMetrics(UIConstants.FONT);
        // The item count follows ImagePasteModes.names, and images is read with the same index, so
        // both arrays have to line up entry for entry.
        int length = ImagePasteModes.names.length;
        // The two-dimensional allocation only sizes the container; each slot is then replaced by a
        // fresh image-and-name pair.
        imagePasteModeItems = new Object[length][2];
        for (int i = 0; i < length; i++) {
            imagePasteModeItems[i] = new Object[]{ImagePasteModes.images[i], ImagePasteModes.names[i]};
        }

        // 调整组合框控件的宽度
        //"浮于工作表上方" , "嵌入单元格（显示图标）" ,"嵌入单元格（显示对象）"
        length = Math.max(metrics.stringWidth("浮于工作表上方"),
                metrics.stringWidth("嵌入单元格（显示图标）"));
        // The width is taken from the three mode captions measured with the UIConstants font, not
        // from the combo items themselves.
        length = Math.max(length, metrics.stringWidth("嵌入单元格（显示对象）"));
        // Padding of ROW_SPACING_B on both sides is added to the widest caption.
        length += CommonMetrics.ROW_SPACING_B * 2;

        length = Math.max(length,lengthSpecial);

        // 图片插入/粘贴方式(I):
        String content = "图片插入/粘贴方式(I):";//"图片插入/粘贴方式(I):"
        // Two indents are removed after the minimum is applied, so the final width can fall below
        // COMBO_MIN_WIDTH; with a minimum of 150 and an indent of 10, the width becomes 130.
        length = length - DialogSizes.INDENT * 2;
        imagePasteMode = new EComboBox(imagePasteModeItems, length);
        // The label gets its measured width plus one indent, so the combo starts just past the
        // caption.
        int contentLength = metrics.stringWidth(content)+ DialogSizes.INDENT;
        // The renderer receives the image-and-name pairs as item values.
        imagePasteMode.setRenderer(new StationeryCellRenderer());
        ELabel label = new ELabel(content, 'I');
        imagePasteMode.added(this, x, y, label, contentLength, dialog);

        y += CommonMetrics.ROW_SPACING_B;
        // After one row for the combo, the base page lays out its own image options below and
        // supplies the final y.
        return super.layoutImageOptions(x, y);
    }

    /**
     * 其他控件布置。如状态栏等。
     *
     * @param x,y   (x,y)左上角坐标。
     * @return  下一个控件Y坐标。
     */
    @Override
    protected int layoutExtra(int x, int y) {
        // 以字符宽度为度量单位
        unitByCharWidth = new ECheckBox("以字符宽度为度量单位(W)", unitByCharWidthOn, 'W', dialog);//"以字符宽度为度量单位(W)"
        // Rows are placed from the given y in a fixed order, each one ROW_SPACING_B lower, and the
        // method returns the y under the last placed row.
        unitByCharWidth.added(this, x, y);
        y += CommonMetrics.ROW_SPACING_B;

        // 为 HTML 功能显示像素
        htmlPixels = new ECheckBox("为 HTML 功能显示像素(X)", htmlPixelsOn, 'X', dialog);
        htmlPixels.added(this, x, y);
        y += CommonMetrics.ROW_SPACING_B;

        // 显示水平滚动条(H)
        showHorizontalScrollbar = new ECheckBox("显示水平滚动条(H)", horizontalScrollbarOn, 'H', dialog);//"显示水平滚动条(H)"
        showHorizontalScrollbar.added(this, x, y);
        y += CommonMetrics.ROW_SPACING_B;

        // 显示垂直滚动条(V)
        showVerticalScrollbar = new ECheckBox("显示垂直滚动条(V)", verticalScrollbarOn, 'V', dialog);//"显示垂直滚动条(V)"
        showVerticalScrollbar.added(this, x, y);
        y += CommonMetrics.ROW_SPACING_B;

        // 显示标尺
        showRuler = new ECheckBox("显示标尺(R)", rulerOn, 'R', dialog);//"显示标尺(R)"
        showRuler.added(this, x, y);
        y += CommonMetrics.ROW_SPACING_B;

        // 显示状态栏(U)
        showStatusBar = new ECheckBox("显示状态栏(U)", statusBarOn, 'U', dialog);//"显示状态栏(U)"
        showStatusBar.added(this, x, y);
        y += CommonMetrics.ROW_SPACING_B;

        // 显示任务面板
        showTaskPane = new ECheckBox("显示任务面板(N)", taskPaneOn, 'N', dialog);//"显示任务面板(N)"
        showTaskPane.added(this, x, y);
        y += CommonMetrics.ROW_SPACING_B;

        // 显示公文域标记(F)
        showZalteDexMarks = new ECheckBox("显示公文域标记(F)", zalteDexMarksOn, 'F', dialog, this);//"显示公文域标记(F)"
        // The document-field-marks box is always created, with the page passed as an extra
        // argument, but it is added and given a row only when the application type is -1;
        // saveSettings reads its state either way.
        if (context.getAppType() == -1) {
            showZalteDexMarks.added(this, x, y);
            y += CommonMetrics.ROW_SPACING_B;
        }

        return y;
    }

    /**
     * 读取各控件值，初始化Checkbox控件初始状况。
     */
    @Override
    public void loadSettings() {
    	 // Base settings load first; the fields below serve both to seed the controls and, in
    	 // saveSettings, to detect which options changed.
    	 super.loadSettings();
        DocumentSettings settings = context.getSettings();
        replaceSelectedTextOn = settings.isReplaceSelection();
        dragDropOn = settings.isDragDropEditing();
        autoCanvasOn = settings.isAutoCreateCanvas();
        doubleClickSegmentOn = settings.isDoubleClickSegment();
        copyWithFormatOn = settings.isCopyWithFormat();
        pasteWithInsertKeyOn = settings.isPasteWithInsertKey();
        showPasteButtonOn = settings.isShowPasteButton();
        //图片插入粘贴方式
        imagePasteModeIndex = context.getSettings().getImagePasteMode();
        wrapTextOn = settings.isWrapText();
        bookmarksOn = settings.isShowBookmarks();
        textBorderOn = settings.isShowTextBorder();
        //pasteLinkMode底纹变动
        pasteLinkModeIndex = settings.getPasteLinkShading();
        this.unitByCharWidthOn = settings.isUnitByCharWidth(context);
        htmlPixelsOn = settings.isHtmlPixels();
        // Scroll bar and ruler visibility are read per application slot through dialog.appIndex,
        // and saveSettings writes them back with the same index.
        horizontalScrollbarOn = settings.isShowHorizontalScrollbar(context, dialog.appIndex);
        verticalScrollbarOn = settings.isShowVerticalScrollbar(context, dialog.appIndex);
        statusBarOn = settings.isShowStatusBar();
        taskPaneOn = settings.isShowTaskPane();
        rulerOn = settings.isShowRuler(dialog.appIndex);
        zalteDexMarksOn = settings.isShowZalteDexMarks();
        saveAsTextOn = settings.isSaveFormDataAsText();

        // 有文档时才读取表格选项
        DocSession session = DocumentAccess.getSession(context);
        // Without a session, docCore and propertyReader keep their earlier values (null on a fresh
        // page), and saveSettings then returns before its property block.
        if (session != null) {
            docCore = session.getDocument();
            propertyReader = docCore.getPropertyReader();
            // Each flag is read from the document core cast to DocAttrs, so the core object must
            // also be a DocAttrs or the cast throws.
            noHtmlAutoSpacingOn = propertyReader.isNoHtmlAutoSpacing((DocAttrs) docCore);
            distinguishHalfFullWidthOn = propertyReader.isDistinguishHalfFullWidth((DocAttrs) docCore);
            adjustRowHeightOn = propertyReader.isAdjustRowHeightToGrid((DocAttrs) docCore);
            noTableSpanPagesOn = propertyReader.isNoTableSpanPages((DocAttrs) docCore);
            independentRowAlignOn = propertyReader.isIndependentRowAlign((DocAttrs) docCore);
            splitPageBreakOn = propertyReader.isSplitPageBreak((DocAttrs) docCore);
            noHangingIndentOn = propertyReader.isNoHangingIndentTab((DocAttrs) docCore);
            word97LayoutOn = propertyReader.isWord97Layout((DocAttrs) docCore);
        }
    }

    /**
     * Pushes the loaded indexes into both combo boxes after the base refresh, and enables the
     * status bar box only when the context does not lock the status bar.
     */
    @Override
    public void refreshState() {
        super.refreshState();
        // 图片插入/粘贴方式
        imagePasteMode.setSelectedIndex(defaultImageMode);
        // 粘贴链接底纹
        pasteLinkMode.setSelectedIndex(pasteLinkModeIndex);
        // 显示状态栏
        showStatusBar.setEnabled(!context.isStatusBarLocked());
        // 图片插入/粘贴方式
        imagePasteMode.setSelectedIndex(imagePasteModeIndex);
    }

    /**
     * Adds no checks of its own, so the page can apply whenever the base page can.
     */
    @Override
    public boolean canApply() {
        return super.canApply();
    }

    /**
     * 存到Setting中。
     */
    @Override
    public void saveSettings() {
    	// The base page saves its own options before this page's options are compared.
    	super.saveSettings();
        DocumentSettings settings = context.getSettings();
        
        // isOpen is read once; when it is false, the SettingsLogger calls below are skipped but
        // the settings themselves are still written.
        boolean isOpen = context.isOpen();

        // “替换所选文字”
        boolean isChecked = replaceSelectedText.isSelected();
        // Every option follows this pattern: the setting is written only when the box differs from
        // the loaded snapshot, so untouched options are never rewritten.
        if (replaceSelectedTextOn != isChecked) {
            settings.setReplaceSelection(isChecked);
            if (isOpen) {
                SettingsLogger.logReplaceSelection(isChecked);
            }
        }

        // “允许拖放式文本编辑”
        isChecked = allowDragDrop.isSelected();
        if (dragDropOn != isChecked) {
            settings.setDragDropEditing(isChecked);
            if (isOpen) {
                SettingsLogger.logDragDropEditing(isChecked);
            }
        }

        // “插入“自选图形”时自动创建绘图画布”
        isChecked = autoCreateCanvas.isSelected();
        // The canvas option is skipped while its box is disabled, even when its state differs from
        // the snapshot.
        if (autoCanvasOn != isChecked && autoCreateCanvas.isEnabled()) {
            settings.setAutoCreateCanvas(isChecked);
            if (isOpen) {
                SettingsLogger.logAutoCreateCanvas(isChecked);
            }
        }

        // “鼠标双击选中文本时，中文进行分词选取(H)”
        if (doubleClickSegment != null) {
            isChecked = doubleClickSegment.isSelected();
            if (doubleClickSegmentOn != isChecked) {
                // This option is written without a SettingsLogger call.
                settings.setDoubleClickSegment(isChecked);
            }
        }

        // “复制时带格式”
        if (copyWithFormat != null) {
            isChecked = copyWithFormat.isSelected();

            // XOR is true exactly when the two values differ, the same test as the != used
            // elsewhere.
            if (copyWithFormatOn ^ isChecked) {
                settings.setCopyWithFormat(context, isChecked);
                context.isOpen();
            }
        }

        // This must match the OS test in initComponents, since pasteWithInsertKey is only created
        // under it.
        if (UIConstants.OS == 0) {
            // “用 Insert 键粘贴”
            isChecked = pasteWithInsertKey.isSelected();
            if (pasteWithInsertKeyOn != isChecked) {
                settings.setPasteWithInsertKey(isChecked);
                if (isOpen) {
                    SettingsLogger.logPasteWithInsertKey(isChecked);
                }
            }
        }

        // “粘贴内容时显示粘贴选项按钮(S)”
        if (showPasteButton != null) {
            isChecked = showPasteButton.isSelected();
            if (showPasteButtonOn != isChecked) {
                settings.setShowPasteButton(isChecked);
                context.isOpen();
            }
        }

        // “图片插入/粘贴方式”
        // 设置图像插入方式
        int selectedIndex = imagePasteMode.getSelectedIndex();
        // The selected index itself is stored as the image paste mode, so the item order built in
        // layoutImageOptions has to match the stored values.
        if (selectedIndex != imagePasteModeIndex) {
            context.getSettings().setImagePasteMode(selectedIndex);
            if (isOpen) {
                SettingsLogger.logImagePasteMode(selectedIndex);
            }
        }

        // “文档窗口内显示文字自动换行(W)”
        isChecked = wrapText.isSelected();
        if (wrapTextOn != isChecked) {
            // Wrapping, bookmarks and text border pass the context to their setters, unlike
            // options such as replace selection.
            settings.setWrapText(context, isChecked);
            if (isOpen) {
                SettingsLogger.logWrapText(isChecked);
            }
        }
        //判断"显示书签(K)"
        isChecked = showBookmarks.isSelected();
        if (bookmarksOn != isChecked) {
            settings.setShowBookmarks(context, isChecked);
            if (isOpen) {
                SettingsLogger.logShowBookmarks(isChecked);
            }
        }

        //“显示正文边框”
        isChecked = showTextBorder.isSelected();
        if (textBorderOn != isChecked) {
            settings.setShowTextBorder(context, isChecked);
            if (isOpen) {
                SettingsLogger.logShowTextBorder(isChecked);
            }
        }

        // 粘贴链接底纹
        selectedIndex = pasteLinkMode.getSelectedIndex();
        // The shading index is saved as is, matching the order of the three choices built in
        // initComponents.
        if (pasteLinkModeIndex != selectedIndex) {
            settings.setPasteLinkShading(selectedIndex);
            if (isOpen) {
                SettingsLogger.logPasteLinkShading(selectedIndex);
            }
        }

        // “为 HTML 功能显示像素(X)”
        isChecked = htmlPixels.isSelected();
        if (htmlPixelsOn != isChecked) {
            settings.setHtmlPixels(isChecked);
            if (isOpen) {
                SettingsLogger.logHtmlPixels(context, isChecked);
            }
        }

        // The null guard skips this option when layoutExtra has not created the box.
        if (unitByCharWidth != null) {
            // “以字符宽度为度量单位”
            isChecked = unitByCharWidth.isSelected();
            if (unitByCharWidthOn != isChecked) {
                settings.setUnitByCharWidth(isChecked);
                if (isOpen) {
                    SettingsLogger.logUnitByCharWidth(context, isChecked);
                }
            }
        }

        // "显示水平滚动条(H)"
        isChecked = showHorizontalScrollbar.isSelected();
        if (horizontalScrollbarOn != isChecked) {
            // The scroll bar, status bar and ruler setters and log calls carry dialog.appIndex,
            // matching the index used when they were loaded.
            settings.setShowHorizontalScrollbar(context, isChecked, dialog.appIndex);
            if (isOpen) {
                SettingsLogger.logShowHorizontalScrollbar(isChecked, dialog.appIndex);
            }
        }

        // "显示垂直滚动条(V)"
        isChecked = showVerticalScrollbar.isSelected();
        if (verticalScrollbarOn != isChecked) {
            settings.setShowVerticalScrollbar(context, isChecked, dialog.appIndex);
            if (isOpen) {
                SettingsLogger.logShowVerticalScrollbar(isChecked, dialog.appIndex);
            }
        }

        // "显示状态栏(U)"
        isChecked = showStatusBar.isSelected();
        if (statusBarOn != isChecked) {
            settings.setShowStatusBar(context, isChecked, dialog.appIndex);
            if (isOpen) {
                SettingsLogger.logShowStatusBar(isChecked, dialog.appIndex);
            }
        }

        // "显示任务面板(N)"
        isChecked = showTaskPane.isSelected();
        if (taskPaneOn != isChecked) {
            settings.setShowTaskPane(isChecked);
            if (isOpen) {
                SettingsLogger.logShowTaskPane(isChecked);
            }
        }

        // "显示标尺(R)"
        isChecked = showRuler.isSelected();
        if (rulerOn != isChecked) {
            settings.setShowRuler(context, isChecked, dialog.appIndex);
            if (isOpen) {
                SettingsLogger.logShowRuler(isChecked, dialog.appIndex);
            }
        }

        // "显示公文域标记(F)"
        isChecked = showZalteDexMarks.isSelected();
        if (zalteDexMarksOn != isChecked) {
            // This option is written without logging.
            settings.setShowZalteDexMarks(context, isChecked);
        }

        // "将窗体数据保存为带分隔符的文本文件(V)"
        isChecked = saveAsTextWithSeparator.isSelected();
        if (saveAsTextOn != isChecked) {
            settings.setSaveFormDataAsText(isChecked);
            context.isOpen();
        }

        // ***************************************************************************
        // 属性
        if (docCore == null) {
            // With no document found at load time, there are no document values to compare
            // against, so saving stops here.
            return;
        }
        // Changed document properties are collected in one StyleAttrs; the flag keeps
        // applyAttributes from running when nothing changed.
        boolean isPropertyChanged = false;
        StyleAttrs attrs = new StyleAttrs();
        // “区分半角字符与全角字符(B)”
        isChecked = distinguishHalfFullWidth.isSelected();
        if (distinguishHalfFullWidthOn != isChecked) {
            isPropertyChanged = true;
            // The property reader writes the flag into attrs, not into the document directly.
            propertyReader.setDistinguishHalfFullWidth(attrs,isChecked);
            if (isOpen) {
                SettingsLogger.logDistinguishHalfFullWidth(isChecked);
            }
        }
        {
            // “不使用 HTML 段落自动调整间距(H)”
            isChecked = noHtmlAutoSpacing.isSelected();
            if (noHtmlAutoSpacingOn != isChecked) {
                isPropertyChanged = true;
                propertyReader.setNoHtmlAutoSpacing(attrs,isChecked);
                if (isOpen) {
                    SettingsLogger.logNoHtmlAutoSpacing(isChecked);
                }
            }

            // 在表格中将行高调整至网格高度
            isChecked = adjustRowHeight.isSelected();
            if (adjustRowHeightOn != isChecked) {
                isPropertyChanged = true;
                propertyReader.setAdjustRowHeightToGrid(attrs,isChecked);
                if (isOpen) {
                    SettingsLogger.logAdjustRowHeightToGrid(isChecked);
                }
            }

            // 不允许环绕表格跨页
            isChecked = noTableSpanPages.isSelected();
            if (noTableSpanPagesOn != isChecked) {
                isPropertyChanged = true;
                propertyReader.setNoTableSpanPages(attrs,isChecked);
                if (isOpen) {
                    SettingsLogger.logNoTableSpanPages(isChecked);
                }
            }

            // 独立对齐表格行
            isChecked = independentRowAlign.isSelected();
            if (independentRowAlignOn != isChecked) {
                isPropertyChanged = true;
                // This is the only flag in the property block that is also written to
                // DocumentSettings, besides being put into attrs.
                context.getSettings().setIndependentRowAlign(isChecked);
                propertyReader.setIndependentRowAlign(attrs, isChecked);
                if (isOpen) {
                    SettingsLogger.logIndependentRowAlign(isChecked);
                }
            }

            // 拆分分页符和段落标记
            isChecked = splitPageBreak.isSelected();
            if (splitPageBreakOn != isChecked) {
                isPropertyChanged = true;
                propertyReader.setSplitPageBreak(attrs,isChecked);
                if (isOpen) {
                    SettingsLogger.logSplitPageBreak(isChecked);
                }
            }

            // 不将悬挂缩进用作项目符号和编号的制表位
            isChecked = noHangingIndent.isSelected();
            if (noHangingIndentOn != isChecked) {
                isPropertyChanged = true;
                propertyReader.setNoHangingIndentTab(attrs,isChecked);
                if (isOpen) {
                    SettingsLogger.logNoHangingIndentTab(isChecked);
                }
            }

            // 按 word 97 的方式安排自选图形
            isChecked = word97Layout.isSelected();
            if (word97LayoutOn != isChecked) {
                isPropertyChanged = true;
                propertyReader.setWord97Layout(attrs,isChecked);
                if (isOpen) {
                    SettingsLogger.logWord97Layout(isChecked);
                }
            }
        }
        if (isPropertyChanged) {
            // All changed flags reach the document in a single applyAttributes call.
            docCore.applyAttributes(attrs);
        }
    }

    /**
     * Lets the base page handle the event first, then reacts only to the font replacement button.
     * If the dialog's document has replaceable fonts, it opens FontReplaceDialog with that list;
     * otherwise it shows message w11004.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(e);
    	Object source = e.getSource();
    	if(source == fontReplaceButton){
            if (FontReplacement.hasReplaceableFonts(dialog.document)) {
                new FontReplaceDialog(dialog, true, FontReplacement.getReplaceableFonts(dialog.document), dialog.document, dialog.mainFrame);
            } else {
                MessageBox.showMessage(dialog, "w11004");
            }
    	}
    }

    @Override
    public void clearReference() {
        // Nulls every control, the combo items and the document references so the page keeps none
        // of them after clearing.
        replaceSelectedText = null;
        allowDragDrop = null;
        autoCreateCanvas = null;
        doubleClickSegment = null;
        copyWithFormat = null;
        pasteWithInsertKey = null;
        showPasteButton = null;
        imagePasteMode = null;
        imagePasteModeItems = null;
        wrapText = null;
        showTextBorder = null;
        showBookmarks = null;
        pasteLinkMode = null;
        // The null check lets clearing run even when the button was never created; the dialog is
        // removed from the button's listeners before the field is dropped.
        if (fontReplaceButton != null) {
            fontReplaceButton.removeActionListener(dialog);
        }
        fontReplaceButton = null;
        unitByCharWidth = null;
        htmlPixels = null;
        showHorizontalScrollbar = null;
        showVerticalScrollbar = null;
        showRuler = null;
        showStatusBar = null;
        showTaskPane = null;
        showZalteDexMarks = null;
        saveAsTextWithSeparator = null;
        noHtmlAutoSpacing = null;
        distinguishHalfFullWidth = null;
        adjustRowHeight = null;
        noTableSpanPages = null;
        independentRowAlign = null;
        splitPageBreak = null;
        noHangingIndent = null;
        word97Layout = null;
        propertyReader = null;
        docCore = null;
    }
}
