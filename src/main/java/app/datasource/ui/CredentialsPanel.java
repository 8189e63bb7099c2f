/*
 * Form panel with wrapped help text above a user-name field and a password field. JdbcSourcePanel,
 * OdbcSourcePanel and SavedQueryPanel each embed one and read both values when they build the
 * selected source or query. All layout runs in the constructor, which ends by sizing the panel to
 * the height it stacked up, so callers can read getHeight() right after construction.
 */
package app.datasource.ui;

import app.ui.CommonMetrics;
import layout.LabelStyle;

import emo.commonkit.font.FontUtility;
import emo.ebeans.EBeanUtilities;
import emo.ebeans.EBorder;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EPanel;
import emo.ebeans.EPassword;
import emo.ebeans.ETextArea;
import emo.ebeans.ETextField;
import emo.ebeans.UIConstants;

import java.awt.FontMetrics;

public class CredentialsPanel extends EPanel {
	private static final long serialVersionUID = 1L;
	
	private ETextField userField;
	private EPassword passwordField;
	
	/**
	 * 
	 * @param parent 所属对话框
	 * @param width 面板的宽度
	 * @param description 帮助文字
	 */
	public CredentialsPanel(EDialog parent, int width,
			String description) {
		layoutComponents(parent, width, description);
	}
	
	private void layoutComponents(EDialog parent, int width,
			String description) {
		int y = 0;

		// 帮助文字
		ETextArea descriptArea = new ETextArea(description, this, 0, y, 0, 0);
		FontMetrics fm = FontUtility.getFontMetrics(
				descriptArea.getFont());
		// Estimates the line count as text width divided by panel width, plus one, rounded up. For
		// example, a 300-pixel text in a 200-wide panel gives ceil(2.5) = 3 lines of ITEM_SPACING
		// each.
		int descH = (int)Math.ceil((float)fm.stringWidth(description)/width+1) *
			CommonMetrics.ITEM_SPACING;
		y += CommonMetrics.HALF_BORDER;
		
		userField = new ETextField("", UIConstants.DPIAdjust(200));
		descriptArea.setText(description);
		EBeanUtilities.added(descriptArea, this, CommonMetrics.LINE_OFFSET,  y, 
				width-CommonMetrics.LINE_OFFSET, descH);
		y += descH;

		// 用户名输入框
		userField.added(this, CommonMetrics.LINE_OFFSET,  y,
				new ELabel("用户名(M):", 'M'),
				LabelStyle.FORM.ALIGNMENT, parent);
		// Each form row moves y down by CELL_SPACING plus HALF_BORDER, and the final y becomes the
		// panel height.
		y += CommonMetrics.CELL_SPACING+CommonMetrics.HALF_BORDER;

		// 密码输入框
		passwordField = new EPassword(UIConstants.DPIAdjust(200));
		passwordField.added(this, CommonMetrics.LINE_OFFSET,  y,
				new ELabel("密码(P):", 'P'),
				LabelStyle.FORM.ALIGNMENT, parent);
		y += CommonMetrics.CELL_SPACING+CommonMetrics.HALF_BORDER;

		// 凭证面板
		setBorder(EBorder.TEXT_BORDER);
		setSize(width, y);
	}
	
	public String getUserName() {
		return userField.getText();
	}
	
	public String getPassword() {
		return passwordField.getText();
	}
}
