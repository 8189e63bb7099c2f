/*
 * Shows a modal dialog that steps through evaluating the formula in one cell of a sheet. The
 * constructor creates a formula context for the sheet and attaches it, then builds a
 * PreviewControl and a read-only message area, and sets the first message and which buttons are
 * enabled from the editor's state. actionPerformed handles the Evaluate/Restart, Step In and Step
 * Out buttons by asking the editor for its state and flags after each click. The restartPending
 * flag makes the Evaluate button act as a restart after evaluation finishes, and extraAction
 * commits the context.
 */
package app.formula.dialog;

import emo.ebeans.EBeanUtilities;
import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EPopupMenu;
import emo.ebeans.ETextArea;

import app.spreadsheet.engine.calc.FormulaFactory;

import app.core.model.AuthorInfo;

import app.ui.CommonMetrics;
import ui.layout.PanelLayout;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class FormulaEvalDialog extends EDialog implements ActionListener {
   private AuthorInfo sheet;
   private int row;
   private int col;
   private FormulaContext formulaContext;
   private PreviewControl editor;
   private ETextArea resultArea;
   private EButton stepInButton;
   private EButton stepOutButton;
   /**
    * True while the Evaluate button reads "restart"; the next click on it resets the editor
    * instead of evaluating.
    */
   private boolean restartPending;
   /**
    * Shared by every instance; init receives the previous value and its result replaces it.
    */
   private static int savedState = 0;

   public FormulaEvalDialog(Frame frame, AuthorInfo sheet, int row, int col) {
      super(frame, true);
      this.sheet = sheet;
      this.row = row;
      this.col = col;
      // The context must be created and attached before layoutComponents, because the
      // PreviewControl constructor receives it.
      this.formulaContext = FormulaFactory.create(this.sheet);
      this.formulaContext.attach(this.sheet);
      this.layoutComponents();
      boolean hasFormula = this.editor.hasFormula();
      int state = this.editor.getState();
      if(hasFormula) {
         // refreshState treats state 2 as a plain formula; any higher state gets the warning that
         // some functions change the result on each recalculation.
         if(state == 2) {
            this.resultArea.setText("若要显示带下划线的表达式的结果，请单击“求值”。最新结果将以斜体显示。");
         } else {
            this.resultArea.setText("此公式中的某些函数使结果在每次电子表格计算时都会发生更改。最终的求值步骤将会\n与单元格中的结果相符，但在中间步骤中可能会有所不同。");
         }

         this.stepInButton.setEnabled(this.editor.canStepIn());
         // Focus goes to Evaluate when there is a formula, otherwise to Close, since Evaluate is
         // disabled below.
         this.ok.requestFocus();
      } else {
         if(state == 0) {
            this.resultArea.setText("当前正在求值的单元格为空。");
         } else {
            this.resultArea.setText("当前正在求值的单元格中包含常量。");
         }

         this.ok.setEnabled(false);
         this.stepInButton.setEnabled(false);
         this.cancel.requestFocus();
      }

      // Step Out starts disabled because nothing has been stepped into yet.
      this.stepOutButton.setEnabled(false);
   }

   private void layoutComponents() {
      this.setTitle("公式求值");
      (new ELabel("引用(R):", 'R')).added(this.panel, 0, 0);
      (new ELabel("求值(V):", 'V')).added(this.panel, PanelLayout.SECOND_COLUMN_X, 0);
      this.editor = new PreviewControl(this, this.sheet, this.row, this.col, this.formulaContext);
      this.editor.added(this.panel, 0, CommonMetrics.ITEM_SPACING);
      EBeanUtilities.added(new EPopupMenu.Separator(), this.panel, 0, PanelLayout.SEPARATOR_Y, PanelLayout.PANEL_WIDTH, 1);
      this.resultArea = new ETextArea();
      this.resultArea.setEditable(false);
      this.resultArea.setOpaque(false);
      EBeanUtilities.added(this.resultArea, this.panel, CommonMetrics.LINE_OFFSET, PanelLayout.SEPARATOR_Y + CommonMetrics.HALF_BORDER - 1, PanelLayout.PANEL_WIDTH, PanelLayout.TEXT_AREA_HEIGHT);

      // buttons are placed right to left along the bottom edge
      int closeX = PanelLayout.PANEL_WIDTH - CommonMetrics.TOOLBAR_BUTTON_SIZE;
      int buttonY = PanelLayout.PANEL_HEIGHT - CommonMetrics.ICON_SIZE_SMALL;
      this.cancel = new EButton("关闭(C)", 'C', this.panel, closeX, buttonY, this);

      // Each button sits one button width plus a thin border left of the previous one; with width
      // W and gap G, Step In ends up at closeX - 2(G+W).
      int stepOutX = closeX - (CommonMetrics.THIN_BORDER + CommonMetrics.TOOLBAR_BUTTON_SIZE);
      this.stepOutButton = new EButton("步出(O)", 'O', this.panel, stepOutX, buttonY, this);

      int stepInX = stepOutX - (CommonMetrics.THIN_BORDER + CommonMetrics.TOOLBAR_BUTTON_SIZE);
      this.stepInButton = new EButton("步入(I)", 'I', this.panel, stepInX, buttonY, this);

      int evaluateX = stepInX - (CommonMetrics.THIN_BORDER + CommonMetrics.TOOLBAR_BUTTON_SIZE);
      this.ok = new EButton("求值(E)", 'E', this.panel, evaluateX, buttonY, this);

      this.stepOutButton.addActionListener(this);
      this.stepInButton.addActionListener(this);
      this.ok.addActionListener(this);
      savedState = init(savedState, PanelLayout.PANEL_WIDTH, PanelLayout.PANEL_HEIGHT);
   }

   public void actionPerformed(ActionEvent event) {
      Object source = event.getSource();
      if(source == this.ok) {
         // Restart path: restore the Evaluate label, reset the editor and clear the flag, so the
         // next click evaluates again.
         if(this.restartPending) {
            this.ok.setText("求值(E)");
            this.editor.reset();
            this.restartPending = false;
         } else if(this.editor.canEvaluate()) {
            if(this.editor.canRestart()) {
               this.ok.setText("重新启动(E)");
               this.restartPending = true;
            } else {
               this.ok.setEnabled(false);
            }
         }
      } else if(source == this.stepInButton) {
         // Bit value 2 means there is an expression to evaluate and bit value 1 means evaluation
         // is at its end; for example flags 2 enables Evaluate, while flags 3 disables it.
         int flags = this.editor.getFlags();
         boolean hasExpression = (flags & 2) != 0;
         boolean atEnd = (flags & 1) != 0;
         this.ok.setEnabled(!atEnd && hasExpression);
         this.stepOutButton.setEnabled(true);
         int state = this.editor.getState();
         if(!hasExpression) {
            if(state == 0) {
               this.resultArea.setText("当前正在求值的单元格为空。");
            } else {
               this.resultArea.setText("当前正在求值的单元格中包含常量。");
            }

            this.stepInButton.setEnabled(false);
            // Returning here skips the final canStepIn refresh, so Step In stays disabled.
            return;
         }

         if(state == 2) {
            this.resultArea.setText("若要显示带下划线的表达式的结果，请单击“求值”。最新结果将以斜体显示。");
         } else {
            this.resultArea.setText("此公式中的某些函数使结果在每次电子表格计算时都会发生更改。最终的求值步骤将会\n与单元格中的结果相符，但在中间步骤中可能会有所不同。");
         }
      } else if(source == this.stepOutButton) {
         this.resultArea.setText("若要显示带下划线的表达式的结果，请单击“求值”。最新结果将以斜体显示。");
         boolean finished = this.editor.isFinished();
         boolean restartable = this.editor.canRestart();
         // Only finished and restartable together turn Evaluate into restart; finished but not
         // restartable disables Evaluate, and unfinished keeps it enabled.
         if(restartable && finished) {
            this.ok.setText("重新启动(E)");
            this.ok.setEnabled(true);
            this.restartPending = true;
         } else {
            this.ok.setEnabled(!finished);
         }

         // Step Out stays available only while the editor cannot restart.
         this.stepOutButton.setEnabled(!restartable);
      }

      // Every path except the early return above re-reads whether stepping in is possible.
      this.stepInButton.setEnabled(this.editor.canStepIn());
   }

   protected void refreshState() {
      // state: 0 empty cell, 1 constant, 2 and above a formula
      int state = this.editor.getState();
      String message = null;
      if(state == 0) {
         message = "当前正在求值的单元格为空。";
      } else if(state == 1) {
         message = "当前正在求值的单元格中包含常量。";
      } else if(state == 2) {
         message = "若要显示带下划线的表达式的结果，请单击“求值”。最新结果将以斜体显示。";
      } else {
         message = "此公式中的某些函数使结果在每次电子表格计算时都会发生更改。最终的求值步骤将会\n与单元格中的结果相符，但在中间步骤中可能会有所不同。";
      }

      this.resultArea.setText(message);
      // Per the state scale above, 0 and 1 mean an empty cell or a constant, so Evaluate and Step
      // In are disabled for them.
      boolean isFormula = state >= 2;
      this.ok.setEnabled(isFormula);
      this.stepInButton.setEnabled(isFormula?this.editor.canStepIn():false);
      // Same rule as the Step Out click: enabled only while the editor cannot restart.
      this.stepOutButton.setEnabled(!this.editor.canRestart());
   }

   @Override
   protected void extraAction() {
      // Pushes the context's changes back through commit.
      this.formulaContext.commit();
   }
}
