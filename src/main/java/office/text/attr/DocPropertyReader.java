/*
 * Sets single style attributes while text is read. Each setter converts its argument into the
 * stored form and writes it under one PropAccess key of the given StyleAttrs. Points become
 * hundredths, font names become font-table indexes through DocSettings, and colors become 24-bit
 * RGB. The line-break character setters write to the shared DocSettings instead, and lookupIndex
 * finds or adds a text record.
 */
package office.text.attr;

import app.shape.style.DocSettings;
import app.shape.style.PropAccess;
import app.text.model.StyleAttrs;

import java.awt.Color;

/**
 * Writes presentation text styles: paragraph and text attributes (level, size, font, alignment, spacing, color, language) into style attributes,
 * font names turned into indexes by the document's font table; line start and end characters of Chinese typography are kept in the document's text state.
 */
public class DocPropertyReader {
    private final DocSettings settings;

    /** Writing suspended for now (set by the caller while reading styles). */
    public boolean suppressed;

    public DocPropertyReader(DocSettings settings) {
        this.settings = settings;
    }

    public void setLevel(StyleAttrs attrs, int level) {
        attrs.setAttr(PropAccess.LEVEL, level);
    }

    /** Font size (points). */
    public void setFontSize(StyleAttrs attrs, float size) {
        // Stored in hundredths of a point and rounded: 18.5 becomes 1850, and 10.125 becomes 1013.
        attrs.setAttr(PropAccess.SIZE, Math.round(size * 100));
    }

    public void setLatinFont(StyleAttrs attrs, String font) {
        // The name becomes its index in the document's font table through getFontIndex; the other
        // font setters work the same way under their own keys.
        attrs.setAttr(PropAccess.LATIN, settings.getFontIndex(font));
    }

    public void setEastAsiaFont(StyleAttrs attrs, String font) {
        attrs.setAttr(PropAccess.EAST_ASIAN, settings.getFontIndex(font));
    }

    public void setComplexFont(StyleAttrs attrs, String font) {
        attrs.setAttr(PropAccess.COMPLEX, settings.getFontIndex(font));
    }

    public void setSymbolFont(StyleAttrs attrs, String font) {
        attrs.setAttr(PropAccess.SYMBOL, settings.getFontIndex(font));
    }

    /** Alignment: index in FormatLabels.ALIGNMENTS. */
    public void setAlignment(StyleAttrs attrs, int alignment) {
        attrs.setAttr(PropAccess.ALIGN, alignment);
    }

    /** Font alignment: index in FormatLabels.FONT_ALIGNMENTS. */
    public void setVerticalAlign(StyleAttrs attrs, int alignment) {
        attrs.setAttr(PropAccess.FONT_ALIGN, alignment);
    }

    /** Line spacing kind. */
    public void setSpacing(StyleAttrs attrs, int type) {
        attrs.setAttr(PropAccess.LINE_TYPE, type);
    }

    /** Space before (points). */
    public void setSpaceBefore(StyleAttrs attrs, float points) {
        // Also stored in hundredths of a point, as in setFontSize, so 6 points become 600.
        attrs.setAttr(PropAccess.BEFORE, Math.round(points * 100));
    }

    /** Space after (points). */
    public void setSpaceAfter(StyleAttrs attrs, float points) {
        attrs.setAttr(PropAccess.AFTER, Math.round(points * 100));
    }

    public void setColor(StyleAttrs attrs, Color color) {
        if (color != null) {
            // A null color writes nothing; otherwise alpha is masked off, so opaque red is stored
            // as 0xFF0000.
            attrs.setAttr(PropAccess.COLOR, color.getRGB() & 0xFFFFFF);
        }
    }

    /** Color index in the color scheme; -1 for no scheme color. */
    public void setColorRef(StyleAttrs attrs, int index) {
        attrs.setAttr(PropAccess.COLOR_INDEX, index);
    }

    /** Language (Windows language code). */
    public void setLanguage(StyleAttrs attrs, int language) {
        attrs.setAttr(PropAccess.LANGUAGE, language);
    }

    public void setKinsoku(StyleAttrs attrs, boolean on) {
        // Writes the whole flag value, EA_BREAK when on and 0 when off, without combining it with
        // other flags.
        attrs.setAttr(PropAccess.PARA_FLAGS, on ? PropAccess.EA_BREAK : 0);
    }

    /** Characters that cannot start a line. */
    public void setInvalidStart(StyleAttrs attrs, String chars) {
        // Applies to the whole document: attrs is not used, and each call replaces the previous
        // characters.
        settings.kinsokuStart = chars;
    }

    /** Characters that cannot end a line. */
    public void setInvalidEnd(StyleAttrs attrs, String chars) {
        settings.kinsokuEnd = chars;
    }

    /**
     * Index of the item with text key in record table kind (added if missing).
     */
    public int lookupIndex(String key, int kind) {
        // Linear search that calls equals on key, so key must not be null. For records "A" and
        // "B", key "B" gives 1; a missing key returns whatever index addRecord gives the new
        // record.
        app.model.RecordStore store = settings.getRecordStore();
        for (int i = 0; i < store.getRecordCount(kind); i++) {
            if (key.equals(store.getRecord(kind, i))) {
                return i;
            }
        }
        return store.addRecord(kind, key);
    }
}
