package emo.system.bt.backstage;

import emo.ebeans.UIConstants;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * 模板网格中的一格：文字为模板名，图标为它的预览（由 FileOpener.startBackgroundTask 或 PreviewLoaderTask 在后台装入）。
 */
public class TemplateGridCell extends JLabel
{
    /** 预览的大小：文字类为竖的一页，演示为横的一页，其他同文字类。 */
    public static final int textWidth = UIConstants.DPIAdjust(120), textHeight = UIConstants.DPIAdjust(160),
        slideWidth = UIConstants.DPIAdjust(160), slideHeight = UIConstants.DPIAdjust(90),
        defaultWidth = textWidth, defaultHeight = textHeight;

    /** 格的大小。 */
    public static final int WIDTH = UIConstants.DPIAdjust(180), HEIGHT = UIConstants.DPIAdjust(200);

    /** 这一格的模板。 */
    public final GridItem item;

    public TemplateGridCell(GridItem item, Color foreground)
    {
        super(item.getName(), SwingConstants.CENTER);
        this.item = item;
        setForeground(foreground);
        setVerticalTextPosition(SwingConstants.BOTTOM);
        setHorizontalTextPosition(SwingConstants.CENTER);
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
