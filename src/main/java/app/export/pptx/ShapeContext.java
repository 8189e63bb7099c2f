package app.export.pptx;

import app.shape.style.DocSettings;
import app.slide.placeholder.SlideDocument;

import emo.doors.ChartDocument;
import emo.interfaces.graphics.ISolidObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 读入时一页上的图形：按文件中的图形编号（cNvPr id）登记，动画的时间设置据此找到图形。读大纲中折叠的幻灯片时暂停登记。
 */
public class ShapeContext {
    private final Map<Integer, ISolidObject> shapeIds = new HashMap<Integer, ISolidObject>();

    private final int rootId;

    private SlideDocument page;

    private boolean suspended;

    /** 有自己的样式的文字种类（9 其他文字）。 */
    private int styleMarks;

    /**
     * 文档 doc（文字状态 settings）的图形；rootKind 为图形树的种类（29）。
     */
    public ShapeContext(DocSettings settings, ChartDocument doc, int rootKind) {
        rootId = rootKind;
    }

    public void beginSlide(SlideDocument page) {
        this.page = page;
        shapeIds.clear();
    }

    /** 文件中编号为 id 的图形。 */
    public void putShape(int id, ISolidObject shape) {
        if (!suspended) {
            shapeIds.put(id, shape);
        }
    }

    /** 没有文字的图形也登记（按它在页面上的序号）。 */
    public void registerShape(ISolidObject shape) {
        if (!suspended && !shapeIds.containsValue(shape)) {
            shapeIds.put(-1 - shapeIds.size(), shape);
        }
    }

    /** 页面上已没有待登记的图形（背景不是图形时）。 */
    public void flush() {
        shapeIds.values().removeIf(shape -> page != null && !page.containsShape(shape));
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    public Map<Integer, ISolidObject> getShapeIds() {
        return shapeIds;
    }

    public void markStyle(int kind) {
        styleMarks |= 1 << kind;
    }

    public int getRootId() {
        return rootId;
    }
}
