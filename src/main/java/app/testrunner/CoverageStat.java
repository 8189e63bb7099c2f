/*
 * Holds a statistics number, a count and the names of covering cases. record only appends a name,
 * keeps duplicates and never changes count.
 */
package app.testrunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Coverage of a statistics number: the number of test cases covering it and their names.
 */
class CoverageStat {
    final int id;

    int count;

    final List<String> cases = new ArrayList<String>();

    CoverageStat(int id) {
        this.id = id;
    }

    void record(String label) {
        cases.add(label);
    }
}
