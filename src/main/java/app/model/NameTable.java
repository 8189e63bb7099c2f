/*
 * Keeps object names in one map keyed two ways: setName and getName use the boxed int number,
 * while updateName keys by the target array itself, so a name stored one way is not found the
 * other way. rename checks the proposed name against every stored value and writes it into the
 * target array only; the map learns it when updateName is called afterwards.
 */
package app.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Name table of a document's objects: names stored by object number (or the object itself).
 */
public class NameTable {
    private final Map<Object, String> names = new HashMap<Object, String>();

    public String getName(int id) {
        return names.get(id);
    }

    public void setName(int id, String name) {
        names.put(id, name);
    }

    /**
     * Renames object target (element 2 is the name array) to name. Returns 1 if another object in the table has the name,
     * 0 on success.
     */
    public int rename(Object window, Object target, String name) {
        if (names.containsValue(name)) {
            return 1;
        }
        ((Object[]) target)[2] = name;
        return 0;
    }

    /**
     * Records the new name of object target (element 2 is the name array) in the table.
     */
    public void updateName(Object window, Object target) {
        // Arrays use identity for equals and hashCode, so only this same array finds the entry
        // again.
        names.put(target, (String) ((Object[]) target)[2]);
    }
}
