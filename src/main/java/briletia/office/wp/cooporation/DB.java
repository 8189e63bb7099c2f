package briletia.office.wp.cooporation;

import java.util.ArrayList;
import java.util.List;

/**
 * 文档的修订库：依次提交的改动集，修订号从 1 起；头修订号为最后一个的编号（没有时为 0）。
 */
public class DB {
    private final List<Changeset> revisions = new ArrayList<Changeset>();

    public synchronized int getHeadRevisionNum() {
        return revisions.size();
    }

    /** 修订号 revision 的改动集。 */
    public synchronized Changeset getChangeset(int revision) {
        return revisions.get(revision - 1);
    }

    public synchronized void appendRevision(Changeset changeset) {
        revisions.add(changeset);
    }
}
