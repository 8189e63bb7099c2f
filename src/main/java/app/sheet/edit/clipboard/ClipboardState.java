/*
 * Passes a view straight to SheetView.refresh for repainting.
 */
package app.sheet.edit.clipboard;

/**
 * Mark of the copied range on a view: repaints after the range changes.
 */
public final class ClipboardState {
    private ClipboardState() {
    }

    /** Repaints view view (the document window). */
    public static void refresh(Object view) {
        app.sheet.view.SheetView.refresh(view);
    }
}
