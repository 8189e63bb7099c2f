package emo.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.document.model.core.DocumentCore;
import app.editor.toolbar.DocSession;
import app.ribbon.shape.RibbonHelper;
import app.ribbon.shape.ShapeRibbonController;
import emo.ebeans.EMenu;
import engine.wp.edit.shape.ShapeMediatorImpl;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.text.JTextComponent;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import org.junit.Test;

/**
 * The ribbon state of a word document (ShapeRibbonController): the font list and the item masks follow the selected text or shape.
 */
public class RibbonTest {
    private static DocumentCore document(String text, String font) {
        JTextComponent view = (JTextComponent) Gui.newDocument(1).getView();
        Gui.onEdt(() -> {
            view.setText(text);
            SimpleAttributeSet family = new SimpleAttributeSet();
            StyleConstants.setFontFamily(family, font);
            ((DocumentCore) Gui.start().getActiveDocument().document).getContent().setCharacterAttributes(0, text.length(), family, false);
            view.select(1, 3);
        });
        return (DocumentCore) Gui.start().getActiveDocument().document;
    }

    /** Opens the format menu (the ribbon state is worked out) and reads the font list. */
    private static List<String> fontList() {
        List<String> labels = new ArrayList<String>();
        Gui.onEdt(() -> {
            JMenu format = Gui.start().getMainFrame().menu("格式");
            format.setSelected(true);
            format.setSelected(false);
            JMenu fonts = (JMenu) Gui.findItem("格式", "字体列表");
            for (int i = 0; fonts.isEnabled() && i < fonts.getItemCount(); i++) {
                labels.add(fonts.getItem(i).getText().trim());
            }
        });
        return labels;
    }

    @Test
    public void theStateFollowsTheSelectedTextAndTextBox() {
        Gui.start();
        DocumentCore doc = document("前文框中文字", "Serif");
        List<String> fonts = fontList();
        // the document's own font comes first, with its size (10.5 pt)
        assertTrue(fonts.get(0), fonts.get(0).startsWith("10") && fonts.get(0).endsWith("Serif"));
        assertFalse(Gui.start().getPermissions().isEnabled(385));
        // the page view's command list (commands 450 to 458) takes the view flag
        assertEquals(4194304, Gui.start().getPermissions().getMask(450) & 4194304);
        // a text box inserted at the selection is selected: the shape commands come on
        Gui.menuAndWait("插入", "文本框");
        fontList();
        assertTrue(Gui.start().getPermissions().isEnabled(385));
        assertFalse(Gui.start().getActionStates().isEnabled(141));
        // back to the text
        Gui.onEdt(() -> ShapeMediatorImpl.of(doc).deSelectAll());
        fontList();
        assertFalse(Gui.start().getPermissions().isEnabled(385));
        // a workbook has no ribbon state: the font list is off
        Gui.newDocument(0);
        assertTrue(fontList().isEmpty());
    }

    @Test
    public void shapeCommandsWantOneShapeThatIsNotALine() {
        Gui.start();
        DocumentCore doc = document("一段文字", "Serif");
        ShapeMediatorImpl shapes = ShapeMediatorImpl.of(doc);
        // a straight line (shape 20) is placed by its two end points
        Gui.onEdt(() -> shapes.create(20, 1, 1, 0, 0, 72, 0).setSelected(null, true));
        fontList();
        assertFalse(Gui.start().getPermissions().isEnabled(385));
        Gui.onEdt(() -> {
            shapes.deSelectAll();
            shapes.create(1, 1, 2, 0, 0, 72, 72).setSelected(null, true);
        });
        fontList();
        assertTrue(Gui.start().getPermissions().isEnabled(385));
        // two shapes at once
        Gui.onEdt(() -> shapes.create(1, 1, 3, 0, 0, 72, 72).setSelected(null, true));
        fontList();
        assertFalse(Gui.start().getPermissions().isEnabled(385));
    }

    @Test
    public void aFontNamedOnTheFirstActivationKeepsTheList() {
        Gui.start();
        DocumentCore doc = document("abc", "Serif");
        ShapeRibbonController ribbon = new ShapeRibbonController(Gui.start());
        Gui.onEdt(() -> ribbon.onActivateWith(new DocSession(doc), "Serif"));
        Gui.onEdt(() -> ribbon.onActivateWith(new DocSession(doc), "Serif"));
        assertEquals("Serif", fontList().get(0).replaceAll(".*  ", ""));
    }

    @Test
    public void withoutATextDocumentTheFillMenuAndTheMenuStateDoNothing() {
        Gui.newDocument(0);
        ShapeRibbonController ribbon = new ShapeRibbonController(Gui.start());
        Gui.onEdt(() -> {
            EMenu popup = new EMenu();
            // the fill color menu (type 8308 of option 4165)
            assertNull(ribbon.getOption(4165 | 8308 << 16, popup));
            assertEquals(0, popup.getItemCount());
            ribbon.applyMenuState(0, null, null);
        });
    }
}
