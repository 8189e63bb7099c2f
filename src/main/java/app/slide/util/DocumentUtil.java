/*
 * Static helpers that reach into a slide's placeholders to find its title's outline offset, and
 * that repaint the presentation view after a shape is added.
 */
package app.slide.util;

import app.shape.style.DocSettings;
import app.slide.placeholder.Slide;

import emo.interfaces.graphics.ISolidObject;

/**
 * Presentation helpers.
 */
public class DocumentUtil {
    /**
     * Position of the title paragraph of slide index in the outline; -1 if it has no title.
     */
    public static long getOutlineParagraphOffset(int index, DocSettings settings) {
        Slide slide = settings.document.getSlide(index);
        // The type 1 title is preferred; the type 3 centered title is used only when no type 1
        // exists.
        ISolidObject title = slide.getShape(1) != null ? slide.getShape(1) : slide.getShape(3);
        return title == null ? -1 : ((app.shape.content.ShapeTextData) title.getDataByPointer()).getTextContent().getStartOffset(settings);
    }

    /**
     * New shape shape was added to a page of document document: repaints the views showing the document.
     */
    public static void register(app.slideshow.document.DocumentContext document, ISolidObject shape) {
        java.awt.Component view = document.getView().getComponent();
        // No repaint happens when the view has no component.
        if (view != null) {
            view.repaint();
        }
    }
}
