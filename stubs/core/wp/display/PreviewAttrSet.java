package core.wp.display;

/**
 * Stand-in for the engine's display attributes of a leaf.
 */
public class PreviewAttrSet {
    public boolean hidden;
}
