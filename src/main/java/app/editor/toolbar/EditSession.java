package app.editor.toolbar;

import app.document.model.core.DocumentCore;
import app.text.model.StyleAttrs;
import engine.document.main.content.UndoList;

import java.util.Hashtable;

/**
 * 文字文档编辑会话中给网页编辑器（briletia）用的编辑操作：一次编辑的开始、结束（文档记录这次编辑，
 * 结束时成为撤消历史中的一项）、插入点和选区、文字和格式的改动。各种“开始/结束”的写法是同一个操作。
 * 会话自己也是它的编辑状态、标记、选区模型等（这些 getXxx 返回本会话）。
 */
public abstract class EditSession {
    public abstract DocumentCore getDocument();

    public abstract app.doc.model.text.TextCaret getCaret();

    public abstract app.doc.model.text.Selection getSelection();

    public abstract long getSelectionStart();

    public abstract long getSelectionEnd();

    // ---- 一次编辑：开始、结束

    /** 开始一次编辑（可以嵌套，最外层结束时成为一项）。 */
    public void beginUpdate() {
        getDocument().beginEdit();
    }

    /** 结束编辑；name 为这次编辑的名称。 */
    public void endUpdate(String name) {
        getDocument().endEdit(name != null ? name : actionName);
        if (!getDocument().isUndoRecording()) {
            actionName = null;
        }
    }

    public void endUpdate() {
        endUpdate(null);
    }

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
    public void beginUndoGroup(String name) { setActionName(name); beginUpdate(); }
    public void endUndoGroup() { endUpdate(); }
    public void endUndoGroup(String name) { endUpdate(name); }
    public void startUndoGroup() { beginUpdate(); }
    public void startEdit() { beginUpdate(); }
    public void commitUndo(String name) { endUpdate(name); }

    private String actionName;

    /** 正在进行的编辑的名称。 */
    public void setActionName(String name) {
        actionName = name;
    }

    /**
     * 准备编辑：结束还没有提交的输入。本程序的文档没有输入法的未完成输入，输入总是已提交的，所以这些只是
     * 编辑开始的标记。
     */
    public void prepareEdit() { }
    public void prepareUndo() { }
    public void commitInput() { }
    public void cancelInput() { }
    public void clearPending() { }
    public void flush() { }
    public void flushPending() { }

    /** 排版是否已完成：本程序的排版是同步的，总是完成的。 */
    public boolean isFinished() {
        return true;
    }

    // ---- 撤消历史（都是文档的编辑历史）

    public UndoList getUndoStack() { return getDocument().getHistory(); }
    public UndoList getEditHistory() { return getUndoStack(); }
    public UndoList getUndoHistory() { return getUndoStack(); }
    public UndoList getUndoList() { return getUndoStack(); }
    public UndoList getUndoSource() { return getUndoStack(); }
    public UndoList getUndoSupport() { return getUndoStack(); }
    public UndoList getDocModel() { return getUndoStack(); }

    /** 撤消的宿主：文档的撤消管理器。 */
    public Object getUndoHost() {
        return core.text.model.doc.EioUndoManager.of(getDocument());
    }

    public DocumentCore getDocumentModel() {
        return getDocument();
    }

    // ---- 插入点、选区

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
        getDocument().select((int) getSelectionEnd(), (int) getSelectionEnd());
    }

    public void resetSelection() {
        clearSelection();
    }

    /** 编辑状态回到初始（删除、刷新的标记清除）。 */
    public void resetState() {
        deleting = false;
        refreshing = true;
    }

    /** 选区是否跨表格的单元格。 */
    public boolean hasTableSelection() {
        return engine.table.util.TableUnits.getCell(getSelectionStart(), getDocument()) != null
            && engine.table.util.TableUnits.getCell(getSelectionStart(), getDocument()) != engine.table.util.TableUnits.getCell(Math.max(getSelectionStart(), getSelectionEnd() - 1), getDocument());
    }

    // ---- 编辑状态（本会话）

    private boolean deleting, refreshing = true, editable = true, areaMode, layoutEnabled = true, selectionEnabled = true;

    public EditSession getEditState() { return this; }
    public void setDeleting(boolean b) { deleting = b; }
    public void setRefreshing(boolean b) { refreshing = b; }
    public void setEditable(boolean b) { editable = b; }
    public void setAreaMode(boolean b) { areaMode = b; }
    public void setAreaEditing(boolean b) { areaMode = b; }
    public void setHeaderFooterMode(boolean b) { areaMode = b; }
    public void setLayoutEnabled(boolean b) { layoutEnabled = b; }
    public void setRefreshEnabled(boolean b) { refreshing = b; }
    public void setViewUpdating(boolean b) { refreshing = b; }
    public void setSelectionEnabled(boolean b) { selectionEnabled = b; }
    public void setGridVisible(boolean b) { getDocument().setSetting("gridVisible", b); }
    public void setActive(boolean b) { editable = b; }

    /** 显示页眉（header 为 true）或页脚的编辑区：建立它的文字。 */
    public void showHeaderFooter(boolean show, boolean header) {
        if (show) {
            getDocument().story(header ? core.model.document.text.Document.HEADER : core.model.document.text.Document.FOOTER);
        }
        areaMode = show;
    }

    /** 重新排版的标记：排版的替身每次从文档重排，标记只记下最早的位置。 */
    private long relayoutFrom = -1;

    public EditSession getLayoutMarks() { return this; }
    public EditSession getRelayoutMarker() { return this; }
    public void mark(long pos) { markStart(pos); }
    public void markFrom(long pos) { markStart(pos); }
    public void markEnd(long pos) { markStart(pos); }

    public void markStart(long pos) {
        relayoutFrom = relayoutFrom < 0 ? pos : Math.min(relayoutFrom, pos);
        engine.wp.layout.PageRoot.of(getDocument()).invalidate();
    }

    // ---- 文字的改动

    /** 在 offset 处插入 text（attrs 为 null 时用插入处的格式）。 */
    public void insertText(long offset, String text, StyleAttrs attrs) {
        getDocument().insertString(offset, text, attrs);
    }

    public void insertString(long offset, String text, StyleAttrs attrs) {
        insertText(offset, text, attrs);
    }

    /** 删去 ranges（{段数, 0, 起点, 终点, ...}）各段的文字，从后往前。 */
    public void delete(EditSession session, long[] ranges) {
        for (int i = (int) ranges[0] - 1; i >= 0; i--) {
            long s = ranges[2 + 2 * i], e = ranges[3 + 2 * i];
            if (e > s) {
                getDocument().removeText(s, (int) (e - s));
            }
        }
    }

    /** 同 delete。 */
    public void deleteRanges(EditSession session, long[] ranges) {
        delete(session, ranges);
    }

    public EditSession getEditActions() {
        return this;
    }

    /** 把 offsets（{段数, 0, 起点, 终点}）设为选区。 */
    public void applyOffsets(EditSession session, long[] offsets) {
        getDocument().select((int) offsets[2], (int) offsets[3]);
    }

    /** offset 处文字的格式。 */
    public engine.document.model.text.TextAttributes getAttributesAt(long offset) {
        return getDocument().getLeaf(offset).getAttributes();
    }

    public StyleAttrs getCharAttributes(long offset) {
        return getAttributesAt(offset);
    }

    public StyleAttrs getParagraphAttrs(long offset) {
        return getDocument().getParagraphAt(offset).getAttributes();
    }

    public EditSession getStyleModel() {
        return this;
    }

    /** start 起 length 个字符能否编辑：文档保护中不能编辑。 */
    public boolean canEdit(long start, long length, boolean report) {
        return checkRange(start, length) == 0;
    }

    /** 检查范围：1 受文档保护，0 可以编辑。 */
    public int checkRange(long start, long length) {
        return app.ribbon.model.protect.ProtectionUtil.isProtected(getDocument()) ? 1 : 0;
    }

    // ---- 水印

    /** 设置水印：[种类, 文字或图片, ...]，记在文档设置 "watermark" 中。 */
    public void applyWatermark(EditSession session, java.util.Vector<?> watermark) {
        getDocument().setSetting("watermark", new java.util.Vector<Object>(watermark));
    }

    public void removeWatermark(EditSession session) {
        getDocument().setSetting("watermark", null);
    }

    public boolean hasWatermark() {
        return getDocument().getSetting("watermark") != null;
    }

    // ---- 修订

    public EditSession getRevisionActions() {
        return this;
    }

    public void acceptAll(EditSession session) {
        engine.wp.revision.Revisions.of(getDocument()).acceptAll();
    }

    public void rejectAll(EditSession session) {
        engine.wp.revision.Revisions.of(getDocument()).rejectAll();
    }

    // ---- 图形

    public engine.wp.edit.shape.ShapeMediatorImpl getMediator() {
        return engine.wp.edit.shape.ShapeMediatorImpl.of(getDocument());
    }

    /** 同 getMediator。 */
    public engine.wp.edit.shape.ShapeMediatorImpl getSolidManager() {
        return getMediator();
    }

    /** 选定图形的内容（插入点移到它的锚点）。 */
    public void selectShape(engine.wordproc.shape.ShapeContent content) {
        getDocument().select((int) content.getStartOffset(), (int) content.getEndOffset());
    }

    public void selectShapeRange(engine.view.shape.ShapeRange range) {
        getDocument().select((int) range.getStartOffset(), (int) range.getEndOffset());
    }

    /** 进入文本框的文字编辑：插入点移到它的文字开头。 */
    public void enterShapeEdit(core.wp.edit.ShapeTextArea area) {
        getDocument().select((int) area.getStartOffset(), (int) area.getStartOffset());
    }

    /** 改变图形的叠放次序：positions 处的图形按 order（0 置顶 1 置底 2 上移 3 下移）。 */
    public void changeOrder(long[] positions, Integer order) {
        engine.wp.edit.shape.ShapeMediatorImpl.of(getDocument()).changeOrder(positions, order);
    }

    public EditSession commentsContext() {
        return this;
    }

    public EditSession getModel() {
        return this;
    }

    /** 当前批注对象。 */
    public void setObjectID(Object solid) {
        getDocument().setSetting("currentComment", solid);
    }

    // ---- 视图、页面（排版的替身）

    /** 编辑记录的提交集（文档的编辑历史）。 */
    public engine.doc.model.core.PageSet getPageSet() {
        return new engine.doc.model.core.PageSet(getUndoStack());
    }

    public EditSession getViewManager() {
        return this;
    }

    public engine.doc.text.layout.ViewLayout getActiveView() {
        return new engine.doc.text.layout.ViewLayout(getDocument());
    }

    public EditSession getSettingsTable() {
        return this;
    }

    /** 视图设置：22 为页面视图的设置。 */
    public engine.text.view.settings.ViewSettings getSettings(int id) {
        return engine.text.view.settings.ViewSettings.of(getDocument());
    }

    /** 排版的设置（本会话）：getItem(0) 为排版的起点。 */
    public EditSession getSettings() {
        return this;
    }

    public int getItem(int index) {
        return index == 0 ? (int) Math.max(0, relayoutFrom) : 0;
    }

    /** 视图的建立（没有窗口的会话也有页面视图）。 */
    private engine.doc.text.task.ViewTask viewTask;

    public Object getEditorView() {
        return viewTask != null && viewTask.isDone() ? viewTask : null;
    }

    public engine.doc.text.task.ViewTask getViewTask() {
        return viewTask == null ? viewTask = new engine.doc.text.task.ViewTask(getDocument()) : viewTask;
    }

    /** 没有视图（只在服务中）。 */
    public boolean viewless;

    public DocSession getMainControl() {
        return (DocSession) this;
    }

    /** 显示文档的窗口，没有时为 null。 */
    public emo.system.FocusPanel getFocusPanel() {
        return getDocument().getView();
    }

    public EditSession getPane() {
        return this;
    }

    public core.wp.editor.PositionConverter getPositionConverter() {
        return new core.wp.editor.PositionConverter(getDocument());
    }

    /** 插入点的显示（排版的替身）。 */
    public Object getRenderer() {
        return new core.layout.caret.RectSource(getDocument());
    }

    /** 对象位置表：对象编号 → 锚点位置。 */
    public EditSession getPositionTable() {
        return this;
    }

    public long getPositionOf(long positionId) {
        return engine.wp.objects.ObjectLocator.positionOf(getDocument(), positionId);
    }

    public EditSession getEventSupport() {
        return this;
    }

    /** 文档事件：重新显示文档的窗口。 */
    public void fireEvent(EditSession session, int type) {
        getDocument().fireEdit(app.editor.model.event.ComponentEvent.INSERTED);
    }

    public DocSession getSelectionModel() {
        return (DocSession) this;
    }

    public EditSession getProtectionControl() {
        return this;
    }

    /** 取消文档保护：连同保护方式和密码。 */
    public void cancelProtection(EditSession session, Object state) {
        app.ribbon.model.protect.ProtectionUtil.setProtected(getDocument(), false);
        DocumentAccess.setProtectMode(getDocument(), 0);
        getDocument().setSetting("protectKey", null);
        getDocument().setSetting("protectionPassword", null);
    }

    // ---- 会话的属性表和管理者

    private final Hashtable<Object, Object> properties = new Hashtable<Object, Object>();

    public Hashtable<Object, Object> getPropertyTable() {
        return properties;
    }

    private Object schedule, actionManager, tabManager, editHandler;

    public engine.wp.app.DocSchedule getSchedule() { return (engine.wp.app.DocSchedule) schedule; }
    public void setSchedule(engine.wp.app.DocSchedule s) { schedule = s; }
    public engine.text.action.ActionManager getActionManager() { return (engine.text.action.ActionManager) actionManager; }
    public void setActionManager(engine.text.action.ActionManager m) { actionManager = m; }
    public void setTabManager(engine.doc.table.tab.TabManager m) { tabManager = m; }
    public void setEditHandler(EditHandler h) { editHandler = h; }

    /** 域的编辑（本会话）：插入页码域。 */
    public EditSession getFieldEditor() {
        return this;
    }

    /** 在 start 起 length 个字符处插入页码域，返回域所在的元素。 */
    public app.document.model.core.PageInfo insertPageNumber(EditSession session, Object settings, long start, long length) {
        return engine.wp.field.FieldUtil.insertPageNumber(getDocument(), settings, start, length);
    }

    private engine.control.edit.EditControl control;

    /** 文档的对象模型（网页编辑器的查询）。 */
    public engine.control.edit.EditControl getControl() {
        return control == null ? control = new engine.control.edit.EditControl((DocSession) this) : control;
    }

    /** 结束 startEdit 开始的编辑，以 setActionName 的名称记下。 */
    public void endEdit() {
        endUpdate(actionName);
    }

    /** 图形移动或取消标记后从 pos 起重排。 */
    public void markMoved(long pos) {
        markStart(pos);
    }

    public void unmark(long pos) {
        markStart(pos);
    }
}
