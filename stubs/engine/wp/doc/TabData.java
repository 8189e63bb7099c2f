package engine.wp.doc;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the engine's tab stop table: paragraph attributes refer to a tab stop list by index
 * (Keys.TABS).
 */
public final class TabData {
    private static final List<short[]> TABS = new ArrayList<short[]>();

    private TabData() {
    }

    public static synchronized int register(short[] tabs) {
        for (int i = 0; i < TABS.size(); i++) {
            if (java.util.Arrays.equals(TABS.get(i), tabs)) {
                return i;
            }
        }
        TABS.add(tabs.clone());
        return TABS.size() - 1;
    }

    public static synchronized short[] get(int index) {
        return index >= 0 && index < TABS.size() ? TABS.get(index).clone() : null;
    }
}
