/*
 * Lists the document's custom shows and lets the user create, edit, delete, copy and play them.
 * Rows hold names taken from the ShowList, and edit, delete, copy and play use the selected row
 * directly as an index into that ShowList. Create and edit first set shared fields such as
 * isEditing, currentName, slideTitles and slideIndexes, then open a ShowPropertyDialog that is
 * given this dialog. Delete and copy change the ShowList and the list model together and record
 * each change in editSupport, which finish commits to the document as one undoable update. Play
 * hides the dialog, maps the show's slide ids to slide positions and starts a short timer; on its
 * tick playback starts and the dialog closes.
 */
package app.slideshow.dialog;

import emo.doors.undo.UndoableAction;
import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EList;

import app.model.ShowList;
import app.model.show.SlideShow;
import app.slideshow.control.DialogMediator;
import app.slideshow.control.MainControl;
import app.slideshow.dialog.LayoutConstants.CommonMetrics;
import app.slideshow.dialog.LayoutConstants.DialogMetrics.ListMetrics;
import app.slideshow.document.DocumentContext;
import app.slide.placeholder.Slide;
import app.slideshow.edit.ShowPlayEdit;
import app.slideshow.history.ShowEditRecord;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.Timer;

/**
 * 自定义放映对话框类
 */
public class CustomShowDialog extends EDialog implements ActionListener, MouseListener, KeyListener {

    /**
     * 对话框初始宽度
     */
    final int buttonColumnWidth = ListMetrics.LIST_WIDTH + CommonMetrics.LINE_OFFSET + ListMetrics.BUTTON_WIDTH;
    /**
     * 对话框高度
     */
    final int dialogHeight = ListMetrics.LIST_HEIGHT + CommonMetrics.ITEM_SPACING + CommonMetrics.HALF_BORDER
            + CommonMetrics.ICON_SIZE_SMALL;
    /**
     * 管理主控制类
     */
    private MainControl mainControl;
    /**
     * 初始化状态
     */
    private static int initState = 0;
    /**
     * 延迟开始放映并关闭对话框
     */
    private Timer closeTimer;
    /**
     * 自定义放映标签
     */
    private ELabel listLabel;
    /**
     * 列表的数据模型
     */
    DefaultListModel listModel;
    /**
     * 自定义放映列表
     */
    EList showList;
    /**
     * 新建按钮
     */
    private EButton newButton;
    /**
     * 编辑按钮
     */
    EButton editButton;
    /**
     * 删除按钮
     */
    EButton deleteButton;
    /**
     * 复制按钮
     */
    EButton copyButton;
    /**
     * 关闭按钮
     */
    private EButton closeButton;
    /**
     * "播放"按钮
     */
    EButton playButton;
    /**
     * 新建放映名称计数器
     */
    int nameCounter = 1;
    /**
     * 当前的名称
     */
    String currentName;
    /**
     * 是否在编辑状态
     */
    boolean isEditing;
    /**
     * 当前所选择的行
     */
    int selectedRow;
    /**
     * 所有幻灯片的标题
     */
    String[] slideTitles = new String[0];
    /**
     * 可用幻灯片
     */
    String[] extraTitles = new String[0];
    /**
     * 所编辑放映中的幻灯片标识
     */
    int[] slideIndexes = new int[0];
    /**
     * 自定义放映数据类
     */
    ShowList shows;
    /**
     * 演示数据类
     */
    DocumentContext presentation;
    /**
     * 是否能够进行编辑
     */
    boolean canEdit;
    /**
     * 是否能够进行删除
     */
    boolean canDelete;
    /**
     * 是否可以进行复制
     */
    boolean canCopy;
    /**
     * 是否可以进行放映
     */
    boolean canPlay;
    /**
     * 收集可撤销的编辑
     */
    UndoableAction editSupport = new UndoableAction();
    /**
     * 程序和放映界面的接口
     */
    private DialogMediator frameManager;
    /**
     * 放映的幻灯片序号
     */
    private int[] playIndexes;


    /**
     * 构造方法
     */
    public CustomShowDialog(Frame parent, boolean modal, DialogMediator fManager) {
        // The document, the main control and the ShowList all come from the mediator's document.
        // loadShows fills listModel and sets the can* flags before the EList is built on that
        // model, and before the buttons read those flags.
        super(parent, modal);
        this.frameManager = fManager;
        this.presentation = fManager.getDocument();
        this.mainControl = fManager.getDocument().getMainControl();

        setTitle("自定义放映");
        this.shows = fManager.getDocument().getShowList();
        //添加“播放”按钮
        playButton = new EButton("播放(S)", 's', panel, ListMetrics.LIST_WIDTH + CommonMetrics.LINE_OFFSET,
                dialogHeight - CommonMetrics.ICON_SIZE_SMALL, ListMetrics.BUTTON_WIDTH, this);
        //添加"新建"按钮
        newButton = new EButton("新建(N)...", 'n', panel, ListMetrics.LIST_WIDTH + CommonMetrics.LINE_OFFSET,
                ListMetrics.FIRST_BUTTON_Y, ListMetrics.BUTTON_WIDTH, this);
        //添加自定义放映标签
        listLabel = new ELabel("自定义放映(U):", 'U');
        //添加列表
        listModel = new DefaultListModel();
        loadShows();
        showList = new EList(listModel, ListMetrics.LIST_WIDTH, ListMetrics.LIST_HEIGHT, false);
        showList.added(panel, 0, 0, listLabel, -1, this);
        showList.addKeyListener(this);
        showList.addMouseListener(this);
        //添加"编辑"按钮
        editButton = new EButton("编辑(E)...", 'e', panel, ListMetrics.LIST_WIDTH + CommonMetrics.LINE_OFFSET,
                ListMetrics.FIRST_BUTTON_Y + CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.MIN_BORDER, ListMetrics.BUTTON_WIDTH, this);
        //添加"删除"按钮
        deleteButton = new EButton("删除(R)", 'r', panel, ListMetrics.LIST_WIDTH + CommonMetrics.LINE_OFFSET,
                ListMetrics.FIRST_BUTTON_Y + 2 * (CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.MIN_BORDER), ListMetrics.BUTTON_WIDTH, this);
        //添加"复制"按钮
        copyButton = new EButton("复制(Y)", 'y', panel, ListMetrics.LIST_WIDTH + CommonMetrics.LINE_OFFSET,
                ListMetrics.FIRST_BUTTON_Y + 3 * (CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.MIN_BORDER), ListMetrics.BUTTON_WIDTH, this);

        newButton.addActionListener(this);
        editButton.addActionListener(this);
        deleteButton.addActionListener(this);
        copyButton.addActionListener(this);

        //添加关闭按钮
        closeButton = new EButton("关闭(C)", 'c', panel, ListMetrics.LIST_WIDTH - ListMetrics.BUTTON_WIDTH, dialogHeight - CommonMetrics.ICON_SIZE_SMALL, ListMetrics.BUTTON_WIDTH, this);
        closeButton.addActionListener(this);
        playButton.addActionListener(this);
        // The can* flags become true only when loadShows adds at least one row, so with an empty
        // list edit, delete, copy and play start disabled.
        editButton.setEnabled(canEdit);
        deleteButton.setEnabled(canDelete);
        copyButton.setEnabled(canCopy);
        playButton.setEnabled(canPlay);
        // init takes the static initState and returns its new value, so that state is carried
        // across instances of this dialog.
        initState = init(initState, buttonColumnWidth, dialogHeight);
        // Without slides there is nothing to build or play, so new, play and edit are disabled
        // even when shows exist. Delete and copy keep the state loadShows gave them.
        if (presentation.getSlideCount() < 1) {
            newButton.setEnabled(false);
            playButton.setEnabled(false);
            editButton.setEnabled(false);
        }
        if (showList.getModel().getSize() > 0) {
            // Edit, delete, copy and play act on the selected row, so the first show starts selected.
            showList.setSelectedIndex(0);
            playButton.requestFocus();
        } else {
            newButton.requestFocus();
        }

        show();
    }


    /**
     * actionPerformed(ActionEvent e)<br>
     * 对按钮事件的响应
     */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        // Timer tick: a ShowPlayEdit starting at 0 is passed to the show frame's play, then given
        // the slide order built in playShow, and the dialog is closed.
        if (source == closeTimer) {
            ShowPlayEdit edit = new ShowPlayEdit(presentation, 0);
            presentation.getShowFrame().play(edit);
            edit.setSlideOrder(playIndexes);
            close();
        } else if (source == newButton) {
            createShow();
        } else if (source == editButton) {
            editShow();
        } else if (source == deleteButton) {
            deleteShow();
        } else if (source == copyButton) {
            copyShow();
        } else if (source == closeButton) {
            // Close commits any pending edits and then closes the dialog instead of hiding it.
            finish(true);
        } else {
            // Any source not matched above, which includes the play button, plays the selected
            // show.
            playShow();
        }
    }

    /**
     * loadShows()<br>
     * 装载自定义放映
     */
    private void loadShows() {
        // Null entries in the ShowList are skipped, so they add no row.
        String[] listData = new String[shows.size()];
        for (int i = 0; i < listData.length; i++) {
            if (shows.get(i) != null) {
                listData[i] = shows.get(i).getName();
                listModel.addElement(listData[i]);
            }
        }

        if (listModel.getSize() != 0) {
            canEdit = true;
            canDelete = true;
            canCopy = true;
            canPlay = true;
        }
    }

    /**
     * createShow()<br>
     * 创建自定义放映
     */
    private void createShow() {
        isEditing = false;
        //使新名称在列表中唯一
        for (int i = 0; i < listModel.getSize(); i++) {
            for (int j = 0; j < listModel.getSize(); j++) {
                if (("自定义放映" + nameCounter).equals(listModel.getElementAt(j))) {
                    nameCounter++;
                }
            }
        }
        currentName = "自定义放映" + nameCounter;
        // The counter goes back to 1 so the next create searches from 1 again.
        nameCounter = 1;
        slideTitles = getSlideTitles();
        extraTitles = getExtraTitles();
        // With no slides in the document, no property dialog is opened.
        if (slideTitles.length == 0) {
            return;
        }
        SlideShow show;
        show = new SlideShow();
        show.setName(currentName);

        // isEditing, currentName, slideTitles and extraTitles are set before the property dialog
        // is created and given this dialog.
        new ShowPropertyDialog(frameManager.getFrameOwner().getFrame(), true, this, show).show();
    }

    /**
     * editShow()<br>
     * 编辑自定义放映
     */
    private void editShow() {
        // selectedRow and currentName record which show is being edited. getSlideNames and
        // getSlideIndexes first remove slide ids that no longer match a slide, so extraTitles and
        // slideIndexes cover only existing slides.
        isEditing = true;
        selectedRow = showList.getSelectedIndex();
        SlideShow show = shows.get(selectedRow);
        currentName = show.getName();
        slideTitles = getSlideTitles();
        extraTitles = getSlideNames(showList.getSelectedIndex());
        slideIndexes = getSlideIndexes(showList.getSelectedIndex());
        new ShowPropertyDialog(frameManager.getFrameOwner().getFrame(), true, this, show).show();
    }

    /**
     * deleteShow()<br>
     * 删除自定义放映
     */
    private void deleteShow() {
        int index = showList.getSelectedIndex();
        // Deleting the document's current show makes show 0 the current one.
        if (index == presentation.getCurrentShowIndex()) presentation.setCurrentShowIndex(0);

        SlideShow delShow = shows.get(index);
        // The removal is recorded with the show and its position before it is taken out of shows
        // and the list model.
        ShowEditRecord record = new ShowEditRecord(shows);
        record.recordRemove(delShow, index);
        editSupport.addEdit(record);
        shows.remove(index);
        listModel.removeElementAt(index);
        if (presentation.getShowPanel() != null) {
            presentation.getShowPanel().refresh(false);
        }
        // The selection stays at the same row, or moves up one when the last row was deleted. With
        // three shows, deleting row 2 leaves size 2, so row 1 is selected.
        if (listModel.getSize() != 0) {
            if (index == listModel.getSize()) {
                index -= 1;
            }
            showList.setSelectedIndex(index);
        } else {
            // An empty list leaves nothing to act on, so the row buttons are disabled and focus
            // moves to New.
            deleteButton.setEnabled(false);
            editButton.setEnabled(false);
            copyButton.setEnabled(false);
            playButton.setEnabled(false);
            newButton.requestFocusInWindow();
        }
        showList.ensureIndexIsVisible(index);
    }

    /**
     * copyShow()<br>
     * 复制自定义放映
     */
    private void copyShow() {
        //当前在List中的数目
        int index = listModel.getSize();
        //当前被选中的所一
        int currentIndex = showList.getSelectedIndex();
        //取当前类中的相应的SlideShow的Name
        SlideShow oldShow = shows.get(currentIndex);
        String listName = oldShow.getName();
        //克隆并加入到记录中去
        SlideShow newShow = (SlideShow) oldShow.clone();
        // The clone is recorded before it is renamed and added to shows. index is the row count
        // before adding, so the copy becomes the last row and is selected.
        ShowEditRecord record = new ShowEditRecord(shows);
        record.recordAdd(newShow);
        editSupport.addEdit(record);
        //修改新的克隆对象的Name
        newShow.setName(makeCopyName(listName));
        //将新加入的文件名加入到列表中去
        listModel.add(index, newShow.getName());
        //向自定义菜单列表中加入新增的那个SlideShow对象
        shows.add(newShow);
        showList.setSelectedIndex(index);
        showList.ensureIndexIsVisible(index);
    }

    /**
     * makeCopyName(String)<br>
     * 生成SlideShow的新的名字
     */
    private String makeCopyName(String listName) {
        //这一步主要是用来去除重复的加入(复件)
        String name = listName;
        // A name that already starts with "(复件" restarts the search from its number plus one,
        // using the text after the first ")" as the base. Copying "A" gives "(复件1)A" when that
        // name is unused; copying "(复件1)A" gives "(复件2)A".
        int nameCount = 1;
        if (listName.startsWith("(复件")) {
            int count = name.indexOf(")");
            try {
                // Only the single character before ")" is parsed: "(复件12)A" reads 2, so the search
                // starts at 3. If parsing fails, nameCount stays 1.
                nameCount = Integer.parseInt(name.substring(count - 1, count));
                nameCount += 1;
            } catch (Exception e) {
            }
            listName = name.substring(count + ")".length());
        }

        ArrayList names = new ArrayList();
        for (int i = 0; i < shows.size(); i++) {
            names.add(shows.get(i).getName());
        }

        int count = nameCount;
        // Takes the first "(复件i)base" not already used by a show, counting up from nameCount.
        for (int i = count; i < Integer.MAX_VALUE; i++) {
            name = "(复件" + i + ")" + listName;
            if (!names.contains(name))
                break;
        }

        return name;
    }


    /**
     * finish(boolean exit)<br>
     * 提交收集的编辑, 然后关闭或隐藏对话框
     */
    public void finish(boolean exit) {
        // Collected edits are ended and sent to the document as one undoable update only when at
        // least one was recorded. exit true closes the dialog, false only hides it.
        if (editSupport.getEdits().size() > 0) {
            editSupport.end();
            presentation.fireUndoableEditUpdate(this.editSupport, "自定义放映");
        }
        //关闭
        if (exit) close();
        else setVisible(false);
    }

    /**
     * playShow()<br>
     * 放映所选的自定义放映
     */
    private void playShow() {
        // finish(false) commits edits but only hides the dialog, so it is still there to be closed
        // by the timer tick in actionPerformed.
        finish(false);
        if (mainControl.getView() != null) {
            mainControl.getView().stopEdit();
        }
        SlideShow show = shows.get(showList.getSelectedIndex());
        if (show != null) {
            // Each slide id of the show is mapped to its 1-based position among the document's
            // slides. With slide ids [7, 3, 9] and show ids [9, 7], playIndexes becomes [3, 1].
            playIndexes = new int[show.getSlideCount()];
            if (playIndexes.length > 0) {
                Slide[] slides = presentation.getSlides();
                int[] indexes = show.getSlideIds();
                for (int i = 0; i < playIndexes.length; i++) {
                    for (int x = 0; x < slides.length; x++) {
                        // An id with no matching slide leaves 0 at that position.
                        if (indexes[i] == slides[x].getId()) {
                            playIndexes[i] = x + 1;
                            break;
                        }
                    }
                }
            }
        }
        // A single-shot 50 ms timer starts playback from actionPerformed, and only when a show
        // frame exists.
        if (presentation.getShowFrame() != null) {
            closeTimer = new Timer(50, this);
            closeTimer.setRepeats(false);
            closeTimer.start();
        }
    }

    /**
     * getSlideTitles()<br>
     * 取得放映中的所有的幻灯片
     */
    public String[] getSlideTitles() {
        // Returns one title per slide, in document order.
        String[] names = new String[presentation.getSlideCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = presentation.getSlide(i).getTitle();
        }
        return names;
    }

    /**
     * getSlideNames(int)<br>
     * 返回用于放映的所有的幻灯片的名称
     */
    public String[] getSlideNames(int show) {
        // -1 is what getSelectedIndex gives when no row is selected; null is returned then.
        if (show == -1)
            return null;
        int[] indexes = shows.get(show).getSlideIds();
        // Ids whose slide is gone are removed from the show first. The loop walks the array
        // fetched before any removal.
        for (int i = 0; i < indexes.length; i++) {
            if (presentation.getSlideById(indexes[i]) == null) {
                shows.get(show).removeSlideId(indexes[i]);
            }
        }
        // The ids are read again after pruning, so each remaining id resolves to a slide.
        String[] names = new String[shows.get(show).getSlideIds().length];
        for (int i = 0; i < names.length; i++) {
            names[i] = presentation.getSlideById(shows.get(show).getSlideIds()[i]).getTitle();
        }
        return names;
    }

    /**
     * getSlideIndexes(int)<br>
     * 用于放映的所有幻灯片的索引
     */
    public int[] getSlideIndexes(int show) {
        if (show == -1)
            return null;
        // Prunes the same way as getSlideNames and returns the remaining ids.
        int[] indexes = shows.get(show).getSlideIds();
        for (int i = 0; i < indexes.length; i++) {
            if (presentation.getSlideById(indexes[i]) == null) {
                shows.get(show).removeSlideId(indexes[i]);
            }
        }
        return shows.get(show).getSlideIds();
    }

    /**
     * getExtraTitles()<br>
     * 取得可用幻灯片
     */
    public String[] getExtraTitles() {
        // Returns an empty array in every case.
        return new String[0];
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    /**
     * mousePressed(MouseEvent e)<br>
     * 双击等价于点击编辑按钮
     */
    public void mousePressed(MouseEvent e) {
        //点击两次，等价于点击编辑按钮
        if (e.getSource() == showList && e.getClickCount() == 2 && showList.getSelectedValue() != null) {
            editShow();
        }
    }

    public void mouseReleased(MouseEvent e) {
    }

    /**
     * keyPressed(KeyEvent e)<br>
     * 回车键等价于点击编辑按钮
     */
    public void keyPressed(KeyEvent e) {
        // Key code 10 is KeyEvent.VK_ENTER.
        if (e.getSource() == showList && e.getKeyCode() == 10 && showList.getSelectedValue() != null) {
            editShow();
        }
    }

    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }

    /**
     * extraAction()<br>
     * 额外动作
     */
    @Override
    protected void extraAction() {
        // Stops any pending play timer and drops the references to the list, the buttons, the
        // document and the mediator.
        if (closeTimer != null) {
            closeTimer.stop();
            closeTimer = null;
        }
        mainControl = null;
        listLabel = null;
        listModel = null;
        showList = null;
        newButton = null;
        editButton = null;
        deleteButton = null;
        copyButton = null;
        closeButton = null;

        presentation = null;
        frameManager = null;
    }
}
