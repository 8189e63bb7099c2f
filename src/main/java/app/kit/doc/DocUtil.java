/*
 * Static lookups used when writing presentation documents: placeholders on a page, date-format
 * indexes, font charset bytes, notes checks and slide-range conversion. Font information comes
 * from the local graphics environment, whose family names are read once and cached.
 */
package app.kit.doc;

import app.model.StyleIndexMap;
import app.slide.model.DateFormats;
import app.slide.placeholder.PageDocument;
import app.slide.placeholder.Slide;
import app.slideshow.document.DocumentContext;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Queries on presentation documents.
 */
public class DocUtil {
    /**
     * Filled on the first getFontInfo call and never refreshed, so fonts installed later are not
     * seen.
     */
    private static Set<String> installedFonts;

    /**
     * The placeholder of type type on the page, or null if none.
     */
    public static Object findPlaceholder(PageDocument page, int type, boolean deep) {
        return page.getShape(type);
    }

    /**
     * Index of the date format among the file's 13 date field formats (datetime1 to datetime13), -1 if not there; the index found goes into found.
     */
    public static int getDateFormatIndex(String format, StyleIndexMap found) {
        // The index in DateFormats.ENGLISH is the date format number. found records it only when
        // the format is in the list.
        int index = Arrays.asList(DateFormats.ENGLISH).indexOf(format);
        if (index >= 0) {
            found.add(index);
        }
        return index;
    }

    /**
     * Info of a font installed here {charset, 0, pitch and family}, null if not installed. Fonts that show Chinese have charset 134 (GB2312).
     */
    public static synchronized byte[] getFontInfo(String typeface, DocumentContext document) {
        // The method is synchronized, so the cache is built once even with concurrent callers.
        if (installedFonts == null) {
            installedFonts = new HashSet<String>(Arrays.asList(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames()));
        }
        if (typeface == null || !installedFonts.contains(typeface)) {
            return null;
        }
        // Example: a font that can draw 中 gives {134, 0, 2}, and any other installed font gives
        // {0, 0, 2}.
        boolean chinese = new Font(typeface, Font.PLAIN, 12).canDisplay('中');
        return new byte[] {(byte) (chinese ? 134 : 0), 0, 2};
    }

    /**
     * The slide has notes text.
     */
    public static boolean hasNotes(Slide slide, DocumentContext document) {
        return !slide.getNotes().getText().isEmpty();
    }

    /**
     * Converts the show range (shown slide numbers, starting at first) to indexes from 1.
     */
    public static int[] toSlideRange(int start, int end, int first) {
        // Example: start 3, end 5 and first 3 give {1, 3}.
        return new int[] {start - first + 1, end - first + 1};
    }
}
