package emo.system.paint;

import java.awt.Graphics;

/**
 * 背景画笔的基类：子类在 x 处画出高为 height 的背景。
 */
public abstract class ArrowPainterBase {
    public abstract void paint(Graphics g, int x, int height);
}
