/*
 * Adds a solid-fill p:bg to a page that already has its p:cSld, putting it first because bg must
 * come before spTree. Any background other than a java.awt.Color writes nothing.
 */
package app.export.pptx;

import java.awt.Color;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;

/**
 * Writes a page's background (p:bg, first in p:cSld). A java.awt.Color background is a solid fill.
 */
public class BackgroundWriter {
    private PptxExporter exporter;

    public BackgroundWriter(PptxExporter exporter) {
        this.exporter = exporter;
    }

    public void writeBackground(Element page, Object background) {
        if (!(background instanceof Color)) {
            return;
        }
        Namespace p = exporter.getPresNs(), a = exporter.getDrawNs();
        Element bg = DocumentHelper.createElement(new QName("bg", p));
        Element bgPr = bg.addElement(new QName("bgPr", p));
        bgPr.addElement(new QName("solidFill", a)).addElement(new QName("srgbClr", a))
            .addAttribute("val", app.export.ColorCodes.toHex((Color) background));
        bgPr.addElement(new QName("effectLst", a));
        // cSld is looked up by name, so writeShapes must already have run on this page.
        page.element("cSld").content().add(0, bg);
    }

    public void release() {
        exporter = null;
    }
}
