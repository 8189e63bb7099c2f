/*
 * Declares the single merge step used to zip two changesets together; the implementation changes
 * a, b and result in place.
 */
package briletia.office.wp.cooporation;

/**
 * Rule for merging two changesets step by step: takes one step from each of a and b, writes result, sets the kind of a used-up step to null
 * and shortens a partly used one.
 */
public interface ApplyZip {
    void apply(Operation a, Operation b, boolean behavior, Operation result);
}
