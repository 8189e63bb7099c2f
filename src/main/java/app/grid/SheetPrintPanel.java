/*
 * A sheet-options tab panel for the print setup dialog, built from a print-area and title-range
 * section, scaling controls, print check boxes and combos, page alignment, and page order with a
 * preview icon. The constructor only sizes the panel, and the controls appear only in
 * initControls, so the panel has no children until then; the owning dialog uses that as its "not
 * yet built" test. loadSettings copies numbered settings into the controls and saveSettings copies
 * them back. handleFocusRequest moves focus after a failed check and clears the error markers. The
 * two radio groups report choices through selected, which writes the matching setting at once, and
 * releaseControls drops every control reference.
 */
package app.grid;

import emo.doors.CellRange;
import emo.ebeans.EBeanUtilities;
import emo.ebeans.EButtonGroup;
import emo.ebeans.EButtonGroupListener;
import emo.ebeans.ECheckBox;
import emo.ebeans.EComboBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EPanel;
import emo.ebeans.ERadioButton;
import emo.ebeans.ERange;
import emo.ebeans.ESpinner;
import emo.ebeans.ETitle;
import emo.system.AppContext2;
import emo.system.IconLoader;

import app.print.PageSettings;

import app.ui.CommonMetrics;
import app.layout.sizes.ToolbarConstants;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.ImageIcon;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SheetPrintPanel extends EPanel implements ChangeListener, EButtonGroupListener, FocusListener {
	AppContext2 document;
	/**
	 * A layout cursor shared by the build methods. Each method resets currentX but continues from
	 * the currentY left by the previous one, so sections stack downward starting at y 0.
	 */
	private int currentX;
	private int currentY;
	private EDialog owner;
	private PageSettings settings;
	private ETitle printTitle;
	private ERange printAreaRange;
	private ETitle printTitlesTitle;
	private ERange titleRowRange;
	private ERange titleColRange;
	private ERadioButton scaleRatioButton;
	private ERadioButton fitScaleButton;
	private EButtonGroup scaleGroup;
	private ESpinner scaleRatioSpinner;
	private ESpinner fitWidthSpinner;
	private ESpinner fitHeightSpinner;
	private ECheckBox monochromeBox;
	private ECheckBox gridLinesBox;
	private ECheckBox headingsBox;
	private EComboBox commentCombo;
	private EComboBox errorCellCombo;
	private EComboBox horizontalAlignCombo;
	private EComboBox verticalAlignCombo;
	private ERadioButton columnFirstButton;
	private ERadioButton rowFirstButton;
	private EButtonGroup orderGroup;
	private ImageIcon columnFirstIcon;
	private ImageIcon rowFirstIcon;
	private ELabel orderIconLabel;

	public SheetPrintPanel(AppContext2 document, EDialog owner) {
		this.document = document;
		this.owner = owner;
		this.setSize(ToolbarConstants.DIALOG_WIDTH, ToolbarConstants.TAB_HEIGHT);
	}

	/**
	 * The builders must run in this order because each continues from the previous one's currentY;
	 * settings must be stored first because buildOrderControls reads flag 17.
	 */
	protected void initControls(PageSettings settings) {
		this.settings = settings;
		this.buildTitleControls();
		this.buildScaleControls();
		this.buildCheckControls();
		this.buildAlignControls();
		this.buildOrderControls();
	}

	private void buildTitleControls() {
		this.currentX = CommonMetrics.LINE_OFFSET;
		this.printTitle = new ETitle("打印工作表", ToolbarConstants.TITLE_WIDTH);
		this.printTitle.added(this, this.currentX, this.currentY);
		this.printAreaRange = new ERange("", ToolbarConstants.PRINT_AREA_WIDTH, 65);
		// The compound assignments indent x by one line offset and move y down one row; the
		// updated values carry into the following lines.
		this.printAreaRange.added(this, this.currentX += CommonMetrics.LINE_OFFSET, this.currentY += CommonMetrics.ITEM_SPACING, new ELabel("打印区域(A):", 'A'), ToolbarConstants.PRINT_AREA_LABEL_WIDTH, this.owner);
		this.printTitlesTitle = new ETitle("打印标题", ToolbarConstants.PRINT_AREA_LABEL_WIDTH + ToolbarConstants.PRINT_AREA_WIDTH);
		this.printTitlesTitle.added(this, this.currentX, this.currentY += CommonMetrics.ITEM_SPACING);
		this.titleRowRange = new ERange("", ToolbarConstants.TITLE_RANGE_WIDTH, 321);
		this.titleRowRange.added(this, this.currentX += CommonMetrics.LINE_OFFSET, this.currentY += CommonMetrics.ITEM_SPACING, new ELabel("顶端标题行(R):", 'R'), ToolbarConstants.TITLE_RANGE_LABEL_WIDTH, this.owner);
		this.titleColRange = new ERange("", ToolbarConstants.TITLE_RANGE_WIDTH, 577);
		// The title-column row gets an extra minimum border beyond normal spacing, and x is not
		// advanced, so it lines up under the title-row field.
		this.titleColRange.added(this, this.currentX, this.currentY += CommonMetrics.ITEM_SPACING + CommonMetrics.MIN_BORDER, new ELabel("左端标题列(C):", 'C'), ToolbarConstants.TITLE_RANGE_LABEL_WIDTH, this.owner);
	}

	private void buildScaleControls() {
		this.currentX = CommonMetrics.LINE_OFFSET;
		ETitle title = new ETitle("缩放", ToolbarConstants.TITLE_WIDTH);
		title.added(this, this.currentX, this.currentY += CommonMetrics.ITEM_SPACING);
		// buttonY places the radio buttons, while currentY advances in step beside them for the
		// spinners, so each spinner shares a row with its button.
		int buttonY = this.currentY;
		this.scaleRatioButton = new ERadioButton("缩放比例(J):", false, 'J');
		this.scaleRatioButton.added(this, this.currentX += CommonMetrics.LINE_OFFSET, buttonY += CommonMetrics.ITEM_SPACING);
		this.fitScaleButton = new ERadioButton("调整为(F):", false, 'F');
		this.fitScaleButton.added(this, this.currentX, buttonY + CommonMetrics.ITEM_SPACING + CommonMetrics.MIN_BORDER);
		// The group is tied to the owner dialog and its OK button, and reports choices to this
		// panel through selected.
		this.scaleGroup = new EButtonGroup(new ERadioButton[] { this.scaleRatioButton, this.fitScaleButton }, this.owner, this.owner.getOkButton(), this);
		this.scaleGroup.setMode(2);
		// The ratio spinner starts at 100 with step 5, and setLimit restricts it to 1 through
		// 1000.
		this.scaleRatioSpinner = new ESpinner(100.0D, 5.0D, ToolbarConstants.SPINNER_WIDTH, 0, null, this);
		this.scaleRatioSpinner.enableCheck();
		this.scaleRatioSpinner.setLimit(1.0D, 1000.0D, true, false, 10.0D);
		this.scaleRatioSpinner.added(this, this.currentX += this.scaleRatioButton.getWidth(), this.currentY += CommonMetrics.ITEM_SPACING, null, 0, this.owner);
		this.scaleRatioSpinner.getEditor().addFocusListener(this);
		// The fit spinners accept a blank entry and allow 1 through 32767, with step 1.
		this.fitWidthSpinner = new ESpinner(0.0D, 1.0D, ToolbarConstants.SPINNER_WIDTH, 0, null, this);
		this.fitWidthSpinner.enableCheck();
		this.fitWidthSpinner.enableBlank();
		this.fitWidthSpinner.setLimit(1.0D, 32767.0D, true, false, 0.0D);
		// The width spinner goes one row below the ratio spinner without moving currentY; the next
		// label's assignment performs that move.
		this.fitWidthSpinner.added(this, this.currentX, this.currentY + CommonMetrics.ITEM_SPACING + CommonMetrics.MIN_BORDER, null, 0, this.owner);
		this.fitWidthSpinner.getEditor().addFocusListener(this);
		ELabel label = new ELabel("% 正常尺寸");
		label.added(this, this.currentX += ToolbarConstants.SPINNER_WIDTH + CommonMetrics.HALF_BORDER, this.currentY);
		label = new ELabel("页宽");
		label.added(this, this.currentX, this.currentY += CommonMetrics.ITEM_SPACING + CommonMetrics.MIN_BORDER);
		this.fitHeightSpinner = new ESpinner(0.0D, 1.0D, ToolbarConstants.SPINNER_WIDTH, 0, null, this);
		this.fitHeightSpinner.enableCheck();
		this.fitHeightSpinner.enableBlank();
		this.fitHeightSpinner.setLimit(1.0D, 32767.0D, true, false, 0.0D);
		// The height spinner follows the "页宽" label on the same row, shifted right by that label's
		// width.
		this.fitHeightSpinner.added(this, this.currentX += label.getWidth() - 0, this.currentY, null, 0, this.owner);
		this.fitHeightSpinner.getEditor().addFocusListener(this);
		label = new ELabel("页高");
		label.added(this, this.currentX + ToolbarConstants.SPINNER_WIDTH + CommonMetrics.HALF_BORDER, this.currentY);
	}

	private void buildCheckControls() {
		this.currentX = CommonMetrics.LINE_OFFSET;
		this.monochromeBox = new ECheckBox("单色打印(B)", false, 'B', this.owner);
		// The monochrome box is indented without moving currentX; the grid-lines box below applies
		// the indent permanently, and the headings box uses the next row without advancing
		// currentY.
		this.monochromeBox.added(this, this.currentX + CommonMetrics.LINE_OFFSET, this.currentY += CommonMetrics.ITEM_SPACING + CommonMetrics.MIN_BORDER);
		this.gridLinesBox = new ECheckBox("网格线(G)", false, 'G', this.owner);
		this.gridLinesBox.added(this, this.currentX += CommonMetrics.LINE_OFFSET, this.currentY += CommonMetrics.ITEM_SPACING + CommonMetrics.MIN_BORDER);
		this.headingsBox = new ECheckBox("行头与列头(L)", false, 'L', this.owner);
		this.headingsBox.added(this, this.currentX, this.currentY + CommonMetrics.ITEM_SPACING + CommonMetrics.MIN_BORDER);
		String[] commentOptions = new String[] {"(无)", "工作表末尾", "同工作表中显示" };
		this.commentCombo = new EComboBox(commentOptions, ToolbarConstants.COMMENT_COMBO_WIDTH);
		// Both combos start at the fixed x COMBO_X: the comment combo shares the headings row, and
		// the error combo moves down one more row.
		this.commentCombo.added(this, ToolbarConstants.COMBO_X, this.currentY, new ELabel("批注(M): ", 'M'), ToolbarConstants.COMMENT_LABEL_WIDTH, this.owner);
		this.commentCombo.setSelectedIndex(0);
		String[] errorOptions = new String[] {"显示值", "<空白>", "--", "*N/A" };
		this.errorCellCombo = new EComboBox(errorOptions, ToolbarConstants.ERROR_COMBO_WIDTH);
		this.errorCellCombo.added(this, ToolbarConstants.COMBO_X, this.currentY += CommonMetrics.ITEM_SPACING + CommonMetrics.MIN_BORDER, new ELabel("错误单元格打印为(E): ", 'E'), ToolbarConstants.ERROR_LABEL_WIDTH, this.owner);
		this.errorCellCombo.setSelectedIndex(0);
	}

	private void buildAlignControls() {
		this.currentX = CommonMetrics.LINE_OFFSET;
		// The title is half the normal width because the order section shares this row in the
		// right half.
		ETitle title = new ETitle("页面对齐方式", ToolbarConstants.TITLE_WIDTH / 2);
		title.added(this, this.currentX, this.currentY += CommonMetrics.ITEM_SPACING);
		String[] horizontalOptions = new String[] {"左", "中", "右" };
		this.horizontalAlignCombo = new EComboBox(horizontalOptions, ToolbarConstants.ALIGN_COMBO_WIDTH);
		// Both combos are placed relative to currentY without advancing it, so buildOrderControls
		// starts on the same row as this title.
		this.horizontalAlignCombo.added(this, this.currentX += CommonMetrics.LINE_OFFSET, this.currentY + CommonMetrics.ITEM_SPACING, new ELabel("水平对齐(H):", 'H'), ToolbarConstants.ALIGN_LABEL_WIDTH, this.owner);
		String[] verticalOptions = new String[] {"上", "中", "下" };
		this.verticalAlignCombo = new EComboBox(verticalOptions, ToolbarConstants.ALIGN_COMBO_WIDTH);
		this.verticalAlignCombo.added(this, this.currentX, this.currentY + CommonMetrics.ITEM_SPACING * 2 + CommonMetrics.MIN_BORDER, new ELabel("垂直对齐(V):", 'V'), ToolbarConstants.ALIGN_LABEL_WIDTH, this.owner);
	}

	private void buildOrderControls() {
		// Starts at half the title width past the line offset, i.e. in the right half, beside the
		// alignment section.
		this.currentX = CommonMetrics.LINE_OFFSET + ToolbarConstants.TITLE_WIDTH / 2;
		ETitle title = new ETitle("打印顺序", ToolbarConstants.TITLE_WIDTH / 2);
		title.added(this, this.currentX, this.currentY);
		this.columnFirstButton = new ERadioButton("先列后行(D)", false, 'D');
		this.columnFirstButton.added(this, this.currentX += CommonMetrics.LINE_OFFSET, this.currentY + CommonMetrics.ITEM_SPACING);
		this.rowFirstButton = new ERadioButton("先行后列(O)", false, 'O');
		this.rowFirstButton.added(this, this.currentX, this.currentY + CommonMetrics.ITEM_SPACING * 2 + CommonMetrics.MIN_BORDER);
		this.orderGroup = new EButtonGroup(new ERadioButton[] { this.columnFirstButton, this.rowFirstButton }, this.owner, this.owner.getOkButton(), this);
		// Flag 17 chooses between two icon sets for the column-first and row-first pictures.
		if (this.settings.getBoolean(17)) {
			this.columnFirstIcon = IconLoader.getIcon(2533);
			this.rowFirstIcon = IconLoader.getIcon(2534);
		} else {
			this.columnFirstIcon = IconLoader.getIcon(1083);
			this.rowFirstIcon = IconLoader.getIcon(1114);
		}
		this.orderIconLabel = new ELabel();
		// The icon label is sized to twice the icon width and height.
		EBeanUtilities.added(this.orderIconLabel, this, this.currentX + ToolbarConstants.ORDER_ICON_OFFSET, this.currentY + CommonMetrics.MIN_BORDER * 2, ToolbarConstants.ICON_WIDTH * 2, ToolbarConstants.ICON_HEIGHT * 2);
	}

	/**
	 * Any group other than scaleGroup is handled as the page-order group. For scaling, index 0
	 * enables only the ratio spinner and any other index enables only the two fit spinners, with
	 * focus moved to the first enabled editor.
	 */
	public void selected(EButtonGroup group, int index) {
		if (group == this.scaleGroup) {
			this.settings.setInt(256, index);
			if (index == 0) {
				this.scaleRatioSpinner.setEnabled(true);
				this.fitWidthSpinner.setEnabled(false);
				this.fitHeightSpinner.setEnabled(false);
				this.scaleRatioSpinner.getEditor().requestFocusInWindow();
			} else {
				this.scaleRatioSpinner.setEnabled(false);
				this.fitWidthSpinner.setEnabled(true);
				this.fitHeightSpinner.setEnabled(true);
				this.fitWidthSpinner.getEditor().requestFocusInWindow();
			}
		} else {
			this.settings.setInt(296, index);
			this.orderIconLabel.setIcon(index == 0 ? this.columnFirstIcon : this.rowFirstIcon);
		}
	}

	/**
	 * Typing focus into a spinner selects its radio button: the ratio editor picks 0, and either
	 * fit editor picks 1.
	 */
	public void focusGained(FocusEvent event) {
		Object source = event.getSource();
		if (source == this.scaleRatioSpinner.getEditor()) {
			this.scaleGroup.setSelectIndex(0);
		} else if ((source == this.fitWidthSpinner.getEditor()) || source == this.fitHeightSpinner.getEditor()) {
			this.scaleGroup.setSelectIndex(1);
		}
	}
	public void focusLost(FocusEvent event) {}

	public void stateChanged(ChangeEvent event) {}

	/**
	 * Replaces the stored settings reference so that selected writes into the object just loaded.
	 */
	protected void loadSettings(PageSettings settings) {
		this.settings = settings;
		this.printAreaRange.setText((String) settings.getObject(772));
		this.titleRowRange.setText((String) settings.getObject(773));
		this.titleColRange.setText((String) settings.getObject(774));
		// The three range controls and both titles are disabled when the print area is null, there
		// is no active sheet (index -1), or flag 28 is set. This branch only disables them.
		if (settings.getObject(772) == null || this.document.getActiveSheet().index == -1 || settings.getBoolean(28)) {
			this.printTitle.setEnabled(false);
			this.printTitlesTitle.setEnabled(false);
			this.printAreaRange.setEnabled(false);
			this.titleRowRange.setEnabled(false);
			this.titleColRange.setEnabled(false);
		}
		this.scaleGroup.setSelectIndex(settings.getInt(256));
		if (this.scaleGroup.getSelectIndex() == 0) {
			this.scaleRatioSpinner.setEnabled(true);
			this.fitWidthSpinner.setEnabled(false);
			this.fitHeightSpinner.setEnabled(false);
		} else {
			this.scaleRatioSpinner.setEnabled(false);
			this.fitWidthSpinner.setEnabled(true);
			this.fitHeightSpinner.setEnabled(true);
		}
		int value = settings.getInt(259);
		// A stored -1 shows as infinity in the ratio spinner and as a blank editor in the fit
		// spinners; saveSettings maps an infinite value back to -1.
		if (value == -1) {
			this.scaleRatioSpinner.setValue(Double.POSITIVE_INFINITY);
		} else {
			this.scaleRatioSpinner.setValue(value);
		}
		value = settings.getInt(260);
		if (value == -1) {
			this.fitWidthSpinner.getEditor().setText("");
		} else {
			this.fitWidthSpinner.setValue(value);
		}
		value = settings.getInt(261);
		if (value == -1) {
			this.fitHeightSpinner.getEditor().setText("");
		} else {
			this.fitHeightSpinner.setValue(value);
		}
		value = settings.getInt(297);
		// A stored state of 1 switches the box into three-state mode before the state is set;
		// other values set the state without changing the mode.
		if (value == 1) {
			this.monochromeBox.setThreeState(true);
		}
		this.monochromeBox.setState(value);
		value = settings.getInt(286);
		if (value == 1) {
			this.gridLinesBox.setThreeState(true);
		}
		this.gridLinesBox.setState(value);
		value = settings.getInt(287);
		if (value == 1) {
			this.headingsBox.setThreeState(true);
		}
		this.headingsBox.setState(value);
		this.commentCombo.setSelectedIndex(settings.getInt(262));
		// The comment combo is disabled when there is no active sheet, after its index has been
		// set.
		if (this.document.getActiveSheet().index == -1) {
			this.commentCombo.setEnabled(false);
		}
		this.errorCellCombo.setSelectedIndex(settings.getInt(263));
		this.horizontalAlignCombo.setSelectedIndex(settings.getInt(264));
		this.verticalAlignCombo.setSelectedIndex(settings.getInt(265));
		this.orderGroup.setSelectIndex(settings.getInt(296));
		this.orderIconLabel.setIcon(settings.getInt(296) == 0 ? this.columnFirstIcon : this.rowFirstIcon);
	}

	/**
	 * Setting 284 chooses the field to focus (1 title rows, 2 title columns, anything else none).
	 * Flag 13 and 284 are then cleared so the next check starts clean.
	 */
	protected void handleFocusRequest(PageSettings settings) {
		switch (settings.getInt(284)) {
			case 1:
				this.titleRowRange.editor.requestFocus();
				break;
			case 2:
				this.titleColRange.editor.requestFocus();
				break;
			default:
				break;
		}
		settings.setBoolean(13, false);
		settings.setInt(284, 0);
	}

	protected void saveSettings(PageSettings settings) {
		settings.setBoolean(6, true);
		// Disabled range controls store null for all three addresses, which loadSettings later
		// reads as a reason to disable them again.
		if (this.printAreaRange.isEnabled()) {
			Object address = this.printAreaRange.getCellAddress();
			if (address instanceof CellRange) {
				CellRange range = (CellRange) address;
				// a range covering the whole sheet is stored as an empty print area
				if (range.getEndRow() - range.getStartRow() == 1048575 && range.getEndColumn() - range.getStartColumn() == 16383) {
					settings.setObject(772, "");
				} else {
					settings.setObject(772, this.printAreaRange.getText());
				}
			} else {
				settings.setObject(772, "");
			}
			settings.setObject(773, this.titleRowRange.getText());
			settings.setObject(774, this.titleColRange.getText());
		} else {
			settings.setObject(772, null);
			settings.setObject(773, null);
			settings.setObject(774, null);
		}
		this.fitWidthSpinner.setMode(16);
		double widthValue = this.fitWidthSpinner.getValue(true);
		// Positive infinity is stored as -1, the same marker that loadSettings shows as a blank
		// editor.
		settings.setInt(260, widthValue == Double.POSITIVE_INFINITY ? -1 : (int) widthValue);
		this.fitHeightSpinner.setMode(16);
		double heightValue = this.fitHeightSpinner.getValue(true);
		settings.setInt(261, heightValue == Double.POSITIVE_INFINITY ? -1 : (int) heightValue);
		// If both fit values are infinite, mode 0 is stored even when the fit button is selected,
		// e.g. fit chosen with both -1 gives 256 = 0.
		int scaleMode = widthValue == Double.POSITIVE_INFINITY && heightValue == Double.POSITIVE_INFINITY ? 0 : this.scaleGroup.getSelectIndex();
		settings.setInt(256, scaleMode);
		double ratioValue = this.scaleRatioSpinner.getValue();
		// In fit mode the ratio is stored as 100; otherwise it is truncated, e.g. 85.0 becomes 85,
		// with infinity stored as -1.
		settings.setInt(259, scaleMode == 1 ? 100 : ratioValue == Double.POSITIVE_INFINITY ? -1 : (int) ratioValue);
		settings.setInt(297, this.monochromeBox.getState());
		settings.setInt(286, this.gridLinesBox.getState());
		settings.setInt(287, this.headingsBox.getState());
		settings.setInt(262, this.commentCombo.getSelectedIndex());
		settings.setInt(263, this.errorCellCombo.getSelectedIndex());
		settings.setInt(264, this.horizontalAlignCombo.getSelectedIndex());
		settings.setInt(265, this.verticalAlignCombo.getSelectedIndex());
		settings.setInt(296, this.orderGroup.getSelectIndex());
	}

	/**
	 * After this call loadSettings, saveSettings and selected dereference null fields. The panel's
	 * children are not removed here, so getComponentCount stays nonzero.
	 */
	protected void releaseControls() {
		this.printTitlesTitle = null;
		this.printTitle = null;
		this.titleColRange = null;
		this.titleRowRange = null;
		this.printAreaRange = null;
		this.scaleGroup = null;
		this.fitScaleButton = null;
		this.scaleRatioButton = null;
		this.owner = null;
		this.settings = null;
		this.fitHeightSpinner = null;
		this.fitWidthSpinner = null;
		this.scaleRatioSpinner = null;
		this.headingsBox = null;
		this.gridLinesBox = null;
		this.monochromeBox = null;
		this.verticalAlignCombo = null;
		this.horizontalAlignCombo = null;
		this.errorCellCombo = null;
		this.commentCombo = null;
		this.rowFirstButton = null;
		this.columnFirstButton = null;
		this.orderGroup = null;
		this.rowFirstIcon = null;
		this.columnFirstIcon = null;
		this.orderIconLabel = null;
	}
}
