package emo.doors.undo;

/**
 * 可撤消的编辑，丢弃（die）时用 clear 放下它占用的东西。
 */
public class AbstractEdit extends UndoSpike {
    /** 编辑不再用时放下它引用的对象。 */
    public void clear() {
    }

    @Override
    public void die() {
        clear();
        super.die();
    }
}
