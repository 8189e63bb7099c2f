package app.shapes;

/**
 * 一个图形（或一组图形）的数据：其中的图形对象。
 */
public class ShapeData {
    private final emo.interfaces.graphics.ISolidObject[] objects;

    public ShapeData(emo.interfaces.graphics.ISolidObject... objects) {
        this.objects = objects;
    }

    public emo.interfaces.graphics.ISolidObject[] getObjects() {
        return objects;
    }
}
