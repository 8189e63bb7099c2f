/*
 * Packs an option query into one int: argument 2 with option 3 gives 0x20003.
 */
package emo.system;

/**
 * An object that answers option queries (such as a document view): the low 16 bits of cmd are the option, the high 16
 * bits the argument.
 */
public interface OptionSource {
    Object query(int cmd, Object para);
}
