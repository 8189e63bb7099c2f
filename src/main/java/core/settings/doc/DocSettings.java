package core.settings.doc;

import app.document.model.core.DocumentCore;
import app.editor.props.DocPropertyReader;
import app.text.model.StyleAttrs;

import emo.doors.ObjectTable;

/**
 * 文字文档的设置；也是它的属性处理器：属性改动集上记下的设置（文档变量表）由 applyAttributes 写入文档。
 */
public class DocSettings {
    private static final String VARIABLES = "variables";

    private final DocumentCore document;

    public DocSettings(DocumentCore document) {
        this.document = document;
    }

    public DocSettings getAttributeHandler() {
        return this;
    }

    /** 文档 settings 的变量表（ObjectTable），没有时为 null。 */
    public Object getVariableTable(DocSettings settings) {
        return settings.document.getSetting(VARIABLES);
    }

    /** 在改动集 attrs 上记下变量表。 */
    public void setVariableTable(StyleAttrs attrs, ObjectTable table) {
        DocPropertyReader.changesOf(attrs).put(VARIABLES, table);
    }

    /** 把改动集 attrs 上记下的设置写入文档。 */
    public void applyAttributes(StyleAttrs attrs) {
        Object table = DocPropertyReader.changesOf(attrs).get(VARIABLES);
        if (table != null) {
            document.setSetting(VARIABLES, table);
        }
    }
}
