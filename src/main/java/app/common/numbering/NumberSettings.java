package app.common.numbering;

import app.document.model.core.DocumentCore;

/**
 * 文档中编号的排版选项（文档设置 numberLayout、numberSpacing）：编号按旧版方式排版、编号后的间距按字符调整。
 */
public class NumberSettings {
    private final DocumentCore doc;

    public NumberSettings(DocumentCore doc) {
        this.doc = doc;
    }

    public boolean isLayoutFlagSet() {
        return Boolean.TRUE.equals(doc.getSetting("numberLayout"));
    }

    public boolean isSpacingFlagSet() {
        return Boolean.TRUE.equals(doc.getSetting("numberSpacing"));
    }
}
