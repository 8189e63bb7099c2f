package core.pg.undo;

/**
 * Stand-in for a presentation engine undo step (PgTextSpike; the web presentation back end is not in this
 * program, so none is made here).
 */
public class PgTextSpike extends emo.doors.undo.UndoSpike {
}
