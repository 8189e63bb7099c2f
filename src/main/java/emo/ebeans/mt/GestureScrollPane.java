package emo.ebeans.mt;

import java.awt.Component;

import javax.swing.JScrollPane;

/**
 * 支持触控手势的滚动窗格，子类用 GestureScrollBar 作滚动条。
 */
public class GestureScrollPane extends JScrollPane {
    public GestureScrollPane(Component view) {
        super(view);
    }

    public GestureScrollPane(Component view, int vsbPolicy, int hsbPolicy) {
        super(view, vsbPolicy, hsbPolicy);
    }
}
