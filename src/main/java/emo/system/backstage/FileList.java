/*
 * Shows TemplateItem rows in a single-selection list with fixed-height rows, where hovering
 * selects the row under the pointer and a left double-click acts on that selected row. mouseMoved
 * keeps the selection and the mouseinside flag current, and mouseReleased relies on both. Flagged
 * entries are removed when the click lands in the right-hand remove area, and are otherwise passed
 * to the FolderNavigator or the backstage. Other entries are looked up on the FTP file system,
 * where files are opened and folders navigated into. Leaving the list makes a FileBrowserPanel
 * navigator go up.
 */
package emo.system.backstage;

import emo.ebeans.EList;
import emo.ebeans.UIConstants;
import emo.net.FileSystem;
import emo.net.SimpleFileinfo;
import emo.net.cloud.FtpContext;
import emo.net.cloud.FtpFileSystem;
import emo.system.AppContext2;
import emo.system.MessageBox;
import emo.system.ShellMethods;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;

import javax.swing.DefaultListModel;

public class FileList extends EList implements MouseListener, MouseMotionListener {

    private FolderNavigator navigator;

    private int rowH;

    private DefaultListModel model;

    private boolean compact;

    /**
     * Set by mouseMoved and true only while the pointer lies inside the band of the hovered row,
     * so clicks below the last row are ignored.
     */
    private boolean mouseinside;

    private AppContext2 app;

    public FileList(AppContext2 app, FolderNavigator panel, DefaultListModel model, boolean main_panel) {
        super(model);
        this.app = app;
        compact = main_panel;
        this.model = model;
        this.navigator = panel;
        rowH = UIConstants.DPIAdjust(50);
        init();
    }

    private void init() {
        setOpaque(true);
        this.setBackground(FileListTheme.LIST_BACKGROUND);
        this.setCellRenderer(new FileListCellRenderer(compact));
        ShellMethods.enableInputMethods(this, false);
        // A fixed height keeps row n's top at n * rowH, which the hit arithmetic in mouseReleased
        // and mouseMoved assumes.
        this.setFixedCellHeight(rowH);
        // 0 is ListSelectionModel.SINGLE_SELECTION, so getSelectedIndex names just the hovered
        // row.
        this.setSelectionMode(0);
        this.setBorder(null);
        addMouseListener(this);
        addMouseMotionListener(this);
    }

    public void mouseClicked(MouseEvent e) {

    }

    public void mousePressed(MouseEvent e) {

    }

    public void mouseReleased(MouseEvent e) {
        if(!mouseinside)return;

        if (e.getButton() != MouseEvent.BUTTON1 || (e.getClickCount() < 2)) {
            return;
        }


        Object temp = e.getSource();
        int selectedIndex = getSelectedIndex();
        if (selectedIndex < 0) {
            return;
        }

        int x = e.getPoint().x;
        // Makes y relative to the selected row's top; with rowH 50 at unit scale the remove area
        // spans y 10 up to 35, and x from 30 to 10 pixels before the right edge.
        int y = e.getPoint().y - selectedIndex * rowH;
        // whether the click hit the remove area at the right end of the row
        boolean inside = x >= ((FileList)temp).getWidth() - UIConstants.DPIAdjust(30) && x < ((FileList)temp).getWidth() - UIConstants.DPIAdjust(10)
                         && y >= (rowH - UIConstants.DPIAdjust(30)) / 2 && y < rowH - (rowH - UIConstants.DPIAdjust(20)) / 2;
        if (temp == this) {
            try{
                String parentPath;
                String tmp = ((TemplateItem)getModel().getElementAt(selectedIndex)).toString();
                String url = ((TemplateItem)getModel().getElementAt(selectedIndex)).getName();
                boolean flag = ((TemplateItem)getModel().getElementAt(selectedIndex)).isFlag();
                boolean inner = ((TemplateItem)getModel().getElementAt(selectedIndex)).isEnabled();
                if (flag) {
                    if(url.toLowerCase().startsWith("ftp://")){
                        parentPath = url + "/";
                    }else{
                        parentPath = url + File.separator;
                    }
                    if (inside) {
                        model.removeElementAt(selectedIndex);
                        return;
                    }
                    // isEnabled decides whether the path is browsed in the navigator or opened
                    // through the backstage.
                    if(inner){
                        navigator.navigateTo(parentPath+tmp);
                        navigator.goUp();
                        navigator.updateUI();
                    }else{
                        app.getBackstage().openPath(parentPath+tmp);

                    }

                } else{
                    // A file system built from the current account properties resolves the entry;
                    // a missing entry shows message w10729 with its name.
                    FileSystem sourceFileSystem = new FtpFileSystem(FtpContext.getAccountProperties(), "/");
                    SimpleFileinfo fileinfo = sourceFileSystem.getFileInfo(url, tmp, true);
                    if(fileinfo == null){
                        MessageBox.showMessageWithArgs("w10729", tmp, "");
                        return;
                    }else if(!fileinfo.isFolder()) {
                        ((FtpFileSystem)sourceFileSystem).openRemoteFile(app, fileinfo);
                        app.fireAction(8192, null);
                        return;
                    }

                    // Avoids a doubled slash at the root: url "/" with name "docs" gives "/docs",
                    // while "/a" gives "/a/docs".
                    if(url.equals("/")){
                        parentPath = url + tmp;
                    }else{
                        parentPath = url + "/" + tmp;
                    }
                    navigator.navigateTo(parentPath);
                    navigator.refresh();
                    navigator.updateUI();
                }
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }
    }

    public void mouseEntered(MouseEvent e) {

    }

    public void mouseExited(MouseEvent e) {
        if (navigator instanceof FileBrowserPanel) {
            navigator.goUp();
        }
    }

    public void mouseDragged(MouseEvent e) {

    }

    public void mouseMoved(MouseEvent e) {
        Point point = e.getPoint();
        int index = locationToIndex(point);
        // Uses the same 50-unit height as rowH; locationToIndex returns the nearest row, so a
        // point below the last row selects that row but fails the band check.
        int rowTop = index * UIConstants.DPIAdjust(50);
        if (!(rowTop <= point.y && point.y <= (index + 1) * UIConstants.DPIAdjust(50)) ) {
            mouseinside = false;
        } else {
            mouseinside = true;
        }
        setSelectedIndex(index);
    }

}
