package app.slide.placeholder;

/**
 * 一张幻灯片：标题和正文。
 */
public class Slide
{
    private String title;

    private String body = "";

    public Slide(String title)
    {
        this.title = title;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getBody()
    {
        return body;
    }

    public void setBody(String body)
    {
        this.body = body;
    }
}
