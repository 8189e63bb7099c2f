package app.zaltedex.ui;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * 删除公文域时的选择。
 */
final class DeleteChoiceDialog {
    private DeleteChoiceDialog() {
    }

    /**
     * 问删除名为 name 的公文域时是否连同其中的文字删除：0 保留文字，1 连同文字删除，2 取消（关闭窗口也是取消）。
     */
    static int showChoice(Component owner, String name) {
        String[] options = {"保留文字", "删除文字", "取消"};
        int r = JOptionPane.showOptionDialog(owner, "删除公文域“" + name + "”时，其中的文字：", "删除公文域",
            JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
        return r < 0 ? 2 : r;
    }
}
