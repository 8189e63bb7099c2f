package app.slide.core;

import app.graphics.shape.SolidShape;
import app.shape.content.ShapeTextData;
import app.slide.core.text.SlideTextContent;
import app.slide.placeholder.EditorModel;
import app.slide.placeholder.PreviewControl;
import app.slideshow.document.DocumentContext;

import emo.interfaces.graphics.ISolidObject;

import java.awt.Dimension;

/**
 * 备注页上占位符的排法：幻灯片图像的位置，页眉页脚占位符从备注母版复制到备注页，编号的标签。
 */
public final class DateFormats {
    /** 编号标签的样式：0 阿拉伯数字，1 小写字母，2 罗马数字，3 中文数字。 */
    private static final String[][] LABELS = {{"1", "2", "3", "4", "5", "6", "7", "8", "9"}, {"a", "b", "c", "d", "e", "f", "g", "h", "i"},
        {"i", "ii", "iii", "iv", "v", "vi", "vii", "viii", "ix"}, {"一", "二", "三", "四", "五", "六", "七", "八", "九"}};

    private DateFormats() {
    }

    /**
     * 把幻灯片图像 solid 排在页面 page 的上部居中：大小为图像框的（没有时为页面的 0.4 倍），上边距为页面高的 0.05。
     */
    public static void layoutShape(ISolidObject solid, EditorModel page) {
        DocumentContext context = page.getDocumentContext();
        float w = context.getSlideWidth(), h = context.getSlideHeight(), iw = w * 0.4f, ih = h * 0.4f;
        if (solid.getDataByPointer() instanceof SlideTextContent) {
            Dimension frame = ((SlideTextContent) solid.getDataByPointer()).getTextFrame();
            if (frame.width > 0 && frame.height > 0) {
                iw = frame.width;
                ih = frame.height;
            }
        }
        solid.setBounds((w - iw) / 2, h * 0.05f, iw, ih);
    }

    /**
     * 图形的属性行（没有时为 null）。
     */
    public static int[] getShapeAttributes(ISolidObject solid) {
        return solid instanceof SolidShape ? ((SolidShape) solid).getMasterAtt() : null;
    }

    /**
     * 按母版 owner 上的页眉页脚占位符做一个备注页上的同样的图形：type 30 日期，31 编号，32 页脚，33 页眉。母版上没有时为 null。
     */
    public static ISolidObject createDecoration(DocumentContext context, EditorModel owner, int type) {
        return context.copyPlaceholder(owner.getShape(type - 24), owner);
    }

    /**
     * 使图形 solid 属于页面 page。
     */
    public static void attachShape(DocumentContext context, EditorModel page, ISolidObject solid) {
        ((SolidShape) solid).setParent(page);
    }

    /**
     * 编号占位符显示备注页所属幻灯片的编号。
     */
    public static void applyDecoration(DocumentContext context, EditorModel page, ISolidObject solid) {
        if (page instanceof PreviewControl) {
            int number = context.getSlideIndex(((PreviewControl) page).getData()) + context.getFirstSlideNumber();
            ((ShapeTextData) solid.getDataByPointer()).getTextContent().setText(String.valueOf(number));
        }
    }

    /**
     * 第 level 级（从 0 起）编号的标签，样式为 alignment。
     */
    public static String formatLabel(int alignment, int level) {
        String[] labels = LABELS[Math.max(0, Math.min(alignment, getMaxAlignment()))];
        return labels[Math.max(0, Math.min(level, labels.length - 1))] + ".";
    }

    public static int getMaxAlignment() {
        return LABELS.length - 1;
    }
}
