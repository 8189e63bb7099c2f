/*
 * Supplies one shared ImageLoader backed by read. read first tries ImageIO; only when that gives
 * nothing for a .txt path and a positive size does it draw the file's lines on a new page with
 * drawPage. Missing files and read failures give null.
 */
package emo.commonkit.image;

import emo.ebeans.UIConstants;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The program's image loader: pictures that ImageIO reads; a text file (.txt) drawn as text on a white page.
 */
public class ImageLoaderFactory {

    /**
     * A stateless method reference, so one instance serves all callers.
     */
    private static final ImageLoader LOADER = ImageLoaderFactory::read;

    public static ImageLoader getLoader() {
        return LOADER;
    }

    private static BufferedImage read(String path, int width, int height, int flags) {
        File file = new File(path);
        // Directories and missing paths return null before ImageIO is tried.
        if (!file.isFile()) {
            return null;
        }
        try {
            BufferedImage image = ImageIO.read(file);
            // A readable picture wins whatever its extension. A non-image file without .txt, or a
            // size that is not positive, returns ImageIO's null.
            if (image != null || !path.toLowerCase().endsWith(".txt") || width <= 0 || height <= 0) {
                return image;
            }
            // Read as UTF-8; malformed bytes raise an IOException subtype, so the result is null.
            return drawPage(Files.readAllLines(file.toPath(), StandardCharsets.UTF_8), width, height);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Draws the lines on a white width x height page (tab-separated columns at fixed places) down to the page's bottom.
     */
    private static BufferedImage drawPage(List<String> lines, int width, int height) {
        BufferedImage page = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = page.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.setColor(Color.LIGHT_GRAY);
        // A light gray frame drawn one pixel inside the edges.
        g.drawRect(0, 0, width - 1, height - 1);
        // Text size is a tenth of the shorter side, at least 6. Example: 200 x 300 gives size 20,
        // margin 12, column width 58 and a first baseline at 32.
        int size = Math.max(6, Math.min(width, height) / 10);
        g.setFont(UIConstants.FONT.deriveFont(Font.PLAIN, size));
        g.setColor(Color.DARK_GRAY);
        int margin = size / 2 + 2;
        int column = (width - 2 * margin) / 3;
        int y = margin + size;
        for (String line : lines) {
            // Stops once a baseline would fall into the bottom margin; the lines left over are not
            // drawn.
            if (y > height - margin) {
                break;
            }
            String[] cells = line.split("\t");
            for (int i = 0; i < cells.length; i++) {
                // Columns sit at fixed steps of a third of the text width, so a fourth cell starts
                // near the right margin and is clipped.
                g.drawString(cells[i], margin + i * column, y);
            }
            // The line step is the size plus a third of it: 26 for size 20.
            y += size + size / 3;
        }
        g.dispose();
        return page;
    }
}
