package emo.commonkit.font;

import app.document.model.core.DocumentCore;
import emo.system.AppContext2;

/**
 * 中文版式的标准首尾字符：后置标点不能出现在行首，前置标点不能出现在行尾。
 */
public final class PunctuationDefaults {
    public static final String DEFAULT_POST_PUNCTUATION =
        "!%),.:;>?]}¢¨°·ˇˉ―‖’”…‰′″›℃∶、。〃〉》」』】〕〗〞︶︺︾﹀﹄﹚﹜﹞！＂％＇），．：；？］｝～￠";

    public static final String DEFAULT_PRE_PUNCTUATION = "$([{£¥·‘“〈《「『【〔〖〝﹙﹛﹝＄（．［｛￡￥";

    private PunctuationDefaults() {
    }

    /**
     * 文档 document 的版式设置改变后重新显示它的窗口。
     */
    public static void refresh(DocumentCore document) {
        AppContext2.getInstance(null).refreshAll();
    }
}
