/*
 * Shows a drawing-grid settings dialog and writes the edited values back into the caller's
 * parameter list. The constructors first copy values out of params (loadParams) and then build the
 * controls (buildLayout). Mode 3 lays out show, snap, origin, spacing and color controls; any
 * other mode lays out snap, spacing, page-margin origin, show-grid and gap controls plus a
 * defaults button. While the dialog is open, stateChanged copies spinner edits into the fields. On
 * OK, validateInputs checks the spinners, collectParams writes fields and control states back into
 * the same list, and MainControl.onDialogResult receives it before the dialog closes.
 */
package app.grid;

import emo.commonkit.DlgUtility;
import emo.commonkit.MathUtil;
import emo.ebeans.ColorBox;
import emo.ebeans.EButton;
import emo.ebeans.ECheckBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.ESpinner;
import emo.ebeans.ETitle;
import emo.ebeans.UIConstants;
import emo.system.MessageBox;
import app.ui.LayoutConstants.CommonMetrics;
import app.core.main.control.MainControl;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class GridDialog extends EDialog implements ActionListener, ChangeListener {
   /**
    * Left padding of each spinner field, scaled for screen DPI; also part of fieldWidth in
    * buildLayout.
    */
   final int leftMargin = UIConstants.DPIAdjust(35);
   /**
    * Extra left offset for the start and vertical-gap rows in the non-3 layout; it is subtracted
    * from their label width so the fields still line up with the spacing row.
    */
   final int indent = UIConstants.DPIAdjust(20);
   /**
    * Total content width computed in buildLayout; it sizes the title bars and places the right
    * column and buttons.
    */
   private int dialogWidth;
   /**
    * Caller's list, read by index in loadParams and written in place by collectParams; the same
    * list object is passed to onDialogResult and returned by getParams.
    */
   private List params;
   private MainControl callback;
   /**
    * Static, so the value returned by init is shared by every instance and handed to the next
    * dialog's init call.
    */
   private static int savedPosition;
   private ColorBox gridColorBox;
   private ECheckBox pageMarginCheck;
   private ECheckBox showGridCheck;
   private ECheckBox verticalGapCheck;
   private ECheckBox snapToGridCheck;
   private ESpinner horizontalSpacingSpinner;
   private ESpinner verticalSpacingSpinner;
   private ESpinner horizontalStartSpinner;
   private ESpinner verticalStartSpinner;
   private ESpinner horizontalGapSpinner;
   private ESpinner verticalGapSpinner;
   private EButton defaultButton;
   /**
    * Read from params index 0; it selects the unit for conversions and is used as an index into
    * defaultSteps, so it must be a valid index there.
    */
   private int unitType;
   /**
    * Spinner step per unit type, indexed by unitType; index 5 is the step used for the spacing
    * spinners when useUnits is set.
    */
   private double[] defaultSteps = new double[]{0.1D, 0.1D, 1.0D, 1.0D, 1.0D, 0.5D};
   /**
    * Lowest spacing value in dialog units when useUnits is off; buildLayout sets it to 0.01,
    * raised to 0.1 for unitType 2 and 0.05 for unitType 3.
    */
   private float minStep;
   /**
    * Upper bound in dialog units for spacing and start spinners, derived from 1584 through
    * DlgUtility.toUnit.
    */
   private float maxValue;
   /**
    * Upper bound for the vertical spacing spinner when useUnits is set; only assigned in that
    * case.
    */
   private float maxY;
   /**
    * Lower bound for both spacing spinners when useUnits is set.
    */
   private float minValue = 0.01F;
   /**
    * Upper bound for the horizontal spacing spinner when useUnits is set; only assigned in that
    * case.
    */
   private float maxX;
   /**
    * Stored spacing as read from params; stateChanged and applySpinnerValues convert spinner
    * values back into this scale before collectParams writes it to slot 4 of the float array.
    */
   private float horizontalSpacing;
   private float verticalSpacing;
   private boolean pageMarginEnabled;
   /**
    * Grid origin as read from params; in the non-3 layout with page margin on, loadParams takes it
    * from the margins instead.
    */
   private float startX;
   private float startY;
   private boolean snapToGrid;
   private Color gridColor;
   private boolean showGrid;
   private boolean verticalGapEnabled;
   /**
    * Vertical gap count; 0 means no vertical gap, and buildLayout forces it to 0 when the
    * vertical-gap option is off.
    */
   private int verticalGap;
   private int horizontalGap;
   /**
    * When true, spacing is shown in units obtained by dividing the stored spacing by unitScaleX or
    * unitScaleY instead of through DlgUtility.toUnit.
    */
   private boolean useUnits;
   private float unitScaleX;
   private float unitScaleY;
   /**
    * Layout selector: 3 builds the compact form; any other value builds the full form, but
    * actionPerformed, validateInputs and stateChanged only handle the extra controls when mode is
    * 1.
    */
   private int mode;
   /**
    * Cleared by applyChanges around its validateInputs call so spacing and start range errors are
    * checked without showing a message.
    */
   private boolean showErrors = true;
   /**
    * Initial spacing (0, 1) and origin (2, 3) values, used by validateInputs to restore a field
    * whose spinner text is empty.
    */
   private float[] savedFloats;
   /**
    * Initial vertical (0) and horizontal (1) gap counts, restored the same way as savedFloats.
    */
   private int[] savedInts;

   /**
    * Opens in mode 1 and shows the dialog; both owner variants chain down to the six-argument
    * constructor.
    */
   public GridDialog(EDialog owner, boolean modal, List params, MainControl callback) {
      this(owner, modal, params, callback, 1);
   }

   public GridDialog(Frame owner, boolean modal, List params, MainControl callback) {
      this(owner, modal, params, callback, 1);
   }

   /**
    * Same as the four-argument form but with an explicit mode; the dialog is still shown
    * immediately.
    */
   public GridDialog(EDialog owner, boolean modal, List params, MainControl callback, int mode) {
      this(owner, modal, params, callback, mode, Boolean.valueOf(true));
   }

   public GridDialog(Frame owner, boolean modal, List params, MainControl callback, int mode) {
      this(owner, modal, params, callback, mode, Boolean.valueOf(true));
   }

   /**
    * loadParams must run before buildLayout because the layout reads every field it fills; show is
    * only called when visible is true, so a caller passing false drives the dialog through
    * applyChanges or confirmAndClose.
    */
   public GridDialog(EDialog owner, boolean modal, List params, MainControl callback, int mode, Boolean visible) {
      super(owner, modal);
      this.params = params;
      this.callback = callback;
      this.mode = mode;
      this.setTitle("绘图网格");
      this.loadParams();
      this.buildLayout();
      if (visible) {
         this.show();
      }

   }

   /**
    * Frame-owned twin of the constructor above, with the same load, build and optional show order.
    */
   public GridDialog(Frame owner, boolean modal, List params, MainControl callback, int mode, Boolean visible) {
      super(owner, modal);
      this.params = params;
      this.callback = callback;
      this.mode = mode;
      this.setTitle("绘图网格");
      this.loadParams();
      this.buildLayout();
      if (visible) {
         this.show();
      }

   }

   /**
    * Computes limits from the loaded fields, sizes two label-and-field columns from font metrics,
    * then adds controls top to bottom while y accumulates row heights; the branch on mode picks
    * which controls exist, so controls absent from a layout stay null.
    */
   private void buildLayout() {
      this.minStep = 0.01F;
      if (this.useUnits) {
         // Maximum stored spacing 1584 divided by the unit scale and rounded to two decimals; for
         // example unitScaleX 18 gives 1584 / 18 = 88.0.
         this.maxX = (float)MathUtil.round((double)(1584.0F / this.unitScaleX), 2.0D);
         this.maxY = (float)MathUtil.round((double)(1584.0F / this.unitScaleY), 2.0D);
      }

      // Same 1584 bound converted to the dialog unit, so start and non-scaled spacing spinners
      // share one maximum.
      this.maxValue = (float)MathUtil.round((double)DlgUtility.toUnit(1584.0F, this.unitType), 2.0D);
      if (this.unitType == 2) {
         this.minStep = 0.1F;
      } else if (this.unitType == 3) {
         this.minStep = 0.05F;
      }

      FontMetrics fontMetrics = this.getFontMetrics(UIConstants.FONT);
      String horizontalSpacingText = "水平间距(Z):";
      String verticalSpacingText = "垂直间距(V):";
      String horizontalStartText = "水平起点(O):";
      String verticalStartText = "垂直起点(R):";
      String horizontalGapText = "水平间隔(H):";
      String gridColorText = "网格颜色(C):";
      String okText = "确定";
      String cancelText = "取消";
      String showGridText = "显示网格(G)";
      String snapText = "对象与网格对齐(S)";
      String displayTitle = "显示与对齐";
      String gridSettingsTitle = "网格设置";
      String snapTitle = "对齐绘图网格";
      String spacingTitle = "绘图网格间距";
      String originTitle = "绘图网格起点";
      String showOnScreenText = "在屏幕上显示绘图网格(L)";
      String verticalGapText = "垂直间隔(T):";
      String pageMarginText = "使用页边距(M)";
      // Each spinner field is wide enough for the left padding plus the unit name for unit type 4.
      int fieldWidth = this.leftMargin + fontMetrics.stringWidth(DlgUtility.getUnitName(4));
      int leftLabelWidth;
      if (this.mode == 3) {
         // Left label column is the widest of its labels plus LINE_OFFSET; the compact layout has
         // no indented row, so no indent is added.
         leftLabelWidth = Math.max(Math.max(fontMetrics.stringWidth(horizontalSpacingText), fontMetrics.stringWidth(gridColorText)), fontMetrics.stringWidth(horizontalStartText)) + CommonMetrics.LINE_OFFSET;
      } else {
         // In the full layout the start label sits indent further right and the gap check box
         // label needs ROW_SPACING_B more, so both are added before taking the maximum.
         leftLabelWidth = Math.max(Math.max(fontMetrics.stringWidth(horizontalSpacingText), fontMetrics.stringWidth(verticalGapText) + CommonMetrics.ROW_SPACING_B), fontMetrics.stringWidth(horizontalStartText) + this.indent) + CommonMetrics.LINE_OFFSET;
      }

      int rightLabelWidth = Math.max(Math.max(fontMetrics.stringWidth(horizontalGapText), fontMetrics.stringWidth(verticalSpacingText)), fontMetrics.stringWidth(verticalStartText)) + CommonMetrics.LINE_OFFSET;
      // Two label columns, two field columns and three gaps; for example labels 100 and 90, fields
      // 80 each and LINE_OFFSET 10 give 100 + 90 + 160 + 30 = 380.
      this.dialogWidth = leftLabelWidth + rightLabelWidth + 2 * fieldWidth + 3 * CommonMetrics.LINE_OFFSET;
      // Right column starts where its label and field still end at dialogWidth; with the numbers
      // above, 380 - 90 - 80 = 210.
      int rightColumnX = this.dialogWidth - rightLabelWidth - fieldWidth;
      int y;
      if (this.mode == 3) {
         (new ETitle(displayTitle, this.dialogWidth)).added(this.panel, 0, 0);
         y = CommonMetrics.ITEM_SPACING;
         this.showGridCheck = new ECheckBox(showGridText, this.showGrid, 'G', this);
         this.showGridCheck.added(this.panel, CommonMetrics.LINE_OFFSET, y);
         this.snapToGridCheck = new ECheckBox(snapText, this.snapToGrid, 's', this);
         this.snapToGridCheck.added(this.panel, rightColumnX, y);
         y += CommonMetrics.ROW_SPACING_C + CommonMetrics.MIN_BORDER;
         (new ETitle(gridSettingsTitle, this.dialogWidth)).added(this.panel, 0, y);
         y += CommonMetrics.ITEM_SPACING;
         // Start values are converted from stored units to the dialog unit and are bounded to
         // 0..maxValue just below.
         this.horizontalStartSpinner = new ESpinner(DlgUtility.toUnit(this.startX, this.unitType), this.defaultSteps[this.unitType], fieldWidth, 2, DlgUtility.getUnitName(this.unitType), this);
         this.horizontalStartSpinner.added(this.panel, CommonMetrics.LINE_OFFSET, y, new ELabel(horizontalStartText, 'o'), leftLabelWidth, this);
         this.horizontalStartSpinner.setLimit(0.0D, (double)this.maxValue, true, false, 0.0D);
         this.verticalStartSpinner = new ESpinner(DlgUtility.toUnit(this.startY, this.unitType), this.defaultSteps[this.unitType], fieldWidth, 2, DlgUtility.getUnitName(this.unitType), this);
         this.verticalStartSpinner.added(this.panel, rightColumnX, y, new ELabel(verticalStartText, 'r'), rightLabelWidth, this);
         this.verticalStartSpinner.setLimit(0.0D, (double)this.maxValue, true, false, 0.0D);
         y += CommonMetrics.ROW_SPACING_D + CommonMetrics.MIN_BORDER;
         if (this.useUnits) {
            // With useUnits the spinner shows stored spacing divided by the scale; for example
            // stored 36 with unitScaleX 18 shows 2.0, and stateChanged multiplies back.
            this.horizontalSpacingSpinner = new ESpinner(this.horizontalSpacing * (1.0F / this.unitScaleX), this.defaultSteps[5], fieldWidth, 2, DlgUtility.getHorizontalUnitName(), this);
            this.horizontalSpacingSpinner.setLimit((double)this.minValue, (double)this.maxX, true, false, this.defaultSteps[5]);
            this.verticalSpacingSpinner = new ESpinner(this.verticalSpacing / this.unitScaleY, this.defaultSteps[5], fieldWidth, 2, DlgUtility.getVerticalUnitName(), this);
            this.verticalSpacingSpinner.setLimit((double)this.minValue, (double)this.maxY, true, false, this.defaultSteps[5]);
         } else {
            // Without useUnits the stored spacing goes through adjustSpacing and then toUnit, and
            // the lower bound is minStep instead of minValue.
            this.horizontalSpacingSpinner = new ESpinner(DlgUtility.toUnit(DlgUtility.adjustSpacing(this.horizontalSpacing), this.unitType), this.defaultSteps[this.unitType], fieldWidth, 2, DlgUtility.getUnitName(this.unitType), this);
            this.horizontalSpacingSpinner.setLimit((double)this.minStep, (double)this.maxValue, true, false, this.defaultSteps[this.unitType]);
            this.verticalSpacingSpinner = new ESpinner(DlgUtility.toUnit(DlgUtility.adjustSpacing(this.verticalSpacing), this.unitType), this.defaultSteps[this.unitType], fieldWidth, 2, DlgUtility.getUnitName(this.unitType), this);
            this.verticalSpacingSpinner.setLimit((double)this.minStep, (double)this.maxValue, true, false, this.defaultSteps[this.unitType]);
         }

         this.horizontalSpacingSpinner.added(this.panel, CommonMetrics.LINE_OFFSET, y, new ELabel(horizontalSpacingText, 'z'), leftLabelWidth, this);
         this.verticalSpacingSpinner.added(this.panel, rightColumnX, y, new ELabel(verticalSpacingText, 'v'), rightLabelWidth, this);
         y += CommonMetrics.ROW_SPACING_D + CommonMetrics.MIN_BORDER;
         // Color picker starts at the loaded gridColor; its chosen color is read back into params
         // slot 11 by collectParams.
         this.gridColorBox = new ColorBox(fieldWidth, 1);
         this.gridColorBox.setAutoColor(UIConstants.WINDOW_FONTCOLOR);
         this.gridColorBox.setColor(this.gridColor);
         this.gridColorBox.setMore("其他颜色(M)...", "其他颜色", 'M');
         this.gridColorBox.added(this.panel, CommonMetrics.LINE_OFFSET, y, new ELabel(gridColorText, 'C'), leftLabelWidth, this);
         y += CommonMetrics.ROW_SPACING_C + CommonMetrics.TAB_GAP;
         this.ok = new EButton(okText, this.panel, this.dialogWidth - 2 * CommonMetrics.TOOLBAR_BUTTON_SIZE - 2 * CommonMetrics.THIN_BORDER, y, this);
         this.cancel = new EButton(cancelText, this.panel, this.dialogWidth - CommonMetrics.TOOLBAR_BUTTON_SIZE - CommonMetrics.LINE_OFFSET, y, this);
         this.ok.addActionListener(this);
         y += CommonMetrics.ICON_SIZE_SMALL;
         // init receives the width and final y as the content height, and its result is kept for
         // the next dialog.
         savedPosition = this.init(savedPosition, this.dialogWidth, y);
      } else {
         (new ETitle(snapTitle, this.dialogWidth)).added(this.panel, 0, 0);
         y = CommonMetrics.ITEM_SPACING;
         this.snapToGridCheck = new ECheckBox(snapText, this.snapToGrid, 's', this);
         // Snap check box is placed at the left margin with no width calculation needed.
         fontMetrics.stringWidth(snapText);
         this.snapToGridCheck.added(this.panel, CommonMetrics.LINE_OFFSET, y);
         y += CommonMetrics.ROW_SPACING_C + CommonMetrics.MIN_BORDER;
         (new ETitle(spacingTitle, this.dialogWidth)).added(this.panel, 0, y);
         y += CommonMetrics.ITEM_SPACING;
         if (this.useUnits) {
            this.horizontalSpacingSpinner = new ESpinner(this.horizontalSpacing * (1.0F / this.unitScaleX), this.defaultSteps[5], fieldWidth, 2, DlgUtility.getHorizontalUnitName(), this);
            this.horizontalSpacingSpinner.setLimit((double)this.minValue, (double)this.maxX, true, false, this.defaultSteps[5]);
            this.verticalSpacingSpinner = new ESpinner(this.verticalSpacing / this.unitScaleY, this.defaultSteps[5], fieldWidth, 2, DlgUtility.getVerticalUnitName(), this);
            this.verticalSpacingSpinner.setLimit((double)this.minValue, (double)this.maxY, true, false, this.defaultSteps[5]);
         } else {
            this.horizontalSpacingSpinner = new ESpinner(DlgUtility.toUnit(DlgUtility.adjustSpacing(this.horizontalSpacing), this.unitType), this.defaultSteps[this.unitType], fieldWidth, 2, DlgUtility.getUnitName(this.unitType), this);
            this.horizontalSpacingSpinner.setLimit((double)this.minStep, (double)this.maxValue, true, false, this.defaultSteps[this.unitType]);
            this.verticalSpacingSpinner = new ESpinner(DlgUtility.toUnit(DlgUtility.adjustSpacing(this.verticalSpacing), this.unitType), this.defaultSteps[this.unitType], fieldWidth, 2, DlgUtility.getUnitName(this.unitType), this);
            this.verticalSpacingSpinner.setLimit((double)this.minStep, (double)this.maxValue, true, false, this.defaultSteps[this.unitType]);
         }

         this.horizontalSpacingSpinner.added(this.panel, CommonMetrics.LINE_OFFSET, y, new ELabel(horizontalSpacingText, 'z'), leftLabelWidth, this);
         this.verticalSpacingSpinner.added(this.panel, rightColumnX, y, new ELabel(verticalSpacingText, 'v'), rightLabelWidth, this);
         y += CommonMetrics.ROW_SPACING_D + CommonMetrics.MIN_BORDER;
         (new ETitle(originTitle, this.dialogWidth)).added(this.panel, 0, y);
         y += CommonMetrics.ITEM_SPACING;
         fontMetrics.stringWidth(pageMarginText);
         // Page-margin check box gets this as action listener so toggling it enables or disables
         // the two start spinners.
         this.pageMarginCheck = new ECheckBox(pageMarginText, this.pageMarginEnabled, 'm', this);
         this.pageMarginCheck.added(this.panel, CommonMetrics.LINE_OFFSET, y);
         this.pageMarginCheck.addActionListener(this);
         y += CommonMetrics.ROW_SPACING_B;
         this.horizontalStartSpinner = new ESpinner(DlgUtility.toUnit(this.startX, this.unitType), this.defaultSteps[this.unitType], fieldWidth, 2, DlgUtility.getUnitName(this.unitType), this);
         // Start row is indented under the page-margin check box, shrinking its label width by the
         // same indent.
         this.horizontalStartSpinner.added(this.panel, CommonMetrics.LINE_OFFSET + this.indent, y, new ELabel(horizontalStartText, 'o'), leftLabelWidth - this.indent, this);
         this.horizontalStartSpinner.setLimit(0.0D, (double)this.maxValue, true, false, 0.0D);
         this.verticalStartSpinner = new ESpinner(DlgUtility.toUnit(this.startY, this.unitType), this.defaultSteps[this.unitType], fieldWidth, 2, DlgUtility.getUnitName(this.unitType), this);
         this.verticalStartSpinner.added(this.panel, rightColumnX, y, new ELabel(verticalStartText, 'r'), rightLabelWidth, this);
         this.verticalStartSpinner.setLimit(0.0D, (double)this.maxValue, true, false, 0.0D);
         y += CommonMetrics.ROW_SPACING_D + CommonMetrics.MIN_BORDER;
         this.showGridCheck = new ECheckBox(showOnScreenText, this.showGrid, 'L', this);
         // Text width of the check box, widened below by padding so the untitled ETitle separator
         // starts after the label and fills the remaining width.
         int showGridWidth = fontMetrics.stringWidth(showOnScreenText);
         this.showGridCheck.added(this.panel, 0, y);
         this.showGridCheck.addActionListener(this);
         // separator line to the right of the check box
         showGridWidth = showGridWidth + CommonMetrics.ROW_SPACING_B + UIConstants.DPIAdjust(10);
         (new ETitle("", this.dialogWidth - showGridWidth)).added(this.panel, showGridWidth, y);
         y += CommonMetrics.ROW_SPACING_B + CommonMetrics.MIN_BORDER;
         this.verticalGapCheck = new ECheckBox(verticalGapText, this.verticalGapEnabled, 'T', this);
         fontMetrics.stringWidth(verticalGapText);
         this.verticalGapCheck.added(this.panel, CommonMetrics.LINE_OFFSET, y);
         this.verticalGapCheck.addActionListener(this);
         // Gap spinners hold whole counts with step 1; value changes reach stateChanged, which
         // updates verticalGap and horizontalGap.
         this.verticalGapSpinner = new ESpinner(this.verticalGap, 1, fieldWidth);
         this.verticalGapSpinner.added(this.panel, CommonMetrics.LINE_OFFSET + this.indent, y, new ELabel(""), leftLabelWidth - this.indent, this);
         this.verticalGapSpinner.addChangeListener(this);
         // Vertical gap accepts 1..30, so 0 cannot be typed in; an off state is shown by blanking
         // the editor instead.
         this.verticalGapSpinner.setLimit(1.0D, 30.0D, true, false, 1.0D);
         // When the option is off, the count is forced to 0, the editor is blanked and the check
         // box cleared, so the dialog starts consistent even if params held a nonzero gap.
         this.verticalGap = this.verticalGapEnabled ? this.verticalGap : 0;
         if (this.verticalGap == 0) {
            this.verticalGapSpinner.getEditor().setText("");
            this.verticalGapEnabled = false;
            this.verticalGapCheck.setSelected(this.verticalGapEnabled);
         }

         this.horizontalGapSpinner = new ESpinner(this.horizontalGap, 1, fieldWidth);
         this.horizontalGapSpinner.added(this.panel, rightColumnX, y, new ELabel(horizontalGapText, 'H'), rightLabelWidth, this);
         // Horizontal gap accepts 0..30, unlike the vertical gap whose minimum is 1.
         this.horizontalGapSpinner.setLimit(0.0D, 30.0D, true, false, 0.0D);
         this.horizontalGapSpinner.addChangeListener(this);
         // Row height takes the larger of the two spacing constants so the button row clears both
         // the check box and the spinners.
         y += Math.max(CommonMetrics.ROW_SPACING_B, CommonMetrics.ROW_SPACING_D) + CommonMetrics.TAB_GAP;
         this.ok = new EButton(okText, this.panel, this.dialogWidth - 2 * CommonMetrics.TOOLBAR_BUTTON_SIZE - CommonMetrics.THIN_BORDER, y, this);
         this.cancel = new EButton(cancelText, this.panel, this.dialogWidth - CommonMetrics.TOOLBAR_BUTTON_SIZE, y, this);
         this.ok.addActionListener(this);
         int defaultTextWidth = fontMetrics.stringWidth("默认(E)...");
         // Defaults button is placed at the left edge, sized to its text plus a margin on each
         // side.
         this.defaultButton = new EButton("默认(E)...", 'e', this.panel, 0, y, defaultTextWidth + 2 * CommonMetrics.LINE_OFFSET, this);
         this.defaultButton.addActionListener(this);
         y += CommonMetrics.ICON_SIZE_SMALL;
         savedPosition = this.init(savedPosition, this.dialogWidth, y);
         // Enable states are set after init and follow the loaded flags: start spinners are off
         // while page margins are used, and the gap controls follow showGrid, the vertical spinner
         // also needing its own check box.
         this.horizontalStartSpinner.setEnabled(!this.pageMarginEnabled);
         this.verticalStartSpinner.setEnabled(!this.pageMarginEnabled);
         this.verticalGapCheck.setEnabled(this.showGrid);
         this.verticalGapSpinner.setEnabled(this.showGrid && this.verticalGapEnabled);
         this.horizontalGapSpinner.setEnabled(this.showGrid);
      }

   }

   /**
    * Reads the params layout: 0 unit type, 1 useUnits, 2 float array (scale X, scale Y, margin X,
    * margin Y, spacing X, spacing Y, start X, start Y), 3 snap, 5 vertical gap, 6 horizontal gap,
    * 7 page margin, 8 show grid, 9 vertical gap on, 11 color; the casts throw if a slot holds
    * another type.
    */
   private void loadParams() {
      this.unitType = (Integer)this.params.get(0);
      this.useUnits = (Boolean)this.params.get(1);
      float[] values = (float[])this.params.get(2);
      this.unitScaleX = values[0];
      this.unitScaleY = values[1];
      float marginX = values[2];
      float marginY = values[3];
      this.horizontalSpacing = values[4];
      this.verticalSpacing = values[5];
      this.pageMarginEnabled = (Boolean)this.params.get(7);
      // Mode 3 always uses the stored origin; otherwise an enabled page margin replaces it with
      // the margins rounded to two decimals, for example 72.456 becomes 72.46.
      if (this.mode == 3) {
         this.startX = values[6];
         this.startY = values[7];
      } else if (this.pageMarginEnabled) {
         this.startX = (float)MathUtil.round((double)marginX, 2.0D);
         this.startY = (float)MathUtil.round((double)marginY, 2.0D);
      } else {
         this.startX = values[6];
         this.startY = values[7];
      }

      this.showGrid = (Boolean)this.params.get(8);
      this.verticalGapEnabled = (Boolean)this.params.get(9);
      this.snapToGrid = (Boolean)this.params.get(3);
      this.verticalGap = (Integer)this.params.get(5);
      this.horizontalGap = (Integer)this.params.get(6);
      this.gridColor = (Color)this.params.get(11);
      // initial values, restored when a field is left empty
      this.savedFloats = new float[4];
      this.savedFloats[0] = this.horizontalSpacing;
      this.savedFloats[1] = this.verticalSpacing;
      this.savedFloats[2] = this.startX;
      this.savedFloats[3] = this.startY;
      this.savedInts = new int[2];
      this.savedInts[0] = this.verticalGap;
      this.savedInts[1] = this.horizontalGap;
   }

   /**
    * OK is handled in every mode; the page-margin, defaults, show-grid and vertical-gap controls
    * are only handled when mode is 1.
    */
   public void actionPerformed(ActionEvent event) {
      Object source = event.getSource();
      if (source == this.ok) {
         // A true result means a spinner was out of range, so the dialog stays open with the
         // entered values.
         if (this.validateInputs()) {
            return;
         }

         // Fields are already current from stateChanged, so collecting with the defaults flag
         // false writes them to params before the callback.
         this.getParams(false);
         if (this.callback != null) {
            this.callback.onDialogResult(this.params, 49, 0);
         }

         this.close();
      } else if (this.mode == 1) {
         if (source == this.pageMarginCheck) {
            // Start spinners are disabled while page margins supply the origin; collectParams also
            // skips the start values then.
            this.horizontalStartSpinner.setEnabled(!this.pageMarginCheck.isSelected());
            this.verticalStartSpinner.setEnabled(!this.pageMarginCheck.isSelected());
            this.pageMarginCheck.requestFocus();
         } else if (source == this.defaultButton) {
            // Defaults path still validates first, then asks for confirmation; only answer 0
            // collects with the defaults flag set and reports result 1 instead of 0.
            if (this.validateInputs()) {
               return;
            }

            if (MessageBox.showConfirm(this, "q50773") == 0) {
               this.getParams(true);
               if (this.callback != null) {
                  this.callback.onDialogResult(this.params, 49, 1);
               }

               this.close();
            }
         } else if (source == this.showGridCheck) {
            // Turning the grid display off disables both gap controls; the vertical spinner is
            // re-enabled only when its check box is also on.
            this.showGrid = this.showGridCheck.isSelected();
            this.verticalGapCheck.setEnabled(this.showGrid);
            this.verticalGapSpinner.setEnabled(this.showGrid && this.verticalGapEnabled);
            this.horizontalGapSpinner.setEnabled(this.showGrid);
            this.showGridCheck.requestFocus();
         } else if (source == this.verticalGapCheck) {
            this.verticalGapEnabled = this.verticalGapCheck.isSelected();
            this.verticalGapSpinner.setEnabled(this.verticalGapEnabled);
            // Checking the vertical gap while its count is 0 sets it to 1, the spinner's minimum,
            // so a valid value is stored.
            if (this.verticalGap == 0 && this.verticalGapEnabled) {
               this.verticalGapSpinner.setValue(1.0D);
               this.verticalGap = 1;
            }
         }
      }

   }

   // returns true when a field holds an out-of-range value
   private boolean validateInputs() {
      // Spacing limits follow the display mode: minValue up to maxX or maxY with useUnits,
      // otherwise minStep up to maxValue.
      float minLimit = this.useUnits ? this.minValue : this.minStep;
      float maxLimit = this.useUnits ? this.maxX : this.maxValue;
      int errorCode = DlgUtility.checkRange(maxLimit, minLimit, this.horizontalSpacingSpinner, true);
      if (errorCode > 0) {
         if (this.showErrors) {
            DlgUtility.showRangeError(this, maxLimit, minLimit, this.horizontalSpacingSpinner, this.useUnits ? DlgUtility.getHorizontalUnitName() : DlgUtility.getUnitName(this.unitType), errorCode, false);
         }

         return true;
      } else {
         if (this.horizontalSpacingSpinner.getEditor().getText().trim().length() == 0) {
            this.horizontalSpacing = this.savedFloats[0];
         }

         maxLimit = this.useUnits ? this.maxY : this.maxValue;
         errorCode = DlgUtility.checkRange(maxLimit, minLimit, this.verticalSpacingSpinner, true);
         if (errorCode > 0) {
            if (this.showErrors) {
               DlgUtility.showRangeError(this, maxLimit, minLimit, this.verticalSpacingSpinner, this.useUnits ? DlgUtility.getVerticalUnitName() : DlgUtility.getUnitName(this.unitType), errorCode, false);
            }

            return true;
         } else {
            if (this.verticalSpacingSpinner.getEditor().getText().trim().length() == 0) {
               this.verticalSpacing = this.savedFloats[1];
            }

            // Start values must lie in 0..maxValue regardless of useUnits, since they are always
            // shown in the dialog unit.
            errorCode = DlgUtility.checkRange(this.maxValue, 0.0F, this.horizontalStartSpinner, true);
            if (errorCode > 0) {
               if (this.showErrors) {
                  DlgUtility.showRangeError(this, this.maxValue, 0.0F, this.horizontalStartSpinner, DlgUtility.getUnitName(this.unitType), errorCode, false);
               }

               return true;
            } else {
               if (this.horizontalStartSpinner.getEditor().getText().trim().length() == 0) {
                  this.startX = this.savedFloats[2];
               }

               errorCode = DlgUtility.checkRange(this.maxValue, 0.0F, this.verticalStartSpinner, true);
               if (errorCode > 0) {
                  if (this.showErrors) {
                     DlgUtility.showRangeError(this, this.maxValue, 0.0F, this.verticalStartSpinner, DlgUtility.getUnitName(this.unitType), errorCode, false);
                  }

                  return true;
               } else {
                  if (this.verticalStartSpinner.getEditor().getText().trim().length() == 0) {
                     this.startY = this.savedFloats[3];
                  }

                  // Gap spinners only exist in the full layout, and disabled ones are skipped, so
                  // a hidden grid never blocks closing.
                  if (this.mode == 1) {
                     if (this.verticalGapSpinner.isEnabled()) {
                        errorCode = DlgUtility.checkRange(30.0F, 0.0F, this.verticalGapSpinner, true);
                        if (errorCode > 0) {
                           DlgUtility.showRangeError(this, 30.0F, 0.0F, this.verticalGapSpinner, null, errorCode, true);
                           return true;
                        }

                        if (this.verticalGapSpinner.getEditor().getText().trim().length() == 0) {
                           this.verticalGap = this.savedInts[0];
                        }
                     }

                     if (this.horizontalGapSpinner.isEnabled()) {
                        errorCode = DlgUtility.checkRange(30.0F, 0.0F, this.horizontalGapSpinner, true);
                        if (errorCode > 0) {
                           DlgUtility.showRangeError(this, 30.0F, 0.0F, this.horizontalGapSpinner, null, errorCode, true);
                           return true;
                        }

                        if (this.horizontalGapSpinner.getEditor().getText().trim().length() == 0) {
                           this.horizontalGap = this.savedInts[1];
                        }
                     }
                  }

                  return false;
               }
            }
         }
      }
   }

   /**
    * With apply false it only validates silently and returns true when a value is out of range;
    * with apply true it also copies spinner values into fields, writes params, notifies the
    * callback and closes, returning the same validation result.
    */
   public boolean applyChanges(boolean apply) {
      if (!apply) {
         this.showErrors = false;
         boolean invalid = this.validateInputs();
         this.showErrors = true;
         return invalid;
      } else {
         this.showErrors = false;
         boolean invalid = this.validateInputs();
         this.showErrors = true;
         this.applySpinnerValues();
         // The defaults flag is not read by collectParams.
         this.collectParams(true, this.mode);
         if (this.callback != null) {
            this.callback.onDialogResult(this.params, 49, 0);
         }

         this.close();
         return invalid;
      }
   }

   /**
    * Validation-only shortcut: checks ranges without messages and changes neither fields nor
    * params.
    */
   public boolean applyPreview() {
      return this.applyChanges(false);
   }

   @Override
   protected void extraAction() {
      this.ok.removeActionListener(this);
      // Page-margin, defaults and gap controls are only cleared in mode 1.
      if (this.mode == 1) {
         this.pageMarginCheck.removeActionListener(this);
         this.defaultButton.removeActionListener(this);
         this.pageMarginCheck = null;
         this.defaultButton = null;
         this.verticalGapSpinner = null;
         this.horizontalGapSpinner = null;
      }

      this.snapToGridCheck = null;
      this.showGridCheck = null;
      this.verticalStartSpinner = null;
      this.horizontalStartSpinner = null;
      this.verticalSpacingSpinner = null;
      this.horizontalSpacingSpinner = null;
   }

   /**
    * Delegates with the dialog's own mode; the returned list is the same object passed in to the
    * constructor.
    */
   public List getParams(boolean defaults) {
      return this.collectParams(defaults, this.mode);
   }

   /**
    * Writes spacing and, when their editors are not empty, start values into the float array in
    * slot 2, then stores control states into their slots; empty start editors leave the previous
    * array value.
    */
   public List collectParams(boolean defaults, int dialogMode) {
      // Compact layout has no gap controls, so both gap slots are set to 1 and the visibility and
      // snap flags come straight from the check boxes.
      if (dialogMode == 3) {
         float[] values = (float[])this.params.get(2);
         values[4] = this.horizontalSpacing;
         values[5] = this.verticalSpacing;
         if (this.horizontalStartSpinner.getEditor().getText().trim().length() > 0) {
            // Spinner value is converted from the dialog unit back to stored units before being
            // written to slot 6.
            values[6] = DlgUtility.fromUnit((float)this.horizontalStartSpinner.getValue(), this.unitType);
         }

         if (this.verticalStartSpinner.getEditor().getText().trim().length() > 0) {
            values[7] = DlgUtility.fromUnit((float)this.verticalStartSpinner.getValue(), this.unitType);
         }

         this.params.set(2, values);
         this.params.set(3, this.snapToGridCheck.isSelected());
         this.params.set(5, 1);
         this.params.set(6, 1);
         this.params.set(8, this.showGridCheck.isSelected());
         this.params.set(11, this.gridColorBox.getColor());
      } else {
         float[] values = (float[])this.params.get(2);
         values[4] = this.horizontalSpacing;
         values[5] = this.verticalSpacing;
         // Page-margin flag goes to slot 7, and while it is set the start values in the array are
         // left as they were.
         this.params.set(7, this.pageMarginCheck.isSelected());
         float originX = 0.0F;
         float originY = 0.0F;
         if (!this.pageMarginCheck.isSelected()) {
            if (this.horizontalStartSpinner.getEditor().getText().trim().length() > 0) {
               values[6] = DlgUtility.fromUnit((float)this.horizontalStartSpinner.getValue(true), this.unitType);
            }

            if (this.verticalStartSpinner.getEditor().getText().trim().length() > 0) {
               values[7] = DlgUtility.fromUnit((float)this.verticalStartSpinner.getValue(true), this.unitType);
            }
         }

         this.params.set(2, values);
         // A zero count cannot be stored as enabled, so the flag is cleared before writing slot 9.
         if (this.verticalGap == 0) {
            this.verticalGapEnabled = false;
         }

         this.params.set(8, this.showGrid);
         // Grid visibility is also pushed directly into the options reached through the callback,
         // besides slot 8.
         this.callback.getIMainControl().getOptions().setShowGrid(this.showGrid);
         this.params.set(9, this.verticalGapEnabled);
         this.params.set(3, this.snapToGridCheck.isSelected());
         // Slot 5 gets the real count only when the vertical gap is on and its editor has text;
         // otherwise 1 is written.
         if (this.verticalGapEnabled && this.verticalGapSpinner.getEditor().getText().trim().length() > 0) {
            this.params.set(5, this.verticalGap);
         } else {
            this.params.set(5, 1);
         }

         // Slot 6 keeps its old value when the horizontal gap editor is empty.
         if (this.horizontalGapSpinner.getEditor().getText().trim().length() > 0) {
            this.params.set(6, this.horizontalGap);
         }
      }

      return this.params;
   }

   /**
    * Copies live spinner edits into the fields that collectParams reads; gap spinners are only
    * handled in mode 1, and spacing spinners with empty text are ignored so the field keeps its
    * last value.
    */
   public void stateChanged(ChangeEvent event) {
      Object source = event.getSource();
      if (source == this.verticalGapSpinner && this.mode == 1) {
         // The cast truncates, so a spinner value such as 2.9 stores a gap of 2.
         this.verticalGap = (int)this.verticalGapSpinner.getValue(true);
      } else if (source == this.horizontalGapSpinner && this.mode == 1) {
         this.horizontalGap = (int)this.horizontalGapSpinner.getValue(true);
      } else {
         float value;
         if (source == this.horizontalSpacingSpinner) {
            if (this.horizontalSpacingSpinner.getEditor().getText().trim().length() > 0) {
               value = (float)this.horizontalSpacingSpinner.getValue(true);
               if (this.useUnits) {
                  // Reverses the display scaling from buildLayout; for example 3.0 with unitScaleX
                  // 18 stores 54.0.
                  this.horizontalSpacing = value * this.unitScaleX;
               } else {
                  this.horizontalSpacing = DlgUtility.fromUnit(value, this.unitType);
               }
            }
         } else if (source == this.verticalSpacingSpinner && this.verticalSpacingSpinner.getEditor().getText().trim().length() > 0) {
            value = (float)this.verticalSpacingSpinner.getValue(true);
            if (this.useUnits) {
               this.verticalSpacing = value * this.unitScaleY;
            } else {
               this.verticalSpacing = DlgUtility.fromUnit(value, this.unitType);
            }
         }
      }

   }

   /**
    * Pulls spacing and start values from non-empty spinner editors into the fields, using the same
    * conversions as stateChanged; only the horizontal spacing value is also passed to
    * DlgUtility.storeGridSpacing.
    */
   public void applySpinnerValues() {
      float value;
      if (this.horizontalSpacingSpinner.getEditor().getText().trim().length() > 0) {
         value = (float)this.horizontalSpacingSpinner.getValue(true);
         DlgUtility.storeGridSpacing(this.callback.getIMainControl(), value);
         if (this.useUnits) {
            this.horizontalSpacing = value * this.unitScaleX;
         } else {
            this.horizontalSpacing = DlgUtility.fromUnit(value, this.unitType);
         }
      }

      if (this.verticalSpacingSpinner.getEditor().getText().trim().length() > 0) {
         value = (float)this.verticalSpacingSpinner.getValue(true);
         if (this.useUnits) {
            this.verticalSpacing = value * this.unitScaleY;
         } else {
            this.verticalSpacing = DlgUtility.fromUnit(value, this.unitType);
         }
      }

      if (this.horizontalStartSpinner.getEditor().getText().trim().length() > 0) {
         this.startX = DlgUtility.fromUnit((float)this.horizontalStartSpinner.getValue(true), this.unitType);
      }

      if (this.verticalStartSpinner.getEditor().getText().trim().length() > 0) {
         this.startY = DlgUtility.fromUnit((float)this.verticalStartSpinner.getValue(true), this.unitType);
      }

   }

   /**
    * The control getters expose the layout's controls; those not built for the current mode, or
    * cleared by extraAction, are null.
    */
   public ColorBox getGridColorBox() {
      return this.gridColorBox;
   }

   public ECheckBox getPageMarginCheck() {
      return this.pageMarginCheck;
   }

   public ECheckBox getShowGridCheck() {
      return this.showGridCheck;
   }

   public ECheckBox getVerticalGapCheck() {
      return this.verticalGapCheck;
   }

   public ECheckBox getSnapToGridCheck() {
      return this.snapToGridCheck;
   }

   public ESpinner getHorizontalSpacingSpinner() {
      return this.horizontalSpacingSpinner;
   }

   public ESpinner getVerticalSpacingSpinner() {
      return this.verticalSpacingSpinner;
   }

   public ESpinner getHorizontalStartSpinner() {
      return this.horizontalStartSpinner;
   }

   public ESpinner getVerticalStartSpinner() {
      return this.verticalStartSpinner;
   }

   public ESpinner getHorizontalGapSpinner() {
      return this.horizontalGapSpinner;
   }

   public ESpinner getVerticalGapSpinner() {
      return this.verticalGapSpinner;
   }

   /**
    * Unit type read from params slot 0 in loadParams.
    */
   public int getUnitType() {
      return this.unitType;
   }

   /**
    * Validates with messages shown; on success collects params, notifies the callback and closes.
    * It returns true in both branches, so the result does not report whether the dialog closed.
    */
   public boolean confirmAndClose() {
      if (this.validateInputs()) {
         return true;
      } else {
         this.getParams(false);
         this.callback.onDialogResult(this.params, 49, 0);
         this.close();
         return true;
      }
   }
}
