/*
 * A mutable step that merge code reads and rewrites in place, nulling its kind when it is used up
 * and shortening its length as parts are consumed.
 */
package briletia.office.wp.cooporation;

/**
 * A step in a changeset: kind and length; a null kind means the step is used up.
 */
public class Operation implements Cloneable, java.io.Serializable {
    private Opcode op;

    private int length;

    public Opcode getOp() {
        return op;
    }

    public void setOp(Opcode op) {
        this.op = op;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    @Override
    public Operation clone() {
        try {
            // The copy is shallow, which gives an independent step here because op is an enum
            // constant and length a primitive.
            return (Operation) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        // A used-up step prints like a retain: a null kind with length 4 gives "=4", the same as
        // retain 4.
        return (op == Opcode.insert ? "+" : op == Opcode.delete ? "-" : "=") + length;
    }
}
