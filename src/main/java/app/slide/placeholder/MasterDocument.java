package app.slide.placeholder;

import java.util.ArrayList;
import java.util.List;

/**
 * 幻灯片母版（页面类型 0）或它的版式（标题版式 1，其他 6）。版式的 layoutType 是它在文件中的类型名（title、obj……）。
 */
public class MasterDocument extends SlideDocument {
    protected final List<Integer> layoutIds = new ArrayList<Integer>();

    private String themeName = "Office Theme", layoutType;

    public MasterDocument(int id, String name, MasterDocument master, String layoutType) {
        super(name);
        this.id = id;
        this.master = master;
        this.layoutType = layoutType;
        pageType = master == null ? 0 : "title".equals(layoutType) ? 1 : 6;
        if (master != null) {
            master.layoutIds.add(id);
        }
    }

    /**
     * 母版的各版式编号；版式为 null。
     */
    public int[] getLayoutIds() {
        return pageType != 0 ? null : layoutIds.stream().mapToInt(Integer::intValue).toArray();
    }

    public String getThemeName() {
        return themeName;
    }

    public void setThemeName(String name) {
        themeName = name;
    }

    public String getLayoutName() {
        return layoutType;
    }

    /**
     * 各版式的占位符位置取本母版中同类占位符的位置（标题版式的居中标题和副标题不变），然后不再需要更新。
     */
    public void refreshLayouts(app.slideshow.document.DocumentContext document) {
        for (int id : layoutIds) {
            MasterDocument layout = document.getLayoutById(id);
            for (int i = 0; i < layout.getShapeCount(); i++) {
                emo.interfaces.graphics.ISolidObject shape = layout.getShapeAt(i);
                int type = shape.getPlaceHolderType();
                emo.interfaces.graphics.ISolidObject source = type == 3 || type == 27 ? null : getShape(type);
                java.awt.geom.Rectangle2D r = source == null ? null : source.getRectBounds();
                if (r != null) {
                    shape.setBounds((float) r.getX(), (float) r.getY(), (float) r.getWidth(), (float) r.getHeight());
                }
            }
        }
        stale = false;
    }

    public void setLayoutName(String type) {
        layoutType = type;
    }
}
