package core.doc.undo.manage;

/**
 * Stand-in for the engine's holder of an object's undo state; the undo manager hands edits on
 * such a holder to the engine's undo manager, like edits on shapes.
 */
public class SolidBean {
}
