/*
 * Models both a slide master and its layouts in one class. A layout is constructed with its
 * master, which records the layout's id. The master later pushes its placeholder bounds into those
 * layouts through refreshLayouts, using a DocumentContext to resolve the ids. The page type is
 * chosen once in the constructor from whether a master exists and from the layout type.
 */
package app.slide.placeholder;

import java.util.ArrayList;
import java.util.List;

/**
 * A slide master (page type 0) or one of its layouts (title layout 1, others 6). A layout's layoutType is its type name in the file (title, obj...).
 */
public class MasterDocument extends SlideDocument {
    /**
     * Filled only by constructors of layouts naming this master; constructing the same id twice
     * adds it twice.
     */
    protected final List<Integer> layoutIds = new ArrayList<Integer>();

    private String themeName = "Office Theme", layoutType;

    public MasterDocument(int id, String name, MasterDocument master, String layoutType) {
        super(name);
        this.id = id;
        this.master = master;
        this.layoutType = layoutType;
        // No master gives 0; layout type "title" gives 1; any other layout type, including null,
        // gives 6.
        pageType = master == null ? 0 : "title".equals(layoutType) ? 1 : 6;
        if (master != null) {
            master.layoutIds.add(id);
        }
    }

    /**
     * Ids of the master's layouts; null for a layout.
     */
    public int[] getLayoutIds() {
        // Builds a fresh array on each call; a layout answers null even though its own list is
        // empty.
        return pageType != 0 ? null : layoutIds.stream().mapToInt(Integer::intValue).toArray();
    }

    public String getThemeName() {
        return themeName;
    }

    public void setThemeName(String name) {
        themeName = name;
    }

    public String getLayoutName() {
        return layoutType;
    }

    /**
     * Layout placeholder positions are taken from the same kind of placeholder in this master (except the centered title and subtitle of the title layout); then no more update is needed.
     */
    public void refreshLayouts(app.slideshow.document.DocumentContext document) {
        for (int id : layoutIds) {
            MasterDocument layout = document.getLayoutById(id);
            for (int i = 0; i < layout.getShapeCount(); i++) {
                emo.interfaces.graphics.ISolidObject shape = layout.getShapeAt(i);
                int type = shape.getPlaceHolderType();
                // Types 3 and 27 keep their own layout positions; a type the master lacks, or one
                // with null bounds, is left unchanged.
                emo.interfaces.graphics.ISolidObject source = type == 3 || type == 27 ? null : getShape(type);
                java.awt.geom.Rectangle2D r = source == null ? null : source.getRectBounds();
                if (r != null) {
                    shape.setBounds((float) r.getX(), (float) r.getY(), (float) r.getWidth(), (float) r.getHeight());
                }
            }
        }
        stale = false;
    }

    public void setLayoutName(String type) {
        layoutType = type;
    }
}
