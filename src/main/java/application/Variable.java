/*
 * Holds one named value for a document; the name is fixed, and the value can be replaced only from
 * within this package.
 */
package application;

import vba.office.OfficeBaseImpl;

/**
 * A document variable: name and value.
 */
public class Variable extends OfficeBaseImpl {
    private final String name;

    private Object value;

    Variable(Object app, Object parent, String name, Object value) {
        super(app, parent);
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    void setValue(Object value) {
        this.value = value;
    }
}
