package core.sheet.object;

/**
 * Stand-in for the spreadsheet engine's content of an object placed on a sheet (a chart).
 */
public abstract class ObjectData implements app.sheet.object.SheetObject, emo.interfaces.graphics.SolidContentInterface {
}
