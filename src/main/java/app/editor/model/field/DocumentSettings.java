package app.editor.model.field;

/**
 * 文档中的一个窗体域：它在文档窗体域表中的序号（新的窗体域为 -1）。
 */
public class DocumentSettings
{
    private final int index;

    public DocumentSettings(int index)
    {
        this.index = index;
    }

    public int getIndex()
    {
        return index;
    }

    /** 同 getIndex。 */
    public int getId()
    {
        return index;
    }
}
