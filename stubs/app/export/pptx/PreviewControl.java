package app.export.pptx;

import app.slide.placeholder.SlideDocument;

import emo.doors.ChartDocument;
import emo.interfaces.graphics.ISolidObject;

import java.util.Map;

import office.ooxml.pptx.PackageContext;
import office.ooxml.pptx.shapes.ShapeLoader;

import org.dom4j.Element;

/**
 * Stand-in for the animation engine's timing builder (it turns a page's p:timing tree into animation
 * effects on the loaded shapes). This program has no animation model, so the timing of a page is
 * not read.
 */
public class PreviewControl {
    public PreviewControl(PackageContext context, PptxPresentationLoader loader, ShapeLoader shapes, ChartDocument masterDoc) {
    }

    public void build(SlideDocument page, Map<Integer, ISolidObject> shapeIds, Element timing) {
    }

    public void reset() {
    }
}
