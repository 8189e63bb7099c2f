package app.symbol;

/**
 * 符号插入表格面板事件响应接口
 */
public interface SymbolListener {

    /**
     * 字体改变时调用
     */
    void onFontSelected(String newValue, String oldValue);

    /**
     * 字体尺寸改变时调用
     */
    void onFontSizeSelected(String fontName, String newValue, int oldValue);

}
