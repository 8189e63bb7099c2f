/*
 * Shows a modal dialog reporting that a named sheet was not found and lets the user pick one of
 * the workbook's sheets instead. The constructor builds the label, the list of sheet names and two
 * buttons, then shows the dialog. The choice is read afterwards through getSelectedName.
 */
package app.ui.sheetchooser;

import emo.ebeans.EBeanUtilities;
import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EList;

import app.core.model.Workbook2;

import app.ui.CommonMetrics;
import layout.metrics.ListMetrics;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class SheetChooserDialog extends EDialog implements ActionListener {
   private static final long serialVersionUID = 1L;
   private EList sheetList;
   private static int savedState = 0;
   String selectedName;

   public SheetChooserDialog(Frame frame, Workbook2 workbook, String missingName) {
      super(frame, true);
      this.setTitle("选定工作表");
      EBeanUtilities.added(new ELabel("未找到工作表: ".concat(missingName)), this.panel, 0, 0, ListMetrics.CONTENT_WIDTH, CommonMetrics.ITEM_SPACING);
      String[] sheetNames = workbook.getSheetNames();
      this.sheetList = new EList(sheetNames, ListMetrics.CONTENT_WIDTH, ListMetrics.LIST_HEIGHT, true);
      this.sheetList.added(this.panel, 0, CommonMetrics.ITEM_SPACING, new ELabel("选择要从其更新值的工作表: "), -1, this);
      // Places the buttons below the label row, the list's own label row, the list height and a
      // tab gap.
      int buttonY = CommonMetrics.ITEM_SPACING * 2 + ListMetrics.LIST_HEIGHT + CommonMetrics.TAB_GAP;
      this.cancel = new EButton("取消", this.panel, ListMetrics.CONTENT_WIDTH - CommonMetrics.TOOLBAR_BUTTON_SIZE, buttonY, this);
      // OK sits left of Cancel, two button widths plus a thin border from the content's right
      // edge.
      this.ok = new EButton("确定", this.panel, ListMetrics.CONTENT_WIDTH - CommonMetrics.TOOLBAR_BUTTON_SIZE * 2 - CommonMetrics.THIN_BORDER, buttonY, this);
      this.ok.addActionListener(this);
      savedState = init(savedState, ListMetrics.CONTENT_WIDTH, ListMetrics.CONTENT_HEIGHT);
      this.show();
   }

   public void actionPerformed(ActionEvent event) {
      // OK closes the dialog and then stores the list's selected value; any other source stores an
      // empty string, and with no action at all the name stays null.
      if(event.getSource() == this.ok) {
         this.close();
         this.selectedName = (String)this.sheetList.getSelectedValue();
      } else {
         this.selectedName = "";
      }

   }

   public String getSelectedName() {
      return this.selectedName;
   }
}
