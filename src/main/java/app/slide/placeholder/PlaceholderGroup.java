/*
 * Builds and maintains the shared placeholder template that each slide's PlaceholderShape copies
 * from. initLayout fills a fresh group: it sets a color scheme and attribute id, prepares a body
 * and a text attribute array, adds the type 4 and type 5 placeholders plus date, slide number,
 * header and footer shapes, then saves to history. createPlaceholder builds types 4 and 5 from
 * those stored arrays, and clone and applyState re-derive the arrays and the slide link after
 * copying or loading. refreshChildren pushes changes down to each slide's editable
 * PlaceholderShape.
 */
package app.slide.placeholder;

import emo.commonkit.ColorUtil;
import emo.commonkit.ColorUtil2;
import emo.doors.ChartDocument;
import emo.doors.DocumentObject;
import emo.interfaces.graphics.ISolidObject;
import emo.interfaces.graphics.SolidContentInterface;

import app.document.content.PlaceholderContent;
import app.editor.style.ColorScheme;
import app.graphics.shape.PageMetrics;
import app.graphics.shape.SolidShape;
import app.slide.core.DateFormats;
import app.slideshow.document.DocumentContext;
import app.slide.core.text.SlideTextContent;
import app.slide.util.FunctionSource;
import app.textbox.content.TextBoxContent;

final public class PlaceholderGroup extends EditorModel {

    public void initLayout() {

        setColorScheme(ColorScheme.get(0));

        // The new attribute is stored under key 19 of this group's entry in the pool, and the id
        // that put returns becomes the group's attribute id.
        int attId = ColorUtil2.createAttribute(attributePool, 268435479, -1, false, 0, null, 0);
        setAttId(attributePool.put(attributeGroup, getAttId(), 19, attId));

        int[] master = PageMetrics.createAttributes(attributePool);

        // Only index 6 of the first array is changed, getting a flag and the default color, before
        // it becomes the body properties; the text properties come from a separate, unmodified
        // array.
        master[6] = ColorUtil2.setFlag(attributePool, 201326602, master[6], true);
        master[6] = ColorUtil2.setColor(attributePool, 201326602, master[6], ColorUtil.defaultColor);
        setBodyProperties(master);
        setTextProperties(PageMetrics.createAttributes(attributePool));

        // Types 4 and 5 go through this class's createPlaceholder override, which reads the body
        // and text arrays, so both setters above must run first.
        addShape(createPlaceholder(4));
        addShape(createPlaceholder(5));
        addShape(createDateShape());
        addShape(createSlideNumberShape());
        addShape(createHeaderShape());
        addShape(createFooterShape());

        // justSave runs last so the saved state already holds all six shapes.
        justSave(document.getSession().getHistory(), document, 103, 0, false, 103);
    }

    @Override
    public void applyState(DocumentContext ctx) {
        super.applyState(ctx);
        // After state is restored, the type 4 shape's content is pointed at layout slide 0; when
        // there is no type 4 shape nothing is relinked.
        ISolidObject solid = getShape(4);

        if (solid != null) {
            ((PlaceholderContent) solid.getDataByPointer()).setSlide(ctx.getLayoutSlide(0));
        }
    }

    public ISolidObject getTitleShape() {
        return getShape(4);
    }

    public ISolidObject getBodyShape() {
        return getShape(5);
    }

    @Override
    public ISolidObject createPlaceholder(int aPlacehoderType) {

        // The superclass result is kept only for types other than 4 and 5; for those two it is
        // replaced by a new SolidShape.
        ISolidObject solid = super.createPlaceholder(aPlacehoderType);

        if (aPlacehoderType == 4) {

            ChartDocument cd = document.getChartDocument();
            SlideTextContent text = new SlideTextContent(context.getCurrentSlide());
            solid = new SolidShape(cd, text, true, context.getView());

            // Type 4 takes the body property array, while type 5 below takes the text property
            // array.
            solid.setMasterAtt(getBodyProperties());
            solid.setPlaceHolderType(4);

            // Type 4 gets no explicit bounds here; DateFormats.layoutShape positions it.
            DateFormats.layoutShape(solid, this);
        } else if (aPlacehoderType == 5) {

            ChartDocument cd = document.getChartDocument();
            int width = context.getSlideWidth(), height = context.getSlideHeight();
            FunctionSource language = context.getCurrentSlide().getFunctionSource();
            TextBoxContent text = new TextBoxContent(language.create(context, this), null,
                    document.getSession().getStyleSource(), cd, 14);
            solid = new SolidShape(cd, text, true, context.getView());
            // The text content gets a back reference to its shape right after the shape is built.
            text.setSolidObject(solid);
            solid.setMasterAtt(getTextProperties());
            solid.setPlaceHolderType(5);
            // Bounds are fractions of the slide size: on a 1000 x 750 slide this gives x 100, y
            // about 360.7, width 800 and height about 296.4.
            solid.setBounds(width * 0.1f, height * 0.4809524f, width * 0.8f, height * 0.3952381f);
        }

        return solid;
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    /**
     * Resizes the text frame of the type 4 shape to w by h and reruns its layout; nothing happens
     * when the shape or its content is missing or the content is not a PlaceholderContent.
     */
    public void updateTitleBounds(float w, float h) {

        ISolidObject solid = getShape(4);

        if (solid != null) {

            SolidContentInterface text = solid.getDataByPointer();

            if (text != null && text instanceof PlaceholderContent) {

                ((SlideTextContent) text).getTextFrame().setSize(w, h);
                DateFormats.layoutShape(solid, this);
            }
        }
    }

    @Override
    public int getLayer() {
        return 3;
    }

    @Override
    public int getTypeCode() {
        return 3350528;
    }

    @Override
    public int getInternalType() {
        return 3350528;
    }

    @Override
    public DocumentObject clone(ChartDocument srcDoc, int srcSheet, ChartDocument desDoc, int desSheet, int extraMode) {

        // After the superclass copy, the copy's body and text arrays are rebuilt from its own type
        // 4 and type 5 shapes, or from fresh PageMetrics attributes when a shape is absent, so
        // placeholders later built from the copy follow its own shapes.
        PlaceholderGroup g = (PlaceholderGroup) super.clone(srcDoc, srcSheet, desDoc, desSheet, extraMode);
        ISolidObject bodyShape = g.getShape(4);

        if (bodyShape != null) {
            g.setBodyProperties(DateFormats.getShapeAttributes(bodyShape));
        } else {
            g.setBodyProperties(PageMetrics.createAttributes(attributePool));
        }

        bodyShape = g.getShape(5);

        if (bodyShape != null) {
            g.setTextProperties(DateFormats.getShapeAttributes(bodyShape));
        } else {
            g.setTextProperties(PageMetrics.createAttributes(attributePool));
        }

        return g;
    }

    @Override
    public void refreshChildren() {
        super.refreshChildren();
        // Visits every slide in the context; null slides and slides whose PlaceholderShape is
        // missing or not editable are skipped.
        for (int i = 0; i < context.getSlideCount(); i++) {
            Slide s = context.getSlide(i);

            if (s != null) {
                PlaceholderShape model = s.getPlaceholderShape();
                if (model != null && model.isEditable()) {
                    model.refreshChildren();
                }
            }
        }
    }
}
