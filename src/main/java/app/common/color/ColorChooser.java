/*
 * Thin wrapper that opens the standard Swing color dialog over parent and returns the color
 * chosen.
 */
package app.common.color;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JColorChooser;

/**
 * Dialog for choosing a color.
 */
public final class ColorChooser {
    private ColorChooser() {
    }

    /**
     * Lets the user choose a color, starting from initial, in a dialog titled title; null on cancel. kind is the palette kind; all kinds use the standard Swing chooser.
     */
    public static Color showDialog(int kind, Component parent, String title, Color initial) {
        // JColorChooser blocks until the dialog closes and returns null when it is cancelled.
        return JColorChooser.showDialog(parent, title, initial);
    }
}
