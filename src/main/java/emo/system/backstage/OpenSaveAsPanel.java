/*
 * Holds an open-file panel and a save-as panel under a title label and shows one of them according
 * to openMode. Both child panels are created once and reused across refresh calls. On each layout
 * pass the unused panel is removed, and the other is sized below a fixed top space.
 */
package emo.system.backstage;

import emo.ebeans.ELabel;
import emo.ebeans.EPanel;
import emo.ebeans.UIConstants;
import emo.system.AppContext2;
import emo.system.backstage.saveas.SaveAsPanel;
import emo.system.filebrowser.Theme;

/**
 * 打开 和 另存为 面板
 * 
 */
public class OpenSaveAsPanel extends EPanel {
	
	private AppContext2 host;
	
	// 该面板是否是打开面板
	private boolean openMode;
	
	private ELabel titleLabel;
	
	private OpenFilePanel openPanel;
	
	private SaveAsPanel savePanel;

	/**
	 * 构造方法
	 * @param isOpen
	 */
	public OpenSaveAsPanel(AppContext2 host, boolean isOpen) {
		this.host = host;
		openMode = isOpen;
		refresh();
		setOpaque(true);
		setBackground(FileListTheme.LIST_BACKGROUND);
	}
	
	public void refresh() {
		initComponents();
	}
	
	/**
	 * 初始化此面板的组件
	 */
	public void initComponents() {
		if (titleLabel == null) {
			titleLabel = new ELabel("打开");
			titleLabel.setFont(Theme.FONT_BUTTON);
		}
		// Both children are added again on every refresh, which puts back a panel that an earlier
		// layout removed.
		add(titleLabel);
		
		if (openPanel == null)
			openPanel = new OpenFilePanel(host);
		if(savePanel == null){
			savePanel = new SaveAsPanel(host);
		}
		add(openPanel);
		add(savePanel);
	}

	@Override
	public void doLayout() {
		super.doLayout();
		
		// 设置标题标签
		if (openMode)
			titleLabel.setText("打开");
		else
			titleLabel.setText("另存为");
		titleLabel.setBounds(FileListTheme.ITEM_SPACING, UIConstants.DPIAdjust(10), getWidth() - FileListTheme.ITEM_SPACING, UIConstants.DPIAdjust(30));
		
		final int topSpace = UIConstants.DPIAdjust(50);
		// A panel removed here comes back only through refresh. To switch modes, call setOpenMode,
		// then refresh, before laying out again.
		if (openMode) {
			if(savePanel!=null)
				remove(savePanel);
			// The active panel fills everything below DPIAdjust(50), less DPIAdjust(2) of width.
			openPanel.setBounds(0, topSpace, getWidth() - UIConstants.DPIAdjust(2), getHeight() - topSpace);
			openPanel.updateUI();
		} else {
			if(openPanel!=null)
				remove(openPanel);
			savePanel.setBounds(0, topSpace, getWidth() - UIConstants.DPIAdjust(2), getHeight() - topSpace);
			savePanel.updateUI();
		}
	}
	
	/**
	 * 设置打开或另存为 模式
	 * @param isOpen
	 */
	public void setOpenMode(boolean isOpen) {
		openMode = isOpen;
	}
	
	/**
	 * 设置openPanel的标志
	 * @param flag
	 */
	public void setOpenPanelFlag(boolean flag){
		// openPanel is null after dispose, so this must not be called once the panel has been
		// disposed.
		openPanel.setFlag(flag);
	}
	/**
	 * 释放面板
	 */
	public void dispose() {
		
		// 关闭Open面板
		if (openPanel != null)
			openPanel.release();
		openPanel = null;
		
		if (savePanel != null)
			savePanel.release();
		savePanel = null;
	}
}
