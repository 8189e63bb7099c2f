/*
 * Holds one table style element and the array of flags that names the style parts a table uses;
 * applyMasks swaps in a new array by reference.
 */
package app.export.pptx;

import app.shape.style.DocSettings;

import office.ooxml.pptx.PackageContext;

import org.dom4j.Element;

/**
 * A table style (an a:tblStyle in ppt/tableStyles.xml): the style's elements and the parts used (header row, total row, banding...).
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

    /** Style parts the table uses. */
    public void applyMasks(boolean[] masks) {
        this.masks = masks;
    }
}
