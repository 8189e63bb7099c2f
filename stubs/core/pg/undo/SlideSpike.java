package core.pg.undo;

/**
 * Stand-in for a presentation engine undo step (SlideSpike; the web presentation back end is not in this
 * program, so none is made here).
 */
public class SlideSpike extends emo.doors.undo.UndoSpike {
}
