/*
 * Packs dialog settings into Object arrays and routes each one as a numbered command to the
 * presentation. send is the single path: with a window it goes through onDialogResult, and without
 * one straight to DocumentContext.apply. The array layouts built here must match what
 * DocumentContext unpacks position by position.
 */
package app.slideshow.document;

import app.dialog.headerfooter.HeaderFooterDialog;
import app.model.handle.ApplyScope;

import emo.system.FocusPanel;

/**
 * Hands dialog settings to the presentation as commands: via the document window showing it (the window records the command, then passes it on),
 * or straight to the presentation when there is no window.
 */
public class CommandManager {
    private final DocumentContext document;

    CommandManager(DocumentContext document) {
        this.document = document;
    }

    /**
     * Runs command code (data data); returns the presentation's reply.
     */
    public Object send(Object data, int code) {
        FocusPanel window = document.getView().getWindow();
        // Both paths pass sub 0. The window takes its arguments as (data, code, sub), while apply
        // takes (code, sub, data).
        return window != null ? window.onDialogResult(data, code, 0) : document.apply(code, 0, data);
    }

    /**
     * Grid and guides: snap to grid, grid spacing (cm), show grid, show guides, show smart guides; with asDefault also the defaults for new presentations.
     */
    public void applyGridSettings(boolean snap, float spacing, boolean grid, boolean guides, boolean smart, boolean asDefault) {
        send(new Object[] {snap, spacing, grid, guides, smart, asDefault}, DocumentContext.GRID_SETTINGS);
    }

    /**
     * Header and footer: applies the settings of the pages used in dialog dialog (slides, notes and handouts) to all slides (scope All) or the selected slides.
     */
    public void applyTo(HeaderFooterDialog dialog, ApplyScope scope) {
        // Eight entries for slides, read by DocumentContext.set at positions 0 to 7. The fixed
        // date text is null when auto-update is on, which means unchanged.
        Object[] slide = !dialog.isSlideTabSelected() ? null : new Object[] {dialog.isSlideDateChecked(), dialog.isSlideAutoUpdate(),
            dialog.getSlideFormatIndex(), dialog.getSlideLanguageIndex(), dialog.isSlideAutoUpdate() ? null : dialog.getSlideDateFormat(),
            dialog.isSlideNumberChecked(), dialog.isSlideFooterChecked(), dialog.getSlideFooterText()};
        // Ten entries for notes: the eight slide positions, plus whether the header shows (header
        // value 1) and its text. An unselected tab gives null, which leaves those pages unchanged.
        Object[] notes = !dialog.isNoteTabSelected() ? null : new Object[] {dialog.isNoteDateChecked(), dialog.isNoteAutoUpdate(),
            dialog.getNoteFormatIndex(), dialog.getNoteLanguageIndex(), dialog.isNoteAutoUpdate() ? null : dialog.getNoteDateFormat(),
            dialog.isNotePageNumberChecked(), dialog.isNoteFooterChecked(), dialog.getNoteFooterText(), dialog.getNoteHeaderValue() == 1,
            dialog.getNoteHeaderText()};
        int[] slides = scope == ApplyScope.All ? null : document.getView().getSelection().slides;
        // The title-slide flag is sent only together with slide settings; otherwise null keeps the
        // current flag.
        send(new Object[] {slides, slide, notes, slide == null ? null : dialog.isSlideTitleShown()}, DocumentContext.HEADER_FOOTER);
    }

    /**
     * Whether each placeholder (types) on page page shows (shown).
     */
    public void applyPlaceholders(app.slide.placeholder.PageDocument page, int[] types, boolean[] shown) {
        send(new Object[] {page, types, shown}, DocumentContext.PLACEHOLDERS);
    }
}
