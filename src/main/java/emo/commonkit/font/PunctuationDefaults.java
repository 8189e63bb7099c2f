/*
 * Holds the default strings of characters that may not start or end a line, re-exported by
 * FontManager, and a refresh hook.
 */
package emo.commonkit.font;

import app.document.model.core.DocumentCore;
import emo.system.AppContext2;

/**
 * Standard leading and trailing characters of Chinese typography: closing punctuation cannot start a line, opening punctuation cannot end one.
 */
public final class PunctuationDefaults {
    public static final String DEFAULT_POST_PUNCTUATION =
        "!%),.:;>?]}¢¨°·ˇˉ―‖’”…‰′″›℃∶、。〃〉》」』】〕〗〞︶︺︾﹀﹄﹚﹜﹞！＂％＇），．：；？］｝～￠";

    public static final String DEFAULT_PRE_PUNCTUATION = "$([{£¥·‘“〈《「『【〔〖〝﹙﹛﹝＄（．［｛￡￥";

    private PunctuationDefaults() {
    }

    /**
     * Shows the window of document again after its typography settings change.
     */
    public static void refresh(DocumentCore document) {
        // The document argument is not consulted; refreshAll runs on the context obtained with a
        // null argument.
        AppContext2.getInstance(null).refreshAll();
    }
}
