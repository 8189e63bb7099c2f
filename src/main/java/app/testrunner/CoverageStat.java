package app.testrunner;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个统计号的覆盖率：覆盖它的测试用例数和它们的名称。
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
