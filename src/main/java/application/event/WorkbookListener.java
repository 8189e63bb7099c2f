/*
 * Callback through which Workbook reports changes such as an added worksheet.
 */
package application.event;

/**
 * Listener of workbook events.
 */
public interface WorkbookListener {
    void bookChanged(WorkbookEvent event);
}
