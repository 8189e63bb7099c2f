package office.ooxml.kit.factory;

import app.model.StyleIndexMap;
import app.shape.style.DocSettings;
import app.slide.placeholder.HandoutDocument;
import app.slide.placeholder.PlaceholderGroup;
import app.slide.placeholder.PlaceholderShape;
import app.slide.placeholder.Slide;
import app.slide.placeholder.SlideDocument;
import app.slideshow.document.DocumentContext;
import app.text.model.StyleAttrs;

import emo.doors.ChartDocument;

import office.show.model.pages.CustomLayout;
import office.show.model.pages.SlideMaster;
import office.show.model.pages.TitleLayout;

import java.util.Vector;

/**
 * 读入演示文稿文件时建立演示文稿和它的页面。幻灯片母版的编号从 MASTER_BASE 起，版式和幻灯片的编号为它们读入的顺序号。
 */
public class DocumentFactory {
    public static final int MASTER_BASE = 1000000;

    /** 读入文件 name 的视图：一个还没有母版和版式的演示文稿。 */
    public ChartDocument openSlideDoc(String name) {
        return new ChartDocument(null, new DocumentContext(name, false));
    }

    public ChartDocument openMasterDoc(String name) {
        return openSlideDoc(name);
    }

    public static DocumentContext createContext(ChartDocument doc) {
        return doc.getPresentation();
    }

    public static DocSettings createSettings(ChartDocument doc, DocumentContext context) {
        return context.getDocState();
    }

    /** 样式表（记录表 50）的第 index 项。 */
    public static void setTextStyle(ChartDocument doc, int index, StyleAttrs attrs) {
        doc.getPresentation().getRecordStore().setRecord(50, index, attrs.getAttrs());
    }

    /** 嵌入的声音文件成为演示文稿的自定义声音。 */
    public static void applyPaths(DocumentContext context, Vector<?> paths) {
        if (paths != null && !paths.isEmpty()) {
            context.setCustomSounds(paths.toArray(new String[0]));
        }
    }

    /**
     * 新页面：kind 0 幻灯片母版，1 标题版式，6 其他版式（属于 master），4 幻灯片，5 备注页，3 备注母版，2 讲义母版。
     * id 为读入的顺序号。
     */
    public static SlideDocument createDocument(ChartDocument doc, DocumentContext context, int id, int kind, boolean loaded, SlideMaster master) {
        SlideDocument page;
        switch (kind) {
            case 0:
                page = new SlideMaster(MASTER_BASE + id);
                break;
            case 1:
                page = new TitleLayout(id, master);
                break;
            case 6:
                page = new CustomLayout(id, master);
                break;
            case 4:
                page = new Slide(context, context.getDocState(), id);
                break;
            case 5:
                PlaceholderShape notes = new PlaceholderShape();
                notes.applyState(context);
                notes.setSlideId(id);
                page = notes;
                break;
            case 3:
                PlaceholderGroup group = new PlaceholderGroup();
                group.applyState(context);
                page = group;
                break;
            default:
                page = new HandoutDocument();
        }
        context.addPage(page);
        return page;
    }

    /** 幻灯片（which 0）或备注页（1）的参考线，文件中的位置为 1/8 磅。 */
    public static void setGuides(DocumentContext context, int which, StyleIndexMap horizontal, StyleIndexMap vertical) {
        context.setGuides(which == 0, points(horizontal), points(vertical));
    }

    private static float[] points(StyleIndexMap positions) {
        float[] p = new float[positions == null ? 0 : positions.size()];
        for (int i = 0; i < p.length; i++) {
            p[i] = positions.get(i) / 8f;
        }
        return positions == null ? null : p;
    }

    /**
     * 放映从第 start 张到第 end 张（文件中从 1 起编号，限于 count 张之内）。
     */
    public static void setSlideRange(DocumentContext context, int count, int start, int end) {
        int first = context.getFirstSlideNumber();
        int s = Math.max(1, Math.min(start, count)), e = Math.max(s, Math.min(end, count));
        context.setShowRange(s + first - 1, e + first - 1);
    }
}
