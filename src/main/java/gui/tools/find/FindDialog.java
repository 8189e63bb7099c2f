package gui.tools.find;

/**
 * 程序的查找对话框：宏可以设置它的查找内容和替换为的文字。
 */
public interface FindDialog {
    void setFindText(String text);

    void setReplaceText(String text);
}
