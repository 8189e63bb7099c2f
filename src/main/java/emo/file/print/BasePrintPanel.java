/*
 * Options, preview, paging, zoom and printing shared by the print page and print preview. The
 * constructor runs the subclass build hooks for the page it is on, merges the two pages' names for
 * the same controls, then loads the options from the document's print settings and only then adds
 * listeners. Control events come back through actionPerformed, which writes to the shared
 * PrintSettings and calls showPage to refresh the page count and repaint PageView. PageView,
 * showPage and print each lay out the document text again through pages(). The last printer entry
 * has no print service, so it gets no printer properties and prints with a null service.
 */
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
 * Parts shared by the print page (the backstage "打印" tab, PrintSettingsPanel) and print preview (PrintPreviewPanel2): options,
 * controls, a preview drawn by the document's print settings (pages drawn by TextPrintable), paging, zoom and printing: the current
 * document on the chosen printer (a local print service or the image printer) by copies, page range, collation and duplex.
 */
public abstract class BasePrintPanel extends EPanel implements ActionListener, MouseListener, FocusListener {
    /** Text shown in the page field when empty. */
    private static final String PAGE_HINT = "输入页码或页码范围。";

    /** Margins: normal, narrow, wide (top, bottom, left, right, in points). */
    private static final double[][] MARGINS = {{72, 72, 90, 90}, {36, 36, 36, 36}, {72, 72, 144, 144}};

    protected final AppContext2 context;

    /**
     * Gives the preview's scaling mode and paper size and is handed to TextPrintable when the text
     * is laid out.
     */
    protected final PrintController controller;

    /** Document kind: 0 spreadsheet, 1 text, 2 presentation. */
    protected final int type;

    /** The backstage view (ToolbarContext) or print preview dialog (PrintPreviewDialog) it is in. */
    protected final Object host;

    /**
     * Start as the given size; doLayout replaces them with the real size once the panel has one.
     */
    protected int panelWidth, panelHeight;

    /** The document printed (the application's current document) and its number. */
    protected final FocusPanel window;

    protected final Document2 document;

    protected final int documentIndex;

    /** The document's print settings (both names are the same object). */
    protected final PrintSettings printOptions, pageSettings;

    /** The document's page setup (read in separately by the print page and print preview). */
    protected PageSetup pageSetup;

    protected ShapeController shapeController;

    /**
     * Built once; loadSettings finds the default printer here by its service name, and the entry
     * after the last print service stands for printing without one.
     */
    protected final Vector<Object> printerItems = new Vector<Object>(Arrays.asList((Object[]) PrintController.getPrinters())),
        rangeItems = items("打印所有页", "打印当前页", "自定义打印范围"), sidesItems = items("单面打印", "双面打印"),
        collateItems = items("逐份打印", "逐页打印"), orientationItems = items("纵向", "横向"),
        paperItems = items((Object[]) PrintSettings.paperNames), marginItems = items("普通边距", "窄边距", "宽边距"),
        scalingItems = items("无缩放", "按纸张大小缩放"), colorMenu = items("彩色", "灰度"), qualityMenu = items("高质量", "普通", "草稿");

    /**
     * The same vectors under the names the two pages use.
     */
    protected final Vector<Object> printerMenu = printerItems, settingsMenu = rangeItems, duplexMenu = sidesItems, sizeMenu = paperItems,
        orientationMenu = orientationItems, marginMenu = marginItems;

    protected EPanel settingsPanel, previewArea;

    protected ELabel titleLabel, copiesLabel, settingsLabel, pageLabel;

    protected JButton printButton;

    protected NumberSpinner copiesSpinner;

    /**
     * Paired names here refer to one control; a page fills one of each pair and the constructor
     * copies it into the other, and collate or quality may stay null.
     */
    protected OptionComboBox printerCombo, rangeCombo, settingsCombo, sidesCombo, duplexCombo, collateCombo, orientationCombo, paperCombo,
        paperSizeCombo, marginCombo, scalingCombo, colorCombo, qualityCombo;

    protected ETPLabel printerPropertiesLink, printerPropsLabel, otherOptionsLink, otherOptionsLabel, pageSetupLink, pageSetupLabel;

    protected ETextField pageField, pageRangeField;

    protected ETextComponent.Filter pageFieldEditor, pageRangeInput;

    /** Below the preview: previous page, page number, page count, next page, zoom in, zoom out, zoom slider and fit page. */
    protected final JButton previousPageButton = button("‹", "上一页"), nextPageButton = button("›", "下一页"),
        zoomInButton = button("+", "放大"), zoomOutButton = button("-", "缩小"), zoomFitButton = button("", "适合页面"),
        prevButton = previousPageButton, nextButton = nextPageButton, helpButton = zoomFitButton;

    /**
     * Shows the previewed page counted from 1; Enter jumps to the page typed.
     */
    protected final ETextField pageNumberField = new ETextField("1", 0);

    protected final ELabel pageCountLabel = new ELabel();

    /** Zoom (%, 100 for the whole page). */
    protected final JSlider zoomSlider = new JSlider(20, 400, 100), pageNavigator = zoomSlider;

    /** The previewed page and the control showing it (the same object). */
    protected PageView previewView;

    protected JComponent previewContent;

    /** On copies change: collated or not only matters for more than one copy. */
    protected final ChangeListener copiesListener = e -> {
        if (collateCombo != null) {
            // Also called with a null event from loadSettings, so it must not read the event.
            collateCombo.setEnabled(copiesSpinner.getInt() > 1);
        }
    }, numberFormat = copiesListener;

    /** Print service attributes set in the printer properties. */
    private PrintRequestAttributeSet printerAttributes = new HashPrintRequestAttributeSet();

    /** Page in the preview (from 0). */
    private int page;

    /**
     * @param host the backstage view (ToolbarContext) or print preview dialog (PrintPreviewDialog)
     * @param width the page width
     * @param height the page height
     */
    protected BasePrintPanel(AppContext2 context, PrintController controller, int type, Object host, int width, int height) {
        this.context = context;
        this.controller = controller;
        this.type = type;
        this.host = host;
        panelWidth = width;
        panelHeight = height;
        // The document active at construction is the one printed for the panel's whole life.
        window = context.getActiveDocument();
        document = Document2.of(window, "");
        documentIndex = document.getId();
        // One object under two names, so a change made through either is seen by the preview and
        // by print.
        printOptions = pageSettings = PrintSettings.getInstance(document, null, type);
        setOpaque(true);
        setBackground(Color.WHITE);
        // Print preview builds its own tool bar and bottom bar; the print page builds only its
        // preview area and settings bar.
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
        // Names the two pages give the same control
        rangeCombo = rangeCombo != null ? rangeCombo : settingsCombo;
        sidesCombo = sidesCombo != null ? sidesCombo : duplexCombo;
        paperCombo = paperCombo != null ? paperCombo : paperSizeCombo;
        pageField = pageField != null ? pageField : pageRangeField;
        printerPropertiesLink = printerPropertiesLink != null ? printerPropertiesLink : printerPropsLabel;
        otherOptionsLink = otherOptionsLink != null ? otherOptionsLink : otherOptionsLabel;
        pageSetupLink = pageSetupLink != null ? pageSetupLink : pageSetupLabel;
        // The build hooks must have made printButton, previewArea and every control that
        // loadSettings and addListeners use.
        printButton.setToolTipText("打印");
        previewView = new PageView();
        previewContent = previewView;
        previewArea.add(previewView);
        // Settings load before listeners are added, so the selections made here don't come back
        // through actionPerformed and write into the print settings.
        loadSettings();
        addListeners();
    }

    /** Puts c in parent at (x, y), w x h (as EBeanUtilities.added, which EPanel's added hides from subclasses' static import). */
    protected static void added(java.awt.Component c, java.awt.Container parent, int x, int y, int w, int h) {
        emo.ebeans.EBeanUtilities.added(c, parent, x, y, w, h);
    }

    private static Vector<Object> items(Object... names) {
        return new Vector<Object>(Arrays.asList(names));
    }

    private static JButton button(String text, String tip) {
        EButton b = new EButton(text);
        b.setToolTipText(tip);
        // No insets, so one-character labels fit on small buttons.
        b.setMargin(new java.awt.Insets(0, 0, 0, 0));
        return b;
    }

    /** Print page: builds the preview area (PrintSettingsPanel). */
    protected void createPreviewHost() {
        previewArea = new EPanel();
    }

    /** Print page: builds the settings bar's controls (PrintSettingsPanel); print preview doesn't use it. */
    protected void createComponents() {
    }

    /** Print preview: tool bar, title, settings bar, preview area and top right menu items (PrintPreviewPanel2); not for the print page. */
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
     * Bottom bar of print preview: the page field and page count go after the zoom buttons (subclasses place buttons and slider).
     */
    protected void layoutBottomBar() {
        // Leaves room for the five item-sized controls that subclasses place to the left.
        int x = FrameConstants.LEFT_MARGIN + FrameConstants.ITEM_SIZE * 5;
        int y = FrameConstants.FRAME_HEIGHT - FrameConstants.BOTTOM_Y;
        added(pageNumberField, this, x, y, FrameConstants.PAGE_FIELD_WIDTH, FrameConstants.ITEM_X);
        added(pageCountLabel, this, x + FrameConstants.PAGE_FIELD_WIDTH + 4, y,
            FrameConstants.PAGE_COUNT_WIDTH * 2, FrameConstants.ITEM_X);
    }

    /** Page size at the last layout. */
    private int laidWidth = -1, laidHeight = -1;

    /**
     * The page lays out again only when its size changes: the print page's layout (PrintSettingsPanel.doLayout) puts the settings bar
     * into the scroll pane each time, closing an open drop-down list and taking the focus, so control changes don't invalidate the page.
     */
    @Override
    public void invalidate() {
        // Same size as the last layout: the invalidate is dropped.
        if (getWidth() != laidWidth || getHeight() != laidHeight) {
            super.invalidate();
        }
    }

    /**
     * The page follows its window's size; the preview fills the preview area.
     */
    @Override
    public void doLayout() {
        // Recorded first, so later invalidate calls at this size are skipped.
        laidWidth = getWidth();
        laidHeight = getHeight();
        // Before the panel is shown its size is zero, and the size given to the constructor is
        // kept.
        if (getWidth() > 0 && getHeight() > 0) {
            panelWidth = getWidth();
            panelHeight = getHeight();
        }
        // Only while the preview still sits in previewArea; a subclass that moves it lays it out
        // itself.
        if (previewView != null && previewView.getParent() == previewArea) {
            previewView.setBounds(0, 0, previewArea.getWidth(), previewArea.getHeight());
        }
    }

    /**
     * Picks the options by the document's print settings.
     */
    protected void loadSettings() {
        PrintService service = PrintServices.getDefaultPrintService2(false);
        // No default service selects the last entry; a name not in the list gives -1 from indexOf,
        // which Math.max turns into the first entry.
        printerCombo.setSelectedIndex(service == null ? printerCombo.getItemCount() - 1 : Math.max(0, printerItems.indexOf(service.getName())));
        select(orientationCombo, printOptions.isLandscape() ? 1 : 0);
        int paper = -1;
        // Keeps the last match; a paper size not in the table leaves -1, which clears the
        // selection.
        for (int i = 0; i < PrintSettings.paperSizes.length; i++) {
            paper = PrintSettings.paperSizes[i] == printOptions.getPaperSize() ? i : paper;
        }
        select(paperCombo, paper);
        int margin = -1;
        for (int i = 0; i < MARGINS.length; i++) {
            // Exact match only: 36 points on all four sides picks row 1, and any other custom
            // margins leave -1 and no selection.
            margin = Arrays.equals(MARGINS[i], new double[] {printOptions.getTopMargin(), printOptions.getBottomMargin(),
                printOptions.getLeftMargin(), printOptions.getRightMargin()}) ? i : margin;
        }
        select(marginCombo, margin);
        // The preview's mode value is used directly as the scaling option's index.
        select(scalingCombo, controller.getPreview(type).getMode());
        // Colour mode 1 shows the second option and any other value the first.
        select(colorCombo, printOptions.getColorMode() == 1 ? 1 : 0);
        if (pageField.getText().isEmpty()) {
            pageField.setText(PAGE_HINT);
        }
        copiesListener.stateChanged(null);
        printerPropertiesLink.setEnabled(printerCombo.getSelectedIndex() < printerCombo.getItemCount() - 1);
        // page is 0 at construction, so this shows the first page and sets the page count.
        showPage(page);
    }

    private static void select(JComboBox<?> combo, int index) {
        // Skips combos a page doesn't have; a negative index still passes through and -1 clears
        // the selection.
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
        // Nulls are dropped so pages without collate or quality still get their other listeners.
        list.removeIf(c -> c == null);
        return list;
    }

    /**
     * Listeners of buttons, links, options, page field and zoom slider.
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
        // Zoom changes only repaint the preview.
        zoomSlider.addChangeListener(previewView);
    }

    /**
     * Must undo exactly what addListeners added, as openPageSetup removes and adds again around
     * reloading.
     */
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
     * Leaves the preview: the preview is no longer painted and the controls no longer respond.
     */
    protected void hidePreview() {
        previewView.active = false;
        removeListeners();
    }

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        // -1 for sources that aren't combos; combo branches also check i >= 0, so a cleared
        // selection changes no setting.
        int i = source instanceof JComboBox ? ((JComboBox<?>) source).getSelectedIndex() : -1;
        if (source == printButton) {
            print();
        } else if (source == previousPageButton || source == nextPageButton) {
            // showPage clamps the index, so previous on page 0 asks for -1 and stays on 0.
            showPage(page + (source == nextPageButton ? 1 : -1));
        } else if (source == pageNumberField) {
            try {
                // Typing 3 shows index 2; text that isn't a number puts the current page back in
                // the field.
                showPage(Integer.parseInt(pageNumberField.getText().trim()) - 1);
            } catch (NumberFormatException ex) {
                showPage(page);
            }
        } else if (source == zoomInButton || source == zoomOutButton) {
            // JSlider keeps the value within 20 to 400, so 395 plus 10 gives 400.
            zoomSlider.setValue(zoomSlider.getValue() + (source == zoomInButton ? 10 : -10));
        } else if (source == zoomFitButton) {
            zoomSlider.setValue(100);
        } else if (source == pageSetupLink) {
            openPageSetup();
        } else if (source == otherOptionsLink) {
            new emo.system.options.OptionDialog(context, context.getMainFrame(), true, type, window, -1);
        } else if (source == printerPropertiesLink) {
            PrintService[] services = PrintServices.getPrintServices(null, null, false);
            // The last entry lies past the services and opens no dialog; the dialog writes its
            // choices into printerAttributes.
            if (printerCombo.getSelectedIndex() < services.length) {
                javax.print.ServiceUI.printDialog(null, getLocationOnScreen().x, getLocationOnScreen().y,
                    new PrintService[] {services[printerCombo.getSelectedIndex()]}, services[printerCombo.getSelectedIndex()], null, printerAttributes);
            }
        } else if (source == printerCombo) {
            printerPropertiesLink.setEnabled(i < printerCombo.getItemCount() - 1);
            // Attributes chosen for the old printer are dropped.
            printerAttributes = new HashPrintRequestAttributeSet();
        } else if (source == orientationCombo && i >= 0) {
            printOptions.setLandscape(i == 1);
            showPage(page);
        } else if (source == paperCombo && i >= 0) {
            printOptions.setPaperSize(PrintSettings.paperSizes[i]);
            // Set in the print settings and in the preview controller alike.
            controller.getPreview(type).setPaperSize(PrintSettings.paperSizes[i]);
            showPage(page);
        } else if (source == marginCombo && i >= 0) {
            // Each MARGINS row is top, bottom, left, right, the same order loadSettings compares.
            printOptions.setTopMargin(MARGINS[i][0]);
            printOptions.setBottomMargin(MARGINS[i][1]);
            printOptions.setLeftMargin(MARGINS[i][2]);
            printOptions.setRightMargin(MARGINS[i][3]);
            showPage(page);
        } else if (source == scalingCombo && i >= 0) {
            // Changes only the preview controller's scaling, so no page refresh follows.
            controller.getPreview(type).setScaleToPaper(i == 1);
        } else if (source == colorCombo && i >= 0) {
            // Index 1 stores colour mode 1, which print turns into monochrome.
            printOptions.setColorMode(i);
        }
    }

    /**
     * Page setup (PrintSetupDialog): settings go in through PrintSettingsPanel2 and are read back on OK; options and preview then follow.
     */
    protected void openPageSetup() {
        PrintSettingsPanel2 bridge = new PrintSettingsPanel2(document);
        PageSetup setup = new PageSetup(document, null);
        setup.load();
        // Flag 0 and mode 1 go through to the handler's applyAttributes.
        PageSettings settings = bridge.applyAttributes(setup.getSettings(), 0, 1);
        new app.grid.PrintSetupDialog(context.getMainFrame(), settings, bridge).show();
        // loadSettings selects the default printer again, so the user's printer is saved and
        // restored; listeners are off so the reload writes nothing back.
        int printer = printerCombo.getSelectedIndex();
        removeListeners();
        loadSettings();
        printerCombo.setSelectedIndex(printer);
        printerPropertiesLink.setEnabled(printer < printerCombo.getItemCount() - 1);
        addListeners();
    }

    /** Lays out the current document's text (no progress shown). */
    private TextPrintable pages() {
        // A new layout of the current text on each call, so count, preview and print follow the
        // document as it is now.
        return new TextPrintable(AppCommands.exportText(window), controller, null);
    }

    /**
     * Previews page index (kept within the document's pages) and updates page number and count.
     */
    protected void showPage(int index) {
        int count = pages().getPageCount(printOptions.getPageFormat());
        // With no pages count is 0, min gives -1 and max gives 0, so page 0 shows and both arrows
        // are disabled.
        page = Math.max(0, Math.min(index, count - 1));
        pageNumberField.setText(String.valueOf(page + 1));
        pageCountLabel.setText("共 " + count + " 页");
        previousPageButton.setEnabled(page > 0);
        nextPageButton.setEnabled(page < count - 1);
        previewView.repaint();
    }

    /**
     * Pages to print (from 0, in the order entered): all, the previewed page or the page field's range (such as 1,3,5-12 or p1s2;
     * documents here have one section); null when the range is invalid or holds no page of the document.
     */
    protected int[] selectedPages(int count) {
        // 0 all pages, 1 the previewed page, 2 the page field's range.
        int range = rangeCombo.getSelectedIndex();
        if (range != 2) {
            // With 5 pages, range 0 gives 0..4 and range 1 gives just the previewed index.
            int[] all = new int[range == 1 ? 1 : count];
            for (int i = 0; i < all.length; i++) {
                all[i] = range == 1 ? page : i;
            }
            return all;
        }
        List<Integer> pages = new ArrayList<Integer>();
        // A full-width comma counts as a comma.
        for (String part : pageField.getText().replace('，', ',').split(",")) {
            // Limit -1 keeps empty ends, so "3-" gives an empty end that pageNumber rejects and
            // the range becomes null.
            String[] ends = part.trim().split("-", -1);
            // "1-2-3" has three ends and is rejected.
            if (ends.length > 2) {
                return null;
            }
            // A single page such as "5" uses the same part for both ends.
            int from = pageNumber(ends[0]), to = pageNumber(ends[ends.length - 1]);
            if (from < 1 || to < from) {
                return null;
            }
            // Pages past the end are dropped: with 10 pages "8-12" gives 7, 8, 9; duplicates such
            // as "1,1" are kept.
            for (int p = from; p <= Math.min(to, count); p++) {
                pages.add(p - 1);
            }
        }
        return pages.isEmpty() ? null : pages.stream().mapToInt(Integer::intValue).toArray();
    }

    /** Page n or pnsm (page n of section m, only section 1); -1 when invalid. */
    private static int pageNumber(String s) {
        s = s.trim().toLowerCase();
        // "p2s1" gives "2"; any other section, such as "p2s2", is invalid.
        String n = s.matches("p\\d+s1") ? s.substring(1, s.length() - 2) : s.matches("\\d+") ? s : null;
        // More than six digits is rejected, so parseInt never overflows.
        return n == null || n.length() > 6 ? -1 : Integer.parseInt(n);
    }

    /**
     * Prints the current document on the chosen printer by copies (collated or not), range, duplex, color and quality;
     * an invalid range warns and goes back to the page field.
     */
    protected void print() {
        // The page count is worked out again from the current text.
        int[] pages = selectedPages(pages().getPageCount(printOptions.getPageFormat()));
        if (pages == null) {
            MessageBox.show(this, "w10017");
            pageField.requestFocus();
            return;
        }
        // The range text is stored only when the custom range is chosen.
        printOptions.setPageRange(rangeCombo.getSelectedIndex() == 2 ? pageField.getText() : "");
        int copies = copiesSpinner.getInt();
        // Collated when there is no collate option or the first one is chosen.
        boolean collate = collateCombo == null || collateCombo.getSelectedIndex() != 1;
        int[] order = new int[pages.length * copies];
        for (int i = 0; i < order.length; i++) {
            // Pages {0, 2} with 2 copies: collated gives 0, 2, 0, 2; uncollated takes i / copies
            // and gives 0, 0, 2, 2.
            order[i] = collate ? pages[i % pages.length] : pages[i / copies];
        }
        PrintService[] services = PrintServices.getPrintServices(null, null, false);
        int printer = printerCombo.getSelectedIndex();
        // A copy, so the additions below don't build up in printerAttributes over later prints.
        PrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet(printerAttributes);
        if (sidesCombo.getSelectedIndex() == 1) {
            attributes.add(Sides.DUPLEX);
        }
        if (printOptions.getColorMode() == 1) {
            attributes.add(Chromaticity.MONOCHROME);
        }
        if (qualityCombo != null && qualityCombo.getSelectedIndex() >= 0) {
            // The array's order matches the quality options, high first.
            attributes.add(new PrintQuality[] {PrintQuality.HIGH, PrintQuality.NORMAL, PrintQuality.DRAFT}[qualityCombo.getSelectedIndex()]);
        }
        // The last printer entry, beyond the services, passes a null service.
        context.commands.print(window, new PrintController(context, type), printer >= 0 && printer < services.length ? services[printer] : null,
            printOptions.getPageFormat(), order, copies, attributes);
    }

    /** On focus the page field drops the hint and picks "自定义打印范围"; on focus loss an empty field shows the hint. */
    public void focusGained(FocusEvent e) {
        if (e.getSource() == pageField) {
            // Only the hint is cleared; text the user typed stays.
            if (PAGE_HINT.equals(pageField.getText())) {
                pageField.setText("");
            }
            // Focusing the field makes the custom range the one used by print.
            rangeCombo.setSelectedIndex(2);
        }
    }

    public void focusLost(FocusEvent e) {
        if (e.getSource() == pageField && pageField.getText().trim().isEmpty()) {
            pageField.setText(PAGE_HINT);
        }
    }

    /** Shows the border of borderless tool buttons on mouse-over. */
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
     * Preview: draws the current page on the paper of the print settings, the text drawn by TextPrintable; 100% shows the whole page.
     */
    protected class PageView extends JComponent implements javax.swing.event.ChangeListener {
        /** When false nothing is painted (resizing, or the preview was left). */
        boolean active = true;

        /**
         * Registered on the zoom slider.
         */
        public void stateChanged(javax.swing.event.ChangeEvent e) {
            repaint();
        }

        @Override
        protected void paintComponent(Graphics g) {
            // The background is filled even when inactive, so a left preview shows blank.
            g.setColor(new Color(0xE6, 0xE6, 0xE6));
            g.fillRect(0, 0, getWidth(), getHeight());
            if (!active) {
                return;
            }
            PageFormat format = printOptions.getPageFormat();
            int gap = 16;
            // Fits the page with 16 pixels each side, then zooms: a 500 x 700 point page in a 532
            // x 732 view fits at 1.0, and zoom 150 gives 1.5.
            double scale = Math.min((getWidth() - 2 * gap) / format.getWidth(), (getHeight() - 2 * gap) / format.getHeight())
                * zoomSlider.getValue() / 100;
            // A view smaller than the gaps draws no page.
            if (scale <= 0) {
                return;
            }
            int w = (int) (format.getWidth() * scale), h = (int) (format.getHeight() * scale);
            // A page larger than the view starts at the gap instead of centring, and its overflow
            // is cut off.
            int x = Math.max(gap, (getWidth() - w) / 2), y = Math.max(gap, (getHeight() - h) / 2);
            g.setColor(Color.GRAY);
            // The grey rectangle 3 pixels down and right is the page's shadow.
            g.fillRect(x + 3, y + 3, w, h);
            g.setColor(Color.WHITE);
            g.fillRect(x, y, w, h);
            // The copy is clipped to the page and starts at its corner, and the scale lets
            // TextPrintable draw in page points.
            Graphics2D g2 = (Graphics2D) g.create(x, y, w, h);
            g2.setRenderingHint(java.awt.RenderingHints.KEY_TEXT_ANTIALIASING, java.awt.RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g2.scale(scale, scale);
            pages().print(g2, format, page);
            g2.dispose();
        }
    }
}
