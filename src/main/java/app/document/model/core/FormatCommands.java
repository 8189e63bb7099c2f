package app.document.model.core;

import java.util.ArrayList;
import java.util.List;

import javax.swing.text.AttributeSet;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * 文字文档的文字、段落和页面格式命令（首字下沉、带圈字符、自动更正、查找和替换……），
 * 由 DocumentCore.apply 转来。
 */
public final class FormatCommands
{
    /** 带圈字符的属性名，值为 [样式 1 缩小文字/2 增大圈号, 圈号]。 */
    public static final String ENCLOSE = "enclose";

    /** 首字下沉的属性名（段落第一个字上），值为 [位置 1 下沉/2 悬挂, 字体, 行数, 距正文（磅）]。 */
    public static final String DROP_CAP = "dropCap";

    private FormatCommands()
    {
    }

    @SuppressWarnings("unchecked")
    static Object apply(DocumentCore doc, int code, int sub, Object data)
    {
        List<Object> list = data instanceof List ? (List<Object>) data : null;
        switch (code)
        {
            case 72: // 首字下沉：[-, 字体, 位置 0 无/1 下沉/2 悬挂, 行数, 距正文, 位置是否改变]
                dropCap(doc, (Integer) list.get(2), (String) list.get(1), (Integer) list.get(3), (Float) list.get(4));
                return null;
            case 44: // 带圈字符：[文字, 样式 0 无/1 缩小文字/2 增大圈号, 圈号]；文字为空时为 null
                enclose(doc, list);
                return null;
            case 95: // 插入“自动文集”词条的文字：替换选定的文字
                replace(doc, doc.getSelectionStart(), doc.getSelectionEnd(), (String) data, null);
                return null;
            default:
                return null;
        }
    }

    /**
     * 插入点所在段落的第一个字：首字下沉时字体为 font、字号为 lines 倍，并记下设置；位置 0 时取消。
     */
    static void dropCap(DocumentCore doc, int position, String font, int lines, float distance)
    {
        DefaultStyledDocument content = doc.getContent();
        Element p = content.getParagraphElement(doc.getSelectionStart());
        int start = p.getStartOffset();
        if (p.getEndOffset() - start < 2)
        {
            return;
        }
        AttributeSet old = content.getCharacterElement(start).getAttributes();
        List<?> was = (List<?>) old.getAttribute(DROP_CAP);
        SimpleAttributeSet attrs = new SimpleAttributeSet(old);
        attrs.removeAttribute(DROP_CAP);
        attrs.removeAttribute(StyleConstants.FontFamily);
        attrs.removeAttribute(StyleConstants.FontSize);
        if (was != null)
        {
            // 恢复下沉前的字体和字号
            if (was.get(4) != null)
            {
                StyleConstants.setFontFamily(attrs, (String) was.get(4));
            }
            if (was.get(5) != null)
            {
                StyleConstants.setFontSize(attrs, (Integer) was.get(5));
            }
        }
        if (position != 0)
        {
            Object family = was != null ? was.get(4) : old.getAttribute(StyleConstants.FontFamily);
            Object size = was != null ? was.get(5) : old.getAttribute(StyleConstants.FontSize);
            List<Object> cap = new ArrayList<Object>(java.util.Arrays.asList(position, font, lines, distance, family,
                size));
            attrs.addAttribute(DROP_CAP, cap);
            StyleConstants.setFontFamily(attrs, font);
            StyleConstants.setFontSize(attrs, lines * (size != null ? (Integer) size : 12));
        }
        content.setCharacterAttributes(start, 1, attrs, true);
    }

    /**
     * 带圈字符要处理的范围 {起点, 终点}：选定的文字；没有选定时为插入点所在（或紧接其前）的带圈字符。
     */
    public static int[] enclosedRange(DocumentCore doc)
    {
        int start = doc.getSelectionStart(), end = doc.getSelectionEnd();
        DefaultStyledDocument content = doc.getContent();
        for (int at = start; start == end && at >= Math.max(0, start - 1); at--)
        {
            Element run = content.getCharacterElement(at);
            if (run.getAttributes().isDefined(ENCLOSE))
            {
                return new int[] {run.getStartOffset(), run.getEndOffset()};
            }
        }
        return new int[] {start, end};
    }

    /**
     * 把范围内的文字换成 list 的文字并加上圈号；样式 0 时不加圈号；list 为 null 时去掉范围内文字的圈号。
     */
    static void enclose(DocumentCore doc, List<Object> list)
    {
        int[] range = enclosedRange(doc);
        DefaultStyledDocument content = doc.getContent();
        SimpleAttributeSet attrs = new SimpleAttributeSet(content.getCharacterElement(range[0]).getAttributes());
        attrs.removeAttribute(ENCLOSE);
        if (list == null)
        {
            content.setCharacterAttributes(range[0], range[1] - range[0], attrs, true);
            return;
        }
        if ((Integer) list.get(1) != 0)
        {
            attrs.addAttribute(ENCLOSE, new ArrayList<Object>(list.subList(1, 3)));
        }
        replace(doc, range[0], range[1], (String) list.get(0), attrs);
        doc.select(range[0], range[0] + ((String) list.get(0)).length());
    }

    /** 把 start 到 end 的文字换成 text（属性 attrs，可为 null）。 */
    static void replace(DocumentCore doc, int start, int end, String text, AttributeSet attrs)
    {
        try
        {
            doc.getContent().replace(start, end - start, text, attrs);
        }
        catch (javax.swing.text.BadLocationException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
