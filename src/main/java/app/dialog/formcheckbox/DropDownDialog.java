/*
 * Edits the options of a drop-down form field identified by a DocumentSettings object. On
 * construction it reads the field's items, bookmark, enable and calculate-on-exit flags and help
 * text from a FormFieldSettings service, lays out the controls and shows itself. The user can add,
 * remove and reorder items; actionPerformed handles every button and refreshes the arrow buttons
 * through doLayout. On OK the edited values are packed into a Vector and handed to the MainControl
 * callback before the dialog closes; extraAction later detaches the listeners registered in
 * initComponents.
 */
package app.dialog.formcheckbox;

import application.beans.ETextArea;

import emo.commonkit.font.EFontMetrics;
import emo.commonkit.font.FontUtility;
import emo.ebeans.EArrowButton;
import emo.ebeans.EButton;
import emo.ebeans.ECheckBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EList;
import emo.ebeans.ETextField;
import emo.ebeans.ETitle;
import emo.ebeans.UIConstants;
import emo.system.AppContext2;
import emo.system.MessageBox;

import app.editor.toolbar.DocumentAccess;
import app.editor.toolbar.ValidationEvent;

import app.editor.model.field.DocumentSettings;
import app.word.fields.form.BookmarkNames;
import app.word.fields.form.FormFieldSettings;
import app.core.model.control.Configurable;
import app.core.main.control.MainControl;

import app.ui.CommonMetrics;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DropDownDialog extends EDialog implements ActionListener, Configurable, ListSelectionListener {
	/**
	 * Shared by every instance: initComponents passes it to init and stores the returned value, so
	 * the next dialog receives what the previous one produced.
	 */
	private static int initIndex;
	private ELabel itemLabel;
	private ETextField itemField;
	private ELabel listLabel;
	private EList itemList;
	private EButton addButton;
	private EButton removeButton;
	private EArrowButton moveUpButton;
	private EArrowButton moveDownButton;
	private ELabel moveLabel;
	private ETextField bookmarkField;
	private ECheckBox enableListBox;
	private ECheckBox calcOnExitBox;
	private ECheckBox helpTextBox;
	private ETextArea helpTextArea;
	private int fieldWidth = UIConstants.DPIAdjust(120);
	/**
	 * Tall enough for the two stacked arrow buttons plus spacing, since the move buttons are
	 * positioned against the list's height.
	 */
	private int listHeight = (CommonMetrics.CELL_SPACING +  2 * CommonMetrics.ICON_SIZE_SMALL + 2 * CommonMetrics.HALF_BORDER);
	private int listWidth = UIConstants.DPIAdjust(160);
	private DefaultListModel listModel;
	private AppContext2 context;
	private DocumentSettings fieldInfo;
	private FormFieldSettings formService;
	/**
	 * Holds the items loaded from the service and is overwritten with the list contents when OK is
	 * pressed.
	 */
	private String[] items;
	private String bookmark;
	private String helpText;
	private MainControl resultCallback;

	/**
	 * The dialog is shown as the final step, after initComponents has created and wired every
	 * control.
	 */
	public DropDownDialog(AppContext2 context, Frame frame, boolean modal, DocumentSettings fieldInfo, MainControl control) {
		super(frame, modal);

		this.context = context;
		resultCallback = control;
		this.fieldInfo = fieldInfo;
		setTitle("下拉型窗体域选项");
		initComponents();
		show();
	}

	private void initComponents() {
		// w tracks the running x offset while laying out and ends up as the dialog width; gapY
		// tracks the running y offset of the lower rows.
		int h = 0;
		int w = 0;
		int spaceX = CommonMetrics.LINE_OFFSET;


		EFontMetrics metrics = (EFontMetrics)FontUtility.getFontMetrics(UIConstants.FONT);
		// Width of the "move" label, reserved beside the list for the arrow buttons and their
		// caption.
		int left = metrics.stringWidth("移动");

		int margin = 0;
		int gapJ = 0;
		int gapY = 0;

		formService = (FormFieldSettings)(DocumentAccess.forContext(context)).getModel().getService(24);

		itemLabel = new ELabel("下拉项(D):", 'D');
		itemField = new ETextField("", fieldWidth);
		itemField.added(panel, margin, gapJ, itemLabel, -1, this);

		itemField.setLimit(50);
		w += (fieldWidth + spaceX);
		listLabel = new ELabel("下拉列表中的项目(I):", 'I');
		listModel = new DefaultListModel();

		// A null or empty item array leaves the list empty; selecting index 0 below then selects
		// nothing and the remove button starts disabled.
		items = formService.getItems(fieldInfo);

		if (items != null) {
			int cnt = items.length;
			if (cnt > 0) {
				for (int j = 0; j < cnt; j++) {
					listModel.addElement(items[j]);
				}
			}
		}
		// Widens the list to fit its longest item, never narrowing below the default: a widest
		// item measuring 200 against a default of 160 gives a 200-wide list.
		int maxWidth = 0;
		if (listModel != null) {
			for (int i = 0; i < listModel.getSize(); i++) {
				maxWidth = Math.max(metrics.stringWidth((String) listModel.getElementAt(i)), maxWidth);
			}
			listWidth = Math.max(maxWidth, listWidth);
		}
		itemList = new EList(listModel, listWidth, listHeight, true);
		itemList.added(panel, w, gapJ, listLabel, -1, this);
		itemList.setAutoscrolls(true);
		itemList.setModel(listModel);
		itemList.setSelectedIndex(0);
		// x position of the move buttons, right of the list
		int S = w + listWidth + CommonMetrics.LINE_OFFSET;
		w = fieldWidth + listWidth + 2 * CommonMetrics.LINE_OFFSET + left;
		// Starts the arrow-button column near the bottom of the list, two small icon heights up
		// from its lower edge.
		int H = gapJ + CommonMetrics.ITEM_SPACING + listHeight - 2 * CommonMetrics.ICON_SIZE_SMALL-CommonMetrics.ITEM_SPACING;
		moveUpButton = new EArrowButton(65);
		moveUpButton.added(panel, S, H, left, this);
		moveLabel = new ELabel("移动");
		H += CommonMetrics.ICON_SIZE_SMALL;
		moveLabel.added(panel, S, H);
		H += CommonMetrics.ITEM_SPACING + CommonMetrics.MIN_BORDER;
		moveDownButton = new EArrowButton(64);
		moveDownButton.added(panel, S, H, left, this);
		gapY = gapJ + CommonMetrics.ITEM_SPACING + CommonMetrics.CELL_SPACING+CommonMetrics.HALF_BORDER;
		addButton = new EButton("添加(A) >>", panel, fieldWidth - CommonMetrics.TOOLBAR_BUTTON_SIZE, gapY, this);
		addButton.setMnemonic('A');
		gapY = gapY + CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.HALF_BORDER;
		removeButton = new EButton("删除(R)", panel, fieldWidth - CommonMetrics.TOOLBAR_BUTTON_SIZE, gapY, this);
		removeButton.setMnemonic('R');
		removeButton.setEnabled(itemList.getSelectedIndex() > -1);
		gapY = gapY + CommonMetrics.ICON_SIZE_SMALL;
		ETitle title = new ETitle("域设置", w);
		title.added(panel, 0, gapY);
		gapY += CommonMetrics.ITEM_SPACING;
		bookmarkField = new ETextField("", fieldWidth);
		ELabel bookmarkLabel = new ELabel("书签(B):", 'B');
		bookmarkField.added(panel, spaceX, gapY, bookmarkLabel, metrics.stringWidth("书签(B):") + CommonMetrics.LINE_OFFSET, this);
		bookmarkField.setLimit(20);
		bookmark = formService.getBookmark(fieldInfo);
		bookmarkField.setText(bookmark);

		gapY = gapY + CommonMetrics.ITEM_SPACING;
		enableListBox = new ECheckBox("启用下拉列表(N)", false, 'N');
		enableListBox.setSelected(formService.isDropDownEnabled(fieldInfo));
		enableListBox.added(panel, spaceX, gapY);

		gapY = gapY + CommonMetrics.ROW_SPACING_B;
		calcOnExitBox = new ECheckBox("退出时计算(C)", false, 'C');
		calcOnExitBox.added(panel, spaceX, gapY);
		calcOnExitBox.setSelected(formService.isCalculateOnExit(fieldInfo));

		gapY = gapY + CommonMetrics.HALF_BORDER  + CommonMetrics.ROW_SPACING_B;
		helpTextBox = new ECheckBox("添加帮助文字(T)", false, 'T');
		helpTextBox.added(panel, margin, gapY);
		helpText = formService.getHelpText(fieldInfo);
		// The help-text box starts checked whenever the service returns any help text, even an
		// empty one.
		helpTextBox.setSelected(helpText == null ? false : true);
		gapY = gapY + CommonMetrics.ROW_SPACING_B;
		helpTextArea = new ETextArea(w - CommonMetrics.ROW_SPACING_B, 3 * CommonMetrics.ITEM_SPACING, false);
		helpTextArea.setLimit(50);
		helpTextArea.added(panel, CommonMetrics.ROW_SPACING_B, gapY, null, -1, this);
		helpTextArea.setEnabled(helpTextBox.isSelected());
		// Text is only copied into the area when it is enabled, which matches the checked state
		// set just above.
		if (helpTextArea.isEnabled() && helpText != null) {
			helpTextArea.setText(helpText);
		}
		gapY = gapY + 3 * CommonMetrics.ITEM_SPACING + CommonMetrics.HALF_BORDER;
		ok = new EButton("确定", panel, w - 2 * CommonMetrics.TOOLBAR_BUTTON_SIZE - CommonMetrics.THIN_BORDER - margin, gapY, this);
		cancel = new EButton("取消", panel, w - CommonMetrics.TOOLBAR_BUTTON_SIZE, gapY, this);
		// Every listener added here is removed again in extraAction, so the two lists must be kept
		// in step.
		itemField.addEditListener(this);
		addButton.addActionListener(this);
		removeButton.addActionListener(this);
		itemList.addListSelectionListener(this);
		moveUpButton.addActionListener(this);
		moveDownButton.addActionListener(this);
		enableListBox.addActionListener(this);
		calcOnExitBox.addActionListener(this);
		helpTextBox.addActionListener(this);
		ok.addActionListener(this);
		h = gapY + CommonMetrics.ITEM_SPACING + CommonMetrics.MIN_BORDER;

		// The computed width and height are passed to init together with the shared index.
		initIndex = init(initIndex, w, h);
	}

	@Override
	public void actionPerformed(ActionEvent e) {  

		Object source = e.getSource();
		if (source == helpTextBox) {
			helpTextArea.setEnabled(helpTextBox.isSelected());
		} else if (source == addButton) {
			String name = itemField.getText();

			// Empty input is ignored silently; updateAddEnabled normally keeps the button disabled
			// in that case anyway.
			if (name.length() < 1)
				return;

			// The list is capped at 25 entries; a 26th add shows a message and changes nothing.
			if (listModel.getSize() == 25) {
				MessageBox.showMessage("w11839");
				return;
			}

			listModel.addElement(name);
			itemList.setModel(listModel);
			// Duplicates are accepted; setSelectedValue selects the first matching entry.
			itemList.setSelectedValue(name, true);

			itemField.setText("");
			itemField.requestFocus();
			removeButton.setEnabled(itemList.getSelectedIndex() > -1);
		} else if (source == removeButton) {
			// DefaultListModel.removeElement deletes the first element equal to the selected text,
			// so with duplicate names the earlier copy is removed. The removed text is put back in
			// the input field for editing or re-adding.
			String item = (String) listModel.get(itemList.getSelectedIndex());
			listModel.removeElement(item);
			itemField.setText(item);
			itemField.requestFocus();
			// Selects the new last item; when the list becomes empty this is index -1, which
			// disables the remove button.
			itemList.setSelectedIndex(listModel.getSize() - 1);

			removeButton.setEnabled(itemList.getSelectedIndex() > -1);
		} else if (source == moveUpButton) {
			int selectIndex = itemList.getSelectedIndex();
			String item = (String) itemList.getSelectedValue();
			// The first item wraps to the bottom: [A,B,C] with A selected becomes [B,C,A] and
			// index 2 is selected.
			if (selectIndex == 0) {
				listModel.insertElementAt(item, listModel.getSize());
				listModel.removeElementAt(selectIndex);
				itemList.setSelectedIndex(listModel.getSize() - 1);

			} else if (selectIndex < 0) {
				listModel.insertElementAt(item, selectIndex+1);
				listModel.removeElementAt(selectIndex+1);

			} else {
				// Inserting before the previous slot shifts the original down by one, hence
				// removing at selectIndex+1: [A,B,C] with C selected becomes [A,C,B,C], then
				// [A,C,B].
				listModel.insertElementAt(item, selectIndex - 1);
				listModel.removeElementAt(selectIndex+1);
				itemList.setSelectedIndex(selectIndex - 1);
			}
			itemList.ensureIndexIsVisible(itemList.getSelectedIndex());
		} else if (source == moveDownButton) {
			int selectIndex = itemList.getSelectedIndex();
			String item = (String) itemList.getSelectedValue();
			// The last item wraps to the top: [A,B,C] with C selected becomes [C,A,B,C], then
			// [C,A,B], selecting index 0.
			if (selectIndex == listModel.getSize() - 1) {
				listModel.insertElementAt(item, 0);
				listModel.removeElementAt(selectIndex+1);
				itemList.setSelectedIndex(0);
			} else {
				// Inserting two slots ahead places the copy after the next item before the
				// original is removed: [A,B,C] with A selected gives [A,B,A,C], then [B,A,C],
				// selecting index 1.
				listModel.insertElementAt(item, selectIndex + 2);
				listModel.removeElementAt(selectIndex);
				itemList.setSelectedIndex(selectIndex + 1);
			}
			itemList.ensureIndexIsVisible(itemList.getSelectedIndex());
		} else if (source == ok) {

			bookmark = bookmarkField.getText();
			// An invalid bookmark keeps the dialog open with focus on the bookmark field, and
			// nothing is sent.
			if (!BookmarkNames.isValid(bookmark)) {
				MessageBox.showMessage("w11831");
				bookmarkField.requestFocus();
				return;
			}
			// Unchecked help text is reported as null rather than as the area's contents.
			helpText = helpTextArea.isEnabled() ? helpTextArea.getText() : null;
			listModel = (DefaultListModel) itemList.getModel();
			int itemsSize = listModel.size();
			items = new String[itemsSize];
			for (int i = 0; i < itemsSize; i++) {
				items[i] = (String) listModel.getElementAt(i);
			}

			// Positional payload read by the callback: field id, field type name, item array,
			// bookmark, enable flag, calculate-on-exit flag, help text.
			Vector result = new Vector();
			result.add(0, Integer.valueOf(fieldInfo.getId()));
			result.add(1, "FORMDROPDOWN");
			result.add(2, items);
			result.add(3, bookmark);
			result.add(4, Boolean.valueOf(enableListBox.isSelected()));
			result.add(5, Boolean.valueOf(calcOnExitBox.isSelected()));
			result.add(6, helpText);

			resultCallback.doAction(result, 127, 0);
			close();
		}
		// Runs after every action so the arrow buttons track the current selection.
		doLayout();
	}

	@Override
	public void doLayout() {
		super.doLayout();
		// Both arrow buttons are enabled together whenever anything is selected, because both
		// directions wrap around at the ends.
		if (itemList.getSelectedIndex() == -1) {
			moveUpButton.setEnabled(false);
			moveDownButton.setEnabled(false);

		} else {
			moveUpButton.setEnabled(true);
			moveDownButton.setEnabled(true);
		}
	}

	@Override
	public void updateAddEnabled(ValidationEvent e) {
		String name = itemField.getText();
		if (name != null && name.length() > 0) {
			addButton.setEnabled(true);
		} else {
			addButton.setEnabled(false);
		}
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
	}

	@Override
	public void extraAction() {

		itemField.removeEditListener(this);
		addButton.removeActionListener(this);
		removeButton.removeActionListener(this);
		itemList.removeListSelectionListener(this);
		moveUpButton.removeActionListener(this);
		moveDownButton.removeActionListener(this);
		enableListBox.removeActionListener(this);
		calcOnExitBox.removeActionListener(this);
		helpTextBox.removeActionListener(this);
		ok.removeActionListener(this);
		// The model is emptied and dropped, and the component references below are cleared; any
		// action handled after this point would reach null fields.
		if (listModel != null) {
			listModel.removeAllElements();
			listModel = null;
		}

		itemField = null;
		addButton = null;
		removeButton = null;
		itemList = null;
		moveUpButton = null;
		moveDownButton = null;
		enableListBox = null;
		calcOnExitBox = null;
		helpTextBox = null;
		helpTextArea = null;
	}

}
