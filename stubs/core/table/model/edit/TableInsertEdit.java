package core.table.model.edit;

/**
 * Stand-in for the engine's table insertion step.
 */
public class TableInsertEdit extends TableEdit {
}
