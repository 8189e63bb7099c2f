/*
 * JTable subclass that forbids editing any cell, draws cells without a focus border and swallows
 * the Enter key. The no-argument constructor also applies the UI font.
 */
package app.autocorrect;

import emo.ebeans.UIConstants;

import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Read-only table with its own Enter handling.
 */
public class AutoCorrectTable extends JTable {
	public AutoCorrectTable() {
		setFont(UIConstants.FONT);
	}
	
	/**
	 * Unlike the no-argument constructor, this one keeps the default font.
	 */
	public AutoCorrectTable(int numRows, int numColumns) {
		super(numRows, numColumns);
	}
	
	public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int vColIndex) {
		// hasFocus is passed as false, so cells never draw a focus border.
		Component comp = renderer.getTableCellRendererComponent(this, getValueAt(rowIndex, vColIndex),
				isCellSelected(rowIndex, vColIndex), false, rowIndex, vColIndex);
		return comp;
	}

	/**
	 * Every cell is read-only, whatever model the table uses.
	 */
	public boolean isCellEditable(int row, int column) {
		return false;
	}
	
	public void processKeyEvent(KeyEvent e) {
		int keyCode = e.getKeyCode();
		// Enter (code 10) is dropped so it does not move the selection to the next row.
		if (keyCode == 10) {
			return;
		}
		// All other keys take JTable's usual handling, arrow navigation included.
		super.processKeyEvent(e);
	}

}
