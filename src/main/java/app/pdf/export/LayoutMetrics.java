/*
 * Computes the column widths and row height of OfdSaveDialog lazily from label text widths and
 * panel constants, caching each value in a field where zero means not yet computed.
 * getPrintColumnWidth sets maxWidth to DIALOG_WIDTH before calling getGroupColumnWidth, which
 * seeds its value from two thirds of maxWidth and pulls in getEditColumnWidth. For that reason
 * getGroupColumnWidth must not run before getPrintColumnWidth, or it would seed from zero.
 */
package app.pdf.export;

import emo.commonkit.font.FontUtility;
import emo.commonkit.font.EFontMetrics;
import emo.ebeans.UIConstants;

import java.awt.FontMetrics;

import app.ui.CommonMetrics;
import app.layout.panel.PanelConstants;

/**
 * 输出为 OFD 文件对话框的列宽，首次使用时计算。
 */
class LayoutMetrics {
   final OfdSaveDialog owner;
   FontMetrics metrics;
   int maxWidth;
   int rowHeight;
   int labelWidth;
   int editWidth;

   protected LayoutMetrics(OfdSaveDialog dialog) {
      this.owner = dialog;
      this.metrics = (EFontMetrics) FontUtility.getMetrics(UIConstants.FONT);
   }

   protected int getPrintColumnWidth() {
      if (this.maxWidth == 0) {
         this.maxWidth = PanelConstants.DIALOG_WIDTH;
         // Adds the wider of two labels, the second offset by CHECKBOX_INDENT, plus spacing to the
         // group column. This only ever raises the width above DIALOG_WIDTH, never lowers it.
         int basicWidth = Math.max(this.metrics.stringWidth("\u5141\u8bb8\u6253\u5370(N)"), this.metrics.stringWidth("\u5141\u8bb8\u4f4e\u8d28\u91cf\u6253\u5370(R)")+PanelConstants.CHECKBOX_INDENT) + CommonMetrics.ROW_SPACING_B + CommonMetrics.LINE_OFFSET;
         this.maxWidth = Math.max(this.maxWidth, this.getGroupColumnWidth() + basicWidth);
      }

      return this.maxWidth;
   }

   protected int getRowHeightValue() {
      if (this.rowHeight == 0) {
         this.rowHeight = PanelConstants.TITLE_INDENT;
      }

      return this.rowHeight;
   }

   protected int getEditColumnWidth() {
      if (this.editWidth == 0) {
         this.editWidth = PanelConstants.DIALOG_WIDTH / 3;
         // Seeded at a third of DIALOG_WIDTH, e.g. 100 for a width of 300, then raised to the
         // widest of three labels plus spacing.
         this.editWidth = Math.max(Math.max(Math.max(this.metrics.stringWidth("\u5141\u8bb8\u4fee\u6539(D)"), this.metrics.stringWidth("\u5141\u8bb8\u590d\u5236(O)")), this.metrics.stringWidth("\u5141\u8bb8\u6dfb\u52a0\u6ce8\u91ca(A)")) + CommonMetrics.ROW_SPACING_B + CommonMetrics.LINE_OFFSET, this.editWidth);
      }

      return this.editWidth;
   }

   protected int getGroupColumnWidth() {
      if (this.labelWidth == 0) {
         this.labelWidth = this.maxWidth * 2 / 3;
         this.labelWidth = Math.max(Math.max(this.metrics.stringWidth("\u5141\u8bb8\u6587\u6863\u7ec4\u5408(G)"), this.metrics.stringWidth("\u5141\u8bb8\u586b\u5199\u8868\u5355\u57df(M)")) + this.getEditColumnWidth() + CommonMetrics.ROW_SPACING_B +CommonMetrics.LINE_OFFSET, this.labelWidth);
      }

      return this.labelWidth;
   }
}
