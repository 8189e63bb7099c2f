/*
 * Builds a three-slide presentation with chosen slides selected in the slide list, opens the 背景
 * dialog from the 格式 menu, picks a fill from its list and applies it. The tests check which slides
 * get the fill and the hide-master-graphics flag, how differing settings show when the dialog
 * opens, that 全部应用 moves the fill onto the master, and that the slide selection survives repeated
 * commands.
 */
package emo.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.slide.placeholder.Slide;
import app.slideshow.document.DocumentContext;

import emo.ebeans.ECheckBox;
import emo.ebeans.EList;

import java.awt.Color;
import java.awt.Dialog;

import javax.swing.JList;

import org.junit.Test;

/**
 * 格式 > 幻灯片背景 (the full background dialog FontDialogController opens): background of the selected slides and hiding the master's background graphics.
 */
public class DefaultBackgroundTest {
    /**
     * Fill the tests pick from the dialog's list and compare slide backgrounds against.
     */
    private static final Color RED = new Color(0xC0504D);

    /** New presentation with three slides, selected in the slide list. */
    private static FocusPanel slides(int... selected) {
        Gui.start();
        FocusPanel doc = Gui.newDocument(2);
        Gui.onEdt(() -> {
            ((DocumentContext) doc.document).addSlide("第二张");
            ((DocumentContext) doc.document).addSlide("第三张");
            // Refresh comes before setting the selection so the list view already has rows for the
            // two added slides.
            doc.refresh();
            ((JList<?>) doc.getView()).setSelectedIndices(selected);
        });
        return doc;
    }

    private static Dialog open() {
        Gui.menu("格式", "幻灯片背景");
        return Gui.dialog("背景");
    }

    private static void pick(Dialog d, Object fill) {
        EList list = Gui.find(d, EList.class, l -> true);
        // null picks the first entry; otherwise the entry equal to fill, where indexOf gives -1 if
        // the list has no such entry.
        Gui.onEdt(() -> list.setSelectedIndex(fill == null ? 0 : ((javax.swing.DefaultListModel<?>) list.getModel()).indexOf(fill)));
    }

    @Test
    public void applyGoesOnTheSelectedSlidesWithIgnoreMaster() {
        FocusPanel doc = slides(0, 2);
        Dialog d = open();
        pick(d, RED);
        Gui.click(d, "忽略母版的背景图形");
        Gui.click(d, "应用");
        Gui.closed("背景");
        Slide[] s = ((DocumentContext) doc.document).getSlides();
        assertEquals(RED, s[0].getBackground());
        assertEquals(RED, s[2].getBackground());
        // Slide 1 was not selected, so it keeps no background of its own and still shows the
        // master graphics.
        assertNull(s[1].getBackground());
        assertTrue(s[0].hideMasterShapes() && s[2].hideMasterShapes() && !s[1].hideMasterShapes());
        // The last recorded command is checked by its code and by the third item of its argument
        // array.
        Object[] last = (Object[]) doc.commands.get(doc.commands.size() - 1)[2];
        assertEquals(DocumentContext.BACKGROUND, doc.commands.get(doc.commands.size() - 1)[0]);
        assertEquals(1, last[2]);
    }

    @Test
    public void slidesThatDifferStartUndecidedAndKeepTheirOwnSetting() {
        FocusPanel doc = slides(0, 1);
        Slide[] s = ((DocumentContext) doc.document).getSlides();
        Gui.onEdt(() -> {
            s[0].setHideMasterShapes(true);
            s[0].setBackground(RED);
        });
        Dialog d = open();
        ECheckBox box = Gui.find(d, ECheckBox.class, b -> b.getText().startsWith("忽略母版"));
        // Slide 0 hides the master graphics and slide 1 does not; the box reports state 1 while
        // staying enabled, and the list shows slide 0's red.
        assertEquals(1, box.getState());
        assertTrue(box.isEnabled());
        assertEquals(RED, Gui.find(d, EList.class, l -> true).getSelectedValue());
        pick(d, Color.BLACK);
        Gui.click(d, "应用");
        Gui.closed("背景");
        // The box was not touched, so each slide keeps its own flag while the black fill reaches
        // slide 1.
        assertTrue(s[0].hideMasterShapes());
        assertFalse(s[1].hideMasterShapes());
        assertEquals(Color.BLACK, s[1].getBackground());
    }

    @Test
    public void withNoSlideSelectedTheCurrentSlideIsShownAndChanged() {
        // No indices given, so nothing is selected in the list and the dialog works on the current
        // slide 2.
        FocusPanel doc = slides();
        DocumentContext pres = (DocumentContext) doc.document;
        Gui.onEdt(() -> {
            pres.setCurrentSlide(2);
            pres.getSlide(2).setHideMasterShapes(true);
        });
        Dialog d = open();
        assertTrue(Gui.find(d, ECheckBox.class, b -> b.getText().startsWith("忽略母版")).isSelected());
        pick(d, RED);
        Gui.click(d, "应用");
        Gui.closed("背景");
        assertEquals(RED, pres.getSlide(2).getBackground());
        assertNull(pres.getSlide(0).getBackground());
        assertTrue(pres.getSlide(2).hideMasterShapes());
    }

    @Test
    public void applyToAllPutsTheFillOnTheMastersAndSlidesFollowThem() {
        FocusPanel doc = slides(1);
        DocumentContext pres = (DocumentContext) doc.document;
        Gui.onEdt(() -> pres.getSlide(1).setBackground(RED));
        Dialog d = open();
        pick(d, Color.BLACK);
        Gui.click(d, "全部应用");
        Gui.closed("背景");
        for (Slide slide : pres.getSlides()) {
            // Slide 1's own red is cleared too; every slide now takes the master's fill.
            assertNull(slide.getBackground());
        }
        assertEquals(Color.BLACK, pres.getSlideMasterAt(0).getBackground());
    }

    @Test
    public void theSelectedSlideStaysSelectedForTheNextCommand() {
        FocusPanel doc = slides(2);
        for (Color c : new Color[] {RED, Color.BLACK}) {
            // Uses 格式 > 背景 with 确定 twice; the second pass must still reach slide 2, so the later
            // colour wins there.
            Gui.menu("格式", "背景");
            Dialog d = Gui.dialog("背景");
            pick(d, c);
            Gui.click(d, "确定");
            Gui.closed("背景");
        }
        Slide[] s = ((DocumentContext) doc.document).getSlides();
        assertEquals(Color.BLACK, s[2].getBackground());
        assertNull(s[0].getBackground());
    }
}
