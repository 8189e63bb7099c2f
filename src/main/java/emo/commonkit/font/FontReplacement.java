/*
 * Collects the font families used in a DocumentCore that this machine does not list.
 * getReplaceableFonts builds the set of installed names once per call, then collect walks the
 * Swing element tree depth first, adding each missing family to a sorted set that becomes the
 * returned vector.
 */
package emo.commonkit.font;

import app.document.model.core.DocumentCore;

import java.awt.GraphicsEnvironment;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;

/**
 * Replaceable fonts in a document: fonts used by its text that this machine lacks.
 */
public final class FontReplacement {
    private FontReplacement() {
    }

    /**
     * Replaceable fonts of text document document, sorted by name; empty when document is null.
     */
    public static Vector<String> getReplaceableFonts(DocumentCore document) {
        // Queried on every call, so fonts installed while the program runs are seen the next time.
        Set<String> installed = new HashSet<String>(Arrays.asList(
            GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames()));
        // Java's logical font names count as installed, so text styled with them is never
        // reported.
        installed.addAll(Arrays.asList("Dialog", "DialogInput", "Monospaced", "Serif", "SansSerif"));
        // TreeSet removes duplicates and sorts: a missing family used in ten runs appears once.
        Set<String> fonts = new TreeSet<String>();
        if (document != null) {
            collect(document.getContent().getDefaultRootElement(), installed, fonts);
        }
        return new Vector<String>(fonts);
    }

    private static void collect(Element element, Set<String> installed, Set<String> fonts) {
        AttributeSet attrs = element.getAttributes();
        // isDefined looks only at attributes set on this element, not at ones resolved from its
        // parents, so each family is found where it is declared.
        if (attrs.isDefined(StyleConstants.FontFamily) && !installed.contains(StyleConstants.getFontFamily(attrs))) {
            fonts.add(StyleConstants.getFontFamily(attrs));
        }
        for (int i = 0; i < element.getElementCount(); i++) {
            collect(element.getElement(i), installed, fonts);
        }
    }

    public static boolean hasReplaceableFonts(DocumentCore document) {
        // Builds the whole list only to test whether it is empty.
        return !getReplaceableFonts(document).isEmpty();
    }
}
