package vba.word;

/**
 * 宏看到的底纹。
 */
public class Shading {
}
