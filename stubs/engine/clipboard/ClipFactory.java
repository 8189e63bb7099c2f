package engine.clipboard;

import emo.system.AppContext2;
import engine.model.transfer.ClipTask;

import java.io.File;

/**
 * Stand-in for the engine's clip task factory: a task reading the clip file of kind kind.
 */
public final class ClipFactory {
    public static ClipTask create(AppContext2 app, int kind, File file, Object source) {
        return new engine.clipboard.paste.ClipOperation(kind, file);
    }

    public static ClipTask createEditor(AppContext2 app, int kind, File file, Object source) {
        return new engine.io.html.ClipEditor(kind, file);
    }
}
