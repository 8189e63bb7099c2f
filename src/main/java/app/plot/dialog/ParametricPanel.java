/*
 * Builds a dialog page for a parametric curve, with x(t) and y(t) formula fields, a t range, a
 * hint area, a graph preview and a list of function names. Double-clicking a list entry inserts it
 * into the formula field that had focus just before the list, replacing the selection that field
 * held when it lost focus. The focus handler records that target in focusState and the selection
 * in caretStart and caretEnd. The owner EditorModel reads the formulas, the t range as the x range
 * and type code 21 through the FunctionSource methods. applyDefaults shows a message and
 * highlights a span in one formula.
 */
package app.plot.dialog;

import emo.ebeans.ELabel;
import emo.ebeans.EList;
import emo.ebeans.EPanel;
import emo.ebeans.ESpinner;
import emo.ebeans.ETextField;
import emo.ebeans.UIConstants;
import emo.system.MessageBox;

import app.ui.CommonMetrics;
import app.layout.spacing.SpacingConstants;
import app.math.MathFunctions;
import app.plot.graph.CurveParams;
import app.plot.graph.Graph;
import app.plot.draw.DrawContext;
import app.plot.util.FunctionNames;

import java.awt.FontMetrics;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ParametricPanel extends JPanel implements ChangeListener, FunctionSource, MouseListener, FocusListener {
   private ETextField tMinField;
   private ETextField tMaxField;
   protected ETextField xField;
   protected ETextField yField;
   private EditorModel owner;
   private ELabel hintLabel;
   private EList functionList;
   /**
    * 0 means no formula field is the insert target, 1 means the x field and 2 the y field; clear
    * sets it to -1.
    */
   private int focusState;
   /**
    * Selection bounds saved from the formula field at the moment it lost focus; insertFunction
    * replaces that span.
    */
   private long caretStart;
   private long caretEnd;
   private int precision;

   /**
    * Places every control at an absolute position. The formula label and fields come first, then
    * the t range panel beside the hint panel, then the preview beside the function list. The
    * preview height takes whatever remains of the area height.
    */
   public ParametricPanel(EditorModel edit) {
      this.owner = edit;
      this.setLayout(null);
      int panelX = SpacingConstants.LEFT_MARGIN;
      int panelY = 0;
      (new ELabel("函数解析式:")).added(this, panelX, panelY);
      panelX = SpacingConstants.LABEL_X;
      panelY += CommonMetrics.ITEM_SPACING;
      FontMetrics fontMetrics = this.getFontMetrics(UIConstants.FONT);
      int titleWidth = fontMetrics.stringWidth("t(s) =") + CommonMetrics.LINE_OFFSET;
      panelX += SpacingConstants.INDENT;
      this.xField = new ETextField("", SpacingConstants.TEXT_FIELD_WIDTH);
      this.yField = new ETextField("", SpacingConstants.TEXT_FIELD_WIDTH);
      this.xField.setMode(-129);
      this.yField.setMode(-129);
      this.xField.added(this, panelX, panelY, new ELabel("x(t) ="), titleWidth, edit);
      panelY += CommonMetrics.CELL_SPACING + SpacingConstants.ROW_GAP;
      this.yField.added(this, panelX, panelY, new ELabel("y(t) ="), titleWidth, edit);
      this.xField.addFocusListener(this);
      this.yField.addFocusListener(this);
      titleWidth = fontMetrics.stringWidth("ts =") + CommonMetrics.LINE_OFFSET;
      panelX = SpacingConstants.LEFT_MARGIN;
      panelY += CommonMetrics.CELL_SPACING + CommonMetrics.HALF_BORDER;
      int paramPanelWidth = SpacingConstants.LABEL_WIDTH + SpacingConstants.VALUE_WIDTH + SpacingConstants.FIELD_GAP + CommonMetrics.LINE_OFFSET;
      int paramPanelHeight = CommonMetrics.ITEM_SPACING + 2 * CommonMetrics.BORDER_WIDTH + SpacingConstants.ROW_GAP + CommonMetrics.HALF_BORDER;
      EPanel paramPanel = new EPanel("限定 t 范围", paramPanelWidth, paramPanelHeight);
      this.tMinField = new ETextField("-6", SpacingConstants.RANGE_FIELD_WIDTH);
      this.tMaxField = new ETextField("6", SpacingConstants.RANGE_FIELD_WIDTH);
      this.tMinField.added(paramPanel, SpacingConstants.LABEL_WIDTH, CommonMetrics.ITEM_SPACING, new ELabel("ts ="), titleWidth, edit);
      this.tMaxField.added(paramPanel, SpacingConstants.LABEL_WIDTH, CommonMetrics.ITEM_SPACING + CommonMetrics.BORDER_WIDTH + SpacingConstants.ROW_GAP, new ELabel("te ="), titleWidth, edit);
      paramPanel.added(this, panelX, panelY);
      // The range panel width is kept so that the function list further down gets the same width.
      int panelWidth = paramPanelWidth;
      panelX += paramPanelWidth + CommonMetrics.LINE_OFFSET;
      // The hint panel and the preview share the width left over beside the range column.
      paramPanelWidth = SpacingConstants.AREA_WIDTH - paramPanelWidth - 3 * CommonMetrics.LINE_OFFSET;
      paramPanel = new EPanel("提示", paramPanelWidth, paramPanelHeight);
      paramPanel.added(this, panelX, panelY);
      this.hintLabel = new ELabel();
      paramPanel.add(this.hintLabel);
      this.hintLabel.setBounds(SpacingConstants.INDENT, CommonMetrics.GROUP_SPACING, UIConstants.DPIAdjust(400), UIConstants.DPIAdjust(40));
      panelX = SpacingConstants.LEFT_MARGIN;
      panelY += paramPanelHeight + CommonMetrics.HALF_BORDER;
      paramPanelHeight = SpacingConstants.AREA_HEIGHT - panelY - CommonMetrics.HALF_BORDER - UIConstants.DPIAdjust(5);
      Graph g = edit.getGraph();
      // preview bounds are rounded up to even sizes
      g.setBounds(0.0F, 0.0F, paramPanelWidth % 2 == 0?paramPanelWidth:paramPanelWidth + 1, paramPanelHeight % 2 == 0?paramPanelHeight:paramPanelHeight + 1);
      GraphPreview graphPanel = new GraphPreview(null, paramPanelWidth, paramPanelHeight, g);
      graphPanel.added(this, panelX, panelY);
      panelX += paramPanelWidth + CommonMetrics.LINE_OFFSET;
      (new ELabel("函数列")).added(this, panelX, panelY);
      paramPanelHeight -= CommonMetrics.ITEM_SPACING;
      panelY += CommonMetrics.ITEM_SPACING + UIConstants.DPIAdjust(1);
      // The entries come from FunctionNames for type 21. insertFunction reads the same array, so
      // list indexes line up with it.
      this.functionList = new EList(FunctionNames.getNames(21), panelWidth - SpacingConstants.ROW_GAP, paramPanelHeight, true);
      this.functionList.added(this, panelX, panelY);
      this.functionList.addMouseListener(this);
      this.functionList.addFocusListener(this);
      // The precision must be set before loadFunction, whose setValue calls format with it.
      this.precision = 6;
      this.loadFunction(edit.getInitialParams());
   }

   public void stateChanged(ChangeEvent e) {
   }

   public String getFormula(int index) {
      return index == 0?this.xField.getText():(index == 1?this.yField.getText():null);
   }

   /**
    * The t range doubles as the x range that the owner reads.
    */
   public float getXStart() {
      return this.getValue(0);
   }

   public float getXEnd() {
      return this.getValue(1);
   }

   /**
    * The y range is fixed at these constants, and isYRangeEnabled reports false.
    */
   public float getYStart() {
      return Float.MIN_VALUE;
   }

   public float getYEnd() {
      return Float.MAX_VALUE;
   }

   public boolean isLocked() {
      return false;
   }

   public int getTypeCode() {
      return 21;
   }

   /**
    * The hint text is always replaced. Mode 2 focuses the x field and selects from offset to
    * offset+length, and mode 3 does the same in the y field. Any other mode only sets the hint.
    */
   public void applyDefaults(DrawContext dc, byte mode) {
      this.hintLabel.setText(dc.getMessage());
      if(mode == 2) {
         this.xField.requestFocus();
         this.xField.selectText(dc.getOffset(), dc.getOffset() + dc.getLength());
      } else if(mode == 3) {
         this.yField.requestFocus();
         this.yField.selectText(dc.getOffset(), dc.getOffset() + dc.getLength());
      }

   }

   public boolean isReadOnly() {
      return false;
   }

   /**
    * Reports a change when there are no params or no first expression, or when either formula text
    * differs from stored expression 0 or 1.
    */
   public boolean isChanged() {
      if(this.owner.getCurrentParams() == null) {
         return true;
      } else if(this.owner.getCurrentParams().getExpression(0) == null) {
         return true;
      } else {
         return !this.xField.getText().equals(this.owner.getCurrentParams().getExpression(0).getText()) || !this.yField.getText().equals(this.owner.getCurrentParams().getExpression(1).getText());
      }
   }

   public boolean isXRangeChanged() {
      if(this.owner.getCurrentParams() == null) {
         return true;
      } else {
         return this.getValue(0) != this.owner.getCurrentParams().getStart() || this.getValue(1) != this.owner.getCurrentParams().getEnd();
      }
   }

   public boolean isYRangeEnabled() {
      return false;
   }

   public boolean isEditing() {
      return false;
   }

   public boolean isInputOk() {
      return this.validateNumbers()?this.checkRange():false;
   }

   /**
    * Null params keep the constructor defaults: empty formulas and a t range of -6..6.
    */
   protected void loadFunction(CurveParams cp) {
      if(cp == null) {
         return;
      }

      this.xField.setText(cp.getExpression(0).getText());
      this.yField.setText(cp.getExpression(1).getText());
      this.setValue(0, cp.getStart());
      this.setValue(1, cp.getEnd());
   }

   /**
    * Ignored unless focusState shows that the list took focus from a formula field. Only a
    * double-click inserts; locationToIndex maps the click point to a row.
    */
   public void mouseClicked(MouseEvent e) {
      EList ls = (EList)e.getSource();
      if(this.focusState == 0) {
         return;
      }

      if(e.getClickCount() == 2) {
         int index = ls.locationToIndex(e.getPoint());
         if(this.focusState == 1) {
            this.insertFunction(this.xField, index);
         } else {
            this.insertFunction(this.yField, index);
         }
      }

   }

   public void mouseEntered(MouseEvent e) {
   }

   public void mouseExited(MouseEvent e) {
   }

   public void mousePressed(MouseEvent e) {
   }

   public void mouseReleased(MouseEvent e) {
   }

   public void focusLost(FocusEvent e) {
      this.updateFocusState(e);
   }

   public void focusGained(FocusEvent e) {
      this.updateFocusState(e);
   }

   /**
    * When focus moves from a formula field to the list, the field's FOCUS_LOST arrives first,
    * saving its selection and resetting focusState to 0. The list's FOCUS_GAINED then sets 1 or 2
    * from the opposite component. If focus reaches the list from elsewhere, focusState stays 0 and
    * double-clicks do nothing.
    */
   private void updateFocusState(FocusEvent e) {
      Object source = e.getSource();
      // 1005 is FOCUS_LOST: remember the selection of the formula field
      if((source == this.xField || source == this.yField) && e.getID() == 1005) {
         this.caretStart = ((ETextField)source).getSelectionStartOffset();
         this.caretEnd = ((ETextField)source).getSelectionEndOffset();
         this.focusState = 0;
      }

      // 1004 is FOCUS_GAINED: note which formula field the list took focus from
      if(source == this.functionList && e.getID() == 1004) {
         if(e.getOppositeComponent() == this.xField) {
            this.focusState = 1;
         }

         if(e.getOppositeComponent() == this.yField) {
            this.focusState = 2;
         }
      }

   }

   /**
    * offset is the number of leading names plus 7. Entries below it are inserted exactly as
    * listed. Later entries map to the MathFunctions arrays at index - offset; for example, if
    * offset were 10, entry 12 would use functionNames[2]. A one-argument function inserts "name()"
    * and steps back 1 into the parentheses. Others insert "name( ,)" and step back 3, just after
    * "(". The field takes focus first so the caret can be placed.
    */
   private void insertFunction(ETextField field, int index) {
      String[] names = FunctionNames.getNames(21);
      String temp = null;
      int caret = -1;
      int offset = MathFunctions.leadingNames.length + "+-*/%^".length() + 1;
      if(index < offset) {
         temp = names[index];
      } else {
         if(MathFunctions.argumentCounts[index - offset] == 1.0F) {
            temp = MathFunctions.functionNames[index - offset] + "()";
            caret = 1;
         } else {
            temp = MathFunctions.functionNames[index - offset] + "( ,)";
            caret = 3;
         }
      }

      field.requestFocus();
      field.insertText(temp, this.caretStart, this.caretEnd, null);
      if(caret != -1) {
         field.setCaretPosition(field.getCaretPosition() - caret);
      }

   }

   /**
    * i records which field was being parsed, so the failing one gets focus. NaN is caught by ex !=
    * ex.
    */
   private boolean validateNumbers() {
      int i = 0;

      try {
         float ex = (float)this.tMinField.getValue(this.tMinField.getText(), -1);
         if(ex != ex || ex == Float.NEGATIVE_INFINITY || ex == Float.POSITIVE_INFINITY) {
            throw new Exception();
         }

         i = 1;
         ex = (float)this.tMaxField.getValue(this.tMaxField.getText(), -1);
         if(ex != ex || ex == Float.NEGATIVE_INFINITY || ex == Float.POSITIVE_INFINITY) {
            throw new Exception();
         }
      } catch (Exception e) {
         MessageBox.show("w10326");
         if(i == 0) {
            this.tMinField.requestFocus();
         } else {
            this.tMaxField.requestFocus();
         }

         return false;
      }

      return true;
   }

   /**
    * Equal ends pass; on failure focus goes to the end field.
    */
   private boolean checkRange() {
      if(this.getValue(0) > this.getValue(1)) {
         MessageBox.show("w10326");
         this.tMaxField.requestFocus();
         return false;
      } else {
         return true;
      }
   }

   /**
    * Must be the last call on the panel; any later method that reads these fields would hit null.
    */
   public void clear() {
      this.tMinField = null;
      this.tMaxField = null;
      this.xField = null;
      this.yField = null;
      this.owner = null;
      this.hintLabel = null;
      this.functionList = null;
      this.focusState = -1;
   }

   /**
    * Index 0 reads the start field, and any other index reads the end field.
    */
   private float getValue(int index) {
      return index == 0?(float)this.tMinField.getValue(this.tMinField.getText(), -1):(float)this.tMaxField.getValue(this.tMaxField.getText(), -1);
   }

   /**
    * Moving the caret to 0 keeps the beginning of the formatted number in view.
    */
   private void setValue(int index, double value) {
      if(index == 0) {
         this.tMinField.setText(ESpinner.toString(this.precision, value));
         this.tMinField.setCaretPosition(0);
      } else {
         this.tMaxField.setText(ESpinner.toString(this.precision, value));
         this.tMaxField.setCaretPosition(0);
      }

   }
}
