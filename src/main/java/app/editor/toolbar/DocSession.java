/*
 * Wraps one DocumentCore and answers the accessor calls of ribbon, find, ruler and mail merge
 * code. Most calls return the session itself or forward to the document or to the Swing text
 * component of the document's window. That window is found anew on each call by scanning the main
 * frame's document windows for one holding the same document object, so view methods either check
 * for null or need a window to exist. beginEdit and endEdit must be paired on the same object.
 * Between them a listener gathers undoable content edits into one compound edit, and endEdit
 * pushes a single undo entry that also restores paragraph formats.
 */
package app.editor.toolbar;

import app.document.model.core.DocumentCore;

import javax.swing.text.Position;

/**
 * Edit session of one text document: the document and its caret.
 */
public class DocSession extends EditSession implements app.ribbon.shape.EditorView, engine.layout.view.WordEditor {
    /**
     * The only document every call forwards to, fixed at construction. DocumentAccess creates a
     * new session on each lookup, so two lookups give two objects that share this document but not
     * the edit fields below.
     */
    private final DocumentCore document;

    public DocSession(DocumentCore document) {
        this.document = document;
    }

    /** The caret: the document window's caret (getOffset is the selection's start). */
    public app.doc.model.text.TextCaret getCaret() {
        // Builds a new TextCaret around this session on every call; nothing is cached.
        return new app.doc.model.text.TextCaret(this);
    }

    public DocumentCore getDocument() {
        return document;
    }

    public long getSelectionStart() {
        return document.getSelectionStart();
    }

    public long getSelectionEnd() {
        return document.getSelectionEnd();
    }

    /** Edit state: this session (getLevel is the caret's area). */
    public DocSession getState() {
        return this;
    }

    /** Area of the caret: main text 0, footnotes and endnotes 1. */
    public int getLevel() {
        // Asks the document which area holds the selection start, so a selection spanning areas
        // reports only the area of its start.
        return document.getArea(document.getSelectionStart());
    }

    /**
     * Compound edit being gathered; it is null until beginEdit runs on this same instance, so
     * endEdit on a different session object finds it null.
     */
    private javax.swing.undo.CompoundEdit edit;

    /**
     * Paragraph formats as they were at beginEdit, used as the undo target.
     */
    private int[] formats;

    /**
     * Each undoable content change reported while this listener is registered is added to the
     * current compound edit; it is registered only between beginEdit and endEdit.
     */
    private final javax.swing.event.UndoableEditListener recorder = e -> edit.addEdit(e.getEdit());

    /**
     * Begins an undoable edit: records later changes of the document content and style settings (index and contents formats).
     */
    public void beginEdit() {
        // The edit is created before the listener is added, so the first reported change already
        // has a compound edit to join.
        edit = new javax.swing.undo.CompoundEdit();
        // Formats are captured here and set back by hand on undo, separately from the content
        // edits the listener collects.
        formats = document.getParagraphSettings().getFormats();
        document.getContent().addUndoableEditListener(recorder);
    }

    /**
     * Ends the edit, recording it as name in the document window's undo history.
     */
    public void endEdit(String name) {
        // The listener is removed before end, so nothing done after this point is added to an edit
        // that is being closed.
        document.getContent().removeUndoableEditListener(recorder);
        edit.end();
        // The edit and both format arrays are copied to locals, so the undo entry keeps them even
        // if a later beginEdit replaces the fields.
        javax.swing.undo.CompoundEdit done = edit;
        int[] before = formats, after = document.getParagraphSettings().getFormats();
        app.format.ParagraphSettings settings = document.getParagraphSettings();
        emo.system.FocusPanel window = window(document);
        // When the document has no window, the changes stay applied but no undo entry is recorded.
        if (window != null) {
            window.addEdit(new emo.doors.edit.BaseEdit() {
                @Override
                public boolean undo() {
                    // When the base edit refuses to undo, the document and formats are left
                    // untouched and false is passed up.
                    if (!super.undo()) {
                        return false;
                    }
                    // Content is undone first, and then the formats captured at beginEdit are
                    // restored; redo mirrors this with the later formats.
                    done.undo();
                    settings.setFormats(before);
                    return true;
                }

                @Override
                public boolean redo() {
                    if (!super.redo()) {
                        return false;
                    }
                    done.redo();
                    settings.setFormats(after);
                    return true;
                }
            }, name);
        }
    }

    /** Field management: this session (see insertField). */
    public DocSession getFieldManager() {
        return this;
    }

    /**
     * Inserts a field with code code from start to end of document session (through the document window's callback, command 11/0).
     */
    public void insertField(DocSession session, long start, long end, String code) {
        DocumentCore doc = session.getDocument();
        doc.select((int) start, (int) end);
        // Only the first word names the field: after trim and split on whitespace, code "  NAME
        // arg" yields NAME.
        String name = code.trim().split("\\s+")[0];
        int id = 0;
        // There is no break, so the last case-insensitive match wins. The id is the index plus 50,
        // so index 3 gives 53, and no match leaves 0.
        for (int i = 0; i < app.fields.dialog.FieldData.fieldNames.length; i++) {
            id = name.equalsIgnoreCase(app.fields.dialog.FieldData.fieldNames[i]) ? i + 50 : id;
        }
        // The range is selected first, and then [0, id, code] is sent to the window as a dialog
        // result with command 11 and sub-command 0.
        window(doc).onDialogResult(java.util.Arrays.asList(0, id, code), 11, 0);
    }

    /** Window of document doc, null when there is none. */
    private static emo.system.FocusPanel window(DocumentCore doc) {
        // Windows are matched by the identity of their document object and the first match is
        // returned; the scan repeats on every call.
        for (emo.system.FocusPanel window : emo.system.AppContext2.getInstance(null).getMainFrame().getDocumentWindows()) {
            if (window.document == doc) {
                return window;
            }
        }
        return null;
    }

    public DocumentCore getDocumentCore() {
        return getDocument();
    }

    /**
     * Repaints the document's window after its format changed.
     */
    public void invalidate() {
        emo.system.AppContext2.getInstance(null).update(document, false);
    }

    /**
     * Tells all document windows the document changed, so they show it again.
     */
    public void notifyChanged() {
        emo.system.AppContext2.getInstance(null).refreshAll();
    }

    /** Document model services: this session (see getService). */
    public DocSession getModel() {
        return this;
    }

    /** Document handler id (same as DocumentCore.getHandler). */
    public Object getService(int id) {
        return document.getHandler(id);
    }

    /**
     * Opens the document's page border settings: passes the request to the current document's result callback (command BORDERS).
     */
    public void showBorderDialog(emo.system.AppContext2 app) {
        // Acts on the app's active document window, which need not be the window of this session's
        // document.
        if (app.getActiveDocument() != null) {
            app.getActiveDocument().onDialogResult(null, BORDERS, 0);
        }
    }

    /** Command number of page borders. */
    public static final int BORDERS = 904;

    /** Start and end of the selection (same as getSelectionStart, getSelectionEnd). */
    public long getStart() {
        return getSelectionStart();
    }

    public long getEnd() {
        return getSelectionEnd();
    }

    /** Text of the session (the document itself). */
    public DocumentCore getStory() {
        return document;
    }

    /** Kind number of text document sessions. */
    public static final int TEXT_SESSION = 12;

    /** Kind of the session: all sessions of this program are text document sessions (TEXT_SESSION). */
    public int getType() {
        return TEXT_SESSION;
    }

    /** View showing this document (the first window's JTextPane), null when there is no window. */
    public javax.swing.text.JTextComponent getContainer() {
        emo.system.FocusPanel window = window(document);
        // The view is cast to JTextComponent, so a window whose getView returns anything else
        // throws a ClassCastException here.
        return window == null ? null : (javax.swing.text.JTextComponent) window.getView();
    }

    /** Repaints the document's view. */
    public void refresh() {
        if (getContainer() != null) {
            getContainer().repaint();
        }
    }

    /** Mediator of the shapes in the document. */
    public emo.interfaces.graphics.IShapeMediator getShapeMediator() {
        return engine.wp.edit.shape.ShapeMediatorImpl.of(document);
    }

    public emo.system.AppContext2 getContext() {
        return emo.system.AppContext2.getInstance(null);
    }

    /** Editor, window and control: this session. */
    public DocSession getEditor() {
        return this;
    }

    public DocSession getFrame() {
        return this;
    }

    public DocSession getController() {
        return this;
    }

    /** Recomputes the states of menus and toolbars. */
    public void refreshState() {
        getToolbarHandler().refreshState(true, this);
    }

    /** State handler of menus and toolbars (the program's one, see MenuStates). */
    public ToolbarStateHandler getToolbarHandler() {
        return MenuStates.handler(getContext());
    }

    /** Whether an embedded object is being edited (an embedded component has the focus). */
    public boolean isInObjectMode() {
        // Object mode is read purely from focus: a focused embedded component inside the view
        // means true, and with no view the helper is given null.
        return app.ribbon.objects.embed.EmbedManager.focused(getContainer()) != null;
    }

    /** Deselects the object: the caret leaves the embedded object and returns to the text. */
    public void deSelectAll() {
        if (isInObjectMode()) {
            // Moving the focus back to the text view is what ends object mode, since
            // isInObjectMode reads only the focus.
            getContainer().requestFocusInWindow();
        }
    }

    /** Position of the caret, -1 when there is no view. */
    public long getPosition() {
        return getContainer() == null ? -1L : getContainer().getCaretPosition();
    }

    /** View mode: 23 when the view cannot edit (reading), else 0. */
    public int getViewMode() {
        // Only a present, non-editable view gives 23; with no view the mode is 0.
        return getContainer() != null && !getContainer().isEditable() ? 23 : 0;
    }

    /** The selection. */
    public app.doc.model.text.Selection getSelection() {
        return new app.doc.model.text.Selection(this);
    }

    /**
     * Runs shortcut keys (such as "alt ctrl 3"): runs the bound action when the view's key bindings have it, else the main window's menu item with it as shortcut.
     * Returns whether anything ran.
     */
    public boolean runShortcut(String keys, Object source, int modifiers) {
        // keys uses the text form of KeyStroke.getKeyStroke, for example "alt ctrl 3".
        javax.swing.KeyStroke key = javax.swing.KeyStroke.getKeyStroke(keys);
        javax.swing.text.JTextComponent view = getContainer();
        Object name = null;
        // Walks the view's input map and then its parents until one binds the key; with no view
        // the search goes straight to the menus.
        for (javax.swing.InputMap map = view == null ? null : view.getInputMap(); map != null && name == null; map = map.getParent()) {
            name = map.get(key);
        }
        javax.swing.Action action = name == null ? null : view.getActionMap().get(name);
        if (action != null) {
            // Id 1001 is ActionEvent.ACTION_PERFORMED; the event source falls back to the view
            // when none is given.
            action.actionPerformed(new java.awt.event.ActionEvent(source == null ? view : source, 1001, keys, modifiers));
            return true;
        }
        javax.swing.JMenuBar bar = getContext().getMainFrame().getJMenuBar();
        // Only the direct items of each top-level menu are searched, not submenus, and disabled
        // items are skipped. The first enabled item whose accelerator equals the key is clicked
        // with no press delay.
        for (int i = 0; i < bar.getMenuCount(); i++) {
            for (java.awt.Component c : bar.getMenu(i).getMenuComponents()) {
                if (c instanceof javax.swing.JMenuItem && key.equals(((javax.swing.JMenuItem) c).getAccelerator()) && c.isEnabled()) {
                    ((javax.swing.JMenuItem) c).doClick(0);
                    return true;
                }
            }
        }
        return false;
    }

    /** View management (this session): view 8 is the mail merge preview. */
    public DocSession getViewManager() {
        return this;
    }

    /** View id: 8 is the mail merge preview (app.writer.core.merge.PreviewPanel), others null. */
    public Object getView(int id) {
        // A new preview panel is built on each call from document component 8, which is cast to
        // MergeData.
        return id == 8 ? new app.writer.core.merge.PreviewPanel(
            (app.merge.data.record.MergeData) getDocument().getComponent(8)) : null;
    }

    /** Mail merge (this session). */
    public DocSession getMailMerge() {
        return this;
    }

    /** Sets the mail merge recipients: [selected recipients boolean[]] (as command 56). */
    public void setRecipients(DocSession session, java.util.List<?> recipients) {
        // The recipient list goes to the document of the given session as command 56, which need
        // not be this session's document.
        session.getDocument().apply(56, 0, recipients);
    }

    /** Document model (same as getDocument). */
    public DocumentCore getCore() {
        return getDocument();
    }

    /** Delimited records as the mail merge data source: [sheet, records String[][]] (as command 123). */
    public void insertTable(DocSession session, java.util.List<?> data) {
        session.getDocument().apply(123, 0, data);
    }

    /** After the records of data source file path are read: records the file name as the source's name and shows the document again. */
    public void refreshTable(DocSession session, String path, app.core.main.control.MainControl callback, boolean all) {
        ((app.merge.data.record.MergeData) session.getDocument().getComponent(8)).setSourceName(new java.io.File(path).getName());
        // Only the file name is kept as the source name, so "/data/list.csv" is stored as
        // list.csv; every window is then refreshed.
        getContext().refreshAll();
    }

    /** Current view of the document window. */
    public View getCurrentView() {
        // A new View is returned on each call, and all of them behave the same.
        return new View();
    }

    /** View of text document windows: this program's text document windows have one unpaged view only (normal view). */
    public static class View {
        public View getContext() {
            return this;
        }

        public String getName() {
            return "普通视图";
        }

        /** Whether in ink markup mode: this program's text views have no such mode. */
        public boolean isInkMark() {
            return false;
        }
    }

    /** Kind of the document (as getViewMode: 23 when the view is read-only). */
    public int getDocType() {
        return getViewMode();
    }

    /** Edit pane: this session (getView is the current view). */
    public DocSession getEditorPane() {
        return this;
    }

    public View getView() {
        return getCurrentView();
    }

    /** Edits under document protection (see EditHandler). */
    public EditHandler getEditHandler() {
        return new EditHandler();
    }

    /** Selection {1, 0, start, end}: 1 means a single range (a text view's selection is always one range). */
    public long[] getSelectionRange() {
        // The layout is {count, 0, start, end}, and the count here is always 1.
        return new long[] {1, 0, getSelectionStart(), getSelectionEnd()};
    }

    /** Gives the focus to the document's view. */
    public void requestFocus() {
        if (getContainer() != null) {
            getContainer().requestFocusInWindow();
        }
    }

    public void repaint() {
        refresh();
    }

    /** Scroll mode of the view: text views are not paged (0, not the layout view). */
    public int getScrollMode() {
        return 0;
    }

    /** Sets the mouse pointer on the view. */
    public void setCursor(java.awt.Cursor cursor) {
        if (getContainer() != null) {
            getContainer().setCursor(cursor);
        }
    }

    /** Unfinished edits (beginEdit without endEdit yet): this session, count is their number. */
    public DocSession getPendingEdits() {
        return this;
    }

    public int count() {
        // The count is only ever 0 or 1: an edit counts while the compound edit from beginEdit on
        // this instance has not been ended.
        return edit != null && edit.isInProgress() ? 1 : 0;
    }

    /** Edit mode: 0 for the main text (out of edit areas such as headers and footers), others for edit areas. */
    public void setMode(int mode) {
        // Any non-zero mode turns area mode on, so different non-zero modes are not told apart.
        setAreaMode(mode != 0);
    }

    // ---- find, replace and go to (g.a4.e.findreplace.FindReplaceDialog)

    public emo.system.AppContext2 getAppContext() {
        return getContext();
    }

    /** Program state: 1 when this session's document is edited in the current window, else 0. */
    public int getAppState() {
        emo.system.FocusPanel window = getContext().getActiveDocument();
        // Compares the active window's document with this session's document by object identity.
        return window != null && window.document == document ? 1 : 0;
    }

    /** Shows find and go to on the view; the document window's caret is passed to the document first. */
    public app.ribbon.shape.TextEditView getEditView() {
        javax.swing.text.JTextComponent view = getContainer();
        if (view != null) {
            // The view's caret is handed to the document before the edit view is built, so find
            // and go to start from the user's caret.
            document.setCaret(view.getCaret());
        }
        return app.ribbon.shape.TextEditView.of(document, view);
    }

    /** Rectangle of a position in the view (same as getEditView). */
    public app.ribbon.shape.TextEditView getLayoutView() {
        return getEditView();
    }

    public long getCaretStart() {
        return getSelectionStart();
    }

    public long getCaretEnd() {
        return getSelectionEnd();
    }

    /** Mouse position in the view, null when not over the view. */
    public java.awt.Point getMousePoint() {
        return getContainer() == null ? null : getContainer().getMousePosition();
    }

    public java.awt.Rectangle getCaretRect(long pos, boolean bias) {
        return getEditView().getRect(pos, bias);
    }

    /** The view shows the caret and selection (even without the focus) and scrolls to the caret. */
    public void updateCaret() {
        javax.swing.text.JTextComponent view = getContainer();
        if (view != null) {
            view.getCaret().setVisible(true);
            view.getCaret().setSelectionVisible(true);
            // Scrolls to the rectangle of the caret dot, the moving end of the selection, not to
            // its start.
            view.scrollRectToVisible(getCaretRect(view.getCaret().getDot(), false));
        }
    }

    /** In find mode the view shows no blinking caret; on leaving, it shows one if the view has the focus. */
    public void setFindMode(boolean on) {
        if (getContainer() != null) {
            // The caret shows only when leaving find mode while the view owns the focus; entering
            // find mode always hides it.
            getContainer().getCaret().setVisible(!on && getContainer().isFocusOwner());
        }
    }

    public void refreshDisplay() {
        refresh();
    }

    public void scrollRectToVisible(java.awt.Rectangle r) {
        if (getContainer() != null) {
            getContainer().scrollRectToVisible(r);
        }
    }

    public void repaint(java.awt.Rectangle r) {
        if (getContainer() != null) {
            getContainer().repaint(r);
        }
    }

    /** Begins a batch of changes (same as DocumentCore.open). */
    public void beginBatch() {
        // beginBatch and endBatch must be paired, like the document's open and close.
        document.open();
    }

    /** Ends a batch of changes (same as DocumentCore.close). */
    public void endBatch() {
        document.close();
    }

    /** Same as beginEdit. */
    public void startEdit() {
        beginEdit();
    }

    /** Same as endEdit. */
    public void commitEdit(String name) {
        endEdit(name);
    }

    // ---- tools on the view (the ruler's paragraph indent tool): the layout is in 96 dpi pixels, text views show at 72 dpi (1 point is 1 pixel)

    /** Control: this session (getActionStates, getShapeMediator). */
    public final DocSession control = this;

    public emo.system.ActionStates getActionStates() {
        return getContext().getActionStates();
    }

    /** Where the tool is: the selection's start. */
    public long getSelectedOffset() {
        return getSelectionStart();
    }

    /** Caret of the view (setVisible shows or hides it). */
    public javax.swing.text.Caret getCaretView() {
        // This method and the ones that follow read the view directly and need the document to
        // have a window, since getContainer is null otherwise.
        return getContainer().getCaret();
    }

    public long getCaretOffset() {
        return getContainer().getCaret().getDot();
    }

    /** Whether the caret should show: when no text is selected. */
    public boolean isCaretShown() {
        return getSelectionStart() == getSelectionEnd();
    }

    /** Edit state: text for editing in text (else editing shapes), select for showing the selection. */
    public void setEditState(boolean text, boolean select) {
        // Leaving text editing first deselects an embedded object; the selection's visibility is
        // then set in both cases.
        if (!text) {
            deSelectAll();
        }
        getContainer().getCaret().setSelectionVisible(select);
    }

    /** Lays out again (the page layout is redone on next use). */
    public void relayout() {
        engine.wp.layout.PageRoot.of(document).invalidate();
    }

    /** Size in the view of one layout pixel. */
    public float getZoom() {
        // The zoom service of DocumentAccess always answers 1, so this is 1 divided by
        // DlgUtility.POINT_TO_PIXEL.
        return DocumentAccess.getZoomService().getZoom(this) / emo.commonkit.DlgUtility.POINT_TO_PIXEL;
    }

    public String getText(long offset, long length) {
        return document.getText(offset, (int) length);
    }

    /** Graphics for painting on the view: origin moved to the text's start. */
    public java.awt.Graphics getGraphics() {
        java.awt.Graphics g = getContainer().getGraphics();
        // Shifted by the left and top insets so that 0,0 is the top-left of the text area rather
        // than of the border.
        g.translate(getContainer().getInsets().left, getContainer().getInsets().top);
        return g;
    }

    public int getWidth() {
        return getContainer().getWidth();
    }

    public int getHeight() {
        return getContainer().getHeight();
    }

    /** Pointer state of the view (getToolbarState, getCursorUpdater). */
    public ToolbarState getMainFrame() {
        // Built around the current view, which is null when the document has no window.
        return new ToolbarState(getContainer());
    }

    /** Paragraph format commands. */
    public app.ruler.shape.ShapeCommands getCommands() {
        return new app.ruler.shape.ShapeCommands();
    }

    /** Paragraph indent tool on the document view. */
    public app.ruler.indent.ParagraphIndentTool getIndentTool() {
        return app.ruler.indent.IndentMouse.toolOf(getContainer());
    }

    public boolean isLocked() {
        return document.isLocked();
    }

    /** After paragraph settings change: recomputes the states of menus and toolbars (not when silent, see DocumentAccess.setSilent). */
    public void update(int kind, app.text.format.LayoutSettings settings) {
        // While DocumentAccess is silent the settings still change, but menus and toolbars keep
        // their old state.
        if (!DocumentAccess.isSilent()) {
            refreshState();
        }
    }

    /** Task pane of the program (see getFrame). */
    public final emo.system.TaskPaneManager taskPanes = emo.system.AppContext2.getInstance(null).getTaskPaneManager();

    // ---- live preview (see app.shape.style.PreviewControl)

    public int getPreviewState() {
        // Kept as a document setting, so every session of the same document sees the same state; a
        // missing or non-Integer value reads as 0.
        Object state = document.getSetting("previewState");
        return state instanceof Integer ? (Integer) state : 0;
    }

    public void setPreviewState(int state) {
        document.setSetting("previewState", state);
    }

    public void endPreview() {
        if (getContainer() != null) {
            getContainer().getCaret().setSelectionVisible(true);
        }
    }

    /** Undo history: the document window's (addEdit). */
    public DocSession getUndoManager() {
        return this;
    }

    /** Records the done edit edit in the document window's undo history. */
    public void addEdit(emo.doors.edit.BaseEdit edit) {
        // Unlike the window scan used elsewhere, this asks the document itself for its window.
        emo.system.FocusPanel window = document.getView();
        if (window != null) {
            // AttributeChange edits get the insert text box label, and every other edit gets the
            // generic edit label.
            window.addEdit(edit, edit instanceof app.text.edit.AttributeChange ? "插入文本框" : "编辑");
        }
    }

    /** Table of the selection: that table when text is selected and the selection's start is in a table, else null. */
    public engine.model.table.cell.TableModelCell getSelectedTable() {
        // A collapsed selection gives null; otherwise only the selection's start is looked up.
        return getSelectionStart() == getSelectionEnd() ? null : engine.table.util.TableUnits.getCell(getSelectionStart(), getDocument());
    }

    /** View mode (same as getViewMode). */
    public int getViewType() {
        return getViewMode();
    }

    /** Number of ranges the selection is made of. */
    public boolean hasMultipleRanges() {
        // True when the selection state yields more than two range entries.
        return app.view.selection.SelectionState.getRanges(this).length > 2;
    }

    /** Ends the edit, recording it in the undo history without a name. */
    public void endEdit() {
        endEdit(null);
    }

    // used by the ribbon (app.ribbon.shape.ShapeRibbonController)

    public emo.system.AppContext2 getApp() {
        return getContext();
    }

    /** The caret (same as getPosition) and the other end of the selection, -1 when there is no view. */
    public long getCaretPosition() {
        return getPosition();
    }

    public long getAnchorPosition() {
        // The mark is the fixed end of the selection, so in a backward selection it is greater
        // than the dot.
        return getContainer() == null ? -1L : getContainer().getCaret().getMark();
    }

    /** Same as getSelectionRange. */
    public long[] getSelectionRanges() {
        return getSelectionRange();
    }

    /** Start of the caret's table, -1 when not in a table. */
    public long getTablePosition() {
        engine.model.table.cell.TableModelCell t = engine.table.util.TableUnits.findTable(getCaretPosition(), document);
        return t == null ? -1L : t.getStartOffset();
    }

    /** Whether the selected text is all in tables. */
    public boolean isTableSelection() {
        // Only the first and last selected characters are tested: for a selection from 10 to 20
        // these are 10 and 19. An empty selection is never a table selection.
        return getSelectionEnd() > getSelectionStart() && engine.table.util.TableUnits.findTable(getSelectionStart(), document) != null
            && engine.table.util.TableUnits.findTable(getSelectionEnd() - 1, document) != null;
    }

    /** Start of the caret's frame, -1 when not in a frame. */
    public long getFramePosition() {
        long pos = getCaretPosition();
        // Gives the start of the paragraph that holds the caret when that position is in a frame.
        return app.ribbon.shape.SelectionType.isInFrame(this, pos) ? document.getContent().getParagraphElement((int) pos).getStartOffset() : -1L;
    }

    /** Mode of the view (same as getViewMode). */
    public int getLayoutMode() {
        return getViewMode();
    }

    /** State of the find pane (document setting searchPane). */
    public app.ribbon.edit.search.SearchPanel getSearchPanel() {
        return new app.ribbon.edit.search.SearchPanel(document);
    }

    public void showSearch(boolean show, boolean focus) {
        // The flag is kept per document and shared by all of its sessions.
        document.setSetting("searchPane", show);
    }

    public boolean isProtected() {
        return app.ribbon.model.protect.ProtectionUtil.isProtected(document);
    }

    /** Releases the view after a command: repaints. */
    public void release() {
        refresh();
    }

    /** Tip management (tooltip 0 for the selection, 1 for insertion): this session, the switches kept in document settings tip0 and tip1. */
    public DocSession getTipManager() {
        return this;
    }

    public void update(DocSession session, int kind, boolean on) {
        // The setting key is built from kind, so kind 1 writes setting tip1.
        document.setSetting("tip" + kind, on);
    }

    /** Help for table cells: this session; whether the expand cell command shows is kept in document setting expandCell. */
    public DocSession getCellHelper() {
        return this;
    }

    public void setExpandVisible(DocSession session, boolean on) {
        document.setSetting("expandCell", on);
    }
}
