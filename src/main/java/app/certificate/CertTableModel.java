package app.certificate;

import javax.swing.table.DefaultTableModel;

/**
 * 证书列表和证书详细信息表格的数据：只读。
 */
class CertTableModel extends DefaultTableModel {
	private static final long serialVersionUID = 1L;

	/**
	 * @param rows 各行的值，可为 null（没有行）
	 * @param headers 列名
	 */
	CertTableModel(Object[][] rows, String[] headers) {
		super(rows, headers);
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}
}
