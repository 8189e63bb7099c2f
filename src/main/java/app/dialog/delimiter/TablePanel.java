/*
 * Paints a text grid from a `TableModel`: each row of cell strings is drawn one fixed row height
 * apart, shifted down by the model's row offset, with vertical lines at the column positions.
 * Nothing is painted until `refresh` is first called; `refresh` also re-reads the content size for
 * the preferred size, then revalidates and repaints.
 */
package app.dialog.delimiter;

import emo.ebeans.EPanel;
import emo.ebeans.UIConstants;

import app.table.grid.model.TableModel;

import app.ui.layout.MarginLayout;

import java.awt.Dimension;
import java.awt.Graphics;

public class TablePanel extends EPanel {

	private static final long serialVersionUID = 1L;
	private boolean suppressPaint = true;
	private int width;
	private int height;

	private TableModel model;
	private String[][] cells;
	private int[] columnX;

	public TablePanel(TableModel model) {
		super(null);
		this.model = model;
		setFont(UIConstants.FONT);
		setBackground(UIConstants.WINDOW_BACKCOLOR);
		setForeground(UIConstants.WINDOW_FONTCOLOR);
		width = model.getContentWidth();
		height = model.getContentHeight();
		setPreferredSize(new Dimension(width, height));
		setOpaque(false);
	}

	@Override
	public void paintComponent(Graphics g) {
		if (suppressPaint) {
			return;
		}
		super.paintComponent(g);		
		int h = MarginLayout.MARGIN_D;
		// The baseline vertically centres the font inside one row of height `MARGIN_D`.
		int y = (h - getFontMetrics(UIConstants.FONT).getHeight())/ 2 + getFontMetrics(UIConstants.FONT).getAscent();
		cells = model.getCells();
		int rows = cells.length;
		int off = h * model.getRowOffset();
		y = y + off;
		columnX = model.getColumnPositions();
		for (int r = 0; r < rows; r++) {
			int x = 0;
			for (int c = 0; c < cells[r].length; c++) {
				if (cells[r][c] != null) {
					if (c != 0) {
						// Column 0 starts at x 0, and each later column starts 2 pixels right of
						// the previous boundary. Null cells are skipped.
						x = columnX[c - 1] + 2;
					}
					g.drawString(cells[r][c].replace('\t', ' ').replace('\n', ' '), x, y);
				}
			}
			y += h;
		}
		int len = columnX.length;
		for (int k = 1; k < len; k++) {
			// One line is drawn per boundary except the last, using the height read at the latest
			// refresh.
			g.drawLine(columnX[k - 1], 0, columnX[k - 1], height);
		}
	}

	public void refresh() {
		suppressPaint = false;
		width = model.getContentWidth();
		height = model.getContentHeight();
		setPreferredSize(new Dimension(width, height));
		revalidate();
		repaint();
	}
}
