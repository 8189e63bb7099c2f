// Stand-in for the printer that mail merge prints to ("合并到打印机"): no printing device is driven here;
// each print job (a name and its pages of text) is only kept in memory.
package app.merge.output;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the printer: records print jobs (name and page texts) without driving a printing device.
 */
public final class MergePrinter {
    private static final List<Object[]> JOBS = new ArrayList<Object[]>();

    private MergePrinter() {
    }

    /** Pages of print job name. */
    public static synchronized void print(String name, List<String> pages) {
        JOBS.add(new Object[] {name, new ArrayList<String>(pages)});
    }

    /** Print jobs received {name, pages}, in order. */
    public static synchronized List<Object[]> getJobs() {
        return new ArrayList<Object[]>(JOBS);
    }
}
