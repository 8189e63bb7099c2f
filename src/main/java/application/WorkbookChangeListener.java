/*
 * Hooks the ApplicationListener onto sheets and documents as a workbook reports them. A workbook
 * event of type 6 treats its object as a Worksheet and registers through addSheetListener, type 7
 * treats it as a Document and uses addDocumentListener, and any other type is only logged.
 */
package application;

import application.event.ApplicationListener;
import application.event.WorkbookEvent;
import application.event.WorkbookListener;
import application.workbooks.workbook.documents.Document;
import application.workbooks.workbook.worksheets.Worksheet;

class WorkbookChangeListener implements WorkbookListener {
	final Application2 application;
    private final ApplicationListener listener;
    
    WorkbookChangeListener(Application2 anApplication, 
            ApplicationListener applicationListener) {
        application = anApplication;
        listener = applicationListener;
    }
    
    public void bookChanged(WorkbookEvent workbookEvent) {
    	application.writeDebugLog("Application2::bookChanged(" 
                + workbookEvent + ")");
        if (workbookEvent.getType() == 6) {
            // The cast relies on the event's object matching its type; any other object would
            // throw ClassCastException.
            Worksheet worksheet = (Worksheet) workbookEvent.getObject();
            application.addSheetListener(worksheet,listener);
        } else if (workbookEvent.getType() == 7) {
            Document document = (Document) workbookEvent.getObject();
            application.addDocumentListener(document,listener);
        }
    }
}
