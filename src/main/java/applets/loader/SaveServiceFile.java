/*
 * Menu action that saves the active workbook and then shows a success or failure dialog. It saves
 * locally when no save-service URL is set and through saveFileToURL otherwise.
 */
package applets.loader;

import application.commandbars.EIOAction;

import java.awt.event.ActionEvent;

public class SaveServiceFile extends EIOAction {
	OfficeBean office;
	
	SaveServiceFile(OfficeBean bean) {
		office=bean;
	}
	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		boolean flag =true;
		try {
			String surl = office.getSaveServiceUrl();
			System.out.println("保存服务器地址:" + surl);
			if(surl==null||"".equals(surl)) {
				office.getIP().getWorkbooks().getActiveWorkbook().save();
				System.out.println("本地保存地址:" + office.getIP().getWorkbooks().getActiveWorkbook().getAbsolutePath());
			} else {				
				flag=office.saveFileToURL(surl);
			}
			
			// flag starts true, so a local save that returns normally reports success; an
			// exception shows the failure dialog instead.
			if(flag) office.getIP().getDialogs().showMessageDialog("保存成功！",16385);
			else office.getIP().getDialogs().showMessageDialog("保存失败！",16385);
		}
		catch(Exception e) { e.printStackTrace();office.getIP().getDialogs().showMessageDialog("保存失败！",16385);}
	}
}
