/*
 * Contract for clip items that link to a program clipboard entry by id and hold values looked up
 * by key.
 */
package briletia.interfaces;

/**
 * An operator's clip item: records the id of the matching item in the program clipboard and attached values.
 */
public interface IClipItem {
    public void setID(int id);

    public int getID();

    /** Reuse: clears the attached values. */
    public void reinit();

    public Object getValue(String key);
}
