package app.ribbon.edit.chars;

import app.document.model.core.DocumentCore;

/**
 * 文字的书写系统（Character.UnicodeScript 的序号）的名称，按文档的语言。
 */
public final class CharCodes {
    private CharCodes() {
    }

    /** 书写系统 script 的名称：汉字为中文，其他为西文（英文文档为 Chinese、Western）；序号不对时为 null。 */
    public static Object getScriptName(DocumentCore doc, int script) {
        if (script < 0 || script >= Character.UnicodeScript.values().length) {
            return null;
        }
        boolean han = Character.UnicodeScript.values()[script] == Character.UnicodeScript.HAN;
        return doc.isChinese() ? (han ? "中文" : "西文") : (han ? "Chinese" : "Western");
    }
}
