package app.word.layout.model;

/**
 * Stand-in for the word layout engine's layout information of a shape container (kept and swapped whole).
 */
public class LayoutInfo {
}
