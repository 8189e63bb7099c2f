package g.a4.e.findreplace;

import emo.ebeans.ETextField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * “特殊字符”菜单项的动作：把菜单项的代码（动作命令）插入正在编辑的查找内容或替换为的文字，代替其中选定的部分
 * （焦点离开时记下的 findCaret 到 replaceCaret）。
 */
class EditorModel implements ActionListener {
    private final FindReplaceDialog dialog;

    EditorModel(FindReplaceDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        ETextField field = FindReplaceDialog.findFocused ? dialog.findField : dialog.replaceField;
        String text = field.getText(), code = e.getActionCommand();
        int start = (int) Math.min(FindReplaceDialog.findCaret, text.length());
        int end = (int) Math.max(start, Math.min(FindReplaceDialog.replaceCaret, text.length()));
        field.setText(text.substring(0, start) + code + text.substring(end));
        field.requestFocus();
        field.setCaretPosition(start + code.length());
        FindReplaceDialog.findCaret = FindReplaceDialog.replaceCaret = start + code.length();
    }
}
