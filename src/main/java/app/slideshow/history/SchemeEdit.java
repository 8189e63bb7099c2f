/*
 * Records a color scheme change as an undo entry and applies it as soon as it is built. The
 * constructor snapshots each affected page's old scheme into before, index-aligned with pages, and
 * saves the current standard schemes before change(false) runs. After that, undo and redo only
 * flip between those snapshots and the new values. They never re-read the document.
 */
package app.slideshow.history;

import app.editor.style.ColorScheme;
import app.slide.placeholder.PageDocument;
import app.slide.placeholder.Slide;
import app.slideshow.document.DocumentContext;

import emo.doors.undo.UndoEntry;

import java.util.List;

/**
 * One color scheme change: the selected slides take the new scheme, or for all, the presentation and each master take it and slides follow masters;
 * the standard color schemes may be replaced too. The change is made on construction; undo restores each page's old scheme.
 */
public class SchemeEdit extends UndoEntry {
    private final DocumentContext document;

    private final List<PageDocument> pages;

    private final ColorScheme[] before;

    private final ColorScheme scheme;

    private final ColorScheme[] standard, oldStandard;

    private final boolean all;

    /**
     * Applies scheme to slides slides (null for all) of document; standard, if not null, is the new standard color scheme.
     */
    public SchemeEdit(DocumentContext document, int[] slides, ColorScheme scheme, ColorScheme[] standard) {
        super("配色方案");
        this.document = document;
        this.scheme = scheme;
        this.standard = standard;
        // A null slides array selects the whole presentation, and this flag then makes slides drop
        // their own scheme.
        all = slides == null;
        pages = document.getPages(slides);
        before = new ColorScheme[pages.size()];
        for (int i = 0; i < before.length; i++) {
            before[i] = pages.get(i).getColorScheme();
        }
        // Taken before change(false) below, so undo can restore the standard list as it was before
        // this edit.
        oldStandard = document.listColorSchemes(true);
        change(false);
    }

    @Override
    public boolean undo() {
        return super.undo() && change(true);
    }

    @Override
    public boolean redo() {
        return super.redo() && change(false);
    }

    private boolean change(boolean undo) {
        for (int i = 0; i < before.length; i++) {
            PageDocument page = pages.get(i);
            // Example: for all pages, a master gets scheme and a slide gets null so it inherits
            // its master; for chosen slides, each gets scheme; undo puts back before[i] either
            // way.
            page.setColorScheme(undo ? before[i] : all && page instanceof Slide ? null : scheme);
        }
        if (standard != null) {
            document.setStandardSchemes(undo ? oldStandard : standard);
        }
        return true;
    }
}
