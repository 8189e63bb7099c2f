/*
 * Groups BaseEdit steps under one name: addSpike collects them until end is called. Undo and redo
 * reach the steps only after the inherited dead check passes; undo walks them last to first and
 * redo first to last.
 */
package emo.doors.undo;

/**
 * One edit made of several steps: undo undoes them in reverse order, redo redoes them in order.
 */
public class CompoundSpike extends UndoSpike {
    protected final java.util.Vector<emo.doors.edit.BaseEdit> spikes = new java.util.Vector<emo.doors.edit.BaseEdit>();

    private boolean ended;

    public CompoundSpike(String name) {
        super(name);
    }

    /** Adds a step (none after collecting ends); returns whether it was added. */
    public boolean addSpike(emo.doors.edit.BaseEdit spike) {
        if (!ended) {
            spikes.add(spike);
        }
        // Returns false once end was called, so the caller knows the step was dropped.
        return !ended;
    }

    /** Ends collecting. */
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
        // Reverse order: with steps A, B and C, undo runs C, then B, then A.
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
