/*
 * Drives the function graph dialog through the running program. Each test opens it from the 插入
 * menu on a fresh text document, picks a curve kind in its first combo box, fills labelled fields
 * and clicks buttons. It then reads the Graph back out of the document's character attributes.
 * Refused input is detected by the dialog still showing after 确定 and a short pause, since
 * Gui.click returns before the click has been handled. The last test calls Expression directly,
 * checking operator precedence and the offset and length that DrawContext reports for bad
 * formulas.
 */
package emo.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.document.model.core.DocumentCore;
import app.plot.dialog.GraphDialog;
import app.plot.draw.DrawContext;
import app.plot.graph.Expression;
import app.plot.graph.Graph;
import emo.ebeans.EComboBox;
import emo.ebeans.ETextField;

import java.awt.Dialog;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.junit.Test;

/**
 * The function graph dialog (插入 > 函数图像): curve pages, axis ticks, the graph it inserts into the text document.
 */
public class GraphDialogTest {
    /** Opens the dialog on a new text document and picks the curve kind. */
    private static Dialog open(FocusPanel doc, String kind) {
        // Gui.menu posts the click with invokeLater, so the modal dialog it opens does not block
        // this thread; Gui.dialog then polls until the dialog shows.
        Gui.menu("插入", "函数图像");
        Dialog d = Gui.dialog("函数图像");
        // The first EComboBox in depth-first component order is taken as the curve kind list, so
        // kind must be one of its item texts.
        EComboBox box = Gui.find(d, EComboBox.class, b -> true);
        Gui.onEdt(() -> box.setSelectedItem(kind));
        return d;
    }

    /** The showing text field (or spinner editor) whose label starts with label. */
    private static ETextField field(Dialog d, String label) {
        // Several pages can carry labels with the same text, so only a showing label counts. The
        // field returned is the component the label is set for, and labels set for anything other
        // than an ETextField are passed over.
        return (ETextField) Gui.find(d, JLabel.class, l -> l.getText() != null && l.getText().startsWith(label) && l.isShowing()
            && l.getLabelFor() instanceof ETextField).getLabelFor();
    }

    private static void set(Dialog d, String label, String text) {
        ETextField f = field(d, label);
        Gui.onEdt(() -> f.setText(text));
    }

    /**
     * Scans every character of the model in order and returns the first Graph stored under
     * GraphDialog.GRAPH. It returns null when no character carries one, which is how the tests
     * tell that nothing was inserted.
     */
    private static Graph graphIn(FocusPanel doc) {
        DocumentCore core = (DocumentCore) doc.document;
        for (int i = 0; i < core.getContent().getLength(); i++) {
            Object g = core.getContent().getCharacterElement(i).getAttributes().getAttribute(GraphDialog.GRAPH);
            if (g != null) {
                return (Graph) g;
            }
        }
        return null;
    }

    @Test
    public void customFunctionIsInsertedAsAGraphTheDocumentKeeps() {
        Gui.start();
        FocusPanel doc = Gui.newDocument(1);
        Dialog d = open(doc, "自定义函数曲线");
        set(d, "f(x) =", "x^2-2*sin(x)");
        set(d, "xs =", "-3");
        set(d, "xe =", "4");
        Gui.click(d, "确定");
        Gui.closed("函数图像");
        // The last entry of the command list is the most recent command, and its first element
        // names the command.
        Object[] last = doc.commands.get(doc.commands.size() - 1);
        assertEquals(GraphDialog.INSERT, last[0]);
        Graph g = graphIn(doc);
        assertEquals(19, g.getCurve().getType());
        assertEquals("x^2-2*sin(x)", g.getCurve().getExpression(0).getText());
        assertEquals(-3f, g.getCurve().getXStart(), 0);
        assertEquals(4f, g.getCurve().getXEnd(), 0);
        // At x = 4 the formula gives 4^2 - 2 sin 4 = 16 - 2 sin 4, so this checks that the stored
        // expression still evaluates correctly, not just that its text was kept.
        assertEquals(16 - 2 * Math.sin(4), g.getCurve().getExpression(0).evaluate(4), 1e-9);
    }

    @Test
    public void axisTicksGoIntoTheGraphAndAZeroIncrementIsRefused() {
        Gui.start();
        FocusPanel doc = Gui.newDocument(1);
        Dialog d = open(doc, "椭圆");
        JTabbedPane tabs = Gui.find(d, JTabbedPane.class, t -> true);
        // Index 1 is the axis page, which holds the 增量(N) field.
        Gui.onEdt(() -> tabs.setSelectedIndex(1));
        JTextField increment = field(d, "增量(N)");
        Gui.onEdt(() -> increment.setText("0"));
        Gui.click(d, "确定");
        // Gui.click does not wait for the click to be handled, so the pause lets a refusal settle
        // before the dialog is checked.
        Gui.pause(300);
        // refused: the dialog stays on the axis page
        assertTrue(d.isShowing());
        assertEquals(1, tabs.getSelectedIndex());
        Gui.onEdt(() -> increment.setText("2"));
        // 栅格 is expected to switch on the grid of the axis that getAxis(true) returns and leave
        // the other axis without one.
        Gui.click(d, "栅格");
        Gui.click(d, "确定");
        Gui.closed("函数图像");
        Graph g = graphIn(doc);
        assertEquals(2f, g.getAxis(true).getUnit(), 0);
        assertTrue(g.getAxis(true).grid);
        assertFalse(g.getAxis(false).grid);
        // the ellipse page was made before the unit changed: a = 5, so the curve spans -5..5
        assertEquals(14, g.getCurve().getType());
        assertEquals(-5f, g.getCurve().getXStart(), 0);
    }

    @Test
    public void aFormulaErrorIsShownOnThePageAndNothingIsInserted() {
        Gui.start();
        FocusPanel doc = Gui.newDocument(1);
        Dialog d = open(doc, "自定义函数曲线");
        set(d, "f(x) =", "2*sinx+1");
        Gui.click(d, "确定");
        Gui.pause(300);
        assertTrue(d.isShowing());
        ETextField f = field(d, "f(x) =");
        // The error's offset and length select the failing part of the formula: in 2*sinx+1 that
        // is offset 2, length 4.
        assertEquals("sinx", f.getSelectedText());
        assertNull(graphIn(doc));
        Gui.click(d, "取消");
        Gui.closed("函数图像");
    }

    @Test
    public void aSelectedArcGraphReopensWithItsNegativeParameters() {
        Gui.start();
        FocusPanel doc = Gui.newDocument(1);
        Dialog d = open(doc, "反正弦函数");
        set(d, "A =", "-3");
        set(d, "ω =", "-2");
        set(d, "ψ =", "-1");
        set(d, "k =", "0.5");
        Gui.click(d, "确定");
        Gui.closed("函数图像");
        // select the graph (the only character) and open the dialog on it
        Gui.onEdt(() -> ((JTextComponent) doc.getView()).select(0, 1));
        d = open(doc, "反正弦函数");
        assertEquals("-3", field(d, "A =").getText());
        assertEquals("-2", field(d, "ω =").getText());
        assertEquals("-1", field(d, "ψ =").getText());
        assertEquals("0.5", field(d, "k =").getText());
        Gui.click(d, "取消");
        Gui.closed("函数图像");
    }

    @Test
    public void aGeneralLineWithBothCoefficientsZeroIsRefusedHoweverWritten() {
        Gui.start();
        FocusPanel doc = Gui.newDocument(1);
        Dialog d = open(doc, "一次函数");
        set(d, "A =", "0");
        set(d, "B =", "0.0");
        Gui.click(d, "确定");
        Gui.pause(300);
        assertTrue(d.isShowing());
        set(d, "B =", "0");
        set(d, "A =", "2");
        set(d, "C =", "-4");
        Gui.click(d, "确定");
        Gui.closed("函数图像");
        // B = 0: the vertical line x = 2
        Graph g = graphIn(doc);
        assertTrue(g.getCurve().isSpecial());
        // With A = 2, B = 0 and C = -4, Ax + By + C = 0 becomes 2x - 4 = 0, so the special curve's
        // expression is the constant 2 for any x.
        assertEquals(2, g.getCurve().getExpression(0).evaluate(0), 0);
    }

    @Test
    public void expressionsFollowThePrecedenceRulesAndReportWhereTheyFail() throws DrawContext {
        // -x^2 at 3 gives -9, so unary minus binds more loosely than ^; 2^3^2 gives 512 = 2^9, so
        // ^ groups from the right.
        assertEquals(-9, new Expression("-x^2", 'x').evaluate(3), 0);
        assertEquals(3, new Expression("log(2,8)", 'x').evaluate(0), 1e-12);
        assertEquals(2.5, new Expression("1/[2*(0.2)]", 'x').evaluate(0), 1e-12);
        assertEquals(Math.PI, new Expression("π*t", 't').evaluate(1), 0);
        assertEquals(512, new Expression("2^3^2", 'x').evaluate(0), 0);
        // Each row holds a formula, then the expected offset and length of the reported span. The
        // spans are the unclosed bracket of (x+1, the name max, the unknown variable y, an empty
        // span for empty text, and the stray ) of x).
        String[][] bad = {{"(x+1", "0", "1"}, {"max(x)", "0", "3"}, {"2*y", "2", "1"}, {"", "0", "0"}, {"x)", "1", "1"}};
        for (String[] b : bad) {
            try {
                new Expression(b[0], 'x');
                // Reaching this line means the constructor accepted bad input; the formula becomes
                // the error's message.
                throw new AssertionError(b[0]);
            } catch (DrawContext e) {
                assertEquals(b[0], Integer.parseInt(b[1]), e.getOffset());
                assertEquals(b[0], Integer.parseInt(b[2]), e.getLength());
            }
        }
    }
}
