/*
 * Moves page parameters between the document's PrintSettings instance and PageSettings keyed by
 * numeric ids. applyAttributes runs the base step and, for mode 1, writes orientation, paper type,
 * size, margins, gutter, colour mode and a preview-derived option into the result. readAttributes
 * copies each value that differs from its unset marker back into PrintSettings. The constructor
 * seeds the inherited attributes with int 281 set to 4 and booleans 7, 8 and 9 cleared.
 */
package emo.file.print;

import app.print.PageSettings;
import emo.doors.Document2;

/**
 * 在打印设置与页面属性集之间读写页面参数
 */
public class PrintSettingsPanel2 extends PrintAttributeBase {
    private PrintSettings printSettings;

    public PrintSettingsPanel2(Document2 doc) {
        super(doc);
        // The PrintSettings instance is fetched once per object and used by both copying
        // directions.
        printSettings = PrintSettings.getInstance(doc, null, 4);
        attributes.setInt(281, 4);
        attributes.setBoolean(7, false);
        attributes.setBoolean(8, false);
        attributes.setBoolean(9, false);
    }

    @Override
    public PageSettings applyAttributes(PageSettings settings, int flag, int mode) {
        PageSettings pageSetting1 = super.applyAttributes(settings, flag, mode);
        switch (mode) {
            // Only mode 1 writes extra keys; other modes return the base result unchanged.
            case 1:
                // 0 and 1 match PrintConstants.LANDSCAPE and PORTRAIT.
                int paperOrientation = printSettings.isLandscape() ? 0 : 1;
                pageSetting1.setInt(285, paperOrientation);
                int paperType = findPaperType(printSettings.getPaperSize());
                // If the paper size maps to no type, the type is looked up from the page size,
                // swapped in landscape: a page reported as 842 by 595 is searched as 595 by 842.
                if (paperType == -1) {
                    double paperWidth = printSettings.getPageWidth();
                    double paperHeight = printSettings.getPageHeight();
                    if (paperOrientation == PrintConstants.LANDSCAPE) {
                        paperWidth = printSettings.getPageHeight();
                        paperHeight = printSettings.getPageWidth();
                    }
                    paperType = findPaperTypeBySize(paperWidth, paperHeight);
                }

                pageSetting1.setInt(257, paperType);
                // Width and height are stored as PrintSettings reports them, without the swap used
                // for the lookup.
                pageSetting1.setDouble(512, printSettings.getPageWidth());
                pageSetting1.setDouble(513, printSettings.getPageHeight());
                pageSetting1.setDouble(514, printSettings.getTopMargin());
                pageSetting1.setDouble(515, printSettings.getBottomMargin());
                pageSetting1.setDouble(516, printSettings.getLeftMargin());
                pageSetting1.setDouble(517, printSettings.getRightMargin());
                pageSetting1.setDouble(518, printSettings.getGutter());

                pageSetting1.setInt(258, printSettings.getColorMode());  // set colour
                // A new PrintController is built on each call just to obtain the preview whose
                // mode resolves key 259.
                PrintPreview preview = new PrintController(document.getContext(), 4).getPreview(4);

                pageSetting1.setInt(259, PrintController.resolveOption(preview.getMode(), 4, preview));
        }
        return pageSetting1;
    }

    @Override
    protected PageSettings readAttributes(PageSettings settings) {
        // Nothing is read unless boolean key 2 is set; the settings object is returned either way.
        if (settings.getBoolean(2)) {
            int temp_int = -1;
            double temp_double = Double.MIN_VALUE;
            // Each key is copied only when it differs from its unset marker: -1 for ints and
            // positive infinity for doubles.
            if ((temp_int = settings.getInt(285)) != -1) {  // set portrait or landscape
                printSettings.setLandscape(temp_int == PrintConstants.LANDSCAPE);
            }
            // The paper size is applied only when it is set and a printer is available, and an index
            // outside paperSizes becomes -1.
            if ((temp_int = settings.getInt(257)) != -1 && PrintController.isPrinterAvailable(null, false)) {
                printSettings.setPaperSize(temp_int >= PrintSettings.paperSizes.length || temp_int < 0 ? -1 : PrintSettings.paperSizes[temp_int]);
            }
            if ((temp_double = settings.getDouble(512)) != Double.POSITIVE_INFINITY) {
                printSettings.setPageWidth(temp_double);
            }
            if ((temp_double = settings.getDouble(513)) != Double.POSITIVE_INFINITY) {
                printSettings.setPageHeight(temp_double);
            }
            if ((temp_double = settings.getDouble(514)) != Double.POSITIVE_INFINITY) {
                printSettings.setTopMargin(temp_double);
            }
            if ((temp_double = settings.getDouble(515)) != Double.POSITIVE_INFINITY) {
                printSettings.setBottomMargin(temp_double);
            }
            if ((temp_double = settings.getDouble(516)) != Double.POSITIVE_INFINITY) {
                printSettings.setLeftMargin(temp_double);
            }
            if ((temp_double = settings.getDouble(517)) != Double.POSITIVE_INFINITY) {
                printSettings.setRightMargin(temp_double);
            }
            if ((temp_double = settings.getDouble(518)) != Double.POSITIVE_INFINITY) {
                printSettings.setGutter(temp_double);
            }
            if ((temp_int = settings.getInt(258)) != -1) {
                printSettings.setColorMode(temp_int);
            }
            if ((temp_double = settings.getDouble(519)) != Double.POSITIVE_INFINITY) {
                printSettings.setHeaderDistance(temp_double);
            }
            if ((temp_double = settings.getDouble(520)) != Double.POSITIVE_INFINITY) {
                printSettings.setFooterDistance(temp_double);
            }
        }
        return settings;
    }
}
