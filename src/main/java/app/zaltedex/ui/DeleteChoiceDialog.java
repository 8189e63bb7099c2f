/*
 * Shows a three-button question dialog and turns the user's choice into 0, 1 or 2 for the caller.
 */
package app.zaltedex.ui;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Choice when deleting a document field.
 */
final class DeleteChoiceDialog {
    private DeleteChoiceDialog() {
    }

    /**
     * Asks whether deleting the document field named name also deletes its text: 0 keep the text, 1 delete with the text, 2 cancel (closing the window cancels too).
     */
    static int showChoice(Component owner, String name) {
        String[] options = {"保留文字", "删除文字", "取消"};
        int r = JOptionPane.showOptionDialog(owner, "删除公文域“" + name + "”时，其中的文字：", "删除公文域",
            JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
        // showOptionDialog returns -1 (CLOSED_OPTION) when the window is closed; any negative
        // result becomes 2.
        return r < 0 ? 2 : r;
    }
}
