/*
 * The three step kinds; Operation.toString prints them as "=", "+" and "-" before the length.
 */
package briletia.office.wp.cooporation;

/**
 * Kind of a step in a changeset: retain, insert, delete.
 */
public enum Opcode {
    retain, insert, delete
}
