/*
 * Panel that lists ODBC user data sources sorted by name and returns the chosen one with
 * credentials from an embedded CredentialsPanel. Unlike the JDBC panel it has no editing actions:
 * everything is loaded and laid out once in the constructor. The dialog's OK button ends up
 * enabled only when at least one source loaded.
 */
package app.datasource.ui;

import emo.system.AppContext2;
import app.sheet.datasource.model.ExportException;
import app.sheet.datasource.model.OdbcSource;
import app.sheet.datasource.model.OdbcSourceLoader;
import app.sheet.edit.error.ErrorHandler;

import emo.ebeans.EBeanUtilities;
import emo.ebeans.EBorder;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EList;
import emo.ebeans.EPanel;
import emo.ebeans.UIConstants;
import emo.system.IconLoader;

import app.ui.CommonMetrics;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;

public class OdbcSourcePanel extends EPanel {
	private static final long serialVersionUID = 1L;
	
	/** ODBC数据源列表控件 */
	private EList odbcSourceList;

	/** 允许用户输入登录数据库的用户凭证的面板 */
	private CredentialsPanel credentialsPanel;
	
	public OdbcSourcePanel(EDialog parent, AppContext2 appContext, 
			int width, int height) {
		layoutComponents(parent, width, height);
	}
	
	/**
	 * 布局界面中的组件
	 * 
	 * @param parent
	 *            所属对话框
	 * @param width
	 *            界面的宽度
	 * @param height
	 *            界面的高度
	 */
	private void layoutComponents(EDialog parent, int width, int height) {
		setLayout(null);
		
		int y = 0;

		// ODBC用户数据源列表的标签
		ELabel label = new ELabel("用户数据源(U):", 'U');
		label.added(this, 0,  y);
		
		// 获取描述文字的高度
		ImageIcon bullet = IconLoader.getIcon(85);
		int descH = bullet.getIconHeight();
		int descW = bullet.getIconWidth();

		// 登录面板：需要用户名和密码
		credentialsPanel = new CredentialsPanel(parent, width,
				"输入登录数据库的用户名和密码，如不需要用户名和密码，请直接按确定。");
		
		// 计算ODBC数据源列表面板的可用高度
		int listY = y + (CommonMetrics.HALF_BORDER + CommonMetrics.ITEM_SPACING);
		int listH = height - (CommonMetrics.HALF_BORDER + CommonMetrics.ITEM_SPACING);
		
		// ODBC数据源列表
		odbcSourceList = new EList(-1, -1);
		// OK starts disabled and is re-enabled only after a non-empty load, so a load error or a
		// non-zero OS leaves it off.
		parent.ok.setEnabled(false);
		
		// 获取所有ODBC用户数据源，仅在OS为0时加载
		try {
			// The loader is called only when UIConstants.OS is 0; any other value gives an empty
			// list.
			Vector odbcSources = UIConstants.OS == 0 ? 
				OdbcSourceLoader.load() : new Vector();
			odbcSourceList.setListData(sortByName(odbcSources));
			if (odbcSources.size() > 0) {
				odbcSourceList.setSelectedIndex(0);
				parent.ok.setEnabled(true);
			}
		} catch (ExportException ex) {
			ErrorHandler.show(ex, null);
		}
		
		JScrollPane scrollPane = EBeanUtilities.getPane(odbcSourceList, 0);
		scrollPane.setBorder(EBorder.TEXT_BORDER);
		
		odbcSourceList.added(scrollPane, 0, 0, new ELabel("",'u'),0,parent);

		// The list spans the full width because there is no button column. Its height leaves
		// 1.2*descH for the help row plus the credentials panel's height, which is why that panel
		// is built first.
		scrollPane.setBounds(0,  listY,
				width, 
				(int)(listH-1.2*descH-credentialsPanel.getHeight()-CommonMetrics.HALF_BORDER*2));
		odbcSourceList.setSize(
				width, 
				(int)(listH-1.2*descH-credentialsPanel.getHeight()-CommonMetrics.HALF_BORDER*2));
		add(scrollPane);

		int helpY = listY + CommonMetrics.HALF_BORDER + scrollPane.getHeight();
		
		// 帮助信息面板
		EPanel helpPanel = new EPanel();
		ELabel bulletLabel = new ELabel(bullet);
		bulletLabel.setPreferredSize(new Dimension(descW, descH));
		bulletLabel.added(helpPanel, CommonMetrics.LINE_OFFSET, CommonMetrics.HALF_BORDER);
		int helpX = descW + CommonMetrics.LINE_OFFSET*2;
		DescriptionArea description = new DescriptionArea("ODBC 用户数据源存储了如何与指定数据提供者连接的信息。", 
				helpPanel, helpX, CommonMetrics.HALF_BORDER, width-helpX, descH);
		description.setOpaque(false);
		helpPanel.setBounds(0, helpY, width, (int)(1.2*descH));
		helpPanel.setBorder(EBorder.TEXT_BORDER);
		this.add(helpPanel);

		// helpPanel.getHeight() is the truncated (int)(1.2*descH), so with descH 22 the login
		// panel starts 26 + HALF_BORDER below helpY.
		int loginY = helpY + CommonMetrics.HALF_BORDER + helpPanel.getHeight();

		// 登录面板：需要用户名和密码
		credentialsPanel.setBounds(0, loginY, width, credentialsPanel.getHeight());
		add(credentialsPanel);
		
	}
	
	/**
	 * Same in-place, case-insensitive bubble sort as the other panels, but every element must be
	 * an OdbcSource, or the cast throws ClassCastException.
	 */
	private Vector sortByName(Vector list) {
		for (int i = list.size() - 1; i >= 0; i--) {
			for (int j = 0; j < i; j++) {
				if (((OdbcSource)list.get(j)).toString().compareToIgnoreCase(
						((OdbcSource)list.get(j+1)).toString()) > 0) {
					OdbcSource temp = (OdbcSource)list.get(j);
					list.setElementAt((OdbcSource)list.get(j+1), j);
					list.setElementAt(temp, j+1);
				}
			}
		}
		return list;
	}
	
	/**
	 * 返回用户选中的ODBC数据源
	 * 
	 * @return 选中数据源的副本，带有输入的用户名和密码；没有选中项时返回null
	 */
	public OdbcSource getSelectedSource() {
		Object src = odbcSourceList.getSelectedValue();
		if (src == null)
			return null;

		// The typed user name and password go on the clone; the list element does not receive
		// them.
		OdbcSource ds = (OdbcSource)((OdbcSource)src).clone();
		ds.setUserName(credentialsPanel.getUserName());
		ds.setPassword(credentialsPanel.getPassword());
		return ds;
	}
	
}
