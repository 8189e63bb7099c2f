package app.export.pptx;

import app.shape.style.DocSettings;

import office.ooxml.pptx.PackageContext;

import org.dom4j.Element;

/**
 * 表格样式（ppt/tableStyles.xml 中的一个 a:tblStyle）：样式的元素和所用的部分（标题行、汇总行、镶边……）。
 */
public class FunctionSource {
    private final Element style;

    private boolean[] masks;

    public FunctionSource(Element style, DocSettings settings, PackageContext context, boolean[] masks) {
        this.style = style;
        this.masks = masks;
    }

    public Element getStyle() {
        return style;
    }

    /** 表格用到的样式部分。 */
    public void applyMasks(boolean[] masks) {
        this.masks = masks;
    }
}
