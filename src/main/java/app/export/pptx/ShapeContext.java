/*
 * Keeps a map from shape id to shape for the page being read. beginSlide switches the page and
 * empties the map. putShape and registerShape add entries unless registering is suspended, and
 * flush drops shapes the current page no longer contains.
 */
package app.export.pptx;

import app.shape.style.DocSettings;
import app.slide.placeholder.SlideDocument;

import emo.doors.ChartDocument;
import emo.interfaces.graphics.ISolidObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Shapes of a page while reading: registered by shape id in the file (cNvPr id), by which animation timing finds them. Registering pauses while reading slides collapsed in the outline.
 */
public class ShapeContext {
    private final Map<Integer, ISolidObject> shapeIds = new HashMap<Integer, ISolidObject>();

    private final int rootId;

    private SlideDocument page;

    private boolean suspended;

    /** Text kinds that have their own style (9 other text). */
    private int styleMarks;

    /**
     * Shapes of document doc (text state settings); rootKind is the kind of the shape tree (29).
     */
    public ShapeContext(DocSettings settings, ChartDocument doc, int rootKind) {
        rootId = rootKind;
    }

    public void beginSlide(SlideDocument page) {
        this.page = page;
        shapeIds.clear();
    }

    /** The shape with id id in the file. */
    public void putShape(int id, ISolidObject shape) {
        if (!suspended) {
            shapeIds.put(id, shape);
        }
    }

    /** Registers shapes without text too (by their index on the page). */
    public void registerShape(ISolidObject shape) {
        if (!suspended && !shapeIds.containsValue(shape)) {
            // Keys for shapes with no file id are negative and derived from the map size: with 3
            // entries the next key is -4. containsValue keeps a shape from being added twice.
            shapeIds.put(-1 - shapeIds.size(), shape);
        }
    }

    /** No shapes left to register on the page (when the background is not a shape). */
    public void flush() {
        // With no current page, nothing is removed.
        shapeIds.values().removeIf(shape -> page != null && !page.containsShape(shape));
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    public Map<Integer, ISolidObject> getShapeIds() {
        return shapeIds;
    }

    public void markStyle(int kind) {
        // Each kind sets one bit, so kind 9 sets 512; kinds of 32 or more wrap, because int shifts
        // use only the low five bits.
        styleMarks |= 1 << kind;
    }

    public int getRootId() {
        return rootId;
    }
}
