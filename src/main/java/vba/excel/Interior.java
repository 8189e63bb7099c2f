package vba.excel;

/**
 * Interior as macros see it.
 */
public class Interior {
}
