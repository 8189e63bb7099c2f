package app.document.model.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 文档中读入的修订：作者、类型（1 插入，2 删除，12 格式更改，17 段落属性更改）、日期（毫秒）和是否已接受。
 * 文字和段落以修订号数组标出所属的修订。
 */
public class RevisionTable {
    private final List<Object[]> revisions = new ArrayList<Object[]>();

    /**
     * 加入一处修订，返回 marks 加上它的修订号。
     */
    public int[] addRevision(boolean accepted, int[] marks, String author, int kind, Long date) {
        revisions.add(new Object[] {author, kind, date, accepted});
        int[] added = Arrays.copyOf(marks, marks.length + 1);
        added[marks.length] = revisions.size() - 1;
        return added;
    }
}
