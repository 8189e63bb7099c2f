package app.textbox.content;

import app.shape.content.ShapeTextData;
import app.shape.style.DocSettings;
import app.text.model.TextContent;

import emo.doors.ChartDocument;
import emo.interfaces.graphics.ISolidObject;

/**
 * 文本框的文字（备注的正文占位符）：文字和所属的图形。
 */
public class TextBoxContent extends ShapeTextData {
    private ISolidObject shape;

    /**
     * 文字 text 的正文文本框（种类 type）；text 已登记在文档的文字状态 styleSource 中。
     */
    public TextBoxContent(TextContent text, Object link, DocSettings styleSource, ChartDocument view, int type) {
        super(text, 2);
    }

    public void setSolidObject(ISolidObject shape) {
        this.shape = shape;
    }
}
