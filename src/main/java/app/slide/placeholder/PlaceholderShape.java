/*
 * Holds one slide's own copy of the placeholder layout, taking its shapes and formatting from the
 * shared PlaceholderGroup that acts as owner. For a new slide, init sets the context fields and
 * links the owner. It then builds a type 11 shape from the owner's type 4 shape and a type 12 text
 * shape from the owner's type 5 shape, adds a decoration shape for each flag the owner has set,
 * stores itself in the document under 105 and the slide id, and saves to history. After loading,
 * applyState relinks the owner and the slide content instead. fitToPlaceholder keeps both local
 * shapes on the bounds of their counterparts in the slide's group, and the style getters read
 * local attributes before falling back to the owner.
 */
package app.slide.placeholder;

import emo.doors.AttributeUtil;
import emo.doors.ChartDocument;
import emo.interfaces.graphics.ISolidObject;

import app.document.content.PlaceholderContent;
import app.editor.style.ColorScheme;
import app.graphics.shape.SolidShape;
import app.slide.core.DateFormats;
import app.slideshow.document.DocumentContext;
import app.slide.core.text.SlideTextContent;
import app.slide.util.DocumentUtil;
import app.textbox.content.TextBoxContent;

import java.awt.geom.Rectangle2D;

final public class PlaceholderShape extends PreviewControl {

    /**
     * Transient, so after loading or cloning it is null until getData reloads it from the document
     * by slide id.
     */
    private transient Slide data;

    /**
     * Set only through setOwner, which also links this shape's attribute entry to the owner's
     * attribute id.
     */
    private transient PlaceholderGroup owner;

    /**
     * Set to true by init and applyState; clone resets it to false.
     */
    public transient boolean initialized;

    transient boolean pendingUpdate;

    /**
     * Attaches a slide without building any shapes: only the slide, its context and the slide id
     * are recorded, unlike init.
     */
    public void bindData(Slide s) {
        data = s;
        context = s.getContext();
        setSlideId(s.getId());
    }

    public void init(DocumentContext ctx, Slide s) {

        // context, document and attributePool are set before setOwner, which writes to the pool,
        // and before the create calls, which read the document and the view.
        context = ctx;
        document = ctx.getDocument();
        attributePool = ctx.getAttributePool();
        initialized = true;
        data = s;

        // The owner must be set before both create calls, since they read its properties and
        // shapes through getOwner.
        setOwner(ctx.getPlaceholderGroup());
        addShape(createBodyShape());

        ISolidObject solid = createTextShape();
        addShape(solid);

        // Decorations are chosen by the owner's flags, not this shape's, and are added after both
        // base shapes.
        applyFlags(owner);
        attachTextShape(solid);

        // Stores this object in the document under 105 and the slide id, mirroring how getData
        // fetches the slide under 104 and the same id.
        document.putObject(105, s.getId(), this);

        slideId = s.getId();

        justSave(document.getSession().getHistory(), document, 105, s.getId(), false, 103);
    }

    /**
     * Builds the type 11 shape over this slide's content with the owner's body property array,
     * copying the shape type of the owner's type 4 shape and defaulting to 1 when the owner has
     * none.
     */
    public ISolidObject createBodyShape() {

        ChartDocument cd = document.getChartDocument();
        SlideTextContent text = new SlideTextContent(getData());
        int[] att = getOwner().getBodyProperties();

        int shapeType = 1;
        if (getOwner().getTitleShape() != null) {
            shapeType = getOwner().getTitleShape().getShapeType();
        }

        ISolidObject solid = new SolidShape(cd, text, shapeType, att, context.getView());
        solid.setPlaceHolderType(11);

        fitToPlaceholder(solid);

        return solid;
    }

    /**
     * Builds the type 12 shape over the slide's body text; attributes come from the owner's type 5
     * shape when present, otherwise from the owner's text property array.
     */
    public ISolidObject createTextShape() {
        ChartDocument cd = document.getChartDocument();
        TextBoxContent text = new TextBoxContent(getData().getBodyText(), null,
                document.getSession().getStyleSource(), cd, 14);
        ISolidObject bodyShape = getOwner().getBodyShape();

        int[] att;
        if (bodyShape != null) {
            att = DateFormats.getShapeAttributes(bodyShape);
        } else {
            att = getOwner().getTextProperties();
        }

        int shapeType = 1;
        if (bodyShape != null) {
            shapeType = getOwner().getBodyShape().getShapeType();
        }

        ISolidObject solid = new SolidShape(cd, text, shapeType, att, context.getView());
        text.setSolidObject(solid);

        if (bodyShape != null) {
            // Rotation is copied only when the source angle is nonzero, so a zero angle leaves the
            // new shape's default untouched.
            if (bodyShape.getRotateAngle() != 0f) {
                solid.setRotateAngle(bodyShape.getRotateAngle());
            }
        }

        solid.setPlaceHolderType(12);

        fitToPlaceholder(solid);

        return solid;
    }

    @Override
    public ISolidObject createPlaceholder(int aPlacehoderType) {

        // Only types 11 and 12 are built here; any other type returns null.
        ISolidObject solid = null;

        if (aPlacehoderType == 11) {
            solid = createBodyShape();
        } else if (aPlacehoderType == 12) {
            solid = createTextShape();
        }

        return solid;
    }

    /**
     * Adds one decoration per flag set on the given model: italic gives 30, shadow 33,
     * strikethrough 32 and outline 31.
     */
    private void applyFlags(EditorModel aOwner) {
        if (aOwner.isItalic()) {
            addDecoration(30);
        }

        if (aOwner.isShadowed()) {
            addDecoration(33);
        }

        if (aOwner.isStrikethrough()) {
            addDecoration(32);
        }

        if (aOwner.isOutlined()) {
            addDecoration(31);
        }
    }

    /**
     * Each case asks DateFormats for a decoration built from the owner, and only when one is
     * returned does it set layout position -1, attach and add it, set the matching flag on this
     * shape and register it with the document. An unknown type or a null decoration returns null
     * and changes nothing.
     */
    public ISolidObject addDecoration(int aType) {

        ISolidObject solid = null;

        switch (aType) {
            case 30:
                solid = DateFormats.createDecoration(context, owner, 30);
                if (solid != null) {
                    solid.setLayoutPosition(-1);

                    DateFormats.attachShape(context, this, solid);
                    addShape(solid);
                    setItalic(true);

                    DocumentUtil.register(document, solid);
                }

                break;

            case 31:
                solid = DateFormats.createDecoration(context, owner, 31);
                if (solid != null) {
                    solid.setLayoutPosition(-1);
                    DateFormats.attachShape(context, this, solid);
                    addShape(solid);
                    setOutlined(true);

                    // Only the outline case applies the decoration after adding it.
                    DateFormats.applyDecoration(context, this, solid);

                    DocumentUtil.register(document, solid);
                }

                break;

            case 32:
                solid = DateFormats.createDecoration(context, owner, 32);
                if (solid != null) {
                    solid.setLayoutPosition(-1);
                    DateFormats.attachShape(context, this, solid);
                    addShape(solid);
                    setStrikethrough(true);

                    DocumentUtil.register(document, solid);
                }

                break;

            case 33:
                solid = DateFormats.createDecoration(context, owner, 33);
                if (solid != null) {
                    solid.setLayoutPosition(-1);
                    DateFormats.attachShape(context, this, solid);
                    addShape(solid);
                    setShadowed(true);

                    DocumentUtil.register(document, solid);
                }

                break;
        }

        return solid;
    }

    @Override
    public void applyState(DocumentContext ctx) {

        super.applyState(ctx);

        // Here the owner comes from findPlaceholderGroup, while init uses getPlaceholderGroup;
        // initialized is set only after the owner and shapes are relinked.
        setOwner(ctx.findPlaceholderGroup());
        relinkPlaceholders();

        initialized = true;
    }

    /**
     * For each top-level shape, a group is replaced by its last member whose placeholder type is
     * neither 0 nor -1, and a group without such a member is checked as it is. Type 11 content is
     * pointed back at this slide, type 12 is reattached as the text shape, and other types are
     * left alone.
     */
    private void relinkPlaceholders() {
        int n = getShapeCount();

        for (int i = 0; i < n; i++) {
            ISolidObject solid = getShapeAt(i);
            if (solid.isGroup()) {
                // use the placeholder member of a group
                ISolidObject[] shapes = solid.getObjects();
                for (int j = 0; j < shapes.length; j++) {
                    if (shapes[j].getPlaceHolderType() != 0
                            && shapes[j].getPlaceHolderType() != -1) {
                        solid = shapes[j];
                    }
                }
            }

            if (solid.getPlaceHolderType() == 11) {
                if (solid.getDataByPointer() != null) {
                    ((PlaceholderContent) solid.getDataByPointer()).setSlide(getData());
                }
            } else if (solid.getPlaceHolderType() == 12) {
                attachTextShape(solid);
            }
        }
    }

    @Override
    public ColorScheme getStyleInfo() {
        // A missing local scheme falls back to the owner's scheme when an owner is set.
        ColorScheme scheme = super.getStyleInfo();

        if (scheme == null && getOwner() != null) {
            scheme = getOwner().getStyleInfo();
        }

        return scheme;
    }

    @Override
    public boolean isEditable() {
        // Returns true only while the attribute read with key 32748 holds no value.
        int ret = AttributeUtil.getValue(attributes, 32748);
        return !AttributeUtil.hasValue(ret);
    }

    /**
     * Checks the local shape types 11 and 12, not the owner's.
     */
    public boolean hasBodyShape() {
        return getShape(11) != null;
    }

    public boolean hasFooterShape() {
        return getShape(12) != null;
    }

    @Override
    public Slide getData() {
        // Reloads the slide from the document under 104 and the stored slide id when the field is
        // null; with no document it returns whatever the field holds.
        if (data == null && document != null) {
            data = (Slide) document.getObject(104, getSlideId());
        }

        return data;
    }

    /**
     * Read directly from this shape's attributes, with no fallback to the owner.
     */
    public int getLevel() {
        return AttributeUtil.getValue(attributes, 16068);
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    @Override
    public int getLayer() {
        return 5;
    }

    /**
     * Refits the type 11 and type 12 shapes to the group's current bounds, each only if present.
     */
    public void resizePlaceholders(float w, float h) {
        ISolidObject solid = getShape(11);

        if (solid != null) {
            fitToPlaceholder(solid);
        }

        solid = getShape(12);
        if (solid != null) {
            fitToPlaceholder(solid);
        }
    }

    /**
     * Type 11 copies the bounds of the type 4 shape in the slide's own group, and type 12 those of
     * its type 5 shape; the group comes from getSlide, not from owner. Other placeholder types are
     * left unchanged.
     */
    public void fitToPlaceholder(ISolidObject solid) {

        if (solid.getPlaceHolderType() == 11) {
            PlaceholderGroup g = getSlide().getPlaceholderGroup();
            Rectangle2D rect = null;
            if (g != null && g.hasShape(4)) {
                ISolidObject target = g.getShape(4);
                rect = target.getRectBounds();

                solid.setBounds((float) rect.getX(), (float) rect.getY(),
                        (float) rect.getWidth(), (float) rect.getHeight(), context.getView());
            }

            if (rect == null) {
                // Without a group or a type 4 shape, type 11 falls back to
                // DateFormats.layoutShape.
                DateFormats.layoutShape(solid, this);
            }
        } else if (solid.getPlaceHolderType() == 12) {
            PlaceholderGroup g = getSlide().getPlaceholderGroup();
            Rectangle2D rect = null;
            if (g != null && g.hasShape(5)) {
                ISolidObject target = g.getShape(5);
                rect = target.getRectBounds();

                solid.setBounds((float) rect.getX(), (float) rect.getY(),
                        (float) rect.getWidth(), (float) rect.getHeight(), context.getView());
            }

            if (rect == null) {
                int width = context.getSlideWidth(), height = context.getSlideHeight();
                // Fallback uses the same fractions as the group's type 5 placeholder: on a 960 x
                // 540 slide this gives x 96, y about 259.7, width 768 and height about 213.4.
                solid.setBounds(width * 0.1f, height * 0.4809524f, width * 0.8f, height * 0.3952381f,
                        context.getView());
            }
        }
    }

    public void setOwner(PlaceholderGroup owner) {
        this.owner = owner;
        // Stores the owner's attribute id under key -32765 in this shape's entry, so owner must be
        // non-null and attributePool set before this call.
        setAttId(attributePool.put(attributeGroup, getAttId(), -32765, this.owner.getAttId()));
    }

    @Override
    public PlaceholderGroup getOwner() {
        return owner;
    }

    @Override
    public int getTypeCode() {
        return 3354624;
    }

    @Override
    public int getInternalType() {
        return 3354624;
    }

    @Override
    public Object clone() {
        // The copy drops the owner, slide and initialized flag, so it needs init or applyState
        // before use; getData can still reload the slide by id while a document is set.
        PlaceholderShape cloned = (PlaceholderShape) super.clone();
        cloned.owner = null;
        cloned.data = null;
        cloned.initialized = false;
        return cloned;
    }

    @Override
    public boolean hasPendingChanges() {
        // Reports pending changes when the pool has no entry for this attribute id under 268435473
        // and key 19.
        return !attributePool.contains(268435473, getAttId(), 19);
    }

    // Values not set on this shape are taken from the owning group.
    @Override
    public boolean isItalic() {

        int ret = AttributeUtil.getValue(attributes, 16061);
        ISolidObject bodyTarget;

        // With no local value and no type 6 shape on the owner, ret becomes -1 before the second
        // check; if hasValue counts -1 as set, the result is false instead of the owner's value.
        if (!AttributeUtil.hasValue(ret)) {
            bodyTarget = getOwner().getShape(6);

            if (bodyTarget == null) {
                ret = -1;
            }

            if (!AttributeUtil.hasValue(ret)) {
                return getOwner().isItalic();
            }
        }

        // Any positive stored value means true; zero or a negative value means false.
        if (ret > 0) {
            return true;
        }

        return false;
    }

    @Override
    public boolean isNumbered() {

        int ret = AttributeUtil.getValue(attributes, 16062);

        if (!AttributeUtil.hasValue(ret)) {
            // Unlike the decoration flags, numbering falls back to the owner without checking any
            // owner shape.
            return getOwner().isNumbered();
        }

        if (ret > 0) {
            return true;
        }

        return false;
    }

    @Override
    public int getIndentLevel() {

        // The stored value is returned as it is, with no range check.
        int ret = AttributeUtil.getValue(attributes, 16063);

        if (!AttributeUtil.hasValue(ret)) {
            return getOwner().getIndentLevel();
        }

        return ret;
    }

    @Override
    public String getLabel() {

        // The attribute holds an index into document table 24, where the label string is looked
        // up.
        int ret = AttributeUtil.getValue(attributes, 32742);

        if (!AttributeUtil.hasValue(ret)) {
            return getOwner().getLabel();
        }

        String val = (String) document.getEntry(24, ret);

        // numbered shapes without a stored label get a generated one
        if ((val == null || val.length() == 0) && isNumbered()) {
            val = DateFormats.formatLabel(getAlignment(), getIndentLevel());
        }

        return val;
    }

    @Override
    public boolean isShadowed() {

        int ret = AttributeUtil.getValue(attributes, 16099);
        ISolidObject bodyTarget;

        if (!AttributeUtil.hasValue(ret)) {
            // Same pattern as isItalic, keyed on the owner's type 9 shape.
            bodyTarget = getOwner().getShape(9);

            if (bodyTarget == null) {
                ret = -1;
            }

            if (!AttributeUtil.hasValue(ret)) {
                return getOwner().isShadowed();
            }
        }

        if (ret > 0) {
            return true;
        }

        return false;
    }

    @Override
    public String getHint() {

        // The local value is an index into table 24; null or empty text becomes an empty string,
        // so a locally set hint is never null.
        int ret = AttributeUtil.getValue(attributes, 32744);

        if (!AttributeUtil.hasValue(ret)) {
            return getOwner().getHint();
        }

        String tips = (String) document.getEntry(24, ret);

        if (tips == null || tips.length() == 0) {
            tips = "";
        }

        return tips;
    }

    @Override
    public boolean isStrikethrough() {
        int ret = AttributeUtil.getValue(attributes, 16065);
        ISolidObject bodyTarget;

        if (!AttributeUtil.hasValue(ret)) {
            // Same pattern as isItalic, keyed on the owner's type 8 shape.
            bodyTarget = getOwner().getShape(8);

            if (bodyTarget == null) {
                ret = -1;
            }

            if (!AttributeUtil.hasValue(ret)) {
                return getOwner().isStrikethrough();
            }
        }

        if (ret > 0) {
            return true;
        }

        return false;
    }

    @Override
    public String getNote() {

        int ret = AttributeUtil.getValue(attributes, 32743);

        if (!AttributeUtil.hasValue(ret)) {
            return getOwner().getNote();
        }

        // Unlike getHint, the looked-up text is returned without a null or empty check.
        return (String) document.getEntry(24, ret);
    }

    @Override
    public boolean isOutlined() {

        int ret = AttributeUtil.getValue(attributes, 16066);
        ISolidObject bodyTarget;

        if (!AttributeUtil.hasValue(ret)) {
            // Same pattern as isItalic, keyed on the owner's type 7 shape.
            bodyTarget = getOwner().getShape(7);

            if (bodyTarget == null) {
                ret = -1;
            }

            if (!AttributeUtil.hasValue(ret)) {
                return getOwner().isOutlined();
            }
        }

        if (ret > 0) {
            return true;
        }

        return false;
    }

    @Override
    public int getAlignment() {

        int ret = AttributeUtil.getValue(attributes, 16067);

        if (!AttributeUtil.hasValue(ret)) {
            return getOwner().getAlignment();
        }

        // Out-of-range local values become 0: if getMaxAlignment returned 3, a stored 5 or -2
        // gives 0 while 2 is kept.
        if (ret < 0 || ret > DateFormats.getMaxAlignment()) {
            ret = 0;
        }

        return ret;
    }
}
