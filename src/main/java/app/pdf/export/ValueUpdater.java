/*
 * Runnable that sets the progress bar of a PdfExportDialog to the stored value unless it is -1,
 * and shows the dialog's open button when finished is true.
 */
package app.pdf.export;

class ValueUpdater implements Runnable {
   final PdfExportDialog dialog;
   private final int progress;
   private final boolean finished;

   ValueUpdater(PdfExportDialog dialog, int size, boolean closeAfterFinish) {
      this.dialog = dialog;
      this.progress = size;
      this.finished = closeAfterFinish;
   }

   public void run() {
      if(progress != -1){
         dialog.progressBar.setValue(progress);
      }
      if(finished){
         dialog.showOpenButton();
      }
   }
}
