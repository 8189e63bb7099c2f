/*
 * Shows the table positioning dialog, pre-filled from the table's CellFormat and from the
 * alignment picked in the parent, which must be a TableFormatDialog. The constructor runs
 * loadInitialValues before buildLayout, because the layout reads the initial* snapshot, the unit
 * settings and verticalText that it fills. On OK, actionPerformed runs readInputs,
 * validateSpinners, buildResult and syncParentSelection in that order and stops as soon as
 * hasError turns true; it then closes the dialog and fires the PositionSettings to the MainControl
 * callback. Widgets show lengths in display units when metric is off, and buildResult converts
 * them back with TableUnits.fromDisplayUnit.
 */
package app.table.dialog;

import emo.commonkit.DlgUtility;
import emo.commonkit.font.EFontMetrics;
import emo.commonkit.font.FontUtility;
import emo.commonkit.NumberUtility;
import emo.ebeans.EButton;
import emo.ebeans.ECheckBox;
import emo.ebeans.EComboBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.ESpinner;
import emo.ebeans.ETitle;
import emo.ebeans.UIConstants;

import app.core.main.control.MainControl;
import app.editor.toolbar.DocSession;
import app.table.format.CellFormat;
import engine.table.view.CellMetrics;
import app.resource.dialog.table.PositionOptions;
import app.view.selection.SelectionState;
import engine.tools.cells.SettingsFactory;
import engine.table.util.TableUnits;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * Acts as its own ActionListener; every widget it listens to reports to actionPerformed, which
 * tells them apart by event source.
 */
public class TablePositionDialog extends EDialog implements ActionListener {
   private CellFormat cellFormat;
   /**
    * Element 0 must be the CellFormat and element 1 a Boolean for overlapLocked; loadInitialValues
    * casts both without checking.
    */
   private Vector cellParams;
   private MainControl callback;
   private EDialog parentDialog;
   private int dialogWidth;
   private int buttonY;
   private int gap;
   private int rowY;
   /**
    * Static, so the value that init returns is passed back into init by the next instance of this
    * dialog.
    */
   private static int initResult;
   private EComboBox hPositionCombo;
   private EComboBox hRelativeCombo;
   private EComboBox vPositionCombo;
   private EComboBox vRelativeCombo;
   private ESpinner topSpinner;
   private ESpinner bottomSpinner;
   private ESpinner leftSpinner;
   private ESpinner rightSpinner;
   private ECheckBox moveWithTextCheck;
   private ECheckBox allowOverlapCheck;
   private String[] hPositionItems;
   private String[] hRelativeItems;
   private String[] vPositionItems;
   private String[] vRelativeItems;
   private String unitLabel;
   private boolean useMetric;
   private int unitType;
   /**
    * When metric is off, both arrays are indexed by unitType, so unitType must then be 0 to 4;
    * e.g. unitType 1 gives a step of 0.05 with 2 decimals.
    */
   private int[] spinnerDecimals = new int[]{2, 2, 1, 2, 2};
   private double[] spinnerSteps = new double[]{0.01, 0.05, 0.5, 1.0, 1.0};
   /**
    * Set by readInputs and validateSpinners; actionPerformed clears it before each OK press and
    * returns as soon as it is true.
    */
   private boolean hasError;
   private boolean confirmed;
   private PositionSettings result;
   /**
    * Working values that readInputs copies from the widgets, still in display units; hPosition and
    * vPosition are -1 when a typed length was entered.
    */
   private byte hPosition;
   private float hPositionValue;
   private byte hRelative;
   private byte vPosition;
   private float vPositionValue;
   private byte vRelative;
   /**
    * Bound in display units: spinners accept 0 to maxValue, and typed positions accept -maxValue
    * to maxValue.
    */
   private float maxValue;
   private float topValue;
   private float leftValue;
   private float bottomValue;
   private float rightValue;
   private boolean moveWithText;
   private boolean allowOverlap;
   /**
    * Starting values in display units, with positions in the dialog's list order; for an already
    * positioned table, buildResult compares the working values with them to choose which flags to
    * raise.
    */
   private byte initialHPosition;
   private float initialHPositionValue;
   private byte initialHRelative;
   private byte initialVPosition;
   private float initialVPositionValue = 0.0F;
   private byte initialVRelative;
   private float initialTop;
   private float initialLeft;
   private float initialBottom;
   private float initialRight;
   private boolean initialMoveWithText;
   private boolean initialAllowOverlap;
   /**
    * Taken from cellParams element 1; when true, the allow-overlap box is disabled.
    */
   private boolean overlapLocked;
   private DocSession tableContext;
   /**
    * Offset of the caret cell, converted to display units and rounded to two decimals when metric
    * is off; it becomes the position text when move-with-text is turned off and the start position
    * was typed.
    */
   private float defaultValue;
   /**
    * Decides whether turning move-with-text back on restores initialVPositionValue or shows 0.
    */
   private boolean initiallyAnchored = false;
   // true when the direction code is 1 to 3; the two relative-to lists swap places
   boolean verticalText;

   public TablePositionDialog(EDialog parent, boolean modal, Vector params, MainControl control, DocSession context) {
      super(parent, modal);
      this.setTitle("表格定位");
      this.cellParams = params;
      this.callback = control;
      this.parentDialog = parent;
      this.tableContext = context;
      this.loadInitialValues();
      this.buildLayout();
   }

   /**
    * Places four titled groups from top to bottom, advancing rowY after each row, then adds the OK
    * and Cancel buttons. ActionListeners for vRelativeCombo, moveWithTextCheck, vPositionCombo and
    * OK are added explicitly only at the end, after the initial selections are applied.
    */
   private void buildLayout() {
      this.vRelativeItems = PositionOptions.V_RELATIVE_ITEMS;
      this.hRelativeItems = PositionOptions.H_RELATIVE_ITEMS;
      EFontMetrics metrics = (EFontMetrics)FontUtility.getFontMetrics(UIConstants.FONT);
      // Each label column is as wide as the wider of its two captions plus ITEM_MARGIN;
      // dialogWidth is then derived from both columns, the gap and a fixed 20.
      int topBottomLabelWidth = Math.max(metrics.stringWidth("上(T):"), metrics.stringWidth("下(B):")) + LayoutConstants.Spacing.ITEM_MARGIN;
      int leftRightLabelWidth = Math.max(metrics.stringWidth("左(L):"), metrics.stringWidth("右(R):")) + LayoutConstants.Spacing.ITEM_MARGIN;
      this.gap = LayoutConstants.ScreenMetrics.TableMetrics.GAP;
      this.dialogWidth = topBottomLabelWidth + leftRightLabelWidth + 2 * (this.gap + LayoutConstants.Spacing.ITEM_MARGIN) + 20;
      (new ETitle("水平", this.dialogWidth)).added(this.panel, 0, 0);
      this.rowY = LayoutConstants.Spacing.GROUP_SPACING + LayoutConstants.Spacing.SMALL_GAP;
      this.hPositionItems = PositionOptions.H_POSITION_ITEMS;
      this.hPositionCombo = new EComboBox(this.hPositionItems, (this.dialogWidth - 4 * LayoutConstants.Spacing.ITEM_MARGIN) / 2);
      this.hPositionCombo.setEditable(true);
      // A preset index selects that list item; -1 means a typed length, shown as editable text
      // made of the value formatted by ESpinner.toString with two decimals plus the unit label.
      if(this.initialHPosition != -1) {
         this.hPositionCombo.setSelectedIndex(this.initialHPosition);
      } else if(this.initialHPosition == -1) {
         if(this.useMetric) {
            this.unitLabel = DlgUtility.getMetricUnitLabel();
         } else {
            this.unitLabel = DlgUtility.getUnitLabel(this.unitType);
         }

         String text = ESpinner.toString(2, this.initialHPositionValue) + this.unitLabel;
         this.hPositionCombo.setToolbarItem(text);
      } else {
         this.hPositionCombo.setSelectedIndex(this.initialHPosition);
      }

      this.hPositionCombo.added(this.panel, LayoutConstants.Spacing.ITEM_MARGIN, this.rowY, new ELabel("位置(S):", 'S'), -1, this);
      // In vertical text, the horizontal row offers the vertical relative-to items and the
      // vertical row offers the horizontal ones.
      this.hRelativeCombo = new EComboBox(this.verticalText?this.vRelativeItems:this.hRelativeItems, (this.dialogWidth - 2 * LayoutConstants.Spacing.ITEM_MARGIN - 20) / 2);
      this.hRelativeCombo.added(this.panel, this.dialogWidth - leftRightLabelWidth - this.gap - LayoutConstants.Spacing.ITEM_MARGIN, this.rowY, new ELabel("相对于(V):", 'V'), -1, this);
      this.hRelativeCombo.setSelectedIndex(this.initialHRelative);
      this.rowY += LayoutConstants.Spacing.ROW_SPACING;
      this.rowY += LayoutConstants.Spacing.ROW_SPACING + LayoutConstants.Spacing.LABEL_SPACING;
      (new ETitle("垂直", this.dialogWidth)).added(this.panel, 0, this.rowY);
      this.rowY += LayoutConstants.Spacing.ROW_SPACING;
      this.vPositionItems = PositionOptions.V_POSITION_ITEMS;
      this.vPositionCombo = new EComboBox(this.vPositionItems, (this.dialogWidth - 4 * LayoutConstants.Spacing.ITEM_MARGIN) / 2);
      this.vPositionCombo.setEditable(true);
      // Handled like the horizontal position: -1 shows initialVPositionValue as text.
      if(this.initialVPosition != -1) {
         this.vPositionCombo.setSelectedIndex(this.initialVPosition);
      } else if(this.initialVPosition == -1) {
         if(this.useMetric) {
            this.unitLabel = DlgUtility.getMetricUnitLabel();
         } else {
            this.unitLabel = DlgUtility.getUnitLabel(this.unitType);
         }

         String text = ESpinner.toString(2, this.initialVPositionValue) + this.unitLabel;
         this.vPositionCombo.setToolbarItem(text);
      } else {
         this.vPositionCombo.setSelectedIndex(this.initialVPosition);
      }

      this.vPositionCombo.added(this.panel, LayoutConstants.Spacing.ITEM_MARGIN, this.rowY, new ELabel("位置(I):", 'I'), -1, this);
      // Mirrors the swap of relative-to lists made for the horizontal row.
      this.vRelativeCombo = new EComboBox(this.verticalText?this.hRelativeItems:this.vRelativeItems, (this.dialogWidth - 4 * LayoutConstants.Spacing.ITEM_MARGIN) / 2);
      this.vRelativeCombo.setSelectedIndex(this.initialVRelative);
      this.vRelativeCombo.added(this.panel, this.dialogWidth - this.gap - leftRightLabelWidth - LayoutConstants.Spacing.ITEM_MARGIN, this.rowY, new ELabel("相对于(E):", 'E'), -1, this);
      this.rowY += LayoutConstants.Spacing.SECTION_GAP;
      this.rowY += LayoutConstants.Spacing.GROUP_SPACING + LayoutConstants.Spacing.SMALL_GAP * 2;
      (new ETitle("距正文", this.dialogWidth)).added(this.panel, 0, this.rowY);
      this.rowY += LayoutConstants.Spacing.GROUP_SPACING + LayoutConstants.Spacing.ITEM_MARGIN + LayoutConstants.Spacing.LABEL_SPACING;
      // Reassigned here whatever the earlier branches set, so the spinners, validateSpinners and
      // the texts built in actionPerformed all use this label.
      this.unitLabel = DlgUtility.getUnitLabel(this.unitType);
      if(this.useMetric) {
         this.unitLabel = DlgUtility.getMetricUnitLabel();
         // Metric spinners use a fixed step of 1 and the decimals of slot 2; the others take their
         // step and decimals from the unitType slot.
         this.topSpinner = new ESpinner(this.initialTop, 1.0D, this.gap, this.spinnerDecimals[2], this.unitLabel, null);
         this.leftSpinner = new ESpinner(this.initialLeft, 1.0D, this.gap, this.spinnerDecimals[2], this.unitLabel, null);
         this.bottomSpinner = new ESpinner(this.initialBottom, 1.0D, this.gap, this.spinnerDecimals[2], this.unitLabel, null);
         this.rightSpinner = new ESpinner(this.initialRight, 1.0D, this.gap, this.spinnerDecimals[2], this.unitLabel, null);
      } else {
         this.unitLabel = DlgUtility.getUnitLabel(this.unitType);
         this.topSpinner = new ESpinner(this.initialTop, this.spinnerSteps[this.unitType], this.gap, this.spinnerDecimals[this.unitType], this.unitLabel, null);
         this.leftSpinner = new ESpinner(this.initialLeft, this.spinnerSteps[this.unitType], this.gap, this.spinnerDecimals[this.unitType], this.unitLabel, null);
         this.bottomSpinner = new ESpinner(this.initialBottom, this.spinnerSteps[this.unitType], this.gap, this.spinnerDecimals[this.unitType], this.unitLabel, null);
         this.rightSpinner = new ESpinner(this.initialRight, this.spinnerSteps[this.unitType], this.gap, this.spinnerDecimals[this.unitType], this.unitLabel, null);
      }

      this.topSpinner.setLimit(0.0D, this.maxValue, true, false, 0.0D);
      this.topSpinner.added(this.panel, LayoutConstants.Spacing.ITEM_MARGIN, this.rowY, new ELabel("上(T):", 'T'), topBottomLabelWidth, this);
      this.leftSpinner.setLimit(0.0D, this.maxValue, true, false, 0.0D);
      this.leftSpinner.added(this.panel, this.dialogWidth - leftRightLabelWidth - this.gap - LayoutConstants.Spacing.ITEM_MARGIN, this.rowY, new ELabel("左(L):", 'L'), leftRightLabelWidth, this);
      this.rowY += LayoutConstants.Spacing.LABEL_SPACING + LayoutConstants.Spacing.ROW_GAP;
      this.bottomSpinner.setLimit(0.0D, this.maxValue, true, false, 0.0D);
      this.bottomSpinner.added(this.panel, LayoutConstants.Spacing.ITEM_MARGIN, this.rowY, new ELabel("下(B):", 'B'), topBottomLabelWidth, this);
      this.rightSpinner.setLimit(0.0D, this.maxValue, true, false, 0.0D);
      this.rightSpinner.added(this.panel, this.dialogWidth - leftRightLabelWidth - this.gap - LayoutConstants.Spacing.ITEM_MARGIN, this.rowY, new ELabel("右(R):", 'R'), leftRightLabelWidth, this);
      this.rowY += LayoutConstants.Spacing.ITEM_MARGIN + LayoutConstants.Spacing.ROW_GAP;
      (new ETitle("选项", this.dialogWidth)).added(this.panel, 0, this.rowY);
      this.rowY += LayoutConstants.Spacing.ROW_SPACING + LayoutConstants.Spacing.LABEL_SPACING;
      this.moveWithTextCheck = new ECheckBox("随文字移动(M)", true, 'M', this);
      this.moveWithTextCheck.added(this.panel, LayoutConstants.Spacing.ITEM_MARGIN, this.rowY);
      this.moveWithTextCheck.setSelected(this.initialMoveWithText);
      this.rowY += LayoutConstants.Spacing.ROW_SPACING + LayoutConstants.Spacing.LABEL_SPACING;
      this.allowOverlapCheck = new ECheckBox("允许重叠(A)", false, 'A', this);
      this.allowOverlapCheck.added(this.panel, LayoutConstants.Spacing.ITEM_MARGIN, this.rowY);
      this.allowOverlapCheck.setSelected(this.initialAllowOverlap);
      // When overlapLocked is true the box is disabled, so readInputs reads back its initial
      // state.
      this.allowOverlapCheck.setEnabled(!this.overlapLocked);
      this.rowY += LayoutConstants.Spacing.ROW_SPACING;
      this.ok = new EButton("确定", this.panel, this.dialogWidth - 2 * LayoutConstants.Spacing.BUTTON_WIDTH - LayoutConstants.Spacing.OK_BUTTON_GAP, this.rowY, this);
      this.cancel = new EButton("取消", this.panel, this.dialogWidth - LayoutConstants.Spacing.BUTTON_WIDTH, this.rowY, this);
      this.buttonY = this.rowY + LayoutConstants.Spacing.BUTTON_OFFSET_Y;
      // init receives the value returned by the previous dialog, and its own result is kept for
      // the next one; it runs after both buttons exist and before the explicit listeners are
      // added.
      initResult = this.init(initResult, this.dialogWidth, this.buttonY);
      this.vRelativeCombo.addActionListener(this);
      this.moveWithTextCheck.addActionListener(this);
      this.vPositionCombo.addActionListener(this);
      this.ok.addActionListener(this);
   }

   /**
    * Fills verticalText, the unit settings, maxValue and the whole initial* snapshot, mapping
    * stored CellFormat codes onto the dialog's list order.
    */
   private void loadInitialValues() {
      int direction = SelectionState.getTextDirection(this.tableContext.getDocument(), this.tableContext.getCaretOffset());
      // Direction codes 1, 2 and 3 set verticalText; 0, negative codes and codes from 4 up leave
      // it false.
      if(direction > 0 && direction < 4) {
         this.verticalText = true;
      }

      this.useMetric = this.tableContext.getControl().getOptions().isMetricUnit();
      this.unitType = this.tableContext.getControl().getOptions().getUnitType();
      // 2112 is kept as is when metric is on; when it is off, unitType 3 uses the fixed bound
      // 1584, and other units convert 2112 with TableUnits and round it to two decimals.
      this.maxValue = 2112.0F;
      if(!this.useMetric) {
         if(this.unitType == 3) {
            this.maxValue = 1584.0F;
         } else {
            this.maxValue = (float)NumberUtility.round(TableUnits.toDisplayUnit(this.maxValue, this.unitType), 2.0D);
         }
      }

      this.cellFormat = (CellFormat)this.cellParams.get(0);
      this.overlapLocked = ((Boolean)this.cellParams.get(1)).booleanValue();
      // The parent's alignment index seeds the horizontal position below.
      byte alignIndex = (byte)((TableFormatDialog)this.parentDialog).getAlignGroup().getSelectIndex();
      // Fetches the caret cell's CellMetrics and takes its vertical offset in vertical text,
      // otherwise its horizontal offset.
      this.defaultValue = this.verticalText?((CellMetrics)SettingsFactory.getSettings(this.tableContext, this.tableContext.getCaretOffset())).getVerticalOffset(false):((CellMetrics)SettingsFactory.getSettings(this.tableContext, this.tableContext.getCaretOffset())).getHorizontalOffset(false);
      // Rounded to two decimals as round(x*100)/100, e.g. 3.14159 becomes 314 / 100 = 3.14.
      if(!this.useMetric) {
         this.defaultValue = Math.round(TableUnits.toDisplayUnit(this.defaultValue, this.unitType) * 100.0F) / 100.0F;
      }

      // A table not yet positioned gets defaults: the horizontal preset from the parent, a typed
      // vertical position of 0, relative-to index 2 on both axes, top and bottom 0, and left and
      // right 12, converted with toDisplayUnit when metric is off. initialAllowOverlap keeps its
      // default false on this path.
      if(!this.cellFormat.isPositioned()) {
         // the dialog lists indices 1 and 2 in the opposite order
         if(alignIndex == 2) {
            alignIndex = 1;
         } else if(alignIndex == 1) {
            alignIndex = 2;
         }

         this.initialHPosition = alignIndex;
         this.initialHRelative = 2;
         this.initialVPosition = -1;
         this.initialVPositionValue = 0.0F;
         this.initialVRelative = 2;
         this.initialTop = 0.0F;
         this.initialLeft = 12.0F;
         if(!this.useMetric) {
            this.initialLeft = TableUnits.toDisplayUnit(this.initialLeft, this.unitType);
         }

         this.initialBottom = 0.0F;
         this.initialRight = 12.0F;
         if(!this.useMetric) {
            this.initialRight = TableUnits.toDisplayUnit(this.initialRight, this.unitType);
         }

         this.initialMoveWithText = true;
      } else {
         // When the parent's alignment differs from the stored one, the parent choice wins with 1
         // and 2 swapped. Otherwise the stored type is mapped 0 to 0, 1 to 2 and 2 to 1, 3 and 4
         // stay unchanged, and any other code becomes -1, a typed length.
         if(this.cellFormat.getTableAttr().getAlignment() != alignIndex) {
            this.initialHPosition = alignIndex == 1?2:(alignIndex == 2?1:alignIndex);
         } else {
            this.initialHPosition = this.cellFormat.getHorAlignType();
            this.initialHPosition = (byte)(this.initialHPosition == 0?0:(this.initialHPosition == 2?1:(this.initialHPosition == 1?2:(this.initialHPosition == 3?3:(this.initialHPosition == 4?4:-1)))));
         }

         // Typed lengths are converted and then rounded to two decimals, e.g. 7.256 becomes 726 /
         // 100 = 7.26.
         if(this.initialHPosition == -1) {
            this.initialHPositionValue = this.cellFormat.getHorPosition();
            if(!this.useMetric) {
               this.initialHPositionValue = TableUnits.toDisplayUnit(this.initialHPositionValue, this.unitType);
            }

            this.initialHPositionValue = Math.round(this.initialHPositionValue * 100.0F) / 100.0F;
         }

         this.initialHRelative = this.cellFormat.getHorAlignTo();
         // Vertical codes 1 and 2 are swapped into list order here, and buildResult swaps them
         // back before storing; a stored -1 stays -1 and loads the typed vertical length below.
         this.initialVPosition = this.cellFormat.getVerAlignType();
         if(this.initialVPosition == 1) {
            this.initialVPosition = 2;
         } else if(this.initialVPosition == 2) {
            this.initialVPosition = 1;
         }

         if(this.initialVPosition == -1) {
            this.initialVPositionValue = this.cellFormat.getVerPosition();
            if(!this.useMetric) {
               this.initialVPositionValue = TableUnits.toDisplayUnit(this.initialVPositionValue, this.unitType);
            }

            this.initialVPositionValue = Math.round(this.initialVPositionValue * 100.0F) / 100.0F;
         }

         this.initialVRelative = this.cellFormat.getVerAlignTo();
         // The four text distances are converted for display but, unlike the typed positions, are
         // not rounded.
         this.initialTop = this.cellFormat.getLevelUp();
         if(!this.useMetric) {
            this.initialTop = TableUnits.toDisplayUnit(this.initialTop, this.unitType);
         }

         this.initialBottom = this.cellFormat.getLevelDown();
         if(!this.useMetric) {
            this.initialBottom = TableUnits.toDisplayUnit(this.initialBottom, this.unitType);
         }

         this.initialLeft = this.cellFormat.getLevelLeft();
         if(!this.useMetric) {
            this.initialLeft = TableUnits.toDisplayUnit(this.initialLeft, this.unitType);
         }

         this.initialRight = this.cellFormat.getLevelRight();
         if(!this.useMetric) {
            this.initialRight = TableUnits.toDisplayUnit(this.initialRight, this.unitType);
         }

         this.initialMoveWithText = this.cellFormat.isMovedByText();
         this.initialAllowOverlap = this.cellFormat.isAllowOverlap();
      }

      this.initiallyAnchored = this.verticalText?this.hRelative == 2:this.initialVRelative == 2;
   }

   /**
    * Copies every widget into the working fields in display units. Position text that matches none
    * of the five list entries is parsed as a length between -maxValue and maxValue; a failed parse
    * sets hasError, focuses that editor and returns at once, leaving the later fields unread.
    */
   private void readInputs() {
      String text = this.hPositionCombo.getEditor().getItem().toString();
      // When the text matches an entry, the combo's selected index is taken as the preset.
      if(!text.equals(PositionOptions.H_POSITION_ITEMS[0]) && !text.equals(PositionOptions.H_POSITION_ITEMS[1]) && !text.equals(PositionOptions.H_POSITION_ITEMS[2]) && !text.equals(PositionOptions.H_POSITION_ITEMS[3]) && !text.equals(PositionOptions.H_POSITION_ITEMS[4])) {
         this.hPosition = -1;
         // A NaN result marks input that parseLength rejected.
         double value = DlgUtility.parseLength(this.tableContext.getControl(), this, this.hPositionCombo.editor, -this.maxValue, this.maxValue);
         this.hasError = Double.isNaN(value);
         if(this.hasError) {
            this.hPositionCombo.editor.requestFocus();
            return;
         }

         this.hPositionValue = (float)value;
      } else {
         this.hPosition = (byte)this.hPositionCombo.getSelectedIndex();
      }

      this.hRelative = (byte)this.hRelativeCombo.getSelectedIndex();
      text = this.vPositionCombo.getEditor().getItem().toString();
      if(!text.equals(PositionOptions.V_POSITION_ITEMS[0]) && !text.equals(PositionOptions.V_POSITION_ITEMS[1]) && !text.equals(PositionOptions.V_POSITION_ITEMS[2]) && !text.equals(PositionOptions.V_POSITION_ITEMS[3]) && !text.equals(PositionOptions.V_POSITION_ITEMS[4])) {
         this.vPosition = -1;
         double value = DlgUtility.parseLength(this.tableContext.getControl(), this, this.vPositionCombo.editor, -this.maxValue, this.maxValue);
         this.hasError = Double.isNaN(value);
         if(this.hasError) {
            this.vPositionCombo.editor.requestFocus();
            return;
         }

         this.vPositionValue = (float)value;
      } else {
         this.vPosition = (byte)this.vPositionCombo.getSelectedIndex();
      }

      this.vRelative = (byte)this.vRelativeCombo.getSelectedIndex();
      // Spinner values are copied without conversion; validateSpinners checks the spinners
      // themselves afterwards.
      this.topValue = (float)this.topSpinner.getValue();
      this.bottomValue = (float)this.bottomSpinner.getValue();
      this.leftValue = (float)this.leftSpinner.getValue();
      this.rightValue = (float)this.rightSpinner.getValue();
      // A check box state of 2 reads as true, and any other state reads as false.
      this.moveWithText = this.moveWithTextCheck.getState() == 2;
      this.allowOverlap = this.allowOverlapCheck.getState() == 2;
   }

   /**
    * Packs the working values into a new PositionSettings, converting lengths out of display units
    * when metric is off. A table not yet positioned gets every value with its flag raised.
    * Otherwise only values that differ from the initial* snapshot are stored and flagged, with
    * lengths compared in display units, before conversion, to a 0.01 tolerance.
    */
   private void buildResult() {
      this.result = new PositionSettings();
      if(!this.cellFormat.isPositioned()) {
         this.result.setHPosition(this.hPosition);
         // The length is stored only for a typed position (-1); preset indices leave
         // hPositionValue at 0 in the result.
         if(this.hPosition == -1) {
            if(!this.useMetric) {
               this.hPositionValue = TableUnits.fromDisplayUnit(this.hPositionValue, this.unitType);
            }

            this.result.setHPositionValue(this.hPositionValue);
         }

         this.result.setHPositionSet(true);
         this.result.setHRelative(this.hRelative);
         this.result.setHRelativeSet(true);
         // Undoes the 1 and 2 swap from loadInitialValues, turning the list index back into the
         // stored code.
         if(this.vPosition == 1) {
            this.vPosition = 2;
         } else if(this.vPosition == 2) {
            this.vPosition = 1;
         }

         this.result.setVPosition(this.vPosition);
         if(this.vPosition == -1) {
            if(!this.useMetric) {
               this.vPositionValue = TableUnits.fromDisplayUnit(this.vPositionValue, this.unitType);
            }

            this.result.setVPositionValue(this.vPositionValue);
         }

         this.result.setVPositionSet(true);
         this.result.setVRelative(this.vRelative);
         this.result.setVRelativeSet(true);
         if(!this.useMetric) {
            this.topValue = TableUnits.fromDisplayUnit(this.topValue, this.unitType);
         }

         this.result.setTopValue(this.topValue);
         this.result.setTopSet(true);
         if(!this.useMetric) {
            this.bottomValue = TableUnits.fromDisplayUnit(this.bottomValue, this.unitType);
         }

         this.result.setBottomValue(this.bottomValue);
         this.result.setBottomSet(true);
         if(!this.useMetric) {
            this.leftValue = TableUnits.fromDisplayUnit(this.leftValue, this.unitType);
         }

         this.result.setLeftValue(this.leftValue);
         this.result.setLeftSet(true);
         if(!this.useMetric) {
            this.rightValue = TableUnits.fromDisplayUnit(this.rightValue, this.unitType);
         }

         this.result.setRightValue(this.rightValue);
         this.result.setRightSet(true);
         this.result.setMoveWithText(this.moveWithText);
         this.result.setMoveWithTextSet(true);
         this.result.setAllowOverlap(this.allowOverlap);
         this.result.setAllowOverlapSet(true);
      } else {
         // A new preset, or a switch between preset and typed, stores the position; an unchanged
         // typed position is stored only if it moved by 0.01 or more, e.g. a change from 2.00 to
         // 2.004 is ignored.
         if(this.hPosition != this.initialHPosition) {
            this.result.setHPosition(this.hPosition);
            this.result.setHPositionSet(true);
            if(this.hPosition == -1) {
               if(!this.useMetric) {
                  this.hPositionValue = TableUnits.fromDisplayUnit(this.hPositionValue, this.unitType);
               }

               this.result.setHPositionValue(this.hPositionValue);
            }
         } else if(this.hPosition == -1 && this.initialHPosition == -1 && Math.abs(this.hPositionValue - this.initialHPositionValue) >= 0.01D) {
            this.result.setHPosition(this.hPosition);
            if(!this.useMetric) {
               this.hPositionValue = TableUnits.fromDisplayUnit(this.hPositionValue, this.unitType);
            }

            this.result.setHPositionValue(this.hPositionValue);
            this.result.setHPositionSet(true);
         }

         // Relative-to indices are stored without remapping.
         if(this.hRelative != this.initialHRelative) {
            this.result.setHRelative(this.hRelative);
            this.result.setHRelativeSet(true);
         }

         // Compared before the swap, since initialVPosition is already in list order.
         if(this.vPosition != this.initialVPosition) {
            if(this.vPosition == 1) {
               this.vPosition = 2;
            } else if(this.vPosition == 2) {
               this.vPosition = 1;
            }

            this.result.setVPosition(this.vPosition);
            this.result.setVPositionSet(true);
            if(this.vPosition == -1) {
               if(!this.useMetric) {
                  this.vPositionValue = TableUnits.fromDisplayUnit(this.vPositionValue, this.unitType);
               }

               this.result.setVPositionValue(this.vPositionValue);
            }
         } else if(this.vPosition == -1 && this.initialVPosition == -1 && Math.abs(this.vPositionValue - this.initialVPositionValue) >= 0.01D) {
            this.result.setVPosition(this.vPosition);
            if(!this.useMetric) {
               this.vPositionValue = TableUnits.fromDisplayUnit(this.vPositionValue, this.unitType);
            }

            this.result.setVPositionValue(this.vPositionValue);
            this.result.setVPositionSet(true);
         }

         if(this.vRelative != this.initialVRelative) {
            this.result.setVRelative(this.vRelative);
            this.result.setVRelativeSet(true);
         }

         // E.g. an initialTop of 0.5 and a spinner value of 0.505 differ by 0.005, so top stays
         // unflagged.
         if(Math.abs(this.topValue - this.initialTop) >= 0.01D) {
            if(!this.useMetric) {
               this.topValue = TableUnits.fromDisplayUnit(this.topValue, this.unitType);
            }

            this.result.setTopValue(this.topValue);
            this.result.setTopSet(true);
         }

         if(Math.abs(this.bottomValue - this.initialBottom) >= 0.01D) {
            if(!this.useMetric) {
               this.bottomValue = TableUnits.fromDisplayUnit(this.bottomValue, this.unitType);
            }

            this.result.setBottomValue(this.bottomValue);
            this.result.setBottomSet(true);
         }

         if(Math.abs(this.leftValue - this.initialLeft) >= 0.01D) {
            if(!this.useMetric) {
               this.leftValue = TableUnits.fromDisplayUnit(this.leftValue, this.unitType);
            }

            this.result.setLeftValue(this.leftValue);
            this.result.setLeftSet(true);
         }

         if(Math.abs(this.rightValue - this.initialRight) >= 0.01D) {
            if(!this.useMetric) {
               this.rightValue = TableUnits.fromDisplayUnit(this.rightValue, this.unitType);
            }

            this.result.setRightValue(this.rightValue);
            this.result.setRightSet(true);
         }

         // Booleans are compared directly, with no tolerance.
         if(this.moveWithText != this.initialMoveWithText) {
            this.result.setMoveWithText(this.moveWithText);
            this.result.setMoveWithTextSet(true);
         }

         if(this.allowOverlap != this.initialAllowOverlap) {
            this.result.setAllowOverlap(this.allowOverlap);
            this.result.setAllowOverlapSet(true);
         }
      }

   }

   /**
    * Checks top, left, bottom and right in that order against 0 to maxValue with
    * DlgUtility.checkSpinnerValue; it stops at the first call that returns true, and that result
    * stays in hasError.
    */
   private void validateSpinners() {
      this.hasError = DlgUtility.checkSpinnerValue(this, this.maxValue, 0.0F, this.topSpinner, this.unitLabel, true);
      if(!this.hasError) {
         this.hasError = DlgUtility.checkSpinnerValue(this, this.maxValue, 0.0F, this.leftSpinner, this.unitLabel, true);
         if(!this.hasError) {
            this.hasError = DlgUtility.checkSpinnerValue(this, this.maxValue, 0.0F, this.bottomSpinner, this.unitLabel, true);
            if(!this.hasError) {
               this.hasError = DlgUtility.checkSpinnerValue(this, this.maxValue, 0.0F, this.rightSpinner, this.unitLabel, true);
            }
         }
      }
   }

   /**
    * Detaches this dialog from the OK button, both check boxes and vPositionCombo, and drops the
    * references to the buttons, check boxes and spinners.
    */
   @Override
   protected void extraAction() {
      this.ok.removeActionListener(this);
      this.cancel = null;
      this.ok = null;
      this.moveWithTextCheck.removeActionListener(this);
      this.allowOverlapCheck.removeActionListener(this);
      this.vPositionCombo.removeActionListener(this);
      this.allowOverlapCheck = null;
      this.moveWithTextCheck = null;
      this.rightSpinner = null;
      this.leftSpinner = null;
      this.bottomSpinner = null;
      this.topSpinner = null;
   }

   private void syncParentSelection() {
      // Writes the horizontal preset back to the parent's alignment group in the parent's order: 1
      // and 2 swap, while presets 0, 3 and 4 and a typed length (-1) all select 0.
      if(this.hPosition == 1) {
         ((TableFormatDialog)this.parentDialog).getAlignGroup().setSelectIndex(2);
      } else if(this.hPosition == 2) {
         ((TableFormatDialog)this.parentDialog).getAlignGroup().setSelectIndex(1);
      } else {
         ((TableFormatDialog)this.parentDialog).getAlignGroup().setSelectIndex(0);
      }

   }

   /**
    * True only once an OK press has passed readInputs and validateSpinners; otherwise it keeps its
    * default false.
    */
   public boolean isConfirmed() {
      return this.confirmed;
   }

   /**
    * Handles OK and keeps move-with-text, the relative-to lists and the position lists in step
    * with each other.
    */
   public void actionPerformed(ActionEvent event) {
      Object source = event.getSource();
      if(source.equals(this.ok)) {
         // Cleared first so that an error from an earlier OK press does not block this one.
         this.hasError = false;
         this.readInputs();
         if(this.hasError) {
            return;
         }

         this.validateSpinners();
         if(this.hasError) {
            return;
         }

         // Set before buildResult, and the result is fired only after close.
         this.confirmed = true;
         this.buildResult();
         this.syncParentSelection();
         this.close();
         this.callback.fireEvent(this.result, 65, 0);
      }

      // A plain if rather than else-if; after OK, the source matches none of the following
      // branches.
      if(source.equals(this.moveWithTextCheck)) {
         int state = this.moveWithTextCheck.getState();
         // Turning move-with-text on (state 2) selects relative-to index 2 on the vertical row, or
         // on the horizontal row in vertical text, and resets that row's position text. A typed
         // start shows initialVPositionValue only when initiallyAnchored is true and 0 otherwise;
         // a preset start shows 0.
         if(state == 2) {
            if(this.verticalText) {
               this.hRelativeCombo.setSelectedIndex(2);
            } else {
               this.vRelativeCombo.setSelectedIndex(2);
            }

            if(this.initialVPosition == -1) {
               if(this.verticalText) {
                  this.hPositionCombo.setToolbarItem(ESpinner.toString(1, this.initiallyAnchored?this.initialVPositionValue:0.0F) + this.unitLabel);
               } else {
                  this.vPositionCombo.setToolbarItem(ESpinner.toString(1, this.initiallyAnchored?this.initialVPositionValue:0.0F) + this.unitLabel);
               }
            } else if(this.verticalText) {
               this.hPositionCombo.setToolbarItem(0 + this.unitLabel);
            } else {
               this.vPositionCombo.setToolbarItem(0 + this.unitLabel);
            }
         } else if(state == 0) {
            // Turning it off (state 0) selects index 1 on that row and shows defaultValue for a
            // typed start, or reselects the starting vertical preset.
            if(this.verticalText) {
               this.hRelativeCombo.setSelectedIndex(1);
            } else {
               this.vRelativeCombo.setSelectedIndex(1);
            }

            if(this.initialVPosition == -1) {
               if(this.verticalText) {
                  this.hPositionCombo.setToolbarItem(ESpinner.toString(1, this.defaultValue) + this.unitLabel);
               } else {
                  this.vPositionCombo.setToolbarItem(ESpinner.toString(1, this.defaultValue) + this.unitLabel);
               }
            } else if(this.verticalText) {
               this.hPositionCombo.setSelectedIndex(this.initialVPosition);
            } else {
               this.vPositionCombo.setSelectedIndex(this.initialVPosition);
            }
         }
      } else if(source.equals(this.vPositionCombo)) {
         // Picking any of the five vertical presets while move-with-text is in state 2 switches
         // relative-to to index 0 and sets the box to state 0.
         if((this.vPositionCombo.getSelectedIndex() == 0 || this.vPositionCombo.getSelectedIndex() == 1 || this.vPositionCombo.getSelectedIndex() == 2 || this.vPositionCombo.getSelectedIndex() == 3 || this.vPositionCombo.getSelectedIndex() == 4) && this.moveWithTextCheck.getState() == 2) {
            this.vRelativeCombo.setSelectedIndex(0);
            this.moveWithTextCheck.setState(0);
         }
      } else if(source.equals(this.vRelativeCombo)) {
         // Relative-to index 2 sets move-with-text to state 2 and restores initialVPositionValue
         // as the position text; any other index sets state 0.
         if(this.vRelativeCombo.getSelectedIndex() == 2) {
            this.moveWithTextCheck.setState(2);
            this.vPositionCombo.setSelectedItem(ESpinner.toString(1, this.initialVPositionValue) + this.unitLabel);
         } else {
            this.moveWithTextCheck.setState(0);
         }
      }

   }
}
