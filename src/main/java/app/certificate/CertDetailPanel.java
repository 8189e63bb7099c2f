/*
 * Shows a certificate's field/value pairs in a two-column table above a read-only text area that
 * holds the full value of the selected row. The table is built first, because the text area is
 * seeded from the table model's first row. Each selection change nudges the vertical scroll bar,
 * records the row in lastRow and copies that row's value from the rows array into the text area.
 * Rows 3 and 6 are split into one name part per line first. Row 7's table cell is replaced by an
 * algorithm-and-size summary worked out from its hex bytes.
 */
package app.certificate;

import emo.ebeans.EBeanUtilities;
import emo.ebeans.EBorder;
import emo.ebeans.EPanel;
import emo.ebeans.ETextArea;
import emo.ebeans.UIConstants;

import app.ui.CommonMetrics;

import app.common.dialog.ColumnHeaderRenderer;

import java.awt.Color;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 *证书详细信息选项卡
 */
public class CertDetailPanel extends EPanel implements ListSelectionListener {

	private static final long serialVersionUID = 1L;
	private JTable table;
	private CertTableModel tableModel;
	private ETextArea valueArea;
	/**
	 * Last row whose value went into the text area, so a repeated event for the same row is
	 * ignored; it starts at 0, the row shown on construction.
	 */
	private int lastRow;
	/**
	 * Source of the text shown for a selection; valueChanged reads rows[row][1] here rather than
	 * from the table model.
	 */
	private String[][] rows;
	/**
	 * Vertical bar of the table's scroll pane, moved by hand in valueChanged.
	 */
	private JScrollBar scrollBar;

	public CertDetailPanel(String[][] rows, int width, int height) {
		this.rows = rows;
		buildLayout(rows, width, height);
	}

	private void buildLayout(String[][] rows, int width, int height) {
		// The table takes half the height less two half-borders, and the text area below it gets
		// that height less one more half-border.
		int tableHeight = height / 2 - CommonMetrics.HALF_BORDER * 2;
		JScrollPane pane = createTable(rows, width - CommonMetrics.LINE_OFFSET * 2, tableHeight);
		EBeanUtilities.added(pane, this, CommonMetrics.LINE_OFFSET, 0, width - CommonMetrics.LINE_OFFSET * 2, tableHeight);
		int top = tableHeight + CommonMetrics.HALF_BORDER;

		valueArea = new ETextArea();
		// Reads the model, not the rows array, so createTable must already have run.
		Object obj = tableModel.getValueAt(0, 1);
		if (obj != null) {
			valueArea.setText(obj.toString());
		}

		valueArea.setEditable(false);
		valueArea.setBackground(Color.WHITE);
		valueArea.setBorder(EBorder.TEXT_BORDER);
		EBeanUtilities.added(valueArea, this, CommonMetrics.LINE_OFFSET, top, width - CommonMetrics.LINE_OFFSET * 2,
				tableHeight - CommonMetrics.HALF_BORDER);
	}

	/**
	 * 创建一个Table预览证书详细信息
	 */
	private JScrollPane createTable(String[][] rows, int width, int height) {
		String[] columnNames = new String[] { "域", "值" };

		tableModel = new CertTableModel(rows, columnNames);

		table = new JTable(tableModel);
		table.setRowHeight(UIConstants.DPIAdjust(16));
		JTableHeader header = table.getTableHeader();
		header.setFont(UIConstants.FONT);
		TableColumnModel columnModel = table.getColumnModel();
		ColumnHeaderRenderer headerRenderer = new ColumnHeaderRenderer(false);
		headerRenderer.setHorizontalAlignment(SwingConstants.LEFT);
		for (int i = 0; i < columnNames.length; i++) {
			columnModel.getColumn(i).setHeaderRenderer(headerRenderer);
		}
		// Integer division: a width of 380 gives 126 for the field column and 252 for the value
		// column.
		columnModel.getColumn(0).setMinWidth(width / 3);
		columnModel.getColumn(1).setMinWidth(width / 3 * 2);
		table.setFont(UIConstants.FONT);
		// With auto-resize off, the minimum widths above hold and the columns are not squeezed to
		// the viewport.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setAutoscrolls(false);
		table.setShowGrid(false);
		table.setBackground(UIConstants.WINDOW_BACKCOLOR);
		table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setBounds(0, 0, width, height);
		table.setSelectionBackground(UIConstants.C2019_SELECTED);
		table.setSelectionForeground(UIConstants.SELECTED_FONTCOLOR);
		table.getSelectionModel().addListSelectionListener(this);
		// Only the table model's cell gets the summary; rows[7][1] is still read by valueChanged.
		table.setValueAt(keyName(rows[7][1]), 7, 1);
		JScrollPane pane = EBeanUtilities.getPane(table, 16);
		scrollBar = pane.getVerticalScrollBar();
		table.setRowSelectionInterval(1, 0);

		return pane;
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Only events from this table's selection model are handled.
		if (e.getSource() == table.getSelectionModel()) {
			int row = table.getSelectedRow();
			// A negative row means no selection, so the text area keeps its text.
			if (row == lastRow || row < 0) {
				return;
			}

			// Rows 4 to 7 scroll down by one small icon size, clamped to the bar's maximum; rows 0
			// to 3 scroll up, clamped to 0, and rows from 8 on leave the bar alone.
			if (row > 3 && row < 8) {
				int value = scrollBar.getValue() + CommonMetrics.ICON_SIZE_SMALL;
				scrollBar.setValue(value > scrollBar.getMaximum() ? scrollBar.getMaximum() : value);
			}

			if (row >= 0 && row < 4) {
				int value = scrollBar.getValue() - CommonMetrics.ICON_SIZE_SMALL;
				scrollBar.setValue(value < 0 ? 0 : value);
			}

			lastRow = row;
			String text = rows[row][1];
			// The same rows CertSummaryPanel reads as issuer (3) and subject (6), so they get one
			// name part per line.
			if (row == 3 || row == 6) {
				text = formatSubject(text);
				valueArea.setText(text);
			} else {
				valueArea.setText(text);
			}
		}
	}

	/**
	 * Algorithm and length shown on the public key row, e.g. "RSA (2048 Bits)"; hex is the encoded public key in hex (space separated). Returned as is if unreadable.
	 */
	private static String keyName(String hex) {
		try {
			// Bytes are parsed from space-separated hex pairs, so any malformed token throws and
			// the raw string is returned.
			String[] parts = hex.trim().split(" ");
			byte[] data = new byte[parts.length];
			for (int i = 0; i < parts.length; i++) {
				data[i] = (byte) Integer.parseInt(parts[i], 16);
			}
			java.security.PublicKey key = null;
			// Each algorithm is tried in turn, and the first KeyFactory that accepts the encoded
			// spec wins.
			for (String algorithm : new String[] { "RSA", "EC", "DSA" }) {
				try {
					key = java.security.KeyFactory.getInstance(algorithm).generatePublic(new java.security.spec.X509EncodedKeySpec(data));
					break;
				} catch (java.security.spec.InvalidKeySpecException e) {
					// Try the next algorithm
				}
			}
			// Size comes from the RSA modulus, the EC group order or the DSA prime. For example,
			// an EC key on a 256-bit curve gives "EC (256 Bits)". If no algorithm matched, key is
			// null and the DSA branch throws, which lands in the catch below.
			int bits = key instanceof java.security.interfaces.RSAKey ? ((java.security.interfaces.RSAKey) key).getModulus().bitLength()
					: key instanceof java.security.interfaces.ECKey ? ((java.security.interfaces.ECKey) key).getParams().getOrder().bitLength()
					: ((java.security.interfaces.DSAKey) key).getParams().getP().bitLength();
			return key.getAlgorithm() + " (" + bits + " Bits)";
		} catch (Exception e) {
			return hex;
		}
	}

	/**
	 * 将以逗号分隔的名称按字段逐行显示
	 */
	private String formatSubject(String s) {
		// Each comma-separated piece becomes one line with a prefix chosen by its position.
		// "a,b,c" traces to "E  =  a", "CN = b", "C  = c". Pieces at index 6 or later get no
		// prefix, and a space after a comma stays in the piece.
		String text = "E  =  ";
		int begin = 0, end = 0;
		int index = 0;
		while (begin != -1) {
			// 44 is the comma; the loop ends only through the break once no comma is left.
			end = s.indexOf(44, begin);
			if (end == -1) {
				text += "C  = ";
				text += s.substring(begin, s.length());
				break;
			}
			if (1 == index) {
				text += "CN = ";
			} else if (2 == index) {
				text += "OU = ";
			} else if (3 == index) {
				text += "O  = ";
			} else if (4 == index) {
				text += "L  = ";
			} else if (5 == index) {
				text += "S  = ";
			}
			text += s.substring(begin, end);
			text += '\n';
			begin = end + 1;
			index++;
		}
		return text;
	}
}
