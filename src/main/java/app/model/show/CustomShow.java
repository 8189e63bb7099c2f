/*
 * Plain holder; slideIds starts empty rather than null, and setSlideIds and getSlideIds pass the
 * array itself without copying.
 */
package app.model.show;

/**
 * A custom show: name and the numbers of the slides shown in turn.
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
