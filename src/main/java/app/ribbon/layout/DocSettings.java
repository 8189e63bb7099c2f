package app.ribbon.layout;

/**
 * 一段文字（文档，或它的一部分如批注的文字）的编辑设置和基本编辑：撤消记录的开关、修订的显示方式、
 * 插入和删除文字。文字文档（DocumentCore）和它的各部分的数据表都是这样的一段文字。
 */
public abstract class DocSettings {
    /** 是否强制使用兼容模式（按旧版本排版）。 */
    public boolean forcedCompatibility;

    private int viewMode;

    public abstract boolean isUndoEnabled();

    public abstract void setUndoEnabled(boolean enabled);

    public abstract void insertString(long offset, String text, app.attr.DocAttrs attrs);

    public abstract void remove(long offset, long length);

    /** 修订的显示方式。 */
    public abstract void setRevisionMode(Integer mode);

    /** 视图方式：0 页面视图。 */
    public void setViewMode(int mode) {
        viewMode = mode;
    }

    /** 文字的默认属性。 */
    private app.text.model.StyleAttrs defaults;

    public void setDefaultAttrs(app.text.model.StyleAttrs attrs, boolean apply) {
        defaults = attrs;
    }

    /** 修订的处理者。 */
    public abstract kernel.wp.doc.RevisionTracker getRevisionTracker();

    /** 锚点的索引（对象的位置）。 */
    public abstract engine.wp.objects.AnchorIndex getAnchorIndex();
}
