package app.model.show;

/**
 * 自定义放映：名称和依次放映的幻灯片编号。
 */
public class CustomShow {
    protected String name;

    protected int[] slideIds = new int[0];

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int[] getSlideIds() {
        return slideIds;
    }

    public void setSlideIds(int[] ids) {
        slideIds = ids;
    }
}
