/*
 * Scroll pane whose constructors simply pass the view and scroll bar policies on to JScrollPane.
 */
package emo.ebeans.mt;

import java.awt.Component;

import javax.swing.JScrollPane;

/**
 * Scroll pane supporting touch gestures; subclasses use GestureScrollBar as scroll bars.
 */
public class GestureScrollPane extends JScrollPane {
    public GestureScrollPane(Component view) {
        super(view);
    }

    public GestureScrollPane(Component view, int vsbPolicy, int hsbPolicy) {
        super(view, vsbPolicy, hsbPolicy);
    }
}
