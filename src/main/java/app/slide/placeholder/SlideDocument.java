/*
 * Common page class for slides, layouts, masters and the presentation. It keeps an ordered slide
 * list filled through the createSlide hook, a name, style and visibility flags, and an optional
 * array of color schemes. getSlideMaster follows the master links upward to find the governing
 * master.
 */
package app.slide.placeholder;

import app.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * A document made of slides: common base of slides, layouts and masters; the presentation (DocumentContext) is one too,
 * holding the slides in order.
 */
public class SlideDocument extends MasterBase {
    /**
     * Order is presentation order; getSlide indexes it directly.
     */
    protected final List<Slide> slides = new ArrayList<Slide>();

    private String name;

    protected boolean preserved, ownStyles, hidden, hideMasterShapes;

    /** Id of the linked slide (a notes page's slide), -1 if none. */
    protected int slideId = -1;

    private app.editor.style.ColorScheme[] colorSchemes;

    /** Index of the title style in record table 50; body level styles follow it. */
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
     * Adds a slide at the end.
     */
    public Slide addSlide(String title) {
        // createSlide is the hook for subclasses; the base builds a Slide with no presentation
        // context.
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
     * Applies a dialog's result (command code, subcommand sub, data data) to the presentation; returns the command's reply.
     */
    public Object apply(int code, int sub, Object data) {
        return null;
    }

    /**
     * The master is kept rather than updated with layouts.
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
     * The master has its own text styles (not the default master's).
     */
    public boolean hasOwnStyles() {
        return ownStyles;
    }

    /**
     * The slide master this page follows (a master is its own).
     */
    public MasterDocument getSlideMaster() {
        PageDocument page = this;
        // Example: a slide climbs to its layout, then to the master, whose master is null; a slide
        // without a layout stops at itself and yields null, since it is not a MasterDocument.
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

    /** Index of the title style in record table 50 (body levels follow it). */
    public void setStyleBase(int index) {
        titleStyleIndex = index;
        // Setting a base also marks the styles as the page's own.
        ownStyles = true;
    }

    /** The master's color schemes (its own first, then extra ones of layouts and slides). */
    public app.editor.style.ColorScheme[] getColorSchemes(boolean copy) {
        // Without a stored array, each call builds a new one-element array holding the page's own
        // scheme; copy returns a clone the caller can change without touching the stored array.
        app.editor.style.ColorScheme[] schemes = colorSchemes != null ? colorSchemes : new app.editor.style.ColorScheme[] {getColorScheme()};
        return copy ? schemes.clone() : schemes;
    }

    public void setColorSchemes(app.editor.style.ColorScheme[] schemes) {
        colorSchemes = schemes;
    }

    /** Ignore the master's background shapes (the background dialog reads it under the default font's name). */
    public boolean isDefaultFont() {
        return hideMasterShapes;
    }
}
