/*
 * Defines what a workbook command handler supplies: a priority that orders it among the other
 * handlers, the callback that receives each command with an undo record, and dispose.
 */
package emo.ss1;

import emo.doors.undo.UndoableAction;

/**
 * Handler of workbook commands: gets each command on a sheet by priority (lower first).
 */
public abstract class SheetCommandHandler {
    /** Handles command, recording changes in event. */
    public abstract void onCommand(SheetCommand command, UndoableAction event);

    public abstract int getPriority();

    public abstract void dispose();
}
