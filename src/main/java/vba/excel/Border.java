package vba.excel;

/**
 * Border as macros see it.
 */
public class Border {
}
