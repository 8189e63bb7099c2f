package vba.word;

/**
 * Borders as macros see them.
 */
public class Borders {
}
