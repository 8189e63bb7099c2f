package core.model.document.text;

/**
 * Stand-in for the engine's binder of a text document: the document's window and file, and the
 * workbook that holds the data sheets of its tables (engine.data.sheet.TableBook).
 */
public class TextBinder extends emo.doors.Document2 {
    private final engine.data.sheet.TableBook tables;

    TextBinder(app.document.model.core.DocumentCore doc) {
        super(doc.getView(), doc.getView() == null ? "" : emo.doors.Document2.of(doc.getView(), "").getFilePath());
        tables = new engine.data.sheet.TableBook(doc);
    }

    @Override
    public app.core.model.Workbook2 getWorkbook() {
        return tables;
    }
}
