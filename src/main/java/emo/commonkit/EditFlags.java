/*
 * Holds one static, non-volatile flag that all code in the process shares; it starts out false.
 */
package emo.commonkit;

/**
 * Edit state flags: applyingRevision is true while revisions are applied (accepted or rejected); such changes are not recorded as new revisions.
 */
public final class EditFlags {
    public static boolean applyingRevision;

    private EditFlags() {
    }
}
