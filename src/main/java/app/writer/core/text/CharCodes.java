package app.writer.core.text;

import app.document.model.core.DocumentCore;

import javax.swing.text.StyleConstants;

/**
 * 文档中段落样式的查询。
 */
public final class CharCodes {
    private CharCodes() {
    }

    /** 文档中是否有段落用了 level 级标题的样式（标题 level）。 */
    public static boolean hasLevelStyle(DocumentCore doc, int level) {
        for (int i = 0; i < doc.getParagraphCount(); i++) {
            Object style = doc.getParagraph(i).getAttributes().getAttribute(StyleConstants.ResolveAttribute);
            if (style instanceof javax.swing.text.Style && ((javax.swing.text.Style) style).getName().equals("标题 " + level)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 文档中列表 listId 第 level 级的格式（设置 lists：列表号到各级格式的 Map）；没有时为 null。
     */
    public static app.model.list.format.NumberFormat findLevelFormat(DocumentCore doc, int listId, int level) {
        Object lists = doc.getSetting("lists");
        Object levels = lists instanceof java.util.Map ? ((java.util.Map<?, ?>) lists).get(listId) : null;
        return levels instanceof app.model.list.format.NumberFormat[] && level >= 0
            && level < ((app.model.list.format.NumberFormat[]) levels).length ? ((app.model.list.format.NumberFormat[]) levels)[level] : null;
    }

    /**
     * 编号格式中的字符：placeholder 为真时为数字 digit 所示级别（'0' 为第 1 级）的编号占位符 \0 至 \8，否则为 digit 本身。
     */
    public static char toNumberChar(char digit, boolean placeholder) {
        return placeholder ? (char) (digit - '0') : digit;
    }
}
