/*
 * Keeps revisions in an append-only list whose indexes serve as revision numbers; addRevision
 * stores one entry and returns a longer copy of the caller's marks.
 */
package app.document.model.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Revisions read from the document: author, type (1 insert, 2 delete, 12 format change, 17 paragraph property change), date (ms) and whether accepted.
 * Text and paragraphs mark the revisions they belong to by arrays of revision numbers.
 */
public class RevisionTable {
    private final List<Object[]> revisions = new ArrayList<Object[]>();

    /**
     * Adds a revision; returns marks plus its revision number.
     */
    public int[] addRevision(boolean accepted, int[] marks, String author, int kind, Long date) {
        revisions.add(new Object[] {author, kind, date, accepted});
        // The caller's array stays unchanged: with two revisions already stored, marks {0} becomes
        // {0, 2}.
        int[] added = Arrays.copyOf(marks, marks.length + 1);
        added[marks.length] = revisions.size() - 1;
        return added;
    }
}
