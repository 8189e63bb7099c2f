package emo.commonkit.font;

import app.document.model.core.DocumentCore;
import emo.doors.Document2;
import emo.system.AppControl;

import java.util.Vector;

/**
 * 演示文稿的字体：标准首尾字符，可替换的字体。
 */
public final class FontManager {
    public static final String DEFAULT_POST_PUNCTUATION = PunctuationDefaults.DEFAULT_POST_PUNCTUATION;

    public static final String DEFAULT_PRE_PUNCTUATION = PunctuationDefaults.DEFAULT_PRE_PUNCTUATION;

    private FontManager() {
    }

    /**
     * 主控 control 当前文档中可替换的字体：文字文档中本机没有的字体；演示文稿的幻灯片文字不带字体，没有可替换的。
     */
    public static Vector<String> getReplacedFonts(AppControl control) {
        Document2 doc = control.getActiveDocument();
        return doc != null && doc.window.document instanceof DocumentCore
            ? FontReplacement.getReplaceableFonts((DocumentCore) doc.window.document) : new Vector<String>();
    }

    public static boolean canReplaceFonts(AppControl control) {
        return !getReplacedFonts(control).isEmpty();
    }
}
