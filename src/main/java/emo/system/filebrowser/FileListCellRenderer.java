/*
 * Renders one row of a recent-documents or file list. getListCellRendererComponent copies the
 * row's name, icon, cloud flag, folder path, size and time out of a TemplateItem or FileEntry into
 * fields and formats the size and time text, then paint draws the row from those fields. The
 * layout follows the static RecentDocPanel.viewMode (0 draws one line of columns, 2 draws a
 * stacked row) and RecentDocPanel.cloudMode, which decides whether the local/network column
 * appears. One instance serves every row, so paint only sees the values left by the latest
 * configuration call.
 */
package emo.system.filebrowser;

import emo.commonkit.ColorUtil;
import emo.ebeans.EBeanUtilities;
import emo.ebeans.EBorder;
import emo.ebeans.ELabel;
import emo.ebeans.UIConstants;
import emo.system.IconLoader;
import emo.system.backstage.TemplateItem;
import app.ribbon.shape.SelectionType;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;

class FileListCellRenderer extends ELabel implements ListCellRenderer {

    /**
     * Comment for <code>serialVersionUID</code>
     */
    private static final long serialVersionUID = 1L;
    private EBorder border;
    private Icon icon;
    private boolean selected = false;
    private Color selectedBackground;
    private Color selectedBorderColor;
    private String name;
    private long size;
    private Object time;
    private String timeText;
    private String sizeText;
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat timeFormat;
    /**
     * X offset where the name and the first column start; it is set only when a row has an icon,
     * so a row without one keeps the previous row's offset.
     */
    private int textStart;
    private String folderPath;
    /**
     * Height and width are captured from the list on each configure call; width is the list width
     * minus 30 scaled pixels, and every x position in paint is measured from it.
     */
    private int height;
    private int width;
    private Color textColor;
    /**
     * Only changes reservedWidth in paint.
     */
    private boolean compact;
    /**
     * True selects the local-file icon and label in paint, keeps the folder path unprefixed and
     * makes a zero size show as empty text instead of --.
     */
    private boolean cloud;
    /**
     * Null when built with the one-argument constructor.
     */
    final RecentDocPanel owner;

    /**
     * For lists without a home-screen owner (FileList); such lists show no context menu.
     */
    public FileListCellRenderer(boolean compact) {
        this(null, compact);
    }

    /**
     * Date and time patterns are fixed once from the default locale: simplified Chinese and
     * Japanese get 24-hour patterns, every other locale gets month/day/two-digit year with 12-hour
     * AM/PM. Changing the default locale later does not affect an existing renderer.
     */
    public FileListCellRenderer(RecentDocPanel owner, boolean compact) {
        this.owner = owner;
        this.compact = compact;
        Locale locale = Locale.getDefault();
        if (locale.equals(Locale.SIMPLIFIED_CHINESE)) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        } else if (locale.equals(Locale.JAPAN) || locale.equals(Locale.JAPANESE)) {
            dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        } else {
            dateFormat = new SimpleDateFormat("MM/dd/yy hh:mm a");
        }
        if (locale.equals(Locale.SIMPLIFIED_CHINESE)) {
            timeFormat = new SimpleDateFormat("HH:mm");
        } else if (locale.equals(Locale.JAPAN) || locale.equals(Locale.JAPANESE)) {
            timeFormat = new SimpleDateFormat("HH:mm");
        } else {
            timeFormat = new SimpleDateFormat("hh:mm a");
        }
    }

    @Override
    public Component getListCellRendererComponent(
            JList list, Object value,
            int index, boolean selected,
            boolean cellHasFocus) {
        // JList returns -1 here when no fixed cell height is set, and paint uses this value
        // directly as the row height.
        height = list.getFixedCellHeight();
        width = list.getWidth() - UIConstants.DPIAdjust(30);
        // 设置label
        this.selected = selected;
        // Name and text color are reset for every row; icon, size, time, folder path and cloud
        // keep the previous row's values when value is neither a TemplateItem nor a FileEntry.
        name = "";
        textColor = ImageCell.textColor;
        if (value instanceof TemplateItem) {
            TemplateItem fi = (TemplateItem) value;
            name = fi.toString();
            icon = fi.getIcon();
            cloud = fi.isFlag();
            folderPath = fi.getName();
            // When the flag is set the name is shown as it is; otherwise it gets the 云文档 prefix, a
            // bare "/" becomes just 云文档, and "/work" shows as 云文档/work.
            folderPath = cloud ? folderPath : "/".equals(folderPath) ? "云文档" : "云文档" + folderPath;
            size = fi.getSize();
            time = fi.getDate();

            selectedBackground = ColorUtil.getColor(249, 249, 249);
            selectedBorderColor = ColorUtil.getColor(225, 225, 225);
        } else if (value instanceof FileEntry) {
            // FileList rows: folder marks a local file, whose name is its folder.
            FileEntry fe = (FileEntry) value;
            name = fe.toString();
            icon = fe.getIcon();
            cloud = fe.isFolder();
            folderPath = cloud ? fe.getName() : "/".equals(fe.getName()) ? "云文档" : "云文档" + fe.getName();
            size = fe.getSize();
            // Only a Date is kept as the time; any other data object leaves the time column empty.
            time = fe.getData() instanceof Date ? fe.getData() : null;
            selectedBackground = ColorUtil.getColor(249, 249, 249);
            selectedBorderColor = ColorUtil.getColor(225, 225, 225);
        }

        if (icon != null) {
            // The icon's height stands in for its width: a 32-pixel icon at unit scale puts the
            // text at 52.
            textStart = icon.getIconHeight() + UIConstants.DPIAdjust(20);
        }
        // A non-zero byte count is converted through FileSizeUtil.toKB and shown with a KB suffix;
        // zero shows nothing for cloud rows and -- for others.
        if (size != 0) {
            size = app.common.io.util.FileSizeUtil.toKB(size);
            if (size - (int) size == 0) {
                sizeText = String.valueOf((int) size).concat(" KB");
            } else {
                sizeText = String.valueOf((int) size + 1).concat(" KB");
            }
        } else {
            sizeText = cloud ? "" : "--";
        }

        // A time on today's date shows 今天 (today) plus the clock time, one on the previous day
        // shows 昨天 (yesterday) plus the clock time, and older ones use the full date pattern. The
        // previous-day test compares day-of-year within one year: with today as day 100 a date on
        // day 99 gets 昨天, but 31 December seen on 1 January gets the full date.
        if (time != null) {
            Calendar calendar = Calendar.getInstance();
            int todayDate = calendar.get(Calendar.DAY_OF_YEAR);
            int todayYear = calendar.get(Calendar.YEAR);
            if (time instanceof Date) {
                calendar.setTime((Date) time);
                int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
                boolean sameYear = calendar.get(Calendar.YEAR) == todayYear;
                if (sameYear && dayOfYear == todayDate) {
                    timeText = "今天 " + timeFormat.format(time);
                } else if (sameYear && dayOfYear == todayDate - 1) {
                    timeText = "昨天 " + timeFormat.format(time);
                } else {
                    timeText = dateFormat.format(time);
                }
            } else if (time instanceof Long && ((Long) time).longValue() != 0L) {
                Date date = new Date(((Long) time).longValue());
                calendar.setTime(date);
                int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
                boolean sameYear = calendar.get(Calendar.YEAR) == todayYear;
                if (sameYear && dayOfYear == todayDate) {
                    timeText = "今天 " + timeFormat.format(time);
                } else if (sameYear && dayOfYear == todayDate - 1) {
                    timeText = "昨天 " + timeFormat.format(time);
                } else {
                    timeText = dateFormat.format(date);
                }
            } else {
                timeText = "";
            }
        } else {
            timeText = "";
        }

        // The border is created on first use and then shared by every row.
        if (border == null) {
            border = new EBorder(252);
        }
        this.setBorder(border);
        return this;
    }

    @Override
    public void paint(Graphics g) {
        // The label paints first and the row background is then filled over the whole cell, so
        // everything visible comes from the drawing below.
        super.paint(g);
        // 绘制背景颜色
        if (selected && selectedBackground != null) {
            g.setColor(selectedBackground);
            g.fillRect(0, 0,
                    width,
                    height);
            g.setColor(selectedBorderColor);
            g.drawRect(0, 0,
                    width - UIConstants.DPIAdjust(1),
                    height - UIConstants.DPIAdjust(1));
        } else {
            g.setColor(Color.WHITE);
            g.fillRect(0, 0,
                    width,
                    height);
        }

        // 绘制名称
        g.setFont(UIConstants.FONT);
        g.setColor(textColor);
        FontMetrics metrics = getFontMetrics(UIConstants.FONT);
        int textHeight = metrics.getHeight();
        if (icon != null) {
            // The icon is centred vertically, 10 scaled pixels from the left.
            icon.paintIcon(this, g, UIConstants.DPIAdjust(10), (height - icon.getIconHeight()) / 2);
        }

        //绘制属性
        if (RecentDocPanel.viewMode == 0) {
            Icon mouseoverIcon = IconLoader.getIcon(8298);
            int xPos = width - UIConstants.DPIAdjust(52);
            // The hover icon is drawn only when xPos is past 37 scaled pixels.
            if (xPos > UIConstants.DPIAdjust(37)) {
                mouseoverIcon.paintIcon(this, g, xPos, height - UIConstants.DPIAdjust(33));
            }
            int totalWidth = textStart;
            // cloudMode 0 or 1 adds the location column 300 scaled pixels after textStart and
            // pushes every later column a further 150 (20 for the icon plus 130).
            if (RecentDocPanel.cloudMode == 0 || RecentDocPanel.cloudMode == 1) {
                totalWidth += UIConstants.DPIAdjust(300);
                if (totalWidth + UIConstants.DPIAdjust(20) < xPos) {
                    Icon cloudIcon = IconLoader.getIcon(cloud ? 8311 : 8312);
                    cloudIcon.paintIcon(this, g, totalWidth, UIConstants.DPIAdjust(height / 2 - cloudIcon.getIconHeight() / 2));
                }
                totalWidth += UIConstants.DPIAdjust(20);
                if (totalWidth + metrics.stringWidth(cloud ? "本地文件" : "网络文件") < xPos) {
                    EBeanUtilities.paintText(g, cloud ? "本地文件" : "网络文件", totalWidth,
                            UIConstants.DPIAdjust(height / 2 - textHeight / 2), UIConstants.FONT, 4);
                }
                totalWidth += UIConstants.DPIAdjust(130);
            }
            // An empty size text still reserves 30 scaled pixels, so an empty size does not change
            // the choice between the wide and narrow layouts.
            int sizeTextWidth = metrics.stringWidth(sizeText);
            if (sizeText != null && sizeText.length() == 0) {
                sizeTextWidth = UIConstants.DPIAdjust(30);
            }
            // Wide layout, used when 360 pixels plus the size text fit before xPos: the folder
            // path may run to 196 pixels before the right edge, size starts at width-65, and time
            // is right-aligned to end at width-95.
            if (xPos > totalWidth + UIConstants.DPIAdjust(360) + sizeTextWidth) {
                float folderPathWidth = SelectionType.stringWidth(folderPath, metrics);
                if (folderPathWidth < width - UIConstants.DPIAdjust(196) - totalWidth) {
                    EBeanUtilities.paintText(g, folderPath, totalWidth, UIConstants.DPIAdjust(height / 2 - textHeight / 2), UIConstants.FONT, 4);
                } else {
                    int stringWidth = width - UIConstants.DPIAdjust(196) - totalWidth;
                    if (stringWidth > 0) {
                        if (folderPathWidth > stringWidth) {
                            int index = SelectionType.indexForWidth(folderPath, stringWidth, metrics);
                            // folderPath is cut in place to two fewer characters than fit, plus an
                            // ellipsis; the shortened text stays in the field until the next
                            // configure call replaces it.
                            folderPath = folderPath.substring(0, index - 2) + "...";
                        }
                    }
                    EBeanUtilities.paintText(g, folderPath, totalWidth, UIConstants.DPIAdjust(height / 2 - textHeight / 2), UIConstants.FONT, 4);
                }
                EBeanUtilities.paintText(g, sizeText, width - UIConstants.DPIAdjust(65), UIConstants.DPIAdjust(height / 2 - textHeight / 2), UIConstants.FONT, 4);

                EBeanUtilities.paintText(g, timeText, width - UIConstants.DPIAdjust(95) - metrics.stringWidth(timeText), UIConstants.DPIAdjust(height / 2 - textHeight / 2), UIConstants.FONT, 4);
            } else {
                float folderPathWidth = SelectionType.stringWidth(folderPath, metrics);
                if (folderPathWidth < UIConstants.DPIAdjust(240)) {
                    EBeanUtilities.paintText(g, folderPath, totalWidth, UIConstants.DPIAdjust(height / 2 - textHeight / 2), UIConstants.FONT, 4);
                } else {
                    int stringWidth = UIConstants.DPIAdjust(240);
                    if (stringWidth > 0) {
                        if (folderPathWidth > stringWidth) {
                            int index = SelectionType.indexForWidth(folderPath, stringWidth, metrics);
                            folderPath = folderPath.substring(0, index - 2) + "...";
                        }
                    }
                    EBeanUtilities.paintText(g, folderPath, totalWidth, UIConstants.DPIAdjust(height / 2 - textHeight / 2), UIConstants.FONT, 4);
                }
                totalWidth += UIConstants.DPIAdjust(240);
                if (totalWidth + metrics.stringWidth(timeText) < xPos) {
                    EBeanUtilities.paintText(g, timeText, totalWidth + UIConstants.DPIAdjust(120) - metrics.stringWidth(timeText), UIConstants.DPIAdjust(height / 2 - textHeight / 2), UIConstants.FONT, 4);
                }
                totalWidth += UIConstants.DPIAdjust(140);
                if (totalWidth + metrics.stringWidth(sizeText) < xPos) {
                    EBeanUtilities.paintText(g, sizeText, totalWidth, UIConstants.DPIAdjust(height / 2 - textHeight / 2), UIConstants.FONT, 4);
                }
            }
            g.setColor(Color.BLACK);
            int reservedWidth = (compact ? 290 : 300) * 320 / 1980;
            // Names of zero or one character, or lists no wider than 26 scaled pixels, paint no
            // name at all.
            if (name == null || name.length() <= 1 || width <= UIConstants.DPIAdjust(26)) {
                name = "";
            } else {
                int nameWidth = width - textStart - reservedWidth;
                if (RecentDocPanel.viewMode == 0) {
                    nameWidth = UIConstants.DPIAdjust(300);
                } else if (RecentDocPanel.viewMode == 2) {
                    nameWidth = UIConstants.DPIAdjust(240);
                    if (width - UIConstants.DPIAdjust(52) > textStart + UIConstants.DPIAdjust(360) + metrics.stringWidth(sizeText)) {
                        nameWidth = width - UIConstants.DPIAdjust(196) - textStart;
                    }
                }
                String str = name;
                float stringLength = SelectionType.stringWidth(str, metrics);
                // A name wider than nameWidth (300 scaled pixels in this layout, the span before
                // the location column) is cut to the characters that fit plus an ellipsis; a
                // non-positive width blanks it.
                if (nameWidth > 0 && stringLength > nameWidth) {
                    int index = SelectionType.indexForWidth(str, nameWidth, metrics);
                    name = str.substring(0, index) + "...";
                } else if (nameWidth <= 0) {
                    name = "";
                }

            }
            EBeanUtilities.paintText(g, name, textStart, UIConstants.DPIAdjust(height / 2 - textHeight / 2), UIConstants.FONT, 4);
        } else if (RecentDocPanel.viewMode == 2) {
            int xPos = width - UIConstants.DPIAdjust(52);
            Icon mouseoverIcon = IconLoader.getIcon(8298);
            if (width > UIConstants.DPIAdjust(37)) {
                mouseoverIcon.paintIcon(this, g, xPos, height - UIConstants.DPIAdjust(37));
            }
            int totalWidth = textStart;
            if (RecentDocPanel.cloudMode == 0) {
                EBeanUtilities.paintText(g, folderPath, totalWidth, UIConstants.DPIAdjust(30) + UIConstants.DPIAdjust(20) / 2 - UIConstants.DPIAdjust(textHeight) / 2, UIConstants.FONT, 4);
                Icon cloudIcon = IconLoader.getIcon(cloud ? 8311 : 8312);
                if (totalWidth + UIConstants.DPIAdjust(20) < xPos) {
                    cloudIcon.paintIcon(this, g, textStart, UIConstants.DPIAdjust(50) + UIConstants.DPIAdjust(20) / 2 - cloudIcon.getIconHeight() / 2);
                }
                if (totalWidth + metrics.stringWidth(cloud ? "本地文件" : "网络文件") < xPos) {
                    EBeanUtilities.paintText(g, cloud ? "本地文件" : "网络文件", textStart + UIConstants.DPIAdjust(20), UIConstants.DPIAdjust(50) + UIConstants.DPIAdjust(20) / 2 - textHeight / 2, UIConstants.FONT, 4);
                }
            }
            // Wide: size at width-65 and time at width-196 on the top line; otherwise time and
            // size follow 240 and 380 scaled pixels after textStart, each only if it fits before
            // xPos.
            if (xPos > totalWidth + UIConstants.DPIAdjust(360) + metrics.stringWidth(sizeText)) {
                EBeanUtilities.paintText(g, sizeText, width - UIConstants.DPIAdjust(65), UIConstants.DPIAdjust(10) + UIConstants.DPIAdjust(20) / 2 - textHeight / 2, UIConstants.FONT, 4);

                EBeanUtilities.paintText(g, timeText, width - UIConstants.DPIAdjust(196), UIConstants.DPIAdjust(10) + UIConstants.DPIAdjust(20) / 2 - textHeight / 2, UIConstants.FONT, 4);
            } else {
                totalWidth += UIConstants.DPIAdjust(240);
                if (totalWidth + metrics.stringWidth(timeText) < xPos) {
                    EBeanUtilities.paintText(g, timeText, totalWidth, UIConstants.DPIAdjust(10) + UIConstants.DPIAdjust(20) / 2 - textHeight / 2, UIConstants.FONT, 4);
                }
                totalWidth += UIConstants.DPIAdjust(140);
                if (totalWidth + metrics.stringWidth(sizeText) < xPos) {
                    EBeanUtilities.paintText(g, sizeText, totalWidth, UIConstants.DPIAdjust(10) + UIConstants.DPIAdjust(20) / 2 - textHeight / 2, UIConstants.FONT, 4);
                }
            }

            g.setColor(Color.BLACK);
            EBeanUtilities.paintText(g, name, textStart, UIConstants.DPIAdjust(10) + UIConstants.DPIAdjust(20) / 2 - textHeight / 2, UIConstants.FONT, 4);
        }
    }

    /**
     * Besides handleRightClick, the mouse methods here do nothing.
     */
    public void mouseClicked(MouseEvent e) {

    }

    public void mousePressed(MouseEvent e) {

    }

    /**
     * Clears the owner's pressed flag on every call, then opens the owner's context menu only for
     * the right button; it needs a non-null owner, so it is only usable on renderers built with
     * the two-argument constructor.
     */
    public void handleRightClick(MouseEvent e) {
        owner.pressed = false;
        if (SwingUtilities.isRightMouseButton(e)) {
            owner.showContextMenu(e);
        }
    }

    public void mouseEntered(MouseEvent e) {

    }

    public void mouseExited(MouseEvent e) {

    }
}
