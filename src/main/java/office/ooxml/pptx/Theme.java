/*
 * Builds a theme's scheme colors and scheme fonts from a theme or theme-override part, optionally
 * layered on a base theme. The constructor first copies the base's name, colors and fonts, then
 * overwrites only the entries the part gives, so a missing part or a missing scheme leaves the
 * base values in place. color looks a slot up by its element name and returns null for an unknown
 * or null slot.
 */
package office.ooxml.pptx;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import org.dom4j.Element;

/**
 * A theme part (a:theme or a:themeOverride): name, color scheme (dk1, lt1 ... folHlink) and font scheme
 * ("+mj-lt" Latin heading, "+mn-ea" East Asian body...). An override theme replaces the parts it gives on the original theme.
 */
public class Theme {
    private String name = "";

    private final Map<String, Color> colors = new HashMap<String, Color>();

    /**
     * Keys are built as "+", then mj or mn, then "-", then lt, ea or cs; for example majorFont's
     * latin typeface is stored under "+mj-lt". Entries without a typeface are not stored.
     */
    final Map<String, String> fonts = new HashMap<String, String>();

    public Theme(PackageContext context, String path) {
        this(context, path, null);
    }

    public Theme(PackageContext context, String path, Theme base) {
        if (base != null) {
            name = base.name;
            colors.putAll(base.colors);
            fonts.putAll(base.fonts);
        }
        Element root = context.readXml(path);
        if (root == null) {
            return;
        }
        if (root.attributeValue("name") != null) {
            name = root.attributeValue("name");
        }
        // The root may itself be themeElements; if it has no themeElements child, clrScheme and
        // fontScheme are looked for directly under the root.
        Element elements = "themeElements".equals(root.getName()) ? root : root.element("themeElements");
        Element scheme = elements == null ? root.element("clrScheme") : elements.element("clrScheme");
        for (Object o : scheme == null ? new java.util.ArrayList<Object>() : scheme.elements()) {
            Element slot = (Element) o;
            ColorReader reader = new ColorReader(null);
            reader.parseColor(slot, null, null);
            // Slots whose color does not parse are skipped, which keeps any base color for them.
            if (reader.getColor() != null) {
                colors.put(slot.getName(), reader.getColor());
            }
        }
        Element fontScheme = elements == null ? root.element("fontScheme") : elements.element("fontScheme");
        for (String[] f : new String[][] {{"majorFont", "mj"}, {"minorFont", "mn"}}) {
            Element font = fontScheme == null ? null : fontScheme.element(f[0]);
            for (String[] kind : new String[][] {{"latin", "lt"}, {"ea", "ea"}, {"cs", "cs"}}) {
                Element face = font == null ? null : font.element(kind[0]);
                if (face != null && face.attributeValue("typeface") != null) {
                    fonts.put("+" + f[1] + "-" + kind[1], face.attributeValue("typeface"));
                }
            }
        }
    }

    public String getName() {
        return name;
    }

    /**
     * Scheme color slot (dk1, lt1, accent1 ...); null if not in the theme.
     */
    public Color color(String slot) {
        return slot == null ? null : colors.get(slot);
    }
}
