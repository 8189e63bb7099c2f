/*
 * Computes column widths for a grid of permission option labels from the label widths in
 * UIConstants.FONT. Each width is computed on its first request and then cached, with zero meaning
 * not yet computed. The print column depends on the group column, which depends on the edit
 * column. The group column's floor is read from printColumnWidth, so the order of calls changes
 * the result.
 */
package app.pdf.export;

import emo.commonkit.font.EFontMetrics;
import emo.commonkit.font.FontUtility;
import emo.ebeans.UIConstants;

import java.awt.FontMetrics;

import app.ui.CommonMetrics;
import app.layout.panel.PanelConstants;

class PrintButtonMetrics {

    int printColumnWidth;
    int leftMargin;
    int groupColumnWidth;
    int editColumnWidth;
    FontMetrics metrics;
    final PdfExportDialog2 owner;

    protected PrintButtonMetrics(PdfExportDialog2 o) {
        this.owner = o;
        metrics =(EFontMetrics) FontUtility.getFontMetrics(UIConstants.FONT);
    }

    protected FontMetrics getMetrics() {
        return metrics;
    }

    protected int getPrintColumnWidth() {
        // printColumnWidth is set to PANEL_WIDTH before getGroupColumnWidth runs, so a group width
        // first computed here uses two thirds of PANEL_WIDTH as its floor.
        if (printColumnWidth == 0) {
            printColumnWidth = PanelConstants.PANEL_WIDTH;

            // Takes the wider of the two print labels, the second indented by INDENT, adds spacing
            // and the whole group column, and never goes below PANEL_WIDTH.
            printColumnWidth = Math.max(printColumnWidth,
                    Math.max(metrics.stringWidth("允许打印(N)"),
                    metrics.stringWidth("允许低质量打印(R)") + PanelConstants.INDENT)
                    + CommonMetrics.ROW_SPACING_B + CommonMetrics.LINE_OFFSET + getGroupColumnWidth());
        }
        return printColumnWidth;
    }

    protected int getLeftMargin() {
        if (leftMargin == 0) {
            leftMargin = PanelConstants.LEFT_MARGIN;
        }
        return leftMargin;
    }

    protected int getEditColumnWidth() {
        if (editColumnWidth == 0) {
            editColumnWidth = PanelConstants.PANEL_WIDTH / 3;
            // Takes the widest of the three edit labels plus spacing, with a floor of one third of
            // PANEL_WIDTH.
            editColumnWidth = Math.max(
                    Math.max(Math.max(metrics.stringWidth("允许修改(D)"),
                    metrics.stringWidth("允许复制(O)")),
                    metrics.stringWidth("允许添加注释(A)"))
                    + CommonMetrics.ROW_SPACING_B + CommonMetrics.LINE_OFFSET, editColumnWidth);
        }
        return editColumnWidth;
    }

    protected int getGroupColumnWidth() {
        if (groupColumnWidth == 0) {
            // The floor is two thirds of printColumnWidth as it stands on the first call. If that
            // is still 0, the floor is 0 and the label widths decide.
            groupColumnWidth = printColumnWidth * 2 / 3;

            groupColumnWidth = Math.max(
                    Math.max(metrics.stringWidth("允许文档组合(G)"),
                    metrics.stringWidth("允许填写表单域(M)"))
                    + getEditColumnWidth() + CommonMetrics.ROW_SPACING_B + CommonMetrics.LINE_OFFSET, groupColumnWidth);
        }
        return groupColumnWidth;
    }
}
