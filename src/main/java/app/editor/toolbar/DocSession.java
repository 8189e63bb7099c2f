package app.editor.toolbar;

import app.document.model.core.DocumentCore;

import javax.swing.text.Position;

/**
 * 一个文字文档的编辑会话：文档和它的插入点。
 */
public class DocSession extends EditSession implements app.ribbon.shape.EditorView, engine.layout.view.WordEditor {
    private final DocumentCore document;

    public DocSession(DocumentCore document) {
        this.document = document;
    }

    /** 插入点：文档窗口的插入点（getOffset 为选区的起点）。 */
    public app.doc.model.text.TextCaret getCaret() {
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

    /** 编辑状态：本会话（getLevel 为插入点所在的区域）。 */
    public DocSession getState() {
        return this;
    }

    /** 插入点所在的区域：正文 0，脚注尾注 1。 */
    public int getLevel() {
        return document.getArea(document.getSelectionStart());
    }

    private javax.swing.undo.CompoundEdit edit;

    private int[] formats;

    private final javax.swing.event.UndoableEditListener recorder = e -> edit.addEdit(e.getEdit());

    /**
     * 开始一次可撤销的编辑：记下此后文档内容的改动和样式设置（索引、目录的格式）。
     */
    public void beginEdit() {
        edit = new javax.swing.undo.CompoundEdit();
        formats = document.getParagraphSettings().getFormats();
        document.getContent().addUndoableEditListener(recorder);
    }

    /**
     * 结束编辑，以 name 记入文档窗口的撤销记录。
     */
    public void endEdit(String name) {
        document.getContent().removeUndoableEditListener(recorder);
        edit.end();
        javax.swing.undo.CompoundEdit done = edit;
        int[] before = formats, after = document.getParagraphSettings().getFormats();
        app.format.ParagraphSettings settings = document.getParagraphSettings();
        emo.system.FocusPanel window = window(document);
        if (window != null) {
            window.addEdit(new emo.doors.edit.BaseEdit() {
                @Override
                public boolean undo() {
                    if (!super.undo()) {
                        return false;
                    }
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

    /** 域的管理：本会话（见 insertField）。 */
    public DocSession getFieldManager() {
        return this;
    }

    /**
     * 在文档 session 的 start 到 end 处插入域代码为 code 的域（经文档窗口的回调，命令 11/0）。
     */
    public void insertField(DocSession session, long start, long end, String code) {
        DocumentCore doc = session.getDocument();
        doc.select((int) start, (int) end);
        String name = code.trim().split("\\s+")[0];
        int id = 0;
        for (int i = 0; i < app.fields.dialog.FieldData.fieldNames.length; i++) {
            id = name.equalsIgnoreCase(app.fields.dialog.FieldData.fieldNames[i]) ? i + 50 : id;
        }
        window(doc).onDialogResult(java.util.Arrays.asList(0, id, code), 11, 0);
    }

    /** 文档 doc 的窗口，没有时为 null。 */
    private static emo.system.FocusPanel window(DocumentCore doc) {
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
     * 文档的格式改变后重画它的窗口。
     */
    public void invalidate() {
        emo.system.AppContext2.getInstance(null).update(document, false);
    }

    /**
     * 通知所有文档窗口文档已改变，重新显示。
     */
    public void notifyChanged() {
        emo.system.AppContext2.getInstance(null).refreshAll();
    }

    /** 文档模型的服务：本会话（见 getService）。 */
    public DocSession getModel() {
        return this;
    }

    /** 文档的处理器 id（同 DocumentCore.getHandler）。 */
    public Object getService(int id) {
        return document.getHandler(id);
    }

    /**
     * 打开文档的页面边框设置：把请求交给当前文档的结果回调（命令 BORDERS）。
     */
    public void showBorderDialog(emo.system.AppContext2 app) {
        if (app.getActiveDocument() != null) {
            app.getActiveDocument().onDialogResult(null, BORDERS, 0);
        }
    }

    /** 页面边框的命令号。 */
    public static final int BORDERS = 904;

    /** 选区的起点和终点（同 getSelectionStart、getSelectionEnd）。 */
    public long getStart() {
        return getSelectionStart();
    }

    public long getEnd() {
        return getSelectionEnd();
    }

    /** 会话的文字（文档本身）。 */
    public DocumentCore getStory() {
        return document;
    }

    /** 文字文档会话的种类号。 */
    public static final int TEXT_SESSION = 12;

    /** 会话的种类：本程序的会话都是文字文档的会话（TEXT_SESSION）。 */
    public int getType() {
        return TEXT_SESSION;
    }

    /** 显示本文档的视图（第一个窗口的 JTextPane），没有窗口时为 null。 */
    public javax.swing.text.JTextComponent getContainer() {
        emo.system.FocusPanel window = window(document);
        return window == null ? null : (javax.swing.text.JTextComponent) window.getView();
    }

    /** 重画文档的视图。 */
    public void refresh() {
        if (getContainer() != null) {
            getContainer().repaint();
        }
    }

    /** 文档中图形的中介。 */
    public emo.interfaces.graphics.IShapeMediator getShapeMediator() {
        return engine.wp.edit.shape.ShapeMediatorImpl.of(document);
    }

    public emo.system.AppContext2 getContext() {
        return emo.system.AppContext2.getInstance(null);
    }

    /** 编辑器、窗口和控制：本会话。 */
    public DocSession getEditor() {
        return this;
    }

    public DocSession getFrame() {
        return this;
    }

    public DocSession getController() {
        return this;
    }

    /** 重新计算菜单和工具栏的状态。 */
    public void refreshState() {
        getToolbarHandler().refreshState(true, this);
    }

    /** 菜单和工具栏的状态处理者（程序的一个，见 MenuStates）。 */
    public ToolbarStateHandler getToolbarHandler() {
        return MenuStates.handler(getContext());
    }

    /** 是否有正在编辑的嵌入对象（有焦点的嵌入组件）。 */
    public boolean isInObjectMode() {
        return app.ribbon.objects.embed.EmbedManager.focused(getContainer()) != null;
    }

    /** 取消选定的对象：插入点离开嵌入对象，回到文字中。 */
    public void deSelectAll() {
        if (isInObjectMode()) {
            getContainer().requestFocusInWindow();
        }
    }

    /** 插入点的位置，没有视图时为 -1。 */
    public long getPosition() {
        return getContainer() == null ? -1L : getContainer().getCaretPosition();
    }

    /** 视图方式：视图不能编辑（阅读）时为 23，否则为 0。 */
    public int getViewMode() {
        return getContainer() != null && !getContainer().isEditable() ? 23 : 0;
    }

    /** 选区。 */
    public app.doc.model.text.Selection getSelection() {
        return new app.doc.model.text.Selection(this);
    }

    /**
     * 执行快捷键 keys（如 "alt ctrl 3"）：视图的按键绑定中有它时执行绑定的动作，否则执行主窗口中以它为快捷键的菜单项。
     * 返回是否执行了。
     */
    public boolean runShortcut(String keys, Object source, int modifiers) {
        javax.swing.KeyStroke key = javax.swing.KeyStroke.getKeyStroke(keys);
        javax.swing.text.JTextComponent view = getContainer();
        Object name = null;
        for (javax.swing.InputMap map = view == null ? null : view.getInputMap(); map != null && name == null; map = map.getParent()) {
            name = map.get(key);
        }
        javax.swing.Action action = name == null ? null : view.getActionMap().get(name);
        if (action != null) {
            action.actionPerformed(new java.awt.event.ActionEvent(source == null ? view : source, 1001, keys, modifiers));
            return true;
        }
        javax.swing.JMenuBar bar = getContext().getMainFrame().getJMenuBar();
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

    /** 视图管理（本会话）：视图 8 为邮件合并预览。 */
    public DocSession getViewManager() {
        return this;
    }

    /** 视图 id：8 为邮件合并预览（app.writer.core.merge.PreviewPanel），其他为 null。 */
    public Object getView(int id) {
        return id == 8 ? new app.writer.core.merge.PreviewPanel(
            (app.merge.data.record.MergeData) getDocument().getComponent(8)) : null;
    }

    /** 邮件合并（本会话）。 */
    public DocSession getMailMerge() {
        return this;
    }

    /** 设置邮件合并的收件人：[选中的收件人 boolean[]]（同命令 56）。 */
    public void setRecipients(DocSession session, java.util.List<?> recipients) {
        session.getDocument().apply(56, 0, recipients);
    }

    /** 文档模型（同 getDocument）。 */
    public DocumentCore getCore() {
        return getDocument();
    }

    /** 以定界符分开的记录作邮件合并的数据源：[工作表, 记录 String[][]]（同命令 123）。 */
    public void insertTable(DocSession session, java.util.List<?> data) {
        session.getDocument().apply(123, 0, data);
    }

    /** 数据源文件 path 的记录读入后：数据源的名称记为文件名，重新显示文档。 */
    public void refreshTable(DocSession session, String path, app.core.main.control.MainControl callback, boolean all) {
        ((app.merge.data.record.MergeData) session.getDocument().getComponent(8)).setSourceName(new java.io.File(path).getName());
        getContext().refreshAll();
    }

    /** 文档窗口现在的视图。 */
    public View getCurrentView() {
        return new View();
    }

    /** 文字文档窗口的视图：本程序的文字文档窗口只有一种不分页的视图（普通视图）。 */
    public static class View {
        public View getContext() {
            return this;
        }

        public String getName() {
            return "普通视图";
        }

        /** 是否在墨迹标记方式中：本程序的文字视图没有这种方式。 */
        public boolean isInkMark() {
            return false;
        }
    }

    /** 文档的种类（同 getViewMode：视图只能阅读时为 23）。 */
    public int getDocType() {
        return getViewMode();
    }

    /** 编辑窗格：本会话（getView 为现在的视图）。 */
    public DocSession getEditorPane() {
        return this;
    }

    public View getView() {
        return getCurrentView();
    }

    /** 文档保护的编辑（见 EditHandler）。 */
    public EditHandler getEditHandler() {
        return new EditHandler();
    }

    /** 选区 {1, 0, 起点, 终点}：1 表示只有一段（文字视图的选区总是一段）。 */
    public long[] getSelectionRange() {
        return new long[] {1, 0, getSelectionStart(), getSelectionEnd()};
    }

    /** 焦点交给文档的视图。 */
    public void requestFocus() {
        if (getContainer() != null) {
            getContainer().requestFocusInWindow();
        }
    }

    public void repaint() {
        refresh();
    }

    /** 视图的滚动方式：文字视图不分页（0，不是版式视图）。 */
    public int getScrollMode() {
        return 0;
    }

    /** 设置视图上的鼠标指针。 */
    public void setCursor(java.awt.Cursor cursor) {
        if (getContainer() != null) {
            getContainer().setCursor(cursor);
        }
    }

    /** 未完成的编辑（beginEdit 之后还没有 endEdit）：本会话，count 为其个数。 */
    public DocSession getPendingEdits() {
        return this;
    }

    public int count() {
        return edit != null && edit.isInProgress() ? 1 : 0;
    }

    /** 编辑方式：0 为正文（离开页眉页脚等编辑区），其他为编辑区。 */
    public void setMode(int mode) {
        setAreaMode(mode != 0);
    }

    // ---- 查找、替换和定位（g.a4.e.findreplace.FindReplaceDialog）

    public emo.system.AppContext2 getAppContext() {
        return getContext();
    }

    /** 程序的状态：本会话的文档在当前窗口中编辑时为 1，否则为 0。 */
    public int getAppState() {
        emo.system.FocusPanel window = getContext().getActiveDocument();
        return window != null && window.document == document ? 1 : 0;
    }

    /** 视图上查找和定位的显示；文档窗口的插入点先交给文档。 */
    public app.ribbon.shape.TextEditView getEditView() {
        javax.swing.text.JTextComponent view = getContainer();
        if (view != null) {
            document.setCaret(view.getCaret());
        }
        return app.ribbon.shape.TextEditView.of(document, view);
    }

    /** 视图中位置的矩形（同 getEditView）。 */
    public app.ribbon.shape.TextEditView getLayoutView() {
        return getEditView();
    }

    public long getCaretStart() {
        return getSelectionStart();
    }

    public long getCaretEnd() {
        return getSelectionEnd();
    }

    /** 鼠标在视图中的位置，不在视图上时为 null。 */
    public java.awt.Point getMousePoint() {
        return getContainer() == null ? null : getContainer().getMousePosition();
    }

    public java.awt.Rectangle getCaretRect(long pos, boolean bias) {
        return getEditView().getRect(pos, bias);
    }

    /** 视图显示插入点和选区（焦点不在视图上时也显示）并滚动到插入点。 */
    public void updateCaret() {
        javax.swing.text.JTextComponent view = getContainer();
        if (view != null) {
            view.getCaret().setVisible(true);
            view.getCaret().setSelectionVisible(true);
            view.scrollRectToVisible(getCaretRect(view.getCaret().getDot(), false));
        }
    }

    /** 查找方式中视图不显示闪动的插入点；离开时视图有焦点则显示。 */
    public void setFindMode(boolean on) {
        if (getContainer() != null) {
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

    /** 开始一批修改（同 DocumentCore.open）。 */
    public void beginBatch() {
        document.open();
    }

    /** 结束一批修改（同 DocumentCore.close）。 */
    public void endBatch() {
        document.close();
    }

    /** 同 beginEdit。 */
    public void startEdit() {
        beginEdit();
    }

    /** 同 endEdit。 */
    public void commitEdit(String name) {
        endEdit(name);
    }

    // ---- 视图上的工具（标尺的段落缩进工具）：版面为 96 dpi 的像素，文字视图按 72 dpi 显示（1 点为 1 像素）

    /** 控制：本会话（getActionStates、getShapeMediator）。 */
    public final DocSession control = this;

    public emo.system.ActionStates getActionStates() {
        return getContext().getActionStates();
    }

    /** 工具所在的位置：选区的起点。 */
    public long getSelectedOffset() {
        return getSelectionStart();
    }

    /** 视图的插入点（setVisible 显示、隐藏）。 */
    public javax.swing.text.Caret getCaretView() {
        return getContainer().getCaret();
    }

    public long getCaretOffset() {
        return getContainer().getCaret().getDot();
    }

    /** 插入点是否该显示：没有选定文字时。 */
    public boolean isCaretShown() {
        return getSelectionStart() == getSelectionEnd();
    }

    /** 编辑状态：text 为在文字中编辑（否则编辑图形），select 为显示选区。 */
    public void setEditState(boolean text, boolean select) {
        if (!text) {
            deSelectAll();
        }
        getContainer().getCaret().setSelectionVisible(select);
    }

    /** 重新排版（页面版面在下次使用时重排）。 */
    public void relayout() {
        engine.wp.layout.PageRoot.of(document).invalidate();
    }

    /** 版面的一个像素在视图中的大小。 */
    public float getZoom() {
        return DocumentAccess.getZoomService().getZoom(this) / emo.commonkit.DlgUtility.POINT_TO_PIXEL;
    }

    public String getText(long offset, long length) {
        return document.getText(offset, (int) length);
    }

    /** 在视图上画的画笔：原点移到文字的起点。 */
    public java.awt.Graphics getGraphics() {
        java.awt.Graphics g = getContainer().getGraphics();
        g.translate(getContainer().getInsets().left, getContainer().getInsets().top);
        return g;
    }

    public int getWidth() {
        return getContainer().getWidth();
    }

    public int getHeight() {
        return getContainer().getHeight();
    }

    /** 视图的指针状态（getToolbarState、getCursorUpdater）。 */
    public ToolbarState getMainFrame() {
        return new ToolbarState(getContainer());
    }

    /** 段落格式的命令。 */
    public app.ruler.shape.ShapeCommands getCommands() {
        return new app.ruler.shape.ShapeCommands();
    }

    /** 文档视图上的段落缩进工具。 */
    public app.ruler.indent.ParagraphIndentTool getIndentTool() {
        return app.ruler.indent.IndentMouse.toolOf(getContainer());
    }

    public boolean isLocked() {
        return document.isLocked();
    }

    /** 段落设置改了之后：重新计算菜单和工具栏的状态（静默时不算，见 DocumentAccess.setSilent）。 */
    public void update(int kind, app.text.format.LayoutSettings settings) {
        if (!DocumentAccess.isSilent()) {
            refreshState();
        }
    }

    /** 程序的任务窗格（见 getFrame）。 */
    public final emo.system.TaskPaneManager taskPanes = emo.system.AppContext2.getInstance(null).getTaskPaneManager();

    // ---- 即时预览（见 app.shape.style.PreviewControl）

    public int getPreviewState() {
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

    /** 撤消记录：文档窗口的（addEdit）。 */
    public DocSession getUndoManager() {
        return this;
    }

    /** 把已做的编辑 edit 记入文档窗口的撤消记录。 */
    public void addEdit(emo.doors.edit.BaseEdit edit) {
        emo.system.FocusPanel window = document.getView();
        if (window != null) {
            window.addEdit(edit, edit instanceof app.text.edit.AttributeChange ? "插入文本框" : "编辑");
        }
    }

    /** 选区所在的表格：选定了文字且选区的起点在表格中时为那张表格，否则为 null。 */
    public engine.model.table.cell.TableModelCell getSelectedTable() {
        return getSelectionStart() == getSelectionEnd() ? null : engine.table.util.TableUnits.getCell(getSelectionStart(), getDocument());
    }

    /** 视图方式（同 getViewMode）。 */
    public int getViewType() {
        return getViewMode();
    }

    /** 选区由几段组成。 */
    public boolean hasMultipleRanges() {
        return app.view.selection.SelectionState.getRanges(this).length > 2;
    }

    /** 结束编辑，不带名称记入撤销记录。 */
    public void endEdit() {
        endEdit(null);
    }

    // 功能区（app.ribbon.shape.ShapeRibbonController）用的

    public emo.system.AppContext2 getApp() {
        return getContext();
    }

    /** 插入点（同 getPosition）和选区的另一端，没有视图时为 -1。 */
    public long getCaretPosition() {
        return getPosition();
    }

    public long getAnchorPosition() {
        return getContainer() == null ? -1L : getContainer().getCaret().getMark();
    }

    /** 同 getSelectionRange。 */
    public long[] getSelectionRanges() {
        return getSelectionRange();
    }

    /** 插入点所在表格的起点，不在表格中时为 -1。 */
    public long getTablePosition() {
        engine.model.table.cell.TableModelCell t = engine.table.util.TableUnits.findTable(getCaretPosition(), document);
        return t == null ? -1L : t.getStartOffset();
    }

    /** 选定的文字是否都在表格中。 */
    public boolean isTableSelection() {
        return getSelectionEnd() > getSelectionStart() && engine.table.util.TableUnits.findTable(getSelectionStart(), document) != null
            && engine.table.util.TableUnits.findTable(getSelectionEnd() - 1, document) != null;
    }

    /** 插入点所在图文框的起点，不在图文框中时为 -1。 */
    public long getFramePosition() {
        long pos = getCaretPosition();
        return app.ribbon.shape.SelectionType.isInFrame(this, pos) ? document.getContent().getParagraphElement((int) pos).getStartOffset() : -1L;
    }

    /** 视图的方式（同 getViewMode）。 */
    public int getLayoutMode() {
        return getViewMode();
    }

    /** 查找窗格的状态（文档设置 searchPane）。 */
    public app.ribbon.edit.search.SearchPanel getSearchPanel() {
        return new app.ribbon.edit.search.SearchPanel(document);
    }

    public void showSearch(boolean show, boolean focus) {
        document.setSetting("searchPane", show);
    }

    public boolean isProtected() {
        return app.ribbon.model.protect.ProtectionUtil.isProtected(document);
    }

    /** 命令做完后放开视图：重画。 */
    public void release() {
        refresh();
    }

    /** 提示（工具提示 0 选定内容的，1 插入的）的管理：本会话，开关记在文档设置 tip0、tip1 中。 */
    public DocSession getTipManager() {
        return this;
    }

    public void update(DocSession session, int kind, boolean on) {
        document.setSetting("tip" + kind, on);
    }

    /** 表格单元格的帮助：本会话，展开单元格的命令是否显示记在文档设置 expandCell 中。 */
    public DocSession getCellHelper() {
        return this;
    }

    public void setExpandVisible(DocSession session, boolean on) {
        document.setSetting("expandCell", on);
    }
}
