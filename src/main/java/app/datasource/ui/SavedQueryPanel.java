/*
 * Panel that lists saved database queries sorted by name, with an embedded CredentialsPanel whose
 * user name and password are applied to a copy of the selected query's export target. Loading and
 * layout happen once in the constructor. updateButtons can later set the dialog's OK button to
 * match whether the list has entries. At construction OK is enabled only when at least one query
 * loaded.
 */
package app.datasource.ui;

import emo.system.AppContext2;
import app.sheet.datasource.model.ExportException;
import app.sheet.datasource.model.ExportTarget;
import app.sheet.datasource.model.QueryLoader;
import app.sheet.datasource.model.SavedQueryItem;
import app.sheet.edit.error.ErrorHandler;

import emo.ebeans.EBeanUtilities;
import emo.ebeans.EBorder;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EList;
import emo.ebeans.EPanel;
import emo.system.IconLoader;

import app.ui.CommonMetrics;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SavedQueryPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	
	/** 导出向导对话框 */
	private ExportWizardDialog parentDialog;
	/** 保存的查询列表控件 */
	private EList savedQueryList;
	
	/** 允许用户输入登录数据库的用户凭证的面板 */
	private CredentialsPanel credentialsPanel;
	
	public SavedQueryPanel(ExportWizardDialog parent, AppContext2 appContext, 
			int width, int height) {
		parentDialog = parent;
		
		layoutComponents(parent, appContext, width, height);
	}
	
	/**
	 * 布局界面中的组件
	 * 
	 * @param parent
	 *            所属对话框
	 * @param appContext
	 *            用于加载已保存查询的上下文
	 * @param width
	 *            界面的宽度
	 * @param height
	 *            界面的高度
	 */
	private void layoutComponents(EDialog parent, AppContext2 appContext, 
			int width, int height) {
		setLayout(null);
		
		int y = 0;

		// 保存的查询列表的标签
		ELabel label = new ELabel("保存的数据库查询(S):", 'S');
		label.added(this, 0,  y);
		
		// 获取描述文字的高度
		ImageIcon bullet = IconLoader.getIcon(85);
		int descH = bullet.getIconHeight();
		int descW = bullet.getIconWidth();

		// 登录面板：需要用户名和密码
		credentialsPanel = new CredentialsPanel(parent, width,
				"输入登录数据库的用户名和密码，如不需要用户名和密码，请直接按确定。");
		
		// 计算保存的查询列表面板的可用高度
		int listY = y + (CommonMetrics.HALF_BORDER + CommonMetrics.ITEM_SPACING);
		int listH = height - (CommonMetrics.HALF_BORDER + CommonMetrics.ITEM_SPACING);

		// 保存的查询列表
		savedQueryList = new EList(-1, -1);
		
		JScrollPane scrollPane = EBeanUtilities.getPane(
				savedQueryList, 0);
		scrollPane.setBorder(EBorder.TEXT_BORDER);
		
		try {
			// OK is disabled inside the try before loading, so a thrown ExportException leaves it
			// disabled.
			parent.ok.setEnabled(false);
			// 获取所有已保存的查询
			Vector savedQueries = QueryLoader.load(
					appContext.getApplication().getMainControl().getDocument());
			savedQueryList.setListData(sortByName(savedQueries));
			if (savedQueries.size() > 0) {
				savedQueryList.setSelectedIndex(0);
				parent.ok.setEnabled(true);
			}
		} catch (ExportException ex) {
			ErrorHandler.show(ex, null);
		}
		savedQueryList.added(scrollPane, 0, 0, new ELabel("",'u'),0,parent);

		// The height is reduced by about 1.2*descH and by the credentials panel's height, which is
		// known because the panel was built earlier. For example, listH 280, descH 20, a panel 100
		// high and HALF_BORDER 5 give 280 - 24 - 100 - 10 = 146.
		EBeanUtilities.added(scrollPane, this, 0,  listY,
				width, 
				(int)(listH-1.2*descH-credentialsPanel.getHeight()-CommonMetrics.HALF_BORDER*2));
		savedQueryList.setSize(
				width, 
				(int)(listH-1.2*descH-credentialsPanel.getHeight()-CommonMetrics.HALF_BORDER*2));
	
		// Relies on the scroll pane's height set by the placement above.
		int helpY = listY + CommonMetrics.HALF_BORDER + scrollPane.getHeight();
		// 帮助信息面板
		EPanel helpPanel = new EPanel();
		ELabel bulletLabel = new ELabel(bullet);
		bulletLabel.setPreferredSize(new Dimension(descW, descH));
		bulletLabel.added(helpPanel, CommonMetrics.LINE_OFFSET, CommonMetrics.HALF_BORDER);
		int helpX = descW + CommonMetrics.LINE_OFFSET*2;
		// The text sits 4 pixels higher here (HALF_BORDER - 4) than on the JDBC and ODBC panels.
		DescriptionArea description = new DescriptionArea(
				"保存的数据库查询是用户使用并保存的查询记录。用户可直接打开并修改所选择的查询。", helpPanel, helpX, 
				CommonMetrics.HALF_BORDER-4, width-helpX, descH);
		description.setOpaque(false);
		int helpH = descH + descH / 5;
		helpPanel.setBounds(0, helpY, width, helpH);
		helpPanel.setBorder(EBorder.TEXT_BORDER);
		this.add(helpPanel);

		// The help row height is descH + descH/5 in integer math, while loginY adds descH*1.2
		// before truncating; for descH 20 both give 24.
		int loginY = (int)(helpY + CommonMetrics.HALF_BORDER+descH*1.2);

		// 登录面板：需要用户名和密码
		EBeanUtilities.added(credentialsPanel, this, 0, loginY,
				width, credentialsPanel.getHeight());
	}
	
	/**
	 * In-place bubble sort on toString, ignoring case; it reorders and returns the caller's
	 * Vector.
	 */
	private Vector sortByName(Vector list) {
		for (int i = list.size() - 1; i >= 0; i--) {
			for (int j = 0; j < i; j++) {
				if (list.get(j).toString().compareToIgnoreCase(list.get(j+1).toString()) > 0) {
					Object temp = list.get(j);
					list.setElementAt(list.get(j+1), j);
					list.setElementAt(temp, j+1);
				}
			}
		}
		return list;
	}
	
	/**
	 * 根据保存的查询列表是否为空决定确定按钮是否可用
	 */
	protected void updateButtons() {
		boolean isEnable = savedQueryList.getModel().getSize() != 0;
		((ExportWizardDialog)parentDialog).ok.setEnabled(isEnable);
	}

	/**
	 * 返回用户选中的查询
	 * 
	 * @return 所选查询的副本，带有输入的用户名和密码；无法获取时返回null
	 */
	public ExportTarget getSelectedQuery() {
		Object selected = savedQueryList.getSelectedValue();
		// instanceof is false for null, so an empty selection returns null.
		if (!(selected instanceof SavedQueryItem))
			return null;
		
		SavedQueryItem item = (SavedQueryItem)selected;
		try {
			// Any exception here returns null instead of propagating, including the
			// NullPointerException thrown when getTarget() returns null.
			ExportTarget plan = (ExportTarget)item.getTarget().clone();
			if (plan == null)
				return null;
			
			// The credentials are set on the cloned target, not on the one held by the list item.
			plan.setUserName(credentialsPanel.getUserName());
			plan.setPassword(credentialsPanel.getPassword());
			return plan;
		} catch (Exception ex) {
			return null;
		}
	}
}
