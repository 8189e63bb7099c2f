package app.slide.placeholder;

/**
 * 备注母版（页面类型 3）。
 */
public class NotesMaster extends MasterBase
{
    public NotesMaster()
    {
        pageType = 3;
    }
}
