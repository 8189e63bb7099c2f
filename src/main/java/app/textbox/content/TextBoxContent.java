/*
 * Wraps a TextContent as shape text data of kind 2 and keeps the shape it belongs to. The shape is
 * given later through setSolidObject.
 */
package app.textbox.content;

import app.shape.content.ShapeTextData;
import app.shape.style.DocSettings;
import app.text.model.TextContent;

import emo.doors.ChartDocument;
import emo.interfaces.graphics.ISolidObject;

/**
 * Text of a text box (body placeholder of notes): the text and the shape it belongs to.
 */
public class TextBoxContent extends ShapeTextData {
    /**
     * Null until setSolidObject is called.
     */
    private ISolidObject shape;

    /**
     * Body text box (kind type) of text text; text is already registered in the document's text state styleSource.
     */
    public TextBoxContent(TextContent text, Object link, DocSettings styleSource, ChartDocument view, int type) {
        super(text, 2);
    }

    public void setSolidObject(ISolidObject shape) {
        this.shape = shape;
    }
}
