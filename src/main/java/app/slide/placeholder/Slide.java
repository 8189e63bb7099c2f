package app.slide.placeholder;

import app.graphics.shape.SolidShape;
import app.shape.content.ShapeTextData;
import app.shape.style.DocSettings;
import app.slideshow.document.DocumentContext;
import app.text.model.TextContent;

import emo.interfaces.graphics.ISolidObject;

import java.awt.geom.Rectangle2D;

/**
 * 一张幻灯片：它的版式、标题和正文占位符、备注文字，以及隐藏、不显示母版图形等设置。
 * 标题版式的幻灯片用居中标题（3）和副标题（27），其他用标题（1）和正文（2）。
 */
public class Slide extends SlideDocument {
    private final DocumentContext context;

    private final DocSettings settings;

    private final TextContent notes;

    protected boolean followMasterColors = true, notesShown;

    /** 读入完成（读入文件时先为 false）。 */
    public boolean loadComplete = true;

    public Slide(String title) {
        this(null, new DocSettings(), 0, null, title);
    }

    /**
     * 演示文稿 context 中编号为 id、用版式 layout 的幻灯片。
     */
    public Slide(DocumentContext context, DocSettings settings, int id, MasterDocument layout, String title) {
        super(title);
        this.context = context;
        this.settings = settings;
        this.id = id;
        this.master = layout;
        pageType = 4;
        boolean titleLayout = layout != null && "title".equals(layout.getLayoutName());
        addText(titleLayout ? 3 : 1, 0, title);
        addText(titleLayout ? 27 : 2, titleLayout ? 1 : 2, "");
        notes = new TextContent(settings, "");
    }

    private void addText(int type, int kind, String text) {
        TextContent content = new TextContent(settings, text);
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
     * 标题（title 为 true）或正文占位符中的文字。
     */
    private TextContent text(boolean title) {
        for (ISolidObject shape : shapes) {
            int type = shape.getPlaceHolderType();
            if (title ? type == 1 || type == 3 : type == 2 || type == 27) {
                return ((ShapeTextData) shape.getDataByPointer()).getTextContent();
            }
        }
        return null;
    }

    public DocumentContext getContext() {
        return context;
    }

    public String getTitle() {
        return text(true).getText();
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
     * 备注文字。
     */
    public TextContent getNotes() {
        return notes;
    }

    /**
     * 用母版的配色方案（没有自己的）。
     */
    public boolean followsMasterColors() {
        return followMasterColors || colorScheme == null;
    }

    @Override
    public void setColorScheme(app.editor.style.ColorScheme scheme) {
        super.setColorScheme(scheme);
        followMasterColors = scheme == null;
    }

    /**
     * 备注页的正文为空。
     */
    public boolean hasBlankNotes() {
        return notes.getText().isEmpty();
    }

    /** 备注正文。 */
    public TextContent getBodyText() {
        return notes;
    }

    /**
     * 演示文稿的备注母版，还没有时为 null。
     */
    public PlaceholderGroup getPlaceholderGroup() {
        return context == null ? null : context.findPlaceholderGroup();
    }

    /**
     * 本幻灯片的备注页，还没有时为 null。
     */
    public PlaceholderShape getPlaceholderShape() {
        return context == null ? null : (PlaceholderShape) context.getObject(105, id);
    }

    /** 新占位符的提示文字。 */
    public app.slide.util.FunctionSource getFunctionSource() {
        return new app.slide.util.FunctionSource("单击此处编辑母版文本样式");
    }

    /**
     * 读入的幻灯片：演示文稿 context 中编号为 id，图形由文件给出。
     */
    public Slide(DocumentContext context, DocSettings settings, int id) {
        super("");
        this.context = context;
        this.settings = settings;
        this.id = id;
        pageType = 4;
        notes = new TextContent(settings, "");
    }

    /** 幻灯片的版式。 */
    public office.show.model.pages.SlideLayout getLayout() {
        return (office.show.model.pages.SlideLayout) master;
    }

    public void setLayout(office.show.model.pages.SlideLayout layout) {
        master = layout;
    }

    /** 背景图形（幻灯片的背景不是图形时为 null）。 */
    public emo.interfaces.graphics.ISolidObject getBackgroundObject() {
        return background instanceof emo.interfaces.graphics.ISolidObject ? (emo.interfaces.graphics.ISolidObject) background : null;
    }

    /** 有备注页。 */
    public void setNotesShown(boolean shown) {
        notesShown = shown;
    }

    @Override
    public DocumentContext getDocumentContext() {
        return context;
    }

    /** 幻灯片所属的演示文稿。 */
    public DocumentContext getPresentation() {
        return context;
    }

    /** 备注在演示文稿的备注文档中的范围。 */
    public app.text.model.core.PageInfo getNote() {
        return new app.text.model.core.PageInfo(this);
    }

    public boolean isNoteEmpty() {
        return hasBlankNotes();
    }

    /** 幻灯片上插入的媒体（如 CD 乐曲），按插入的顺序。 */
    private final java.util.List<Object> media = new java.util.ArrayList<Object>();

    public java.util.List<Object> getMedia() {
        return media;
    }
}
