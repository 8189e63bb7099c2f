package emo.file.print;

import emo.doors.Document2;

import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 一个文档的打印设置（打印页、打印预览和页面设置共用）：方向、纸张、页边距（磅）、颜色和打印的页码范围。
 */
public class PrintSettings {
    /** 纸张名称，与 paperSizes 同序。 */
    public static final String[] paperNames = {"A4", "A3", "B5", "Letter"};

    /** 纸张大小：宽、高（磅）按 PrintUnits.combine 合成的数，序号即纸张类型。 */
    public static final int[] paperSizes = {PrintUnits.combine(595, 842), PrintUnits.combine(842, 1191),
        PrintUnits.combine(499, 709), PrintUnits.combine(612, 792)};

    private static final Map<Document2, PrintSettings> SETTINGS = new WeakHashMap<Document2, PrintSettings>();

    private boolean landscape;

    private int paperSize = paperSizes[0], colorMode;

    private double pageWidth = 595, pageHeight = 842, top = 72, bottom = 72, left = 90, right = 90, gutter, header = 42.5, footer = 42.5;

    private String pageRange = "";

    /**
     * 文档 doc 的打印设置（每个文档一份，打印页、预览和页面设置共用），第一次取时为 A4 纵向。
     * @param owner 取设置者（不用）
     * @param kind 取设置者的种类（文档类型，或 4：页面设置）
     */
    public static synchronized PrintSettings getInstance(Document2 doc, Object owner, int kind) {
        return SETTINGS.computeIfAbsent(doc, d -> new PrintSettings());
    }

    public boolean isLandscape() { return landscape; }
    public int getPaperSize() { return paperSize; }
    public double getPageWidth() { return pageWidth; }
    public void setPageWidth(double v) { pageWidth = v; }
    public double getPageHeight() { return pageHeight; }
    public void setPageHeight(double v) { pageHeight = v; }
    public double getTopMargin() { return top; }
    public void setTopMargin(double v) { top = v; }
    public double getBottomMargin() { return bottom; }
    public void setBottomMargin(double v) { bottom = v; }
    public double getLeftMargin() { return left; }
    public void setLeftMargin(double v) { left = v; }
    public double getRightMargin() { return right; }
    public void setRightMargin(double v) { right = v; }
    public double getGutter() { return gutter; }
    public void setGutter(double v) { gutter = v; }
    public int getColorMode() { return colorMode; }
    public void setColorMode(int mode) { colorMode = mode; }
    public void setHeaderDistance(double v) { header = v; }
    public void setFooterDistance(double v) { footer = v; }
    public String getPageRange() { return pageRange; }
    public void setPageRange(String range) { pageRange = range; }

    /**
     * 横向或纵向；方向改变时纸的宽和高（按方向的）对调。
     */
    public void setLandscape(boolean b) {
        if (b != landscape) {
            double w = pageWidth;
            pageWidth = pageHeight;
            pageHeight = w;
        }
        landscape = b;
    }

    /**
     * 纸张大小（paperSizes 中的数，-1 为不明）；已知的大小同时按方向设置纸的宽和高。
     */
    public void setPaperSize(int size) {
        paperSize = size;
        if (size != -1) {
            pageWidth = landscape ? size & 0xffff : size >>> 16;
            pageHeight = landscape ? size >>> 16 : size & 0xffff;
        }
    }

    /**
     * 按设置排好的页：按方向的纸张大小和页边距（装订线加在左边距上）。纸张总是竖放，横向时页在纸上转过来
     * （纸张类型为 paperSizes 中的序号，不明为 -1）。
     */
    public PageFormat getPageFormat() {
        int type = -1;
        for (int i = 0; i < paperSizes.length; i++) {
            if (paperSizes[i] == paperSize) {
                type = i;
            }
        }
        OrientedPageFormat format = new OrientedPageFormat(type);
        Paper paper = new Paper();
        double x = left + gutter;
        double w = Math.max(1, pageWidth - x - right), h = Math.max(1, pageHeight - top - bottom);
        if (landscape) {
            paper.setSize(pageHeight, pageWidth);
            paper.setImageableArea(top, pageWidth - x - w, h, w);
            format.setOrientation(PageFormat.LANDSCAPE);
        } else {
            paper.setSize(pageWidth, pageHeight);
            paper.setImageableArea(x, top, w, h);
        }
        format.setPaper(paper);
        return format;
    }
}
