package app.model.show;

/**
 * 演示文稿中的一个自定义放映（记录表 81 中的一项）。
 */
public class SlideShow extends CustomShow implements Cloneable {
    @Override
    public Object clone() {
        SlideShow show = new SlideShow();
        show.name = name;
        show.slideIds = slideIds.clone();
        return show;
    }

    /** 依次放映的幻灯片编号（复制 ids 中的各项）。 */
    public void setSlideIds(java.util.Vector<?> ids) {
        setSlideIds(ids.stream().mapToInt(id -> ((Number) id).intValue()).toArray());
    }

    public int getSlideCount() {
        return slideIds.length;
    }

    /**
     * 从放映中去掉编号为 id 的幻灯片（各处都去掉）。
     */
    public void removeSlideId(int id) {
        slideIds = java.util.Arrays.stream(slideIds).filter(x -> x != id).toArray();
    }
}
