/*
 * Turns a message id into dialog text using a table loaded once when the class loads, then chooses
 * a button set from the id's pattern and shows a modal option dialog. The pressed index is mapped
 * back to a fixed return code. The public entry points differ only in which of parent and the two
 * arguments they pass, and all of them go through ask. Ask does the lookup, the substitution, the
 * button choice and the silent or headless short-cut. The only shared mutable state is the silent
 * flag, which is read on each call.
 */
package emo.system;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import emo.ebeans.UIConstants;

/**
 * Message box: takes the text of a message id from the message table messages.properties, shows it in a modal dialog
 * and returns the index of the button pressed.
 * <p>
 * The id (a lower-case letter and five digits) picks the icon by its letter (e error, w warning, q question, others
 * info) and the buttons by its first digit: 2x gives "确定/取消" (returns 0/2), 21 "是/否/取消" (0/1/2), 5x "是/否" (0/1), 6x
 * "是/否/取消" (0/1/2), the rest only "确定" (0). Closing the window equals pressing the last button. {0} and {1} in the text
 * are replaced by the caller's two arguments. In silent mode (setSilent(true)) or without a display no window is shown
 * and 0 (the first button) is returned.
 */
public class MessageBox {
    /**
     * Filled once by the static block and never written afterwards, so every lookup sees the same
     * table for the life of the class.
     */
    private static final Properties TEXTS = new Properties();

    /**
     * Static and shared by every caller: once set true it silences all later messages until it is
     * set false again.
     */
    private static boolean silent;

    static {
        // A missing resource gives null and is skipped, which leaves the table empty so every id
        // shows as its own text. Reading through a UTF-8 reader keeps Chinese text intact instead
        // of the ISO-8859-1 decoding of Properties.load(InputStream).
        try (InputStream in = MessageBox.class.getResourceAsStream("messages.properties")) {
            if (in != null) {
                TEXTS.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            // Load errors are only printed, so class initialisation still succeeds and the message
            // methods remain callable.
            e.printStackTrace();
        }
    }

    /**
     * Sets silent mode: when true messages are no longer shown and each is answered 0.
     */
    public static void setSilent(boolean value) {
        silent = value;
    }

    /** Text of message id in the message table; the id itself when missing. */
    static String text(String id) {
        // Falling back to the id means an unknown id such as "x12345" still produces a dialog that
        // shows "x12345" rather than blank text.
        return TEXTS.getProperty(id, id);
    }

    /**
     * Shows the message and returns the button index; all public methods go through here.
     */
    private static int ask(Component parent, String id, String arg0, String arg1) {
        // Null arguments become empty strings, so placeholders are removed rather than shown as
        // "null". The replacement is literal, so every occurrence of exactly {0} or {1} is
        // replaced and nothing else changes.
        String msg = text(id).replace("{0}", arg0 == null ? "" : arg0).replace("{1}", arg1 == null ? "" : arg1);
        // Only a lower-case letter followed by exactly five digits counts as coded; "W20001" and
        // "e2001" are not coded and fall through to a single OK button.
        boolean coded = id.matches("[a-z]\\d{5}");
        // '1' is a value outside 2, 5 and 6, which sends uncoded ids to the final branch.
        char kind = coded ? id.charAt(1) : '1';
        boolean second = coded && id.charAt(2) == '1';
        String[] buttons;
        int[] codes;
        if (kind == '5') {
            buttons = new String[] {"是(Y)", "否(N)"};
            codes = new int[] {0, 1};
        } else if (kind == '6' || kind == '2' && second) {
            buttons = new String[] {"是(Y)", "否(N)", "取消"};
            codes = new int[] {0, 1, 2};
        } else if (kind == '2') {
            buttons = new String[] {"确定", "取消"};
            // Cancel is coded 2 rather than 1, so cancel returns 2 here and in the three-button
            // set alike.
            codes = new int[] {0, 2};
        } else {
            buttons = new String[] {"确定"};
            codes = new int[] {0};
        }
        // The button choice above is still made, but in this case the result is always 0, as if
        // the first button had been pressed.
        if (silent || GraphicsEnvironment.isHeadless()) {
            return 0;
        }
        // Lower-casing lets an uncoded id like "E00001" still get the error icon even though it
        // only gets an OK button. An empty id falls to 'c' and so gets the info icon.
        char c = id.isEmpty() ? 'c' : Character.toLowerCase(id.charAt(0));
        int type = c == 'e' ? JOptionPane.ERROR_MESSAGE : c == 'w' ? JOptionPane.WARNING_MESSAGE
                : c == 'q' ? JOptionPane.QUESTION_MESSAGE : JOptionPane.INFORMATION_MESSAGE;
        // Each line becomes its own JLabel, so the dialog shows one row per "\n" in the text, all
        // in UIConstants.FONT.
        String[] lines = msg.split("\n");
        JLabel[] labels = new JLabel[lines.length];
        for (int i = 0; i < lines.length; i++) {
            labels[i] = new JLabel(lines[i]);
            labels[i].setFont(UIConstants.FONT);
        }
        // The explicit buttons array replaces the buttons DEFAULT_OPTION would give, and
        // buttons[0] is the initially selected choice.
        int r = JOptionPane.showOptionDialog(parent, labels, "提示", JOptionPane.DEFAULT_OPTION, type, null,
                buttons, buttons[0]);
        // showOptionDialog returns CLOSED_OPTION (-1) when the window is closed, which maps to the
        // last code: 2 for yes/no/cancel, 1 for yes/no. Otherwise the pressed index r selects
        // codes[r], so "取消" at index 1 of the OK/cancel pair returns 2.
        return r < 0 ? codes[codes.length - 1] : codes[r];
    }

    public static int show(String id) {
        return ask(null, id, "", "");
    }

    public static int show(Component parent, String id) {
        return ask(parent, id, "", "");
    }

    public static int show(String id, String arg0, String arg1) {
        return ask(null, id, arg0, arg1);
    }

    public static int showMessage(String id) {
        return ask(null, id, "", "");
    }

    public static int showMessage(Component parent, String id) {
        return ask(parent, id, "", "");
    }

    public static int showMessage(Component parent, String id, String arg0, String arg1) {
        return ask(parent, id, arg0, arg1);
    }

    public static int showMessageFor(Component parent, String id) {
        return ask(parent, id, "", "");
    }

    public static int showMessageWithArgs(String id, String arg0, String arg1) {
        return ask(null, id, arg0, arg1);
    }

    public static int showMessageWithArgs(Component parent, String id, String arg0, String arg1) {
        return ask(parent, id, arg0, arg1);
    }

    public static int showFormattedMessage(String id, String arg0, String arg1) {
        return ask(null, id, arg0, arg1);
    }

    public static int showFormattedMessage(Component parent, String id, String arg0, String arg1) {
        return ask(parent, id, arg0, arg1);
    }

    public static int showFormatMessage(Component parent, String id, String arg0, String arg1) {
        return ask(parent, id, arg0, arg1);
    }

    public static int showDialogMessage(Component parent, String id) {
        return ask(parent, id, "", "");
    }

    public static int showDialog(Component parent, String id, String arg0, String arg1) {
        return ask(parent, id, arg0, arg1);
    }

    public static int showWarning(String id) {
        return ask(null, id, "", "");
    }

    public static int showWarning(Component parent, String id) {
        return ask(parent, id, "", "");
    }

    /**
     * The second argument is blank, so any {1} in the text is removed.
     */
    public static int showWarning(Component parent, String id, String arg0) {
        return ask(parent, id, arg0, "");
    }

    /** flag: callers always pass true; it does not affect display. */
    public static int showWarning(String id, String arg0, String arg1, boolean flag) {
        return ask(null, id, arg0, arg1);
    }

    public static int showWarningWithArgs(String id, String arg0, String arg1) {
        return ask(null, id, arg0, arg1);
    }

    public static int showWarningWithParam(String id, String arg0, String arg1) {
        return ask(null, id, arg0, arg1);
    }

    public static int warn(String id) {
        return ask(null, id, "", "");
    }

    public static int showError(Component parent, String id) {
        return ask(parent, id, "", "");
    }

    public static int showError(String id, String arg0, String arg1) {
        return ask(null, id, arg0, arg1);
    }

    public static int confirm(String id) {
        return ask(null, id, "", "");
    }

    public static int confirm(Component parent, String id) {
        return ask(parent, id, "", "");
    }

    public static int confirm(String id, String arg0, String arg1) {
        return ask(null, id, arg0, arg1);
    }

    public static int confirmFormatted(Component parent, String id, String arg0, String arg1) {
        return ask(parent, id, arg0, arg1);
    }

    public static int confirmWithParent(Component parent, String id) {
        return ask(parent, id, "", "");
    }

    public static int showConfirm(String id) {
        return ask(null, id, "", "");
    }

    public static int showConfirm(Component parent, String id) {
        return ask(parent, id, "", "");
    }

    public static int showConfirm(Component parent, String id, String arg0, String arg1) {
        return ask(parent, id, arg0, arg1);
    }

    /** flag: callers always pass true; it does not affect display. */
    public static int showFormattedConfirm(Component parent, String id, String arg0, String arg1, boolean flag) {
        return ask(parent, id, arg0, arg1);
    }

    public static int showChoice(String id) {
        return ask(null, id, "", "");
    }

    public static int showPrompt(Component parent, String id, String arg0, String arg1) {
        return ask(parent, id, arg0, arg1);
    }

    /** flag: callers always pass true; it does not affect display. */
    public static int showPrompt(Component parent, String id, String arg0, String arg1, boolean flag) {
        return ask(parent, id, arg0, arg1);
    }

    public static int showCode(Component parent, String id) {
        return ask(parent, id, "", "");
    }

    /**
     * With a null parent, JOptionPane places the dialog relative to its default frame.
     */
    public static int showCodeOnly(String id) {
        return ask(null, id, "", "");
    }

    public static int showCodeChoice(Component parent, String id, String arg0, String arg1) {
        return ask(parent, id, arg0, arg1);
    }

    public static int showCodeDetail(String id, String arg0, String arg1) {
        return ask(null, id, arg0, arg1);
    }

    /**
     * Asks message id and returns the answer (0 when silent).
     */
    public static int getSetting(String id) {
        return ask(null, id, "", "");
    }

    /**
     * Behaves like getSetting: it returns the pressed button's code, not a number read from the
     * message table.
     */
    public static int getIntSetting(String id) {
        return ask(null, id, "", "");
    }
}
