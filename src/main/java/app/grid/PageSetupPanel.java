/*
 * Builds and runs the print-setup page that edits section start, section direction, endnotes,
 * header and footer distances, vertical alignment and multi-page layout, all stored in one shared
 * PageSettings object. The host calls bindDocument to build the controls, loadFrom to fill them
 * from settings and saveTo to write them back. Each listener writes its change into the same
 * settings right away, sets flag 3 and repaints the preview, so the preview tracks edits before
 * saveTo runs. The build methods place rows with running rowY and labelX cursors, so they must run
 * in their fixed order.
 */
package app.grid;

import emo.commonkit.DlgUtility;
import emo.ebeans.EButton;
import emo.ebeans.ECheckBox;
import emo.ebeans.EComboBox;
import emo.ebeans.ELabel;
import emo.ebeans.EPanel;
import emo.ebeans.ESpinner;
import emo.ebeans.ETitle;
import emo.ebeans.UIConstants;
import emo.system.AppContext2;

import app.editor.toolbar.DocSession;
import app.editor.toolbar.DocumentAccess;
import app.layout.sizes.ToolbarConstants;
import app.ui.CommonMetrics;
import app.print.PageSettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The panel is its own listener for every combo, check box, button and spinner, and it tells them
 * apart by comparing the event source with each field.
 */
public class PageSetupPanel extends EPanel implements ActionListener, ChangeListener {

	/**
	 * Shared settings object, replaced by bindDocument and loadFrom; the listeners write into it
	 * directly rather than into a copy.
	 */
	private PageSettings settings;

	private PagePreview preview;

	/**
	 * Tri-state values read from settings keys 288 to 290: the check boxes are built checked when
	 * the state is 2 and get true as their last constructor argument when it is 1.
	 */
	private int endNoteState;
	private int firstPageState;
	private int oddEvenState;

	private ESpinner headerSpinner;
	private ESpinner footerSpinner;
	private EComboBox directionCombo;
	private EComboBox sectionStartCombo;
	private EComboBox verticalAlignCombo;
	private EComboBox multiPageCombo;
	private EComboBox pagesPerSheetCombo;

	private ECheckBox endNoteCheck;
	private ECheckBox firstPageDiffCheck;
	private ECheckBox oddEvenCheck;

	/**
	 * Once true, switching the multi-page combo to a booklet mode keeps the current
	 * pages-per-sheet choice instead of resetting it to index 1.
	 */
	private boolean pagesPerSheetChosen;

	/**
	 * Set after the first line-number click, so applySettings(settings, 7, 11) runs only on that
	 * first click.
	 */
	private boolean link;

	/**
	 * Taken from PageMetrics.getMarginRange: index 0 becomes the spinners' upper limit and index 1
	 * is passed to the spinner constructor.
	 */
	private double maxMargin;
	private double defaultMargin;

	private EButton lineNumberButton;
	private EButton borderButton;

	private EComboBox applyToCombo;

	private AppContext2 app;

	// false while loadFrom sets the apply-to selection, so the listener ignores it
	private boolean applyToListening = true;
	private int fieldWidth;

	/**
	 * Running vertical cursor; each build method adds to it, so reordering them moves every later
	 * row.
	 */
	private int rowY;

	/**
	 * Indent set in buildSectionControls and reused for every later labelled row.
	 */
	private int labelX;

	private PrintSetupDialog host;

	/**
	 * Only sizes the panel; no controls exist until bindDocument runs, so loadFrom and saveTo must
	 * come after it.
	 */
	public PageSetupPanel(AppContext2 context, PrintSetupDialog dialog) {
		app = context;
		host = dialog;

		setSize(host.panelWidth, ToolbarConstants.PANEL_HEIGHT);
	}

	protected void bindDocument(PageSettings settings) {
		this.settings = settings;

		buildControls();
	}

	/**
	 * buildVerticalAlignControls reads headerSpinner's width and x, so the margin controls must be
	 * built before it.
	 */
	private void buildControls() {
		fieldWidth = ToolbarConstants.COMBO_WIDTH + host.rightX - ToolbarConstants.COLUMN_GAP;

		buildSectionControls();
		buildMarginControls();
		buildVerticalAlignControls();
		buildPageNumberControls();

		buildPreview();
		buildApplyToControl();
	}

	private void buildSectionControls() {

		labelX = CommonMetrics.LINE_OFFSET;
		ETitle sectionTitle = new ETitle("节", ToolbarConstants.TITLE_WIDTH);
		sectionTitle.added(this, labelX, rowY);

		labelX += CommonMetrics.LINE_OFFSET;
		rowY = CommonMetrics.ITEM_SPACING;

		// Script types 1 and 15 get an extra direction combo, with the endnote box on the same
		// row; all others put the endnote box alone on the next row.
		if (app.getView().getScriptType() != 1 && app.getView().getScriptType() != 15) {
			sectionStartCombo = new EComboBox(new String[] { "接续本页", "新建栏", "新建页", "偶数页", "奇数页" }, ToolbarConstants.COMBO_WIDTH + 0);
			sectionStartCombo.added(this, labelX, rowY, new ELabel("节的起始位置(R):", 'R'), host.fontMetrics.stringWidth("节的起始位置(R):") + CommonMetrics.LINE_OFFSET, host);

			sectionStartCombo.addActionListener(this);

			endNoteCheck = new ECheckBox("取消尾注(U)", endNoteState == 2, 'U', host, this, endNoteState == 1);

			rowY += CommonMetrics.ROW_SPACING_C;
			endNoteCheck.added(this, labelX, rowY);
		} else {
			// One label width for both combos, so their fields line up in the same column.
			int maxWidth = Math.max(host.fontMetrics.stringWidth("节的起始位置(R):"), host.fontMetrics.stringWidth("节的方向(C)"));
			sectionStartCombo = new EComboBox(new String[] { "接续本页", "新建栏", "新建页", "偶数页", "奇数页" }, ToolbarConstants.COMBO_WIDTH + 0);
			sectionStartCombo.added(this, labelX, rowY, new ELabel("节的起始位置(R):", 'R'), maxWidth + CommonMetrics.LINE_OFFSET, host);

			sectionStartCombo.addActionListener(this);

			rowY += CommonMetrics.ROW_SPACING_C;
			directionCombo = new EComboBox(new String[] { "从右到左", "从左到右" }, ToolbarConstants.COMBO_WIDTH);
			directionCombo.added(this, labelX, rowY, new ELabel("节的方向(C)", 'C'), maxWidth + CommonMetrics.LINE_OFFSET, host);

			directionCombo.addActionListener(this);

			endNoteCheck = new ECheckBox("取消尾注(U)", endNoteState == 2, 'U', host, this, endNoteState == 1);
			// Places the endnote box to the right of the direction combo rather than on a new row.
			endNoteCheck.added(this, labelX + maxWidth + ToolbarConstants.COMBO_WIDTH + CommonMetrics.LINE_OFFSET * 5, rowY);
		}
	}

	private void buildMarginControls() {
		double[] range = PageMetrics.getMarginRange(app);

		maxMargin = range[0];
		defaultMargin = range[1];

		rowY += CommonMetrics.ROW_SPACING_B;
		ETitle marginTitle = new ETitle("页眉页脚", ToolbarConstants.TITLE_WIDTH);
		marginTitle.added(this, CommonMetrics.LINE_OFFSET, rowY);

		rowY += CommonMetrics.ITEM_SPACING;

		firstPageDiffCheck = new ECheckBox("首页不同(P)", firstPageState == 2, 'P', host, this, firstPageState == 1);
		firstPageDiffCheck.added(this, labelX, rowY);

		oddEvenCheck = new ECheckBox("奇数页与偶数页不同(O)", oddEvenState == 2, 'O', host, this, oddEvenState == 1);
		oddEvenCheck.added(this, ToolbarConstants.TITLE_WIDTH / 2, rowY);

		rowY += CommonMetrics.ROW_SPACING_B;
		ELabel marginLabel = new ELabel("距边界:");
		marginLabel.added(this, CommonMetrics.LINE_OFFSET, rowY);

		rowY += CommonMetrics.ITEM_SPACING;

		// The stored header distance (key 519) is converted to display units, and the spinner only
		// accepts values from 0 to maxMargin.
		headerSpinner = new ESpinner(DlgUtility.toDisplayValue(app, (float) settings.getDouble(519)), defaultMargin, fieldWidth, 2, DlgUtility.getUnitType(app), this);
		headerSpinner.setLimit(0.0, maxMargin, true, false, 0.0);
		headerSpinner.enableCheck();
		headerSpinner.enableBlank();
		headerSpinner.added(this, labelX, rowY, new ELabel("页眉(H):", 'H'), ToolbarConstants.LABEL_WIDTH - CommonMetrics.LINE_OFFSET, host);

		rowY += CommonMetrics.ITEM_SPACING + CommonMetrics.MIN_BORDER;

		footerSpinner = new ESpinner(DlgUtility.toDisplayValue(app, (float) settings.getDouble(520)), defaultMargin, fieldWidth, 2, DlgUtility.getUnitType(app), this);
		footerSpinner.setLimit(0.0, maxMargin, true, false, 0.0);
		footerSpinner.enableBlank();
		footerSpinner.enableCheck();
		footerSpinner.added(this, labelX, rowY, new ELabel("页脚(F):", 'F'), ToolbarConstants.LABEL_WIDTH - CommonMetrics.LINE_OFFSET, host);
	}

	private void buildVerticalAlignControls() {
		rowY += CommonMetrics.BORDER_WIDTH;
		ETitle pageAlignTitle = new ETitle("页面", fieldWidth + ToolbarConstants.LABEL_WIDTH);
		pageAlignTitle.added(this, CommonMetrics.LINE_OFFSET, rowY);

		rowY += CommonMetrics.ITEM_SPACING;
		// Matches the header spinner's width so the alignment field lines up with the spinners
		// above it.
		verticalAlignCombo = new EComboBox(new String[] { "顶端对齐", "居中", "两端对齐", "底端对齐" }, headerSpinner.getWidth());
		verticalAlignCombo.added(this, labelX, rowY, new ELabel("垂直对齐方式(V):", 'V'), labelX - headerSpinner.getX(), host);

		verticalAlignCombo.addActionListener(this);
	}

	private void buildPageNumberControls() {
		rowY += CommonMetrics.ITEM_SPACING + CommonMetrics.ROW_SPACING_C;
		ETitle pageRangeTitle = new ETitle("页码范围", fieldWidth + ToolbarConstants.LABEL_WIDTH);
		pageRangeTitle.added(this, CommonMetrics.LINE_OFFSET, rowY);

		rowY += CommonMetrics.ITEM_SPACING;
		// comboWidth works out to fieldWidth: (LABEL_WIDTH - LINE_OFFSET) + fieldWidth -
		// labelWidth, where labelWidth is that same LABEL_WIDTH - LINE_OFFSET.
		int labelWidth = ToolbarConstants.LABEL_WIDTH + 0 - CommonMetrics.LINE_OFFSET - 0;
		int comboWidth = ToolbarConstants.LABEL_WIDTH - CommonMetrics.LINE_OFFSET + fieldWidth - labelWidth;
		multiPageCombo = new EComboBox(new String[] { "普通", "对称页边距", "拼页", "书籍折页", "反向书籍折页" }, comboWidth);
		multiPageCombo.added(this, labelX, rowY, new ELabel("多页(M):", 'M'), labelWidth, host);
		multiPageCombo.addActionListener(this);

		rowY += CommonMetrics.ROW_SPACING_C + CommonMetrics.MIN_BORDER;
		pagesPerSheetCombo = new EComboBox(new String[] { "自动", "全部", "4", "8", "12", "16", "20", "24", "28", "32",
				"36", "40" }, fieldWidth);
		pagesPerSheetCombo.added(this, labelX, rowY, new ELabel("每册中页数(K):", 'K'), ToolbarConstants.LABEL_WIDTH - CommonMetrics.LINE_OFFSET, host);
		pagesPerSheetCombo.addActionListener(this);

		int buttonWidth = host.fontMetrics.stringWidth("行号(N)...") + CommonMetrics.LINE_OFFSET * 2 + 0;
		lineNumberButton = new EButton("行号(N)...", 'N');
		lineNumberButton.added(this, CommonMetrics.LINE_OFFSET, rowY + CommonMetrics.ROW_SPACING_B + CommonMetrics.MIN_BORDER, buttonWidth, host);
		lineNumberButton.addActionListener(this);

		// In app mode 3 the line-number button is shown but cannot be pressed.
		if (app.mode == 3) {
			lineNumberButton.setEnabled(false);
		}

		buttonWidth = host.fontMetrics.stringWidth("边框(B)...") + CommonMetrics.LINE_OFFSET * 2 + 0;
		borderButton = new EButton("边框(B)...", 'B');
		// Placed just right of the line-number button, on the same row.
		borderButton.added(this, CommonMetrics.LINE_OFFSET + lineNumberButton.getWidth() + CommonMetrics.THIN_BORDER, rowY + CommonMetrics.ROW_SPACING_B + CommonMetrics.MIN_BORDER, buttonWidth, host);
		borderButton.addActionListener(this);
	}

	private void buildPreview() {
		preview = new PagePreview("预览", ToolbarConstants.PREVIEW_WIDTH, ToolbarConstants.PREVIEW_HEIGHT, settings);
		preview.added(this, host.rightX, UIConstants.DPIAdjust(126));
	}

	private void buildApplyToControl() {
		// The options come from settings key 777 and must be a String array, or the cast throws.
		applyToCombo = new EComboBox((String[]) settings.getObject(777), ToolbarConstants.APPLY_COMBO_WIDTH);
		applyToCombo.added(this, host.rightX, UIConstants.DPIAdjust(253), new ELabel("应用于(Y):", 'Y'), -1, host);
		applyToCombo.addActionListener(this);
	}

	/**
	 * Copies stored values into the controls, then hands settings to the preview; the guards below
	 * stop these programmatic selections from being handled as user edits.
	 */
	protected void loadFrom(PageSettings settings) {
		this.settings = settings;

		sectionStartCombo.setSelectedIndex(settings.getInt(267));
		if (directionCombo != null) {
			if (settings.getInt(268) != -1) {
				// Stored direction 0 selects index 1 and any other value except -1 selects index
				// 0; -1 clears the selection, and saveTo and actionPerformed apply the reverse
				// mapping.
				directionCombo.setSelectedIndex(settings.getInt(268) == 0 ? 1 : 0);
			} else {
				directionCombo.setSelectedIndex(-1);
			}
		}

		endNoteState = settings.getInt(288);
		// -1 disables the box and leaves its previous state untouched.
		if (endNoteState == -1) {
			endNoteCheck.setEnabled(false);
		} else {
			endNoteCheck.setState(endNoteState);
		}

		firstPageState = settings.getInt(289);
		firstPageDiffCheck.setState(firstPageState);

		oddEvenState = settings.getInt(290);
		oddEvenCheck.setState(oddEvenState);

		// Double.MIN_VALUE marks a blank value and shows an empty spinner; saveTo then leaves that
		// key unwritten.
		if (settings.getDouble(519) == Double.MIN_VALUE) {
			headerSpinner.setValue(null);
		} else {
			headerSpinner.setValue(DlgUtility.toDisplayValue(app, (float) settings.getDouble(519)));
		}

		if (settings.getDouble(520) == Double.MIN_VALUE) {
			footerSpinner.setValue(null);
		} else {
			footerSpinner.setValue(DlgUtility.toDisplayValue(app, (float) settings.getDouble(520)));
		}

		verticalAlignCombo.setSelectedIndex(fromStoredAlign(settings.getInt(265)));

		// Detaching the listener means setting the stored index does not run the multi-page branch
		// of actionPerformed.
		multiPageCombo.removeActionListener(this);
		multiPageCombo.setSelectedIndex(settings.getInt(269));
		multiPageCombo.addActionListener(this);
		// Indices 3 and 4, the two booklet modes, show the pages-per-sheet combo and count as a
		// choice already made.
		if (multiPageCombo.getSelectedIndex() > 2) {
			pagesPerSheetCombo.setVisible(true);
			pagesPerSheetCombo.setSelectedIndex(settings.getInt(270));
			pagesPerSheetChosen = true;
		} else {
			pagesPerSheetCombo.setVisible(false);
		}

		applyToListening = false;
		applyToCombo.setSelectedIndex(settings.getInt(266));
		// Booklet modes keep apply-to disabled, as actionPerformed also does when the user picks
		// one.
		if (settings.getInt(269) > 2) {
			applyToCombo.setEnabled(false);
		} else {
			applyToCombo.setEnabled(true);
		}

		applyToListening = true;
		preview.setSettings(settings);

		// Access mode 3 runs last, so it overrides the enabling above.
		if (app.getAccessMode() == 3) {
			applyToCombo.setEnabled(false);
			sectionStartCombo.setEnabled(false);
			multiPageCombo.setEnabled(false);
		}
		preview.repaint();
	}

	/**
	 * Combo indices 2 and 3 swap to stored values 3 and 2, so index 2 is stored as 3; indices 0
	 * and 1 pass through and unknown values become 0. fromStoredAlign is the exact inverse.
	 */
	private int toStoredAlign(int comboIdx) {
		switch (comboIdx) {
		case 0:
			return 0;
		case 1:
			return 1;
		case 2:
			return 3;
		case 3:
			return 2;
		default:
			return 0;
		}
	}

	private int fromStoredAlign(int storedVal) {
		switch (storedVal) {
		case 0:
			return 0;
		case 1:
			return 1;
		case 3:
			return 2;
		case 2:
			return 3;
		default:
			return 0;
		}
	}

	/**
	 * Flag 3 is set before any value is written.
	 */
	protected void saveTo(PageSettings settings) {
		settings.setFlag(3, true);

		settings.setInt(267, sectionStartCombo.getSelectedIndex());
		if (directionCombo != null) {
			if (directionCombo.getSelectedIndex() != -1) {
				settings.setInt(268, directionCombo.getSelectedIndex() == 1 ? 0 : 1);
			} else {
				settings.setInt(268, -1);
			}
		}

		settings.setInt(288, endNoteCheck.getState());
		settings.setInt(289, firstPageDiffCheck.getState());
		settings.setInt(290, oddEvenCheck.getState());
		// A header still holding the blank marker stays blank even if the spinner now shows a
		// value.
		if (settings.getDouble(519) != Double.MIN_VALUE) {
			settings.setDouble(519, DlgUtility.toInternalValue(app, (float) headerSpinner.getValue(true)));
		}

		if (settings.getDouble(520) != Double.MIN_VALUE) {
			settings.setDouble(520, DlgUtility.toInternalValue(app, (float) footerSpinner.getValue(true)));
		}

		settings.setInt(265, toStoredAlign(verticalAlignCombo.getSelectedIndex()));

		settings.setInt(269, multiPageCombo.getSelectedIndex());

		// Written even while the combo is hidden in non-booklet modes.
		settings.setInt(270, pagesPerSheetCombo.getSelectedIndex());
	}

	/**
	 * Key 284 set to 7 focuses the header editor and 8 the footer editor; the key and flag 11 are
	 * then cleared, so the focus request happens only once.
	 */
	protected void focusPendingEditor(PageSettings settings) {
		switch (settings.getInt(284)) {
		case 7:
			headerSpinner.getEditor().requestFocus();
			break;

		case 8:
			footerSpinner.getEditor().requestFocus();
			break;

		default:
			break;
		}

		settings.setFlag(11, false);
		settings.setInt(284, 0);
	}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == lineNumberButton) {
			// The line-number dialog opens on every click.
			if (!link) {
				host.getContext().applySettings(settings, 7, 11);
			}
			new LineNumberDialog(host, settings);
			link = true;
			return;
		}

		if (source == borderButton) {
			// A non-null result from applySettings closes this dialog with result 2; the border
			// dialog is still opened through the document session either way.
			if (host.getContext().applySettings(settings, 7, 0) != null) {
				host.setDialogResult(2);
				host.close();
			}

			DocSession sess = DocumentAccess.getSession(app);
			if (sess != null) {
				sess.showBorderDialog(app);
			}
			return;
		}

		if (source == sectionStartCombo) {
			settings.setInt(267, sectionStartCombo.getSelectedIndex());
		} else if (source == directionCombo) {
			if (directionCombo.getSelectedIndex() != -1) {
				settings.setInt(268, directionCombo.getSelectedIndex() == 1 ? 0 : 1);
			} else {
				settings.setInt(268, -1);
			}
		} else if (source == verticalAlignCombo) {
			settings.setInt(265, toStoredAlign(verticalAlignCombo.getSelectedIndex()));
		} else if (source == applyToCombo && applyToListening) {
			settings.setInt(266, applyToCombo.getSelectedIndex());
		} else if (source == multiPageCombo) {
			// Returns early when the index is unchanged, which also skips flag 3 and the preview
			// refresh at the end.
			int newIdx = multiPageCombo.getSelectedIndex();
			if (newIdx == settings.getInt(269)) {
				return;
			}

			settings.setInt(269, newIdx);

			// For any mode other than 0, key 258 becomes 2 only for index 1 with the gutter at the
			// top, and 0 otherwise; mode 0 leaves it as is.
			if (newIdx != 0) {
				if (newIdx == 1 && host.isGutterTop()) {
					settings.setInt(258, 2);
				} else {
					settings.setInt(258, 0);
				}
			}

			// Booklet modes force apply-to to the whole document and clear section start when the
			// document has several sections.
			if (newIdx > 2) {
				pagesPerSheetCombo.setVisible(true);
				if (!pagesPerSheetChosen) {
					pagesPerSheetCombo.setSelectedIndex(1);
				}

				applyToCombo.setEnabled(false);
				applyToCombo.setSelectedItem("整篇文档");
				if (host.getContext().hasMultipleSections()) {
					sectionStartCombo.setSelectedIndex(-1);
					settings.setInt(267, -1);
				}

				// When key 285 is 1, the margins are swapped once and the key is reset. Keys 514
				// to 517 holding L, R, I, O become I, O, R, L.
				if (settings.getInt(285) == 1) {
					settings.setFlag(2, true);
					settings.setInt(285, 0);

					// swap the stored margin values
					double temp = settings.getDouble(513);
					settings.setDouble(513, settings.getDouble(512));
					settings.setDouble(512, temp);

					double left = settings.getDouble(514);
					double right = settings.getDouble(515);
					double inner = settings.getDouble(516);
					double outer = settings.getDouble(517);

					settings.setDouble(514, inner);
					settings.setDouble(515, outer);
					settings.setDouble(516, right);
					settings.setDouble(517, left);

					// The page tab is reloaded only if its view exists, so it shows the swapped
					// margins.
					if (host.pageTab.view != null) {
						host.pageTab.reload(settings);
					}
				}
			} else {
				pagesPerSheetCombo.setVisible(false);
				applyToCombo.setEnabled(true);
			}
		} else if (source == pagesPerSheetCombo) {
			settings.setInt(270, pagesPerSheetCombo.getSelectedIndex());
			pagesPerSheetChosen = true;
		} else if (source == endNoteCheck) {
			settings.setInt(288, endNoteCheck.getState());
		} else if (source == firstPageDiffCheck) {
			settings.setInt(289, firstPageDiffCheck.getState());
		} else if (source == oddEvenCheck) {
			settings.setInt(290, oddEvenCheck.getState());
		}

		// Shared tail for every branch except the two buttons, which return before it.
		settings.setFlag(3, true);
		preview.setSettings(settings);
		preview.repaint();
	}

	/**
	 * Converts the spinner value to internal units; unlike saveTo, it writes even when the key
	 * held the blank marker.
	 */
	public void stateChanged(ChangeEvent e) {
		Object source = e.getSource();
		if (source == headerSpinner) {
			settings.setDouble(519, DlgUtility.toInternalValue(app, (float) headerSpinner.getValue(true)));
		} else if (source == footerSpinner) {
			settings.setDouble(520, DlgUtility.toInternalValue(app, (float) footerSpinner.getValue(true)));
		}

		settings.setFlag(3, true);
		preview.setSettings(settings);
		preview.repaint();
	}

	/**
	 * Releases references to the host, settings and controls; only the preview has its own dispose
	 * call.
	 */
	protected void dispose() {
		host = null;
		settings = null;

		pagesPerSheetCombo = null;
		multiPageCombo = null;
		verticalAlignCombo = null;
		directionCombo = null;
		sectionStartCombo = null;

		applyToCombo = null;

		oddEvenCheck = null;
		firstPageDiffCheck = null;
		endNoteCheck = null;

		footerSpinner = null;
		headerSpinner = null;

		if (preview != null) {
			preview.dispose();
			preview = null;
		}

		borderButton = null;
		lineNumberButton = null;
	}

	/**
	 * Accessors the host uses to reach these controls directly.
	 */
	public EComboBox getApplyToCombo() {
		return applyToCombo;
	}

	public EComboBox getSectionStartCombo() {
		return sectionStartCombo;
	}

	public EComboBox getMultiPageCombo() {
		return multiPageCombo;
	}

	public EButton getLineNumberButton() {
		return lineNumberButton;
	}
}
