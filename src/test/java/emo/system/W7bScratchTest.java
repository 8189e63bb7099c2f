package emo.system;

import java.awt.*;
import java.awt.event.*;
import javax.swing.*;
import org.junit.Test;

public class W7bScratchTest
{
    static Robot r;
    static void click(Component c) throws Exception
    {
        Point[] p = new Point[1];
        Gui.onEdt(() -> p[0] = c.getLocationOnScreen());
        r.mouseMove(p[0].x + 30, p[0].y + 8); Gui.pause(100);
        r.mousePress(InputEvent.BUTTON1_DOWN_MASK); r.mouseRelease(InputEvent.BUTTON1_DOWN_MASK); Gui.pause(400);
    }
    static void type(String s) { for (char ch : s.toCharArray()) { int k = KeyEvent.getExtendedKeyCodeForChar(ch); r.keyPress(k); r.keyRelease(k); Gui.pause(50);} Gui.pause(400); }

    static void collect(Container c, java.util.List<JComboBox> out) { for (Component k : c.getComponents()) { if (k instanceof JComboBox && k.isShowing()) out.add((JComboBox) k); else if (k instanceof Container) collect((Container) k, out); } }

    @Test
    public void probe() throws Exception
    {
        r = new Robot();
        Gui.start();
        FocusPanel doc = Gui.newDocument(1);
        Gui.onEdt(() -> ((app.document.model.core.DocumentCore) doc.document).insertText(0, "apple pie and Apple tart\npineapple apples apple."));
        Gui.menu("编辑", "查找");
        Dialog d = Gui.dialog("查找与替换");
        Gui.pause(500);
        Gui.onEdt(() -> ((JTabbedPane) Gui.find(d, JTabbedPane.class, x -> true)).setSelectedIndex(1));
        Gui.pause(500);
        java.util.List<JComboBox> combos = new java.util.ArrayList<>();
        collect(d, combos);
        Component f = combos.get(0).getEditor().getEditorComponent(), rp = combos.get(1).getEditor().getEditorComponent();
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("focusOwner", e -> System.out.println("OWNER " + (e.getNewValue() == f ? "find" : e.getNewValue() == rp ? "repl" : String.valueOf(e.getNewValue()).split("\\[")[0])));
        click(f); type("ab"); Gui.pause(1500); System.out.println("CLICK REPL"); click(rp); Gui.pause(1500); System.out.println("TYPE"); type("cd"); click(f); type("ef");
        Gui.onEdt(() -> System.out.println("TEXTS " + ((JTextField) f).getText() + " | " + ((JTextField) rp).getText()));
    }
}
