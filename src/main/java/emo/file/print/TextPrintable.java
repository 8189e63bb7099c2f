/*
 * Printable that word-wraps the text once, on the first getPageCount or print, and then slices the
 * cached lines into pages of perPage lines. order maps each print index to a page, so pages can
 * repeat or be reordered. Each new sheet updates the PrintingDialog status. The PrintController
 * cancel flag is checked before every page, so a cancel ends the job.
 */
package emo.file.print;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.List;

/**
 * Prints the document's text by pages: as many lines a page as fit at the font's line height, LINES at most, long lines
 * wrapped to the printable width. Each page shows its number in the "正在打印" dialog; once printing is cancelled
 * (PrintController.setCancelled) no further page prints.
 */
public class TextPrintable implements Printable {
    /** Most lines per page. */
    public static final int LINES = 48;

    private final String text;

    private final PrintController task;

    private final PrintingDialog dialog;

    private final Font font = new Font("Dialog", Font.PLAIN, 11);

    /**
     * Wrapped at the imageable width of the first format seen. Later calls reuse these lines even
     * if the width differs.
     */
    private List<String> lines;

    /** Pages (sheets) printed. */
    public int printed;

    public TextPrintable(String text, PrintController task, PrintingDialog dialog) {
        this.text = text;
        this.task = task;
        this.dialog = dialog;
    }

    /** Pages to print in turn (from 0), null for all. */
    private int[] order;

    /**
     * Pages to print in turn (from 0, may repeat, e.g. for copies), null for all in order; printed counts the sheets printed.
     */
    public void setOrder(int[] order) {
        this.order = order;
    }

    /**
     * Pages laid out by format (at least 1).
     */
    public int getPageCount(PageFormat format) {
        // A 1x1 image supplies a Graphics2D for font metrics without needing a printer.
        Graphics2D g = new java.awt.image.BufferedImage(1, 1, java.awt.image.BufferedImage.TYPE_INT_RGB).createGraphics();
        g.setFont(font);
        if (lines == null) {
            lines = wrap(g, (int) format.getImageableWidth());
        }
        int perPage = perPage(g, format);
        g.dispose();
        // Ceiling division: 100 lines at 48 per page gives (100 + 47) / 48 = 3. Empty text still
        // wraps to one empty line and counts as 1 page.
        return Math.max(1, (lines.size() + perPage - 1) / perPage);
    }

    /** Lines that fit on a page of format at g's font line height, at most LINES; LINES when no whole line fits. */
    private static int perPage(Graphics2D g, PageFormat format) {
        // An imageable height of 698 with line height 14 fits 49 lines, which is capped to 48.
        int fit = (int) format.getImageableHeight() / g.getFontMetrics().getHeight();
        return fit < 1 ? LINES : Math.min(LINES, fit);
    }

    public int print(Graphics graphics, PageFormat format, int index) {
        Graphics2D g = (Graphics2D) graphics;
        g.setFont(font);
        if (lines == null) {
            lines = wrap(g, (int) format.getImageableWidth());
        }
        // An index past the end of order maps to -1, which returns NO_SUCH_PAGE and ends the job.
        int pageIndex = order == null ? index : index < order.length ? order[index] : -1;
        int perPage = perPage(g, format);
        // Math.max(1, ...) lets page 0 of an empty list print one blank page.
        if (task.isCancelled() || pageIndex < 0 || pageIndex * perPage >= Math.max(1, lines.size())) {
            return NO_SUCH_PAGE;
        }
        // print can be called more than once for the same index, so the status is shown only the
        // first time. printed keeps the highest index + 1.
        if (dialog != null && index + 1 > printed) {
            dialog.setStatus("正在打印第 " + (pageIndex + 1) + " 页", dialog.detailText);
            dialog.getPreviewPanel().repaint();
        }
        printed = Math.max(printed, index + 1);
        g.setColor(Color.BLACK);
        int x = (int) format.getImageableX(), y = (int) format.getImageableY() + g.getFontMetrics().getAscent();
        // The pitch spreads lines over the height: 698 / 48 = 14 points per line.
        int h = (int) format.getImageableHeight() / perPage;
        for (int i = pageIndex * perPage; i < Math.min(lines.size(), (pageIndex + 1) * perPage); i++, y += h) {
            g.drawString(lines.get(i), x, y);
        }
        return PAGE_EXISTS;
    }

    private List<String> wrap(Graphics2D g, int width) {
        List<String> out = new ArrayList<String>();
        // The -1 limit keeps trailing empty paragraphs as blank lines, and tabs become single
        // spaces.
        for (String para : text.split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (char c : para.replace('\t', ' ').toCharArray()) {
                // The line breaks before a character that would overflow. The length check still
                // places a single character wider than the page on its own line.
                if (line.length() > 0 && g.getFontMetrics().stringWidth(line.toString() + c) > width) {
                    out.add(line.toString());
                    line.setLength(0);
                }
                line.append(c);
            }
            out.add(line.toString());
        }
        return out;
    }
}
