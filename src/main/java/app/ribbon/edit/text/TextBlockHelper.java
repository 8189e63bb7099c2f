package app.ribbon.edit.text;

import app.document.model.core.DocumentCore;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 文档的文字块（文档部件 8）：“自动图文集”的词条，和选定的文字是不是其中一条。
 */
public class TextBlockHelper {
    private final DocumentCore doc;

    private String[] items;

    public TextBlockHelper(DocumentCore doc) {
        this.doc = doc;
    }

    public boolean isLoaded() {
        return items != null;
    }

    /** 读入文档的词条名。 */
    public void load() {
        items = doc.getAutoTextNames();
    }

    public String[] getItems() {
        if (!isLoaded()) {
            load();
        }
        return items;
    }

    /** 词条名，没有词条时为 null。 */
    public ArrayList<String> getStyles() {
        return getItems().length == 0 ? null : new ArrayList<String>(Arrays.asList(items));
    }

    public boolean isActive() {
        return getItems().length > 0;
    }

    public boolean isSelected() {
        return doc.getSelectionEnd() > doc.getSelectionStart();
    }

    /** 选定的文字是否为一条词条的名称。 */
    public boolean isChecked() {
        return getActiveIndex() > 0;
    }

    /** 词条随文字调整（文档设置 autoTextFit）。 */
    public boolean isAutoFit() {
        return Boolean.TRUE.equals(doc.getSetting("autoTextFit"));
    }

    /** 选定的文字所是的词条的序号（从 1 起），不是词条时为 0。 */
    public int getActiveIndex() {
        String text = doc.getText().substring(doc.getSelectionStart(), doc.getSelectionEnd());
        return Arrays.asList(getItems()).indexOf(text) + 1;
    }
}
