package emo.doors;

import app.text.model.TextContent;

/**
 * 文本框文字的表格视图：第 p 行第 0 格是段落，第 1 格起是它的各段文字。
 */
public class TextTable {
    private final TextContent content;

    public TextTable(TextContent content) {
        this.content = content;
    }

    public Object getCell(int p, int c) {
        if (p < 0 || p >= content.getParagraphs().size()) {
            return null;
        }
        app.text.model.Paragraph para = content.getParagraphs().get(p);
        return c == 0 ? para : c - 1 < para.getRuns().size() ? para.getRuns().get(c - 1) : null;
    }

    /**
     * 第 p 行的格数：段落本身加上它的文字段数。
     */
    public int getRunCount(int p) {
        return content.getParagraphs().get(p).getRuns().size() + 1;
    }
}
