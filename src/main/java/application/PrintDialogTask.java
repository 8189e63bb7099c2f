/*
 * Shows the print dialog of a Print object's PrintInformation over the given frame for the print's
 * product type. It then copies getDialogResult into dialogs.result, replacing any earlier value.
 */
package application;

import application.workbooks.workbook.print.Print;

import core.model.control.PrintInformation;

import java.awt.Frame;

class PrintDialogTask implements Runnable {
    private final Frame frame;
    private final Print print;
    final EDialogs dialogs;
    
    PrintDialogTask(EDialogs eDialogs, Print aPrint, Frame aFrame) {
        dialogs = eDialogs;
        print = aPrint;
        frame = aFrame;
    }
    
    public void run() {
    	dialogs.writeDebugLog("EDialogs::run");
        PrintInformation printInfo = print.getMPrintInformation();
        printInfo.showPrintDialog(frame, print.getProductType());
        dialogs.result = printInfo.getDialogResult();
    }
}
