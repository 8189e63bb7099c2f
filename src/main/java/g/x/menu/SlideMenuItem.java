/*
 * Menu item that keeps an index and, when the right button is released over it in certain view
 * modes, offers a popup to apply to all slides or only to selected ones. Choosing an entry undoes
 * any running preview, then applies either a file from the collected file list or a slide,
 * depending on the range index falls in.
 */
package g.x.menu;

import emo.ebeans.EButtonMenu;
import emo.ebeans.EMenuItem;
import emo.system.AppContext2;

import app.common.ui.text.ApplyTexts;
import app.model.handle.ApplyScope;
import app.slideshow.control.DialogMediator;
import app.slideshow.control.PhotoListUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ArrayList;

public class SlideMenuItem extends EMenuItem implements MouseListener, ActionListener {

    EButtonMenu popupMenu;
    /**
     * An index of 200 or more picks file index-200 from the collected list; a lower one picks
     * slide index-100, with 0 as the floor.
     */
    int index;

    public SlideMenuItem(String s, Object o, int index, int i, int i2) {
        super(s, o, i, i2);
        this.index = index;
    }

    public void mouseClicked(MouseEvent e) {
    }


    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }


    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
        if(e.getButton() == MouseEvent.BUTTON3){
            int currentScreen = ((DialogMediator) AppContext2.getInstance(null).getManager()).getDocument().getViewMode();
            // && binds tighter than ||, so the popup appears for view modes 0 to 3 or for mode 9.
            if(currentScreen<4&&currentScreen>=0|| currentScreen==9){
                EButtonMenu menu = new EButtonMenu();
                menu.exFlag = 2;
                menu.flag |= 0x40000000;
                // The two entries carry orders 1 and 2, which actionPerformed reads to choose
                // ApplyScope.All or ApplyScope.Select.
                EMenuItem menuItems[] = new EMenuItem[2];
                menuItems[0] = EMenuItem.create(ApplyTexts.labels[0], 'A', 1, this);
                menuItems[1] = EMenuItem.create("应用于选定幻灯片(S)", 'S', 2, this);
                menu.add(menuItems[0]);
                menu.add(menuItems[1]);
                menu.show(this, e.getX(), e.getY());
            }
        }
    }

    public void actionPerformed(ActionEvent e) {
        AppContext2 appContext = AppContext2.getInstance(null);
        DialogMediator fManager = (DialogMediator) appContext.getManager();
        Object source = e.getSource();
        if (source instanceof EMenuItem) {
            // If a preview is running, it is undone and the previewing flag is cleared before
            // anything is applied.
            if (fManager != null && fManager.isPreviewing()) {
                fManager.getPreviewEdit().undo();
                fManager.setPreviewing(false);
            }

            EMenuItem item = (EMenuItem) source;

            ArrayList fList = new ArrayList();
            // The file list is collected again on each action, before it is indexed below.
            PhotoListUtil.collectFiles(appContext, fList, null, null);
            if (item.order == 1) {

                if(index-200>=0){//序号从 200 起指向文件列表中的文件
                   File f = (File) fList.get(index-200);
                   fManager.getSlideApplier().applyFile(f, ApplyScope.All, false);
                }else {//否则按幻灯片序号应用
                    // For example, index 105 applies slide 5, and index 42 gives a negative
                    // difference and so applies slide 0.
                    fManager.getSlideApplier().applySlide((index-100>=0)?(index-100):0, ApplyScope.All);
                }

            } else if (item.order == 2) {
                if(index-200>=0){//序号从 200 起指向文件列表中的文件
                    File f = (File) fList.get(index-200);
                    fManager.getSlideApplier().applyFile(f, ApplyScope.Select, false);
                }else {//否则按幻灯片序号应用
                    fManager.getSlideApplier().applySlide((index-100>=0)?(index-100):0, ApplyScope.Select);
                }

            }

        }
    }
}
