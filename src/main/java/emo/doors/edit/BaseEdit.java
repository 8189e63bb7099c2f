package emo.doors.edit;

/**
 * 可撤销的编辑。undo 和 redo 交替进行：已撤销的编辑不能再撤销，未撤销的不能恢复，
 * 这时返回 false。子类先调用父类的方法，返回 true 后再做自己的改动。
 */
public class BaseEdit {
    private boolean undone;

    public boolean undo() {
        if (undone) {
            return false;
        }
        undone = true;
        return true;
    }

    public boolean redo() {
        if (!undone) {
            return false;
        }
        undone = false;
        return true;
    }
}
