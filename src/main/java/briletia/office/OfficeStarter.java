/*
 * Offers static entry points: getOffice creates an Office for a port, getApplication starts the
 * control system and wraps its shared AppContext2 in an Application with no Office, and main hosts
 * an Office over RMI from the command line.
 */
package briletia.office;

import emo.system.AppContext2;
import emo.system.ControlSystem;

import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

import briletia.interfaces.IApplication;
import briletia.interfaces.IMessageUtils;
import briletia.interfaces.IOffice;
import briletia.interfaces.ITioWrench;
import briletia.utils.MessageUtils;

/**
 * Office启动器。
 * 
 */
public class OfficeStarter {

	/**
	 * 获取一个Office实例。
	 * 
	 * @return Office实例。
	 */
	public static IOffice getOffice(Integer port) throws RemoteException {
		return new Office(port);
	}
	
	/**
	 * 获取一个无Office的Application实例。
	 * 
	 * @return Application实例。
	 */
	public static IApplication getApplication(String fileId, ITioWrench tioWrench) {
		// Stays null if a RemoteException is thrown, since the catch is empty.
		IApplication application = null;
		try {
			ControlSystem.main(null);
			AppContext2 appContext2 = AppContext2.getInstance(null);
			application = new Application(appContext2, fileId, null);
			application.setTioWrench(tioWrench);
		} catch (RemoteException e) {

		}

		return application;
	}
	
	/**
	 * 获取消息工具类，用来生成提示信息。
	 * 
	 * @return 消息工具类。
	 */
	public static IMessageUtils getMessageUtils() {
		return MessageUtils.getInstance();
	}

	/**
	 * 用来直接启动。端口作为第一个参数被传入。
	 */
	public static void main(String[] args) {
		try {
			int port = Integer.parseInt(args[0]);
			// The registry listens on the given port, while the Office is exported on an anonymous
			// port by the UnicastRemoteObject constructor. A missing or non-numeric argument
			// throws an uncaught exception.
			Registry registry = LocateRegistry.createRegistry(port);
			Office office = new Office(port);
			System.out.println("Office(port: " + port + ") starts successfully!");

			// rebind replaces any earlier binding under the name office.
			registry.rebind("office", office);
			System.out.println("Office(port: " + port + ") rebinds successfully!");
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
