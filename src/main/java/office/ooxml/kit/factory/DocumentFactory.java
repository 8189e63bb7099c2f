/*
 * Builds presentation objects during a file read. It opens an empty view and maps file page kinds
 * to page classes, registering each page with the document context. It also converts guide
 * positions to points and clamps the show range to the slide count.
 */
package office.ooxml.kit.factory;

import app.model.StyleIndexMap;
import app.shape.style.DocSettings;
import app.slide.placeholder.HandoutDocument;
import app.slide.placeholder.PlaceholderGroup;
import app.slide.placeholder.PlaceholderShape;
import app.slide.placeholder.Slide;
import app.slide.placeholder.SlideDocument;
import app.slideshow.document.DocumentContext;
import app.text.model.StyleAttrs;

import emo.doors.ChartDocument;

import office.show.model.pages.CustomLayout;
import office.show.model.pages.SlideMaster;
import office.show.model.pages.TitleLayout;

import java.util.Vector;

/**
 * Creates the presentation and its pages while reading a presentation file. Slide master ids start at MASTER_BASE; layout and slide ids are their reading order.
 */
public class DocumentFactory {
    /**
     * A master's page id is MASTER_BASE plus its reading order, so reading id 3 gives 1000003,
     * which stays apart from layout and slide ids while those stay below 1000000.
     */
    public static final int MASTER_BASE = 1000000;

    /** The view of file name being read: a presentation without masters and layouts yet. */
    public ChartDocument openSlideDoc(String name) {
        return new ChartDocument(null, new DocumentContext(name, false));
    }

    public ChartDocument openMasterDoc(String name) {
        // Masters are opened exactly like slide views.
        return openSlideDoc(name);
    }

    public static DocumentContext createContext(ChartDocument doc) {
        // Returns the view's existing presentation and builds nothing new; createSettings likewise
        // returns the context's existing state.
        return doc.getPresentation();
    }

    public static DocSettings createSettings(ChartDocument doc, DocumentContext context) {
        return context.getDocState();
    }

    /** Item index of the style table (record table 50). */
    public static void setTextStyle(ChartDocument doc, int index, StyleAttrs attrs) {
        doc.getPresentation().getRecordStore().setRecord(50, index, attrs.getAttrs());
    }

    /** Embedded sound files become the presentation's custom sounds. */
    public static void applyPaths(DocumentContext context, Vector<?> paths) {
        // A null or empty vector leaves the sounds unchanged; toArray throws ArrayStoreException
        // if any element is not a String.
        if (paths != null && !paths.isEmpty()) {
            context.setCustomSounds(paths.toArray(new String[0]));
        }
    }

    /**
     * A new page: kind 0 slide master, 1 title layout, 6 other layout (of master), 4 slide, 5 notes page, 3 notes master, 2 handout master.
     * id is the reading order.
     */
    public static SlideDocument createDocument(ChartDocument doc, DocumentContext context, int id, int kind, boolean loaded, SlideMaster master) {
        SlideDocument page;
        // Kind 2 and any unrecognized kind both fall to default and become a handout master.
        switch (kind) {
            case 0:
                page = new SlideMaster(MASTER_BASE + id);
                break;
            case 1:
                page = new TitleLayout(id, master);
                break;
            case 6:
                page = new CustomLayout(id, master);
                break;
            case 4:
                page = new Slide(context, context.getDocState(), id);
                break;
            case 5:
                // Notes pages record the reading id through setSlideId; the notes master in case 3
                // records none.
                PlaceholderShape notes = new PlaceholderShape();
                notes.applyState(context);
                notes.setSlideId(id);
                page = notes;
                break;
            case 3:
                PlaceholderGroup group = new PlaceholderGroup();
                group.applyState(context);
                page = group;
                break;
            default:
                page = new HandoutDocument();
        }
        // Every kind, including the default, is added to the context before the return.
        context.addPage(page);
        return page;
    }

    /** Guides of slides (which 0) or notes pages (1); positions in the file are in 1/8 point. */
    public static void setGuides(DocumentContext context, int which, StyleIndexMap horizontal, StyleIndexMap vertical) {
        // Any nonzero which selects notes pages, not only 1.
        context.setGuides(which == 0, points(horizontal), points(vertical));
    }

    private static float[] points(StyleIndexMap positions) {
        // Null input gives a zero-length array here, but null is what gets returned at the end.
        float[] p = new float[positions == null ? 0 : positions.size()];
        for (int i = 0; i < p.length; i++) {
            // File units are 1/8 point, so 1440 becomes 180 points.
            p[i] = positions.get(i) / 8f;
        }
        return positions == null ? null : p;
    }

    /**
     * The show runs from slide start to slide end (numbered from 1 in the file, within count slides).
     */
    public static void setSlideRange(DocumentContext context, int count, int start, int end) {
        int first = context.getFirstSlideNumber();
        // Start is clamped to 1..count and end to start..count. With count 10, start 0 and end 15
        // this gives 1 and 10; with count 0 both become 1.
        int s = Math.max(1, Math.min(start, count)), e = Math.max(s, Math.min(end, count));
        // Shifts the 1-based range onto the context's first slide number; with a first number of
        // 0, 1..10 becomes 0..9.
        context.setShowRange(s + first - 1, e + first - 1);
    }
}
