package app.document.dialog.style;

import app.format.ParagraphSettings;
import emo.doors.settings.DocumentSettings;

import java.util.ArrayList;
import java.util.List;

import javax.swing.text.AttributeSet;
import javax.swing.text.Style;

/**
 * 修改样式用的模型：文档的内置样式、要修改的样式（索引项的样式或一个指定的样式）和修改的结果。
 */
public class DocumentModel {
    private final Style[] styles;

    private Style style, current;

    private DocumentSettings settings;

    /** 修改：每项为 {样式名, 新的属性}。 */
    private final List<Object[]> data = new ArrayList<Object[]>();

    public DocumentModel(ParagraphSettings paragraphSettings) {
        styles = paragraphSettings.getStyles();
    }

    /** 内置样式，按样式编号。 */
    public Style[] getStyles() {
        return styles;
    }

    /** 索引各级（索引 1 至 索引 9）的样式。 */
    public Style[] getEntries() {
        return levels(10);
    }

    /** 目录各级（目录 1 至 目录 9）的样式。 */
    public Style[] getTocEntries() {
        return levels(19);
    }

    private Style[] levels(int first) {
        Style[] levels = new Style[9];
        System.arraycopy(styles, first, levels, 0, 9);
        return levels;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public Style getStyle() {
        return style;
    }

    public void setCurrentEntry(Style entry) {
        current = entry;
    }

    public Style getCurrentEntry() {
        return current;
    }

    public void setSettings(DocumentSettings settings) {
        this.settings = settings;
    }

    /**
     * 记下对样式 name 的修改。
     */
    public void addChange(String name, AttributeSet attrs) {
        data.add(new Object[] {name, attrs});
    }

    /** 修改的结果，每项为 {样式名, 新的属性}，交给文档应用。 */
    public List<Object[]> getData() {
        return data;
    }
}
