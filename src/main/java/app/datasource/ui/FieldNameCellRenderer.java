/*
 * Draws the field-name cells of the naming step. Any of the three fixed validation messages is
 * drawn in red and every other value in black. When a cell gains focus, keyboard focus moves to
 * the button supplied by the owner. Cells never show a selection or focus highlight.
 */
package app.datasource.ui;

import emo.ebeans.EButton;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class FieldNameCellRenderer extends DefaultTableCellRenderer {
	/**
	 * All drawing goes to this separate instance, not to the renderer itself.
	 */
	DefaultTableCellRenderer defaultRenderer = new DefaultTableCellRenderer();
	EButton focusButton;
	final FieldNamePanel owner;

	public FieldNameCellRenderer(FieldNamePanel owner,EButton button) {
		super();
		this.owner = owner;
		this.focusButton = button;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,boolean isSelected, boolean hasFocus, int row, int column) {
		// Moving focus away from the table leaves no cell in edit focus.
		if(hasFocus){
			this.focusButton.requestFocus();
		}
		// Validation messages for field names are shown in red
		if (value.toString().equals("\u5b57\u6bb5\u540d\u4e0d\u80fd\u91cd\u540d") || value.toString().equals("\u5b57\u6bb5\u540d\u4e0d\u80fd\u4e3a\u7a7a")||value.toString().equals("\u5b57\u6bb5\u540d\u4e0d\u80fd\u5305\u542b\u975e\u6cd5\u5b57\u7b26")) {
			this.defaultRenderer.setForeground(Color.red);
			return this.defaultRenderer.getTableCellRendererComponent(table, value, false, false, row, column);
		}
		// The colour is set again on every call because this renderer instance is reused for each
		// cell.
		this.defaultRenderer.setForeground(Color.black);
		return this.defaultRenderer.getTableCellRendererComponent(table, value, false, false, row, column);
	}
}
