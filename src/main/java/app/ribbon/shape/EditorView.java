/*
 * Describes a document view for the ribbon. Implementors supply locking, the document, the session
 * and the preview state. The defaults build read-only checks, layout updates, macro recording and
 * mark-mode queries on top of these. Recording and mark mode go through getController, so it must
 * return a working session.
 */
package app.ribbon.shape;

/**
 * 可以锁定的编辑视图：锁定时不能改动文档的设置。
 */
public interface EditorView {
    boolean isLocked();

    /** 只读：锁定的视图不能替换。 */
    default boolean isReadOnly() {
        // Read-only simply follows isLocked unless an implementor overrides it.
        return isLocked();
    }

    /** 显示段落设置的面板：本视图（段落设置改了之后调用 update）。 */
    default EditorView getParagraphPanel() {
        return this;
    }

    /** 段落设置 settings（kind 2 为缩进和间距）已用到段落上。 */
    void update(int kind, app.text.format.LayoutSettings settings);

    /** 视图所示的文档。 */
    app.document.model.core.DocumentCore getDocument();

    /** 文档的版面视图（getShapeMediator 为文档中图形的中介）。 */
    default engine.wp.layout.PageRoot getDocumentView() {
        // Each call asks PageRoot for the view of the current document.
        return engine.wp.layout.PageRoot.of(getDocument());
    }

    /** 视图的控制（getUndoManager 记下可撤消的编辑）。 */
    app.editor.toolbar.DocSession getController();

    /** 即时预览的状态：0 没有预览，1 预览中，-1 预览要结束。 */
    int getPreviewState();

    void setPreviewState(int state);

    /** 结束预览：视图重新显示选区。 */
    void endPreview();

    /** 重新排版（文档的版面下次用时重排）。 */
    default void updateLayout(boolean all, boolean repaint) {
        // This default ignores all and repaint and only marks the layout invalid.
        getDocumentView().invalidate();
    }

    default void updateState(boolean all, boolean repaint) {
        // By default this has the same effect as updateLayout.
        updateLayout(all, repaint);
    }

    // 功能区（ShapeRibbonController）用的：录制宏（程序的，见 emo.system.AppContext），标记笔方式

    default boolean isRecording() {
        return getController().getContext().isRecording();
    }

    default void setRecording(boolean on) {
        getController().getContext().setRecording(on);
    }

    /** 是否在重放录下的命令：本程序不重放宏。 */
    default boolean isReplaying() {
        return false;
    }

    /** 录下命令的对象：把命令记为宏语句。 */
    default EditorView getRecorder() {
        return this;
    }

    default void record(int cmd, int key, int rawCmd, emo.ebeans.EMenuItem item, int extFlags, int pos) {
        // Example: cmd 42 with an item labelled Bold records Command 42, "Bold"; without an item
        // the line is just Command 42.
        getController().getContext().recordMacro("Command " + cmd + (item == null ? "" : ", \"" + item.getText() + "\""));
    }

    /** 是否在用标记笔。 */
    default boolean isMarkMode() {
        return getController().getShapeMediator().getView().isInkMark();
    }

    /** 功能区改了状态后重画视图。 */
    default void refreshRibbon() {
        getController().refresh();
    }
}
