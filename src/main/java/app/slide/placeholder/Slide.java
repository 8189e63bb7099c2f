/*
 * Builds a slide page whose title and body placeholders are created as text content and sized from
 * its layout's placeholders of the same type. Text access finds those placeholders by type, and
 * getShownText swaps field runs for the slide's date, number or footer text. The notes text object
 * is created once per slide and kept final. The notes page and notes master are looked up in the
 * presentation context, which is null for slides made with Slide(String).
 */
package app.slide.placeholder;

import app.graphics.shape.SolidShape;
import app.shape.content.ShapeTextData;
import app.shape.style.DocSettings;
import app.slideshow.document.DocumentContext;
import app.text.model.TextContent;

import emo.interfaces.graphics.ISolidObject;

import java.awt.geom.Rectangle2D;

/**
 * A slide: its layout, title and body placeholders, notes text, and settings such as hidden and hide master shapes.
 * Slides with the title layout use centered title (3) and subtitle (27), others title (1) and body (2).
 */
public class Slide extends SlideDocument {
    /**
     * Null for slides built with Slide(String), so lookups that need the presentation return null
     * there.
     */
    private final DocumentContext context;

    private final DocSettings settings;

    private final TextContent notes;

    /**
     * setColorScheme keeps followMasterColors in step: a null scheme sets it true.
     */
    protected boolean followMasterColors = true, notesShown;

    /** Reading complete (false at first while reading a file). */
    public boolean loadComplete = true;

    public Slide(String title) {
        // Uses fresh settings, no context and no layout, so placeholders keep default bounds and
        // the title/body types 1 and 2.
        this(null, new DocSettings(), 0, null, title);
    }

    /**
     * The slide with id id and layout layout in presentation context.
     */
    public Slide(DocumentContext context, DocSettings settings, int id, MasterDocument layout, String title) {
        super(title);
        this.context = context;
        this.settings = settings;
        this.id = id;
        // settings and master are assigned before addText, which builds text from settings and
        // copies bounds from the layout's placeholder.
        this.master = layout;
        pageType = 4;
        boolean titleLayout = layout != null && "title".equals(layout.getLayoutName());
        // With the title layout, the title text goes in type 3 and an empty subtitle in type 27
        // with data kind 1; otherwise type 1 and an empty type 2 with kind 2.
        addText(titleLayout ? 3 : 1, 0, title);
        addText(titleLayout ? 27 : 2, titleLayout ? 1 : 2, "");
        notes = new TextContent(settings, "");
    }

    private void addText(int type, int kind, String text) {
        TextContent content = new TextContent(settings, text);
        // Kind 0, the title, gets paragraph style 19; other kinds get 20.
        content.getParagraphs().get(0).setAttr(app.shape.style.PropAccess.STYLE, kind == 0 ? 19 : 20);
        SolidShape shape = new SolidShape(this, new ShapeTextData(content, kind), type);
        ISolidObject source = master == null ? null : ((MasterDocument) master).getPlaceholder(type);
        Rectangle2D r = source == null ? null : source.getRectBounds();
        if (r != null) {
            shape.setBounds((float) r.getX(), (float) r.getY(), (float) r.getWidth(), (float) r.getHeight());
        }
        addShape(shape);
    }

    /**
     * Text in the title (title true) or body placeholder.
     */
    private TextContent text(boolean title) {
        for (ISolidObject shape : shapes) {
            int type = shape.getPlaceHolderType();
            // The first matching shape in list order wins; title accepts types 1 or 3, body 2 or
            // 27.
            if (title ? type == 1 || type == 3 : type == 2 || type == 27) {
                return ((ShapeTextData) shape.getDataByPointer()).getTextContent();
            }
        }
        return null;
    }

    public DocumentContext getContext() {
        return context;
    }

    /** The title text, "" when the slide has no title placeholder. */
    public String getTitle() {
        TextContent title = text(true);
        return title == null ? "" : title.getText();
    }

    public void setTitle(String title) {
        text(true).setText(title);
    }

    public String getBody() {
        return text(false).getText();
    }

    public void setBody(String body) {
        text(false).setText(body);
    }

    /**
     * What text shows on this slide: a date (4), number (3) or footer (1) field gives the slide's date, number or footer, as saved.
     */
    public String getShownText(TextContent text) {
        // The field type comes from the first run of the first paragraph; with no paragraphs it is
        // 0 and the plain text is returned.
        int field = text.getParagraphs().isEmpty() ? 0 : settings.getPropAccess().getFieldType(text.getParagraphs().get(0).getRuns().get(0));
        // Example: the slide at index 2 with first slide number 1 shows "3".
        return field == 4 ? getDateText() : field == 3 ? String.valueOf(context.getSlideIndex(this) + context.getFirstSlideNumber())
            : field == 1 ? getFooterText() : text.getText();
    }

    /**
     * Notes text.
     */
    public TextContent getNotes() {
        return notes;
    }

    /**
     * Uses the master's color scheme (has none of its own).
     */
    public boolean followsMasterColors() {
        // True if flagged or if no own scheme is set.
        return followMasterColors || colorScheme == null;
    }

    @Override
    public void setColorScheme(app.editor.style.ColorScheme scheme) {
        super.setColorScheme(scheme);
        followMasterColors = scheme == null;
    }

    /**
     * The notes page body is empty.
     */
    public boolean hasBlankNotes() {
        return notes.getText().isEmpty();
    }

    /** Notes body. */
    public TextContent getBodyText() {
        return notes;
    }

    /**
     * The presentation's notes master, or null if none yet.
     */
    public PlaceholderGroup getPlaceholderGroup() {
        return context == null ? null : context.findPlaceholderGroup();
    }

    /**
     * This slide's notes page, or null if none yet.
     */
    public PlaceholderShape getPlaceholderShape() {
        // The notes page is stored under object kind 105 with the slide's id.
        return context == null ? null : (PlaceholderShape) context.getObject(105, id);
    }

    /** Prompt text for new placeholders. */
    public app.slide.util.FunctionSource getFunctionSource() {
        return new app.slide.util.FunctionSource("单击此处编辑母版文本样式");
    }

    /**
     * A slide read in: id id in presentation context, shapes given by the file.
     */
    public Slide(DocumentContext context, DocSettings settings, int id) {
        super("");
        this.context = context;
        this.settings = settings;
        this.id = id;
        pageType = 4;
        // This constructor adds no placeholders, and master stays null until setLayout.
        notes = new TextContent(settings, "");
    }

    /** The slide's layout. */
    public office.show.model.pages.SlideLayout getLayout() {
        return (office.show.model.pages.SlideLayout) master;
    }

    public void setLayout(office.show.model.pages.SlideLayout layout) {
        master = layout;
    }

    /** Background shape (null if the slide's background is not a shape). */
    public emo.interfaces.graphics.ISolidObject getBackgroundObject() {
        return background instanceof emo.interfaces.graphics.ISolidObject ? (emo.interfaces.graphics.ISolidObject) background : null;
    }

    /** Has a notes page. */
    public void setNotesShown(boolean shown) {
        notesShown = shown;
    }

    @Override
    public DocumentContext getDocumentContext() {
        return context;
    }

    /** The presentation the slide belongs to. */
    public DocumentContext getPresentation() {
        return context;
    }

    /** Range of the notes in the presentation's notes document. */
    public app.text.model.core.PageInfo getNote() {
        return new app.text.model.core.PageInfo(this);
    }

    public boolean isNoteEmpty() {
        return hasBlankNotes();
    }

    /** Media inserted on the slide (e.g. CD tracks), in insertion order. */
    private final java.util.List<Object> media = new java.util.ArrayList<Object>();

    public java.util.List<Object> getMedia() {
        return media;
    }
}
