/*
 * Builds one row for a signature: an optional status icon, the signer's name, and the long-form
 * sign date near the right edge. The row height is at least ITEM_SPACING, or ICON_PADDING when
 * larger and the icon shows. SignaturePanel reads it through getRowHeight when stacking rows.
 */
package app.certificate;

import emo.ebeans.ELabel;
import emo.ebeans.EPanel;
import emo.ebeans.UIConstants;
import emo.system.IconLoader;

import static app.ui.LayoutConstants.*;

import java.text.DateFormat;

import javax.swing.SwingConstants;

import app.certificate.model.CertEntry;

public class SignatureRow extends EPanel {
	
	/**
	 * 行高
	 */
	private int rowHeight;
	/**
	 * 用于显示状态图标的标签
	 */
	private ELabel iconLabel;
	/**
	 * 用于显示签名者名字的标签
	 */
	private ELabel nameLabel;
	/**
	 * 显示签名日期的标签
	 */
	private ELabel dateLabel;
	
	/**
	 * 构造函数
	 */
	SignatureRow() {}
	
	/**
	 * 构造函数
	 */
	SignatureRow(CertEntry cert){
		//如果签名是无效的，不显示状态图标
		if(!cert.isInvalid()){
			iconLabel = new ELabel();
			iconLabel.setHorizontalAlignment(SwingConstants.LEFT);
			iconLabel.setIcon(IconLoader.getIcon(1077, true));
			add(iconLabel);
			// rowHeight starts at 0, so the icon case sets it to ICON_PADDING; the later check
			// only raises it to ITEM_SPACING.
			if(ICON_PADDING > rowHeight){
				rowHeight = ICON_PADDING;
			}
		}
		//设置签名名字标签
		nameLabel = new ELabel(cert.getSignerName());
		nameLabel.setHorizontalAlignment(SwingConstants.LEFT);
		add(nameLabel);
		//显示签名日期标签
		dateLabel = new ELabel(DateFormat.getDateInstance(DateFormat.LONG).format(cert.getSignDate()));
		dateLabel.setHorizontalAlignment(SwingConstants.LEFT);
		add(dateLabel);
		
		if(rowHeight < ITEM_SPACING){
			rowHeight = ITEM_SPACING;
		}
		// The list lays rows out by their preferred height
		setPreferredSize(new java.awt.Dimension(0, rowHeight));

	}
	
	/**
	 * 重写此方法是为了对行进行布局。
	 */
	public void doLayout(){
		int w = getWidth();
		int x=0;
		if(iconLabel != null){
			iconLabel.setBounds(x, 0, DIALOG_MARGIN, ICON_PADDING);
			x += DIALOG_MARGIN;
		}
		// The date starts 100 DPI-adjusted pixels plus two LINE_OFFSET from the right edge. The
		// name fills the space between the icon, if any, and the date.
		nameLabel.setBounds(x, 0, w-UIConstants.DPIAdjust(100)-LINE_OFFSET*2-x, ITEM_SPACING);
		dateLabel.setBounds(w-UIConstants.DPIAdjust(100)-LINE_OFFSET*2, 0, LINE_OFFSET+UIConstants.DPIAdjust(115), ITEM_SPACING);
	}
	
	public int getRowHeight(){
		return rowHeight;
	}
}
