/*
 * Re-exports the default punctuation and answers whether the active document has fonts to replace.
 * Both replacement methods rebuild the list through FontReplacement on every call, with nothing
 * cached.
 */
package emo.commonkit.font;

import app.document.model.core.DocumentCore;
import emo.doors.Document2;
import emo.system.AppControl;

import java.util.Vector;

/**
 * Presentation fonts: standard leading and trailing characters, replaceable fonts.
 */
public final class FontManager {
    /**
     * Taken from PunctuationDefaults, so both names always hold the same string.
     */
    public static final String DEFAULT_POST_PUNCTUATION = PunctuationDefaults.DEFAULT_POST_PUNCTUATION;

    public static final String DEFAULT_PRE_PUNCTUATION = PunctuationDefaults.DEFAULT_PRE_PUNCTUATION;

    private FontManager() {
    }

    /**
     * Replaceable fonts of the current document of control: fonts of a text document missing on this machine; slide text has no fonts, so none.
     */
    public static Vector<String> getReplacedFonts(AppControl control) {
        Document2 doc = control.getActiveDocument();
        // No active document, or a window document that is not a DocumentCore, gives an empty
        // vector, so canReplaceFonts returns false in those cases.
        return doc != null && doc.window.document instanceof DocumentCore
            ? FontReplacement.getReplaceableFonts((DocumentCore) doc.window.document) : new Vector<String>();
    }

    public static boolean canReplaceFonts(AppControl control) {
        return !getReplacedFonts(control).isEmpty();
    }
}
