package core.wp.control;

/**
 * Stand-in for the engine's revision info role: author, time, type, range and text of a revision,
 * and the revisions before and after it.
 */
public interface RevisionInfo {
    String author();

    long date();

    int type();

    core.wp.control.TextSpanRange range();

    String text();

    RevisionInfo next();

    RevisionInfo prev();
}
