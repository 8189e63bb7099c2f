/*
 * Menu action that opens the save-as-document-template dialog, first warning and stopping when no
 * workbook is active.
 */
package applets.loader;

import application.commandbars.EIOAction;
import application.util.Macro;

import java.awt.Frame;
import java.awt.event.ActionEvent;

public class SaveDocTemplate extends EIOAction {
	OfficeBean office;

	SaveDocTemplate(OfficeBean office) {
		this.office = office;
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		try {
			if (office.getIP().getWorkbooks().getActiveWorkbook() == null) {
				Macro.showMessageDialog("请先打开文档后，在进行保存为公文模板操作。");
				return;
			}
			// The dialog owner is the applet's grandparent container cast to Frame; any failure is
			// only printed.
			office.getIP().getDialogs().saveDocTemplateDialog((Frame) office.getApplet().getParent().getParent(), true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
