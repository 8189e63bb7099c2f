/*
 * Supplies font lists to the replace font dialog for the document window that was active when the
 * model was built. The font lists join installed font families with fonts the presentation
 * reports. The actual replacement is not done here: it goes back to that window as a dialog
 * result. dispose drops both references, so every other method then fails with a
 * NullPointerException.
 */
package app.slideshow.model;

import app.slideshow.document.DocumentContext;

import emo.system.AppContext2;
import emo.system.FocusPanel;

import java.awt.GraphicsEnvironment;
import java.util.Arrays;
import java.util.Vector;

/**
 * Fonts of the replace font dialog: local fonts and fonts used by the current presentation; replacement goes to the presentation via the current document window's result callback.
 */
public class FontSettingsModel {
    private FocusPanel window;

    private DocumentContext document;

    public FontSettingsModel(AppContext2 app) {
        // Requires an active document window whose document is a DocumentContext; otherwise the
        // cast or dereference throws.
        window = app.getActiveDocument();
        document = (DocumentContext) window.document;
    }

    /**
     * Fonts installed locally.
     */
    public Vector<String> getSystemFonts() {
        return new Vector<String>(Arrays.asList(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames()));
    }

    /**
     * Local fonts plus fonts the presentation uses that are not installed.
     */
    public Vector<String> getAllFonts() {
        Vector<String> fonts = getSystemFonts();
        for (String font : document.getUsedFonts()) {
            // Installed fonts come first, in system order, followed by used fonts that are
            // missing, in document order; a used font already present is not added twice.
            if (!fonts.contains(font)) {
                fonts.add(font);
            }
        }
        return fonts;
    }

    /**
     * Fonts the presentation uses.
     */
    public Vector<String> getDocumentFonts() {
        return new Vector<String>(document.getUsedFonts());
    }

    /**
     * Latin font of the current slide's title, or null.
     */
    public String getCurrentFont() {
        return document.getTitleFont(document.getCurrentSlideIndex());
    }

    /**
     * Fonts that can replace font: all fonts but it.
     */
    public Vector<String> getReplacementFonts(String font) {
        Vector<String> fonts = getAllFonts();
        // Vector.remove(Object) removes only the first equal entry; a font not in the list leaves
        // it unchanged.
        fonts.remove(font);
        return fonts;
    }

    /**
     * Replaces font from with to in the presentation.
     */
    public void replaceFont(String from, String to) {
        // The pair is handed to the window with the REPLACE_FONT code, and that window's handler
        // performs the replacement.
        window.onDialogResult(new String[] {from, to}, DocumentContext.REPLACE_FONT, 0);
    }

    public void dispose() {
        window = null;
        document = null;
    }
}
