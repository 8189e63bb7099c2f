package app.kit.doc;

import app.model.StyleIndexMap;
import app.slide.model.DateFormats;
import app.slide.placeholder.PageDocument;
import app.slide.placeholder.Slide;
import app.slideshow.document.DocumentContext;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * 演示文稿文档的查询。
 */
public class DocUtil {
    private static Set<String> installedFonts;

    /**
     * 页面上类型为 type 的占位符，没有时为 null。
     */
    public static Object findPlaceholder(PageDocument page, int type, boolean deep) {
        return page.getShape(type);
    }

    /**
     * 日期格式在文件的 13 种日期域格式（datetime1 至 datetime13）中的序号，不在其中时为 -1；找到的序号记入 found。
     */
    public static int getDateFormatIndex(String format, StyleIndexMap found) {
        int index = Arrays.asList(DateFormats.ENGLISH).indexOf(format);
        if (index >= 0) {
            found.add(index);
        }
        return index;
    }

    /**
     * 本机已装的字体的信息 {字符集, 0, 字距和字族}，没装时为 null。能显示汉字的字体字符集为 134（GB2312）。
     */
    public static synchronized byte[] getFontInfo(String typeface, DocumentContext document) {
        if (installedFonts == null) {
            installedFonts = new HashSet<String>(Arrays.asList(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames()));
        }
        if (typeface == null || !installedFonts.contains(typeface)) {
            return null;
        }
        boolean chinese = new Font(typeface, Font.PLAIN, 12).canDisplay('中');
        return new byte[] {(byte) (chinese ? 134 : 0), 0, 2};
    }

    /**
     * 幻灯片有备注文字。
     */
    public static boolean hasNotes(Slide slide, DocumentContext document) {
        return !slide.getNotes().getText().isEmpty();
    }

    /**
     * 把放映范围（显示的幻灯片编号，从起始编号 first 起）换成从 1 起的序号。
     */
    public static int[] toSlideRange(int start, int end, int first) {
        return new int[] {start - first + 1, end - first + 1};
    }
}
