package app.core.model;

import emo.doors.Document2;

import java.util.Arrays;

/**
 * 工作簿的安全设置：密码散列，共享保护密码的检查和保存。
 */
public class BookProtection {
    private final Workbook2 book;

    BookProtection(Workbook2 book) {
        this.book = book;
    }

    /**
     * 密码的散列；空密码为 0。
     */
    public static int hashPassword(String password) {
        return password == null ? 0 : password.hashCode();
    }

    /**
     * 共享保护的密码 password 是否与保存的散列 hash 相符。
     */
    public boolean checkSharePassword(String password, int hash) {
        return hashPassword(password) == hash;
    }

    /**
     * 把工作簿的保护和共享设置（属性 (0,1,11) 和 (0,1,15)）记入文档信息。
     */
    public void saveSettings(Document2 doc) throws java.io.IOException {
        for (int key : new int[] {11, 15}) {
            Object value = book.getAttribute(0, 1, key);
            String name = "protection." + key;
            if (value == null) {
                doc.getInfo().getProperties().remove(name);
            } else {
                doc.getInfo().getProperties().setProperty(name, Arrays.toString((int[]) value));
            }
        }
    }
}
