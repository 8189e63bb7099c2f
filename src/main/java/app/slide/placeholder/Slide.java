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
public class Slide extends SlideDocument
{
    private final DocumentContext context;

    private final DocSettings settings;

    private final TextContent notes;

    protected boolean hidden, hideMasterShapes, followMasterColors = true;

    public Slide(String title)
    {
        this(null, new DocSettings(), 0, null, title);
    }

    /**
     * 演示文稿 context 中编号为 id、用版式 layout 的幻灯片。
     */
    public Slide(DocumentContext context, DocSettings settings, int id, MasterDocument layout, String title)
    {
        super(title);
        this.context = context;
        this.settings = settings;
        this.id = id;
        this.master = layout;
        pageType = 4;
        boolean titleLayout = layout != null && "title".equals(layout.getLayoutType());
        addText(titleLayout ? 3 : 1, 0, title);
        addText(titleLayout ? 27 : 2, titleLayout ? 1 : 2, "");
        notes = new TextContent(settings, "");
    }

    private void addText(int type, int kind, String text)
    {
        TextContent content = new TextContent(settings, text);
        content.getParagraphs().get(0).setAttr(app.shape.style.PropAccess.STYLE, kind == 0 ? 19 : 20);
        SolidShape shape = new SolidShape(this, new ShapeTextData(content, kind), type);
        ISolidObject source = master == null ? null : ((MasterDocument) master).getPlaceholder(type);
        Rectangle2D r = source == null ? null : source.getRectBounds();
        if (r != null)
        {
            shape.setBounds((float) r.getX(), (float) r.getY(), (float) r.getWidth(), (float) r.getHeight());
        }
        addShape(shape);
    }

    /**
     * 标题（title 为 true）或正文占位符中的文字。
     */
    private TextContent text(boolean title)
    {
        for (ISolidObject shape : shapes)
        {
            int type = shape.getPlaceHolderType();
            if (title ? type == 1 || type == 3 : type == 2 || type == 27)
            {
                return ((ShapeTextData) shape.getDataByPointer()).getTextContent();
            }
        }
        return null;
    }

    public DocumentContext getContext()
    {
        return context;
    }

    public String getTitle()
    {
        return text(true).getText();
    }

    public void setTitle(String title)
    {
        text(true).setText(title);
    }

    public String getBody()
    {
        return text(false).getText();
    }

    public void setBody(String body)
    {
        text(false).setText(body);
    }

    /**
     * 备注文字。
     */
    public TextContent getNotes()
    {
        return notes;
    }

    public boolean isHidden()
    {
        return hidden;
    }

    public void setHidden(boolean hidden)
    {
        this.hidden = hidden;
    }

    public boolean hideMasterShapes()
    {
        return hideMasterShapes;
    }

    public void setHideMasterShapes(boolean hide)
    {
        hideMasterShapes = hide;
    }

    /**
     * 用母版的配色方案（没有自己的）。
     */
    public boolean followsMasterColors()
    {
        return followMasterColors || colorScheme == null;
    }

    @Override
    public void setColorScheme(app.editor.style.ColorScheme scheme)
    {
        super.setColorScheme(scheme);
        followMasterColors = scheme == null;
    }

    /**
     * 备注页的正文为空。
     */
    public boolean hasBlankNotes()
    {
        return notes.getText().isEmpty();
    }
}
