/*
 * Finds the main window's document panel that shows one presentation and works through it.
 * getWindow is the base for the other lookups. getComponent takes the panel's view, and
 * getSelection reads that view's selected rows. When no panel is found, each method either returns
 * null, falls back to the current slide, or does nothing. stopEdit goes through the document's
 * controller instead and does not need an open window.
 */
package app.slideshow.document;

import emo.system.AppContext2;
import emo.system.FocusPanel;

import java.awt.Component;

/**
 * The presentation's view in the main window.
 */
public class SlideView {
    private final DocumentContext document;

    SlideView(DocumentContext document) {
        this.document = document;
    }

    /**
     * The document window showing the presentation, or null if not open.
     */
    public FocusPanel getWindow() {
        AppContext2 app = AppContext2.getInstance(null);
        if (app.getMainFrame() != null) {
            for (FocusPanel panel : app.getMainFrame().getDocumentWindows()) {
                // Matched by identity, so only the panel holding this very DocumentContext counts,
                // not an equal one.
                if (panel.document == document) {
                    return panel;
                }
            }
        }
        return null;
    }

    /**
     * The component showing slides, or null if not open.
     */
    public Component getComponent() {
        FocusPanel window = getWindow();
        return window == null ? null : window.getView();
    }

    /**
     * Slides selected in the slide list; the current slide when none is selected.
     */
    public SlideSelection getSelection() {
        Component list = getComponent();
        // Only a JList view yields selected rows; a missing window or any other component gives an
        // empty array, which falls back to the current slide below.
        int[] selected = list instanceof javax.swing.JList ? ((javax.swing.JList<?>) list).getSelectedIndices() : new int[0];
        return selected.length > 0 ? new SlideSelection(2, selected) : new SlideSelection(0, new int[] {document.getCurrentSlideIndex()});
    }

    /**
     * Ends editing in the view (e.g. before a show): after a dialog closes, the previous editing is not resumed.
     */
    public void stopEdit() {
        document.getController().getEditState().setKeepOpen(false);
    }

    /**
     * Repaints the windows showing the presentation after a change (all makes no difference here: the window is always repainted whole).
     */
    public void refresh(boolean all) {
        // The window is looked up again for the call, so the refresh goes to whatever panel shows
        // the document at that moment.
        if (getWindow() != null) {
            getWindow().refresh();
        }
    }

    /** The presentation shown by the view. */
    public DocumentContext getModel() {
        return document;
    }
}
