/*
 * Keeps the editor's mouse pointer in step with what the editor is doing, driven by a Swing timer
 * whose callback runs updateCursor. updateCursor picks a numeric cursor type from the recording
 * state, the wheel scroll direction or the mouse handler's current command (through
 * cursorTypeFor), then applies it to the session and the mouse handler only when its large
 * condition allows. getCursor turns a type into a Cursor, building each one on first use and
 * caching it in its own field, while the row and column split cursors and the cursor image are
 * static and shared by every instance. The cursorType field remembers the last type applied, with
 * -1 meaning none, and updateCursor compares against it to skip some repeats. dispose stops the
 * timer and drops the context, after which updateCursor does nothing.
 */
package app.editor.input;

import emo.ebeans.EBeanUtilities;
import emo.ebeans.UIConstants;
import emo.system.AppContext2;
import emo.system.IconLoader;

import app.editor.toolbar.CursorManager;
import app.editor.toolbar.DocSession;
import app.editor.toolbar.DocumentAccess;
import app.editor.toolbar.EditorContext;
import app.model.EditTarget;
import app.ribbon.shape.EditorDialog;
import app.ribbon.shape.PrintPanel;
import app.ribbon.shape.SelectionType;
import app.text.selection.SelectionState;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.Timer;

public class CursorController extends CursorManager {
    /**
     * Source of the session, mouse handler and wheel handler; it is null with the no-argument
     * constructor and after dispose, and updateCursor returns early in both cases.
     */
    protected EditorContext context;
    /**
     * Type last applied by updateCursor or setCursorType; it starts at 0, and -1 marks that
     * nothing is applied. -1 differs from every type updateCursor derives, so the next update
     * after a reset is never skipped as a repeat.
     */
    private byte cursorType;
    /**
     * Hotspot offsets, DPI-scaled once when the class loads; cursorOffset (16 before scaling) is
     * the hotspot of most icon cursors below, and the others serve only the few images that use a
     * different point.
     */
    private static int cursorOffset = UIConstants.DPIAdjust(16);
    private static int wideOffset = UIConstants.DPIAdjust(24);
    private static int smallOffset = UIConstants.DPIAdjust(3);
    private static int midOffset = UIConstants.DPIAdjust(9);
    private static int midOffsetY = UIConstants.DPIAdjust(11);
    private static int tinyOffset = UIConstants.DPIAdjust(1);
    private static int anchorOffset = UIConstants.DPIAdjust(8);

    /**
     * Poll timer with this controller as its listener; only the context constructor creates it.
     */
    private Timer timer;
    /**
     * Lazily built cursors, one field per getCursor case; fields built from the same image id
     * (types 3 and 27, or 39 and 56) still hold separate Cursor objects.
     */
    private Cursor defaultCursor, textCursor,
            italicTextCursor,
            leftBeanCursor, rightBeanCursor, centerBeanCursor, rightCursor,
            handCursor, moveCursor, textDirectionCursor, mouseInNoteCursor, mouseInNoteAltCursor,
            formatPainterCursor, formatPainterWideCursor, formatPainterSmallCursor,
            topBorderCursor, cellSelectCursor,
            moveAltCursor, zoomOutCursor, zoomInCursor, highlightCursor, highlightAltCursor,
            mouseWheelCursor, mouseWheelUpCursor, mouseWheelDownCursor,
            westCursor, pointerCursor;

    /**
     * Static so the static getters can serve them without an instance; all controllers share one
     * row and one column split cursor.
     */
    private static Cursor rowSplitCursor, columnSplitCursor;

    /**
     * Loaded once by getCursorImage and shared; getCursor does not use it.
     */
    private static Image cursorImage;

    private Cursor
            brushPencilCursor,
            rubberCursor,brushPenRectCursor,
            textClickLeftCursor, textClickLeftIndentCursor, textClickCenterCursor, textClickRightCursor;

    private Cursor
            crosshairCursor,
            recorderCursor,
            lrMoveCursor,
            lrDragCursor,
            swResizeCursor,
            seResizeCursor,
            nwResizeCursor,
            neResizeCursor,
            northResizeCursor,
            southResizeCursor,
            westResizeCursor,
            eastResizeCursor;

    /**
     * Kept apart from crosshairCursor and crosshairAltCursor: types 35, 49 and 66 each cache their
     * own crosshair field.
     */
    private Cursor predefinedCrosshairCursor;

    /**
     * Protected, so subclasses and the package can reach them directly; getCursor fills them for
     * types 56 through 67.
     */
    protected Cursor tfMoveCursor,
            tfDragCursor,
            swResizeAltCursor,
            seResizeAltCursor,
            nwResizeAltCursor,
            neResizeAltCursor,
            northResizeAltCursor,
            southResizeAltCursor,
            westResizeAltCursor,
            eastResizeAltCursor,
            crosshairAltCursor,
            anchorCursor;

    /**
     * These fields are filled by getCursor for types 53 to 55 and 68 to 73.
     */
    private Cursor tableClickCursor;
    private Cursor hideSpaceCursor;
    private Cursor showSpaceCursor;
    private Cursor adjustFirstRowCursor, adjustSecondRowCursor;
    private Cursor adjustFirstRowLeftCursor, adjustSecondRowLeftCursor;
    private Cursor adjustFirstRowRightCursor, adjustSecondRowRightCursor;

    /**
     * Leaves context and timer null, so updateCursor returns at once.
     */
    public CursorController(){

    }

    public CursorController(EditorContext context){
        this.context = context;
        // The timer fires 100 ms after it starts; in headless mode it is created but not started
        // here, and actionPerformed also returns early there.
        if (timer == null) {
            timer = new Timer(100, this);
            if (!AppContext2.headless) {
                timer.start();
            }
        }
    }

    /**
     * Runs one update, then turns the timer into a one-shot and stops it, so polling goes on only
     * when resume restarts it, and each restart yields a single update 100 ms later.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if(AppContext2.headless){
            return;
        }
        updateCursor();
        timer.setRepeats(false);
        timer.stop();
    }

    @Override
    public void resume(){
        // Restarting only when idle keeps repeated resume calls from pushing a pending update
        // further back.
        if(!timer.isRunning()){
            timer.restart();
        }
    }

    @Override
    public void pause(){
        if(timer.isRunning()){
            timer.stop();
        }
    }

    /**
     * Derives the type by priority: recording gives 10, else wheel scrolling gives 20, 21 or 22,
     * else the mouse command goes through cursorTypeFor; with none of these the type stays 0. d
     * stays 0 on the first two paths, which matters for the table checks in the condition below.
     */
    @Override
    public void updateCursor(){
        byte type = 0;
        int d = 0;
        if (context == null)
            return;
        if(DocumentAccess.isRecording(context.getSession())){
            type = 10;
        }else if(context != null && context.getWheelHandler() != null && context.getWheelHandler().isScrolling()){
            // Scrolling outside layout mode leaves both the pointer and cursorType unchanged.
            if(!DocumentAccess.isLayoutMode(context.getSession().getScrollMode())){
                return;
            }
            else {
                // Direction -1 gives 21, 1 gives 22 and any other value 20; getCursor maps these
                // to the three wheel cursors.
                if (context.getWheelHandler().getDirection() == -1)
                    type = 21;
                else if (context.getWheelHandler().getDirection() == 1)
                    type = 22;
                else type = 20;
            }
        }else if (context.getMouseHandler() != null){
            // The command state holds the current command id, which onMouseExited resets to -1.
            d = context.getMouseHandler().getCommandState().getCommand();
            type = cursorTypeFor(d);
        }
        // The preview check runs after the type is worked out but before anything is applied, so
        // no cursor change happens while the print panel previews.
        PrintPanel pp = (PrintPanel) DocumentAccess.getPreviewPanel(context.getSession());
        if (pp != null && pp.isPreviewing()) {
            return;
        }
        // Applies in four cases: with default-cursor rules on, for types 0, 10, 12, 24, 51 or 52,
        // or any type that differs from the last one applied; type 1 when the view mode allows a
        // text cursor; any table line or border command; and with the rules off, only commands 1
        // and 53. Example: rules on, last type 8, command 11 gives 8 again and is skipped unless a
        // table check matches; command 10 gives 7, which differs and is applied.
        if(shouldUseDefaultCursor() && (type == 10 || type == 12 || type == 51 || type == 0
                        || cursorType != type || type==24 || type == 52)
                || (SelectionType.allowsTextCursor(context.getSession().getViewMode()) && type == 1)
                || SelectionState.isTableLineCommand(d) || SelectionState.isTableBorderCommand(d)
                || (!shouldUseDefaultCursor() && (d == 1 || d == 53))
        ){
            // Type 39 is held back while the editor dialog is open or edits are pending; returning
            // here leaves cursorType at its old value, so a later tick tries again.
            if(type==39 && (EditorDialog.isOpen() || context.getSession().getPendingEdits().count() > 0))
                return;
            // cursorType is recorded before the lookup so the next tick's repeat check sees this
            // type.
            cursorType = type;
            Cursor finalCursor = getCursor(cursorType);
            if (finalCursor != null) {
                context.getSession().setCursor(finalCursor);
                // The mouse handler gets the same cursor only when it has a cursor target.
                if(context.getMouseHandler() != null && context.getMouseHandler().getCursorTarget()!= null){
                    context.getMouseHandler().applyCursor(finalCursor);
                }
            }
        }
    }

    /** Given an action command or mouse command id, determine what
     * pointer we should be using. */
    @Override
    protected byte cursorTypeFor(int d) {
        // Several commands share a type: 55 and 65 both give 41, 23 and 98 both give 13 (row
        // split), 54 and 82 both give 40, and unknown commands fall to 0, like -1 after a mouse
        // exit. Every value returned here has its own case in getCursor except 0, which getCursor
        // serves from its default branch. Types 3, 4, 5, 25, 26, 33 and 57 are never returned
        // here, so those cursors are reached by passing the type directly to setCursorType or
        // getCursor.
        switch (d) {
            case -1:
            case 1:
            case 5:
            case 6:
            case 9:
            case 47:
            case 48:
                return (byte) 0;
            case 0:
            case 40:
            case 49:
            case 50:
                return (byte) 1;
            case 2:
            case 4:
            case 25:
                return (byte) 6;
            case 7:
            case 8:
                return (byte) 11;
            case 10:
            case 41:
                return (byte) 7;
            case 11:
                return (byte) 8;
            case 14:
            case 64:
                return (byte) 9;
            case 22:
                return (byte) 14;
            case 23:
                return (byte) 13;
            case 24:
                return (byte) 15;
            case 26:
                return (byte) 16;
            case 27:
                return (byte) 17;
            case 28:
                return (byte) 34;
            case 29:
            case 102:
            case 103:
                return (byte) 35;
            case 33:
                return (byte) 27;
            case 34:
                return (byte) 29;
            case 35:
                return (byte) 30;
            case 36:
                return (byte) 28;
            case 38:
                return (byte) 36;
            case 39:
                return (byte) 37;
            case 44:
                return (byte) 12;
            case 45:
                return (byte) 24;
            case 46:
                return (byte) 38;
            case 51:
                return (byte) 31;
            case 52:
                return (byte) 32;
            case 53:
                return (byte) 39;
            case 54:
                return (byte) 40;
            case 55:
            case 65:
                return (byte) 41;
            case 56:
                return (byte) 42;
            case 57:
                return (byte) 43;
            case 58:
                return (byte) 44;
            case 59:
                return (byte) 45;
            case 60:
                return (byte) 46;
            case 61:
                return (byte) 47;
            case 62:
                return (byte) 48;
            case 63:
                return (byte) 49;
            case 66:
                return (byte) 51;
            case 67:
                return (byte) 52;
            case 68:
            case 69:
                return (byte) 50;
            case 70:
                return (byte) 53;
            case 71:
                return (byte) 2;
            case 72:
                return (byte) 54;
            case 73:
                return (byte) 55;
            case 81:
                return (byte) 56;
            case 82:
                return (byte) 40;
            case 83:
                return (byte) 58;
            case 84:
                return (byte) 59;
            case 85:
                return (byte) 60;
            case 86:
                return (byte) 61;
            case 87:
                return (byte) 62;
            case 88:
                return (byte) 63;
            case 89:
                return (byte) 64;
            case 90:
                return (byte) 65;
            case 91:
                return (byte) 66;
            case 92:
                return (byte) 67;
            case 98:
                return (byte) 13;
            case 99:
                return (byte) 14;
            case 100:
                return (byte) 68;
            case 101:
                return (byte) 69;
            case 1006:
                return (byte) 70;
            case 1007:
                return (byte) 71;
            case 1008:
                return (byte) 72;
            case 1009:
                return (byte) 73;
            default:
                return (byte) 0;
        }
    }

    @Override
    protected boolean shouldUseDefaultCursor(){
        DocSession di = context.getSession();
        if (di.getContainer() != null && (DocumentAccess.getProtectionType(di.getDocument()) == 0
                || !DocumentAccess.isProtected(di.getContainer()))) {
            if(!DocumentAccess.isLayoutMode(di.getViewMode())){
                if(di.getViewMode() == 12){
                    return !context.isEditing() && context.getEditTarget() != null
                            && ((EditTarget) context.getEditTarget()).getSelectionInfo().getIndex() == -1;
                }
                return true;
            }
            else if(DocumentAccess.isLayoutMode(di.getViewMode())){
                return !context.isEditing() && context.getEditTarget() != null
                        && ((EditTarget) context.getEditTarget()).getSelectionInfo().getIndex() == -1;
            }
            return false;
        }
        return true;
    }

    /**
     * Applies a type directly, bypassing updateCursor's conditions; an open editor dialog forces
     * type 24 whatever was asked.
     */
    @Override
    public void setCursorType(byte type){
        if (EditorDialog.isOpen()) {
            type = 24;
        }
        Cursor cur = getCursor(type);

        // -1 is the only type getCursor maps to null: cursorType is cleared and the session keeps
        // its current cursor.
        if (cur == null) {
            cursorType = -1;
            return;
        }
        // Types with no case share defaultCursor through getCursor's default branch, so they are
        // stored as 0; for example setCursorType(19) records 0, the same value updateCursor uses
        // for the default pointer.
        if (cur == defaultCursor) {
            type = 0;
        }
        cursorType = type;
        // With ink marking on in the view, cursorType changes but the session cursor is not
        // replaced.
        if (!context.getSession().getController().getView().isInkMark())
            context.getSession().setCursor(cur);
    }

    @Override
    public Cursor getCursor(byte cu){
        // Each case builds its Cursor on the first request and returns the cached field
        // afterwards. The default branch, although written first, handles only types with no case,
        // including 0. Icon cursors come from IconLoader with a hotspot made of the DPI-scaled
        // offsets, and the rest are AWT predefined cursors. Type 34 is the one case that keeps no
        // field and asks AWT on every call.
        switch(cu){
            default:
                if(defaultCursor == null)
                    defaultCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
                return defaultCursor;
            case -1:
                return null;
            case 1:
                if (textCursor == null) {
                    textCursor = Cursor
                            .getPredefinedCursor(Cursor.TEXT_CURSOR);
                }
                return textCursor;
            case 2:
                if (italicTextCursor == null) {
                    italicTextCursor = IconLoader.createCursor(
                            3008, new Point(cursorOffset, cursorOffset),
                            "Text Italic Cursor", 0);
                }
                return italicTextCursor;
            case 3:
                if (leftBeanCursor == null) {
                    leftBeanCursor = IconLoader.createCursor(
                            3004, new Point(cursorOffset, cursorOffset),
                            "bean left cursor", 0);
                }
                return leftBeanCursor;
            case 4:
                if (rightBeanCursor == null) {
                    rightBeanCursor = IconLoader.createCursor(
                            3005, new Point(cursorOffset, cursorOffset),
                            "bean right cursor", 0);
                }
                return rightBeanCursor;
            case 5:
                if (centerBeanCursor == null) {
                    centerBeanCursor = IconLoader.createCursor(
                            3006, new Point(cursorOffset, cursorOffset),
                            "bean center cursor", 0);
                }
                return centerBeanCursor;
            case 6:
                if (rightCursor == null) {
                    rightCursor = IconLoader.createCursor(
                            3026, new Point(cursorOffset, cursorOffset),
                            "right cursor", 0);
                }
                return rightCursor;
            case 7://手型光标
                if (handCursor == null)
                    handCursor = EBeanUtilities.getHandCursor();
                return handCursor;
            case 8:
                if (moveCursor == null) {
                    moveCursor = Cursor
                            .getPredefinedCursor(Cursor.MOVE_CURSOR);
                }
                return moveCursor;
            case 9:
                if (textDirectionCursor == null) {
                    textDirectionCursor = IconLoader.createCursor(583,
                            new Point(cursorOffset, cursorOffset),
                            "Text Direction ", 0);
                }
                return textDirectionCursor;

            case 10:
                if(recorderCursor == null){
                    // The recorder hotspot uses tinyOffset (1 before scaling) on both axes, unlike
                    // the 16-unit hotspot most cursors use.
                    recorderCursor = IconLoader.createCursor(
                            3036, new Point(tinyOffset, tinyOffset),
                            "recorder", 0);
                }
                return recorderCursor;

            case 11:
                if (mouseInNoteCursor == null) {
                    mouseInNoteCursor = IconLoader.createCursor(3007,
                            new Point(cursorOffset, cursorOffset),
                            "Mouse in Note", 0);
                }
                return mouseInNoteCursor;
            case 12: // 格式刷
                if (formatPainterCursor == null) {
                    // Hotspot x is wideOffset (24 before scaling) and y is cursorOffset; type 51
                    // uses the same point with another image.
                    formatPainterCursor = IconLoader.createCursor(1056,
                            new Point(wideOffset, cursorOffset),
                            "FormatPainter cursor", 0);
                }
                return formatPainterCursor;
            case 13: // 行分割
                // Delegates to the static getter, so every instance returns the same split cursor;
                // case 14 does the same for columns.
                return getRowSplitCursor();
            case 14: // 列分割
                return getColumnSplitCursor();
            case 15:
                if (topBorderCursor == null) {
                    topBorderCursor = IconLoader.createCursor(3045,
                            new Point(cursorOffset, cursorOffset),
                            "top border cursor", 0);
                }
                return topBorderCursor;
            case 16:
                if (cellSelectCursor == null) {
                    cellSelectCursor = IconLoader.createCursor(3046,
                            new Point(cursorOffset, cursorOffset),
                            "cell select cursor", 0);
                }
                return cellSelectCursor;

            case 17:
                if (moveAltCursor == null) {
                    moveAltCursor = Cursor
                            .getPredefinedCursor(Cursor.MOVE_CURSOR);
                }
                return moveAltCursor;
            case 20: // 鼠标滚轮上下光标
                if (mouseWheelCursor == null) {
                    mouseWheelCursor = IconLoader.createCursor(3103, new Point(
                            cursorOffset, cursorOffset),
                            "mouseWheel cursor", 0);
                }
                return mouseWheelCursor;
            case 21: // 鼠标滚轮上光标
                if (mouseWheelUpCursor == null) {
                    mouseWheelUpCursor = IconLoader.createCursor(3105, new Point(
                            cursorOffset, cursorOffset),
                            "mouseWheelUp cursor", 0);
                }
                return mouseWheelUpCursor;
            case 22: // 鼠标滚轮下光标
                if (mouseWheelDownCursor == null) {
                    mouseWheelDownCursor = IconLoader.createCursor(3104, new Point(
                            cursorOffset, cursorOffset),
                            "mouseWheelDown cursor", 0);
                }
                return mouseWheelDownCursor;
            case 24: // 高亮笔光标
                if (highlightCursor == null) {
                    highlightCursor = IconLoader.createCursor(3022,
                            new Point(cursorOffset, cursorOffset),
                            "Highlight cursor", 0);
                }
                return highlightCursor;
            case 25:
                if (westCursor == null) {
                    westCursor = Cursor
                            .getPredefinedCursor(Cursor.W_RESIZE_CURSOR);
                }
                return westCursor;
            case 26:
                if (pointerCursor == null)
                    pointerCursor = Cursor
                            .getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
                return pointerCursor;
            case 27:
                if (textClickLeftCursor == null) {
                    textClickLeftCursor = IconLoader.createCursor(
                            3004, new Point(cursorOffset, cursorOffset),
                            "TextClick left", 0);
                }
                return textClickLeftCursor;
            case 28:
                if (textClickLeftIndentCursor == null) {
                    textClickLeftIndentCursor = IconLoader.createCursor(
                            3100, new Point(cursorOffset, cursorOffset),
                            "TextClick leftinlent", 0);
                }
                return textClickLeftIndentCursor;
            case 29:
                if (textClickCenterCursor == null) {
                    textClickCenterCursor = IconLoader.createCursor(
                            3006, new Point(cursorOffset, cursorOffset),
                            "TextClick center", 0);
                }
                return textClickCenterCursor;
            case 30:
                if (textClickRightCursor == null) {
                    textClickRightCursor = IconLoader.createCursor(
                            3005, new Point(cursorOffset, cursorOffset),
                            "TextClick right", 0);
                }
                return textClickRightCursor;

            case 31:
                if (brushPencilCursor == null) {
                    brushPencilCursor = IconLoader.createCursor(571,
                            new Point(cursorOffset, cursorOffset),
                            "Brush-Pencil cursor", 0);
                }
                return brushPencilCursor;
            case 32:
                if (rubberCursor == null) {
                    rubberCursor = IconLoader.createCursor(573,
                            new Point(cursorOffset, cursorOffset),
                            "rubber cursor", 0);
                }
                return rubberCursor;
            case 33:
                if (brushPenRectCursor == null) {
                    // The hotspot here is (9, 11) before scaling, the same point types 68 to 73
                    // use.
                    brushPenRectCursor = IconLoader.createCursor(572,
                            new Point(midOffset, midOffsetY),
                            "brushPenRect cursor", 0);
                }
                return brushPenRectCursor;
            case 34:
                return Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR);

            case 35:
                if(crosshairCursor == null){
                    crosshairCursor = Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);

                }
                return crosshairCursor;

            case 36:
                if(zoomOutCursor == null){
                    // UIConstants.OS chooses between two image ids for the zoom cursors; any value
                    // other than 1 takes the second id.
                    if (UIConstants.OS == 1){
                        zoomOutCursor = IconLoader.createCursor(3051,
                                new Point(cursorOffset, cursorOffset),
                                "Zoom Out", 0);
                    } else {
                        zoomOutCursor = IconLoader.createCursor(3050,
                                new Point(cursorOffset, cursorOffset),
                                "Zoom Out", 0);
                    }

                }
                return zoomOutCursor;
            case 37:
                if(zoomInCursor == null){
                    if (UIConstants.OS == 1){
                        zoomInCursor = IconLoader.createCursor(3053,
                                new Point(cursorOffset, cursorOffset),
                                "Zoom In", 0);
                    } else {
                        zoomInCursor = IconLoader.createCursor(3052,
                                new Point(cursorOffset, cursorOffset),
                                "Zoom In", 0);
                    }

                }
                return zoomInCursor;
            case 38:
                if (formatPainterSmallCursor == null) {
                    // A smaller hotspot of (3, 9) before scaling.
                    formatPainterSmallCursor = IconLoader.createCursor(1407,
                            new Point(smallOffset, midOffset),
                            "FormatPainter cursor", 0);
                }
                return formatPainterSmallCursor;
            case 39:
                if (lrMoveCursor == null) {
                    lrMoveCursor = IconLoader.createCursor(1410,
                            new Point(cursorOffset, cursorOffset),
                            "lr_move", 0);
                }
                return lrMoveCursor;
            case 40:
                if (lrDragCursor == null) {
                    lrDragCursor = IconLoader.createCursor(1411,
                            new Point(cursorOffset, cursorOffset),
                            "lr_drag", 0);
                }
                return lrDragCursor;
            case 41:
                if (swResizeCursor == null) {
                    swResizeCursor = Cursor
                            .getPredefinedCursor(Cursor.SW_RESIZE_CURSOR);
                }
                return swResizeCursor;
            case 42:
                if (seResizeCursor == null) {
                    seResizeCursor = Cursor
                            .getPredefinedCursor(Cursor.SE_RESIZE_CURSOR);
                }
                return seResizeCursor;
            case 43:
                if (nwResizeCursor == null) {
                    nwResizeCursor = Cursor
                            .getPredefinedCursor(Cursor.NW_RESIZE_CURSOR);
                }
                return nwResizeCursor;
            case 44:
                if (neResizeCursor == null) {
                    neResizeCursor = Cursor
                            .getPredefinedCursor(Cursor.NE_RESIZE_CURSOR);
                }
                return neResizeCursor;
            case 45:
                if (northResizeCursor == null) {
                    northResizeCursor = Cursor
                            .getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
                }
                return northResizeCursor;
            case 46:
                if (southResizeCursor == null) {
                    southResizeCursor = Cursor
                            .getPredefinedCursor(Cursor.S_RESIZE_CURSOR);
                }
                return southResizeCursor;
            case 47:
                if (westResizeCursor == null) {
                    westResizeCursor = Cursor
                            .getPredefinedCursor(Cursor.W_RESIZE_CURSOR);
                }
                return westResizeCursor;
            case 48:
                if (eastResizeCursor == null) {
                    eastResizeCursor = Cursor
                            .getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
                }
                return eastResizeCursor;

            case 49:
                if (predefinedCrosshairCursor == null) {
                    predefinedCrosshairCursor = Cursor
                            .getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
                }
                return predefinedCrosshairCursor;
            case 50:
                if (mouseInNoteAltCursor == null) {
                    mouseInNoteAltCursor = IconLoader.createCursor(2538,
                            new Point(cursorOffset, cursorOffset),
                            "Mouse in Note", 0);
                }
                return mouseInNoteAltCursor;

            case 51:
                if (formatPainterWideCursor == null) {
                    formatPainterWideCursor = IconLoader.createCursor(2535,
                            new Point(wideOffset, cursorOffset),
                            "FormatPainter cursor", 0);
                }
                return formatPainterWideCursor;
            case 52: // 高亮笔光标
                if (highlightAltCursor == null) {
                    highlightAltCursor = IconLoader.createCursor(2537,
                            new Point(cursorOffset, cursorOffset),
                            "Highlight cursor", 0);
                }
                return highlightAltCursor;
            case 53:
                if (tableClickCursor == null) {
                    tableClickCursor = IconLoader.createCursor(
                            2119,
                            new Point(cursorOffset, cursorOffset),
                            "TextClick Table Cursor", 0);
                }
                return tableClickCursor;
            case 54:
                if (hideSpaceCursor == null)
                    hideSpaceCursor = IconLoader.createCursor(3111,
                            new Point(cursorOffset, cursorOffset),
                            "hide space Cursor", 0);
                return hideSpaceCursor;
            case 55:
                if (showSpaceCursor == null)
                    showSpaceCursor = IconLoader.createCursor(3112,
                            new Point(cursorOffset, cursorOffset),
                            "show space Cursor", 0);
                return showSpaceCursor;
            case 56:
                if (tfMoveCursor == null) {
                    tfMoveCursor = IconLoader.createCursor(1410,
                            new Point(cursorOffset, cursorOffset),
                            "tf_move", 0);
                }
                return tfMoveCursor;
            case 57:
                if (tfDragCursor == null) {
                    tfDragCursor = IconLoader.createCursor(1411,
                            new Point(cursorOffset, cursorOffset),
                            "tf_drag", 0);
                }
                return tfDragCursor;
            case 58:
                if (swResizeAltCursor == null) {
                    swResizeAltCursor = Cursor
                            .getPredefinedCursor(Cursor.SW_RESIZE_CURSOR);
                }
                return swResizeAltCursor;
            case 59:
                if (seResizeAltCursor == null) {
                    seResizeAltCursor = Cursor
                            .getPredefinedCursor(Cursor.SE_RESIZE_CURSOR);
                }
                return seResizeAltCursor;
            case 60:
                if (nwResizeAltCursor == null) {
                    nwResizeAltCursor = Cursor
                            .getPredefinedCursor(Cursor.NW_RESIZE_CURSOR);
                }
                return nwResizeAltCursor;
            case 61:
                if (neResizeAltCursor == null) {
                    neResizeAltCursor = Cursor
                            .getPredefinedCursor(Cursor.NE_RESIZE_CURSOR);
                }
                return this.neResizeAltCursor;
            case 62:
                if (northResizeAltCursor == null) {
                    northResizeAltCursor = Cursor
                            .getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
                }
                return northResizeAltCursor;
            case 63:
                if (southResizeAltCursor == null) {
                    southResizeAltCursor = Cursor
                            .getPredefinedCursor(Cursor.S_RESIZE_CURSOR);
                }
                return southResizeAltCursor;
            case 64:
                if (westResizeAltCursor == null) {
                    westResizeAltCursor = Cursor
                            .getPredefinedCursor(Cursor.W_RESIZE_CURSOR);
                }
                return westResizeAltCursor;
            case 65:
                if (eastResizeAltCursor == null) {
                    eastResizeAltCursor = Cursor
                            .getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
                }
                return eastResizeAltCursor;
            case 66:
                if (crosshairAltCursor == null) {
                    crosshairAltCursor = Cursor
                            .getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
                }
                return crosshairAltCursor;
            case 67: // 锚点光标
                if (anchorCursor == null) {
                    // The anchor hotspot is (8, 3) before scaling.
                    anchorCursor = IconLoader
                            .createCursor(3043, new Point(anchorOffset,
                                    smallOffset), "anchor", 0);
                }
                return anchorCursor;
            case 68:
                if (adjustFirstRowCursor == null) {
                    adjustFirstRowCursor = IconLoader.createCursor(4700,
                            new Point(midOffset, midOffsetY),
                            "adjust_first_row", 0);
                }
                return adjustFirstRowCursor;
            case 69:
                if (adjustSecondRowCursor == null) {
                    adjustSecondRowCursor = IconLoader.createCursor(4701,
                            new Point(midOffset, midOffsetY),
                            "adjust_second_row", 0);
                }
                return adjustSecondRowCursor;

            case 70:
                if (adjustFirstRowLeftCursor == null) {
                    adjustFirstRowLeftCursor = IconLoader.createCursor(6662,
                            new Point(midOffset, midOffsetY),
                            "adjust_first_row_left", 0);
                }
                return adjustFirstRowLeftCursor;
            case 71:
                if (adjustSecondRowLeftCursor == null) {
                    adjustSecondRowLeftCursor = IconLoader.createCursor(6663,
                            new Point(midOffset, midOffsetY),
                            "adjust_second_row_left", 0);
                }
                return adjustSecondRowLeftCursor;
            case 72:
                if (adjustFirstRowRightCursor == null) {
                    adjustFirstRowRightCursor = IconLoader.createCursor(6664,
                            new Point(midOffset, midOffsetY),
                            "adjust_first_row_right", 0);
                }
                return adjustFirstRowRightCursor;
            case 73:
                if (adjustSecondRowRightCursor == null) {
                    adjustSecondRowRightCursor = IconLoader
                            .createCursor(6665, new Point(midOffset,
                                    midOffsetY), "adjust_second_row_right", 0);
                }
                return adjustSecondRowRightCursor;
        }
    }

    /**
     * Static, so callers without a controller can use it. In headless mode it stores the AWT
     * default cursor instead of loading an icon, and that cursor stays cached for later calls.
     */
    public static Cursor getRowSplitCursor(){
        if(rowSplitCursor == null){
            if (AppContext2.headless) {
                rowSplitCursor = Cursor.getDefaultCursor();
            } else {
                rowSplitCursor = IconLoader.createCursor(1062,
                        new Point(cursorOffset, cursorOffset),
                        "row split cursor", 0);
            }
        }
        return rowSplitCursor;
    }

    /**
     * Built once and shared by every instance; getCursor reaches it through type 14.
     */
    public static Cursor getColumnSplitCursor(){
        if(columnSplitCursor == null){
            columnSplitCursor = IconLoader.createCursor(1049,
                    new Point(cursorOffset, cursorOffset),
                    "column split cursor", 0);
        }
        return columnSplitCursor;
    }

    @Override
    public byte getCursorType(){
        return cursorType;
    }

    @Override
    public void resetCursorType(){
        cursorType = -1;
    }

    /**
     * Loads the image on the first call and keeps it in the static field for every later caller.
     */
    public static Image getCursorImage(){
        if(cursorImage == null){
            cursorImage = IconLoader.loadImage(3106);
        }
        return cursorImage;
    }

    @Override
    public void onMouseExited(MouseEvent e) {
        setCursorType((byte)-1);
        if(context != null){
            context.getMouseHandler().getCommandState().setCommand(-1);
            context.getWheelHandler().handleExit(e);
        }
    }

    @Override
    public void dispose(){
        timer.stop();
        context = null;
    }
}
