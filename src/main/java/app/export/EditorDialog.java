/*
 * Builds one theme part as a DrawingML element tree and hands it to the exporter's writePart,
 * which also registers its content type. The color scheme comes from the given ColorScheme. The
 * font scheme comes from the fonts of the default text style, read through the document's
 * PropAccess. The format scheme is a fixed skeleton of placeholder colors. The exporter and record
 * store are held until release.
 */
package app.export;

import app.editor.style.ColorScheme;
import app.export.pptx.PptxExporter;
import app.model.RecordStore;
import app.shape.style.PropAccess;
import app.text.model.StyleAttrs;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;

/**
 * Writes a theme part (ppt/theme/themeN.xml): color scheme, font scheme (Latin and Chinese fonts of the default text style) and format scheme.
 */
public class EditorDialog {
    private PptxExporter exporter;

    private RecordStore records;

    public EditorDialog(PptxExporter exporter, RecordStore records) {
        this.exporter = exporter;
        this.records = records;
    }

    /**
     * Writes theme themeName (file themeFile, colors colors).
     */
    public void writeTheme(String pptDir, String themeName, String themeFile, ColorScheme colors) {
        Namespace a = exporter.getDrawNs();
        Element theme = DocumentHelper.createElement(new QName("theme", a));
        theme.addAttribute("name", themeName);
        Element elements = theme.addElement(new QName("themeElements", a));
        Element scheme = elements.addElement(new QName("clrScheme", a)).addAttribute("name", colors.getName());
        exporter.writeColorScheme(null, scheme, colors);
        // The record at (50, 1) is used as the default text style only when it is a short array;
        // anything else gives StyleAttrs built from null.
        Object style = records.getRecord(50, 1);
        PropAccess access = exporter.getDocument().getDocState().getPropAccess();
        StyleAttrs attrs = new StyleAttrs(style instanceof short[] ? (short[]) style : null);
        String latin = access.getLatinFont(attrs), eastAsian = access.getEastAsianFont(attrs);
        Element fonts = elements.addElement(new QName("fontScheme", a)).addAttribute("name", themeName);
        // Major and minor fonts get the same typefaces.
        for (String kind : new String[] {"majorFont", "minorFont"}) {
            Element font = fonts.addElement(new QName(kind, a));
            // Arial is the fallback Latin typeface; a missing East Asian font, and always the
            // complex-script font, are written as empty typefaces.
            font.addElement(new QName("latin", a)).addAttribute("typeface", latin == null ? "Arial" : latin);
            font.addElement(new QName("ea", a)).addAttribute("typeface", eastAsian == null ? "" : eastAsian);
            font.addElement(new QName("cs", a)).addAttribute("typeface", "");
        }
        Element formats = elements.addElement(new QName("fmtScheme", a)).addAttribute("name", themeName);
        String[][] lists = {{"fillStyleLst", "solidFill"}, {"lnStyleLst", "ln"}, {"effectStyleLst", "effectStyle"}, {"bgFillStyleLst", "solidFill"}};
        for (String[] list : lists) {
            Element el = formats.addElement(new QName(list[0], a));
            // Each list gets three entries, all coloured with the phClr placeholder, which takes
            // the colour of whatever uses the style.
            for (int i = 0; i < 3; i++) {
                Element item = el.addElement(new QName(list[1], a));
                // Effect styles get an empty effect list, so they carry no effects.
                if (list[1].equals("effectStyle")) {
                    item.addElement(new QName("effectLst", a));
                } else {
                    // Line entries get widths of 9525, 19050 and 28575 EMU (0.75, 1.5 and 2.25
                    // pt), with the colour inside a solidFill; fill entries are solidFill elements
                    // themselves and take the colour directly.
                    Element fill = list[1].equals("ln") ? item.addAttribute("w", Integer.toString(9525 * (i + 1))).addElement(new QName("solidFill", a)) : item;
                    fill.addElement(new QName("schemeClr", a)).addAttribute("val", "phClr");
                }
            }
        }
        // themeFile is a name inside ppt/theme: theme1.xml becomes /ppt/theme/theme1.xml.
        exporter.writePart("/ppt/theme/" + themeFile, "application/vnd.openxmlformats-officedocument.theme+xml", theme);
    }

    public void release() {
        // After release, writeTheme can no longer be called.
        exporter = null;
        records = null;
    }
}
