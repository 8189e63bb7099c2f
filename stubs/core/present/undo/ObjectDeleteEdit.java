package core.present.undo;

import app.slide.placeholder.Slide;

import emo.interfaces.graphics.ISolidObject;

/**
 * Stand-in for the presentation engine's undo step of deleting shapes (with their ids and the ids
 * of their slides) from a slide. The slides of this program hold no free shapes, so there is
 * nothing to put back: undo and redo only alternate.
 */
public class ObjectDeleteEdit extends emo.doors.undo.UndoEntry {
    public ObjectDeleteEdit(Slide slide, ISolidObject[] objects, int[] solidObjectIds, int[] slideIds, int type) {
    }
}
