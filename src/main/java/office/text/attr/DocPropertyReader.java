package office.text.attr;

import app.shape.style.DocSettings;
import app.shape.style.PropAccess;
import app.text.model.StyleAttrs;

import java.awt.Color;

/**
 * 演示文稿文字样式的写入：把段落和文字的属性（级别、字号、字体、对齐、间距、颜色、语言）写进样式的属性，
 * 字体名经文档的字体表换成序号；中文版式的首尾字符记在文档的文字状态中。
 */
public class DocPropertyReader {
    private final DocSettings settings;

    /** 暂不写入（读入样式时由调用者设置）。 */
    public boolean suppressed;

    public DocPropertyReader(DocSettings settings) {
        this.settings = settings;
    }

    public void setLevel(StyleAttrs attrs, int level) {
        attrs.setAttr(PropAccess.LEVEL, level);
    }

    /** 字号（磅）。 */
    public void setFontSize(StyleAttrs attrs, float size) {
        attrs.setAttr(PropAccess.SIZE, Math.round(size * 100));
    }

    public void setLatinFont(StyleAttrs attrs, String font) {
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

    /** 对齐：FormatLabels.ALIGNMENTS 中的序号。 */
    public void setAlignment(StyleAttrs attrs, int alignment) {
        attrs.setAttr(PropAccess.ALIGN, alignment);
    }

    /** 字体对齐：FormatLabels.FONT_ALIGNMENTS 中的序号。 */
    public void setVerticalAlign(StyleAttrs attrs, int alignment) {
        attrs.setAttr(PropAccess.FONT_ALIGN, alignment);
    }

    /** 行距的种类。 */
    public void setSpacing(StyleAttrs attrs, int type) {
        attrs.setAttr(PropAccess.LINE_TYPE, type);
    }

    /** 段前间距（磅）。 */
    public void setSpaceBefore(StyleAttrs attrs, float points) {
        attrs.setAttr(PropAccess.BEFORE, Math.round(points * 100));
    }

    /** 段后间距（磅）。 */
    public void setSpaceAfter(StyleAttrs attrs, float points) {
        attrs.setAttr(PropAccess.AFTER, Math.round(points * 100));
    }

    public void setColor(StyleAttrs attrs, Color color) {
        if (color != null) {
            attrs.setAttr(PropAccess.COLOR, color.getRGB() & 0xFFFFFF);
        }
    }

    /** 配色方案中的颜色序号，-1 为不用方案颜色。 */
    public void setColorRef(StyleAttrs attrs, int index) {
        attrs.setAttr(PropAccess.COLOR_INDEX, index);
    }

    /** 语言（Windows 语言代码）。 */
    public void setLanguage(StyleAttrs attrs, int language) {
        attrs.setAttr(PropAccess.LANGUAGE, language);
    }

    public void setKinsoku(StyleAttrs attrs, boolean on) {
        attrs.setAttr(PropAccess.PARA_FLAGS, on ? PropAccess.EA_BREAK : 0);
    }

    /** 不能在行首的字符。 */
    public void setInvalidStart(StyleAttrs attrs, String chars) {
        settings.kinsokuStart = chars;
    }

    /** 不能在行尾的字符。 */
    public void setInvalidEnd(StyleAttrs attrs, String chars) {
        settings.kinsokuEnd = chars;
    }

    /**
     * 记录表 kind 中文字为 key 的项的序号（没有时加入）。
     */
    public int lookupIndex(String key, int kind) {
        app.model.RecordStore store = settings.getRecordStore();
        for (int i = 0; i < store.getRecordCount(kind); i++) {
            if (key.equals(store.getRecord(kind, i))) {
                return i;
            }
        }
        return store.addRecord(kind, key);
    }
}
