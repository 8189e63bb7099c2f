/*
 * Stacks one AppItemPanel per app in a null-layout panel. setApps rebuilds the rows and the
 * preferred height, and doLayout places the rows at the same pitch.
 */
package y8.plugin.ui.app;

import app.plugin.AppInfo;

import java.awt.Dimension;

import javax.swing.JPanel;

import y8.plugin.ui.ContentPanel;

/**
 * Rows of the installed plugin list: one AppItemPanel per app, top to bottom.
 */
class AppListAdapter extends JPanel {
	private final ContentPanel listener;

	AppListAdapter(ContentPanel listener, AppInfo[] apps) {
		super(null);
		this.listener = listener;
		setApps(apps);
	}

	/** Replaces the rows with those of apps; no rows if apps is null. */
	void setApps(AppInfo[] apps) {
		removeAll();
		int y = 0;
		for (AppInfo app : apps == null ? new AppInfo[0] : apps) {
			add(new AppItemPanel(listener, app));
			// Must match the 76 in doLayout, or the scroll height and the row positions disagree;
			// three apps give 228.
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
