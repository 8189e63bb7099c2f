package app.text.model;

import app.attr.AttrSet;
import app.shape.style.DocSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * 文本框中的一个段落：段落属性和各段文字。
 */
public class Paragraph extends AttrSet {
    final TextContent content;

    final List<TextRun> runs = new ArrayList<TextRun>();

    public Paragraph(TextContent content, short[] attrs) {
        super(attrs);
        this.content = content;
    }

    public List<TextRun> getRuns() {
        return runs;
    }

    /**
     * 加入一段文字。
     */
    public TextRun addRun(String text, short[] attrs) {
        TextRun run = new TextRun(text, attrs);
        runs.add(run);
        return run;
    }

    /**
     * 段落的文字（含段末换行符）。
     */
    public String getText() {
        StringBuilder sb = new StringBuilder();
        for (TextRun run : runs) {
            sb.append(run.getText());
        }
        return sb.toString();
    }

    public long getStartOffset(DocSettings settings) {
        long offset = content.getStartOffset(settings);
        for (Paragraph p : content.paragraphs) {
            if (p == this) {
                break;
            }
            offset += p.getText().length();
        }
        return offset;
    }
}
