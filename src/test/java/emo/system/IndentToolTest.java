/*
 * Drives the paragraph indent tool with synthetic mouse events on a new text document's view and
 * reads the result back from the paragraph attributes. openTool fills the shared view and doc
 * fields, so it must run before the helpers that use them. Positions are taken from block bounds
 * in layout units and turned into view pixels by toView. The asserts pair engine attribute values
 * with StyleConstants values at 20 to 1, so 420 corresponds to 21 pt and 210 to 10.5 pt.
 */
package emo.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.doc.model.view.RectF;
import app.document.model.core.DocumentCore;
import app.ruler.indent.IndentMouse;
import app.ruler.indent.ParagraphIndentTool;
import app.ruler.layout.BlockUtil;
import app.ruler.layout.ParagraphBlock;
import core.model.document.text.Keys;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.StyleConstants;

import org.junit.Test;

/**
 * The paragraph indent tool of the word document's view: drags on the current paragraph set its indents and spacing.
 */
public class IndentToolTest {
    private JTextComponent view;

    private DocumentCore doc;

    private ParagraphIndentTool openTool(String text, int caret) {
        Gui.start();
        FocusPanel window = Gui.newDocument(1);
        view = (JTextComponent) window.getView();
        doc = (DocumentCore) window.document;
        Gui.onEdt(() -> {
            view.setText(text);
            view.select(caret, caret);
        });
        Gui.menuAndWait("格式", "段落缩进");
        // The tool is looked up from the view after the menu item has run, and active shows that
        // the menu switched it on.
        ParagraphIndentTool tool = IndentMouse.toolOf(view);
        assertTrue(tool.active);
        return tool;
    }

    /** The view point of the layout point (x, y). */
    private int[] toView(ParagraphIndentTool tool, float x, float y) {
        float zoom = tool.host.getZoom();
        // Layout points are scaled by the zoom and shifted by the view's insets. At zoom 1 with no
        // insets, (x, y) maps to itself after rounding.
        return new int[] {Math.round(x * zoom) + view.getInsets().left, Math.round(y * zoom) + view.getInsets().top};
    }

    private void mouse(int id, int[] p) {
        // Move events carry no button mask; press, drag and release carry BUTTON1_DOWN_MASK, as a
        // real left-button drag would.
        Gui.onEdt(() -> view.dispatchEvent(new MouseEvent(view, id, 0L, id == MouseEvent.MOUSE_MOVED ? 0 : InputEvent.BUTTON1_DOWN_MASK,
            p[0], p[1], 1, false, MouseEvent.BUTTON1)));
    }

    /** Hovers over from, then drags to to. */
    private void drag(int[] from, int[] to) {
        // The move comes first so that the tool sees the pointer over the handle before the press.
        mouse(MouseEvent.MOUSE_MOVED, from);
        mouse(MouseEvent.MOUSE_PRESSED, from);
        mouse(MouseEvent.MOUSE_DRAGGED, to);
        mouse(MouseEvent.MOUSE_RELEASED, to);
    }

    private Element paragraph(int index) {
        return doc.getContent().getDefaultRootElement().getElement(index);
    }

    private static int attr(Element p, int key) {
        // Attributes that are not set read as 0.
        return app.shape.style.StyleUtil.getAttr(core.model.document.text.Document.engineAttrs(p.getAttributes()), key, 0);
    }

    @Test
    public void draggingTheLeftEdgeIndentsTheCurrentParagraph() {
        // Caret 6 lies in 第二段文字, which starts at offset 4, so the second paragraph is the current
        // one.
        ParagraphIndentTool tool = openTool("第一段\n第二段文字\n第三段", 6);
        ParagraphBlock block = tool.findBlock(tool.host, tool.selectedId);
        RectF r = BlockUtil.getBounds(block, new RectF());
        // the lower half of a one-line paragraph's left edge is the left indent; two characters of 10.5 pt are 28 px
        int[] from = toView(tool, r.x, r.y + r.height * 0.8f);
        // A drag of 28 layout px, scaled by the zoom, is 21 pt. It is stored as 420 and reported
        // by StyleConstants as 21.
        drag(from, new int[] {from[0] + Math.round(28 * tool.host.getZoom()), from[1]});
        assertEquals(420, attr(paragraph(1), Keys.LEFT_INDENT));
        assertTrue((attr(paragraph(1), Keys.FLAGS3) & 0x100) != 0);
        assertEquals(21f, StyleConstants.getLeftIndent(paragraph(1).getAttributes()), 0.01f);
        assertEquals(0, attr(paragraph(0), Keys.LEFT_INDENT));
        FocusPanel window = Gui.start().getActiveDocument();
        assertEquals(app.ruler.shape.ShapeCommands.INDENT, ((Object[]) window.commands.get(window.commands.size() - 1))[0]);
        // the block now starts two characters in
        assertEquals(r.x + 28, BlockUtil.getBounds(tool.findBlock(tool.host, tool.selectedId), new RectF()).x, 0.5f);
        // A single undo removes the indent.
        Gui.onEdt(window::undo);
        assertEquals(0f, StyleConstants.getLeftIndent(paragraph(1).getAttributes()), 0.01f);
        // Picking the menu item a second time switches the tool off.
        Gui.menuAndWait("格式", "段落缩进");
        assertFalse(tool.active);
    }

    @Test
    public void spaceBeforeTakesOverThePreviousParagraphsSpaceAfterInOneUndoStep() {
        // Caret 5 lies inside the second paragraph, which starts at offset 4.
        ParagraphIndentTool tool = openTool("第一段\n第二段\n第三段", 5);
        // the first paragraph has one line (10.5 pt) of space after it
        Gui.onEdt(() -> doc.setParagraphAttrs(0, 0, new app.text.model.StyleAttrs(
            app.shape.style.StyleUtil.setAttr(new short[0], Keys.SPACE_AFTER, 210))));
        ParagraphBlock block = tool.findBlock(tool.host, tool.selectedId);
        RectF r = BlockUtil.getBounds(block, new RectF());
        // 210 corresponds to 10.5 pt, which is 14 px in layout units.
        assertEquals(14f, block.getPrevious().getSpaceAfter(), 0.01f);
        // the top edge of the second paragraph, above its own space before and the first one's space after, dragged up two lines
        int[] from = toView(tool, r.x + r.width / 2, r.y - 14);
        // Dragging up 28 px adds 21 pt. Together with the 10.5 pt taken over from the first
        // paragraph this makes 31.5 pt, stored as 630, while the first paragraph's space after
        // drops to 0.
        drag(from, new int[] {from[0], from[1] - Math.round(28 * tool.host.getZoom())});
        assertEquals(630, attr(paragraph(1), Keys.SPACE_BEFORE));
        assertTrue((attr(paragraph(1), Keys.FLAGS3) & 0x40) != 0);
        assertEquals(0, attr(paragraph(0), Keys.SPACE_AFTER));
        assertEquals(31.5f, StyleConstants.getSpaceAbove(paragraph(1).getAttributes()), 0.01f);
        FocusPanel window = Gui.start().getActiveDocument();
        // A single undo restores both paragraphs, which shows the two changes form one step.
        Gui.onEdt(window::undo);
        assertEquals(210, attr(paragraph(0), Keys.SPACE_AFTER));
        assertEquals(0, attr(paragraph(1), Keys.SPACE_BEFORE));
    }
}
