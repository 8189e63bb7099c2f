package app.revision.highlight;

import emo.commonkit.ColorUtil;
import emo.commonkit.PageMetrics;
import emo.commonkit.RangeFormat;
import emo.commonkit.RevisionSupport;
import emo.doors.CellRange;
import emo.doors.ChartDocument;
import emo.doors.Document2;
import emo.doors.CellAddress;
import emo.ebeans.EButton;
import emo.ebeans.ECheckBox;
import emo.ebeans.EComboBox;
import emo.ebeans.EDialog;
import emo.ebeans.ERange;
import emo.ebeans.ETitle;
import emo.ebeans.UIConstants;
import emo.system.MessageBox;
import emo.system.AppContext2;

import app.sheet.edit.ReviewController;
import app.macro.record.review.HighlightRecorder;
import app.sheet.view.SheetCommands;
import app.sheet.view.SheetView;
import app.spreadsheet.control.WorkbookController;
import app.core.model.AuthorInfo;
import app.core.model.Workbook2;
import app.spreadsheet.grid.GridView;
import app.core.main.control.MainControl;
import app.config.review.choices.SelectionOptions;

import app.ui.CommonMetrics;
import app.ui.dialog.DialogMetrics2;

import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;

public class RevisionHighlightDialog extends EDialog implements ActionListener, FocusListener, KeyListener {

	private AppContext2 document;
	private final int bottomY;
	private int contentWidth;

	/**
	 * Static, so the value is shared by every instance. Each init call receives the previous value
	 * and replaces it with the result, which carries state from one opening of the dialog to the
	 * next.
	 */
	private static int dialogState;

	private MainControl dispatcher;
	private List attributes;

	private ECheckBox trackChangesBox;
	private ECheckBox timeBox;
	private ECheckBox authorBox;
	private ECheckBox positionBox;
	private EComboBox timeFormatCombo;
	private EComboBox authorCombo;
	private ERange positionRange;
	private ECheckBox listInSheetBox;
	private ECheckBox showOnScreenBox;

	private int mode; // mode = 0 : settings are applied to the document
	                  // mode = 1 : only the tracking flag is sent out
	                  //            in the attributes List

	/** The document to be used to get current settings */
	private Document2 settings;
	private boolean rangeInvalid;
	private CellRange[] selectedRanges;
	private int sheetIndex = -1;

	/** whether the track changes box was selected when
	 *  the dialog was opened.
	 */
	private boolean wasTracking;
	private int lastAuthorIndex;

	/**
	 * Creates new prompting dialog
	 *
	 * @param doc
	 *            application context the dialog works on
	 * @param owner
	 *            main application frame
	 */
	public RevisionHighlightDialog(AppContext2 doc, Frame owner, boolean mode) {

		super(owner, mode);
		bottomY = 6 * CommonMetrics.ROW_SPACING_B
				+ CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.ITEM_SPACING
				+ CommonMetrics.GROUP_SPACING + CommonMetrics.TAB_GAP
				+ 6 * CommonMetrics.HALF_BORDER;
		setTitle("\u9ad8\u4eae\u663e\u793a\u4fee\u8ba2");
		document = doc;
		// The constructor's boolean goes to the superclass, not to this field. The field is set
		// before setupLayout because createButtons and updateEnabledStates branch on it.
		this.mode = 0;
		setupLayout();
	}

	private void setupLayout() {

		// Place controls in dialog border
		createButtons();

		// Captured after createButtons has loaded the saved tracking flag and before the user can
		// change it. applyChanges compares against it to tell whether tracking is being switched
		// off, switched on, or left as it was.
		wasTracking = trackChangesBox.isSelected();

		// Bit value 16 of the byte at index 1 decides whether the tracking box may be changed, and
		// bit value 1 decides whether it is checked. For example, 17 gives enabled and checked,
		// and 16 gives enabled and unchecked.
		if ( mode == 1 && attributes != null ){
			byte att = ( (Byte)attributes.get(1) ).byteValue();
			trackChangesBox.setEnabled( (att & 16) == 16 );
			trackChangesBox.setSelected( (att & 1) == 1 );
		}

		// set initial enabled state of controls
		updateEnabledStates();

		// place OK and Cancel buttons at bottom of dialog
		ok = new EButton("\u786e\u5b9a", panel, contentWidth
				- 2 * CommonMetrics.TOOLBAR_BUTTON_SIZE
				- CommonMetrics.LINE_OFFSET, bottomY
				- CommonMetrics.ICON_SIZE_SMALL, this);
		// place in dialog parent panel, Cancel at bottom right
		cancel = new EButton("\u53d6\u6d88", panel, contentWidth
				- CommonMetrics.TOOLBAR_BUTTON_SIZE, bottomY
				- CommonMetrics.ICON_SIZE_SMALL, this);

		// Called after every control and both buttons are placed.
		dialogState = init(dialogState, contentWidth, bottomY);

		addListeners();
		// Listeners are attached before show, so the first user action is handled.
		show();
	}

	/**
	 * Place components of dialog in border of dialog and load their
	 * initial state from the document settings.
	 */
	private void createButtons() {

		FontMetrics fm = getFontMetrics(UIConstants.FONT);

		// The label column is as wide as the widest of the three labels. For example, with a
		// LINE_OFFSET of 5, a widest label of 40 and a FIELD_WIDTH of 100, contentWidth is 10 + 40
		// + 15 + 100 = 165 and fields start at x = 65.
		contentWidth = 2 * CommonMetrics.LINE_OFFSET + Math.max( Math.max(
				fm.stringWidth("\u65f6\u95f4(N):"),
						fm.stringWidth("\u4f5c\u8005(O):")),
						fm.stringWidth("\u4f4d\u7f6e(R):") )
						+ 3 * CommonMetrics.LINE_OFFSET + DialogMetrics2.FIELD_WIDTH;
		int x = contentWidth - DialogMetrics2.FIELD_WIDTH;

		int y = 0;

		trackChangesBox = new ECheckBox("\u7f16\u8f91\u65f6\u8ddf\u8e2a\u4fee\u8ba2\u4fe1\u606f(T)",
				false, 'T', this);
		trackChangesBox.added(panel, 0, y);

		y += CommonMetrics.ROW_SPACING_B + UIConstants.DPIAdjust(3)
				+ CommonMetrics.HALF_BORDER;

		// display shade below to separate from main options
		ETitle shade = new ETitle("\u9ad8\u4eae\u663e\u793a\u4fee\u8ba2\u4fe1\u606f", contentWidth
				- CommonMetrics.LINE_OFFSET);
		shade.added(panel, CommonMetrics.LINE_OFFSET, y);

		timeBox = new ECheckBox("\u65f6\u95f4(N):",
				true, 'N', this);
		timeBox.added(panel, CommonMetrics.LINE_OFFSET, CommonMetrics.ITEM_SPACING
				+ CommonMetrics.ROW_SPACING_B + 2 * CommonMetrics.HALF_BORDER);

		authorBox = new ECheckBox("\u4f5c\u8005(O):",
				false, 'O', this);
		authorBox.added(panel, CommonMetrics.LINE_OFFSET, timeBox.getY()
				+ CommonMetrics.ROW_SPACING_B + CommonMetrics.HALF_BORDER);

		positionBox = new ECheckBox("\u4f4d\u7f6e(R):",
				false, 'R', this);
		positionBox.added(panel, CommonMetrics.LINE_OFFSET, authorBox.getY()
				+ CommonMetrics.ROW_SPACING_B + CommonMetrics.HALF_BORDER);

		timeFormatCombo = new EComboBox(SelectionOptions.TIME_FORMATS,
				DialogMetrics2.FIELD_WIDTH);
		timeFormatCombo.added(panel, x, timeBox.getY(), null, 0, this);

		authorCombo = new EComboBox(SelectionOptions.AUTHORS,
				DialogMetrics2.FIELD_WIDTH);
		authorCombo.added(panel, x, authorBox.getY(), null, 0, this);

		positionRange = new ERange("", DialogMetrics2.FIELD_WIDTH, 72);
		positionRange.added(panel, x, positionBox.getY(), null, 0, this);
		positionRange.editor.setPrefix("\u4f4d\u7f6e(R):");

		shade = new ETitle("", contentWidth - CommonMetrics.LINE_OFFSET); // show reference range group end
		shade.added(panel, CommonMetrics.LINE_OFFSET, positionRange.getY()+CommonMetrics.ROW_SPACING_B);

		listInSheetBox = new ECheckBox("\u5728\u65b0\u5de5\u4f5c\u8868\u4e0a\u5217\u4e3e\u4fee\u8ba2\u4fe1\u606f(L)",
				false, 'L', this);
		listInSheetBox.added(panel, CommonMetrics.LINE_OFFSET, positionRange.getY()+CommonMetrics.ROW_SPACING_B+CommonMetrics.GROUP_SPACING+CommonMetrics.HALF_BORDER);
		
		showOnScreenBox = new ECheckBox("\u5728\u5c4f\u5e55\u4e0a\u9ad8\u4eae\u663e\u793a\u4fee\u8ba2\u4fe1\u606f(S)",
				true, 's', this);
		showOnScreenBox.added(panel, CommonMetrics.LINE_OFFSET, listInSheetBox.getY()+CommonMetrics.ROW_SPACING_B+CommonMetrics.HALF_BORDER);

		int remIndex = 1;
		settings = document.getApplication().getSettingsDocument();

		if ( settings != null ) {
			Object author;
			// Reads entries from index 1 upward and stops at the first null. Saved entries are
			// appended after SelectionOptions.AUTHORS. With no settings document, nothing is
			// added.
			while ( ( author = settings.getAttribute( 600010, 2, remIndex ) ) != null ) {
				authorCombo.addItem(author);
				remIndex++;
			}
		}

		if ( mode == 0 )
		{
			// Saved options are applied only when entry 1 exists. Otherwise the constructor
			// defaults stay: time and show-on-screen checked, the rest unchecked.
			if ( settings != null
					&& settings.getAttribute( 600010, 1, 1 ) != null ) {
				int tmp;

				if ( settings.getAttribute( 600010, 1, 1 ) == Boolean.TRUE )
					trackChangesBox.setSelected( true );

				// Checked by identity against the Boolean constants, the same instances
				// saveOptions writes. An unset entry leaves the constructor default in place.
				if ( settings.getAttribute( 600010, 1, 6 ) == Boolean.FALSE )
					showOnScreenBox.setSelected(false);
				if ( settings.getAttribute( 600010, 1, 2 ) == Boolean.FALSE )
					timeBox.setSelected(false);
				if ( settings.getAttribute( 600010, 1, 3 ) == Boolean.TRUE )
					authorBox.setSelected( true );
				if ( settings.getAttribute( 600010, 1, 8 ) != null ) {
					tmp = ( ( Integer ) settings.getAttribute( 600010, 1, 8 ) ).intValue();
					timeFormatCombo.setSelectedIndex( tmp );
				}
				if ( settings.getAttribute( 600010, 1, 9 ) != null ) {
					tmp = ( ( Integer ) settings.getAttribute( 600010, 1, 9) ).intValue();
					authorCombo.setSelectedIndex( tmp );
					lastAuthorIndex = tmp;
				}
				if ( settings.getAttribute( 600010, 1, 4 ) == Boolean.TRUE )
					positionBox.setSelected( true );

				if ( settings.getAttribute( 600010, 1, 5 ) == Boolean.TRUE )
					listInSheetBox.setSelected( true );

				// A stored range array implies the position option was in use. Only the last range
				// in the array is shown as text. RangeFormat.toText takes the column before the
				// row.
				if (settings.getAttribute( 600010, 1, 10) != null) {
					// selected Range
					positionBox.setSelected( true );
					CellRange[] temp = new CellRange[((Integer)
							(settings.getAttribute( 600010, 1, 11)
							)).intValue()];
					CellRange[] rng = (CellRange[]) settings.getAttribute( 600010, 1, 10);
					// Assumes the stored array holds at least one range; an empty array would fail
					// on this index.
					int fr = rng[rng.length - 1].getStartRow();
					int fc = rng[rng.length - 1].getStartColumn();
					int tr = rng[rng.length - 1].getEndRow();
					int tc = rng[rng.length - 1].getEndColumn();
					positionRange.setText(RangeFormat.toText( fc, fr, tc, tr));

				} else
					positionBox.setSelected( false );
				}
		} else if ( attributes != null ) { // current state of tracking
			boolean att = ( ( Boolean ) attributes.get( 2 ) ).booleanValue();
			trackChangesBox.setSelected( att );
		}

		if ( 2 * CommonMetrics.LINE_OFFSET + fm.stringWidth( "\u9009\u9879(P)..." ) 
				< CommonMetrics.TOOLBAR_BUTTON_SIZE ) {
			int buttonWidth = CommonMetrics.TOOLBAR_BUTTON_SIZE;
		}
	}

	/**
	 * Add action listeners to check boxes.
	 */
	private void addListeners() {

		ok.addActionListener(this);
		trackChangesBox.addActionListener(this);
		timeBox.addActionListener(this);
		authorBox.addActionListener(this);
		positionBox.addActionListener(this);
		authorCombo.addActionListener(this);
		positionRange.editor.addKeyListener(this);
		positionRange.editor.addFocusListener(this);
	}

	/**
	 * Selects the position box when the position field holds text
	 */
	private void selectPositionIfTyped() {

		// Text of at least one non-blank character checks the position box.
		if (positionRange.getText().trim().length() >= 1) {
			positionBox.setSelected(true);
		}
	}

	/**
	 * Handle user interaction with components of dialog. Generally, individual
	 * component actions call updateEnabledStates to update the enabled state of
	 * controls. Handle OK button click.
	 *
	 * @param e
	 *            interaction action event associated with user action
	 */
	@SuppressWarnings("deprecation")
	public void actionPerformed(ActionEvent e) {

		Object source = e.getSource();
		if (source == ok) { // OK button
			// In mode 1 nothing is saved to settings. Only the byte at index 1, 1 for tracking or
			// 0 for not, is sent through the dispatcher.
			if (mode == 1) {
				if (trackChangesBox.isSelected()) {
					attributes.set(1, new Byte((byte) 1));
				} else {
					attributes.set(1, new Byte((byte) 0));
				}
				dispatcher.send(attributes, 40, 0);
			} else {
				Object obj = positionRange.getCellAddress();
				boolean validRange = true;

				// Only a CellAddress result replaces selectedRanges. A reference whose start and
				// end sheets differ is flagged invalid.
				if (obj instanceof CellAddress) {
					CellAddress ref = (CellAddress) obj;
					validRange = ref.getStartSheet() == ref.getEndSheet() ? true : false;
					selectedRanges = new CellRange[1];
					selectedRanges[0] = new CellRange();
					selectedRanges[0].setStartRow(ref.getStartRow());
					selectedRanges[0].setStartColumn(ref.getStartColumn());
					selectedRanges[0].setEndRow(ref.getEndRow());
					selectedRanges[0].setEndColumn(ref.getEndColumn());
				}

				// Shows a warning and keeps the dialog open, with focus on the field, in two
				// cases: tracking and position are checked but the field is blank, or the
				// reference spans sheets.
				if ((trackChangesBox.isSelected() && positionBox.isSelected() && positionRange
						.getText().trim().length() < 1) || !validRange) {
					MessageBox.showWarning(this, "w10071");
					positionRange.grabFocus();
					return;
				}

				// applyChanges closes the dialog, and closing runs extraAction, which sets
				// document to null. The controller is therefore fetched before applyChanges is
				// called.
				WorkbookController ctrl = document.getController();
				// adjust the current state
				applyChanges();

				if (mode == 0)
					ctrl.restoreCursor();
			}
		} else if (source == trackChangesBox) {
			updateEnabledStates();
			trackChangesBox.requestFocus();
		} else if (source == timeBox) {
			if(timeBox.isSelected())
				timeFormatCombo.requestFocus();
		} else if (source == authorBox) {
			if(authorBox.isSelected())
				authorCombo.requestFocus();
		} else if (source == authorCombo) {
			// Picking a different author checks the author box. Re-selecting the same index
			// changes nothing, because lastAuthorIndex remembers the previous choice.
			int index = authorCombo.getSelectedIndex();
			if (lastAuthorIndex != index) {
				if (!authorBox.isSelected()) {
					authorBox.setSelected(true);
				}
			}
			lastAuthorIndex = index;
		} else if (source == positionBox) {
			// Checking the box fills the field with the current selection, following the
			// absolute-reference option. The selection vector is cloned before it is passed on.
			if (positionBox.isSelected()) {
				positionRange.editor.requestFocus();
				// Get original location string
				AuthorInfo ainfo = settings.getWorkbook().getCurrentSheet();
				boolean gotoB = settings.getContext().getOptions().isAbsolute();

				String location = PageMetrics.describeSelection((Vector) ainfo
						.getSelection().clone(), gotoB, wasTracking);
				positionRange.setText(location);
			} else {
				positionRange.setText("");
			}
		}
	}

	// clean-up so window can be closed / garbage collected
	// invoked through close() superclass method
	@Override
	protected void extraAction() {
		ok.removeActionListener(this);
		trackChangesBox.removeActionListener(this);
		timeBox.removeActionListener(this);
		authorBox.removeActionListener(this);
		positionBox.removeActionListener(this);
		authorCombo.removeActionListener(this);
		positionRange.editor.removeKeyListener(this);
		positionRange.editor.removeFocusListener(this);
		positionBox = null;
		authorBox = null;
		timeBox = null;
		authorCombo = null;
		timeFormatCombo = null;
		positionRange = null;

		settings = null;

		if (selectedRanges != null) {
			// Clears each entry from the last to the first before dropping the array.
			for (int i = selectedRanges.length; i > 0; i--) {
				selectedRanges[i - 1] = null;
			}
			selectedRanges = null;
		}

		document = null;
	}

	public void keyPressed(KeyEvent e) {
	}

	public void keyTyped(KeyEvent e) {
	}

	/**
	 * Selects the position box when text is typed into the position field
	 *
	 * @param e
	 *            key released notification
	 */
	public void keyReleased(KeyEvent e) {
		if (!positionBox.isSelected())
			selectPositionIfTyped();
	}

	/**
	 * Selects the position box when the position field gains focus with text in it
	 *
	 * @param e
	 *            focus notification
	 */
	public void focusGained(FocusEvent e) {
		if (!positionBox.isSelected())
			selectPositionIfTyped();
	}

	public void focusLost(FocusEvent e) {
	}

	/**
	 * Updates the enabled state of controls
	 *
	 */
	private void updateEnabledStates() {

		// The tracking box is disabled only when the first element of property 15 is 1. A null
		// array leaves it enabled.
		int protectChanges[] = (int[]) settings.getWorkbook().getProperty(0, 1,
				15);
		if (protectChanges != null && protectChanges[0] == 1) {
			trackChangesBox.setEnabled(false);
		} else {
			trackChangesBox.setEnabled(true);
		}

		// enabled state of other controls depends on trackChangesBox selection
		boolean newState = trackChangesBox.isSelected() & mode == 0;

		timeBox.setEnabled(newState);
		authorBox.setEnabled(newState);
		positionBox.setEnabled(newState);
		timeFormatCombo.setEnabled(newState);
		authorCombo.setEnabled(newState);
		positionRange.setEnabled(newState);

		// listing option also depends on the data of the first sheet
		if (mode == 0) {
			// Listing is possible only when cell (20, 1) of the first sheet's data is present.
			ChartDocument wbLog = settings.getWorkbook().getSheetData(0);
			listInSheetBox.setEnabled(trackChangesBox.isSelected()
					&& (wbLog.getCell(20, 1) != null));
		} else
			listInSheetBox.setEnabled(wasTracking & newState);

		showOnScreenBox.setEnabled(newState);

		// position settings are not available on the log sheet
		if (mode == 0) {
			Workbook2 wbBook = settings.getWorkbook();
			AuthorInfo authorIP = wbBook.getCurrentSheet();
			// Runs after the general enabling above, so on this sheet it overrides it and keeps
			// the position controls disabled.
			if (authorIP.getName().equals(
					"\u65e5\u5fd7")) {
				positionBox.setEnabled(false);
				positionRange.setEnabled(false);
			}
		}
	}

	/**
	 * Checks the position field: clears the selected ranges when it is empty
	 * and flags the range as invalid when text was entered but no range was
	 * read from it.
	 *
	 * @param wbBook - workbook being edited
	 */
	private void validateRange(Workbook2 wbBook) {
		// process any specified revision range
		rangeInvalid = false;
		// Whitespace-only text counts as empty and clears the ranges. Text that produced no range
		// marks the range invalid.
		if (positionRange.getText().trim().length() < 1) {
			selectedRanges = null;
		} else if (selectedRanges == null) {
			rangeInvalid = true;
			positionRange.grabFocus();
		}
	}

	/**
	 * Sets saved position and highlighting location options to null / default
	 * values (removes any prior marking location preferences).
	 */
	private void clearSavedRange() {
		timeBox.setSelected(false);
		authorBox.setSelected(false);
		listInSheetBox.setSelected(false);
		positionBox.setSelected(false);
		settings.setAttribute( 600010, 1, 10, null );
		settings.setAttribute( 600010, 1, 11, ColorUtil.toInteger( 0 ) );
		settings.setAttribute( 600010, 1, 9, ColorUtil.toInteger( 0 ) );
	}

	/**
	 * Sets positionBox and listInSheetBox, authorCombo and sheetIndex into the
	 * relevant preference items.
	 */
	private void saveLocationOptions() {
		settings.setAttribute( 600010,
				1,
				4,
				( positionBox.isSelected() ? Boolean.TRUE : Boolean.FALSE ) );
		settings.setAttribute( 600010,
				1,
				5,
				( listInSheetBox.isSelected() ? Boolean.TRUE
						: Boolean.FALSE ) );
		settings.setAttribute( 600010,
				1,
				12,
				authorCombo.getSelectedItem() );
		settings.setAttribute( 600010,
				1,
				13,
				ColorUtil.toInteger( sheetIndex ) );
	}

	/**
	 * Extracts information & settings from dialog panel and save as preference.
	 * (does not affect tracking state or output marking)
	 */
	private void saveOptions() {
		settings.setAttribute( 600010,
				1,
				1,
				( trackChangesBox.isSelected() ? Boolean.TRUE
						: Boolean.FALSE ) );

		settings.setAttribute( 600010,
				1,
				2,
				( timeBox.isSelected() ? Boolean.TRUE : Boolean.FALSE ) );

		settings.setAttribute( 600010,
				1,
				3,
				( authorBox.isSelected() ? Boolean.TRUE : Boolean.FALSE ) );

		settings.setAttribute( 600010,
				1,
				6,
				( showOnScreenBox.isSelected() ? Boolean.TRUE : Boolean.FALSE ) );

		settings.setAttribute( 600010,
				1,
				8,
				ColorUtil.toInteger( timeFormatCombo.getSelectedIndex() ) );
		// In mode 1 the author index is written only while the author box is checked. In mode 0 an
		// unchecked box stores 0.
		if ( mode == 1 ) {
			if ( authorBox.isSelected() )
				settings.setAttribute( 600010,
						1,
						9,
						ColorUtil.toInteger( authorCombo.getSelectedIndex() ) );
		} else
			settings
					.setAttribute(
							600010,
							1,
							9,
							ColorUtil
									.toInteger( ( authorBox.isSelected() ) ? authorCombo
											.getSelectedIndex()
											: 0 ) );

	}

	/**
	 * Extract relevant entries from dialog, and applies them to the document
	 * and view. Saves preference settings into the document. Called in response
	 * to OK button.
	 */
	private void applyChanges() {

		// Reuses the review controller registered as extension 19, or creates one when none
		// exists.
		Workbook2 wbBook = settings.getWorkbook();
		ReviewController tr = (ReviewController) wbBook
				.getExtension(19);
		if (tr == null) {
			tr = new ReviewController(wbBook);
		}
		AppContext2 docObj = settings.getContext();

		SheetView wbDoc = docObj.getView();

		/* 1. if was tracking, and now don't require tracking, need to remove
		 * all revisions
		 **/
		if (wasTracking && !trackChangesBox.isSelected()) {
			docObj.getEditor().stopEditing();
			( RevisionSupport.forContext( docObj ) )
					.refresh();

			// remove existing / fall back to default location settings
			clearSavedRange();

			// save current settings
			saveOptions();
			saveLocationOptions();
			// clean up any remaining markup in workbook / sheets
			tr.clearMarks();
			tr.clearLog();
			if ( wbBook.getCurrentSheet().getName().equals(
					"\u65e5\u5fd7" ) ) {
				SheetCommands cmd = (SheetCommands) wbDoc
						.execute( 27, null );
				cmd.selectSheet( 0 );
			}
			tr.hideRevisionList();

			settings.refreshLog();

			RevisionSupport.update( docObj );

			// save tracking change & desired parameters
			HighlightRecorder.record( docObj, trackChangesBox
							.isSelected(), ( timeBox.isSelected() ? timeFormatCombo.getSelectedIndex() : -1 ),
					( ( authorBox.isSelected() ) ? authorCombo.getSelectedIndex()
							: -1 ), positionRange.getText().trim(), listInSheetBox.isSelected(),showOnScreenBox.isSelected() );
			// Closing runs extraAction, which clears the controls and settings used above, so it
			// comes last.
			close();
			return;
		}

		/* 2. recording is switched off while the changes are applied
		 * and restored afterwards
		 */
		boolean wasTrackingCurrent = docObj.isRecording();
		if ( wasTrackingCurrent )
			docObj.setRecording( false );

		/* 3. if wasn't tracking and have now specified should be, wrap up any current operation */
		if ( !wasTracking
				&& trackChangesBox.isSelected() ) {

			docObj.getEditor().stopEditing();

			( RevisionSupport.forContext( docObj ) )
					.refresh();

			docObj.getEventQueue().clear( docObj );

			// leave mode 4 and return to object selection
			if ( docObj.getMode() == 4 ) {
				docObj.getInputHandler().setSelectObjectMode();
				docObj.setMode( docObj.getMode()
						- 4 );
				docObj.getActionManager().setActionEnabled( 360, false );
			}

			// reset the sheet view when it does not own the focus
			if ( wbDoc != null && !( (JComponent) wbDoc ).isFocusOwner() ) {
				wbDoc.execute( 53, null );
				wbDoc.execute( 43,
						null );
				if ( wbDoc.execute( 20, null ) != null ) {
					( (GridView) wbDoc
							.execute( 20,
									null ) ).setActiveIndex( -1 );
					( (GridView) wbDoc
							.execute( 20, null ) ).getSelectionModel()
							.deSelectAll( true );
				}
			}
		}

		/* check and convert reference */
		validateRange( wbBook );

		// An invalid range aborts only while the field is enabled.
		if ( rangeInvalid && positionRange.isEnabled()) {
			if ( wasTrackingCurrent )
				docObj.setRecording( true );
			positionRange.grabFocus();
			return;
		}

		if ( positionBox.isSelected() ) {
			AuthorInfo auth = wbBook
					.getCurrentSheet();
			sheetIndex = auth.getSheetIndex();
			if (selectedRanges != null) {
				// Storing a clone keeps later reassignment of selectedRanges from touching the
				// saved array. The CellRange objects themselves are shared. Entry 11 receives the
				// count, which is 1 for a single typed range.
				CellRange[] temp = (CellRange[])
						selectedRanges.clone();
				settings.setAttribute( 600010,
						1,
						10,
						temp );
				settings.setAttribute( 600010,
						1,
						11,
						ColorUtil.toInteger( temp.length ) );
			} else {
				settings.setAttribute( 600010, 1, 10, null );
				settings.setAttribute( 600010, 1, 11, ColorUtil.toInteger( 0 ) );
			}

		} else {
			settings.setAttribute( 600010 , 1, 10, null );
			settings.setAttribute( 600010, 1, 11, ColorUtil.toInteger( 0 ) );

		}


		// save to preferences
		saveOptions();
		saveLocationOptions();


		// if require listing in worksheet
		if (listInSheetBox.isSelected() && wasTracking) {
			if (wbBook.getSheetData( 0 ).getCell( 20, 1 ) == null) {
				settings.setAttribute( 600010 , 1, 5, Boolean.FALSE );
					if (wbBook.hasMultipleSheets()) {
						((SheetCommands)wbDoc.execute( 27, null ))
						.selectSheets(new int[]{wbBook
								.getSheet(1).getIndex()});
						wbDoc.execute(40, ColorUtil
								.toInteger(wbBook
										.getSheet(1).getIndex()));
						((JComponent)wbDoc).repaint();
					}
					if ( wasTrackingCurrent )
						docObj.setRecording( true );
					close();
					MessageBox.showWarning(docObj.getFrame(), "w10283");
					return;
			} else {
				tr.showRevisionList();
			}

		} else {
		// When listing is not wanted, the named sheet is left for sheet 0 and the revision list is
		// hidden.
		if ( wbBook.getCurrentSheet().getName()
				.equals(
						"\u65e5\u5fd7" ) ) { //$NON-NLS-1$
				((SheetCommands)wbDoc.execute( 27, null ))
				.selectSheets(new int[]{wbBook
						.getSheet(0).getIndex()});
				wbDoc.execute(40, ColorUtil
						.toInteger(wbBook
								.getSheet(0).getIndex()));
		}

			tr.hideRevisionList();

		}

		if ( wbDoc != null ) {
			// The active index is reset only when views exist and the current sheet is visible.
			if ( wbBook.hasViews() && wbBook.getCurrentSheet().isVisible() ) {
				GridView wbView = (GridView) wbDoc.execute( 20, null );
				if (wbView != null) {
					wbView.setActiveIndex( -1 );
				}
			}
		}

		// clear cache
		tr.clearCache();

		// force redraw
		docObj.refreshView();

		// mark modification.
		wbBook.getCurrentSheet().markModified( 0x1000000l );

		// Tracking in the workbook is updated only when the checkbox state differs from its state
		// at opening.
		if ( wasTracking != trackChangesBox.isSelected() ) {
			wbBook.updateTracking();
		}

		// add current status line prompt
		docObj.getController().setStatusText(
				"\u5c31\u7eea" );


		/* restore the recording state of docObj if it was set */
		if ( wasTrackingCurrent )
			docObj.setRecording( true );

		// The recorder receives -1 for the time format or the author when its box is unchecked.
		HighlightRecorder.record( settings.getContext(),
				trackChangesBox.isSelected(),
				( timeBox.isSelected() ? timeFormatCombo.getSelectedIndex()
						: -1 ), ( ( authorBox.isSelected() ) ? authorCombo
						.getSelectedIndex() : -1 ), positionRange.getText().trim(),
				listInSheetBox.isSelected(), showOnScreenBox.isSelected() );
		close();
	}
}
