/*
 * Asks for a new tag name in a single text field and hands it back through getTagName. The
 * constructor lays out the field, builds OK and Cancel, registers for text changes and then shows
 * the dialog. OK stays disabled until the field holds non-blank text. Pressing OK copies the text
 * into tagName and closes the dialog.
 */
package app.caption.ui;

import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.ETextField;

import app.ui.CommonMetrics;

import ui.layout.PreviewPanel;

import app.editor.toolbar.ValidationEvent;

import app.core.model.control.Configurable;

import app.editor.model.event.ComponentEvent;
import app.editor.model.event.ComponentEventListener;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class NewTagDialog extends EDialog implements ActionListener, Configurable, ComponentEventListener{
	/**
	 * Static, so the value init returns carries over into the next dialog's init.
	 */
	private static int dialogState;
	private ETextField tagField;
	private String tagName = "";
    private final int buttonRow;

    public NewTagDialog(final Dialog dialog, final boolean sysModal) {
        super(dialog, sysModal);
        // Total dialog height. The buttons are placed one small-icon height above it.
        buttonRow = CommonMetrics.ITEM_SPACING + CommonMetrics.CELL_SPACING
                + CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.TAB_GAP;
        this.setTitle("新建标签");
        this.buildControls();
        this.ok = new EButton("确定", this.panel, PreviewPanel.dialogWidth - 2
                * CommonMetrics.TOOLBAR_BUTTON_SIZE - CommonMetrics.LINE_OFFSET,
                this.buttonRow - CommonMetrics.ICON_SIZE_SMALL, this);
        // Starts disabled because the field is empty.
        this.ok.setEnabled(false);
        this.cancel = new EButton("取消", this.panel, PreviewPanel.dialogWidth
                - CommonMetrics.TOOLBAR_BUTTON_SIZE, this.buttonRow
                - CommonMetrics.ICON_SIZE_SMALL, this);
        dialogState = this.init(NewTagDialog.dialogState, PreviewPanel.dialogWidth,
                this.buttonRow);
        this.tagField.requestFocus();
        this.tagField.getTextModel().addListener(this);
        this.ok.addActionListener(this);
        this.show();
    }

	private void buildControls() {
		this.tagField = new ETextField("", PreviewPanel.dialogWidth);
        this.tagField.addEventListener(this);
        // Input is capped at 40.
        this.tagField.setLimit(40);
        final ELabel label = new ELabel("标签(L):", 'L');
        this.tagField.added(this.panel, 0, 0, label, -1, this);
	}

	@Override
	public void actionPerformed(final ActionEvent event) {
		final Object source = event.getSource();
        if (source == this.ok) {
        	this.tagName = this.tagField.getText();
            this.close();
        } else if (source == this.cancel) {
            this.tagName = "";
        }
	}
	
	@Override
    protected void extraAction() {
        this.tagField.removeEventListener(this);
        this.ok.removeActionListener(this);
        this.tagField = null;
        this.tagName = null;
    }

	@Override
	public void onTextChanged(ValidationEvent arg0) {
    	// The text is trimmed, so text made only of spaces keeps OK disabled.
    	final int length = this.tagField.getText().trim().length();
        if (length < 1) {
            this.ok.setEnabled(false);
        } else {
            this.ok.setEnabled(true);
        }
	}
	
	public String getTagName() {
        // A null name is reported as the empty string, so callers never receive null.
        return (this.tagName != null) ? this.tagName : "";
    }

	@Override
	public void onCleared(ComponentEvent arg0) {
		
	}

	@Override
	public void onDetached(ComponentEvent arg0) {
		
	}

	@Override
	public void onReset(ComponentEvent arg0) {
		
	}

	@Override
	public void onTextInput(ComponentEvent arg0) {
		// Enables OK as soon as the field holds any text, without trimming. It never disables OK.
		if (this.tagField.getText().length() != 0) {
            this.ok.setEnabled(true);
        }
	}
}
