/*
 * DefaultTableModel built from a row array and column headers, in which every cell refuses edits.
 */
package app.certificate;

import javax.swing.table.DefaultTableModel;

/**
 * Read-only data of the certificate list and certificate details tables.
 */
class CertTableModel extends DefaultTableModel {
	private static final long serialVersionUID = 1L;

	/**
	 * @param rows the row values, may be null (no rows)
	 * @param headers the column names
	 */
	CertTableModel(Object[][] rows, String[] headers) {
		super(rows, headers);
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// False for every cell, so a JTable using this model never opens an editor.
		return false;
	}
}
