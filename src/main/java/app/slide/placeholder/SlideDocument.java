package app.slide.placeholder;

import java.util.ArrayList;
import java.util.List;

/**
 * 演示文稿：按顺序排列的幻灯片。
 */
public class SlideDocument
{
    private final List<Slide> slides = new ArrayList<Slide>();

    private String name;

    public SlideDocument(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    /**
     * 在末尾添加一张幻灯片。
     */
    public Slide addSlide(String title)
    {
        Slide slide = new Slide(title);
        slides.add(slide);
        return slide;
    }

    public int getSlideCount()
    {
        return slides.size();
    }

    public Slide getSlide(int index)
    {
        return slides.get(index);
    }

    /**
     * 把对话框的结果（命令号 code、子命令号 sub、数据 data）用到演示文稿上，返回命令的应答。
     */
    public Object apply(int code, int sub, Object data)
    {
        return null;
    }
}
