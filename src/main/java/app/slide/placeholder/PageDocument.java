/*
 * Base page model: an ordered shape list searched by placeholder type, a link to the page it
 * follows, and per-page transition, background and color scheme fields. getShape returns the first
 * shape of a type in insertion order, and the placeholder and has methods all route through it.
 * The master link forms a chain that SlideDocument.getSlideMaster walks to its top.
 */
package app.slide.placeholder;

import app.editor.style.ColorScheme;

import emo.interfaces.graphics.ISolidObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A page: id, type (0 slide master, 1 title layout, 6 other layout, 2 handout master, 3 notes master, 4 slide, 5 notes page), shapes,
 * its master, transition, background and color scheme.
 */
public class PageDocument extends Document2 {
    protected int id, pageType;

    /**
     * Insertion order matters: getShape and getPlaceholder return the earliest shape of a type.
     */
    protected List<ISolidObject> shapes = new ArrayList<ISolidObject>();

    /**
     * A slide holds its layout here, a layout its slide master, and a master null.
     */
    protected PageDocument master;

    /** Transition speed 0 slow, 1 medium, 2 fast; effect 0 none; sound 0 none, 1 stop previous sound; advance time (ms), -1 for no auto advance. */
    protected int transitionSpeed = 2, transitionEffect, transitionSound, advanceTime = -1;

    protected boolean advanceOnClick = true, soundLoop;

    protected Object background;

    protected ColorScheme colorScheme;

    /**
     * Separate from the context field Slide keeps; Slide overrides getDocumentContext to return
     * its own.
     */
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
        // Removes the first equal element only; a shape not in the list is ignored.
        shapes.remove(shape);
    }

    public int getShapeCount() {
        return shapes.size();
    }

    public ISolidObject getShapeAt(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0 to getShapeCount() - 1.
        return shapes.get(index);
    }

    /**
     * The shape with placeholder type type, or null.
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
        // An advanceTime of -1 means no automatic advance; 0 or more is a delay.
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
     * Background (java.awt.Color for solid), null to follow the master.
     */
    public Object getBackground() {
        return background;
    }

    public void setBackground(Object background) {
        this.background = background;
    }

    /**
     * The page's own color scheme, null to follow the master.
     */
    public ColorScheme getColorScheme() {
        return colorScheme;
    }

    public void setColorScheme(ColorScheme scheme) {
        colorScheme = scheme;
    }

    /** The page type (same as getPageType). */
    public int getKind() {
        return pageType;
    }

    /** The layout dialog picks placeholders by page type. */
    public int getLayoutType() {
        return pageType;
    }

    public ISolidObject getPlaceholder(int type) {
        return getShape(type);
    }

    /** The placeholder of type type (the source of the format of same-kind placeholders on this page). */
    public ISolidObject getPlaceholderSource(int type) {
        return getShape(type);
    }

    public boolean hasPlaceholder(int type) {
        return hasShape(type);
    }

    /** In a show, advance after getAdvanceTime (else no auto advance). */
    public void setAdvanceAfterTime(boolean on) {
        // Turning on keeps an existing delay and lifts -1 to 0, so 3000 stays 3000 and -1 becomes
        // 0; turning off always stores -1 and drops the old delay.
        advanceTime = on ? Math.max(advanceTime, 0) : -1;
    }

    /** Transition sound: 0 none, 1 stop previous sound. */
    public void setSoundMode(int mode) {
        transitionSound = mode;
    }

    public boolean containsShape(ISolidObject shape) {
        return shapes.contains(shape);
    }

    /** The presentation the page belongs to. */
    public app.slideshow.document.DocumentContext getDocumentContext() {
        return documentContext;
    }

    public void setDocumentContext(app.slideshow.document.DocumentContext context) {
        documentContext = context;
    }
}
