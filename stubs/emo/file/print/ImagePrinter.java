package emo.file.print;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Stand-in for a printer, used when the machine has no print service: each page that a Printable
 * renders is written as an image, page-1.png, page-2.png ..., into a folder (A4 at 72 dpi).
 */
public class ImagePrinter {
    /** Name listed by the printer. */
    public static final String NAME = "图像打印机";

    /**
     * Prints all pages of p to folder dir; returns the number of pages written.
     */
    public static int print(Printable p, PageFormat format, File dir) throws PrinterException, IOException {
        dir.mkdirs();
        int page = 0;
        while (true) {
            BufferedImage image = new BufferedImage((int) format.getWidth(), (int) format.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            int r = p.print(g, format, page);
            g.dispose();
            if (r != Printable.PAGE_EXISTS) {
                return page;
            }
            ImageIO.write(image, "png", new File(dir, "page-" + (++page) + ".png"));
        }
    }
}
