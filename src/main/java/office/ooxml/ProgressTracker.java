/*
 * A single static counter shared by the whole process, starting at zero, with no accessors.
 */
package office.ooxml;

/**
 * Reading progress: the number of pages read.
 */
public final class ProgressTracker {
    public static int completed;

    private ProgressTracker() {
    }
}
