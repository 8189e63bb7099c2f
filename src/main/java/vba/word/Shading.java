package vba.word;

/**
 * Shading as macros see it.
 */
public class Shading {
}
