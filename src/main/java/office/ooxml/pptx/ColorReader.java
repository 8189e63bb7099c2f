/*
 * Keeps the result of the last parse in color and schemeIndex, which every parseColor call resets
 * first; callers read getColor and getSchemeIndex right after parsing. A scheme color resolves
 * through the color map to a theme name, then through the theme, and last through the palette by
 * scheme index.
 */
package office.ooxml.pptx;

import java.awt.Color;
import java.util.Map;

import org.dom4j.Element;

/**
 * Reads color elements (a:srgbClr, a:sysClr, a:prstClr, a:schemeClr): gets a color, or an index in the color scheme (schemeClr,
 * finding the theme color through the color map bg1 → lt1 ...).
 */
public class ColorReader {
    /** Color names of the color scheme, indexes as in ColorScheme. */
    private static final String[] SCHEME = {"bg1", "tx1", "bg2", "tx2", "accent1", "accent2", "hlink", "folHlink", "accent3", "accent4",
        "accent5", "accent6"};

    private final PackageContext context;

    private Map<?, ?> colorMap;

    private Color[] palette;

    private Color color;

    private int schemeIndex = -1;

    ColorReader(PackageContext context) {
        this.context = context;
    }

    public void setColorMap(Map<?, ?> map) {
        colorMap = map;
    }

    /** The document's palette (used when a scheme color is not in the theme). */
    public void setPalette(Color[] colors) {
        palette = colors;
    }

    /**
     * Reads the first color child of element element (element itself if it is a color element).
     */
    public void parseColor(Element element, Object fill, Object attrs) {
        color = null;
        schemeIndex = -1;
        // Children are tried before the element itself, and the first recognized color wins. If
        // none is found, color stays null and schemeIndex stays -1.
        for (Object o : element.elements()) {
            if (read((Element) o)) {
                return;
            }
        }
        read(element);
    }

    /** Reads the color in a style reference (a:fontRef ...). */
    public void parseRef(Element ref, Object attrs, int index) {
        parseColor(ref, null, null);
    }

    private boolean read(Element e) {
        String name = e.getName();
        if ("srgbClr".equals(name)) {
            // The value is hex, so "FF0000" gives red; bad hex throws NumberFormatException to the
            // caller.
            color = new Color(Integer.parseInt(e.attributeValue("val"), 16));
        } else if ("sysClr".equals(name)) {
            String last = e.attributeValue("lastClr");
            // lastClr wins when present; otherwise "window" gives white and anything else gives
            // black.
            color = new Color(last != null ? Integer.parseInt(last, 16) : "window".equals(e.attributeValue("val")) ? 0xFFFFFF : 0);
        } else if ("prstClr".equals(name)) {
            color = preset(e.attributeValue("val"));
        } else if ("schemeClr".equals(name)) {
            String slot = e.attributeValue("val");
            // There is no break, but the names are distinct, so at most one entry matches; a slot
            // missing from SCHEME, such as "dk1", keeps -1.
            for (int i = 0; i < SCHEME.length; i++) {
                if (SCHEME[i].equals(slot)) {
                    schemeIndex = i;
                }
            }
            // With the usual map bg1 → lt1, a bg1 reference asks the theme for lt1; unmapped slots
            // are used as they are named.
            Object mapped = colorMap == null ? null : colorMap.get(slot);
            Theme theme = context == null ? null : context.getTheme();
            color = theme == null ? null : theme.color(mapped != null ? (String) mapped : slot);
            // The palette is used only when the theme gives no color and SCHEME knows the slot.
            if (color == null && palette != null && schemeIndex >= 0 && schemeIndex < palette.length) {
                color = palette[schemeIndex];
            }
        } else {
            // A non-color element leaves the state untouched and lets the caller keep looking.
            return false;
        }
        return true;
    }

    private static Color preset(String name) {
        try {
            // Camel case becomes a java.awt.Color field name, so "darkGray" → "DARK_GRAY"; a name
            // with no such field yields black.
            return (Color) Color.class.getField(name.replaceAll("([a-z])([A-Z])", "$1_$2").toUpperCase()).get(null);
        } catch (Exception e) {
            return Color.BLACK;
        }
    }

    public Color getColor() {
        return color;
    }

    public int getSchemeIndex() {
        return schemeIndex;
    }
}
