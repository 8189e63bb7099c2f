package app.slide.placeholder;

import app.graphics.shape.SolidShape;
import app.shape.content.ShapeTextData;

import emo.interfaces.graphics.ISolidObject;

/**
 * 一张幻灯片的备注页（页面类型 6）。
 */
public class NotesPage extends PageDocument
{
    private final Slide slide;

    public NotesPage(Slide slide)
    {
        this.slide = slide;
        this.id = slide.getId();
        pageType = 6;
    }

    public Slide getSlide()
    {
        return slide;
    }

    /**
     * 备注正文占位符（类型 12），内容为幻灯片的备注文字。
     */
    public ISolidObject createFooterShape()
    {
        return new SolidShape(this, new ShapeTextData(slide.getNotes(), 2), 12);
    }
}
