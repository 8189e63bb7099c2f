package y8.plugin.ui.app;

import app.plugin.AppInfo;

import java.awt.Dimension;

import javax.swing.JPanel;

import y8.plugin.ui.ContentPanel;

/**
 * 已安装插件列表的行：每个应用一行 AppItemPanel，自上而下排列。
 */
class AppListAdapter extends JPanel {
	private final ContentPanel listener;

	AppListAdapter(ContentPanel listener, AppInfo[] apps) {
		super(null);
		this.listener = listener;
		setApps(apps);
	}

	/** 换成 apps 的行；apps 为 null 时没有行。 */
	void setApps(AppInfo[] apps) {
		removeAll();
		int y = 0;
		for (AppInfo app : apps == null ? new AppInfo[0] : apps) {
			add(new AppItemPanel(listener, app));
			y += 76;
		}
		setPreferredSize(new Dimension(800, y));
		revalidate();
		repaint();
	}

	@Override
	public void doLayout() {
		for (int i = 0; i < getComponentCount(); i++) {
			getComponent(i).setBounds(0, i * 76, getWidth(), 76);
		}
	}
}
