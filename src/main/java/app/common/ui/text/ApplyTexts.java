package app.common.ui.text;

/**
 * 设计和配色的“应用于”菜单项的文字。
 */
public interface ApplyTexts {
    String[] labels = {"应用于所有幻灯片(A)", "应用于选定幻灯片(S)"};
}
