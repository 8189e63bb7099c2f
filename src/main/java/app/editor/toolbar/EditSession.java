/*
 * Gives one document's edit session over a DocumentCore that a subclass supplies through the
 * abstract getters. Edits are bracketed by beginUpdate and endUpdate, which the document groups
 * into undo history, and many differently named begin/end pairs are aliases of that one pair. Most
 * getters that look like separate helper objects return this session, so callers share its flags,
 * relayout mark, property table and lazily built view task and control. Text, selection,
 * watermark, revision, shape and protection operations all act on the document returned by
 * getDocument. Every begin call must be matched by an end call.
 */
package app.editor.toolbar;

import app.document.model.core.DocumentCore;
import app.text.model.StyleAttrs;
import engine.document.main.content.UndoList;

import java.util.Hashtable;

/**
 * Edit operations of a text document's edit session for the web editor (briletia): beginning and ending an edit (the document records the edit,
 * which becomes one item of the undo history at the end), caret and selection, text and format changes. The various "begin/end" forms are one operation.
 * The session is also its own edit state, marks, selection model and so on (those getXxx return this session).
 */
public abstract class EditSession {
    /**
     * Every operation below reads the document, caret or selection only through these abstract
     * getters, so a subclass decides which document the session edits.
     */
    public abstract DocumentCore getDocument();

    public abstract app.doc.model.text.TextCaret getCaret();

    public abstract app.doc.model.text.Selection getSelection();

    public abstract long getSelectionStart();

    public abstract long getSelectionEnd();

    // ---- an edit: begin, end

    /** Begins an edit (may nest; becomes one item when the outermost ends). */
    public void beginUpdate() {
        // Nesting is left to the document: each call here opens one level, and the matching
        // endUpdate closes it.
        getDocument().beginEdit();
    }

    /** Ends the edit; name is the edit's name. */
    public void endUpdate(String name) {
        // A null name falls back to the name stored by setActionName or beginUndoGroup(name), so a
        // name given at the start still labels the edit when it ends without one.
        getDocument().endEdit(name != null ? name : actionName);
        // The stored name is kept while the document still reports undo recording, so an enclosing
        // edit's end can still use it. Once recording stops it is cleared, so the next edit does
        // not take on an old name.
        if (!getDocument().isUndoRecording()) {
            actionName = null;
        }
    }

    public void endUpdate() {
        endUpdate(null);
    }

    /**
     * Each alias below maps to beginUpdate or endUpdate, so any begin form may be closed by any
     * end form, but the counts must balance.
     */
    public void beginBatch() { beginUpdate(); }
    public void endBatch() { endUpdate(); }
    public void beginChange() { beginUpdate(); }
    public void endChange() { endUpdate(); }
    public void beginCompound() { beginUpdate(); }
    public void endCompound() { endUpdate(); }
    public void beginCompoundEdit() { beginUpdate(); }
    public void endCompoundEdit() { endUpdate(); }
    public void startCompoundEdit() { beginUpdate(); }
    public void stopCompoundEdit() { endUpdate(); }
    public void beginTransaction() { beginUpdate(); }
    public void endTransaction() { endUpdate(); }
    public void beginUndo() { beginUpdate(); }
    public void endUndo() { endUpdate(); }
    public void beginUndoGroup() { beginUpdate(); }
    /**
     * The name is stored before the edit opens, so a later endUpdate with no name records the edit
     * under it.
     */
    public void beginUndoGroup(String name) { setActionName(name); beginUpdate(); }
    public void endUndoGroup() { endUpdate(); }
    public void endUndoGroup(String name) { endUpdate(name); }
    public void startUndoGroup() { beginUpdate(); }
    public void startEdit() { beginUpdate(); }
    public void commitUndo(String name) { endUpdate(name); }

    /**
     * Name kept between a begin with a name and the end without one; cleared in endUpdate when
     * undo recording stops.
     */
    private String actionName;

    /** Name of the edit in progress. */
    public void setActionName(String name) {
        actionName = name;
    }

    /**
     * Prepares to edit: ends uncommitted input. This program's documents have no pending input method input, input is always committed, so these only
     * mark the start of an edit.
     */
    public void prepareEdit() { }
    /**
     * Like prepareEdit, these are deliberate no-ops, so calling them in any order has no effect.
     */
    public void prepareUndo() { }
    public void commitInput() { }
    public void cancelInput() { }
    public void clearPending() { }
    public void flush() { }
    public void flushPending() { }

    /** Whether layout is done: this program lays out synchronously, so it always is. */
    public boolean isFinished() {
        return true;
    }

    // ---- undo history (all the document's edit history)

    public UndoList getUndoStack() { return getDocument().getHistory(); }
    /**
     * These aliases all return the document's history object from getUndoStack, not a separate
     * list.
     */
    public UndoList getEditHistory() { return getUndoStack(); }
    public UndoList getUndoHistory() { return getUndoStack(); }
    public UndoList getUndoList() { return getUndoStack(); }
    public UndoList getUndoSource() { return getUndoStack(); }
    public UndoList getUndoSupport() { return getUndoStack(); }
    public UndoList getDocModel() { return getUndoStack(); }

    /** Undo host: the document's undo manager. */
    public Object getUndoHost() {
        // Built from the current document on each call, so a subclass that changes getDocument
        // gets the new document's manager.
        return core.text.model.doc.EioUndoManager.of(getDocument());
    }

    public DocumentCore getDocumentModel() {
        return getDocument();
    }

    // ---- caret, selection

    public app.doc.model.text.TextCaret cursor() {
        return getCaret();
    }

    public long rangeStart() {
        return getSelectionStart();
    }

    public long rangeEnd() {
        return getSelectionEnd();
    }

    public void clearSelection() {
        // Collapses the selection onto its end; for example, a selection from 5 to 12 becomes 12
        // to 12, and the caret stays where the selection ended.
        getDocument().select((int) getSelectionEnd(), (int) getSelectionEnd());
    }

    public void resetSelection() {
        clearSelection();
    }

    /** Edit state back to initial (delete and refresh marks cleared). */
    public void resetState() {
        // Only these two flags return to their defaults; the editable, area, layout and selection
        // flags and the relayout mark are left as they are.
        deleting = false;
        refreshing = true;
    }

    /** Whether the selection spans table cells. */
    public boolean hasTableSelection() {
        // The end is exclusive, so the last selected character is at end - 1; Math.max keeps an
        // empty selection on its start. Trace: 10 to 10 compares cell(10) with itself, which is
        // false; 10 to 20 compares cell(10) with cell(19), which is true when they are different
        // cells. A start outside any table gives false.
        return engine.table.util.TableUnits.getCell(getSelectionStart(), getDocument()) != null
            && engine.table.util.TableUnits.getCell(getSelectionStart(), getDocument()) != engine.table.util.TableUnits.getCell(Math.max(getSelectionStart(), getSelectionEnd() - 1), getDocument());
    }

    // ---- edit state (this session)

    private boolean deleting, refreshing = true, editable = true, areaMode, layoutEnabled = true, selectionEnabled = true;

    /**
     * The flags start with refreshing, editable, layoutEnabled and selectionEnabled true and
     * deleting and areaMode false.
     */
    public EditSession getEditState() { return this; }
    public void setDeleting(boolean b) { deleting = b; }
    public void setRefreshing(boolean b) { refreshing = b; }
    public void setEditable(boolean b) { editable = b; }
    /**
     * setAreaMode, setAreaEditing and setHeaderFooterMode write the same flag, so the last call
     * wins.
     */
    public void setAreaMode(boolean b) { areaMode = b; }
    public void setAreaEditing(boolean b) { areaMode = b; }
    public void setHeaderFooterMode(boolean b) { areaMode = b; }
    public void setLayoutEnabled(boolean b) { layoutEnabled = b; }
    /**
     * setRefreshing, setRefreshEnabled and setViewUpdating all write the refreshing flag, and
     * setActive below writes editable.
     */
    public void setRefreshEnabled(boolean b) { refreshing = b; }
    public void setViewUpdating(boolean b) { refreshing = b; }
    public void setSelectionEnabled(boolean b) { selectionEnabled = b; }
    /**
     * Unlike the other setters, this value is kept in the document's settings, so it stays with
     * the document rather than the session.
     */
    public void setGridVisible(boolean b) { getDocument().setSetting("gridVisible", b); }
    public void setActive(boolean b) { editable = b; }

    /** Shows the edit area of the header (header true) or footer: builds its text. */
    public void showHeaderFooter(boolean show, boolean header) {
        if (show) {
            // The header or footer story is fetched only when showing it; hiding only clears the
            // flag and leaves the story in the document.
            getDocument().story(header ? core.model.document.text.Document.HEADER : core.model.document.text.Document.FOOTER);
        }
        areaMode = show;
    }

    /** Relayout mark: the layout stand-in relays out from the document each time, so the mark only keeps the earliest position. */
    private long relayoutFrom = -1;

    /**
     * The relayout mark starts at -1, meaning no position is marked; every mark alias below,
     * including markEnd, lowers the same start.
     */
    public EditSession getLayoutMarks() { return this; }
    public EditSession getRelayoutMarker() { return this; }
    public void mark(long pos) { markStart(pos); }
    public void markFrom(long pos) { markStart(pos); }
    public void markEnd(long pos) { markStart(pos); }

    public void markStart(long pos) {
        // Keeps the smallest position marked so far: marks at 40, 15 and 30 leave 15. No method of
        // this class resets it.
        relayoutFrom = relayoutFrom < 0 ? pos : Math.min(relayoutFrom, pos);
        // The page root is invalidated on every mark, even when the stored position does not
        // change.
        engine.wp.layout.PageRoot.of(getDocument()).invalidate();
    }

    // ---- text changes

    /** Inserts text at offset (attrs null uses the format at the insertion point). */
    public void insertText(long offset, String text, StyleAttrs attrs) {
        // A null attrs makes the document use the format at the insertion point, as the method
        // comment says.
        getDocument().insertString(offset, text, attrs);
    }

    public void insertString(long offset, String text, StyleAttrs attrs) {
        insertText(offset, text, attrs);
    }

    /** Deletes the text of the ranges in ranges ({count, 0, start, end, ...}), back to front. */
    public void delete(EditSession session, long[] ranges) {
        // Layout {count, 0, s0, e0, s1, e1, ...}. Ranges are removed from the last to the first so
        // that earlier removals do not shift later offsets. For {2,0,5,8,20,25}, 20..25 goes first
        // and then 5..8; in the other order 20..25 would have moved to 17..22.
        for (int i = (int) ranges[0] - 1; i >= 0; i--) {
            long s = ranges[2 + 2 * i], e = ranges[3 + 2 * i];
            // Empty or reversed ranges are skipped, so a zero-length range removes nothing.
            if (e > s) {
                getDocument().removeText(s, (int) (e - s));
            }
        }
    }

    /** Same as delete. */
    public void deleteRanges(EditSession session, long[] ranges) {
        delete(session, ranges);
    }

    public EditSession getEditActions() {
        return this;
    }

    /** Makes offsets ({count, 0, start, end}) the selection. */
    public void applyOffsets(EditSession session, long[] offsets) {
        // Only the pair at indexes 2 and 3 is read; the count and any further pairs do not affect
        // the selection.
        getDocument().select((int) offsets[2], (int) offsets[3]);
    }

    /** Text format at offset. */
    public engine.document.model.text.TextAttributes getAttributesAt(long offset) {
        return getDocument().getLeaf(offset).getAttributes();
    }

    public StyleAttrs getCharAttributes(long offset) {
        // The leaf's TextAttributes are returned unchanged as a StyleAttrs.
        return getAttributesAt(offset);
    }

    public StyleAttrs getParagraphAttrs(long offset) {
        return getDocument().getParagraphAt(offset).getAttributes();
    }

    public EditSession getStyleModel() {
        return this;
    }

    /** Whether length characters from start can be edited: not under document protection. */
    public boolean canEdit(long start, long length, boolean report) {
        // The result depends only on checkRange; any non-zero code makes the range not editable.
        return checkRange(start, length) == 0;
    }

    /** Checks a range: 1 protected by the document, 0 editable. */
    public int checkRange(long start, long length) {
        // Protection here is for the whole document, so every range gets the same code.
        return app.ribbon.model.protect.ProtectionUtil.isProtected(getDocument()) ? 1 : 0;
    }

    // ---- watermark

    /** Sets the watermark: [kind, text or picture, ...], kept in document setting "watermark". */
    public void applyWatermark(EditSession session, java.util.Vector<?> watermark) {
        // The Vector constructor copies the items, so later changes to the caller's vector do not
        // change the stored watermark; a null watermark throws there.
        getDocument().setSetting("watermark", new java.util.Vector<Object>(watermark));
    }

    public void removeWatermark(EditSession session) {
        getDocument().setSetting("watermark", null);
    }

    public boolean hasWatermark() {
        // removeWatermark stores null, so afterwards this returns false.
        return getDocument().getSetting("watermark") != null;
    }

    // ---- revisions

    public EditSession getRevisionActions() {
        return this;
    }

    public void acceptAll(EditSession session) {
        // Acts on every revision in the document at once, not only those in the selection.
        engine.wp.revision.Revisions.of(getDocument()).acceptAll();
    }

    public void rejectAll(EditSession session) {
        engine.wp.revision.Revisions.of(getDocument()).rejectAll();
    }

    // ---- shapes

    public engine.wp.edit.shape.ShapeMediatorImpl getMediator() {
        return engine.wp.edit.shape.ShapeMediatorImpl.of(getDocument());
    }

    /** Same as getMediator. */
    public engine.wp.edit.shape.ShapeMediatorImpl getSolidManager() {
        return getMediator();
    }

    /** Selects a shape's content (the caret moves to its anchor). */
    public void selectShape(engine.wordproc.shape.ShapeContent content) {
        // The selection spans the content's offsets, which places the caret at the anchor as the
        // method comment states.
        getDocument().select((int) content.getStartOffset(), (int) content.getEndOffset());
    }

    public void selectShapeRange(engine.view.shape.ShapeRange range) {
        getDocument().select((int) range.getStartOffset(), (int) range.getEndOffset());
    }

    /** Enters text editing of a text box: the caret moves to the start of its text. */
    public void enterShapeEdit(core.wp.edit.ShapeTextArea area) {
        getDocument().select((int) area.getStartOffset(), (int) area.getStartOffset());
    }

    /** Changes the stacking order of shapes: the shapes at positions by order (0 to front 1 to back 2 forward 3 backward). */
    public void changeOrder(long[] positions, Integer order) {
        // The positions and the order code pass unchanged to the document's shape mediator.
        engine.wp.edit.shape.ShapeMediatorImpl.of(getDocument()).changeOrder(positions, order);
    }

    public EditSession commentsContext() {
        return this;
    }

    public EditSession getModel() {
        return this;
    }

    /** Current comment object. */
    public void setObjectID(Object solid) {
        // The object is kept as the document setting "currentComment", replacing any earlier one.
        getDocument().setSetting("currentComment", solid);
    }

    // ---- view, pages (layout stand-in)

    /** Commit set of edit records (the document's edit history). */
    public engine.doc.model.core.PageSet getPageSet() {
        // A new PageSet is wrapped around the same history on each call; nothing is cached.
        return new engine.doc.model.core.PageSet(getUndoStack());
    }

    public EditSession getViewManager() {
        return this;
    }

    public engine.doc.text.layout.ViewLayout getActiveView() {
        // Each call builds a fresh ViewLayout over the current document.
        return new engine.doc.text.layout.ViewLayout(getDocument());
    }

    public EditSession getSettingsTable() {
        return this;
    }

    /** View settings: 22 is the page view's settings. */
    public engine.text.view.settings.ViewSettings getSettings(int id) {
        return engine.text.view.settings.ViewSettings.of(getDocument());
    }

    /** Layout settings (this session): getItem(0) is the layout's start. */
    public EditSession getSettings() {
        return this;
    }

    public int getItem(int index) {
        // Index 0 gives the earliest marked position, or 0 while nothing is marked, as -1 is
        // clamped. For example, marks at 40 and 15 make getItem(0) return 15. Every other index
        // returns 0.
        return index == 0 ? (int) Math.max(0, relayoutFrom) : 0;
    }

    /** Building views (sessions without a window have a page view too). */
    private engine.doc.text.task.ViewTask viewTask;

    public Object getEditorView() {
        // Returns null until getViewTask has created the task and the task reports done, so
        // callers must handle null.
        return viewTask != null && viewTask.isDone() ? viewTask : null;
    }

    public engine.doc.text.task.ViewTask getViewTask() {
        // Created on first use and then reused, so all callers share one task for this session.
        return viewTask == null ? viewTask = new engine.doc.text.task.ViewTask(getDocument()) : viewTask;
    }

    /** No view (in services only). */
    public boolean viewless;

    public DocSession getMainControl() {
        // Assumes the concrete session is a DocSession; any other subclass gets a
        // ClassCastException here and in getSelectionModel and getControl.
        return (DocSession) this;
    }

    /** Window showing the document, null when there is none. */
    public emo.system.FocusPanel getFocusPanel() {
        // Null when the document has no view, as in sessions used without a window.
        return getDocument().getView();
    }

    public EditSession getPane() {
        return this;
    }

    public core.wp.editor.PositionConverter getPositionConverter() {
        return new core.wp.editor.PositionConverter(getDocument());
    }

    /** Display of the caret (layout stand-in). */
    public Object getRenderer() {
        return new core.layout.caret.RectSource(getDocument());
    }

    /** Object position table: object number to anchor position. */
    public EditSession getPositionTable() {
        return this;
    }

    public long getPositionOf(long positionId) {
        // Looks up the anchor position of the object number in the current document on each call.
        return engine.wp.objects.ObjectLocator.positionOf(getDocument(), positionId);
    }

    public EditSession getEventSupport() {
        return this;
    }

    /** Document event: shows the document's windows again. */
    public void fireEvent(EditSession session, int type) {
        // The document fires an INSERTED edit whatever type is passed.
        getDocument().fireEdit(app.editor.model.event.ComponentEvent.INSERTED);
    }

    public DocSession getSelectionModel() {
        return (DocSession) this;
    }

    public EditSession getProtectionControl() {
        return this;
    }

    /** Removes document protection: with its mode and password. */
    public void cancelProtection(EditSession session, Object state) {
        // The protected flag is cleared first, then the mode is set to 0 and both stored key
        // settings are removed, so no stored password remains after the call.
        app.ribbon.model.protect.ProtectionUtil.setProtected(getDocument(), false);
        DocumentAccess.setProtectMode(getDocument(), 0);
        getDocument().setSetting("protectKey", null);
        getDocument().setSetting("protectionPassword", null);
    }

    // ---- the session's property table and managers

    private final Hashtable<Object, Object> properties = new Hashtable<Object, Object>();

    /**
     * Returns the live table, so changes made by callers are seen by everyone who uses this
     * session; Hashtable rejects null keys and values.
     */
    public Hashtable<Object, Object> getPropertyTable() {
        return properties;
    }

    private Object schedule, actionManager, tabManager, editHandler;

    /**
     * Managers are stored as Object and cast back on read; since each setter takes the typed
     * value, the getters return null or that value.
     */
    public engine.wp.app.DocSchedule getSchedule() { return (engine.wp.app.DocSchedule) schedule; }
    public void setSchedule(engine.wp.app.DocSchedule s) { schedule = s; }
    public engine.text.action.ActionManager getActionManager() { return (engine.text.action.ActionManager) actionManager; }
    public void setActionManager(engine.text.action.ActionManager m) { actionManager = m; }
    public void setTabManager(engine.doc.table.tab.TabManager m) { tabManager = m; }
    public void setEditHandler(EditHandler h) { editHandler = h; }

    /** Field editing (this session): inserts page number fields. */
    public EditSession getFieldEditor() {
        return this;
    }

    /** Inserts a page number field at length characters from start; returns the field's element. */
    public app.document.model.core.PageInfo insertPageNumber(EditSession session, Object settings, long start, long length) {
        // The page number field is built by FieldUtil over the current document, and its element
        // is returned to the caller.
        return engine.wp.field.FieldUtil.insertPageNumber(getDocument(), settings, start, length);
    }

    private engine.control.edit.EditControl control;

    /** Object model of the document (web editor queries). */
    public engine.control.edit.EditControl getControl() {
        // Built once and kept, so every web editor query uses the same control.
        return control == null ? control = new engine.control.edit.EditControl((DocSession) this) : control;
    }

    /** Ends the edit begun by startEdit, recording it under setActionName's name. */
    public void endEdit() {
        // Passes the stored name explicitly, which gives the same result as endUpdate(), since a
        // null name also falls back to it.
        endUpdate(actionName);
    }

    /** Relays out from pos after a shape moves or is unmarked. */
    public void markMoved(long pos) {
        // Moving or unmarking a shape only lowers the relayout start, through markStart.
        markStart(pos);
    }

    public void unmark(long pos) {
        markStart(pos);
    }
}
