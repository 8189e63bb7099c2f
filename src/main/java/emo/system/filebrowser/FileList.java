/*
 * Lists FileEntry rows for the owner's local and server views, one selectable row at a fixed
 * height, and acts on left double-clicks. Hovering moves the selection under the pointer, so the
 * release handler takes the selected index as the clicked row. Which of the owner's two lists
 * raised the event decides the action: a local entry is opened or removed, and a server entry is
 * opened or entered, which extends the owner's serverPath and reloads the server list.
 */
package emo.system.filebrowser;

import emo.ebeans.EList;
import emo.ebeans.UIConstants;
import emo.net.FileSystem;
import emo.net.SimpleFileinfo;
import emo.net.cloud.FtpContext;
import emo.net.cloud.FtpFileSystem;
import emo.system.MessageBox;
import emo.system.ShellMethods;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;

import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

class FileList extends EList implements MouseListener, MouseMotionListener {
	private int rowHeight;
	private boolean compact;
	
	final FileBrowser owner;

	public FileList(FileBrowser owner, ListModel model, boolean compact) {
		super(model);
		this.owner = owner;
		this.compact = compact;
		// Rows are 48 or 80 units before DPI scaling; the same height later turns the click's y
		// into an offset inside the row.
		rowHeight = compact ? UIConstants.DPIAdjust(48) : UIConstants.DPIAdjust(80);
		setup();
	}
	
	private void setup() {
		setCellRenderer(new FileListCellRenderer(compact));
		ShellMethods.enableInputMethods(this, false);
		setFixedCellHeight(rowHeight);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setBorder(null);
		addMouseListener(this);
		addMouseMotionListener(this);
	}
	
	public void mouseClicked(MouseEvent e) {
	}
	public void mousePressed(MouseEvent e) {
	}
	public void mouseReleased(MouseEvent e) {
		if (e.getButton() != MouseEvent.BUTTON1 || e.getClickCount() < 2) //只处理左键双击
			return;
		Object source = e.getSource();
		int index = getSelectedIndex();
		if (index < 0) //没选择文件
			return;
		int x = e.getPoint().x;
		// For example, with 80-pixel rows and index 2, a click at y 190 becomes 30 within the row,
		// and that value is tested against the delete zone.
		int y = e.getPoint().y - index * rowHeight;
		// 点击落在行右侧的删除区域内
		boolean removeFile = x >= ((FileList)source).getWidth() - UIConstants.DPIAdjust(30) && x < ((FileList)source).getWidth() - UIConstants.DPIAdjust(10)
				&& y >= (rowHeight - UIConstants.DPIAdjust(30)) / 2 && y < rowHeight - (rowHeight - UIConstants.DPIAdjust(20)) / 2;
		if (source == owner.localList) { //本地列表框
			try {
				String fileName = ((FileEntry)getModel().getElementAt(index)).toString();
				String pathName = ((FileEntry)getModel().getElementAt(index)).getName();
				if (((FileEntry)getModel().getElementAt(index)).isFolder()) {
					if (pathName.toLowerCase().startsWith("ftp://"))
						pathName += "/";
					else pathName += File.separator;
					// The delete zone only applies to folder entries; it drops the row from the
					// owner's local model and opens nothing.
					if (removeFile) {
						owner.localModel.removeElementAt(index);
						return;
					}
					owner.app.getRecentFileList().open(pathName + fileName);		
				} else {
					// Non-folder entries are looked up on the default FTP context by folder path
					// and label; if no entry is found, message w10729 is shown with the file name.
					FileSystem fs0 = new FtpFileSystem(FtpContext.getDefault(), "/");
					SimpleFileinfo fi0 = fs0.getFileInfo(pathName, fileName);
					if (fi0 != null) {
						((FtpFileSystem)fs0).open(owner.app, fi0);
					} else {
						MessageBox.show("w10729", fileName, "");
					}
				}					
			} catch (Exception ee) {
				ee.printStackTrace();
			}
		} else if (source == owner.serverList) { //文件服务器列表框
			try {
				String fileName = ((FileEntry)getModel().getElementAt(index)).toString();
				FileSystem fs0 = new FtpFileSystem(FtpContext.getDefault(), owner.serverPath);
				SimpleFileinfo fi0 = fs0.getFileInfo(owner.serverPath, fileName);
				if (fi0 == null) {
					MessageBox.show("w10729", fileName, "");
					return;
				}
				if(!fi0.isFolder())
					((FtpFileSystem)fs0).open(owner.app, fi0);
				else {
					// Avoids a double slash at the root: "/" plus "docs" gives "/docs", while "/a"
					// plus "docs" gives "/a/docs".
					owner.serverPath = (owner.serverPath.equals("/") ? owner.serverPath + fileName : owner.serverPath + "/" + fileName);
					owner.refreshServerPath();
					owner.reloadServerList();
				}
			} catch (Exception ee) {
				ee.printStackTrace();
			}
		}
	}
	public void mouseEntered(MouseEvent e) {
	}
	public void mouseExited(MouseEvent e) {
	}
	public void mouseDragged(MouseEvent e) {
	}
	public void mouseMoved(MouseEvent e) {
		// Selection follows the pointer, and mouseReleased relies on this to know which row was
		// clicked.
		setSelectedIndex(locationToIndex(e.getPoint()));
	}

}
