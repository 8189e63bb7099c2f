package core.pg.undo;

/**
 * Stand-in for a presentation engine undo step (SlidePropertySpike; the web presentation back end is not in this
 * program, so none is made here).
 */
public class SlidePropertySpike extends emo.doors.undo.UndoSpike {
}
