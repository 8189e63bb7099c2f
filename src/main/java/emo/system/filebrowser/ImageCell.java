/*
 * Paints one file-browser cell by hand: a white background, the icon centred above a name line
 * LABEL_HEIGHT high, and the ImageInfo name centred in that line. A name wider than the cell less
 * two insets is shortened and ends in "...". The colour constants here are also used by other
 * pages, and the tooltip is the image's path.
 */
package emo.system.filebrowser;

import emo.ebeans.ELabel;
import emo.ebeans.UIConstants;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Common style of file cells.
 * As a component: one image of the file browser page, its thumbnail above its name.
 */
public final class ImageCell extends ELabel {
    /** Color of file names. */
    static final Color textColor = new Color(34, 34, 34);

    /** Color of file names in the backstage file list, as textColor. */
    public static final Color TEXT_COLOR = textColor;

    /** Margin around the thumbnail, and height of the name line under it. */
    static final int INSET = UIConstants.DPIAdjust(4), LABEL_HEIGHT = UIConstants.DPIAdjust(20);

    /** The image shown; the loaders fill the icon from it. */
    final ImageInfo info;

    /** Name colour: -1 for the default, else an index into Theme.textColors. */
    private final int colorIndex;

    ImageCell(ImageInfo info, int colorIndex) {
        this.info = info;
        this.colorIndex = colorIndex;
        setToolTipText(info.getPath());
    }

    @Override
    protected void paintComponent(Graphics g) {
        g.setColor(Theme.background);
        g.fillRect(0, 0, getWidth(), getHeight());
        Icon icon = getIcon();
        if (icon != null) {
            // The icon is centred horizontally, and vertically within the height left after the
            // top INSET and the name line. For example, a cell 120 high with INSET 4, LABEL_HEIGHT
            // 20 and an icon 90 high gives y = 4 + (120 - 4 - 20 - 90) / 2 = 7.
            icon.paintIcon(this, g, (getWidth() - icon.getIconWidth()) / 2,
                INSET + (getHeight() - INSET - LABEL_HEIGHT - icon.getIconHeight()) / 2);
        }
        // colorIndex must be -1 or 0 to 2, which are the indexes of Theme.textColors; any other
        // value throws here.
        g.setColor(colorIndex == -1 ? textColor : Theme.textColors[colorIndex]);
        g.setFont(getFont());
        FontMetrics fm = g.getFontMetrics();
        String name = info.getName();
        // A name too wide for the cell is cut and ends in "...".
        while (name.length() > 1 && fm.stringWidth(name + "...") > getWidth() - 2 * INSET) {
            // One character is dropped per pass, but a single character is always kept even if it
            // still does not fit.
            name = name.substring(0, name.length() - 1);
        }
        // Comparing with the full name adds "..." only when something was actually cut.
        if (!name.equals(info.getName())) {
            name += "...";
        }
        // Math.max stops a name wider than the cell from starting left of INSET. The baseline
        // centres the text vertically in the bottom LABEL_HEIGHT pixels.
        g.drawString(name, Math.max(INSET, (getWidth() - fm.stringWidth(name)) / 2),
            getHeight() - (LABEL_HEIGHT - fm.getAscent()) / 2 - fm.getDescent());
    }
}
