package engine.wp.view;

/**
 * Stand-in for the engine's offset line (a line shifted inside another); the page layout makes none.
 */
public class OffsetLine extends Line {
}
