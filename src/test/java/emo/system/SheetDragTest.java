/*
 * Tests drag and drop in the sheet view with real input from java.awt.Robot, so they need a
 * display and the main frame in front. cell turns a table cell into a screen point, drag moves the
 * pointer there in twenty steps with Ctrl held if asked, and book builds a workbook through
 * SheetEngineTest and raises its frame. The tests then read cell values from the active sheet,
 * check the items counted under 20 (the first test reads one as a RevisionRecord), and undo and
 * redo. The last test skips the Robot and hands the table's DropTarget a drop event whose data
 * cannot be read.
 */
package emo.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import app.core.model.AuthorInfo;
import app.core.model.Workbook2;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JWindow;
import javax.swing.TransferHandler;

import org.junit.Test;

/**
 * Drag and drop in the sheet view: dragging the selection moves it (Ctrl held copies), dropping a text file reads it in; all undoable, and with revisions tracked a move is a revision.
 */
public class SheetDragTest {
    /** Screen location of the middle of cell (row, col) in the table. */
    static Point cell(JTable table, int row, int col) {
        // The one-element array carries the point out of the lambda. getLocationOnScreen throws
        // unless the table is showing, which is why book raises the frame first.
        Point[] p = new Point[1];
        Gui.onEdt(() -> {
            Rectangle r = table.getCellRect(row, col, true);
            Point s = table.getLocationOnScreen();
            p[0] = new Point(s.x + r.x + r.width / 2, s.y + r.y + r.height / 2);
        });
        return p[0];
    }

    /** Drags with the mouse from a to b and drops (holding Ctrl if ctrl). */
    static void drag(Point a, Point b, boolean ctrl) throws Exception {
        Robot robot = new Robot();
        // Each Robot event is followed by a 20 ms pause, so the twenty moves take at least 400 ms
        // and the drag gesture has time to be recognized.
        robot.setAutoDelay(20);
        robot.mouseMove(a.x, a.y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        if (ctrl) {
            // Ctrl is pressed after the button goes down and held through the moves and the
            // release, so the drop sees a copy action.
            robot.keyPress(KeyEvent.VK_CONTROL);
        }
        for (int i = 1; i <= 20; i++) {
            // The pointer steps in even twentieths of the distance using integer division. For
            // example, from x = 100 to 140, step 5 moves to 100 + 40 * 5 / 20 = 110, and step 20
            // lands exactly on b.
            robot.mouseMove(a.x + (b.x - a.x) * i / 20, a.y + (b.y - a.y) * i / 20);
        }
        robot.delay(300);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        if (ctrl) {
            robot.keyRelease(KeyEvent.VK_CONTROL);
        }
        // The pauses and the empty onEdt call let the queued drop finish before the caller reads
        // any cells.
        robot.delay(500);
        Gui.onEdt(() -> { });
    }

    static FocusPanel book(Object[][] values, int r1, int c1, int r2, int c2) {
        FocusPanel doc = SheetEngineTest.book(values, r1, c1, r2, c2);
        // The frame is brought to the front so the Robot's input reaches the sheet rather than
        // another window.
        Gui.onEdt(() -> AppContext2.getInstance(null).getMainFrame().toFront());
        return doc;
    }

    @Test
    public void draggingASelectionMovesItAndRecordsTheRevision() throws Exception {
        // Column 0 holds 1.0 and 2.0, with both cells selected. Dragging the top cell to (3, 3)
        // moves the block, so 1.0 lands at (3, 3), 2.0 at (4, 3), and (0, 0) is emptied.
        FocusPanel doc = book(new Object[][] {{1.0}, {2.0}}, 0, 0, 1, 0);
        Workbook2 book = (Workbook2) doc.document;
        AuthorInfo sheet = book.getActiveSheet();
        book.setTrackingChanges(true);
        JTable table = (JTable) doc.getView();
        drag(cell(table, 0, 0), cell(table, 3, 3), false);
        assertEquals(1.0, sheet.getCellValue(3, 3));
        assertEquals(2.0, sheet.getCellValue(4, 3));
        assertNull(sheet.getCellValue(0, 0));
        app.model.data.RevisionRecord r = (app.model.data.RevisionRecord) book.getItem(0, 20, 0);
        assertEquals("移动范围", r.getAction());
        assertEquals(3, r.getTargetBounds().getStartRow());
        // Undo must restore the cells and remove the revision, leaving a count of 0. Redo must
        // bring back an item equal to the one recorded before.
        Gui.onEdt(doc::undo);
        assertEquals(2.0, sheet.getCellValue(1, 0));
        assertNull(sheet.getCellValue(3, 3));
        assertEquals(0, book.getCount(20));
        Gui.onEdt(doc::redo);
        assertEquals(1.0, sheet.getCellValue(3, 3));
        assertEquals(r, book.getItem(0, 20, 0));
    }

    @Test
    public void ctrlCopiesOverTheTargetAndUndoRestoresIt() throws Exception {
        FocusPanel doc = book(new Object[][] {{"a", "old"}, {"b"}}, 0, 0, 1, 0);
        AuthorInfo sheet = ((Workbook2) doc.document).getActiveSheet();
        JTable table = (JTable) doc.getView();
        // The selection is rows 0 to 1 of column 0, grabbed by its lower cell and dropped one
        // column to the right. The block therefore lands in rows 0 to 1 of column 1, overwriting
        // "old". Tracking is never switched on here, so no revision item is expected.
        drag(cell(table, 1, 0), cell(table, 1, 1), true);
        assertEquals("a", sheet.getCellValue(0, 1));
        assertEquals("b", sheet.getCellValue(1, 1));
        assertEquals("a", sheet.getCellValue(0, 0));
        assertEquals(0, ((Workbook2) doc.document).getCount(20));
        Gui.onEdt(doc::undo);
        assertEquals("old", sheet.getCellValue(0, 1));
        assertNull(sheet.getCellValue(1, 1));
        // Dropping back in place does nothing and records no undo
        drag(cell(table, 0, 0), cell(table, 0, 0), false);
        assertEquals("a", sheet.getCellValue(0, 0));
        // undone starts as true so the check fails if the lambda never ran. false means the drop
        // in place added no undo step.
        boolean[] undone = {true};
        Gui.onEdt(() -> undone[0] = doc.undo());
        assertFalse(undone[0]);
    }

    @Test
    public void droppingATextFileImportsItAtTheCell() throws Exception {
        FocusPanel doc = book(new Object[][] {{"keep"}}, 0, 0, 0, 0);
        AuthorInfo sheet = ((Workbook2) doc.document).getActiveSheet();
        File file = File.createTempFile("import", ".txt");
        file.deleteOnExit();
        // Two tab-separated lines dropped on (1, 1) should fill (1, 1) to (2, 2), with "3" read as
        // the number 3.0. The file uses the platform charset, and the import is expected to read
        // it back the same way.
        Files.write(file.toPath(), "名称\t数量\n苹果\t3\n".getBytes(java.nio.charset.Charset.defaultCharset()));
        JWindow source = new JWindow();
        Gui.onEdt(() -> {
            JLabel label = new JLabel("文件");
            // The label offers the file as a one-element file list, and its drag listener starts a
            // real drag, so the Robot drag exercises the system drop path.
            label.setTransferHandler(new TransferHandler() {
                @Override
                public int getSourceActions(JComponent c) {
                    return COPY;
                }

                @Override
                protected Transferable createTransferable(JComponent c) {
                    return new Transferable() {
                        public DataFlavor[] getTransferDataFlavors() {
                            return new DataFlavor[] {DataFlavor.javaFileListFlavor};
                        }

                        public boolean isDataFlavorSupported(DataFlavor f) {
                            return DataFlavor.javaFileListFlavor.equals(f);
                        }

                        public Object getTransferData(DataFlavor f) {
                            List<File> files = Collections.singletonList(file);
                            return files;
                        }
                    };
                }
            });
            label.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
                @Override
                public void mouseDragged(java.awt.event.MouseEvent e) {
                    label.getTransferHandler().exportAsDrag(label, e, TransferHandler.COPY);
                }
            });
            source.add(label);
            // The source window sits at a fixed screen position, so the screen must reach past
            // 1020 by 660.
            source.setBounds(900, 600, 120, 60);
            source.setVisible(true);
        });
        JTable table = (JTable) doc.getView();
        Point[] at = new Point[1];
        Gui.onEdt(() -> {
            Point s = source.getLocationOnScreen();
            // (60, 30) is the middle of the 120 by 60 window, on the label.
            at[0] = new Point(s.x + 60, s.y + 30);
        });
        drag(at[0], cell(table, 1, 1), false);
        Gui.onEdt(source::dispose);
        assertEquals("名称", sheet.getCellValue(1, 1));
        assertEquals("数量", sheet.getCellValue(1, 2));
        assertEquals(3.0, sheet.getCellValue(2, 2));
        assertEquals("keep", sheet.getCellValue(0, 0));
        Gui.onEdt(doc::undo);
        assertNull(sheet.getCellValue(1, 1));
    }

    @Test
    public void aDropWhoseDataCannotBeReadEndsAsFailed() {
        FocusPanel doc = book(new Object[][] {{"keep"}}, 0, 0, 0, 0);
        AuthorInfo sheet = ((Workbook2) doc.document).getActiveSheet();
        JTable table = (JTable) doc.getView();
        // a range dragged from another sheet view whose data is no longer there
        Transferable gone = new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[] {DragDataHandler.clipFlavor};
            }

            public boolean isDataFlavorSupported(DataFlavor f) {
                return DragDataHandler.clipFlavor.equals(f);
            }

            public Object getTransferData(DataFlavor f) throws IOException {
                throw new IOException("data no longer available");
            }
        };
        Boolean[] success = new Boolean[1];
        Gui.onEdt(() -> {
            DropTarget target = table.getDropTarget();
            // A drag source is set only for the duration of this drop and cleared right after, so
            // no later test starts with one.
            DragDataHandler.setDragSource(new Object());
            // The anonymous event serves the failing transfer and its flavors, and its
            // dropComplete override captures the handler's verdict.
            target.drop(new DropTargetDropEvent(target.getDropTargetContext(), new Point(5, 5), DnDConstants.ACTION_MOVE,
                DnDConstants.ACTION_COPY_OR_MOVE) {
                @Override
                public Transferable getTransferable() {
                    return gone;
                }

                @Override
                public DataFlavor[] getCurrentDataFlavors() {
                    return gone.getTransferDataFlavors();
                }

                @Override
                public void dropComplete(boolean ok) {
                    success[0] = ok;
                }
            });
            DragDataHandler.setDragSource(null);
        });
        // The handler must report failure through dropComplete(false) and leave the sheet
        // unchanged.
        assertEquals(Boolean.FALSE, success[0]);
        assertEquals("keep", sheet.getCellValue(0, 0));
    }
}
