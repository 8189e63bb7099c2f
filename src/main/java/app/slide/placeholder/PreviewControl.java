package app.slide.placeholder;

import app.textbox.content.TextBoxContent;

import emo.interfaces.graphics.ISolidObject;

/**
 * 一张幻灯片的备注页（页面类型 5）：幻灯片图像（11）和备注正文（12）占位符，以及随备注母版的页眉页脚占位符。
 */
public abstract class PreviewControl extends EditorModel implements office.show.model.pages.NotesSlide {
    /** 页眉页脚占位符（日期、编号、页脚、页眉）对应的附加图形类型。 */
    private static final int[][] DECORATIONS = {{6, 30}, {7, 31}, {8, 32}, {9, 33}};

    protected PreviewControl() {
        pageType = 5;
    }

    @Override
    public void setSlideId(int id) {
        slideId = id;
        this.id = id;
    }

    /** 备注页所属的幻灯片。 */
    public abstract Slide getData();

    public Slide getSlide() {
        return getData();
    }

    public abstract PlaceholderGroup getOwner();

    public abstract boolean hasPendingChanges();

    public abstract ISolidObject addDecoration(int type);

    public abstract void resizePlaceholders(float w, float h);

    /**
     * 使备注正文图形 solid 显示幻灯片的备注文字。
     */
    protected void attachTextShape(ISolidObject solid) {
        ((TextBoxContent) solid.getDataByPointer()).setSolidObject(solid);
    }

    /**
     * 使图形大小随备注母版。
     */
    @Override
    public void refreshChildren() {
        resizePlaceholders(0, 0);
    }

    public boolean isSlideImageShown() {
        return hasShape(11);
    }

    public boolean isBodyShown() {
        return hasShape(12);
    }

    /**
     * 显示或去掉页眉页脚占位符 type（6 日期，7 编号，8 页脚，9 页眉）。
     */
    public void showPlaceholder(int type, boolean shown) {
        for (int[] d : DECORATIONS) {
            ISolidObject shape = getShape(type);
            if (d[0] == type && shown && shape == null) {
                addDecoration(d[1]);
            } else if (d[0] == type && !shown) {
                if (shape != null) {
                    removeShape(shape);
                }
                set(type == 6 ? ITALIC : type == 7 ? OUTLINED : type == 8 ? STRIKE : SHADOWED, false);
            }
        }
    }
}
