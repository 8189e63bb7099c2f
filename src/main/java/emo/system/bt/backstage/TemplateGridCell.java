/*
 * A label that pairs one GridItem with its preview icon, with the name centred under the icon.
 * getPreview and setPreview only wrap the label's icon accessors, so a background loader can swap
 * the image in later.
 */
package emo.system.bt.backstage;

import emo.ebeans.UIConstants;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * A cell of the template grid: text is the template name, icon its preview (loaded in the background by
 * FileOpener.startBackgroundTask or PreviewLoaderTask).
 */
public class TemplateGridCell extends JLabel
{
    /** Preview sizes: a portrait page for text, a landscape page for presentations, others as text. */
    public static final int textWidth = UIConstants.DPIAdjust(120), textHeight = UIConstants.DPIAdjust(160),
        slideWidth = UIConstants.DPIAdjust(160), slideHeight = UIConstants.DPIAdjust(90),
        defaultWidth = textWidth, defaultHeight = textHeight;

    /** Cell size. */
    public static final int WIDTH = UIConstants.DPIAdjust(180), HEIGHT = UIConstants.DPIAdjust(200);

    /** Template of this cell. */
    public final GridItem item;

    /**
     * item must not be null, since its name becomes the label text right away.
     */
    public TemplateGridCell(GridItem item, Color foreground)
    {
        super(item.getName(), SwingConstants.CENTER);
        this.item = item;
        setForeground(foreground);
        setVerticalTextPosition(SwingConstants.BOTTOM);
        setHorizontalTextPosition(SwingConstants.CENTER);
        // A fixed 4-pixel empty border, unlike the sizes above, which are DPI-adjusted.
        setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
    }

    public Icon getPreview()
    {
        return getIcon();
    }

    public void setPreview(Icon preview)
    {
        setIcon(preview);
    }
}
