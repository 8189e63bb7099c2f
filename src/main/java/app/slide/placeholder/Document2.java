/*
 * Base of slide pages. It holds header and footer settings and answers master, layout and
 * background questions from a few abstract methods. Header and footer values sit in protected
 * fields, changed by setHeaderFooter or the single setters; getDateText builds the date text from
 * them. Page kind checks derive from getPageType, parent checks from getMaster, and the background
 * dialog's font-name queries map onto getBackground. The standard color scheme list is built
 * lazily from the presets and can be replaced or extended.
 */
package app.slide.placeholder;

import app.slide.model.DateFormats;

import java.util.Date;

/**
 * A page's header and footer settings: date (today's date in a format when auto-updated, else fixed text), number, footer, header.
 */
public abstract class Document2 implements app.slide.model.placeholder.PlaceholderData, app.model.handle.DocumentHandle {
    /**
     * The date auto-updates by default; every other flag starts false.
     */
    protected boolean dateEnabled, autoUpdate = true, numberShown, footerShown, headerShown, customText;

    protected int formatIndex, languageIndex;

    /**
     * Texts start empty rather than null.
     */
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
     * The page has its own date and footer text (else the presentation's defaults are used).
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
     * Text in the date placeholder.
     */
    public String getDateText() {
        // With auto-update, the text is the current date and time in the chosen format; otherwise
        // it is the stored text. Language 1 with format 9 gives a time such as 14:05.
        return autoUpdate ? DateFormats.format(languageIndex, formatIndex, new Date()) : fixedText;
    }

    /**
     * Sets headers and footers: whether the date shows, auto-update, format and language, fixed text (null for unchanged), number, footer (and text), header (and text, null for unchanged).
     */
    public void setHeaderFooter(boolean date, boolean auto, int format, int language, String fixed, boolean number,
        boolean footer, String footerText, boolean header, String headerText) {
        dateEnabled = date;
        autoUpdate = auto;
        formatIndex = format;
        languageIndex = language;
        // A null fixed text keeps the old one, but the footer text below is replaced even by null.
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
        // Any call marks the page as having its own texts; the single setters below leave that
        // flag unchanged.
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

    /** Standard color schemes (the presentation's) listed by the color scheme dialog; null for the presets. */
    private app.editor.style.ColorScheme[] standardSchemes;

    /** The page's color scheme. */
    public abstract app.editor.style.ColorScheme getColorScheme();

    public app.editor.style.ColorScheme[] getColorSchemes() {
        return listColorSchemes(false);
    }

    /**
     * Standard color schemes (a copy of the array if copy is true); the presets if never set.
     */
    public app.editor.style.ColorScheme[] listColorSchemes(boolean copy) {
        // Filled with the presets on first use, and again after setStandardSchemes(null).
        if (standardSchemes == null) {
            standardSchemes = new app.editor.style.ColorScheme[app.editor.style.ColorScheme.getPresetCount()];
            for (int i = 0; i < standardSchemes.length; i++) {
                standardSchemes[i] = app.editor.style.ColorScheme.getPreset(i);
            }
        }
        // Without copy, the shared array is returned, so changes to its slots affect this page.
        return copy ? standardSchemes.clone() : standardSchemes;
    }

    public void setStandardSchemes(app.editor.style.ColorScheme[] schemes) {
        standardSchemes = schemes;
    }

    /** Adds scheme at the end of the standard color schemes. */
    public void addColorScheme(app.editor.style.ColorScheme scheme) {
        app.editor.style.ColorScheme[] old = listColorSchemes(false);
        // Grows by one: 12 presets become 13 entries, with the new scheme last. If the list was
        // never set, the presets are filled in before the scheme is appended.
        standardSchemes = java.util.Arrays.copyOf(old, old.length + 1);
        standardSchemes[old.length] = scheme;
    }

    /*
     * The background dialog (app.slideshow.dialog.FontDialogController) reads a page's background under font names: the size is the fill's number, the style the fill;
     * the parent is the master or layout the page follows; layouts (title layout, other layouts) follow their master.
     */
    public abstract Object getBackground();

    public abstract PageDocument getMaster();

    public abstract int getPageType();

    public abstract app.slideshow.document.DocumentContext getDocumentContext();

    /** Number of the background fill in the presentation's attribute pool (-1 if not a solid color); Integer.MAX_VALUE when there is no own background (follows the parent). */
    public int getFontSize() {
        Object fill = getBackground();
        app.slideshow.document.DocumentContext doc = getDocumentContext();
        // No own fill gives Integer.MAX_VALUE. A Color with a document context gives its number
        // from the attribute pool. Any other fill, or a Color without a context, gives -1.
        return fill == null ? Integer.MAX_VALUE : fill instanceof java.awt.Color && doc != null
            ? emo.commonkit.ColorUtil2.fillId(doc.getAttributes(), app.dialog.texture.TexturePanel.LIB, (java.awt.Color) fill) : -1;
    }

    /** Own background fill, null to follow the parent. */
    public Object getFontStyle() {
        return getBackground();
    }

    public boolean hasParent() {
        return getMaster() != null;
    }

    public PageDocument getParent() {
        return getMaster();
    }

    /** The page has no parent (slide master): no master background shapes to ignore. */
    public boolean isLocked() {
        // Only a page without a master counts as locked, so isEditable is true for every page that
        // has one.
        return getMaster() == null;
    }

    public boolean isEditable() {
        return !isLocked();
    }

    /** Title layout. */
    public boolean isTitleStyle() {
        return getPageType() == 1;
    }

    /** Other (body) layout. */
    public boolean isBodyStyle() {
        return getPageType() == 6;
    }

    /** A template page: master or layout (not a slide or notes page). */
    public boolean isTemplate() {
        // Every type other than 4 and 5 counts as a template, including types that the other
        // checks do not name.
        return getPageType() != 4 && getPageType() != 5;
    }

    /** A master (slide, handout or notes master). */
    public boolean isMaster() {
        // Types 0, 2 and 3 are masters; types 1 and 6 are the layouts checked above.
        return getPageType() == 0 || getPageType() == 2 || getPageType() == 3;
    }

    /** Slides using this page as master or layout (with those via its layouts when direct is false), or null. */
    public Document2[] getLinkedSlides(boolean direct) {
        java.util.List<Document2> l = new java.util.ArrayList<Document2>();
        // A page with no document context has no slides to scan.
        for (Document2 s : getDocumentContext() == null ? new Document2[0] : getDocumentContext().getSlides()) {
            // With direct true, only the slide's own master is compared. Otherwise the loop climbs
            // master by master, so a master is found through a slide's layout.
            for (Document2 m = s.getMaster(); m != null; m = direct ? null : m.getMaster()) {
                if (m == this) {
                    l.add(s);
                    // Stops at the first match, so each slide is listed once.
                    break;
                }
            }
        }
        // No linked slides gives null, not an empty array.
        return l.isEmpty() ? null : l.toArray(new Document2[0]);
    }

    /** The page has shapes. */
    public boolean hasContent() {
        // Only a PageDocument can have shapes; any other subclass reports none.
        return this instanceof PageDocument && ((PageDocument) this).getShapeCount() > 0;
    }
}
