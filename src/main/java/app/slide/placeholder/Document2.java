package app.slide.placeholder;

import app.slide.model.DateFormats;

import java.util.Date;

/**
 * 页面的页眉和页脚设置：日期（自动更新时按格式写出今天的日期，否则为固定文字）、编号、页脚、页眉。
 */
public abstract class Document2 implements app.slide.model.placeholder.PlaceholderData, app.model.handle.DocumentHandle {
    protected boolean dateEnabled, autoUpdate = true, numberShown, footerShown, headerShown, customText;

    protected int formatIndex, languageIndex;

    protected String fixedText = "", footerText = "", headerText = "";

    public boolean isDateEnabled() {
        return dateEnabled;
    }

    public boolean isAutoUpdate() {
        return autoUpdate;
    }

    public boolean isNumberShown() {
        return numberShown;
    }

    public boolean isFooterShown() {
        return footerShown;
    }

    public boolean isHeaderShown() {
        return headerShown;
    }

    public int getFormatIndex() {
        return formatIndex;
    }

    public int getLanguageIndex() {
        return languageIndex;
    }

    /**
     * 页面有自己的日期和页脚文字（否则用演示文稿的缺省文字）。
     */
    public boolean hasCustomText() {
        return customText;
    }

    public String getFixedText() {
        return fixedText;
    }

    public String getFooterText() {
        return footerText;
    }

    public String getHeaderText() {
        return headerText;
    }

    /**
     * 日期占位符中的文字。
     */
    public String getDateText() {
        return autoUpdate ? DateFormats.format(languageIndex, formatIndex, new Date()) : fixedText;
    }

    /**
     * 设置页眉页脚：日期是否显示、自动更新、格式和语言、固定文字（null 为不变），编号、页脚（及文字）、页眉（及文字，null 为不变）。
     */
    public void setHeaderFooter(boolean date, boolean auto, int format, int language, String fixed, boolean number,
        boolean footer, String footerText, boolean header, String headerText) {
        dateEnabled = date;
        autoUpdate = auto;
        formatIndex = format;
        languageIndex = language;
        if (fixed != null) {
            fixedText = fixed;
        }
        numberShown = number;
        footerShown = footer;
        this.footerText = footerText;
        headerShown = header;
        if (headerText != null) {
            this.headerText = headerText;
        }
        customText = true;
    }

    public void setShowDate(boolean on) {
        dateEnabled = on;
    }

    public void setDateAuto(boolean on) {
        autoUpdate = on;
    }

    public void setShowSlideNumber(boolean on) {
        numberShown = on;
    }

    public void setShowFooter(boolean on) {
        footerShown = on;
    }

    public void setShowHeader(boolean on) {
        headerShown = on;
    }

    /** 配色方案对话框列出的标准配色方案（演示文稿的），null 为各预设方案。 */
    private app.editor.style.ColorScheme[] standardSchemes;

    /** 页面的配色方案。 */
    public abstract app.editor.style.ColorScheme getColorScheme();

    public app.editor.style.ColorScheme[] getColorSchemes() {
        return listColorSchemes(false);
    }

    /**
     * 标准配色方案（copy 为 true 时为数组的副本）；没有设过时为各预设方案。
     */
    public app.editor.style.ColorScheme[] listColorSchemes(boolean copy) {
        if (standardSchemes == null) {
            standardSchemes = new app.editor.style.ColorScheme[app.editor.style.ColorScheme.getPresetCount()];
            for (int i = 0; i < standardSchemes.length; i++) {
                standardSchemes[i] = app.editor.style.ColorScheme.getPreset(i);
            }
        }
        return copy ? standardSchemes.clone() : standardSchemes;
    }

    public void setStandardSchemes(app.editor.style.ColorScheme[] schemes) {
        standardSchemes = schemes;
    }

    /** 在标准配色方案的末尾加上 scheme。 */
    public void addColorScheme(app.editor.style.ColorScheme scheme) {
        app.editor.style.ColorScheme[] old = listColorSchemes(false);
        standardSchemes = java.util.Arrays.copyOf(old, old.length + 1);
        standardSchemes[old.length] = scheme;
    }

    /*
     * 背景对话框（app.slideshow.dialog.FontDialogController）以字体的名字读页面的背景：字号为填充的编号，字形为填充；
     * 上级为页面所随的母版或版式，版式（标题版式、其他版式）随它的母版。
     */
    public abstract Object getBackground();

    public abstract PageDocument getMaster();

    public abstract int getPageType();

    public abstract app.slideshow.document.DocumentContext getDocumentContext();

    /** 背景填充在演示文稿属性库中的编号（不是纯色时为 -1）；没有自己的背景（随上级）时为 Integer.MAX_VALUE。 */
    public int getFontSize() {
        Object fill = getBackground();
        app.slideshow.document.DocumentContext doc = getDocumentContext();
        return fill == null ? Integer.MAX_VALUE : fill instanceof java.awt.Color && doc != null
            ? emo.commonkit.ColorUtil2.fillId(doc.getAttributes(), app.dialog.texture.TexturePanel.LIB, (java.awt.Color) fill) : -1;
    }

    /** 自己的背景填充，null 为随上级。 */
    public Object getFontStyle() {
        return getBackground();
    }

    public boolean hasParent() {
        return getMaster() != null;
    }

    public PageDocument getParent() {
        return getMaster();
    }

    /** 页面没有上级（幻灯片母版）：没有可忽略的母版背景图形。 */
    public boolean isLocked() {
        return getMaster() == null;
    }

    public boolean isEditable() {
        return !isLocked();
    }

    /** 标题版式。 */
    public boolean isTitleStyle() {
        return getPageType() == 1;
    }

    /** 其他（正文）版式。 */
    public boolean isBodyStyle() {
        return getPageType() == 6;
    }

    /** 模板页面：母版或版式（不是幻灯片、备注页）。 */
    public boolean isTemplate() {
        return getPageType() != 4 && getPageType() != 5;
    }

    /** 母版（幻灯片、讲义、备注母版）。 */
    public boolean isMaster() {
        return getPageType() == 0 || getPageType() == 2 || getPageType() == 3;
    }

    /** 用这一页作母版或版式的幻灯片（direct 为 false 时连同经由它的版式的），没有时为 null。 */
    public Document2[] getLinkedSlides(boolean direct) {
        java.util.List<Document2> l = new java.util.ArrayList<Document2>();
        for (Document2 s : getDocumentContext() == null ? new Document2[0] : getDocumentContext().getSlides()) {
            for (Document2 m = s.getMaster(); m != null; m = direct ? null : m.getMaster()) {
                if (m == this) {
                    l.add(s);
                    break;
                }
            }
        }
        return l.isEmpty() ? null : l.toArray(new Document2[0]);
    }

    /** 页面上有图形。 */
    public boolean hasContent() {
        return this instanceof PageDocument && ((PageDocument) this).getShapeCount() > 0;
    }
}
