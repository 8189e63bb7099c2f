package vba.word;

/**
 * 宏看到的边框。
 */
public class Borders {
}
