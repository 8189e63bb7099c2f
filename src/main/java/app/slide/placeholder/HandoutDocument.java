package app.slide.placeholder;

/**
 * 讲义母版（页面类型 2）。
 */
public class HandoutDocument extends MasterBase
{
    public HandoutDocument()
    {
        pageType = 2;
    }
}
