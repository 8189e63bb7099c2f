/*
 * Keeps committed changesets in one list in commit order, so revision n is index n-1 and the head
 * number is the list size. Every method locks the same instance.
 */
package briletia.office.wp.cooporation;

import java.util.ArrayList;
import java.util.List;

/**
 * A document's revision store: changesets committed in turn, revisions numbered from 1; the head revision is the last one's number (0 if none).
 */
public class DB {
    private final List<Changeset> revisions = new ArrayList<Changeset>();

    public synchronized int getHeadRevisionNum() {
        return revisions.size();
    }

    /** The changeset of revision revision. */
    public synchronized Changeset getChangeset(int revision) {
        // Revision 1 is index 0; revision 0, or a number above the head, makes the list throw
        // IndexOutOfBoundsException.
        return revisions.get(revision - 1);
    }

    public synchronized void appendRevision(Changeset changeset) {
        revisions.add(changeset);
    }
}
