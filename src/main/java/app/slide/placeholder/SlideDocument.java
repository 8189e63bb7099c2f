package app.slide.placeholder;

import app.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 由幻灯片组成的文档：幻灯片、版式和母版的共同基类；演示文稿（DocumentContext）也是它，
 * 持有按顺序排列的幻灯片。
 */
public class SlideDocument extends MasterBase {
    protected final List<Slide> slides = new ArrayList<Slide>();

    private String name;

    protected boolean preserved, ownStyles, hidden, hideMasterShapes;

    /** 所关联的幻灯片的编号（备注页为它的幻灯片），-1 为没有。 */
    protected int slideId = -1;

    private app.editor.style.ColorScheme[] colorSchemes;

    /** 标题样式在记录表 50 中的序号，正文各级样式紧随其后。 */
    protected int titleStyleIndex = 19;

    protected String styleName = AppConfig.DEFAULT_MASTER;

    public SlideDocument(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * 在末尾添加一张幻灯片。
     */
    public Slide addSlide(String title) {
        Slide slide = createSlide(title);
        slides.add(slide);
        return slide;
    }

    protected Slide createSlide(String title) {
        return new Slide(title);
    }

    public int getSlideCount() {
        return slides.size();
    }

    public Slide getSlide(int index) {
        return slides.get(index);
    }

    /**
     * 把对话框的结果（命令号 code、子命令号 sub、数据 data）用到演示文稿上，返回命令的应答。
     */
    public Object apply(int code, int sub, Object data) {
        return null;
    }

    /**
     * 母版不随版式更新而保留。
     */
    public boolean isPreserved() {
        return preserved;
    }

    public int getTitleStyleIndex() {
        return titleStyleIndex;
    }

    public String getStyleName() {
        return styleName;
    }

    /**
     * 母版有自己的文字样式（不用缺省母版的）。
     */
    public boolean hasOwnStyles() {
        return ownStyles;
    }

    /**
     * 本页所依的幻灯片母版（母版自身为它自己）。
     */
    public MasterDocument getSlideMaster() {
        PageDocument page = this;
        while (page.getMaster() != null) {
            page = page.getMaster();
        }
        return page instanceof MasterDocument ? (MasterDocument) page : null;
    }

    public int getSlideId() {
        return slideId;
    }

    public void setSlideId(int id) {
        slideId = id;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean hideMasterShapes() {
        return hideMasterShapes;
    }

    public void setHideMasterShapes(boolean hide) {
        hideMasterShapes = hide;
    }

    public void setPreserved(boolean preserved) {
        this.preserved = preserved;
    }

    /** 标题样式在记录表 50 中的序号（正文各级紧随其后）。 */
    public void setStyleBase(int index) {
        titleStyleIndex = index;
        ownStyles = true;
    }

    /** 母版的各配色方案（自己的在前，版式和幻灯片另有的在后）。 */
    public app.editor.style.ColorScheme[] getColorSchemes(boolean copy) {
        app.editor.style.ColorScheme[] schemes = colorSchemes != null ? colorSchemes : new app.editor.style.ColorScheme[] {getColorScheme()};
        return copy ? schemes.clone() : schemes;
    }

    public void setColorSchemes(app.editor.style.ColorScheme[] schemes) {
        colorSchemes = schemes;
    }

    /** 忽略母版的背景图形（背景对话框以缺省字体之名读它）。 */
    public boolean isDefaultFont() {
        return hideMasterShapes;
    }
}
