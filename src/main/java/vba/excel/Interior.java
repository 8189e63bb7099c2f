package vba.excel;

/**
 * 宏看到的内部区域。
 */
public class Interior {
}
