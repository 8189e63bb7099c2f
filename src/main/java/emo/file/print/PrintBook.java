/*
 * A Book that always reports an unknown page count, -1.
 */
package emo.file.print;

import java.awt.print.Book;

public class PrintBook extends Book {
    // 重写getNumberOfPages方法，固定返回-1
    @Override
    public int getNumberOfPages() {
        return -1;
    }
}
