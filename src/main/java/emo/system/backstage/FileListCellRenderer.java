/*
 * Draws each list row by copying a TemplateItem's fields into this one reusable label in
 * getListCellRendererComponent and then painting them itself in paint. The name is drawn after the
 * icon and shortened with "..." to fit a limit that depends on the list width, and a formatted
 * date is placed using the same width bands. paint reads the fields set just before it, so the two
 * calls must run in that order for each row.
 */
package emo.system.backstage;

import emo.commonkit.ColorUtil;
import emo.ebeans.EBeanUtilities;
import emo.ebeans.EBorder;
import emo.ebeans.ELabel;
import emo.ebeans.UIConstants;
import emo.system.filebrowser.ImageCell;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class FileListCellRenderer extends ELabel implements ListCellRenderer {

    private String name;

    private long size;

    private boolean folder;

    private String sizeStr;

    private Object objDate;

    private String dateStr;

    private Icon icon;

    private Color selectionColor;

    private Color borderColor;

    private String path;

    private SimpleDateFormat dateFormat;

    private EBorder br;

    private int x;

    private boolean isSelect = false;

    private int narrowWidth = UIConstants.DPIAdjust(152);

    private int wideWidth = UIConstants.DPIAdjust(272);

    private Color corTxt;

    private int width;

    private boolean mainPanel;
    
    private int h;

    /**
     * The date pattern follows the default locale: year-first 24-hour forms for Simplified Chinese
     * and Japanese, and otherwise month/day/two-digit year with a 12-hour clock.
     */
    public FileListCellRenderer(boolean mainPanel){
        this.mainPanel = mainPanel;
        Locale locale = Locale.getDefault();
        if (locale.equals(Locale.SIMPLIFIED_CHINESE)) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        }else if(locale.equals(Locale.JAPAN) || locale.equals(Locale.JAPANESE)){
            dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        }else{
            dateFormat = new SimpleDateFormat("MM/dd/yy hh:mm a");
        }
    }


    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus){
        // Row height and list width are captured here because paint lays out the whole row against
        // them.
        h = list.getFixedCellHeight();
        width = list.getWidth();
        isSelect = isSelected;
        name = "";
        corTxt = ImageCell.TEXT_COLOR;
        if(value instanceof TemplateItem){
            TemplateItem tmp = (TemplateItem)value;
            name = tmp.getUrl();
            objDate = tmp.getDate();
            icon = tmp.getIcon();
            folder = tmp.isFlag();
            path = tmp.getName();
            // Folder entries keep their name as path; others get a fixed label string prepended,
            // used alone for the root "/".
            path = folder ? path
                          : "/".equals(path) ? "云文档"
                          : "云文档"+ path;
            size = tmp.getSize();
            selectionColor = ColorUtil.rgb(249, 249, 249);
            borderColor = ColorUtil.rgb(225, 225, 225);
        }

        if(icon != null){
            // Text starts after the icon, which paint draws 10 units from the left, plus a gap: a
            // 24-pixel icon at unit scale gives x = 44.
            x = icon.getIconHeight() + UIConstants.DPIAdjust(20);
        }

        // Bytes are rounded up to whole kilobytes: 2048 gives "2 KB" and 1536 (1.5) also gives "2
        // KB"; a zero size shows blank for folders and "--" otherwise.
        if(size != 0L) {
            double kb = size / 1024d;
            if ((kb - (int)kb) == 0) {
                sizeStr = String.valueOf((int)kb).concat(" KB");
            } else {
                sizeStr = String.valueOf((int)kb + 1).concat(" KB");
            }
        }else if(folder){
            sizeStr = "";
        }else{
            sizeStr = "--";
        }

        // A Long is taken as epoch milliseconds; 0, another type or null give an empty date.
        if(objDate != null) {
            if(objDate instanceof Date) {
                dateStr = dateFormat.format(objDate);
            }
            else if (objDate instanceof Long && ((Long)objDate).longValue() != 0) {
                Date dateTmp = new Date(((Long)objDate).longValue());
                dateStr = dateFormat.format(dateTmp);
            }else{
                dateStr = "";
            }
        }else {
            dateStr = "";
        }

        if(br == null){
            br = new EBorder(252);
        }
        setBorder(br);
        return this;
    }

    @Override
    public void paint(Graphics g){
        super.paint(g);
        // Selected rows get a white fill and border over the whole row; selectionColor is only
        // non-null once a TemplateItem has been rendered.
        if(isSelect && selectionColor != null){
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, width - 1, h - 1);
            g.setColor(borderColor);
            g.drawRect(0, 0, width - 1, h - 1);
        }
        g.setFont(UIConstants.FONT);
        g.setColor(corTxt);
        FontMetrics fontMetrics = getFontMetrics(UIConstants.FONT);
        int fontH = fontMetrics.getHeight();
        if(icon != null){
            icon.paintIcon(this, g, UIConstants.DPIAdjust(10), (h - icon.getIconHeight()) / 2);
        }
        g.setColor(FileListTheme.TEXT_GRAY);
        Font nameFont = FileListTheme.FONT_NORMAL;
        g.setFont(nameFont);
        int iconOffset = (h - 1 * fontH - UIConstants.DPIAdjust(2)) / 2;
        
        // shorten the name with "..." so that it fits the available width
        FontMetrics nameMetrics = getFontMetrics(nameFont);
        int nameWidth = nameMetrics.stringWidth(name);
        // The name's right edge (x plus its width) must stay within width minus 120 above
        // wideWidth, within narrowWidth between the two bands, and within width at or below
        // narrowWidth.
        if (width > wideWidth) {
            int maxWidth = width - UIConstants.DPIAdjust(120);
            if (nameWidth + x > maxWidth) {
                String s = name;
                // The ellipsis is measured with UIConstants.FONT metrics, while the name uses
                // nameFont.
                int ellipsisWidth = fontMetrics.charWidth('.') * 3;
                int len = 0;
                // Each pass measures s at len minus 1 characters, and after the break one more is
                // dropped, so "abcdefgh" stopping at len 5 becomes "abc...". If no prefix fits,
                // len ends at 0 and the name is drawn whole, as it also is when len is 2 or less.
                for (len = name.length() - 1; len >= 1; len--) {
                    s = s.substring(0, len - 1);
                    if (nameMetrics.stringWidth(s) + x + ellipsisWidth <= maxWidth) {
                        break;
                    }
                }
                if (len > 2) {
                    s = s.substring(0, len - 2);
                    name = s + "...";
                }
            }
        } else if (width <= wideWidth && width > narrowWidth) {
            int maxWidth = narrowWidth;
            if (nameWidth + x > maxWidth) {
                String s = name;
                int ellipsisWidth = fontMetrics.charWidth('.') * 3;
                int len = 0;
                for (len = name.length() - 1; len >= 1; len--) {
                    s = s.substring(0, len - 1);
                    if (nameMetrics.stringWidth(s) + x + ellipsisWidth <= maxWidth) {
                        break;
                    }
                }
                if (len > 2) {
                    s = s.substring(0, len - 2);
                    name = s + "...";
                }
            }
        } else if (width > 0 && width <= narrowWidth) {
            int maxWidth =  width - x;
            if (nameWidth + x > width) {
                String s = name;
                int ellipsisWidth = fontMetrics.charWidth('.') * 3;
                int len = 0;
                for (len = name.length() - 1; len >= 1; len--) {
                    s = s.substring(0, len - 1);
                    if (nameMetrics.stringWidth(s) + ellipsisWidth <= maxWidth) {
                        break;
                    }
                }
                if (len > 2) {
                    s = s.substring(0, len - 2);
                    name = s + "...";
                }
            }
        }
        EBeanUtilities.paintText(g, name, x, iconOffset, nameFont, 4);
        Font font = FileListTheme.FONT_SMALL;
        g.setFont(font);
        fontH = getFontMetrics(font).getHeight();
        int dateY = (h - 1 * fontH - UIConstants.DPIAdjust(2)) / 2;
        int dateSpace = width - UIConstants.DPIAdjust(120);
        // The date goes 120 units before the right edge on wide rows and at narrowWidth on middle
        // ones: at unit scale, width 400 puts it at 280, width 200 at 152, and width 120 or less
        // draws no date.
        if (dateSpace > narrowWidth && width > wideWidth) {
            EBeanUtilities.paintText(g, dateStr, width - UIConstants.DPIAdjust(120), dateY, font, 4);
        } else if (dateSpace > 0 && dateSpace <= narrowWidth && width <= wideWidth) {
            EBeanUtilities.paintText(g, dateStr, narrowWidth, dateY, font, 4);
        }
    }

}
