package app.slide.placeholder;

import app.editor.style.ColorScheme;

import emo.interfaces.graphics.ISolidObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个页面：编号、类型（0 幻灯片母版，1 标题版式，6 其他版式，2 讲义母版，3 备注母版，4 幻灯片，5 备注页）、图形、
 * 所依的母版、切换效果、背景和配色方案。
 */
public class PageDocument extends Document2 {
    protected int id, pageType;

    protected List<ISolidObject> shapes = new ArrayList<ISolidObject>();

    protected PageDocument master;

    /** 切换速度 0 慢，1 中，2 快；效果 0 无；声音 0 无，1 停止前一声音；换页时间（毫秒），-1 为不自动换页。 */
    protected int transitionSpeed = 2, transitionEffect, transitionSound, advanceTime = -1;

    protected boolean advanceOnClick = true, soundLoop;

    protected Object background;

    protected ColorScheme colorScheme;

    private app.slideshow.document.DocumentContext documentContext;

    public int getId() {
        return id;
    }

    public int getPageType() {
        return pageType;
    }

    public PageDocument getMaster() {
        return master;
    }

    public void addShape(ISolidObject shape) {
        shapes.add(shape);
    }

    public void removeShape(ISolidObject shape) {
        shapes.remove(shape);
    }

    public int getShapeCount() {
        return shapes.size();
    }

    public ISolidObject getShapeAt(int index) {
        return shapes.get(index);
    }

    /**
     * 占位符类型为 type 的图形，没有时为 null。
     */
    public ISolidObject getShape(int type) {
        for (ISolidObject shape : shapes) {
            if (shape.getPlaceHolderType() == type) {
                return shape;
            }
        }
        return null;
    }

    public boolean hasShape(int type) {
        return getShape(type) != null;
    }

    public int getTransitionSpeed() {
        return transitionSpeed;
    }

    public int getTransitionEffect() {
        return transitionEffect;
    }

    public int getTransitionSound() {
        return transitionSound;
    }

    public boolean isAdvanceOnClick() {
        return advanceOnClick;
    }

    public boolean hasAdvanceTime() {
        return advanceTime >= 0;
    }

    public int getAdvanceTime() {
        return advanceTime;
    }

    public boolean isSoundLoop() {
        return soundLoop;
    }

    public void setTransitionEffect(int effect) {
        transitionEffect = effect;
    }

    public void setTransitionSpeed(int speed) {
        transitionSpeed = speed;
    }

    public void setSoundIndex(int sound) {
        transitionSound = sound;
    }

    public void setSoundLoop(boolean loop) {
        soundLoop = loop;
    }

    public void setAdvanceOnClick(boolean onClick) {
        advanceOnClick = onClick;
    }

    public void setAdvanceTime(int time) {
        advanceTime = time;
    }

    /**
     * 背景（java.awt.Color 为纯色），null 为随母版。
     */
    public Object getBackground() {
        return background;
    }

    public void setBackground(Object background) {
        this.background = background;
    }

    /**
     * 页面自己的配色方案，null 为随母版。
     */
    public ColorScheme getColorScheme() {
        return colorScheme;
    }

    public void setColorScheme(ColorScheme scheme) {
        colorScheme = scheme;
    }

    /** 页面的类型（同 getPageType）。 */
    public int getKind() {
        return pageType;
    }

    /** 版式对话框按页面的类型选择占位符。 */
    public int getLayoutType() {
        return pageType;
    }

    public ISolidObject getPlaceholder(int type) {
        return getShape(type);
    }

    /** 类型为 type 的占位符（它的格式为本页上同类占位符的来源）。 */
    public ISolidObject getPlaceholderSource(int type) {
        return getShape(type);
    }

    public boolean hasPlaceholder(int type) {
        return hasShape(type);
    }

    /** 放映时经过 getAdvanceTime 自动换片（否则不自动换片）。 */
    public void setAdvanceAfterTime(boolean on) {
        advanceTime = on ? Math.max(advanceTime, 0) : -1;
    }

    /** 切换声音：0 无，1 停止前一声音。 */
    public void setSoundMode(int mode) {
        transitionSound = mode;
    }

    public boolean containsShape(ISolidObject shape) {
        return shapes.contains(shape);
    }

    /** 页面所属的演示文稿。 */
    public app.slideshow.document.DocumentContext getDocumentContext() {
        return documentContext;
    }

    public void setDocumentContext(app.slideshow.document.DocumentContext context) {
        documentContext = context;
    }
}
