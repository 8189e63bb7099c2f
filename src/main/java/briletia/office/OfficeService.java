/*
 * Builds one AppContext2 for an Office: with the window hidden it constructs and starts the
 * context, silences message boxes and initialises the main frame, logging a numbered marker
 * through the office after each step. A RemoteException is printed, and whatever context was
 * constructed, or null, is returned.
 */
package briletia.office;

import emo.system.AppContext2;
import emo.system.MessageBox;

import core.window.util.WindowUtil;

import java.rmi.RemoteException;

import briletia.interfaces.IOffice;
import briletia.interfaces.IOfficeService;

/**
 * 
 * <p>
 * 这里是对Office服务的实现. 这里是对服务的实现，主要是对Office的一些对外统一标准调用。
 * </p>
 * 
 */
public class OfficeService implements IOfficeService {

	/**
	 * 加载一个系统，并在其后进行常用的处理。
	 * 
	 * @return 一个系统实例对象。
	 */
	public AppContext2 init(IOffice office) {
		AppContext2 appCtx = null;
		try {
			office.writeLog("(i)");
			AppContext2.autoStart = true;
			office.writeLog("(ii)");
			WindowUtil.setVisible(false);
			office.writeLog("(iii)");
			appCtx = new AppContext2();
			office.writeLog("(iv)");
			int mode = 4227072;
			office.writeLog("(v)");
			appCtx.start(null, null, 0, mode);
			office.writeLog("(vi)");
			MessageBox.setSilent(true);
			office.writeLog("(vii)");
			appCtx.getFrameManager().initFrame(appCtx.getMainFrame(), false);
			office.writeLog("(viii)");
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return appCtx;
	}
	
}
