package security.level;

import app.core.main.control.MainControl;

import javax.swing.JPanel;

/**
 * 文档的秘密等级：等级名称后面紧跟保密期限（如“秘密一年”），“无”或 "" 为没有等级。
 * 设置时经文档的结果回调记到文档上（命令 SECRET_LEVEL）。
 */
public class SecretLevelPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    /** 设置秘密等级的命令号，数据为等级和期限的文字。 */
    public static final int SECRET_LEVEL = 161;

    private final MainControl document;

    private String level;

    /**
     * @param document 文档的结果回调
     * @param level 文档现在的秘密等级，没有时为 ""
     */
    public SecretLevelPanel(MainControl document, String level) {
        this.document = document;
        this.level = level;
    }

    public String getSecretLevel() {
        return level;
    }

    public void setSecretLevel(String level) {
        this.level = level;
        document.execute(level, SECRET_LEVEL, 0);
    }
}
