/*
 * Lets the user swap one document font for another. The upper combo lists the document's fonts,
 * and the editable lower combo offers replacements for the selected one. The Replace button
 * resolves the typed name against fontModel's full font list ignoring case, applies the change,
 * then rebuilds the model and both lists. The updatingFont flag suppresses item-event handling
 * while the code reselects fonts itself, and extraAction undoes the listener registrations and
 * disposes the model.
 */
package app.slideshow.dialog;

import emo.ebeans.EButton;
import emo.ebeans.EComboBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.UIConstants;
import emo.system.MessageBox;
import emo.system.AppContext2;

import app.editor.toolbar.ValidationEvent;
import app.core.model.control.Configurable;
import app.slideshow.model.FontSettingsModel;

import app.ui.CommonMetrics;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

public class FontReplaceDialog extends EDialog implements ActionListener, Configurable, ItemListener{
	
	private static final long serialVersionUID = -8976083693509568722L;

	static final int COMBO_WIDTH = UIConstants.DPIAdjust(220);

	/**
	 * Width fits a combo plus the button column beside it; height covers two rows with their
	 * borders and spacing.
	 */
	static final int DIALOG_WIDTH = COMBO_WIDTH + CommonMetrics.TOOLBAR_BUTTON_SIZE + CommonMetrics.LINE_OFFSET;
	static final int DIALOG_HEIGHT = (CommonMetrics.MIN_BORDER * 2 + CommonMetrics.ITEM_SPACING * 2) + CommonMetrics.ROW_SPACING_C*2;

	private EComboBox fontCombo, replaceCombo;
	private EButton replaceButton,closeButton;
	private Vector sysFonts, allFonts;
	private String currentFont;
	private boolean updatingFont;
	private FontSettingsModel fontModel;
	private Vector fontNames;
	private AppContext2 document;
	/**
	 * The result of init is kept across instances and handed back to init on the next
	 * construction.
	 */
	private static int initState = 0;

	public FontReplaceDialog(Frame parent, boolean modal, AppContext2 doc) {
		super(parent, modal);
		setTitle("替换字体");
		document = doc;
		fontModel = new FontSettingsModel(doc);
		sysFonts = fontModel.getSystemFonts();
		allFonts = fontModel.getAllFonts();
		
		buildControls();
		
		initState = init(initState, DIALOG_WIDTH, DIALOG_HEIGHT);

		show();
	}

	private void buildControls() {
		fontNames = fontModel.getDocumentFonts();
		currentFont = fontModel.getCurrentFont();
		// 添加“替换(P)”标签
		fontCombo = new EComboBox(fontNames, COMBO_WIDTH);
		fontCombo.added(panel, 0, 0, new ELabel("替换(P):", 'P'), -1, this);
		// The current font is preselected only when it is among the document fonts.
		int idx = fontNames.indexOf(currentFont);
		if (idx >= 0)
			fontCombo.setSelectedIndex(idx);
		// The listener is added after the initial selection, so setting it does not reach
		// itemStateChanged while replaceCombo is still null.
		fontCombo.addItemListener(this);
		// 添加“替换为(W)”标签
		replaceCombo = new EComboBox(createReplaceModel(), COMBO_WIDTH);
		int y = CommonMetrics.ROW_SPACING_C + CommonMetrics.MIN_BORDER + CommonMetrics.ITEM_SPACING;
		replaceCombo.added(panel, 0, y, new ELabel("替换为(W):", 'W'), -1, this);
		replaceCombo.setEditable(true);
		replaceCombo.addItemListener(this);
		replaceCombo.editor.addEditListener(this);
		// add the replace button
		replaceButton = new EButton("替换(R)", 'R');
		replaceButton.added(panel, COMBO_WIDTH + CommonMetrics.LINE_OFFSET, 0, this);
		replaceButton.addActionListener(this);
		updateReplaceButton();
		//关闭按钮
		closeButton = new EButton("关闭");
		y = CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.THIN_BORDER;
		closeButton.added(panel, COMBO_WIDTH+CommonMetrics.LINE_OFFSET, y, this);
		closeButton.addActionListener(this);
	}
	
	public void actionPerformed(ActionEvent e) {
		Object o = e.getSource();
		if (o == replaceButton) {
			String srcFont = (String) fontCombo.getSelectedItem();
			String dstFont = replaceCombo.editor.getText();
			// The lookup uses a lowercased copy so allFonts keeps its spelling, and the found
			// index maps back to it; e.g. typed ABC matches a stored Abc, and dstFont becomes Abc.
			Vector ciNames = (Vector) allFonts.clone();
			int size = ciNames.size();
			for (int i = 0; i < size; i++) {
				String name = (String) ciNames.get(i);
				ciNames.set(i, name.toLowerCase());
			}
			int index = ciNames.indexOf(dstFont.toLowerCase());
			if (index >= 0) {
				dstFont = (String) allFonts.get(index);
				
				/* 源字体属于系统字体而目标字体不属于时，弹出提示 */
				if (sysFonts.indexOf(srcFont) >= 0 && sysFonts.indexOf(dstFont) < 0) {
					// The replacement is blocked, and focus returns to the editor with nothing
					// changed.
					MessageBox.showMessage("w11441");
					replaceCombo.editor.requestFocus();
					return;
				}
				fontModel.replaceFont(srcFont, dstFont);
				replaceCombo.editor.setText(dstFont);
				// A fresh model is built so the document font list and current font reflect the
				// replacement.
				fontModel.dispose();
				fontModel = new FontSettingsModel(document);
				Vector names = fontModel.getDocumentFonts();
				currentFont = fontModel.getCurrentFont();
				fontCombo.setModel(new DefaultComboBoxModel(names));
				int newIdx = names.indexOf(currentFont);
				// Keeps itemStateChanged from rebuilding the replacement list while the selection
				// is set here.
				updatingFont = true;
				if (newIdx >= 0) {
					fontCombo.setSelectedIndex(newIdx);
					String font = (String) fontCombo.getSelectedItem();
					// If the new current font already equals the typed name, the button is
					// disabled; otherwise the replacement list is rebuilt for it.
					boolean equal = font.equalsIgnoreCase(replaceCombo.editor.getText());
					replaceButton.setEnabled(!equal);
					if (!equal) {
						replaceCombo.setModel(createReplaceModel());
						updateReplaceButton();
					}
				} else if(currentFont == null ){
					fontCombo.setSelectedItem(dstFont);
					updateReplaceButton();
				}
				updatingFont = false;
			} else {
				// An unknown font name is reported with its text, and focus returns to the editor.
				MessageBox.showFormatMessage(this, "w11443", dstFont, "");
				replaceCombo.editor.requestFocus();
			}
		}else if(o == closeButton){
			close();
		}
	}
	
	//创建可替换字体的模型
	private DefaultComboBoxModel createReplaceModel(){
		 String srcFont = (String) fontCombo.getSelectedItem();
		 Vector list = fontModel.getReplacementFonts(srcFont);
		 return new DefaultComboBoxModel(list);
	}

	public void itemStateChanged(ItemEvent e) {
		Object o = e.getSource();
		if (o == fontCombo) {// 替换字体
			// User changes of the source font rebuild the replacement list; changes made during a
			// replace are skipped.
			if (!updatingFont) {
				replaceCombo.setModel(createReplaceModel());
				updateReplaceButton();
			}
		} else if (o == replaceCombo) {
			updateReplaceButton();
		}
	}

	private void updateReplaceButton() {
		boolean enabled;
		// The button is disabled with no source selected, with a blank replacement such as three
		// spaces, or when both names match ignoring case, e.g. Abc and ABC.
		if (fontCombo.getSelectedIndex() == -1) {
			enabled = false;
		} else {
			String src = (String) fontCombo.getSelectedItem();
			String dst = replaceCombo.editor.getText();
			if (dst == null || dst == "" || dst.trim().length() == 0) {
				enabled = false;
			} else {
				enabled = !src.equalsIgnoreCase(dst);
			}
		}
		replaceButton.setEnabled(enabled);
	}

	public void onEditorChanged(ValidationEvent ve) {
	        // Edits in the replacement editor land here, so the button tracks typing and not only
	        // list picks.
	        if (ve.getTarget() == replaceCombo.editor)
	        	updateReplaceButton();
	}

	@Override
	protected void extraAction() {

		// Each removal matches a registration in buildControls, and the null checks let a repeated
		// call pass.
		if (fontCombo != null) {
			fontCombo.removeItemListener(this);
			fontCombo = null;
		}
		if (replaceCombo != null) {
			replaceCombo.editor.removeEditListener(this);
			replaceCombo.removeItemListener(this);
			replaceCombo = null;
		}
		if (replaceButton != null) {
			replaceButton.removeActionListener(this);
			replaceButton = null;
		}
		if(closeButton != null){
			closeButton.removeActionListener(this);
			closeButton = null;
		}
		document = null;
		if (fontModel != null) {
			fontModel.dispose();
			fontModel = null;
		}

		sysFonts = null;
		allFonts = null;

	}

	/**
	 * Opened from the options dialog: owner is the options dialog, fonts the replaceable fonts, source the owning document or main control, frame the main window.
	 * The dialog reads the replaceable fonts from the current document itself.
	 */
	public FontReplaceDialog(java.awt.Dialog owner, boolean modal, Vector fonts, Object source, Frame frame) {
		// The owner dialog, font list and source are not passed on: the frame becomes the parent,
		// and the context comes from AppContext2.getInstance(null).
		this(frame, modal, AppContext2.getInstance(null));
	}
}
