package app.ui.editor.model;

import app.fields.dialog.FieldData;

/**
 * 文档构建基块库：库的键（存在内容控件中）与显示名称（FieldData.libraryItems）的对照。
 */
public final class EditorModel {
    private EditorModel() {
    }

    /** 各库的键，与 FieldData.libraryItems 一一对应。 */
    private static final String[] KEYS = {"Document Parts", "Equations", "Tables", "Headers", "Footers",
        "Page Numbers", "Text Boxes", "Cover Pages", "Watermarks", "Table of Contents", "Bibliographies"};

    /** 键 key 的显示名称；null 为 null，不认识的键原样返回。 */
    public static String toLibraryName(String key) {
        int i = key == null ? -1 : java.util.Arrays.asList(KEYS).indexOf(key);
        return i < 0 ? key : FieldData.libraryItems[i];
    }

    /** 显示名称 name 的键，不认识的名称原样返回。 */
    public static String toLibraryKey(String name) {
        int i = java.util.Arrays.asList(FieldData.libraryItems).indexOf(name);
        return i < 0 ? name : KEYS[i];
    }
}
