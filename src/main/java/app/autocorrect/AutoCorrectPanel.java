/*
 * Builds and drives the replacement-list tab of an auto-correct dialog: five option check boxes
 * read from and written back to AutoFormatConfig, a word field, a replacement field, a two-column
 * table of entries, and Add, Replace and Delete buttons. Typing in either field fires
 * text-document events that look the word up in the entry list, select or clear the matching row,
 * and decide which of Add or Replace is shown and enabled. Keys, mouse presses and table focus
 * instead move the row selection and copy that row back into the fields, with two boolean flags
 * suppressing the text events this copying would otherwise echo. Add, Replace and Delete edit the
 * entries through AutoCorrectEntries and rebuild the table model. The replacement field starts
 * with up to 64 characters of the active document's selection, gathered by walking document
 * elements and dropping ignorable ones.
 */
package app.autocorrect;

import app.ui.CommonMetrics;
import app.ui.metrics.ControlSizes;
import emo.ebeans.EBeanUtilities;
import emo.ebeans.EButton;
import emo.ebeans.EButtonGroup;
import emo.ebeans.ECheckBox;
import emo.ebeans.ELabel;
import emo.ebeans.EPanel;
import emo.ebeans.ERadioButton;
import emo.ebeans.ETextField;
import emo.ebeans.UIConstants;
import emo.system.AppContext2;
import emo.system.MessageBox;

import app.editor.attr.TextAttributes;
import app.editor.props.DocPropertyReader;
import app.editor.text.TextRange;
import app.editor.format.autoformat.AutoCorrectEntries;
import app.editor.format.options.AutoFormatConfig;
import app.editor.toolbar.DocSession;
import app.editor.toolbar.DocumentAccess;
import app.editor.model.event.ComponentEvent;
import app.editor.model.event.ComponentEventListener;
import app.attr.DocAttrs;
import app.document.model.core.DocumentCore;
import app.document.model.core.PageInfo;
import app.document.model.core.TextSource;

import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class AutoCorrectPanel extends EPanel implements ActionListener, ComponentEventListener, MouseListener, FocusListener, ItemListener,
					KeyListener {
	/**
	 * Owning dialog; it supplies the host context, the font used for measuring, the content width,
	 * and the OK and cancel buttons that setButton receives.
	 */
	private AutoCorrectDialog parent;
	private AppContext2 document;

	/**
	 * Entry list from AutoCorrectEntries that backs the table; column 0 holds the word, column 1
	 * its replacement, and AutoFormatConfig.indexOf searches it.
	 */
	private Vector words;

	private EPanel contentPanel;
	private EButton addButton;
	private EButton replaceButton;
	private EButton deleteButton;
	private EButton exceptionButton;
	private ECheckBox fixTwoInitialCapsBox;
	private ECheckBox sentenceCapsBox;
	private ECheckBox weekdayCapsBox;
	private ECheckBox capsLockBox;
	private ECheckBox autoReplaceBox;

	protected ETextField wordField;
	private ETextField replaceField;
	/**
	 * Read-only field laid over replaceField at the same spot; the code makes only one of the two
	 * visible at a time, and this one shows a replacement that AutoFormatConfig.isFormattedText
	 * reports as formatted.
	 */
	private ETextField formattedField;
	private ERadioButton plainTextRadio;
	private ERadioButton formattedRadio;
	private JScrollPane tableScroll;
	private JTable table;

	/**
	 * Replacement of the row last loaded by moveSelection; updateReplaceMode shows it in the
	 * formatted field.
	 */
	private String currentReplacement;

	private Vector columnNames;
	private String[] columnHeaders;

	private DefaultTableModel tableModel;
	/**
	 * Set while a mouse press or navigation key is handled; the text-document handlers return
	 * early while it is true, so moveSelection can write into wordField without starting a fresh
	 * lookup.
	 */
	private boolean mousePressedFlag;
	/**
	 * Second guard with the same effect on the text handlers, set around programmatic selection in
	 * addEntry and focusGained; focusGained also skips its row-0 auto-selection while it is set.
	 */
	private boolean updatingFromCode;

	/**
	 * Initial replacement taken from the document selection by fetchReplacement and exposed
	 * through getReplacement.
	 */
	private String replacement;

	/**
	 * The int argument is not read here; the host context is taken from the dialog before buildUi,
	 * which needs it to load entries and option states.
	 */
	public AutoCorrectPanel(AutoCorrectDialog autoCorrectDialog, int n) {
		super();
		this.parent = autoCorrectDialog;
		document = autoCorrectDialog.getHost();
		buildUi();
		autoCorrectDialog.setButton(autoCorrectDialog.okButton, null);
	}

	/**
	 * Lays out the panel in absolute coordinates, loads entries and option states, sets the
	 * starting control state, and attaches listeners only at the end, after every field has its
	 * starting text.
	 */
	private void buildUi() {
		setBorder(null);

		words = AutoCorrectEntries.getEntries(document);

		// Check boxes are indented by twice the line offset; each later row sits ROW_SPACING_B
		// below the previous box's y.
		final int lineOffset = 2 * CommonMetrics.LINE_OFFSET;
		int lineY;

		final boolean initialOn = AutoFormatConfig.isCorrectTwoInitialCaps(document);
		final ECheckBox fixBox = new ECheckBox(" 更正前两个字母连续大写的单词(O)", initialOn, 'o', parent);
		fixTwoInitialCapsBox = fixBox;
		lineY = CommonMetrics.HALF_BORDER - 0;
		fixBox.added(this, lineOffset, lineY);

		final boolean sentenceOn = AutoFormatConfig.isCapitalizeSentences(document);
		final ECheckBox sentenceBox = new ECheckBox(" 大写句首字母(S)", sentenceOn, 's', parent);
		sentenceCapsBox = sentenceBox;
		lineY = fixTwoInitialCapsBox.getY() + CommonMetrics.ROW_SPACING_B;
		sentenceBox.added(this, lineOffset, lineY);

		final boolean weekdayOn = AutoFormatConfig.isCapitalizeDayNames(document);
		final ECheckBox weekdayBox = new ECheckBox(" 大写表示星期几的单词的首字母(N)", weekdayOn, 'n', parent);
		weekdayCapsBox = weekdayBox;
		weekdayBox.added(this, lineOffset, sentenceCapsBox.getY() + CommonMetrics.ROW_SPACING_B);

		final boolean capsLockOn = AutoFormatConfig.isCorrectCapsLock(document);
		final ECheckBox capsLockRow = new ECheckBox(" 更正误按 Caps Lock 键产生的大写(U)", capsLockOn, 'U', parent);
		capsLockBox = capsLockRow;
		lineY = weekdayCapsBox.getY() + CommonMetrics.ROW_SPACING_B;
		capsLockBox.added(this, lineOffset, lineY);

		final boolean autoOn = AutoFormatConfig.isReplaceAsYouType(document);
		final ECheckBox autoReplaceRow = new ECheckBox(" 键入时自动替换文本(T)", autoOn, 't', parent);
		// autoReplaceBox is built here so its preferred width can size the content panel title; it
		// is placed further down, below the Caps Lock row.
		autoReplaceBox = autoReplaceRow;
		// Example: if DPIAdjust(4) gives 4 and the box prefers 160 pixels, checkBoxWidth is 40 and
		// leftPadding ends at 44.
		int checkBoxWidth = autoReplaceBox.getPreferredSize().width / UIConstants.DPIAdjust(4);
		int leftPadding = UIConstants.DPIAdjust(4);
		leftPadding += checkBoxWidth;

		// The bordered content panel starts below four check box rows; its height leaves room for
		// one row spacing, a small icon and a tab gap beneath it.
		int scrollY = 4 * CommonMetrics.ROW_SPACING_B + CommonMetrics.HALF_BORDER;
		int scrollWidth = parent.contentWidth - 2 * CommonMetrics.LINE_OFFSET;
		int scrollHeight = AutoCorrectDialog.contentHeight - scrollY - CommonMetrics.ROW_SPACING_B - CommonMetrics.ICON_SIZE_SMALL
						- CommonMetrics.TAB_GAP;

		String scrollText = "                                                                                                                     ";
		// The panel title is a run of leftPadding blanks cut from this string, or the whole string
		// when it is no longer than leftPadding plus one.
		if (scrollText.length() <= leftPadding + 1) {
			contentPanel = new EPanel(scrollText, scrollWidth, scrollHeight);
		} else {
			contentPanel = new EPanel(scrollText.substring(0, leftPadding), scrollWidth, scrollHeight);
		}
		EPanel localPanel = contentPanel;
		int x = CommonMetrics.LINE_OFFSET;
		lineY = scrollY + CommonMetrics.HALF_BORDER;
		localPanel.added(this, x, lineY);

		final ELabel replaceLabel = new ELabel("替换(R):", 'r');

		// Positions inside contentPanel are relative to that panel, so y restarts at one row
		// spacing.
		lineY = CommonMetrics.ROW_SPACING_B;
		wordField = new ETextField("", ControlSizes.TEXT_FIELD_WIDTH);
		wordField.added(contentPanel, CommonMetrics.LINE_OFFSET, lineY, replaceLabel, -1, parent);

		// The replacement field fills the rest of the row after the word field and a gap of one
		// and a half line offsets; its text comes from the selection and is also kept in
		// replacement.
		final ETextField replaceValueField = new ETextField(replacement = fetchReplacement(), scrollWidth
						- (3 * CommonMetrics.LINE_OFFSET / 2 + ControlSizes.TEXT_FIELD_WIDTH) - CommonMetrics.LINE_OFFSET);
		replaceField = replaceValueField;
		x = 3 * CommonMetrics.LINE_OFFSET / 2 + ControlSizes.TEXT_FIELD_WIDTH;
		final ELabel replaceResultLabel = new ELabel("替换为(W):", 'w');
		replaceValueField.added(contentPanel, x, lineY, replaceResultLabel, -1, parent);

		// Same width and position as replaceField so the two can be swapped by visibility; it
		// starts hidden and read-only.
		final ETextField formattedReplaceField = new ETextField("", replaceField.getWidth());
		formattedField = formattedReplaceField;
		formattedReplaceField.setEditable(false);
		x = 3 * CommonMetrics.LINE_OFFSET / 2 + ControlSizes.TEXT_FIELD_WIDTH;
		final ELabel formattedLabel = new ELabel("替换为(W):", 'w');
		formattedReplaceField.added(contentPanel, x, lineY, formattedLabel, -1, parent);
		formattedReplaceField.setSize(replaceField.getWidth(), ControlSizes.TEXT_FIELD_HEIGHT);
		formattedReplaceField.setVisible(false);
		formattedReplaceField.setFont(new Font("Arial Unicode MS", 0, UIConstants.DPIAdjust(18)));

		final AutoCorrectTable autoCorrectTable = new AutoCorrectTable();
		this.table = autoCorrectTable;
		autoCorrectTable.setOpaque(false);

		// The table sits in a scroll pane placed under the field row, seven cell spacings minus
		// two pixels high.
		final JScrollPane panel = tableScroll = EBeanUtilities.getPane(autoCorrectTable, 16);
		contentPanel.add(panel);

		lineY = lineY + CommonMetrics.ITEM_SPACING + ControlSizes.TEXT_FIELD_HEIGHT + CommonMetrics.MIN_BORDER;
		panel.setBounds(CommonMetrics.LINE_OFFSET, lineY, scrollWidth - 2 * CommonMetrics.LINE_OFFSET, 7 * CommonMetrics.CELL_SPACING - 2);

		// Add and Replace share one spot to the left of Delete; visibility decides which of them
		// is showing.
		final int buttonY = scrollHeight - CommonMetrics.ICON_SIZE_SMALL - CommonMetrics.GROUP_SPACING;
		final EButton newAddButton = new EButton("添加(A)", 'A', contentPanel, scrollWidth - CommonMetrics.LINE_OFFSET - 2 * CommonMetrics.TOOLBAR_BUTTON_SIZE - CommonMetrics.LINE_OFFSET, buttonY, parent);
		addButton = newAddButton;
		replaceButton = new EButton("替换(A)", 'a', contentPanel, newAddButton.getX(), buttonY, parent);
		deleteButton = new EButton("删除(D)", 'd', contentPanel, scrollWidth - CommonMetrics.LINE_OFFSET - CommonMetrics.TOOLBAR_BUTTON_SIZE, buttonY, parent);
		plainTextRadio = new ERadioButton(" 纯文本(P)", false, 'p');
		formattedRadio = new ERadioButton(" 带格式的文本(F)", true, 'f');
		final ECheckBox autoBox = autoReplaceBox;
		// Placed now as the fifth check box row, with half a border of extra space.
		lineY = capsLockBox.getY() + CommonMetrics.ROW_SPACING_B + CommonMetrics.HALF_BORDER;
		autoBox.added(this, lineOffset, lineY);

		// The exception button moves to the second row when it would overlap the first check box.
		lineY = parent.font.stringWidth(" 更正前两个字母连续大写的单词(O)") + (CommonMetrics.ROW_SPACING_B + lineOffset + CommonMetrics.LINE_OFFSET);
		// Example: a label 200 pixels wide with ROW_SPACING_B 20, lineOffset 16 and LINE_OFFSET 8
		// gives 244; with contentWidth 300 and BUTTON_WIDTH 80 the button's left edge is 212, not
		// past 244, so it drops to the sentence row.
		final int buttonLeft = parent.contentWidth - CommonMetrics.LINE_OFFSET - ControlSizes.BUTTON_WIDTH;
		int buttonTop = CommonMetrics.HALF_BORDER;
		if (buttonLeft <= lineY) {
			buttonTop = sentenceCapsBox.getY();
		}

		final EButton ae = new EButton("例外(E)...", 'E', this, parent.contentWidth - CommonMetrics.LINE_OFFSET - ControlSizes.BUTTON_WIDTH, buttonTop, ControlSizes.BUTTON_WIDTH, parent);
		exceptionButton = ae;
		// The exception button is usable only while at least one of the first two check boxes is
		// ticked; itemStateChanged keeps the same rule.
		if (fixTwoInitialCapsBox.isSelected() == false && sentenceCapsBox.isSelected() == false) {
			ae.setEnabled(false);
		} else {
			ae.setEnabled(true);
		}
		replaceField.setNextFocusableComponent(addButton);
		final EButtonGroup buttonGroup = new EButtonGroup();
		buttonGroup.add(plainTextRadio);
		buttonGroup.add(formattedRadio);
		// The text-mode radios stay disabled until moveSelection loads a row whose replacement is
		// formatted.
		plainTextRadio.setEnabled(false);
		formattedRadio.setEnabled(false);
		replaceField.setVisible(true);
		replaceButton.setVisible(false);
		addButton.setEnabled(false);
		deleteButton.setEnabled(false);
		table.setRowSelectionAllowed(true);
		table.setCellSelectionEnabled(false);

		// Two blank headers give the model its two columns; the header itself is removed below.
		this.columnHeaders = new String[] { " ", " " };
		columnNames = new Vector(2);
		for (int i = 0; i < columnHeaders.length; i++) {
			String columnName = columnHeaders[i];
			columnNames.addElement(columnName);
		}
		tableModel = new DefaultTableModel(words, columnNames);
		table.setModel(tableModel);
		table.setFont(new Font("Dialog", 0, UIConstants.DPIAdjust(13)));
		// Column 0 is pinned to the word field's width plus a line offset so the word column lines
		// up with the field above it.
		table.getColumnModel().getColumn(0).sizeWidthToFit();
		table.getColumnModel().getColumn(0).setMaxWidth(wordField.getWidth() + CommonMetrics.LINE_OFFSET);
		table.getColumnModel().getColumn(0).setMinWidth(wordField.getWidth() + CommonMetrics.LINE_OFFSET);
		table.setRowHeight(UIConstants.DPIAdjust(17));
		table.setRowSelectionAllowed(true);
		// Mode 0 is single selection, so getSelectedRow names the one chosen entry.
		table.getSelectionModel().setSelectionMode(0);
		table.setTableHeader(null);
		table.setForeground(UIConstants.OBJECT_FONTCOLOR);
		table.setSelectionBackground(UIConstants.C2019_SELECTED);
		table.setSelectionForeground(UIConstants.SELECTED_FONTCOLOR);
		table.setGridColor(UIConstants.C2019_BUTTON_NORMAL_BORDER);
		exceptionButton.addActionListener(this);
		deleteButton.addActionListener(this);
		addButton.addActionListener(this);
		replaceButton.addActionListener(this);
		// Only the plain radio's item events are listened to; updateReplaceMode reads both radios
		// when one arrives.
		plainTextRadio.addItemListener(this);
		replaceField.addKeyListener(this);
		replaceField.getTextDocument().addListener(this);
		// wordField also gets the key listener, so arrow and page keys typed there move the table
		// selection.
		wordField.addKeyListener(this);
		wordField.getTextDocument().addListener(this);
		table.addKeyListener(this);
		table.addFocusListener(this);
		table.addMouseListener(this);
		formattedField.addFocusListener(this);
		fixTwoInitialCapsBox.addItemListener(this);
		sentenceCapsBox.addItemListener(this);
		autoReplaceBox.addItemListener(this);
	}

	// Collects the text of the range, skipping ignorable elements and, where the reader asks for it, ideographic spaces.
	private TextRange layoutRange(DocumentCore doc, long offset2, long lineStart) {
		// offset2 is the start offset and lineStart the number of characters wanted; the
		// attributes filled here are what isIgnorable tests each element against.
		final DocPropertyReader docPropertyReader = doc.getPropertyReader();
		final TextAttributes attributes = new TextAttributes();
		docPropertyReader.fillAttributes((DocAttrs) doc, attributes);
		attributes.settings.documentOption = doc.getDocumentOption();
		final PageInfo pageInfo = doc.getElement(offset2);
		final long page = doc.getElementStart(offset2);
		final long elementLength = pageInfo.getLength(doc);
		// offset3 is the start's position inside its element.
		int offset3 = (int) (offset2 - page);
		final String s = "[\u3000]";
		// Fast path for a range inside one element. Example: an element starting at 100 with
		// length 20 and a range at 105 of 7 characters gives offset3 5, and 5 + 7 stays within 20.
		if (offset2 >= page && offset3 + lineStart <= elementLength) {
			if (isIgnorable(doc, attributes, pageInfo, doc.getParentElement(offset2)) == true) {
				return null;
			}
			char[] array2 = ((TextSource) pageInfo).getChars();
			if (docPropertyReader.shouldStripFullWidthSpaces(pageInfo) == true) {
				String s3 = String.valueOf(array2);
				// Each removed ideographic space also shortens the requested length by one, so the
				// count passed on matches the stripped characters.
				while (s3.indexOf('\u3000') != -1) {
					s3 = s3.replaceFirst(s, "");
					lineStart -= 1L;
				}
				array2 = s3.toCharArray();
			}
			return TextRange.getInstance().fromChars(array2, offset2, offset3, (int) lineStart);
		}
		final ArrayList<char[]> list = new ArrayList<char[]>();
		// Inclusive end offset of the range; a zero length makes it the start itself.
		final long lastOffset = offset2 + ((lineStart > 0L) ? (lineStart - 1L) : 0L);
		long firstShown;
		PageInfo element;
		// Steps element by element until one is not ignorable; if every element in the range is
		// ignorable, firstShown passes lastOffset and null is returned below.
		for (firstShown = offset2; firstShown <= lastOffset; firstShown += element.getLength(doc)) {
			element = doc.getElement(firstShown);
			if (!isIgnorable(doc, attributes, element, doc.getParentElement(firstShown))) {
				break;
			}
		}
		// When leading elements were skipped, the text starts at the beginning of the first shown
		// element rather than inside it.
		if (firstShown > offset2) {
			offset3 = 0;
		}
		if (firstShown > lastOffset) {
			return null;
		}
		// skipped counts characters dropped after the first shown element: stripped ideographic
		// spaces and ignorable elements.
		long skipped = 0L;
		// The walk starts at the element boundary containing firstShown and collects whole
		// elements' characters up to lastOffset.
		long position = doc.getElementStart(firstShown);
		while (position <= lastOffset) {
			final PageInfo current = doc.getElement(position);
			final PageInfo parentElement = doc.getParentElement(position);
			position += current.getLength(doc);
			if (!isIgnorable(doc, attributes, current, parentElement)) {
				if (docPropertyReader.shouldStripFullWidthSpaces(current) == true) {
					String s2 = String.valueOf(((TextSource) current).getChars());
					while (s2.indexOf('\u3000') != -1) {
						s2 = s2.replaceFirst(s, "");
						skipped += 1L;
					}
					list.add(s2.toCharArray());
				} else {
					list.add(((TextSource) current).getChars());
				}
			} else if (position > lastOffset) {
				// An ignorable element running past the end counts only its part inside the range.
				// Example: a range at 10 of length 5 ends at 15; an ignorable element at 13 of
				// length 4 leaves position at 17, so 4 - (17 - 15) = 2 characters are counted.
				skipped += current.getLength(doc) - (position - (offset2 + lineStart));
			} else {
				skipped += current.getLength(doc);
			}
		}
		final char[][] array = new char[list.size()][];
		list.toArray(array);
		// The length handed on is the request minus dropped characters and minus the skipped
		// leading stretch.
		final TextRange range = TextRange.getInstance().fromCharArrays(array, offset2, offset3,
						(int) (lineStart - skipped - (firstShown - offset2)));
		list.clear();
		return range;
	}

	/**
	 * An element is ignorable when the reader excludes it in the context of its parent with the
	 * given attributes, or excludes the element on its own.
	 */
	private static boolean isIgnorable(final DocumentCore documentCore, final TextAttributes attributes, final PageInfo pageInfo, final PageInfo pageInfo2) {
		final DocPropertyReader reader = documentCore.getPropertyReader();
		return reader.isExcluded(pageInfo, pageInfo2, attributes, true) || reader.isExcludedElement(pageInfo);
	}

	/**
	 * Looks up a typed word and syncs table and buttons: an exact case-insensitive match selects
	 * that row and defers to updateButtons, while anything else scrolls near the candidate row,
	 * clears the selection and offers Add when there is replacement text.
	 */
	private void updateSelection(final String string) {
		// Starts from the no-match state: Add shown but disabled, Replace hidden, Delete disabled.
		replaceButton.setVisible(false);
		deleteButton.setEnabled(false);
		addButton.setVisible(true);
		addButton.setEnabled(false);
		final String trim = string;
		final int n = 0;
		// Empty words, or words with a leading or trailing blank, are never looked up; the
		// selection is cleared and the buttons stay disabled.
		if (trim.length() < 1 || string.startsWith(" ") || string.endsWith(" ")) {
			table.clearSelection();
			return;
		}
		final String s2 = (formattedField.isVisible() == true) ? formattedField.getText().trim() : replaceField.getText().toString();
		// The index from indexOf is used as the row to compare; only an equal word, ignoring case,
		// counts as a match.
		final int i = AutoFormatConfig.indexOf(string, words, true);
		final Rectangle bounds = table.getBounds();
		final int rowHeight = table.getRowHeight();
		// bounds.y is the table's offset in the viewport, negative once scrolled, so its absolute
		// value is the scrolled distance. Example: rowHeight 17, i 3 and no scroll: 0 is below 68,
		// so the target y is 17 * 12 - 1 = 203 and the view scrolls until that point shows,
		// bringing rows below the candidate into view.
		if (string.compareToIgnoreCase(table.getValueAt(i, n).toString()) != 0) {
			int height;
			if (Math.abs(bounds.y) < rowHeight * (i + 1)) {
				if (i == 0) {
					height = rowHeight * (n + i + 8) - 1;
				} else {
					height = rowHeight * (n + i + 9) - 1;
				}
				bounds.setBounds(n, height, n, n);
			} else if (Math.abs(bounds.y) > rowHeight * (i + 1)) {
				if (i == 0) {
					bounds.setBounds(n, n, n, n);
				} else {
					bounds.setBounds(n, rowHeight * (n + i + 1), n, n);
				}
			}
			bounds.y = Math.abs(bounds.y);
			table.scrollRectToVisible(bounds);
			table.clearSelection();
			// Add is offered only when the visible replacement source has text, and is then handed
			// to setButton.
			if ((s2 != null && s2.length() > 0) || (formattedField.isVisible() && formattedField.getText().length() > 0)) {
				addButton.setEnabled(true);
				parent.setButton(addButton, getOkButton());
			} else {
				replaceButton.setEnabled(false);
				addButton.setEnabled(false);
				deleteButton.setEnabled(false);
			}
		} else {
			// Matched case: the target is the row's top or eight rows below it, depending on which
			// side of the scrolled distance the row lies.
			int height;
			if (Math.abs(bounds.y) < rowHeight * i) {
				height = rowHeight * (n + i + 8) - 1;
				bounds.setBounds(n, height, n, n);
			} else if (Math.abs(bounds.y) > rowHeight * i) {
				bounds.setBounds(n, rowHeight * (n + i), n, n);
			}
			bounds.y = Math.abs(bounds.y);
			table.scrollRectToVisible(bounds);
			// Selecting the row shows Replace in Add's place; updateButtons then enables it only
			// if the replacement differs.
			table.setRowSelectionInterval(i, i);
			replaceButton.setVisible(true);
			replaceButton.setEnabled(false);
			addButton.setVisible(false);
			addButton.setEnabled(false);
			deleteButton.setEnabled(true);
			parent.setButton(parent.okButton, getOkButton());
			updateButtons();
		}
	}

	/**
	 * Recomputes Add, Replace and Delete from both field texts; called on replacement edits and at
	 * the end of a matched lookup.
	 */
	private void updateButtons() {
		final String trim = wordField.getText();
		final String string = replaceField.getText();
		replaceButton.setEnabled(false);
		addButton.setEnabled(false);
		// With no usable word or an empty replacement neither action applies, so the dialog's OK
		// button is registered again.
		if (trim.length() < 1 || trim.startsWith(" ") || trim.endsWith(" ") || string.length() < 1) {
			parent.setButton(parent.okButton, getOkButton());
			return;
		}
		replaceButton.setVisible(false);
		addButton.setVisible(true);
		deleteButton.setEnabled(false);
		final int i = AutoFormatConfig.indexOf(trim, words, true);
		if (trim.compareToIgnoreCase(table.getValueAt(i, 0).toString()) == 0) {
			addButton.setVisible(false);
			replaceButton.setVisible(true);
			replaceButton.setEnabled(false);
			deleteButton.setEnabled(true);
			// Replace is enabled only when the typed replacement differs, ignoring case, from the
			// stored one; an identical text leaves only Delete.
			if (string.length() > 0 && string.compareToIgnoreCase(table.getValueAt(i, 1).toString()) != 0) {
				replaceButton.setEnabled(true);
				parent.setButton(replaceButton, getOkButton());
			}
			deleteButton.setEnabled(true);
		} else {
			deleteButton.setEnabled(false);
			// For a new word, Add is enabled when the plain field or a visible formatted field
			// holds text.
			if ("".equals(replaceField.getText()) && (formattedField.isVisible() == false || formattedField.getText().length() <= 0)) {
				addButton.setEnabled(false);
				parent.setButton(parent.okButton, getOkButton());
			} else {
				addButton.setEnabled(true);
				parent.setButton(addButton, getOkButton());
			}
			replaceButton.setVisible(false);
		}
	}

	/**
	 * Moves the single selected row by a named step and copies that row into the fields: Up and
	 * Down step one, Page_Up and Page_Down step seven, and any other string, as the mouse and
	 * focus handlers pass, reloads the current row.
	 */
	private void moveSelection(final String s) {
		final int rowCount = table.getRowCount();
		final int n = 0;
		if (rowCount <= 0) {
			return;
		}
		final int selectedRow = table.getSelectedRow();
		// With nothing selected the table takes focus and the step starts from -1.
		if (selectedRow < 0) {
			table.grabFocus();
		}
		addButton.setVisible(false);
		replaceButton.setVisible(true);
		replaceButton.setEnabled(false);
		deleteButton.setEnabled(true);
		final int n2 = selectedRow + ((s.equalsIgnoreCase("Up") == true) ? -1 : ((s.equalsIgnoreCase("Page_Up") == true) ? -7 : (n + (s.equalsIgnoreCase("Down") == true
						? 1
						: (n + ((s.equalsIgnoreCase("Page_Down") == true) ? 7 : n))))));
		// Clamps to the last row, then to row 0. Example: row 2 with Page_Up gives -5, clamped to
		// 0; no selection with an empty step gives -1, also 0.
		final int n3 = n + ((n2 >= table.getRowCount()) ? (table.getRowCount() - 1) : n2);
		final int n4 = n + ((n3 < 0) ? (n) : n3);
		table.setRowSelectionInterval(n4, n4);
		// Scrolling and table focus happen only for keyboard steps, which pass a non-empty name.
		if (s.length() > 0) {
			final Rectangle bounds = table.getBounds();
			final int rowHeight = table.getRowHeight();
			if (Math.abs(bounds.y) < rowHeight * n4) {
				bounds.setBounds(n, rowHeight * n4 + rowHeight, n, n);
			} else if (Math.abs(bounds.y) >= rowHeight * n4) {
				bounds.setBounds(n, rowHeight * n4, n, n);
			}
			table.scrollRectToVisible(bounds);
			table.requestFocus();
		}
		// Writing wordField raises text events; every caller sets one of the guard flags first so
		// they do not restart the lookup.
		wordField.setText((String) table.getValueAt(n4, n));
		wordField.requestFocus();
		wordField.selectAll();
		currentReplacement = (String) table.getValueAt(n4, 1);
		// A formatted replacement enables the radios and lets updateReplaceMode choose the field;
		// plain text goes straight into the plain field with the radios disabled.
		if (AutoFormatConfig.isFormattedText(currentReplacement) == true) {
			plainTextRadio.setEnabled(true);
			formattedRadio.setEnabled(true);
			this.updateReplaceMode();
		} else {
			formattedField.setVisible(false);
			replaceField.setVisible(true);
			replaceField.repaint();
			plainTextRadio.setEnabled(false);
			formattedRadio.setEnabled(false);
			replaceField.setText(currentReplacement);
		}
		parent.setButton(parent.okButton, getOkButton());
	}

	/**
	 * Asks for confirmation with the word and, on answer 0, overwrites the stored replacement if
	 * it differs ignoring case; the cancel button is relabelled either way.
	 */
	private void applyReplacementEdit() {
		final String trim = wordField.getText();
		final String s = (formattedField.isVisible() == true) ? formattedField.getText().trim() : replaceField.getText();
		if (MessageBox.showDialog(parent, "q50571", "", trim) == 0) {
			final int i = AutoFormatConfig.indexOf(trim, words, true);
			if (!s.equalsIgnoreCase(table.getValueAt(i, 1).toString())) {
				AutoCorrectEntries.replaceEntry(parent.getHost(), trim, s);
				tableModel = new DefaultTableModel(words, columnNames);
				table.repaint();
				replaceButton.setEnabled(false);
				deleteButton.setEnabled(true);
			}
		}
		getOkButton().setText("关闭");
	}

	/**
	 * Adds the typed word with the visible replacement unless the row indexOf points at already
	 * holds that word, then reselects it through updateSelection.
	 */
	private void addEntry() {
		final String s = wordField.getText().toString();
		int height = 0;
		final String s2 = (formattedField.isVisible() == true) ? formattedField.getText().trim() : replaceField.getText();
		final int i = AutoFormatConfig.indexOf(s, words, false);
		if (s.compareToIgnoreCase(table.getValueAt(i, 0).toString()) != 0) {
			AutoCorrectEntries.addEntry(parent.getHost(), s, s2);
			// setModel rebuilds the table columns, so the word column's width limits must be
			// applied again.
			tableModel = new DefaultTableModel(words, columnNames);
			table.setModel(tableModel);
			table.getColumnModel().getColumn(0).setMaxWidth(wordField.getWidth() + UIConstants.DPIAdjust(4));
			table.getColumnModel().getColumn(0).setMinWidth(wordField.getWidth() + UIConstants.DPIAdjust(4));
			table.repaint();
			int i2 = AutoFormatConfig.indexOf(s, words, false);
			final Rectangle bounds = table.getBounds();
			final int rowHeight = table.getRowHeight();
			// Scrolls so the row after the new entry, or the one before it, comes into view
			// depending on the current scroll distance.
			if (Math.abs(bounds.y) < rowHeight * i2) {
				height = rowHeight * i2 + rowHeight;
				bounds.setBounds(0, height, 0, 0);
			} else if (Math.abs(bounds.y) > rowHeight * i2) {
				height = rowHeight * i2 - rowHeight;
				bounds.setBounds(0, height, 0, 0);
			}
			table.scrollRectToVisible(bounds);
		}
		getOkButton().setText("关闭");
		// The guard keeps document and focus events raised during the reselection from running
		// their own updates.
		updatingFromCode = true;
		updateSelection(s);
		updatingFromCode = false;
		// Whatever updateSelection decided, the panel ends in the matched-entry state with Replace
		// shown and Delete enabled.
		addButton.setVisible(false);
		replaceButton.setVisible(true);
		replaceButton.setEnabled(false);
		deleteButton.setEnabled(true);
		wordField.requestFocus();
		wordField.selectAll();
	}

	/**
	 * Requires a selected row, since getSelectedRow feeds getValueAt directly.
	 */
	private void deleteEntry() {
		final int selectedRow = table.getSelectedRow();
		final String s = table.getValueAt(selectedRow, 0).toString();
		final String s2 = table.getValueAt(selectedRow, 1).toString();
		AutoCorrectEntries.removeEntry(parent.getHost(), s);
		tableModel = new DefaultTableModel(words, columnNames);
		table.setModel(tableModel);
		table.getColumnModel().getColumn(0).setMaxWidth(wordField.getWidth() + UIConstants.DPIAdjust(4));
		table.getColumnModel().getColumn(0).setMinWidth(wordField.getWidth() + UIConstants.DPIAdjust(4));
		addButton.setEnabled(true);
		addButton.setVisible(true);
		replaceButton.setEnabled(false);
		replaceButton.setVisible(false);
		deleteButton.setEnabled(false);
		wordField.grabFocus();
		// Add is offered again with the removed replacement kept in its field.
		replaceField.setText(s2);
		getOkButton().setText("关闭");
		parent.setButton(parent.okButton, getOkButton());
		table.repaint();
	}

	/**
	 * Writes the five check box states back to AutoFormatConfig for the host context.
	 */
	public void saveSettings() {
		AutoFormatConfig.setCorrectTwoInitialCaps(document, fixTwoInitialCapsBox.isSelected());
		AutoFormatConfig.setCapitalizeSentences(document, sentenceCapsBox.isSelected());
		AutoFormatConfig.setCapitalizeDayNames(document, weekdayCapsBox.isSelected());
		AutoFormatConfig.setCorrectCapsLock(document, capsLockBox.isSelected());
		AutoFormatConfig.setReplaceAsYouType(document, autoReplaceBox.isSelected());
	}

	/**
	 * Press and release both reload the clicked row; mousePressedFlag stays set between them so
	 * the text written into wordField is not looked up again.
	 */
	public void mousePressed(final MouseEvent mouseEvent) {
		mousePressedFlag = true;
		addButton.setVisible(true);
		addButton.setEnabled(false);
		moveSelection("");
	}

	public void mouseReleased(final MouseEvent mouseEvent) {
		moveSelection("");
		mousePressedFlag = false;

	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(final MouseEvent mouseEvent) {
	}

	@Override
	public void mouseExited(final MouseEvent mouseEvent) {
	}

	/**
	 * Both option boxes apply the same rule to the exception button; a plain radio change swaps
	 * the replacement field view.
	 */
	public void itemStateChanged(final ItemEvent itemEvent) {
		final Object source = itemEvent.getSource();
		if (source == fixTwoInitialCapsBox) {
			if (fixTwoInitialCapsBox.isSelected() == false && sentenceCapsBox.isSelected() == false) {
				exceptionButton.setEnabled(false);
			} else {
				exceptionButton.setEnabled(true);
			}
		} else if (source == sentenceCapsBox) {
			if (fixTwoInitialCapsBox.isSelected() == false && sentenceCapsBox.isSelected() == false) {
				exceptionButton.setEnabled(false);
			} else {
				exceptionButton.setEnabled(true);
			}
		} else if (source == plainTextRadio) {
			updateReplaceMode();
		}
	}

	@Override
	public void keyReleased(final KeyEvent keyEvent) {
		final Object source = keyEvent.getSource();
		// Tab is key code 9; released on the table while the formatted view shows, it sends focus
		// to Delete. Clearing mousePressedFlag here ends the guard set by the navigation keys in
		// keyPressed.
		if (keyEvent.getKeyCode() == 9 && source == table && formattedField.isVisible() == true) {
			deleteButton.grabFocus();
		}
		mousePressedFlag = false;
	}

	public void keyPressed(final KeyEvent keyEvent) {
		final Object source = keyEvent.getSource();
		final int keyCode;
		// Escape (27) on the table closes the dialog; a modifier value of 1 is Shift, so Shift+Tab
		// returns focus to the replacement field, or the word field when that is hidden.
		if ((source == table) && (keyEvent.getKeyCode() == 27)) {
			parent.close();
		} else if (source == table && keyEvent.getModifiers() == 1 && keyEvent.getKeyCode() == 9) {
			if (replaceField.isVisible() == false) {
				wordField.grabFocus();
			} else {
				replaceField.grabFocus();
			}
			keyEvent.consume();
		} else if ((keyCode = keyEvent.getKeyCode()) == 9 && source == table) {
			if (deleteButton.isEnabled() == true) {
				deleteButton.grabFocus();
			} else if (addButton.isEnabled() == true) {
				addButton.grabFocus();
			}
			keyEvent.consume();
		} else if (keyCode == 38 && source != replaceField) {
			addButton.setVisible(false);
			final EButton replaceButton;

			(replaceButton = this.replaceButton).setVisible(true);
			replaceButton.setEnabled(false);
			mousePressedFlag = true;
			this.moveSelection("Up");
		} else if (keyCode == 33 && source != replaceField) {
			addButton.setVisible(false);
			mousePressedFlag = true;
			replaceButton.setVisible(true);
			replaceButton.setEnabled(false);
			this.moveSelection("Page_Up");
		} else if (keyCode == 40 && source != replaceField) {
			addButton.setVisible(false);
			final EButton replaceButton2;

			(replaceButton2 = this.replaceButton).setVisible(true);
			replaceButton2.setEnabled(false);
			mousePressedFlag = true;
			this.moveSelection("Down");
		} else if (keyCode == 34 && source != replaceField) {
			addButton.setVisible(false);
			final EButton replaceButton3;

			(replaceButton3 = this.replaceButton).setVisible(true);
			replaceButton3.setEnabled(false);
			mousePressedFlag = true;
			this.moveSelection("Page_Down");
		}
	}

	public void keyTyped(final KeyEvent keyEvent) {
	}

	/**
	 * Replace disables Delete before asking for confirmation; applyReplacementEdit enables it
	 * again only when an edit is made.
	 */
	public void actionPerformed(final ActionEvent actionEvent) {
		final Object source = actionEvent.getSource();
		if (source == exceptionButton) {
			new AutoCorrectExceptionsDialog(parent, true);
		} else if (source == replaceButton) {
			deleteButton.setEnabled(false);
			this.applyReplacementEdit();
		} else if (source == addButton) {
			this.addEntry();
		} else if (source == deleteButton) {
			this.deleteEntry();
		}
	}

	/**
	 * Swaps between the plain and formatted views: a selected, enabled plain radio shows the plain
	 * field with a fixed text and offers Replace; otherwise, while the radios are enabled, the
	 * read-only formatted field shows the loaded replacement after a leading blank.
	 */
	private void updateReplaceMode() {
		if (plainTextRadio.isSelected() == true && plainTextRadio.isEnabled() == true) {
			addButton.setVisible(false);
			replaceButton.setVisible(true);
			formattedField.setVisible(false);
			replaceField.setVisible(true);
			replaceField.setText(" *");
			replaceButton.setEnabled(true);
			deleteButton.setEnabled(true);
			parent.setButton(replaceButton, getOkButton());
		} else if (formattedRadio.isEnabled() == true) {
			replaceField.setVisible(false);
			formattedField.setVisible(true);
			formattedField.setText(" " + currentReplacement);
			replaceButton.setEnabled(false);
		}
	}

	/**
	 * The dialog's cancel button serves as the panel's closing button; edits relabel it and it is
	 * passed to every setButton call.
	 */
	private EButton getOkButton() {
		return parent.getCancelButton();
	}

	/**
	 * Text changes in the replacement field recheck the buttons and changes in the word field
	 * rerun the lookup, unless a guard flag is set; the removed and updated handlers below do the
	 * same.
	 */
	@Override
	public void onItemAdded(final ComponentEvent componentEvent) {
		if ((mousePressedFlag == true) || (updatingFromCode == true)) {
			return;
		}

		if (componentEvent.getTextDocument() == replaceField.getTextDocument()) {
			this.updateButtons();
		} else if (componentEvent.getTextDocument() == wordField.getTextDocument()) {
			this.updateSelection(wordField.getText());
		}
	}

	@Override
	public void onItemRemoved(final ComponentEvent componentEvent) {
		if ((mousePressedFlag == true) || (updatingFromCode == true)) {
			return;
		}

		if (componentEvent.getTextDocument() == replaceField.getTextDocument()) {
			this.updateButtons();
		} else if (componentEvent.getTextDocument() == wordField.getTextDocument()) {
			this.updateSelection(wordField.getText());
		}
	}

	@Override
	public void onItemUpdated(final ComponentEvent componentEvent) {
		if ((mousePressedFlag == true) || (updatingFromCode == true)) {
			return;
		}

		if (componentEvent.getTextDocument() == replaceField.getTextDocument()) {
			this.updateButtons();
		} else if (componentEvent.getTextDocument() == wordField.getTextDocument()) {
			this.updateSelection(wordField.getText());
		}
	}

	public String getReplacement() {
		return replacement;
	}

	// Takes at most 64 characters of the current selection as the initial replacement text.
	public String fetchReplacement() {
		// The range spans at most 64 characters from the selection start. Example: a selection
		// from 10 to 200 gives min(200, 74) - 10 = 64. Without a session or with a null range, the
		// previous value of replacement is returned.
		final DocSession session = DocumentAccess.getActiveSession(parent.getHost());
		if (session != null) {
			final TextRange layoutRange = layoutRange(session.getDocument(), session.getSelectionStart(), Math.min(
							session.getSelectionEnd(), session.getSelectionStart() + 64L) - session.getSelectionStart());
			if (layoutRange != null) {
				replacement = layoutRange.toString();
			}
		}
		return replacement;
	}

	@Override
	public void onItemSelected(ComponentEvent componentEvent) {
	}

	@Override
	public void focusGained(final FocusEvent focusEvent) {
		final Object source = focusEvent.getSource();
		// First focus on a table with rows and no selection picks row 0 and loads it under
		// updatingFromCode, so the field writes are not looked up, then moves on to Delete when it
		// is enabled.
		if (source == table) {
			if (table.getRowCount() > 0 && table.getSelectedRow() < 0 && !updatingFromCode) {
				table.setRowSelectionInterval(0, 0);
				updatingFromCode = true;
				this.moveSelection("");
				if (deleteButton.isEnabled() == true) {
					deleteButton.grabFocus();
				}
				updatingFromCode = false;
			}
		} else if (source == formattedField) {
			if (addButton.isEnabled() == true) {
				addButton.grabFocus();
			} else if (mousePressedFlag == false) {
				table.grabFocus();
			}
		}
	}

	@Override
	public void focusLost(final FocusEvent focusEvent) {
	}

	/**
	 * Detaches the panel from the controls it listens to and drops the references; afterwards the
	 * handlers would meet null fields, so call it only once the panel no longer receives events.
	 */
	protected void release() {
		exceptionButton.removeActionListener(this);
		deleteButton.removeActionListener(this);
		addButton.removeActionListener(this);
		replaceButton.removeActionListener(this);
		plainTextRadio.removeItemListener(this);
		fixTwoInitialCapsBox.removeItemListener(this);
		sentenceCapsBox.removeItemListener(this);
		autoReplaceBox.removeItemListener(this);
		exceptionButton = null;
		deleteButton = null;
		replaceButton = null;
		addButton = null;
		autoReplaceBox = null;
		capsLockBox = null;
		weekdayCapsBox = null;
		sentenceCapsBox = null;
		fixTwoInitialCapsBox = null;
		if (replaceField != null) {
			replaceField.removeKeyListener(this);
			final ETextField replaceField = this.replaceField;
			replaceField.getTextDocument().removeListener(this);
			this.replaceField = null;
		}
		if (wordField != null) {
			wordField.removeKeyListener(this);
			final ETextField patternField = wordField;
			patternField.getTextDocument().removeListener(this);
			wordField = null;
		}
		if (formattedField != null) {
			formattedField.removeFocusListener(this);
			formattedField.removeFocusListener(this);
			formattedField = null;
		}
		formattedRadio = null;
		plainTextRadio = null;
		tableScroll = null;
		if (table != null) {
			table.removeKeyListener(this);
			table.removeFocusListener(this);
			table.removeMouseListener(this);
			table = null;
		}
		currentReplacement = null;
		if (columnNames != null) {
			columnNames.removeAllElements();
			columnNames = null;
		}
		columnHeaders = null;
		tableModel = null;
		replacement = null;
		document = null;
	}
}
