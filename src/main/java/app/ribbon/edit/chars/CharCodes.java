/*
 * Maps a Character.UnicodeScript ordinal to a two-way label, Han versus everything else, in
 * Chinese or English depending on the document.
 */
package app.ribbon.edit.chars;

import app.document.model.core.DocumentCore;

/**
 * Names of writing systems of text (Character.UnicodeScript ordinals), in the document's language.
 */
public final class CharCodes {
    private CharCodes() {
    }

    /** The name of writing system script: Chinese for Han, Western for others (Chinese, Western in English documents); null for a bad ordinal. */
    public static Object getScriptName(DocumentCore doc, int script) {
        // Ordinals outside the enum are rejected so that values()[script] cannot throw. For
        // example, HAN.ordinal() gives 中文 in a Chinese document and Chinese otherwise.
        if (script < 0 || script >= Character.UnicodeScript.values().length) {
            return null;
        }
        boolean han = Character.UnicodeScript.values()[script] == Character.UnicodeScript.HAN;
        return doc.isChinese() ? (han ? "中文" : "西文") : (han ? "Chinese" : "Western");
    }
}
