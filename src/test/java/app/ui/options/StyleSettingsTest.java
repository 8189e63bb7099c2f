/*
 * Drives the editor-format dialog through the GUI helper and reads MacroSettings to see what OK
 * and Cancel leave behind. chooseColor imitates a user pick by setting a ColorBox and firing its
 * action listeners on the event thread. The OK test puts back the line-number flag it toggled.
 */
package app.ui.options;

import static org.junit.Assert.assertEquals;

import emo.ebeans.ColorBox;
import emo.ebeans.EList;
import emo.macro.model.MacroSettings;
import emo.system.Gui;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.junit.Test;

/**
 * Style settings of the code editor: open from the menu, change colors and the line number switch, check the settings after OK or Cancel.
 */
public class StyleSettingsTest {
    /** In dialog d, selects list item item and sets color box box (0 foreground, 1 background) to color (as the user picks in the color panel). */
    private static void chooseColor(Dialog d, String item, int box, Color color) {
        EList list = Gui.find(d, EList.class, l -> true);
        ColorBox first = Gui.find(d, ColorBox.class, c -> true);
        // Box 0 takes the first ColorBox found; any other value takes the first box that differs
        // from it.
        ColorBox target = box == 0 ? first : Gui.find(d, ColorBox.class, c -> c != first);
        Gui.onEdt(() -> {
            list.setSelectedValue(item, true);
            target.setColor(color);
            // Listeners receive an ACTION_PERFORMED event directly, as a pick in the colour panel
            // would deliver it.
            for (ActionListener l : target.getListeners(ActionListener.class)) {
                l.actionPerformed(new ActionEvent(target, ActionEvent.ACTION_PERFORMED, "color"));
            }
        });
    }

    @Test
    public void okKeepsTheNewStylesAndLineNumberSwitch() {
        MacroSettings settings = Gui.start().getMacroSettings();
        boolean numbers = settings.isLineNumberVisible();
        Gui.menu("工具", "编辑器格式");
        Dialog d = Gui.dialog("编辑器格式");
        chooseColor(d, "Java \u5173\u952e\u5b57", 0, Color.red);
        Gui.click(d, "显示行号");
        Gui.click(d, "确定");
        Gui.closed("编辑器格式");
        assertEquals(Color.red, settings.getForegroundColor("Java \u5173\u952e\u5b57"));
        assertEquals(!numbers, settings.isLineNumberVisible());
        // Restores the flag seen before the test, so later tests start from it.
        Gui.onEdt(() -> settings.setLineNumberVisible(numbers));
    }

    @Test
    public void cancelRestoresTheStylesAsOpened() {
        MacroSettings settings = Gui.start().getMacroSettings();
        Color standard = settings.getBackgroundColor("\u6807\u51c6\u6587\u672c");
        Color before = settings.getBackgroundColor("\u5b57\u4e32\u6587\u672c");
        Gui.menu("工具", "编辑器格式");
        Dialog d = Gui.dialog("编辑器格式");
        chooseColor(d, "\u6807\u51c6\u6587\u672c", 1, Color.yellow);
        // The second item's background turns yellow already, before Cancel, so edits apply live
        // and Cancel must undo both items.
        assertEquals(Color.yellow, settings.getBackgroundColor("\u5b57\u4e32\u6587\u672c"));
        Gui.click(d, "取消");
        Gui.closed("编辑器格式");
        // The pause and the empty onEdt let Cancel's restore finish on the event thread before the
        // settings are read.
        Gui.pause(200);
        Gui.onEdt(() -> { });
        assertEquals(standard, settings.getBackgroundColor("\u6807\u51c6\u6587\u672c"));
        assertEquals(before, settings.getBackgroundColor("\u5b57\u4e32\u6587\u672c"));
    }
}
