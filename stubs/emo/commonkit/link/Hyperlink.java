package emo.commonkit.link;

/**
 * Stand-in for the engine's hyperlink of a text range (kept by the web editor's parse state).
 */
public class Hyperlink {
}
