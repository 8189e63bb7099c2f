/*
 * Carries state between a style dialog and its caller: the constructor takes the built-in style
 * array from ParagraphSettings, levels copies nine consecutive entries out of it, and the dialog
 * stores the chosen entry and appends {name, attributes} pairs through addChange. The caller reads
 * getData afterwards; changes accumulate in insertion order and nothing here removes them.
 */
package app.document.dialog.style;

import app.format.ParagraphSettings;
import emo.doors.settings.DocumentSettings;

import java.util.ArrayList;
import java.util.List;

import javax.swing.text.AttributeSet;
import javax.swing.text.Style;

/**
 * Model for modifying styles: the document's built-in styles, the style to modify (an index entry's style or a given style) and the result.
 */
public class DocumentModel {
    private final Style[] styles;

    private Style style, current;

    private DocumentSettings settings;

    /** Modifications: each item is {style name, new attributes}. */
    private final List<Object[]> data = new ArrayList<Object[]>();

    public DocumentModel(ParagraphSettings paragraphSettings) {
        styles = paragraphSettings.getStyles();
    }

    /** Built-in styles, by style number. */
    public Style[] getStyles() {
        return styles;
    }

    /** Styles of the index levels ("索引 1" to "索引 9"). */
    public Style[] getEntries() {
        // Starts at style number 10, so built-in entries 10 to 18 become index levels 1 to 9.
        return levels(10);
    }

    /** Styles of the contents levels ("目录 1" to "目录 9"). */
    public Style[] getTocEntries() {
        return levels(19);
    }

    private Style[] levels(int first) {
        Style[] levels = new Style[9];
        // The nine styles are copied into a new array, so changing the returned array leaves the
        // model's array as it was; the built-in array must hold at least first + 9 entries or
        // arraycopy throws.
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
     * Records a modification of style name.
     */
    public void addChange(String name, AttributeSet attrs) {
        data.add(new Object[] {name, attrs});
    }

    /** Result of the modifications, each item {style name, new attributes}, for the document to apply. */
    public List<Object[]> getData() {
        return data;
    }
}
