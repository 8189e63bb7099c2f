package emo.doors.undo;

/**
 * 由几步组成的一步编辑：撤消时逆序撤消各步，恢复时顺序恢复。
 */
public class CompoundSpike extends UndoSpike {
    protected final java.util.Vector<emo.doors.edit.BaseEdit> spikes = new java.util.Vector<emo.doors.edit.BaseEdit>();

    private boolean ended;

    public CompoundSpike(String name) {
        super(name);
    }

    /** 加入一步（结束收集之后不再加入），返回是否加入。 */
    public boolean addSpike(emo.doors.edit.BaseEdit spike) {
        if (!ended) {
            spikes.add(spike);
        }
        return !ended;
    }

    /** 结束收集。 */
    public void end() {
        ended = true;
    }

    public java.util.Vector<emo.doors.edit.BaseEdit> getEdits() {
        return spikes;
    }

    @Override
    public boolean undo() {
        if (!super.undo()) {
            return false;
        }
        for (int i = spikes.size() - 1; i >= 0; i--) {
            spikes.get(i).undo();
        }
        return true;
    }

    @Override
    public boolean redo() {
        if (!super.redo()) {
            return false;
        }
        spikes.forEach(emo.doors.edit.BaseEdit::redo);
        return true;
    }
}
