/*
 * Draws the two 30-pixel header rows above the app list: a white top row holding the section title
 * with a rule along its bottom, and a grey row of column captions. build creates each child once
 * and adds both panels to this null-layout container. doLayout then places the captions from the
 * right edge, using the same column widths as the list rows (138 for rating, 120 for date), so
 * each caption sits over its column.
 */
package y8.plugin.ui.app;

import emo.ebeans.ELabel;
import emo.ebeans.RUIConstants;

import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.JSeparator;

import app.ui.CommonMetrics;

public class AppHeaderPanel extends JPanel {
	
	private static final long serialVersionUID = 1L;
	private ELabel ratingLabel;
	private ELabel dateLabel;
	private ELabel actionLabel;
	private ELabel nameHeaderLabel;
	private ELabel titleLabel;
	private JPanel topPanel;
	private JPanel bottomPanel;
	private JSeparator separator;		//说明区域和应用区域的分割线
	private JSeparator bottomSeparator;
	int gap = 8;
	
		
	public AppHeaderPanel(String title) {
		setLayout(null);
		setBorder(null);
		build(title);
	}
	
	public void build(String title) {
		if (topPanel == null) {
			topPanel = new JPanel();
			topPanel.setBackground(Color.white);
			topPanel.setLayout(null);
			
		}
		// The label is created only once, so a later build call keeps the first call's title text.
		if (titleLabel == null) {
			titleLabel = new ELabel(title);
		}
		titleLabel.setBounds(CommonMetrics.LINE_OFFSET + 2, 5, 65, CommonMetrics.ITEM_SPACING);
		topPanel.add(titleLabel);
		
		if (separator == null) {
			separator = new JSeparator();
			separator.setForeground(RUIConstants.STANDARD_LINE_COLOR);
		}
		topPanel.add(separator);
		add(topPanel);
		
		if (bottomPanel == null) {
			bottomPanel = new JPanel();
			bottomPanel.setBorder(null);
			bottomPanel.setBackground(new Color(0xececec));
			bottomPanel.setLayout(null);
			
		}
		if (nameHeaderLabel == null) {
			nameHeaderLabel = new ELabel("应用名称");
			nameHeaderLabel.setBounds(CommonMetrics.LINE_OFFSET + 2, 5, 100, CommonMetrics.ITEM_SPACING);
			bottomPanel.add(nameHeaderLabel);
		}
		if (ratingLabel == null) {
			ratingLabel = new ELabel("应用评分");
		}
		bottomPanel.add(ratingLabel);
		if (actionLabel == null) {
			actionLabel = new ELabel("操作");
		}
		bottomPanel.add(actionLabel);
		if (dateLabel == null) {
			dateLabel = new ELabel("应用日期");
		}
		bottomPanel.add(dateLabel);
		
		
		add(bottomPanel);
	}
	
	@Override
	public void doLayout() {
		int w = getWidth();
		// The action caption is right-aligned: with a width of 800 it starts at 800 - LINE_OFFSET
		// - TOOLBAR_BUTTON_SIZE. Each column to its left is stepped back by its width plus
		// LINE_OFFSET.
		int actionX = w - CommonMetrics.LINE_OFFSET - CommonMetrics.TOOLBAR_BUTTON_SIZE;
		
		// Centers an ITEM_SPACING-high caption vertically in the 30-pixel row.
		int iconY = (30 - CommonMetrics.ITEM_SPACING) / 2;
		// y 29 is the last pixel row of the 30-pixel top panel, so the line marks its lower edge.
		separator.setBounds(0, 29, w, 1);
		topPanel.setBounds(0, 0, w, 30);
		bottomPanel.setBounds(0, 30, w, 30);
		actionLabel.setBounds(actionX, iconY, CommonMetrics.TOOLBAR_BUTTON_SIZE, CommonMetrics.ITEM_SPACING);
		actionX = actionX - (138 + CommonMetrics.LINE_OFFSET);
		ratingLabel.setBounds(actionX - 15, iconY, 138, CommonMetrics.ITEM_SPACING);

		actionX = actionX - (120 + CommonMetrics.LINE_OFFSET);
		dateLabel.setBounds(actionX, iconY, 120, CommonMetrics.ITEM_SPACING);
	}
	
}
