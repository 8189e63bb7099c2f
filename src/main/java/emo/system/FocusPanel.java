/*
 * Document window holding one of three models, chosen by type in the constructor: a text
 * DocumentCore in a JTextPane, a Workbook2 in a JTable with sheet tabs at the bottom, or a
 * SlideDocument as a list of titles. All changes arrive through onDialogResult, which logs the
 * call, dispatches to the model's apply, shows a status line and calls refresh to bring the view
 * back in step. addEdit, undo and redo keep two stacks of {edit, name} pairs and also refresh.
 * Activation, closing and the maximized state are looked up through
 * AppContext2.getInstance(null).getMainFrame().
 */
package emo.system;

import emo.doors.edit.BaseEdit;

import app.core.main.control.MainControl;
import app.core.model.AuthorInfo;
import app.core.model.Workbook2;
import app.document.model.core.DocumentCore;
import app.slide.placeholder.Slide;
import app.slide.placeholder.SlideDocument;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.table.AbstractTableModel;

/**
 * A document window: document model and its view. It implements the dialog result callback for its document:
 * each result (command, sub command, data) is kept in commands and shown in the status bar.
 */
public class FocusPanel extends EntryHandler implements MainControl, Pluggable {
    /** Document types, as the argument of AppContext2.createDocument. */
    public static final int SHEET = 0, TEXT = 1, SLIDES = 2;

    /**
     * One of SHEET, TEXT or SLIDES; it decides how document and view are cast everywhere in this
     * class.
     */
    public final int type;

    /** Window type, same as type. */
    public int frameType;

    /** DocumentCore, Workbook2 or SlideDocument. */
    public final Object document;

    /** Results given to this document, each {command, sub command, data}. */
    public final List<Object[]> commands = new ArrayList<Object[]>();

    /**
     * Display name, also used as the prefix of status messages from onDialogResult.
     */
    private final String name;

    /** Undo and redo records, each {edit, name}. */
    private final List<Object[]> undoList = new ArrayList<Object[]>(), redoList = new ArrayList<Object[]>();

    private final JComponent view;

    /** The text document's default tab stop setting the view's lines were last broken with (see refresh). */
    private Object laidTab;

    /** Sheet tabs of a spreadsheet. */
    private final JTabbedPane sheetTabs = new JTabbedPane();

    public FocusPanel(int type, Object document, String name) {
        super(new BorderLayout());
        this.type = type;
        this.frameType = type;
        this.document = document;
        this.name = name;
        if (type == TEXT) {
            DocumentCore text = (DocumentCore) document;
            // Keys and input methods type into the document (see DocumentCore.type)
            view = new JTextPane(text.getContent()) {
                @Override
                protected void processKeyEvent(java.awt.event.KeyEvent e) {
                    // The superclass handling runs as the callback, so the text change happens
                    // inside the type call.
                    text.type(() -> super.processKeyEvent(e));
                }

                @Override
                protected void processInputMethodEvent(java.awt.event.InputMethodEvent e) {
                    text.type(() -> super.processInputMethodEvent(e));
                }

                /** Input attributes follow the run before the caret, also a single plain character ending the text (typed after a field). */
                @Override
                protected javax.swing.text.EditorKit createDefaultEditorKit() {
                    return new javax.swing.text.StyledEditorKit() {
                        @Override
                        protected void createInputAttributes(javax.swing.text.Element run, javax.swing.text.MutableAttributeSet set) {
                            if (run.getEndOffset() == run.getDocument().getLength()) {
                                set.removeAttributes(set);
                            }
                            super.createInputAttributes(run, set);
                        }

                        /** Paragraphs put a tab with no set stop after it on the next multiple of the document's default tab stop. */
                        @Override
                        public javax.swing.text.ViewFactory getViewFactory() {
                            javax.swing.text.ViewFactory views = super.getViewFactory();
                            // Only paragraph elements get the custom view; every other element
                            // uses the kit's own factory.
                            return e -> !javax.swing.text.AbstractDocument.ParagraphElementName.equals(e.getName()) ? views.create(e)
                                : new javax.swing.text.ParagraphView(e) {
                                    @Override
                                    public float nextTabStop(float x, int tabOffset) {
                                        javax.swing.text.TabSet tabs = getTabSet();
                                        float base = getTabBase(), step = text.getDefaultTab(tabOffset);
                                        // Standard tab handling is used when there is no positive
                                        // default step, when an explicit tab stop lies after x, or
                                        // when the paragraph is not left aligned.
                                        if (step <= 0 || tabs != null && tabs.getTabAfter(x - base + .01f) != null
                                            || javax.swing.text.StyleConstants.getAlignment(getAttributes()) != javax.swing.text.StyleConstants.ALIGN_LEFT) {
                                            return super.nextTabStop(x, tabOffset);
                                        }
                                        // Gives the next multiple of step after x, counted from
                                        // base; the .01 makes a position a hair short of a stop
                                        // count as on it. With base 0 and step 36, x = 40 gives
                                        // (int)(40.01/36)+1 = 2, so 72, and x = 71.995 gives 3, so
                                        // 108.
                                        return base + ((int) ((x - base + .01f) / step) + 1) * step;
                                    }
                                };
                        }
                    };
                }
            };
        } else if (type == SHEET) {
            Workbook2 book = (Workbook2) document;
            // The table model wraps the active sheet; switching sheets installs a new SheetTable
            // rather than changing this one.
            view = new JTable(new SheetTable(book.getActiveSheet()));
            ((JTable) view).setCellSelectionEnabled(true);
            // Cells selected in the view are the workbook's selection
            javax.swing.event.ListSelectionListener select = e -> SheetInputs.book(this);
            ((JTable) view).getSelectionModel().addListSelectionListener(select);
            ((JTable) view).getColumnModel().getSelectionModel().addListSelectionListener(select);
            // Tabs sit below the table and only serve to pick the sheet.
            sheetTabs.setTabPlacement(JTabbedPane.BOTTOM);
            // Tabs are built before the change listener is added, so the initial selection made by
            // refreshSheets cannot trigger a sheet switch.
            refreshSheets();
            sheetTabs.addChangeListener(e -> {
                int i = sheetTabs.getSelectedIndex();
                // The identity check keeps refreshSheets' own setSelectedIndex from re-activating
                // the sheet already active and replacing the model.
                if (i >= 0 && book.getSheet(i) != book.getActiveSheet()) {
                    book.setActiveSheet(i);
                    ((JTable) view).setModel(new SheetTable(book.getActiveSheet()));
                }
            });
            add(sheetTabs, BorderLayout.SOUTH);
        } else {
            view = new JList<String>();
            refreshSlides();
        }
        // Every view sits in a scroll pane in the centre; a spreadsheet adds its tabs at the
        // bottom.
        add(new JScrollPane(view), BorderLayout.CENTER);
    }

    public String getDisplayName() {
        return name;
    }

    /**
     * View component: JTextPane for text, JTable for spreadsheets, slide list for presentations.
     */
    public JComponent getView() {
        return view;
    }

    /**
     * Makes this the current window when active is true.
     */
    public void setActive(boolean active) {
        if (active) {
            AppContext2.getInstance(null).activate(this);
        }
    }

    /**
     * Close: removes this window from the main window's desktop.
     */
    @Override
    public boolean destroy(Object key) {
        // Only the internal frame is disposed, and true is always returned, so closing is never
        // refused here.
        javax.swing.JInternalFrame window = AppContext2.getInstance(null).getMainFrame().windowOf(this);
        if (window != null) {
            window.dispose();
        }
        return true;
    }

    /**
     * Records the result, shows it in the status bar, then refreshes the view.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T onDialogResult(Object data, int code, int sub) {
        // A dialog may clear its list after handing it over, so a copy is kept.
        commands.add(new Object[] {code, sub, data instanceof java.util.Collection ? new ArrayList<Object>((java.util.Collection<?>) data) : data});
        // The model's apply does the work, and its answer goes back to the caller cast to the type
        // it expects, for example the BaseEdit read by EngineInputs.run.
        Object answer = type == TEXT ? ((DocumentCore) document).apply(code, sub, data)
            : type == SHEET ? ((Workbook2) document).apply(code, sub, data)
            : ((SlideDocument) document).apply(code, sub, data);
        // The status line is the name, then code/sub, then the data description when data is not
        // null.
        AppContext2.getInstance(null).getMainFrame().showStatus(
            name + ": 命令 " + code + "/" + sub + (data == null ? "" : " " + describe(data)));
        refresh();
        return (T) answer;
    }

    private static String describe(Object data) {
        // Arrays are shown without their bare elements: {"x", anUndoAction} shows as [x].
        if (data instanceof Object[]) {
            // Objects without text of their own (undo actions etc.) are not shown
            List<Object> shown = new ArrayList<Object>();
            for (Object o : (Object[]) data) {
                if (!bare(o)) {
                    shown.add(o);
                }
            }
            return java.util.Arrays.deepToString(shown.toArray());
        }
        // A single value is wrapped so that deepToString also expands a nested array, and then the
        // outer brackets are cut off. So "abc" shows as abc, and an int[] {1, 2} shows as [1, 2].
        String text = java.util.Arrays.deepToString(new Object[] {data});
        return bare(data) ? "" : text.substring(1, text.length() - 1);
    }

    /** Whether o's text is only its class name and hash code. */
    private static boolean bare(Object o) {
        // Arrays are never bare; an object still using Object.toString is bare, because its text
        // is its class name, @ and its hash code in hex.
        return o != null && !o.getClass().isArray()
            && String.valueOf(o).equals(o.getClass().getName() + "@" + Integer.toHexString(o.hashCode()));
    }

    /**
     * Repaints the view after the document changes.
     */
    public void refresh() {
        if (type == SLIDES) {
            refreshSlides();
        } else if (type == SHEET) {
            refreshSheets();
        } else if (!java.util.Objects.equals(laidTab, ((DocumentCore) document).getSetting("defaultTab"))) {
            // The default tab stop is the whole document's: every paragraph breaks its lines again
            laidTab = ((DocumentCore) document).getSetting("defaultTab");
            // The first child of the root view is the section view, whose children are the
            // paragraph views.
            javax.swing.text.View section = ((JTextPane) view).getUI().getRootView((JTextPane) view).getView(0);
            for (int i = 0; i < section.getViewCount(); i++) {
                // Flagging both width and height as changed makes each paragraph break its lines
                // again, so nextTabStop runs with the new step.
                section.getView(i).preferenceChanged(null, true, true);
            }
        }
        view.repaint();
    }

    private void refreshSheets() {
        Workbook2 book = (Workbook2) document;
        for (int i = 0; i < book.getSheetCount(); i++) {
            if (i < sheetTabs.getTabCount()) {
                // Existing tabs are renamed in place and only missing ones are added; tabs beyond
                // the sheet count are removed below.
                sheetTabs.setTitleAt(i, book.getSheet(i).getName());
            } else {
                JPanel empty = new JPanel();
                // Tabs hold empty zero-size panels, because only their titles are used and the
                // table is shown in the centre.
                empty.setPreferredSize(new java.awt.Dimension(0, 0));
                sheetTabs.addTab(book.getSheet(i).getName(), empty);
            }
        }
        // This fires the change listener, which finds the sheet already active and does nothing.
        sheetTabs.setSelectedIndex(book.indexOf(book.getActiveSheet()));
        while (sheetTabs.getTabCount() > book.getSheetCount()) {
            sheetTabs.removeTabAt(sheetTabs.getTabCount() - 1);
        }
        // The model is replaced only when the active sheet changed, for example after a command
        // switched sheets.
        if (((SheetTable) ((JTable) view).getModel()).sheet != book.getActiveSheet()) {
            ((JTable) view).setModel(new SheetTable(book.getActiveSheet()));
        }
    }

    private void refreshSlides() {
        SlideDocument slides = (SlideDocument) document;
        String[] titles = new String[slides.getSlideCount()];
        for (int i = 0; i < titles.length; i++) {
            Slide slide = slides.getSlide(i);
            titles[i] = (i + 1) + ". " + slide.getTitle();
        }
        // Keeps the selected slide selected after the list content changes
        JList<String> list = (JList<String>) view;
        // Selected indices beyond a shortened list are dropped: with slides 0 and 4 selected and
        // the list cut to 3 titles, only 0 stays selected.
        int[] selected = list.getSelectedIndices();
        list.setListData(titles);
        list.setSelectedIndices(java.util.Arrays.stream(selected).filter(i -> i < titles.length).toArray());
    }

    /**
     * Shows a sheet as a table: columns A, B, C..., editable.
     */
    static class SheetTable extends AbstractTableModel {
        /**
         * refreshSheets compares this with the active sheet to decide whether to install a new
         * model.
         */
        private final AuthorInfo sheet;

        SheetTable(AuthorInfo sheet) {
            this.sheet = sheet;
        }

        public int getRowCount() {
            // The grid is fixed at 100 rows and 26 columns, whatever the sheet holds.
            return 100;
        }

        public int getColumnCount() {
            return 26;
        }

        @Override
        public String getColumnName(int col) {
            // One letter per column, A to Z, which covers exactly the 26 columns.
            return String.valueOf((char) ('A' + col));
        }

        public Object getValueAt(int row, int col) {
            return sheet.getCellValue(row, col);
        }

        @Override
        public boolean isCellEditable(int row, int col) {
            return true;
        }

        @Override
        public void setValueAt(Object value, int row, int col) {
            // Empty text clears the cell by storing null; the update event then reaches model
            // listeners such as the one installed by EngineInputs.watch.
            sheet.setCellValue(row, col, "".equals(value) ? null : value);
            fireTableCellUpdated(row, col);
        }
    }

    /**
     * Records edit as name for undo and clears redo.
     */
    public void addEdit(BaseEdit edit, String name) {
        undoList.add(new Object[] {edit, name});
        // A new edit empties redo, so redo only ever replays edits undone since the last new edit.
        redoList.clear();
        AppContext2.getInstance(null).getMainFrame().showStatus(name);
        refresh();
    }

    /**
     * Undoes the last edit; false when none.
     */
    public boolean undo() {
        return move(undoList, redoList, true);
    }

    /**
     * Redoes the last undone edit; false when none.
     */
    public boolean redo() {
        return move(redoList, undoList, false);
    }

    private boolean move(List<Object[]> from, List<Object[]> to, boolean undo) {
        if (from.isEmpty()) {
            return false;
        }
        // The entry is taken off its list before the edit runs, and it is moved to the other list
        // only when undo or redo reports success.
        Object[] entry = from.remove(from.size() - 1);
        BaseEdit edit = (BaseEdit) entry[0];
        if (!(undo ? edit.undo() : edit.redo())) {
            return false;
        }
        to.add(entry);
        // The status shows the undo or redo word followed by the name stored with the edit.
        AppContext2.getInstance(null).getMainFrame().showStatus((undo ? "撤销 " : "恢复 ") + entry[1]);
        refresh();
        return true;
    }

    /**
     * Whether the window is maximized.
     */
    public boolean isMaximum() {
        javax.swing.JInternalFrame window = AppContext2.getInstance(null).getMainFrame().windowOf(this);
        return window != null && window.isMaximum();
    }

    /**
     * Function module of the document: 46 is the mediator between presentation and dialogs; no other modules.
     */
    @Override
    public Object query(int item, Object data) {
        return item == 46 && type == SLIDES ? app.slideshow.control.DialogMediator.of(this) : null;
    }

    /** Frame of the window (main window). */
    public java.awt.Frame getFrame() {
        return AppContext2.getInstance(null).getMainFrame();
    }

    /** The window's workbook; null when not a workbook. */
    public Workbook2 getWorkbook() {
        // Other document types give null, so callers must check the result before using it.
        return type == SHEET ? (Workbook2) document : null;
    }
}
