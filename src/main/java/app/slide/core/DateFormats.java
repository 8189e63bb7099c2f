/*
 * Static helpers that lay out notes page shapes and build number labels. layoutShape sizes and
 * centers the slide image from the context's slide size and the image frame. createDecoration
 * copies a header or footer placeholder from a master. attachShape and applyDecoration tie the
 * copy to its page and fill in the slide number. formatLabel picks a label from the style table,
 * with both indexes kept in range.
 */
package app.slide.core;

import app.graphics.shape.SolidShape;
import app.shape.content.ShapeTextData;
import app.slide.core.text.SlideTextContent;
import app.slide.placeholder.EditorModel;
import app.slide.placeholder.PreviewControl;
import app.slideshow.document.DocumentContext;

import emo.interfaces.graphics.ISolidObject;

import java.awt.Dimension;

/**
 * Placeholder arrangement on notes pages: the slide image position, header and footer placeholders copied from the notes master to the notes page, number labels.
 */
public final class DateFormats {
    /** Number label styles: 0 Arabic numerals, 1 lowercase letters, 2 Roman numerals, 3 Chinese numerals. */
    private static final String[][] LABELS = {{"1", "2", "3", "4", "5", "6", "7", "8", "9"}, {"a", "b", "c", "d", "e", "f", "g", "h", "i"},
        {"i", "ii", "iii", "iv", "v", "vi", "vii", "viii", "ix"}, {"一", "二", "三", "四", "五", "六", "七", "八", "九"}};

    /**
     * No instances; every member is static.
     */
    private DateFormats() {
    }

    /**
     * Places slide image solid centered at the top of page page: size of the image frame (0.4 times the page if none), top margin 0.05 of the page height.
     */
    public static void layoutShape(ISolidObject solid, EditorModel page) {
        DocumentContext context = page.getDocumentContext();
        // By default the image is 0.4 of the context's slide width and height.
        float w = context.getSlideWidth(), h = context.getSlideHeight(), iw = w * 0.4f, ih = h * 0.4f;
        if (solid.getDataByPointer() instanceof SlideTextContent) {
            Dimension frame = ((SlideTextContent) solid.getDataByPointer()).getTextFrame();
            // If either frame side is zero or less, both sides keep the default size.
            if (frame.width > 0 && frame.height > 0) {
                iw = frame.width;
                ih = frame.height;
            }
        }
        // Centered horizontally with a top margin of 0.05 of the height. On a 960 by 540 slide,
        // the default image is 384 by 216, placed at x 288 and y 27.
        solid.setBounds((w - iw) / 2, h * 0.05f, iw, ih);
    }

    /**
     * The shape's attribute row (null if none).
     */
    public static int[] getShapeAttributes(ISolidObject solid) {
        // Only SolidShape carries master attributes; every other shape gives null.
        return solid instanceof SolidShape ? ((SolidShape) solid).getMasterAtt() : null;
    }

    /**
     * Makes a shape on a notes page like the header/footer placeholder on master owner: type 30 date, 31 number, 32 footer, 33 header. Null if the master has none.
     */
    public static ISolidObject createDecoration(DocumentContext context, EditorModel owner, int type) {
        // The placeholder type becomes a shape slot by subtracting 24, so type 30 reads slot 6 and
        // type 33 reads slot 9.
        return context.copyPlaceholder(owner.getShape(type - 24), owner);
    }

    /**
     * Makes shape solid belong to page page.
     */
    public static void attachShape(DocumentContext context, EditorModel page, ISolidObject solid) {
        ((SolidShape) solid).setParent(page);
    }

    /**
     * The number placeholder shows the number of the slide the notes page belongs to.
     */
    public static void applyDecoration(DocumentContext context, EditorModel page, ISolidObject solid) {
        // Only PreviewControl pages get a number; other pages keep their text.
        if (page instanceof PreviewControl) {
            // The slide's index plus the first slide number: index 2 with numbering from 1 shows
            // 3.
            int number = context.getSlideIndex(((PreviewControl) page).getData()) + context.getFirstSlideNumber();
            ((ShapeTextData) solid.getDataByPointer()).getTextContent().setText(String.valueOf(number));
        }
    }

    /**
     * Label of a level-level number (from 0), in style alignment.
     */
    public static String formatLabel(int alignment, int level) {
        // Both indexes are clamped, so out-of-range input never throws. Style 2 at level 3 gives
        // "iv."; style 7 at level 12 falls back to style 3 and its ninth label.
        String[] labels = LABELS[Math.max(0, Math.min(alignment, getMaxAlignment()))];
        return labels[Math.max(0, Math.min(level, labels.length - 1))] + ".";
    }

    public static int getMaxAlignment() {
        // Highest valid style index, which is 3 with four styles.
        return LABELS.length - 1;
    }
}
