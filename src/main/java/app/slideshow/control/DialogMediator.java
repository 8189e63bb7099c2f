package app.slideshow.control;

import app.slideshow.document.CommandManager;
import app.slideshow.document.DocumentContext;

import emo.system.FocusPanel;

/**
 * 演示文稿窗口与对话框之间的中介：对话框经它找到演示文稿并交出设置。
 */
public class DialogMediator implements background.settings.BackgroundHost, app.show.function.FunctionSource {
    private static final java.util.Map<FocusPanel, DialogMediator> MEDIATORS = new java.util.WeakHashMap<FocusPanel, DialogMediator>();

    private final FocusPanel window;

    private final SlideApplier applier = new SlideApplier(this);

    /** 正在预览（设计或配色）时为预览所做的改动，退出预览时撤销它。 */
    private javax.swing.undo.UndoableEdit previewEdit;

    private boolean previewing;

    public DialogMediator(FocusPanel window) {
        this.window = window;
    }

    /**
     * 文档窗口 window 的中介（同一窗口总是同一个）。
     */
    public static synchronized DialogMediator of(FocusPanel window) {
        return MEDIATORS.computeIfAbsent(window, DialogMediator::new);
    }

    public DocumentContext getDocumentContext() {
        return (DocumentContext) window.document;
    }

    /** 把对话框的设置用到演示文稿上的命令管理器。 */
    public CommandManager getMediator() {
        return getDocumentContext().getController().getMediator();
    }

    /** 中介所服务的演示文稿。 */
    public DocumentContext getDocument() {
        return getDocumentContext();
    }

    public SlideApplier getSlideApplier() {
        return applier;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public void setPreviewing(boolean previewing) {
        this.previewing = previewing;
    }

    public javax.swing.undo.UndoableEdit getPreviewEdit() {
        return previewEdit;
    }

    /** 对话框的主窗口所属的程序。 */
    public emo.system.AppContext2 getFrameOwner() {
        return emo.system.AppContext2.getInstance(null);
    }

    /** 配色方案的应用：本中介。 */
    public DialogMediator getSchemeService() {
        return this;
    }

    /** 撤销记录：本中介把编辑交给演示文稿的窗口。 */
    public DialogMediator getEditManager() {
        return this;
    }

    /** 程序。 */
    public emo.system.AppContext2 getMainControl() {
        return getFrameOwner();
    }

    private int[] slides(app.model.handle.ApplyScope scope) {
        return scope == app.model.handle.ApplyScope.All ? null : getDocument().getView().getSelection().slides;
    }

    /**
     * 把配色方案 scheme 用到全部或选定的幻灯片上（keep 不为 null 时为新的标准配色方案），可撤销。
     */
    public void applyColorScheme(app.editor.style.ColorScheme scheme, app.model.handle.ApplyScope scope, app.editor.style.ColorScheme[] keep) {
        postEdit((emo.doors.edit.BaseEdit) getMediator().send(new Object[] {slides(scope), scheme, keep}, DocumentContext.COLOR_SCHEME));
    }

    /**
     * 预览：把配色方案 scheme 用到 scope 的幻灯片上，返回撤销它的编辑（不记入撤销记录）。
     */
    public emo.doors.undo.UndoEntry previewColorScheme(app.editor.style.ColorScheme scheme, app.model.handle.ApplyScope scope) {
        return (emo.doors.undo.UndoEntry) getMediator().send(new Object[] {slides(scope), scheme, null}, DocumentContext.COLOR_SCHEME);
    }

    /** 把编辑 edit 记入演示文稿窗口的撤销记录。 */
    public void postEdit(emo.doors.edit.BaseEdit edit) {
        getDocument().fireUndoableEditUpdate(edit, "配色方案");
    }

    /**
     * 背景对话框的起点：选定的第一张幻灯片自己的背景（没有时为自动），忽略母版的背景图形在各选定幻灯片中一致时为 0 或 1，否则为 -1。
     */
    public app.format.BackgroundInfo getBackground() {
        DocumentContext doc = getDocument();
        int[] slides = slides(app.model.handle.ApplyScope.Select);
        Object fill = doc.getSlide(slides[0]).getBackground();
        app.format.BackgroundInfo info = new app.format.BackgroundInfo();
        info.setFillInfo(fill);
        info.setFillMode(fill instanceof java.awt.Color ? 1 : 0);
        info.setId(fill instanceof java.awt.Color ? emo.commonkit.ColorUtil2.fillId(doc.getAttributes(), app.dialog.texture.TexturePanel.LIB,
            (java.awt.Color) fill) : -1);
        int ignore = doc.getSlide(slides[0]).hideMasterShapes() ? 1 : 0;
        for (int i : slides) {
            ignore = (doc.getSlide(i).hideMasterShapes() ? 1 : 0) == ignore ? ignore : -1;
        }
        info.setIgnoreMaster(ignore);
        info.setHasMaster(true);
        return info;
    }

    /** 把背景用到选定的幻灯片上，应用于全部时用到各母版上（幻灯片随母版）。 */
    public void setBackground(app.format.BackgroundInfo info) {
        getMediator().send(new Object[] {info.isApplyAll() ? null : slides(app.model.handle.ApplyScope.Select),
            info.getFillMode() == 0 ? null : info.getFillInfo(), info.getIgnoreMaster()}, DocumentContext.BACKGROUND);
    }

    /** 背景对话框所用的设置：演示文稿的设置。 */
    public Object getSettings() {
        return getDocument().getDocState();
    }

    /** 编辑方式：0 幻灯片列表中选定了幻灯片，2 只有当前幻灯片。 */
    public int getEditMode() {
        return getDocument().getView().getSelection().selectionType == 2 ? 0 : 2;
    }

    public app.slideshow.document.SlideView getView() {
        return getDocument().getView();
    }

    /** 背景对话框的结果交给它：本中介。 */
    public DialogMediator getSettingsHandler() {
        return this;
    }

    /** 同 setBackground。 */
    public void apply(app.format.BackgroundInfo info) {
        setBackground(info);
    }
}
