/*
 * Abstract painter whose subclasses draw with g at x over the given height.
 */
package emo.system.paint;

import java.awt.Graphics;

/**
 * Base of background painters: subclasses paint the background of height height at x.
 */
public abstract class ArrowPainterBase {
    public abstract void paint(Graphics g, int x, int height);
}
