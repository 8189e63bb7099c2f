package vba.excel;

/**
 * 宏看到的边框。
 */
public class Border {
}
