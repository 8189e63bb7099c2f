/*
 * Lists the apps of one menu node. load sends a request chosen by the node's key, and the reply
 * arrives in onVoteResult. setApps builds the header, adapter and scroll pane on the first reply
 * and afterwards only feeds the new array to the adapter.
 */
package y8.plugin.ui.app;

import java.awt.Dimension;

import javax.swing.JScrollPane;

import client.event.ClientEvent;
import app.plugin.AppInfo;
import app.plugin.Context;
import app.plugin.MenuNode;
import y8.plugin.ui.ContentPanel;
import y8.plugin.appview.SearchScrollPane;

public class AppListPanel extends ContentPanel {	

	private static final long serialVersionUID = 1L;
	AppHeaderPanel header;
	JScrollPane scrollPane;
	AppListAdapter adapter;
	private AppInfo[] apps;
	public AppListPanel(Context context, MenuNode n) {
		super(context, n);
		setLayout(null);	
		load();
	}

	@Override
	public Dimension getPreferredSize() {
		return new Dimension(800, 600);
	}
	
	public void setApps(AppInfo[] apps) {
		if (header == null) {
			header = new AppHeaderPanel(service.label);			
			this.add(header);
		}		
		if (adapter == null) {
			adapter = new AppListAdapter(this, apps);
		} else {
			adapter.setApps(apps);
		}
		if (scrollPane == null) {
			scrollPane = new SearchScrollPane(adapter, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			scrollPane.getVerticalScrollBar().setUnitIncrement(60);						
			scrollPane.setBorder(null);
			this.add(scrollPane);
		}
	}
	
	@Override
	public void doLayout() {
		// Until the first reply creates the scroll pane, layout falls back to the parent. After
		// that, the 60-pixel header (two 30-pixel rows) sits on top and the list fills the
		// remaining height.
		if (scrollPane != null) {
			int x = 0, y = 0, w = getWidth(), h = getHeight();
			header.setBounds(x, y, w, 60);		
			y += 60;
			scrollPane.setBounds(x, y, w, h - 60);
		} else {
			super.doLayout();
		}
	}
	
	public void onVoteResult(int status, Object obj) {
		apps = (AppInfo[]) obj;
		this.setApps(apps);
		revalidate();
		repaint();
	}

	public void load() {
		// Keys other than these two send no request, so the list stays empty.
		if ((byte) service.key == 19) {
			sendCommand(19, 1);
		} else if ((byte) service.key == 20) {
			sendCommand(service.key, new Object[]{service.group, 1});
		}
	}
	
	public boolean isBusy() {
		return false;
	}

	public void dismiss() {}
	
	@Override
	public void onEvent(ClientEvent event) {
		if (event.getType() == 0) {
			// A type-0 event whose result is 0 is ignored; any other result reloads the list.
			if (event.getResult() == 0) {
				return;
			}		
			this.load();
		}
	}
}
