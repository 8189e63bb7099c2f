/*
 * Absolute-layout panel for dialogs with an optional titled border drawn in the shared UI font.
 * The constructors taking a title also set both size and preferred size, which is what added reads
 * through getWidth and getHeight; the other constructors leave the size to the caller. scrollUnit
 * is package state for when a scroll pane is built around the panel, and clearReference hands the
 * panel to EBeanUtilities to remove its controls.
 */
package emo.ebeans;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.LayoutManager;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import emo.commonkit.font.FontUtility;

/**
 * Panel in a dialog: controls placed by coordinates (null layout), with an optional titled border.
 */
public class EPanel extends JPanel {
    /** Metrics of the control font, for subclasses measuring text. */
    protected FontMetrics fontMetrics = FontUtility.getFontMetrics(UIConstants.FONT);

    /** Pixels per scroll step when in a scroll pane; 0 for the default. */
    int scrollUnit;

    public EPanel() {
        // A null layout means children keep the bounds EBeanUtilities.added gives them.
        super(null);
    }

    /**
     * Panel scrolling scrollUnit pixels a step when put in a scroll pane (EBeanUtilities.getPane).
     */
    public EPanel(int scrollUnit) {
        this();
        this.scrollUnit = scrollUnit;
    }

    public EPanel(LayoutManager layout) {
        super(layout);
    }

    /**
     * Panel with a title, width by height.
     */
    public EPanel(String title, int width, int height) {
        this(title, width, height, null);
    }

    public EPanel(String title, int width, int height, LayoutManager layout) {
        super(layout);
        // Both are set: the preferred size for layouts that ask for it, and the actual size for
        // added, which reads getWidth and getHeight.
        setPreferredSize(new Dimension(width, height));
        setSize(width, height);
        setText(title);
        // Controls (such as check boxes) may sit on the title; the panel doesn't cover them
        setOpaque(false);
    }

    /**
     * Sets the title; null or an empty string shows no border.
     */
    public void setText(String title) {
        setBorder(title == null || title.isEmpty() ? null
            : BorderFactory.createTitledBorder(null, title.trim(), 0, 0, UIConstants.FONT));
    }

    /**
     * Puts this panel at (x, y) in the container at its current size.
     */
    public void added(java.awt.Container parent, int x, int y) {
        // Reads the current size, as set by the title constructors or a setSize call.
        EBeanUtilities.added(this, parent, x, y, getWidth(), getHeight());
    }

    /**
     * Called when the panel is no longer used: removes all its controls. Overrides call this first, then release their own references.
     */
    public void clearReference() {
        EBeanUtilities.clearComponent(this);
    }
}
