/*
 * Hosts a plugin created by reflection from app.plugin.Context and stands in for it as a
 * Pluggable. While the panel is live, the owner's 0x7000 flags are set; command 31 clears them and
 * is then forwarded. Query 17 returns the plugin container, or the panel itself when there is
 * none. Command 30 walks up the parent chain to the first focus policy and focuses its first
 * component, or else a FocusPanel ancestor. All other commands pass to the plugin when it is
 * Pluggable.
 */
package emo.system.filebrowser;

import emo.ebeans.data.PluginInfo;
import emo.system.AppContext2;
import emo.system.ErrorLogger;
import emo.system.FocusPanel;
import emo.system.Pluggable;

import java.awt.Container;

import javax.swing.JPanel;

public class PluginPanel extends JPanel implements Pluggable {
	
	Container plugin;
	AppContext2 app;
	ViewHost owner;
	
	public PluginPanel(AppContext2 app, ViewHost owner) {
		this.app = app;
		this.owner = owner;
		owner.flags.set(0x7000, true);
		try {
			// Any failure, including a missing class, is logged and leaves plugin null, so the
			// panel itself then serves as the view.
			Object o = PluginInfo.create(Class.forName("app.plugin.Context"), AppContext2.class, app, null, true);
			if (o instanceof Container) {
				plugin = (Container)o;
			}
		} catch (Throwable e) {
			ErrorLogger.log(e);
		}
	}

	public Object query(int item, Object reply) {
		// Only the low 16 bits of the item are compared.
		switch((short)item) {
		case 17: return plugin != null ? plugin : this;
		}
		return null;
	}

	public void dispatch(int item, Object value) {
		switch((short)item) {
		case 30: {//request focus
			Container c = plugin != null ? plugin : this;
			FocusPanel fPanel = null;
			for(Container root = c; root != null; root = root.getParent()) {
				java.awt.FocusTraversalPolicy policy = root.getFocusTraversalPolicy();
				if (root instanceof FocusPanel)
					fPanel = (FocusPanel)root;
				if (policy != null) {
					java.awt.Component focused = policy.getFirstComponent(c);
					if (focused != null) {
						if (plugin instanceof Pluggable)
							break;
						focused.requestFocusInWindow();
						break;
					}
					while (root != null && fPanel == null) {
						root = root.getParent();
						if (root instanceof FocusPanel)
							fPanel = (FocusPanel)root;
					}
					if (fPanel != null)
						fPanel.requestFocus();
					break;
				}
			}
			break; }
		case 31:
			owner.flags.set(0x7000, false);
			if (plugin instanceof Pluggable)
				((Pluggable)plugin).dispatch(item, value);
			break;
		default:
			if (plugin instanceof Pluggable)
				((Pluggable)plugin).dispatch(item, value);
		}
	}

	public boolean isReady() {
		return true;
	}
}
