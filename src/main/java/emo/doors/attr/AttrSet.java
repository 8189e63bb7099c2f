package emo.doors.attr;

/**
 * A set of layout style attributes (document styles): only swapped in and out as a whole.
 */
public class AttrSet {
}
