package emo.file.print;

import app.layout.sizes.FrameConstants;
import app.print.PageSettings;
import app.ribbon.shape.PageSetup;
import core.shape.control.ShapeController;

import emo.doors.Document2;
import emo.ebeans.EButton;
import emo.ebeans.ELabel;
import emo.ebeans.EPanel;
import emo.ebeans.ETextComponent;
import emo.ebeans.ETextField;
import emo.ebeans.taskpane.ETPLabel;
import emo.file.print.controls.NumberSpinner;
import emo.file.print.controls.OptionComboBox;
import emo.system.AppCommands;
import emo.system.AppContext2;
import emo.system.FocusPanel;
import emo.system.MessageBox;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.print.PageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.print.PrintService;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Chromaticity;
import javax.print.attribute.standard.PrintQuality;
import javax.print.attribute.standard.Sides;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.event.ChangeListener;

/**
 * 打印页（后台视图的“打印”标签，PrintSettingsPanel）和打印预览（PrintPreviewPanel2）共用的部分：选项、控件、
 * 按文档的打印设置画出的预览（TextPrintable 画的页）、翻页和缩放，以及打印：在所选的打印机（本机的打印服务或图像打印机）上
 * 按份数、页码范围、逐份和双面打出当前文档。
 */
public abstract class BasePrintPanel extends EPanel implements ActionListener, MouseListener, FocusListener {
    /** 页码框没有输入时显示的文字。 */
    private static final String PAGE_HINT = "输入页码或页码范围。";

    /** 页边距：普通、窄、宽（上、下、左、右，磅）。 */
    private static final double[][] MARGINS = {{72, 72, 90, 90}, {36, 36, 36, 36}, {72, 72, 144, 144}};

    protected final AppContext2 context;

    protected final PrintController controller;

    /** 文档类型：0 表格、1 文字、2 演示。 */
    protected final int type;

    /** 所在的后台视图（ToolbarContext）或打印预览对话框（PrintPreviewDialog）。 */
    protected final Object host;

    protected int panelWidth, panelHeight;

    /** 打印的文档（程序的当前文档）和它的编号。 */
    protected final FocusPanel window;

    protected final Document2 document;

    protected final int documentIndex;

    /** 文档的打印设置（两个名称指同一个）。 */
    protected final PrintSettings printOptions, pageSettings;

    /** 文档的页面设置（打印页、打印预览各自读入的）。 */
    protected PageSetup pageSetup;

    protected ShapeController shapeController;

    protected final Vector<Object> printerItems = new Vector<Object>(Arrays.asList((Object[]) PrintController.getPrinters())),
        rangeItems = items("打印所有页", "打印当前页", "自定义打印范围"), sidesItems = items("单面打印", "双面打印"),
        collateItems = items("逐份打印", "逐页打印"), orientationItems = items("纵向", "横向"),
        paperItems = items((Object[]) PrintSettings.paperNames), marginItems = items("普通边距", "窄边距", "宽边距"),
        scalingItems = items("无缩放", "按纸张大小缩放"), colorMenu = items("彩色", "灰度"), qualityMenu = items("高质量", "普通", "草稿");

    protected final Vector<Object> printerMenu = printerItems, settingsMenu = rangeItems, duplexMenu = sidesItems, sizeMenu = paperItems,
        orientationMenu = orientationItems, marginMenu = marginItems;

    protected EPanel settingsPanel, previewArea;

    protected ELabel titleLabel, copiesLabel, settingsLabel, pageLabel;

    protected JButton printButton;

    protected NumberSpinner copiesSpinner;

    protected OptionComboBox printerCombo, rangeCombo, settingsCombo, sidesCombo, duplexCombo, collateCombo, orientationCombo, paperCombo,
        paperSizeCombo, marginCombo, scalingCombo, colorCombo, qualityCombo;

    protected ETPLabel printerPropertiesLink, printerPropsLabel, otherOptionsLink, otherOptionsLabel, pageSetupLink, pageSetupLabel;

    protected ETextField pageField, pageRangeField;

    protected ETextComponent.Filter pageFieldEditor, pageRangeInput;

    /** 预览下方：上一页、页码、页数、下一页、放大、缩小、缩放滑块和适合页面。 */
    protected final JButton previousPageButton = button("‹", "上一页"), nextPageButton = button("›", "下一页"),
        zoomInButton = button("+", "放大"), zoomOutButton = button("-", "缩小"), zoomFitButton = button("", "适合页面"),
        prevButton = previousPageButton, nextButton = nextPageButton, helpButton = zoomFitButton;

    protected final ETextField pageNumberField = new ETextField("1", 0);

    protected final ELabel pageCountLabel = new ELabel();

    /** 缩放（%，100 为整页）。 */
    protected final JSlider zoomSlider = new JSlider(20, 400, 100), pageNavigator = zoomSlider;

    /** 预览的页和显示它的控件（同一个）。 */
    protected PageView previewView;

    protected JComponent previewContent;

    /** 份数改变时：多于一份才有逐份或逐页之分。 */
    protected final ChangeListener copiesListener = e -> {
        if (collateCombo != null) {
            collateCombo.setEnabled(copiesSpinner.getInt() > 1);
        }
    }, numberFormat = copiesListener;

    /** 打印机属性中设置的打印服务属性。 */
    private PrintRequestAttributeSet printerAttributes = new HashPrintRequestAttributeSet();

    /** 预览中的页（从 0 起）。 */
    private int page;

    /**
     * @param host 后台视图（ToolbarContext）或打印预览对话框（PrintPreviewDialog）
     * @param width 页的宽
     * @param height 页的高
     */
    protected BasePrintPanel(AppContext2 context, PrintController controller, int type, Object host, int width, int height) {
        this.context = context;
        this.controller = controller;
        this.type = type;
        this.host = host;
        panelWidth = width;
        panelHeight = height;
        window = context.getActiveDocument();
        document = Document2.of(window, "");
        documentIndex = document.getId();
        printOptions = pageSettings = PrintSettings.getInstance(document, null, type);
        setOpaque(true);
        setBackground(Color.WHITE);
        if (host instanceof PrintPreviewDialog) {
            initToolbar();
            initTitleLabel();
            initSettingsPane();
            initPreviewArea();
            layoutBottomBar();
        } else {
            createPreviewHost();
            createComponents();
        }
        // 两种页给同一控件起的名称
        rangeCombo = rangeCombo != null ? rangeCombo : settingsCombo;
        sidesCombo = sidesCombo != null ? sidesCombo : duplexCombo;
        paperCombo = paperCombo != null ? paperCombo : paperSizeCombo;
        pageField = pageField != null ? pageField : pageRangeField;
        printerPropertiesLink = printerPropertiesLink != null ? printerPropertiesLink : printerPropsLabel;
        otherOptionsLink = otherOptionsLink != null ? otherOptionsLink : otherOptionsLabel;
        pageSetupLink = pageSetupLink != null ? pageSetupLink : pageSetupLabel;
        printButton.setToolTipText("打印");
        previewView = new PageView();
        previewContent = previewView;
        previewArea.add(previewView);
        loadSettings();
        addListeners();
    }

    /** 把 c 放在 parent 的 (x, y)，大小 w x h（同 EBeanUtilities.added，EPanel 的 added 遮住了子类对它的静态导入）。 */
    protected static void added(java.awt.Component c, java.awt.Container parent, int x, int y, int w, int h) {
        emo.ebeans.EBeanUtilities.added(c, parent, x, y, w, h);
    }

    private static Vector<Object> items(Object... names) {
        return new Vector<Object>(Arrays.asList(names));
    }

    private static JButton button(String text, String tip) {
        EButton b = new EButton(text);
        b.setToolTipText(tip);
        b.setMargin(new java.awt.Insets(0, 0, 0, 0));
        return b;
    }

    /** 打印页：建预览区（PrintSettingsPanel）。 */
    protected void createPreviewHost() {
        previewArea = new EPanel();
    }

    /** 打印页：建设置栏的控件（PrintSettingsPanel）；打印预览不用。 */
    protected void createComponents() {
    }

    /** 打印预览：左边的工具条、标题、设置栏、预览区和右上角的菜单项（PrintPreviewPanel2）；打印页不用。 */
    protected void initToolbar() {
    }

    protected void initTitleLabel() {
    }

    protected void initSettingsPane() {
    }

    protected void initPreviewArea() {
    }

    protected void initMenuItem() {
    }

    /**
     * 打印预览的底栏：页码框和页数放在缩放按钮之后（按钮和滑块由子类放置）。
     */
    protected void layoutBottomBar() {
        int x = FrameConstants.LEFT_MARGIN + FrameConstants.ITEM_SIZE * 5;
        int y = FrameConstants.FRAME_HEIGHT - FrameConstants.BOTTOM_Y;
        added(pageNumberField, this, x, y, FrameConstants.PAGE_FIELD_WIDTH, FrameConstants.ITEM_X);
        added(pageCountLabel, this, x + FrameConstants.PAGE_FIELD_WIDTH + 4, y,
            FrameConstants.PAGE_COUNT_WIDTH * 2, FrameConstants.ITEM_X);
    }

    /** 上次布局时页的大小。 */
    private int laidWidth = -1, laidHeight = -1;

    /**
     * 页只在大小改变时才重新布局：打印页的布局（PrintSettingsPanel.doLayout）每次都把设置栏重新放进卷动面板，
     * 那会关掉正打开的下拉列表、拿走焦点，所以控件的变化不使整页无效。
     */
    @Override
    public void invalidate() {
        if (getWidth() != laidWidth || getHeight() != laidHeight) {
            super.invalidate();
        }
    }

    /**
     * 页的大小随所在的窗口；预览占满预览区。
     */
    @Override
    public void doLayout() {
        laidWidth = getWidth();
        laidHeight = getHeight();
        if (getWidth() > 0 && getHeight() > 0) {
            panelWidth = getWidth();
            panelHeight = getHeight();
        }
        if (previewView != null && previewView.getParent() == previewArea) {
            previewView.setBounds(0, 0, previewArea.getWidth(), previewArea.getHeight());
        }
    }

    /**
     * 按文档的打印设置选好各选项。
     */
    protected void loadSettings() {
        PrintService service = PrintServices.getDefaultPrintService2(false);
        printerCombo.setSelectedIndex(service == null ? printerCombo.getItemCount() - 1 : Math.max(0, printerItems.indexOf(service.getName())));
        select(orientationCombo, printOptions.isLandscape() ? 1 : 0);
        int paper = -1;
        for (int i = 0; i < PrintSettings.paperSizes.length; i++) {
            paper = PrintSettings.paperSizes[i] == printOptions.getPaperSize() ? i : paper;
        }
        select(paperCombo, paper);
        int margin = -1;
        for (int i = 0; i < MARGINS.length; i++) {
            margin = Arrays.equals(MARGINS[i], new double[] {printOptions.getTopMargin(), printOptions.getBottomMargin(),
                printOptions.getLeftMargin(), printOptions.getRightMargin()}) ? i : margin;
        }
        select(marginCombo, margin);
        select(scalingCombo, controller.getPreview(type).getMode());
        select(colorCombo, printOptions.getColorMode() == 1 ? 1 : 0);
        if (pageField.getText().isEmpty()) {
            pageField.setText(PAGE_HINT);
        }
        copiesListener.stateChanged(null);
        printerPropertiesLink.setEnabled(printerCombo.getSelectedIndex() < printerCombo.getItemCount() - 1);
        showPage(page);
    }

    private static void select(JComboBox<?> combo, int index) {
        if (combo != null && index < combo.getItemCount()) {
            combo.setSelectedIndex(index);
        }
    }

    private List<AbstractButton> buttons() {
        return Arrays.asList(printButton, previousPageButton, nextPageButton, zoomInButton, zoomOutButton, zoomFitButton,
            printerPropertiesLink, otherOptionsLink, pageSetupLink);
    }

    private List<JComboBox<?>> combos() {
        List<JComboBox<?>> list = new ArrayList<JComboBox<?>>(Arrays.asList(printerCombo, sidesCombo, collateCombo,
            orientationCombo, paperCombo, marginCombo, scalingCombo, colorCombo, qualityCombo));
        list.removeIf(c -> c == null);
        return list;
    }

    /**
     * 按钮、链接、选项、页码框和缩放滑块的监听器。
     */
    protected void addListeners() {
        for (AbstractButton b : buttons()) {
            b.addActionListener(this);
        }
        for (JComboBox<?> c : combos()) {
            c.addActionListener(this);
        }
        printButton.addMouseListener(this);
        pageField.addFocusListener(this);
        pageNumberField.addActionListener(this);
        zoomSlider.addChangeListener(previewView);
    }

    public void removeListeners() {
        for (AbstractButton b : buttons()) {
            b.removeActionListener(this);
        }
        for (JComboBox<?> c : combos()) {
            c.removeActionListener(this);
        }
        printButton.removeMouseListener(this);
        pageField.removeFocusListener(this);
        pageNumberField.removeActionListener(this);
        zoomSlider.removeChangeListener(previewView);
    }

    /**
     * 离开预览：预览不再画，控件不再响应。
     */
    protected void hidePreview() {
        previewView.active = false;
        removeListeners();
    }

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        int i = source instanceof JComboBox ? ((JComboBox<?>) source).getSelectedIndex() : -1;
        if (source == printButton) {
            print();
        } else if (source == previousPageButton || source == nextPageButton) {
            showPage(page + (source == nextPageButton ? 1 : -1));
        } else if (source == pageNumberField) {
            try {
                showPage(Integer.parseInt(pageNumberField.getText().trim()) - 1);
            } catch (NumberFormatException ex) {
                showPage(page);
            }
        } else if (source == zoomInButton || source == zoomOutButton) {
            zoomSlider.setValue(zoomSlider.getValue() + (source == zoomInButton ? 10 : -10));
        } else if (source == zoomFitButton) {
            zoomSlider.setValue(100);
        } else if (source == pageSetupLink) {
            openPageSetup();
        } else if (source == otherOptionsLink) {
            new emo.system.options.OptionDialog(context, context.getMainFrame(), true, type, window, -1);
        } else if (source == printerPropertiesLink) {
            PrintService[] services = PrintServices.getPrintServices(null, null, false);
            if (printerCombo.getSelectedIndex() < services.length) {
                javax.print.ServiceUI.printDialog(null, getLocationOnScreen().x, getLocationOnScreen().y,
                    new PrintService[] {services[printerCombo.getSelectedIndex()]}, services[printerCombo.getSelectedIndex()], null, printerAttributes);
            }
        } else if (source == printerCombo) {
            printerPropertiesLink.setEnabled(i < printerCombo.getItemCount() - 1);
            printerAttributes = new HashPrintRequestAttributeSet();
        } else if (source == orientationCombo && i >= 0) {
            printOptions.setLandscape(i == 1);
            showPage(page);
        } else if (source == paperCombo && i >= 0) {
            printOptions.setPaperSize(PrintSettings.paperSizes[i]);
            controller.getPreview(type).setPaperSize(PrintSettings.paperSizes[i]);
            showPage(page);
        } else if (source == marginCombo && i >= 0) {
            printOptions.setTopMargin(MARGINS[i][0]);
            printOptions.setBottomMargin(MARGINS[i][1]);
            printOptions.setLeftMargin(MARGINS[i][2]);
            printOptions.setRightMargin(MARGINS[i][3]);
            showPage(page);
        } else if (source == scalingCombo && i >= 0) {
            controller.getPreview(type).setScaleToPaper(i == 1);
        } else if (source == colorCombo && i >= 0) {
            printOptions.setColorMode(i);
        }
    }

    /**
     * 页面设置（PrintSetupDialog）：打印设置经 PrintSettingsPanel2 带入对话框，确定时读回，然后按新设置重选选项、重画预览。
     */
    protected void openPageSetup() {
        PrintSettingsPanel2 bridge = new PrintSettingsPanel2(document);
        PageSetup setup = new PageSetup(document, null);
        setup.load();
        PageSettings settings = bridge.applyAttributes(setup.getSettings(), 0, 1);
        new app.grid.PrintSetupDialog(context.getMainFrame(), settings, bridge).show();
        removeListeners();
        loadSettings();
        addListeners();
    }

    /** 排版当前文档的文字（不显示进度）。 */
    private TextPrintable pages() {
        return new TextPrintable(AppCommands.printText(window), controller, null);
    }

    /**
     * 预览第 index 页（限制在文档的页内），更新页码和页数。
     */
    protected void showPage(int index) {
        int count = pages().getPageCount(printOptions.getPageFormat());
        page = Math.max(0, Math.min(index, count - 1));
        pageNumberField.setText(String.valueOf(page + 1));
        pageCountLabel.setText("共 " + count + " 页");
        previousPageButton.setEnabled(page > 0);
        nextPageButton.setEnabled(page < count - 1);
        previewView.repaint();
    }

    /**
     * 要打的页（从 0 起，按输入的顺序）：全部、当前（预览中的）页或页码框中的范围（如 1,3,5-12 或 p1s2，本程序的文档只有一节）；
     * 范围无效或不含文档中的页时为 null。
     */
    protected int[] selectedPages(int count) {
        int range = rangeCombo.getSelectedIndex();
        if (range != 2) {
            int[] all = new int[range == 1 ? 1 : count];
            for (int i = 0; i < all.length; i++) {
                all[i] = range == 1 ? page : i;
            }
            return all;
        }
        List<Integer> pages = new ArrayList<Integer>();
        for (String part : pageField.getText().replace('，', ',').split(",")) {
            String[] ends = part.trim().split("-", -1);
            if (ends.length > 2) {
                return null;
            }
            int from = pageNumber(ends[0]), to = pageNumber(ends[ends.length - 1]);
            if (from < 1 || to < from) {
                return null;
            }
            for (int p = from; p <= Math.min(to, count); p++) {
                pages.add(p - 1);
            }
        }
        return pages.isEmpty() ? null : pages.stream().mapToInt(Integer::intValue).toArray();
    }

    /** 页码 n 或 pnsm（第 m 节第 n 页，只有第 1 节）；无效时为 -1。 */
    private static int pageNumber(String s) {
        s = s.trim().toLowerCase();
        String n = s.matches("p\\d+s1") ? s.substring(1, s.length() - 2) : s.matches("\\d+") ? s : null;
        return n == null || n.length() > 6 ? -1 : Integer.parseInt(n);
    }

    /**
     * 打印：在所选打印机上按份数（逐份或逐页）、范围、双面、颜色和质量打出当前文档；范围无效时提示并回到页码框。
     */
    protected void print() {
        int[] pages = selectedPages(pages().getPageCount(printOptions.getPageFormat()));
        if (pages == null) {
            MessageBox.show(this, "w10017");
            pageField.requestFocus();
            return;
        }
        printOptions.setPageRange(rangeCombo.getSelectedIndex() == 2 ? pageField.getText() : "");
        int copies = copiesSpinner.getInt();
        boolean collate = collateCombo == null || collateCombo.getSelectedIndex() != 1;
        int[] order = new int[pages.length * copies];
        for (int i = 0; i < order.length; i++) {
            order[i] = collate ? pages[i % pages.length] : pages[i / copies];
        }
        PrintService[] services = PrintServices.getPrintServices(null, null, false);
        int printer = printerCombo.getSelectedIndex();
        PrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet(printerAttributes);
        if (sidesCombo.getSelectedIndex() == 1) {
            attributes.add(Sides.DUPLEX);
        }
        if (printOptions.getColorMode() == 1) {
            attributes.add(Chromaticity.MONOCHROME);
        }
        if (qualityCombo != null && qualityCombo.getSelectedIndex() >= 0) {
            attributes.add(new PrintQuality[] {PrintQuality.HIGH, PrintQuality.NORMAL, PrintQuality.DRAFT}[qualityCombo.getSelectedIndex()]);
        }
        context.commands.print(window, new PrintController(context, type), printer >= 0 && printer < services.length ? services[printer] : null,
            printOptions.getPageFormat(), order, copies, attributes);
    }

    /** 页码框得到焦点时去掉提示文字并选“自定义打印范围”，失去焦点时空的框显示提示文字。 */
    public void focusGained(FocusEvent e) {
        if (e.getSource() == pageField) {
            if (PAGE_HINT.equals(pageField.getText())) {
                pageField.setText("");
            }
            rangeCombo.setSelectedIndex(2);
        }
    }

    public void focusLost(FocusEvent e) {
        if (e.getSource() == pageField && pageField.getText().trim().isEmpty()) {
            pageField.setText(PAGE_HINT);
        }
    }

    /** 鼠标经过没有边框的工具按钮时显示边框。 */
    public void mouseEntered(MouseEvent e) {
        ((AbstractButton) e.getSource()).setBorderPainted(true);
    }

    public void mouseExited(MouseEvent e) {
        ((AbstractButton) e.getSource()).setBorderPainted(false);
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    /**
     * 预览：按打印设置的纸张画出当前页，页的文字由 TextPrintable 画出；缩放 100% 时整页显示。
     */
    protected class PageView extends JComponent implements javax.swing.event.ChangeListener {
        /** 为假时不画（正在改变大小或已离开预览）。 */
        boolean active = true;

        public void stateChanged(javax.swing.event.ChangeEvent e) {
            repaint();
        }

        @Override
        protected void paintComponent(Graphics g) {
            g.setColor(new Color(0xE6, 0xE6, 0xE6));
            g.fillRect(0, 0, getWidth(), getHeight());
            if (!active) {
                return;
            }
            PageFormat format = printOptions.getPageFormat();
            int gap = 16;
            double scale = Math.min((getWidth() - 2 * gap) / format.getWidth(), (getHeight() - 2 * gap) / format.getHeight())
                * zoomSlider.getValue() / 100;
            if (scale <= 0) {
                return;
            }
            int w = (int) (format.getWidth() * scale), h = (int) (format.getHeight() * scale);
            int x = Math.max(gap, (getWidth() - w) / 2), y = Math.max(gap, (getHeight() - h) / 2);
            g.setColor(Color.GRAY);
            g.fillRect(x + 3, y + 3, w, h);
            g.setColor(Color.WHITE);
            g.fillRect(x, y, w, h);
            Graphics2D g2 = (Graphics2D) g.create(x, y, w, h);
            g2.setRenderingHint(java.awt.RenderingHints.KEY_TEXT_ANTIALIASING, java.awt.RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g2.scale(scale, scale);
            pages().print(g2, format, page);
            g2.dispose();
        }
    }
}
