/*
 * Dialog that walks the user through tracked revisions of the active workbook and lets them
 * accept, reject or undo one record or all of them. In mode 1, each action button except close is
 * forwarded to the main controller as a message, and the dialog only updates button states from
 * the reply. In other modes, the dialog edits the records itself through the review controller
 * fetched as document handler 19. In that local mode the caller builds the dialog with a starting
 * record, sets the filter with updateContext, and fills the match list with collectMatches;
 * navigation and first/last tests then walk that list by id. The sheets' range vectors are saved
 * at construction and put back, with an event post for the root sheet, whenever a local accept or
 * reject path runs out of records and closes the dialog.
 */
package app.revision.highlight;

import app.core.model.AuthorInfo;
import app.model.data.RevisionRecord;
import app.core.model.Workbook2;
import app.core.main.control.MainControl;
import app.sheet.edit.ReviewController;
import app.dragdrop.CommandRunner;
import app.dragdrop.SheetMerger;
import emo.commonkit.ColorUtil;
import emo.commonkit.EditFlags;
import emo.doors.CellRange;
import emo.doors.ChartDocument;
import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.ETextArea;
import emo.ebeans.UIConstants;
import emo.system.AppContext2;

import app.ui.CommonMetrics;
import app.ui.dialog.DialogMetrics2;

import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

import javax.swing.JViewport;

/**
 * Only the MainControl constructor shows the dialog itself and installs the window listener; the
 * AppContext2 constructor leaves showing to its caller.
 */
public class TrackChangeDialog extends EDialog implements ActionListener, WindowListener {
    /**
     * Supplies the event center that receives every highlight and range post; extraAction clears
     * it.
     */
    private AppContext2 mainControl; // 保存主应用类对象

    /**
     * Used only when viewMode is 1, where button actions become sendMessage(null, 41, code) calls
     * and the replies set the undo and accept-all states.
     */
    private MainControl controller;

    /**
     * Full width of the button area, computed in createButtons and passed to init as the dialog
     * width.
     */
    private int buttonsWidth;

    /**
     * Vertical position just below the text area; the bottom button row sits at this value minus
     * ICON_SIZE_SMALL, and init also receives it.
     */
    private final int buttonRowY = CommonMetrics.ITEM_SPACING + CommonMetrics.ICON_SIZE_SMALL
            + CommonMetrics.HALF_BORDER + DialogMetrics2.TEXT_AREA_HEIGHT;

    /**
     * Static, so every instance hands init the value the previous instance got back.
     */
    private static int dialogSize;

    private ETextArea infoArea;
    private EButton findUpButton;
    private EButton findDownButton;
    private EButton acceptButton;
    private EButton rejectButton;
    private EButton acceptAllButton;
    private EButton rejectAllButton;
    private EButton undoButton;

    /**
     * Record on display; null marks the end of the walk, and each accept/reject path closes the
     * dialog once findNextRevision yields null.
     */
    private RevisionRecord currentRevision;

    private Workbook2 document; // 保存文档结构对象

    /**
     * startPos, scope, endPos and ranges are set only by updateContext and are handed unchanged to
     * the controller's matches test in collectMatches; scope also picks the branch in
     * showRevision, acceptCurrent and acceptAll.
     */
    private int startPos;
    private int scope;
    private int endPos;
    private CellRange[] ranges;
    /**
     * One entry per sheet index, filled by saveCellState before the layout is built and read back
     * by restoreCellState.
     */
    private Vector[] savedCells; // 记录下执行修订前单元格的状态
    /**
     * Id of the sheet active at construction; it is posted with event 40 each time a local path
     * ends and closes the dialog.
     */
    private int rootId;
    /**
     * Records that passed the filter, in ascending id order from collectMatches; findNextRevision,
     * gotoPrevious, gotoNext, isFirst and isLast all search it by id.
     */
    private Vector matches = new Vector();
    private Point anchorPoint;
    private int viewMode; // 0: 对话框自行处理修订; 1: 交由控制器处理
    /**
     * Rebuilt on every showRevision; acceptCurrent accepts these together with the current record,
     * and acceptRevision reverts them first.
     */
    private Vector selectedRevisions = new Vector(); // 存放相关修订

    public TrackChangeDialog(Frame win, boolean moda, int mode, MainControl mc) {
        super(win, moda);
        setTitle("接受或拒绝修订");
        // viewMode must be set before setupLayout, because createButtons reads it to disable the
        // up and undo buttons.
        viewMode = mode;
        controller = mc;
        mainControl = controller.getIMainControl();
        setupLayout();
        if (viewMode == 1) {
            addWindowListener(this);
            undoButton.setEnabled(false);
            // onInit has an empty body, so mode 1 setup amounts to the listener and the disabled
            // undo button.
            onInit();
        }
        show();
    }

    public TrackChangeDialog(AppContext2 mamCtrl, Frame win, RevisionRecord cur, boolean moda,
            int mode) {
        super(win, moda);
        setTitle("接受或拒绝修订");
        mainControl = mamCtrl;
        viewMode = mode;
        // The active document's workbook must be set before saveCellState and showRevision, both
        // of which read it.
        document = mamCtrl.getApplication().getActiveDocument().getWorkbook();
        currentRevision = cur;

        rootId = document.getActiveSheet().getId();
        saveCellState(); // 将原始数据点保存

        // Buttons must exist before showRevision, which enables and focuses them. At this point
        // scope is still 0 and matches is empty, so isFirst and isLast both hold, and both find
        // buttons start disabled.
        setupLayout();

        showRevision(currentRevision);
    }

    private void setupLayout() {
        createButtons(); // 初始化各按钮
        // createButtons has to run first because it computes buttonsWidth.
        dialogSize = init(dialogSize, buttonsWidth, buttonRowY);
    }

    /**
     * Each button is as wide as its label plus LINE_OFFSET on both sides. The five bottom buttons
     * sit left to right, each starting one LINE_OFFSET after the previous one ends. For example,
     * with LINE_OFFSET 5 and accept and reject labels 40 wide, accept spans 0 to 50, reject starts
     * at 55, and accept-all starts at 110.
     */
    private void createButtons() {
        FontMetrics metrics = getFontMetrics(UIConstants.FONT);
        // Both find buttons share the wider of the two label widths, so they line up in one
        // right-hand column.
        int findWidth = 2 * CommonMetrics.LINE_OFFSET
                + Math.max(metrics.stringWidth("向上查找(P)"), metrics.stringWidth("向下查找(N)"));
        int acceptWidth = 2 * CommonMetrics.LINE_OFFSET + metrics.stringWidth("接受(C)");
        int rejectWidth = 2 * CommonMetrics.LINE_OFFSET + metrics.stringWidth("拒绝(R)");
        int acceptAllWidth = 2 * CommonMetrics.LINE_OFFSET + metrics.stringWidth("全部接受(A)");
        int rejectAllWidth = 2 * CommonMetrics.LINE_OFFSET + metrics.stringWidth("全部拒绝(J)");
        int undoWidth = 2 * CommonMetrics.LINE_OFFSET + metrics.stringWidth("撤消(U)");
        int rowWidth = acceptWidth + rejectWidth + acceptAllWidth + rejectAllWidth + undoWidth + 4
                * CommonMetrics.LINE_OFFSET;
        // Total width is the bottom row plus one gap plus the find column, so x = buttonsWidth -
        // findWidth right-aligns that column.
        buttonsWidth = rowWidth + findWidth + CommonMetrics.LINE_OFFSET;

        // 1
        findUpButton = new EButton("向上查找(P)", 'P', panel,
                buttonsWidth - findWidth, CommonMetrics.ITEM_SPACING, findWidth, this);

        // 2
        findDownButton = new EButton("向下查找(N)", 'N', panel, buttonsWidth - findWidth,
                CommonMetrics.ITEM_SPACING + CommonMetrics.ICON_SIZE_SMALL + 2
                        * CommonMetrics.HALF_BORDER, findWidth, this);

        // 3
        acceptButton = new EButton("接受(C)", 'C', panel, 0, buttonRowY
                - CommonMetrics.ICON_SIZE_SMALL, acceptWidth, this);

        // 4
        rejectButton = new EButton("拒绝(R)", 'R', panel, acceptWidth + CommonMetrics.LINE_OFFSET,
                buttonRowY - CommonMetrics.ICON_SIZE_SMALL, rejectWidth, this);

        // 5
        acceptAllButton = new EButton("全部接受(A)", 'A', panel, acceptWidth
                + CommonMetrics.LINE_OFFSET + rejectWidth + CommonMetrics.LINE_OFFSET, buttonRowY
                - CommonMetrics.ICON_SIZE_SMALL, acceptAllWidth, this);
        rejectAllButton = new EButton("全部拒绝(J)", 'J', panel, acceptWidth
                + CommonMetrics.LINE_OFFSET + rejectWidth + CommonMetrics.LINE_OFFSET
                + acceptAllWidth + CommonMetrics.LINE_OFFSET, buttonRowY
                - CommonMetrics.ICON_SIZE_SMALL, rejectAllWidth, this);
        undoButton = new EButton("撤消(U)", 'U', panel, acceptWidth + CommonMetrics.LINE_OFFSET
                + rejectWidth + CommonMetrics.LINE_OFFSET + acceptAllWidth
                + CommonMetrics.LINE_OFFSET + rejectAllWidth + CommonMetrics.LINE_OFFSET, buttonRowY
                - CommonMetrics.ICON_SIZE_SMALL, undoWidth, this);

        // The text area is exactly as wide as the bottom button row, which leaves the find column
        // beside it.
        infoArea = new ETextArea("", rowWidth, DialogMetrics2.TEXT_AREA_HEIGHT, true);
        infoArea.setEditable(false);

        infoArea.added(panel, 0, 0, new ELabel("当前文档的修订信息:"), -1, this);
        // Undo starts enabled here; the mode 0 check below and later showRevision or updateContext
        // calls decide its real state.
        undoButton.setEnabled(true);
        // The inherited ok button becomes the close button, sitting in the find column on the
        // bottom row.
        ok = new EButton("关闭", '0', panel,
            buttonsWidth - findWidth, buttonRowY - CommonMetrics.ICON_SIZE_SMALL,
            findWidth, this);
        ok.setNextFocusableComponent(findUpButton);
        ok.addActionListener(this);
        undoButton.addActionListener(this);
        findUpButton.addActionListener(this);
        findDownButton.addActionListener(this);
        acceptButton.addActionListener(this);
        rejectButton.addActionListener(this);
        acceptAllButton.addActionListener(this);
        rejectAllButton.addActionListener(this);

        // The local mode starts with no way back and nothing to undo.
        if (viewMode == 0) {
            findUpButton.setEnabled(false);
            undoButton.setEnabled(false);
        }

    }

    /**
     * The vector stored for each sheet index is whatever getRanges returns at this moment.
     */
    private void saveCellState() {
        Vector infos = document.getSheets();
        int count = infos.size();
        savedCells = new Vector[count];
        for (int i = 0; i < count; i++) {
            AuthorInfo info = (AuthorInfo) infos.get(i);
            Vector cells = info.getRanges();
            savedCells[i] = (Vector) cells;
        }
    }

    /**
     * Expects the same number of sheets, in the same order, as when saveCellState ran, because it
     * indexes savedCells by sheet position.
     */
    private void restoreCellState() {
        Vector infos = document.getSheets();
        int count = infos.size();
        for (int i = 0; i < count; i++) {
            AuthorInfo info = (AuthorInfo) infos.get(i);
            info.setRanges(savedCells[i]);
        }
    }

    /**
     * Must run before collectMatches, which filters with these values. When scope is 1,
     * currentRevision must already be set, because its applied flag is read here.
     */
    public void updateContext(int start, int seAl, int end, CellRange[] pos) {
        this.startPos = start;
        this.scope = seAl;
        this.endPos = end;
        this.ranges = pos;

        if (scope == 1) {
            acceptButton.setEnabled(true);
            rejectButton.setEnabled(true);
        }

        if (scope == 1 && currentRevision.isApplied()) {
            undoButton.setEnabled(true);
        }
    }

    /**
     * Returns the first unapplied record after the current one in matches, or null when the
     * current one is last or not in the list. After skipping an applied record, the scan goes on
     * from that record. Example: ids 3, 7, 9 with 7 applied and current 3 give 9.
     */
    private RevisionRecord findNextRevision() {
        int size = matches.size();
        int id = currentRevision.getId();

        for (int i = 0; i < size; i++) {
            // The i < size - 1 guard keeps the last entry from reading past the end, so a current
            // record in the last slot yields null.
            if (id == ((RevisionRecord) matches.get(i)).getId() && i < size - 1) {
                RevisionRecord ret = (RevisionRecord) (matches.get(i + 1));
                if (ret.isApplied() == false) {
                    return ret;
                }
                id = ret.getId();
            }
        }
        return null;
    }

    public void showRevision(RevisionRecord cur) {
        // The null check covers only refresh; the related-revision, text and highlight calls below
        // use t directly.
        ReviewController t = (ReviewController) document.getHandler(19);
        if (t != null) {
            t.refresh();
        }
        currentRevision = cur;

        selectedRevisions.removeAllElements();

        // 看下是否有相关修订
        selectedRevisions = t.getRelatedRevisions(currentRevision);
        // 判断前一个修订是不是已存在,如果第一次显示，按钮不能用
        if (isFirst(cur)) {
            findUpButton.setEnabled(false);
            findDownButton.requestFocus();
        } else {
            findUpButton.setEnabled(true);
        }

        if (isLast(cur)) {
            findDownButton.setEnabled(false);
            acceptButton.requestFocus();
        } else {
            findDownButton.setEnabled(true);
        }

        // In scope 0, undo is enabled only for a rejected record, and accept/reject are always the
        // opposite of undo, so a rejected record can only be undone.
        if (scope == 0) {
            if (currentRevision.isRejected()) { // 如果是不应用状态
                undoButton.setEnabled(true);
            } else {
                undoButton.setEnabled(false);
            }

            if (undoButton.isEnabled()) {
                acceptButton.setEnabled(false);
                rejectButton.setEnabled(false);
            } else {
                acceptButton.setEnabled(true);
                rejectButton.setEnabled(true);
            }
        } else {
            // In other scopes accept and reject stay enabled, and undo follows the applied flag.
            if (currentRevision.isApplied()) { // 如果是应用状态
                undoButton.setEnabled(true);
            } else {
                undoButton.setEnabled(false);
            }
            acceptButton.setEnabled(true);
            rejectButton.setEnabled(true);
        }

        String info = cur.getDescription(); // 修订信息
        String msg = t.getActionText(cur); // 操作信息
        // The text is the description, a blank line, then the action text; related actions are
        // listed after a notice that rejecting also rejects them.
        String showString = info.concat("\n\n").concat(msg);

        int num = selectedRevisions.size();
        if (num > 0) {
            showString = showString.concat("\n选择 '").concat("拒绝").concat("' 将也会 ")
                    .concat("拒绝").concat(" 下列操作:\n");
        }

        for (int i = 0; i <= num - 1; i++) {
            RevisionRecord selectRevision = (RevisionRecord) selectedRevisions.get(i);
            String realMsg = t.getActionText(selectRevision);

            showString = showString.concat(realMsg).concat("\n\n");
        }

        infoArea.setText(showString);

        // When the text area sits in a viewport already scrolled sideways, the view moves a
        // further 80 pixels right and keeps its vertical position; a view at x 0 is left alone.
        if (UIConstants.OS == 1) {
            if (infoArea.getParent() instanceof JViewport) {
                JViewport port = (JViewport) infoArea.getParent();
                if (port.getViewPosition().getX() != 0) {
                    int newx = (int) (port.getViewPosition().getX() + 80);
                    int newy = (int) port.getViewPosition().getY();
                    port.setViewPosition(new Point(newx, newy));
                }

            }
        }

        // Range posting and the sheet's range vector are set up before the controller highlights
        // the record.
        applyRevisionState(cur);
        t.highlight(currentRevision);
    }

    /**
     * Posts the sheet id through event 40 and event 5, then posts event 42 with a clone of each
     * range, so the record's own range object is never handed out. The target range is posted only
     * when the target sheet id is -1. The sheet's range vector is replaced with one entry: the
     * source range, or the target range when there is no source; with neither, the sheet keeps its
     * ranges.
     */
    private void applyRevisionState(RevisionRecord revision) {
        int authorId = revision.getSheetId();
        mainControl.getEventCenter().post(40, ColorUtil.valueOf(authorId));
        mainControl.getEventCenter().post(5, ColorUtil.valueOf(authorId));
        Vector oldRanges = new Vector();
        CellRange r = revision.getRange();
        if (r != null) {
            oldRanges.add(r);
            Object[] data = new Object[] { r.clone(), Boolean.TRUE };
            mainControl.getEventCenter().post(42, data);
        }
        r = revision.getTargetRange();
        if (r != null) {
            if (revision.getTargetSheetId() == -1) {
                Object[] data = new Object[] { r.clone(), Boolean.TRUE };
                mainControl.getEventCenter().post(42, data);
            }
            if (oldRanges.size() == 0) {
                oldRanges.add(r);
            }
        }

        AuthorInfo author;
        if (oldRanges.size() > 0) {
            author = document.getSheet(authorId);
            Vector cells = (Vector) oldRanges;
            author.setRanges(cells);
        }
        mainControl.getEventCenter().post(40, ColorUtil.valueOf(authorId));
    }

    /**
     * Starts at temp's own id and walks ids upward through getObject(20, id), stopping at the
     * first id with no record, so records below temp and any after a gap are never considered.
     * Matches are appended to the existing list, so a second call adds to it. For example, ids 4
     * to 8 present with 5 and 7 passing gives [5, 7].
     */
    public void collectMatches(RevisionRecord temp) {
        int id = temp.getId();
        RevisionRecord tt = null;

        ReviewController t = (ReviewController) document.getHandler(19);

        tt = (RevisionRecord) document.getDocument(0).getObject(20, id);

        while (tt != null) {
            if (t.matches(tt, startPos, scope, endPos, ranges)) {
                matches.add(tt);
            }
            tt = (RevisionRecord) document.getDocument(0)
                    .getObject(20, ++id);
        }

        // Down is usable only with at least two matches, since one match has no successor.
        if (matches.size() <= 1) {
            findDownButton.setEnabled(false);
        } else {
            findDownButton.setEnabled(true);
        }
    }

    public void actionPerformed(ActionEvent evt) {
        Object source = evt.getSource();

        // Close leaves the saved sheet ranges as they are; only the accept/reject paths restore
        // them.
        if (source == ok) {
            this.close();
            document = null;

        } else if (source == findUpButton) { // 向上查找按钮
            if (viewMode == 1) {
                controller.sendMessage(null, 41, 28);
            } else if (viewMode == 0) {
                gotoPrevious();
            }

        } else if (source == findDownButton) { // 向下查找按钮
            if (viewMode == 1) {
                controller.sendMessage(null, 41, 29);
            } else if (viewMode == 0) {
                gotoNext();
            }

        } else if (source == acceptButton) { // 接受当前一条修订
            if (viewMode == 1) {
                Object obj = controller.sendMessage(null, 41, 19);
                undoButton.setEnabled(((Boolean) obj).booleanValue());
            } else {
                acceptCurrent();
            }

        } else if (source == rejectButton) { // 拒绝当前一条修订
            if (viewMode == 1) {
                Object obj = controller.sendMessage(null, 41, 26);
                undoButton.setEnabled(((Boolean) obj).booleanValue());

            } else {
                // The reject button runs acceptRevision, which reverts the record through the
                // controller's rejectCell, rejectMove or rejectSheetMove calls.
                acceptRevision(currentRevision);
            }

        } else if (source == acceptAllButton) { // 全部接受按钮
            if (viewMode == 1) {
                Object obj = controller.sendMessage(null, 41, 20);
                undoButton.setEnabled(((Boolean) obj).booleanValue());
                acceptButton.setEnabled(false);
                rejectButton.setEnabled(false);
                rejectAllButton.setEnabled(false);

                acceptAllButton.setEnabled(false);
                infoArea.setText("");
            } else {
                acceptAll();
            }

        } else if (source == rejectAllButton) { // 全部拒绝
            if (viewMode == 1) {
                Object obj = controller.sendMessage(null, 41, 27);

                // The reject-all reply is a vector: slot 0 sets undo and slot 1 sets accept-all.
                undoButton.setEnabled(((Boolean) ((Vector) obj).get(0)).booleanValue());
                acceptButton.setEnabled(false);
                rejectButton.setEnabled(false);
                acceptAllButton.setEnabled(((Boolean) ((Vector) obj).get(1)).booleanValue());
                rejectAllButton.setEnabled(false);
                infoArea.setText("");
            } else {
                // Reject-all runs applyAll, which reverts unrejected, unapplied records from the
                // highest id down.
                applyAll();
            }

        } else if (source == undoButton) { // 撤销按钮
            if (viewMode == 0) {
                toggleCurrent();
            } else {
                Object obj = controller.sendMessage(null, 41, 23);

                if (((Boolean) obj).booleanValue() == false)
                    undoButton.setEnabled(false);
                // After a forwarded undo, both bulk buttons are enabled again whatever the reply
                // was.
                acceptAllButton.setEnabled(true);
                rejectAllButton.setEnabled(true);
            }
        }
    }

    /**
     * In scope 0 the record is marked applied and processed without further checks. In scope 1 the
     * record's state picks one of three cases: unapplied records are marked, applied and rejected
     * ones have their new value rewritten first, and the rest are just passed over. Any other
     * scope does nothing. Each case ends by showing the next unapplied match, or by restoring
     * sheet ranges, posting rootId and closing.
     */
    private synchronized void acceptCurrent() {
        ReviewController t = (ReviewController) document.getHandler(19);
        if (scope == 0) {
            if (currentRevision == null) {
                restoreCellState();
                mainControl.getEventCenter().post(40, ColorUtil.valueOf(rootId));
                this.close();
                return;
            }
            currentRevision.setApplied(true); // 设为接受状态
            currentRevision.setProcessed(true); // 设置为已处理状态状态
            t.acceptRelated(selectedRevisions);
            currentRevision = findNextRevision();

            if (currentRevision != null) {
                showRevision(currentRevision);
                acceptButton.requestFocus();
            } else {
                restoreCellState();
                mainControl.getEventCenter().post(40, ColorUtil.valueOf(rootId));
                this.close();
            }

        } else if (scope == 1) {
            if (currentRevision.isApplied() == false) {
                currentRevision.setApplied(true);
                currentRevision.setProcessed(true);
                t.acceptRelated(selectedRevisions);
                currentRevision = findNextRevision();
                if (currentRevision != null) {
                    showRevision(currentRevision);
                } else {
                    restoreCellState();
                    mainControl.getEventCenter().post(40, ColorUtil.valueOf(rootId));
                    this.close();
                }
                return;
            }

            if (currentRevision.isRejected() == true) { // 如果是不应用状态
                // applyCurrentRevision clears the applied and rejected flags and redisplays the
                // record, so the flags are set again right after it.
                applyCurrentRevision(); // 改变文档实际的值
                currentRevision.setApplied(true);
                currentRevision.setProcessed(true);
                t.acceptRelated(selectedRevisions);
                currentRevision = findNextRevision();
                if (currentRevision != null) {
                    showRevision(currentRevision);
                } else {
                    restoreCellState();
                    mainControl.getEventCenter().post(40, ColorUtil.valueOf(rootId));
                    this.close();
                }
                return;
            }
            currentRevision = findNextRevision();
            if (currentRevision != null) {
                showRevision(currentRevision);
            } else {
                restoreCellState();
                mainControl.getEventCenter().post(40, ColorUtil.valueOf(rootId));
                this.close();
            }
        }
    }

    /**
     * Marks records from the current one onward; findNextRevision skips records already applied.
     * Each loop exits only when currentRevision is null.
     */
    private void acceptAll() {
        if (scope == 0) {
            while (currentRevision != null) {
                currentRevision.setApplied(true);
                currentRevision.setProcessed(true);
                currentRevision = findNextRevision();
            }
        } else if (scope == 1) {
            while (currentRevision != null) {
                if (currentRevision.isApplied() == false) {
                    currentRevision.setApplied(true);
                    currentRevision.setProcessed(true);
                    currentRevision = findNextRevision();
                    continue;
                }
                if (currentRevision.isProcessed()) {
                    currentRevision = findNextRevision();
                    continue;
                }
                // An applied record that is unprocessed and rejected is rewritten with its new
                // value before it is marked.
                if (currentRevision.isRejected() == true) { // 如果是不应用状态
                    applyCurrentRevision(); // 改变文档实际的值
                    currentRevision.setApplied(true);
                    currentRevision.setProcessed(true);
                    currentRevision = findNextRevision();
                }
            }
        }

        // Because both loops end with currentRevision null, the record is stored back here only
        // when scope is neither 0 nor 1.
        if (currentRevision != null) {
            document.setObject(0, 20,
                    currentRevision.getId(), currentRevision);
        }

        restoreCellState();
        mainControl.getEventCenter().post(40, ColorUtil.valueOf(rootId));
        this.close();
    }

    /**
     * Despite the name, this reverts the record: related records are reverted first in reverse
     * order, then the record itself. It is skipped if it is already rejected. Type strings other
     * than the three handled leave enableModify false, so the flags stay unchanged.
     */
    private void acceptRevision(RevisionRecord selected) {
        RevisionRecord temp = selected;

        if (temp == null) {
            restoreCellState();
            mainControl.getEventCenter().post(40, ColorUtil.valueOf(rootId));
            this.close();
            return;
        }
        String targetType = temp.getType();

        int size = selectedRevisions.size();
        if (size > 0) {
            applySelected(selectedRevisions, size);
        }

        // 开始执行修订
        ReviewController t = (ReviewController) document.getHandler(19);
        if (temp.isRejected() == false) {
            boolean enableModify = false;
            // The flag is raised only around the controller call, so document edits made inside it
            // can be told apart from user edits.
            EditFlags.applyingRevision = true;
            if (targetType.equals("修订单元格")) {
                enableModify = t.rejectCell(temp);
            } else if (targetType.equals("移动范围")) {
                enableModify = t.rejectMove(temp);
            } else if (targetType.equals("移动电子表格文档")) {
                enableModify = t.rejectSheetMove(temp);
            }
            EditFlags.applyingRevision = false;

            if (enableModify) {
                // On success the record is flagged rejected and applied but unprocessed, then
                // written back as object 20 under its own id.
                temp.setRejected(true); // 设为已完成状态
                temp.setApplied(true); // 设置为接受状态
                temp.setProcessed(false);
                document.setObject(0,
                        20, temp.getId(), temp);
            }
        }
        currentRevision = findNextRevision();
        if (currentRevision != null) {
            showRevision(currentRevision);
            rejectButton.requestFocus();
            return;
        } else {
            restoreCellState();
            mainControl.getEventCenter().post(40, ColorUtil.valueOf(rootId));
            this.close();
        }
    }

    /**
     * Walks records from the highest id (ids run from 1 to the count) down while i > 0, so later
     * revisions are reverted before earlier ones. Already applied, unrejected records are skipped.
     */
    private void applyAll() {
        ChartDocument sheet = document.getDocument(0);
        ReviewController t = (ReviewController) document.getHandler(19);
        // The type-20 object count is used as the highest id, on the assumption that ids run
        // contiguously from 1.
        int j = sheet.getCount(20);
        int i = j;
        RevisionRecord temp = (RevisionRecord) sheet.getObject(20, i);
        while (temp != null && i > 0) {
            String targetType = temp.getType();
            // Records already rejected fall straight through to the decrement, so only records
            // neither rejected nor applied reach the reject calls.
            if (!temp.isRejected()) {
                if (temp.isApplied()) {
                    i--;
                    temp = (RevisionRecord) sheet.getObject(20, i);
                    continue;
                }

                boolean enableModify = false;
                EditFlags.applyingRevision = true;
                if (targetType.equals("修订单元格")) {
                    enableModify = t.rejectCell(temp);
                } else if (targetType.equals("移动范围")) {
                    enableModify = t.rejectMove(temp);
                } else if (targetType.equals("移动电子表格文档")) {
                    enableModify = t.rejectSheetMove(temp);
                }
                EditFlags.applyingRevision = false;

                if (enableModify) {
                    temp.setRejected(true); // 设为已完成状态
                    temp.setApplied(true); // 设置为接受状态
                    temp.setProcessed(false);
                    document.setObject(0,
                            20, temp.getId(), temp);
                }

            }
            i--;
            temp = (RevisionRecord) sheet.getObject(20, i);
        } // end while
        // The controller is refreshed once after the whole walk rather than per record.
        t.refresh();
        // 还原保存的单元格状态
        restoreCellState();
        mainControl.getEventCenter().post(40, ColorUtil.valueOf(rootId));
        this.close();
    }

    /**
     * Walks the list from the last element to the first, so later related records are reverted
     * before earlier ones. Unlike acceptRevision, it does not write records back with setObject.
     */
    private void applySelected(Vector rvs, int size) {
        ReviewController t = (ReviewController) document.getHandler(19);
        for (int i = size - 1; i >= 0; i--) {
            RevisionRecord temp = (RevisionRecord) rvs.get(i);
            String targetType = temp.getType();

            if (temp.isRejected() == false) {
                boolean enableModify = false;
                EditFlags.applyingRevision = true;
                if (targetType.equals("修订单元格")) {
                    enableModify = t.rejectCell(temp);
                } else if (targetType.equals("移动范围")) {
                    enableModify = t.rejectMove(temp);
                } else if (targetType.equals("移动电子表格文档")) {
                    enableModify = t.rejectSheetMove(temp);
                }
                EditFlags.applyingRevision = false;

                if (enableModify) {
                    temp.setRejected(true); // 设为已完成状态
                    temp.setApplied(true); // 设置为接受状态
                    temp.setProcessed(false);
                }

            }
        }
    }

    /**
     * Expects the current record to have a predecessor in matches; showRevision disables the up
     * button when the record is first. A record not in matches leaves the display unchanged.
     */
    private void gotoPrevious() {
        if (currentRevision != null) {
            int id = currentRevision.getId();
            int index = -1;
            int size = matches.size();

            for (int i = 0; i < size; i++) {
                if (id == ((RevisionRecord) matches.get(i)).getId()) {
                    index = i;
                    RevisionRecord ret = (RevisionRecord) (matches.get(index - 1)); // 取得当前的上一个记录
                    this.showRevision(ret);
                    findUpButton.requestFocus();
                    return;
                }
            }

        }

        return;

    }

    /**
     * Expects a successor in matches; showRevision disables the down button on the last record.
     */
    private void gotoNext() {
        if (currentRevision != null) {
            int id = currentRevision.getId();
            int index = -1;
            int size = matches.size();

            for (int i = 0; i < size; i++) {
                if (id == ((RevisionRecord) matches.get(i)).getId()) {
                    index = i;
                    RevisionRecord ret = (RevisionRecord) (matches.get(index + 1)); // 取得当前的下一个记录
                    this.showRevision(ret);
                    findDownButton.requestFocus();
                    return;
                }
            }

        }
        return;
    }

    /**
     * Acts only on applied records: a rejected one gets its new value written back, and any other
     * loses its applied and processed flags. Unapplied records are left alone.
     */
    private void toggleCurrent() {
        if (currentRevision != null && currentRevision.isApplied()) {
            if (currentRevision.isRejected() == true) {
                applyCurrentRevision();
            } else {
                rejectCurrent();
            }
        }
    }

    /**
     * Clears applied and rejected, then redoes the change by type. A cell record writes its new
     * value into the top-left cell of its range. A range move runs only when source and target
     * have equal row and column counts; for example 2x3 onto 2x3 moves, while 2x3 onto 3x2 changes
     * nothing in the sheet. A target id other than -1 moves across sheets.
     */
    private void applyCurrentRevision() {
        if (currentRevision != null) {
            ReviewController t = (ReviewController) document.getHandler(19);
            currentRevision.setApplied(false); // 设为不应用状态
            currentRevision.setRejected(false); // 设置为未完成状态
            String targetType = currentRevision.getType();

            EditFlags.applyingRevision = true;
            if (targetType.equals("修订单元格")) {
                CellRange range = currentRevision.getRange();
                Object newValue = currentRevision.getNewValue();

                int authorId = currentRevision.getSheetId();
                if (range != null) {
                    int curRow = range.getRow();
                    int curColumn = range.getColumn();
                    document.setCellValue(document.getSheet(authorId),
                            curRow, curColumn, newValue);
                }
            } else if (targetType.equals("移动范围")) {
                CellRange startRange = currentRevision.getRange();
                CellRange endRange = currentRevision.getTargetRange();
                String sheetName = document.getName();

                int sourceId = currentRevision.getSheetId();
                int targetId = currentRevision.getTargetSheetId();

                if (startRange != null && endRange != null) {
                    int startRow = startRange.getRow();
                    int startColumn = startRange.getColumn();
                    int endRow = endRange.getRow();
                    int endColumn = endRange.getColumn();
                    // Both the source and target descriptors use the source size, which the
                    // equality test below makes identical to the target size.
                    int sheetX = startRange.getRowCount();
                    int sheetY = startRange.getColumnCount();
                    int sheetF = endRange.getRowCount();
                    int sheetH = endRange.getColumnCount();

                    // 源区域与目标区域大小一致时才还原移动
                    if (sheetX == sheetF && sheetY == sheetH) {
                        if (targetId != -1) { // 跨工作表移动
                            CommandRunner.execute(
                                    document.createSource(mainControl,
                                            sheetName, sourceId, startRow, startColumn, sheetX, sheetY),
                                    document.createTarget(mainControl,
                                            sheetName, targetId, endRow, endColumn, sheetX, sheetY),
                                    (byte) -1, null);

                            t.updateMovedArea(targetId, sourceId, startRow, startColumn, sheetX, sheetY, endRow,
                                    endColumn);
                        } else {
                            CommandRunner.execute(
                                    document.createSource(mainControl,
                                            sheetName, sourceId, startRow, startColumn, sheetX, sheetY),
                                    document.createTarget(mainControl,
                                            sheetName, sourceId, endRow, endColumn, sheetX, sheetY),
                                    (byte) -1, null);

                            t.updateMovedRange(startRow, startColumn, sheetX, sheetY,
                                    endRow, endColumn);
                        }
                    }
                }
            } else if (targetType.equals("移动电子表格文档")) {
                AuthorInfo sourceInfo = document.getSheet(currentRevision.getSheetId());
                AuthorInfo targetInfo = document.getSheet(currentRevision.getTargetSheetId());
                if (sourceInfo != null && targetInfo != null) {
                    // Merges the source sheet's info into the target sheet's, then marks the full
                    // 1048576 by 16384 area from 0,0 of the target sheet as moved.
                    SheetMerger.merge(sourceInfo, targetInfo);
                    t.updateMovedArea(targetInfo.getId(),
                            targetInfo.getId(), 0, 0, 1048576, 16384, 0, 0);
                }
            }// end if

            // ---------------显示并改变对应的记录
            showRevision(currentRevision);
            t.highlight(currentRevision);
            EditFlags.applyingRevision = false; // 改变文档状态，保持和文档同步的停止标志
        }
    }

    /**
     * Changes flags only: applied and processed are cleared while rejected is kept, and no cell
     * data is touched.
     */
    private void rejectCurrent() {
        if (currentRevision != null) {
            currentRevision.setApplied(false); // 设为不应用状态
            currentRevision.setProcessed(false); // 设置为未完成状态
            showRevision(currentRevision);
        }
    }

    // 是否是头记录
    private boolean isFirst(RevisionRecord rr) {
        int size = matches.size();
        if (size > 0) {
            if (((RevisionRecord) matches.get(0)).getId() == rr.getId()) {
                return true;
            }
            return false;
        }
        return true; // 没有相关的修订
    }

    // 是否是尾记录
    private boolean isLast(RevisionRecord rr) {
        int size = matches.size();
        if (size > 0) {
            if (((RevisionRecord) matches.get(size - 1)).getId() == rr.getId()) {
                return true;
            }
            return false;
        }
        return true; // 没有相关的修订
    }

    /**
     * Called only from the mode 1 constructor.
     */
    void onInit() {
    }

    public void windowOpened(WindowEvent e) {
    }

    /**
     * Only mode 1 registers this listener, so only mode 1 removes it.
     */
    public void windowClosing(WindowEvent e) {
        if (viewMode == 1) {
            removeWindowListener(this);
        }
    }

    public void windowClosed(WindowEvent e) {
    }

    public void windowIconified(WindowEvent e) {
    }

    public void windowDeiconified(WindowEvent e) {
    }

    public void windowActivated(WindowEvent e) {
    }

    public void windowDeactivated(WindowEvent e) {
    }

    /**
     * Detaches this dialog from every button it listens to and drops references held by the
     * dialog.
     */
    @Override
    protected void extraAction() {
        ok.removeActionListener(this);
        findUpButton.removeActionListener(this);
        findDownButton.removeActionListener(this);
        acceptButton.removeActionListener(this);
        rejectButton.removeActionListener(this);
        acceptAllButton.removeActionListener(this);
        rejectAllButton.removeActionListener(this);
        undoButton.removeActionListener(this);

        rejectButton = null;
        acceptButton = null;
        findDownButton = null;
        findUpButton = null;
        undoButton = null;
        rejectAllButton = null;
        acceptAllButton = null;
        // updateContext stored the caller's array directly, so clearing these slots also empties
        // the caller's array.
        if (ranges != null) {
            int i = ranges.length;
            while (i > 0) {
                ranges[i - 1] = null;
                i--;
            }
            ranges = null;
        }

        if (matches != null) {
            matches.removeAllElements();
            matches = null;
        }

        if (selectedRevisions != null) {
            selectedRevisions.removeAllElements();
            selectedRevisions = null;
        }

        currentRevision = null;
        document = null;
        mainControl = null;

    }
}
