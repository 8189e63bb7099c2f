/*
 * Holds a table's border and shading settings, and the dialog edits them in place; by default
 * there are all borders, black 0.5 pt lines and no shading.
 */
package app.widget.border;

import java.awt.Color;

/**
 * Borders and shading of a table: border (0 none, 1 box, 2 all), line color and width (pt), shading color (null for none).
 */
public class BorderAttributes {
    public int border = 2;

    public Color color = Color.BLACK, shading;

    public float width = 0.5f;
}
