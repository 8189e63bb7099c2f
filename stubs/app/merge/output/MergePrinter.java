// Stand-in for the printer that mail merge prints to ("合并到打印机"): no printing device is driven here;
// each print job (a name and its pages of text) is only kept in memory.
package app.merge.output;

import java.util.ArrayList;
import java.util.List;

/**
 * 打印机的替身：记下打印作业（名称和各页文字），不驱动打印设备。
 */
public final class MergePrinter {
    private static final List<Object[]> JOBS = new ArrayList<Object[]>();

    private MergePrinter() {
    }

    /** 打印作业 name 的各页。 */
    public static synchronized void print(String name, List<String> pages) {
        JOBS.add(new Object[] {name, new ArrayList<String>(pages)});
    }

    /** 收到的打印作业 {名称, 各页}，按先后。 */
    public static synchronized List<Object[]> getJobs() {
        return new ArrayList<Object[]>(JOBS);
    }
}
