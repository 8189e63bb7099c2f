/*
 * Builds a dialog page for a parabola with vertex (h, k) and parameter p in one of two
 * orientations, with two range panels and a graph preview. Seven text fields hold h, p, k and the
 * ends of the two ranges. The radio group picks the orientation, and changing it relabels, swaps
 * and rescales the ranges. The owner EditorModel uses the FunctionSource methods to read an
 * expression string built from the fields, the ranges and a type code of 12 or 13, and to ask
 * whether the input is valid or changed. loadFunction refills the fields from saved CurveParams by
 * cutting values out of that same expression string.
 */
package app.plot.dialog;

import emo.ebeans.EButtonGroup;
import emo.ebeans.EButtonGroupListener;
import emo.ebeans.ECheckBox;
import emo.ebeans.ELabel;
import emo.ebeans.EPanel;
import emo.ebeans.ERadioButton;
import emo.ebeans.ESpinner;
import emo.ebeans.ETextField;
import emo.ebeans.UIConstants;
import emo.system.MessageBox;

import app.ui.CommonMetrics;
import app.layout.spacing.SpacingConstants;
import app.plot.graph.CurveParams;
import app.plot.graph.Graph;
import app.plot.draw.DrawContext;
import emo.commonkit.NumberUtil;

import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ParabolaPanel extends JPanel implements ChangeListener, ActionListener, FunctionSource, EButtonGroupListener {
   /**
    * Indexes 0, 1 and 2 hold h, p and k. Indexes 3 and 4 hold the range on the first range panel,
    * and 5 and 6 the range on the second, which is editable only while yRangeCheck is selected.
    */
   private ETextField[] valueFields = new ETextField[7];
   private ERadioButton parabolaRadio;
   private ERadioButton circleRadio;
   private ECheckBox yRangeCheck;
   private EButtonGroup formGroup;
   /**
    * Supplies the graph, the axis scales, the key listener, and the current and initial
    * CurveParams that isChanged and loadFunction read.
    */
   private EditorModel owner;
   private EPanel xRangePanel;
   private EPanel yRangePanel;
   /**
    * Digit count used by ESpinner.toString and NumberUtil.format. It is set in the constructor
    * before loadFunction runs, because both formatting paths read it.
    */
   private int precision;

   /**
    * Places every control at an absolute position under a null layout. The formula choice, the
    * h/k/p panel and the two range panels stack down the left, and the preview sits to their
    * right. It then loads the initial params and sets the labels for the selected orientation.
    */
   public ParabolaPanel(EditorModel edit) {
      this.owner = edit;
      this.setLayout(null);
      int panelX = SpacingConstants.LEFT_MARGIN;
      int panelY = 0;
      int formulaPanelWidth = SpacingConstants.AREA_WIDTH - 2 * CommonMetrics.LINE_OFFSET;
      int formulaPanelHeight = CommonMetrics.ITEM_SPACING + 2 * CommonMetrics.ROW_SPACING_A + CommonMetrics.HALF_BORDER;
      EPanel formulaPanel = new EPanel("函数解析式", formulaPanelWidth, formulaPanelHeight);
      formulaPanel.added(this, panelX, panelY);
      FontMetrics fontMetrics = this.getFontMetrics(UIConstants.FONT);
      int titleWidth = fontMetrics.stringWidth("xs =") + CommonMetrics.LINE_OFFSET;
      int lineY = SpacingConstants.FIELD_GAP;
      int radioX = CommonMetrics.ITEM_SPACING;
      this.parabolaRadio = new ERadioButton("\u202d(x - h)^2 = 2p(y - k)\u202c", true, (char)0);
      // radioX advances as the vertical position of each radio button, even though it is passed as
      // the second coordinate.
      this.parabolaRadio.added(formulaPanel, SpacingConstants.LABEL_WIDTH * 2, radioX);
      radioX += CommonMetrics.ROW_SPACING_A;
      this.circleRadio = new ERadioButton("\u202d(y - k)^2 = 2p(x - h)\u202d", false, (char)0);
      this.circleRadio.added(formulaPanel, SpacingConstants.LABEL_WIDTH * 2, radioX);
      // getSelectIndex 0 means the first form everywhere in this class, and selected() is called
      // back when the choice changes.
      this.formGroup = new EButtonGroup(new ERadioButton[]{this.parabolaRadio, this.circleRadio}, edit, this);
      panelY += formulaPanelHeight;
      // The parameter and range panels share this width, which is widened below when the title
      // text needs more room than label plus field.
      int paramPanelWidth = SpacingConstants.LABEL_WIDTH + SpacingConstants.VALUE_WIDTH + lineY + CommonMetrics.LINE_OFFSET + SpacingConstants.ROW_GAP;
      int paramTitleWidth = fontMetrics.stringWidth("\u8868\u8fbe\u5f0f\u53c2\u6570") + 6 * SpacingConstants.ROW_GAP;
      if(paramTitleWidth > paramPanelWidth) {
         paramPanelWidth = paramTitleWidth;
      }

      int paramPanelHeightFull = CommonMetrics.ITEM_SPACING + 3 * CommonMetrics.BORDER_WIDTH + 3 * CommonMetrics.HALF_BORDER + 2 * SpacingConstants.ROW_GAP;
      int graphAreaHeight = paramPanelHeightFull;
      EPanel paramPanel = new EPanel("表达式参数", paramPanelWidth, paramPanelHeightFull);
      int valueFieldWidth = paramPanelWidth - SpacingConstants.LABEL_WIDTH * 3 - fontMetrics.stringWidth("k =");
      this.valueFields[0] = new ETextField("0", valueFieldWidth);
      this.valueFields[1] = new ETextField("3", valueFieldWidth);
      this.valueFields[2] = new ETextField("0", valueFieldWidth);
      this.valueFields[0].addKeyListener(edit);
      this.valueFields[1].addKeyListener(edit);
      this.valueFields[2].addKeyListener(edit);
      int boxX = SpacingConstants.LABEL_WIDTH;
      int boxY = CommonMetrics.ITEM_SPACING + CommonMetrics.HALF_BORDER;
      // The fields are laid out top to bottom as h, k, p, although they are stored at indexes 0,
      // 2, 1.
      this.valueFields[0].added(paramPanel, boxX, boxY, new ELabel("h ="), titleWidth, edit);
      boxY += CommonMetrics.BORDER_WIDTH + SpacingConstants.ROW_GAP;
      this.valueFields[2].added(paramPanel, boxX, boxY, new ELabel("k ="), titleWidth, edit);
      boxY += CommonMetrics.BORDER_WIDTH + SpacingConstants.ROW_GAP;
      this.valueFields[1].added(paramPanel, boxX, boxY, new ELabel("p ="), titleWidth, edit);
      paramPanel.added(this, panelX, panelY);
      panelY += paramPanelHeightFull;
      // The height variable is reused for the range panels, which hold two rows instead of three.
      paramPanelHeightFull = CommonMetrics.ITEM_SPACING + 2 * CommonMetrics.BORDER_WIDTH + SpacingConstants.ROW_GAP + 3 * CommonMetrics.HALF_BORDER;
      panelY += CommonMetrics.HALF_BORDER;
      graphAreaHeight += CommonMetrics.HALF_BORDER + paramPanelHeightFull;
      this.xRangePanel = new EPanel("x 取值范围", paramPanelWidth, paramPanelHeightFull);
      this.valueFields[3] = new ETextField("-6", valueFieldWidth);
      this.valueFields[4] = new ETextField("6", valueFieldWidth);
      this.valueFields[3].addKeyListener(edit);
      this.valueFields[4].addKeyListener(edit);
      boxY = CommonMetrics.ITEM_SPACING + CommonMetrics.HALF_BORDER;
      this.valueFields[3].added(this.xRangePanel, boxX, boxY, new ELabel("xs ="), titleWidth, edit);
      boxY += CommonMetrics.BORDER_WIDTH + SpacingConstants.ROW_GAP;
      this.valueFields[4].added(this.xRangePanel, boxX, boxY, new ELabel("xe ="), titleWidth, edit);
      this.xRangePanel.added(this, panelX, panelY);
      panelY += paramPanelHeightFull + CommonMetrics.HALF_BORDER;
      // This panel is taller by ROW_SPACING_B to make room for the check box above its two fields.
      paramPanelHeightFull = CommonMetrics.ITEM_SPACING + 2 * CommonMetrics.BORDER_WIDTH + 2 * SpacingConstants.ROW_GAP + 3 * CommonMetrics.HALF_BORDER + CommonMetrics.ROW_SPACING_B;
      graphAreaHeight += CommonMetrics.HALF_BORDER + paramPanelHeightFull;
      this.yRangePanel = new EPanel("y 取值范围", paramPanelWidth, paramPanelHeightFull);
      this.yRangeCheck = new ECheckBox("设定 y 范围", false, (char)0, edit);
      this.valueFields[5] = new ETextField("-6", valueFieldWidth);
      this.valueFields[6] = new ETextField("6", valueFieldWidth);
      this.valueFields[5].addKeyListener(edit);
      this.valueFields[6].addKeyListener(edit);
      this.yRangeCheck.addActionListener(this);
      this.yRangeCheck.added(this.yRangePanel, SpacingConstants.INDENT, CommonMetrics.ITEM_SPACING);
      boxY = CommonMetrics.ITEM_SPACING + CommonMetrics.HALF_BORDER + CommonMetrics.ROW_SPACING_B;
      this.valueFields[5].added(this.yRangePanel, SpacingConstants.LABEL_WIDTH, boxY, new ELabel("ys ="), titleWidth, edit);
      boxY += CommonMetrics.BORDER_WIDTH + SpacingConstants.ROW_GAP;
      this.valueFields[6].added(this.yRangePanel, SpacingConstants.LABEL_WIDTH, boxY, new ELabel("ye ="), titleWidth, edit);
      // These fields start disabled to match the unchecked box; actionPerformed and loadFunction
      // keep them in step with it afterwards.
      this.valueFields[5].setEnabled(false);
      this.valueFields[6].setEnabled(false);
      this.yRangePanel.added(this, panelX, panelY);
      panelX += paramPanelWidth + CommonMetrics.LINE_OFFSET;
      int graphWidth = SpacingConstants.AREA_WIDTH - paramPanelWidth - 3 * CommonMetrics.LINE_OFFSET - SpacingConstants.ROW_GAP;
      panelY = CommonMetrics.ITEM_SPACING + CommonMetrics.HALF_BORDER + 2 * CommonMetrics.ROW_SPACING_A;
      Graph graph = edit.getGraph();
      // the preview is square, with an even side length
      graph.setBounds(0.0F, 0.0F, graphWidth % 2 == 0?graphWidth:graphWidth + 1, graphWidth % 2 == 0?graphWidth:graphWidth + 1);
      GraphPreview graphPanel = new GraphPreview(null, graphWidth, graphWidth, graph);
      graphPanel.added(this, panelX, panelY + CommonMetrics.HALF_BORDER + SpacingConstants.ROW_GAP);
      // The precision must be set before loadFunction, which formats numbers with it.
      this.precision = 6;
      this.loadFunction(edit.getInitialParams());
      // update is false, so the loaded values are neither rescaled nor swapped; only the labels
      // are made to match the loaded orientation.
      this.updateLabels(this.formGroup.getSelectIndex(), false);
   }

   public void stateChanged(ChangeEvent e) {
   }

   /**
    * yRangeCheck is the only control that registers this listener, so each action event makes
    * fields 5 and 6 follow the box.
    */
   public void actionPerformed(ActionEvent e) {
      if(this.yRangeCheck.isSelected()) {
         this.valueFields[5].setEnabled(true);
         this.valueFields[6].setEnabled(true);
      } else {
         this.valueFields[6].setEnabled(false);
         this.valueFields[5].setEnabled(false);
      }

   }

   /**
    * Only index 0 has a formula; any other index yields null.
    */
   public String getFormula(int index) {
      return index == 0?this.buildEquation():null;
   }

   /**
    * Reads field 3 regardless of orientation, although that field is labelled as the y range in
    * the second form; the other three range getters likewise read fields 4, 5 and 6.
    */
   public float getXStart() {
      return this.getValue4(3);
   }

   public float getXEnd() {
      return this.getValue4(4);
   }

   public float getYStart() {
      return this.getValue4(5);
   }

   public float getYEnd() {
      return this.getValue4(6);
   }

   public boolean isLocked() {
      return false;
   }

   /**
    * loadFunction maps back the other way, taking type 12 as the first form and any other type as
    * the second.
    */
   public int getTypeCode() {
      return this.formGroup.getSelectIndex() == 0?12:13;
   }

   public void applyDefaults(DrawContext dc, byte type) {
   }

   public boolean isReadOnly() {
      return false;
   }

   /**
    * Reports a change when there are no current params or no first expression. Otherwise it
    * reports a change when the type code differs or the rebuilt equation text differs from the
    * stored text.
    */
   public boolean isChanged() {
      if(this.owner.getCurrentParams() == null) {
         return true;
      } else if(this.owner.getCurrentParams().getExpression(0) == null) {
         return true;
      } else {
         int fx = this.formGroup.getSelectIndex() == 0?12:13;
         return fx != this.owner.getCurrentParams().getType()?true:!this.buildEquation().equals(this.owner.getCurrentParams().getExpression(0).getText());
      }
   }

   /**
    * Compares the first range against the stored start and end with exact float equality.
    */
   public boolean isXRangeChanged() {
      if(this.owner.getCurrentParams() == null) {
         return true;
      } else {
         return this.getValue4(3) != this.owner.getCurrentParams().getStart() || this.getValue4(4) != this.owner.getCurrentParams().getEnd();
      }
   }

   public boolean isYRangeEnabled() {
      return this.yRangeCheck.isSelected();
   }

   /**
    * True when p parses to zero; buildEquation then emits a bare constant instead of the
    * quadratic.
    */
   public boolean isEditing() {
      return this.getValue4(1) == 0.0F;
   }

   /**
    * Runs validateNumbers, then isRangeOk, then checkRange, and stops at the first failure; a
    * failing check has already shown its message and focused the field.
    */
   public boolean isInputOk() {
      return this.validateNumbers()?(this.isRangeOk()?this.checkRange():false):false;
   }

   /**
    * A change of orientation relabels, swaps and rescales the fields (update true), then marks the
    * owner modified.
    */
   public void selected(EButtonGroup buttonGroup, int index) {
      if(buttonGroup == this.formGroup) {
         this.updateLabels(index, true);
         this.owner.setModified(true);
      }

   }

   /**
    * For the first form it builds 1/(2p)*x^2 - (h/p)*x + h^2/(2p) + k, the expansion of (x - h)^2
    * = 2p(y - k). The second form emits the same expression with h and k exchanged. The field
    * texts are pasted in unparsed, each wrapped in parentheses. With h=0, p=3, k=0 the result is
    * "1/[2*(3)]*x^2-[(0)/(3)]*x+pow(0,2)/[2*(3)]+(0)". When p is zero, only the h text (first
    * form) or the k text is returned.
    */
   private String buildEquation() {
      if(this.isEditing()) {
         return this.formGroup.getSelectIndex() == 0?this.valueFields[0].getText():this.valueFields[2].getText();
      } else {
         return this.formGroup.getSelectIndex() == 0?"1/[2*(" + this.valueFields[1].getText() + ")]*x^2-[(" + this.valueFields[0].getText() + ")/(" + this.valueFields[1].getText() + ")]*x+pow(" + this.valueFields[0].getText() + ",2)/[2*(" + this.valueFields[1].getText() + ")]+(" + this.valueFields[2].getText() + ")":"1/[2*(" + this.valueFields[1].getText() + ")]*x^2-[(" + this.valueFields[2].getText() + ")/(" + this.valueFields[1].getText() + ")]*x+pow(" + this.valueFields[2].getText() + ",2)/[2*(" + this.valueFields[1].getText() + ")]+(" + this.valueFields[0].getText() + ")";
      }
   }

   /**
    * With null params, the default field values are scaled to the axes instead. Otherwise the
    * orientation is selected first, because parseFunction reads it to decide which field gets
    * which piece. A second range that is not set leaves its fields at their current text.
    */
   protected void loadFunction(CurveParams cp) {
      if(cp == null) {
         this.normalizeScale();
      } else {
         if(cp.getType() == 12) {
            this.formGroup.setSelectIndex(0);
         } else {
            this.formGroup.setSelectIndex(1);
         }

         this.setValue(3, cp.getStart());
         this.setValue(4, cp.getEnd());
         boolean bak = cp.isYRangeSet();
         if(bak) {
            this.setValue(5, cp.getYStart());
            this.setValue(6, cp.getYEnd());
         }

         this.yRangeCheck.setSelected(bak);
         this.valueFields[5].setEnabled(bak);
         this.valueFields[6].setEnabled(bak);
         this.parseFunction(cp);
      }
   }

   /**
    * Reverses buildEquation by cutting values out at fixed positions. A text without "x" is the
    * constant form written when p was zero: the constant goes to h for type 12 and to k otherwise,
    * and the other two fields become 0. Tracing "...pow(0,2)/[2*(3)]+(0)": the last "(" to the
    * last ")" gives the trailing term, k in the first form. The first "*" plus two skips "*(" and
    * reads p up to the first ")". The last "w" plus two skips "w(" and reads h up to the last
    * comma. The second form swaps where the first and last pieces go.
    */
   private void parseFunction(CurveParams cp) {
      String f = cp.getExpression(0).getText();
      if(f.indexOf("x") == -1) {
         if(this.getTypeCode() == 12) {
            this.valueFields[0].setText(NumberUtil.format(f, this.precision));
            this.valueFields[1].setText("0");
            this.valueFields[2].setText("0");
         } else {
            this.valueFields[0].setText("0");
            this.valueFields[1].setText("0");
            this.valueFields[2].setText(NumberUtil.format(f, this.precision));
         }

      } else {
         String temp;
         if(this.formGroup.getSelectIndex() == 0) {
            temp = f.substring(f.lastIndexOf("(") + 1, f.lastIndexOf(")"));
            this.valueFields[2].setText(NumberUtil.format(temp, this.precision));
            temp = f.substring(f.indexOf("*") + 2, f.indexOf(")"));
            this.valueFields[1].setText(NumberUtil.format(temp, this.precision));
            temp = f.substring(f.lastIndexOf("w") + 2, f.lastIndexOf(","));
            this.valueFields[0].setText(NumberUtil.format(temp, this.precision));
         } else {
            temp = f.substring(f.lastIndexOf("(") + 1, f.lastIndexOf(")"));
            this.valueFields[0].setText(NumberUtil.format(temp, this.precision));
            temp = f.substring(f.indexOf("*") + 2, f.indexOf(")"));
            this.valueFields[1].setText(NumberUtil.format(temp, this.precision));
            temp = f.substring(f.lastIndexOf("w") + 2, f.lastIndexOf(","));
            this.valueFields[2].setText(NumberUtil.format(temp, this.precision));
         }

      }
   }

   /**
    * Parses each field in index order and treats a thrown exception, NaN (x != x) or an infinity
    * as invalid. The first bad field gets the message box and the focus.
    */
   private boolean validateNumbers() {
      int len = this.valueFields.length;

      // the y-range fields are only checked when the y range is set
      for(int i = 0; i < len && (this.yRangeCheck.isSelected() || i != 5); ++i) {
         try {
            float ex1 = (float)this.valueFields[i].getValue(this.valueFields[i].getText(), -1);
            if(ex1 != ex1 || ex1 == Float.NEGATIVE_INFINITY || ex1 == Float.POSITIVE_INFINITY) {
               throw new Exception();
            }
         } catch (Exception e) {
            MessageBox.show("w10326");
            this.valueFields[i].requestFocus();
            return false;
         }
      }

      return true;
   }

   /**
    * Each range must run from low to high, and equal ends pass. The second range is checked only
    * while its box is selected, and focus goes to the end field that failed.
    */
   private boolean checkRange() {
      if(this.getValue4(3) > this.getValue4(4)) {
         MessageBox.show("w10326");
         this.valueFields[4].requestFocus();
         return false;
      } else if(this.yRangeCheck.isSelected() && this.getValue4(5) > this.getValue4(6)) {
         MessageBox.show("w10326");
         this.valueFields[6].requestFocus();
         return false;
      } else {
         return true;
      }
   }

   private boolean isRangeOk() {
      return true;
   }

   /**
    * Drops the references to the controls and the owner. After this, any method that reads them
    * would hit null, so this must be the last call on the panel.
    */
   public void clear() {
      int len = this.valueFields.length;

      for(int i = 0; i < len; ++i) {
         this.valueFields[i] = null;
      }

      this.parabolaRadio = null;
      this.circleRadio = null;
      this.yRangeCheck = null;
      this.formGroup = null;
      this.owner = null;
      this.xRangePanel = null;
      this.yRangePanel = null;
   }

   /**
    * Runs when there are no saved params and multiplies the defaults by the axis scales. p is
    * scaled by xScl²/yScl because x enters squared and y linearly. With xScl=2 and yScl=1, the
    * range -6..6 becomes -12..12 and p goes from 3 to 12. h and k are left unchanged.
    */
   private void normalizeScale() {
      Graph g = this.owner.getGraph();
      float xScl = g.getAxis(true).getScale();
      this.setValue(3, this.getValue4(3) * xScl);
      this.setValue(4, this.getValue4(4) * xScl);
      float yScl = g.getAxis(false).getScale();
      this.setValue(5, this.getValue4(5) * yScl);
      this.setValue(6, this.getValue4(6) * yScl);
      this.setValue(1, this.getValue4(1) * xScl * xScl / yScl);
   }

   /**
    * Index 0 labels the first range panel as x and the second as y; index 1 reverses the labels.
    * The stored indexes do not move.
    */
   private void updateLabels(int index, boolean update) {
      String[] values = new String[7];
      Graph g = this.owner.getGraph();
      float xScl = g.getAxis(true).getScale();
      float yScl = g.getAxis(false).getScale();
      if(index == 0) {
         values[0] = "x 取值范围";
         values[1] = "xs =";
         values[2] = "xe =";
         values[3] = "y 取值范围";
         values[4] = "设定 y 范围";
         values[5] = "ys =";
         values[6] = "ye =";
      } else {
         values[0] = "y 取值范围";
         values[1] = "ys =";
         values[2] = "ye =";
         values[3] = "x 取值范围";
         values[4] = "设定 x 范围";
         values[5] = "xs =";
         values[6] = "xe =";
      }

      this.xRangePanel.setText(values[0]);
      this.valueFields[3].getTitleLabel().setText(values[1]);
      this.valueFields[4].getTitleLabel().setText(values[2]);
      this.yRangePanel.setText(values[3]);
      this.yRangeCheck.setText(values[4]);
      this.valueFields[5].getTitleLabel().setText(values[5]);
      this.valueFields[6].getTitleLabel().setText(values[6]);
      // p is rescaled by the cube of the scale ratio. With xScl=2 and yScl=1, switching to the
      // first form multiplies p by 8 and switching back divides it by 8, so a round trip restores
      // p up to formatting at precision digits.
      if(update) {
         if(index == 0) {
            this.setValue(1, this.getValue4(1) * xScl * xScl * xScl / (yScl * yScl * yScl));
         } else {
            this.setValue(1, this.getValue4(1) * yScl * yScl * yScl / (xScl * xScl * xScl));
         }

         // swap the two ranges when the orientation changes
         String temp = this.valueFields[5].getText();
         String temp2 = this.valueFields[6].getText();
         this.valueFields[5].setText(this.valueFields[3].getText());
         this.valueFields[6].setText(this.valueFields[4].getText());
         this.valueFields[3].setText(temp);
         this.valueFields[4].setText(temp2);
      }

   }

   /**
    * Parses the field's current text on every call, so each result reflects the latest edit.
    */
   private float getValue4(int index) {
      return (float)this.valueFields[index].getValue(this.valueFields[index].getText(), -1);
   }

   /**
    * Moving the caret to 0 keeps the beginning of a long number in view.
    */
   private void setValue(int index, double value) {
      this.valueFields[index].setText(ESpinner.toString(this.precision, value));
      this.valueFields[index].setCaretPosition(0);
   }
}
