package app.format;

import javax.swing.text.Style;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

/**
 * 文字文档的样式设置：内置样式（按编号）及索引、目录、图表目录所用的格式和目录级别。
 */
public class ParagraphSettings
{
    /** 内置样式的名称，按样式编号；没有名称的编号不是内置样式。 */
    private static final String[] NAMES = new String[76];

    static
    {
        NAMES[0] = "正文";
        for (int i = 1; i <= 9; i++)
        {
            NAMES[i] = "标题 " + i;
            NAMES[9 + i] = "索引 " + i;
            NAMES[18 + i] = "目录 " + i;
        }
        NAMES[34] = "题注";
        NAMES[35] = "图表标题";
        NAMES[75] = "图表目录";
    }

    private final StyledDocument content;

    /** 索引、目录、图表目录的格式（格式列表的序号），目录级别。 */
    private final int[] formats = new int[4];

    public ParagraphSettings(StyledDocument content)
    {
        this.content = content;
    }

    /**
     * 编号为 id 的内置样式，文档中还没有时加入；id 不是内置样式时为 null。
     */
    public Style getStyle(int id)
    {
        if (id < 0 || id >= NAMES.length || NAMES[id] == null)
        {
            return null;
        }
        Style style = content.getStyle(NAMES[id]);
        return style != null ? style : content.addStyle(NAMES[id], content.getStyle(StyleContext.DEFAULT_STYLE));
    }

    /**
     * 全部内置样式，按编号（不是内置样式的编号为 null）。
     */
    public Style[] getStyles()
    {
        Style[] styles = new Style[NAMES.length];
        for (int i = 0; i < styles.length; i++)
        {
            styles[i] = getStyle(i);
        }
        return styles;
    }

    public String getStyleName(Style style)
    {
        return style.getName();
    }

    public void setIndexStyle(int format)
    {
        formats[0] = format;
    }

    public void setTocStyle(int format)
    {
        formats[1] = format;
    }

    public void setFigureTocStyle(int format)
    {
        formats[2] = format;
    }

    public void setTocLevel(int level)
    {
        formats[3] = level;
    }

    /** 索引、目录、图表目录的格式和目录级别，依次四个数（副本）。 */
    public int[] getFormats()
    {
        return formats.clone();
    }

    public void setFormats(int[] values)
    {
        System.arraycopy(values, 0, formats, 0, formats.length);
    }
}
