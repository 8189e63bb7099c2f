/*
 * Connects a document window to dialogs: one mediator per window is cached in a static weak map,
 * and every method reaches the presentation through the window's document. Color scheme and
 * background changes are packed as Object arrays of slide indices and values and sent through the
 * controller's command manager with a command code. The scheme path posts the returned edit to
 * undo history, while the preview path hands it back instead. getBackground derives the dialog's
 * starting state from the current selection, and apply and setBackground send the result back.
 */
package app.slideshow.control;

import app.slideshow.document.CommandManager;
import app.slideshow.document.DocumentContext;

import emo.system.FocusPanel;

/**
 * Mediator between presentation windows and dialogs: dialogs find the presentation and hand over settings through it.
 */
public class DialogMediator implements background.settings.BackgroundHost, app.show.function.FunctionSource {
    /**
     * Keyed weakly by window; all access goes through the synchronized of method.
     */
    private static final java.util.Map<FocusPanel, DialogMediator> MEDIATORS = new java.util.WeakHashMap<FocusPanel, DialogMediator>();

    private final FocusPanel window;

    private final SlideApplier applier = new SlideApplier(this);

    /** Changes made for a preview (design or colors) while previewing, undone on leaving the preview. */
    private javax.swing.undo.UndoableEdit previewEdit;

    private boolean previewing;

    public DialogMediator(FocusPanel window) {
        this.window = window;
    }

    /**
     * The mediator of document window window (always the same one per window).
     */
    public static synchronized DialogMediator of(FocusPanel window) {
        // computeIfAbsent builds a mediator on first request, so repeated calls for one window
        // return the same instance.
        return MEDIATORS.computeIfAbsent(window, DialogMediator::new);
    }

    public DocumentContext getDocumentContext() {
        // Casts the window's document field, so the window must hold a DocumentContext.
        return (DocumentContext) window.document;
    }

    /** The command manager that applies dialog settings to the presentation. */
    public CommandManager getMediator() {
        return getDocumentContext().getController().getMediator();
    }

    /** The presentation served by this mediator. */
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

    /** The program the dialog's main window belongs to. */
    public emo.system.AppContext2 getFrameOwner() {
        return emo.system.AppContext2.getInstance(null);
    }

    /** Applies color schemes: this mediator. */
    public DialogMediator getSchemeService() {
        return this;
    }

    /** Undo history: this mediator passes edits to the presentation's window. */
    public DialogMediator getEditManager() {
        return this;
    }

    /** The program. */
    public emo.system.AppContext2 getMainControl() {
        return getFrameOwner();
    }

    private int[] slides(app.model.handle.ApplyScope scope) {
        // All maps to null, sent to the commands in place of a slide list; otherwise the view's
        // selected slide indices are sent.
        return scope == app.model.handle.ApplyScope.All ? null : getDocument().getView().getSelection().slides;
    }

    /**
     * Applies color scheme scheme to all or the selected slides (keep, if not null, is the new standard scheme), undoably.
     */
    public void applyColorScheme(app.editor.style.ColorScheme scheme, app.model.handle.ApplyScope scope, app.editor.style.ColorScheme[] keep) {
        // The payload is slides, scheme, keep; the command's result is cast to BaseEdit and posted
        // so it can be undone.
        postEdit((emo.doors.edit.BaseEdit) getMediator().send(new Object[] {slides(scope), scheme, keep}, DocumentContext.COLOR_SCHEME));
    }

    /**
     * Preview: applies color scheme scheme to the slides of scope; returns the edit that undoes it (not in undo history).
     */
    public emo.doors.undo.UndoEntry previewColorScheme(app.editor.style.ColorScheme scheme, app.model.handle.ApplyScope scope) {
        // Same command with keep null; the returned entry is not posted, so the caller decides
        // when to undo the preview.
        return (emo.doors.undo.UndoEntry) getMediator().send(new Object[] {slides(scope), scheme, null}, DocumentContext.COLOR_SCHEME);
    }

    /** Records edit edit in the presentation window's undo history. */
    public void postEdit(emo.doors.edit.BaseEdit edit) {
        getDocument().fireUndoableEditUpdate(edit, "配色方案");
    }

    /**
     * Initial state of the background dialog: the first selected slide's own background (auto if none); 0 or 1 if ignoring master background shapes is the same on all selected slides, else -1.
     */
    public app.format.BackgroundInfo getBackground() {
        DocumentContext doc = getDocument();
        // Needs at least one selected slide, since the first index is read.
        int[] slides = slides(app.model.handle.ApplyScope.Select);
        Object fill = doc.getSlide(slides[0]).getBackground();
        app.format.BackgroundInfo info = new app.format.BackgroundInfo();
        info.setFillInfo(fill);
        // A solid color gets mode 1 and a fill id looked up in the texture library; any other
        // background, including null, gets mode 0 and id -1.
        info.setFillMode(fill instanceof java.awt.Color ? 1 : 0);
        info.setId(fill instanceof java.awt.Color ? emo.commonkit.ColorUtil2.fillId(doc.getAttributes(), app.dialog.texture.TexturePanel.LIB,
            (java.awt.Color) fill) : -1);
        int ignore = doc.getSlide(slides[0]).hideMasterShapes() ? 1 : 0;
        for (int i : slides) {
            // Once values differ the result stays -1; example: hide flags true, true, false give
            // 1, 1, then -1.
            ignore = (doc.getSlide(i).hideMasterShapes() ? 1 : 0) == ignore ? ignore : -1;
        }
        info.setIgnoreMaster(ignore);
        info.setHasMaster(true);
        return info;
    }

    /** Applies the background to the selected slides, or to each master when applied to all (slides follow masters). */
    public void setBackground(app.format.BackgroundInfo info) {
        // Applying to all sends null slides; fill mode 0 sends a null fill.
        getMediator().send(new Object[] {info.isApplyAll() ? null : slides(app.model.handle.ApplyScope.Select),
            info.getFillMode() == 0 ? null : info.getFillInfo(), info.getIgnoreMaster()}, DocumentContext.BACKGROUND);
    }

    /** Settings used by the background dialog: the presentation's settings. */
    public Object getSettings() {
        return getDocument().getDocState();
    }

    /** Edit mode: 0 slides selected in the slide list, 2 only the current slide. */
    public int getEditMode() {
        return getDocument().getView().getSelection().selectionType == 2 ? 0 : 2;
    }

    public app.slideshow.document.SlideView getView() {
        return getDocument().getView();
    }

    /** Receives the background dialog's result: this mediator. */
    public DialogMediator getSettingsHandler() {
        return this;
    }

    /** Same as setBackground. */
    public void apply(app.format.BackgroundInfo info) {
        setBackground(info);
    }
}
