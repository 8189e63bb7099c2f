/*
 * Keeps a remotely exported pool of AppContext2 instances, each a loaded system instance, and
 * hands out Application objects bound to them. The constructor opens a per-port log, picks an
 * unused EIO log name and creates the first context. getApplication reuses a context with no open
 * documents and no Application mapped to it, or builds one through OfficeService, and appHash
 * holds that pairing until removeApp drops it. canUse folds the dead flag, the load failure flag,
 * the load timestamp, free heap and occupancy into one status code. setDead starts a six-hour wait
 * that canExitWhenDead checks, and exit ends the JVM a second later.
 */
package briletia.office;

import emo.commonkit.FileUtil;
import emo.system.AppContext2;
import emo.system.ErrorLogger;
import emo.system.PlatformHelper;

import java.io.File;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import briletia.interfaces.IApplication;
import briletia.interfaces.ILogManager;
import briletia.interfaces.IOffice;
import briletia.interfaces.IOfficeService;
import briletia.interfaces.utils.IConfig;
import briletia.utils.UtilsManager;

/**
 * 表示一个Office。
 */
public class Office extends UnicastRemoteObject implements IOffice,
		Runnable {

	/**
	 * 配置。
	 */
	private static final IConfig _config = UtilsManager.getConfig();
	
	/**
	 * 用于记录日志。
	 */
	private ILogManager _logManager;

	/**
	 * 用于判断Office能否再被使用, 0: 正常; 2: 实例不可用.
	 */
	private byte canUsed = 0;

	/**
	 * Office开始加载App时的时间
	 */
	private long time = 0;

	/**
	 * Office占用的端口号
	 */
	private int port;

	/**
	 * Office持有的AppContext2对象,每个对象对应着一个系统实例
	 */
	private Vector vec = new Vector();

	/**
	 * Application对象到其所用AppContext2对象的映射
	 */
	private Hashtable appHash = new Hashtable();

	/**
	 * Office对应的EIO日志名称
	 */
	private String eioLogName;

	/**
	 * Eio日志文件的绝对路径
	 */
	private String _absEioLogPath;

	/**
	 * 锁。
	 */
	private ReentrantLock _lock = new ReentrantLock();

	/**
	 * 标志实例是否被玩坏了。
	 */
	private boolean _isDirty = false;
	
	/**
	 * 实例被设为假死后，6小时内不能退出, 这里存储的是实例刚被设为假死的时间（以毫秒为单位）。
	 */
	private Long _deadTime = null;

	/**
	 * Office的构造器
	 * 
	 * @param port
	 *            Office对应的端口号
	 */
	public Office(int port) throws RemoteException {
		// Each Office logs to its own file named after the port, e.g. port 8899 writes to
		// office(8899).log under the configured log path.
		_logManager = UtilsManager.newLogManagerInstance();
		String logPath = _config.getLogPath() + "office(" + port + ").log";
		_logManager.activate("officeLogPath", logPath);
		this.port = port;
		SimpleDateFormat s = new SimpleDateFormat("yyMMdd");
		// The EIO log base name gets a _<yyMMdd>_<port> suffix only for a port of zero or more; a
		// negative port leaves just the fixed prefix.
		String info = "YozoOfficeLog"
				+ (port >= 0 ? ("_" + s.format(new Date()) + '_' + port) : "");
		AppContext2.autoStart = true;
		// Must run before getMainControl, which builds ErrorLogger's path from eioLogName.
		this.__renameLogFile(info);
		// Creates the first context up front; it sits in vec with no Application mapped to it, so
		// the first getApplication can reuse it.
		this.getMainControl();
		writeLog("Office实例被创建.");
	}

	/**
	 * 创建一个Application对象
	 */
	public IApplication getApplication(String pdsid) {
		IApplication app = null;
		writeLog("getApplication(fileId: {}) starts.", pdsid);
		// Any exception here sets canUsed to 2, after which canUse reports 2 unless the Office is
		// dead; nothing in the shown code resets it.
		try {
			writeLog("0");
			AppContext2 mainControl = getMainControl();
			writeLog("1");
			if (mainControl != null) {
				writeLog("2");
				app = new Application(mainControl, pdsid, this);
				// Mapping the Application to its context marks that context busy, so
				// getMainControl will not hand it out again until removeApp drops the entry.
				appHash.put(app, mainControl);
				// canUse returns 1 while time is zero, so an Office counts as usable only after a
				// successful getApplication stamps it.
				time = System.currentTimeMillis();
				writeLog("3");
			} else {
				writeLog("getApplication(String fileId)中mainControl为null.");
			}
		} catch (Exception e) {
			canUsed = 2;
			writeLog("getApplication()时发生异常，此Office将不再可用.", e);
		}
		writeLog("getApplication(fileId: {}) ends, the result of (app != null) is: {}.", pdsid, app != null);
		return app;
	}

	/**
	 * 获得用于加载程序的AppContext对象,会循环使用
	 * 
	 * @return 返回用于加载程序的主对象
	 */
	private AppContext2 getMainControl() {
		// 先复用空闲的实例
		AppContext2 mainControl;
		writeLog("a");
		// Scans from newest to oldest and returns the first context whose main frame has no open
		// documents and to which no Application is mapped.
		for (int i = vec.size() - 1; i >= 0; i--) {
			mainControl = (AppContext2) vec.get(i);
			if (mainControl.getMainFrame().getOpenCount() == 0) {
				if (!appHash.containsValue(mainControl)) {
					writeLog("b");
					return mainControl;
				}
			}
		}
		IOfficeService officeService;
		writeLog("c");
		try {
			try {
				writeLog("f");
				// No idle context was found, so a fresh one is built and started; a null from init
				// is passed on without touching vec.
				officeService = new OfficeService();
				writeLog("g");
				mainControl = officeService.init(this);
                writeLog("h");
				if (mainControl == null) {
					writeLog("i");
					return null;
				}
				vec.add(mainControl);
				// ErrorLogger.logFilePath is static and set only while null, so only the first
				// context created in this JVM chooses it; it is the same path __renameLogFile
				// picked.
				if (ErrorLogger.logFilePath == null) {
					writeLog("j");
					ErrorLogger.logFilePath = _config.getEioLogPath() + eioLogName
							+ ".txt";
				}
				writeLog("k");
				return mainControl;
			} catch (Exception e) {
				writeLog("getMainControl() e.", e);
			}
		} catch (Exception e) {
			writeLog("getMainControl() e1.", e);
		}
		writeLog("l");
		return null;
	}

	/**
	 * 获取该实例在哪一个端口
	 */
	public int getPort() {
		return port;
	}

	/**
	 * 删除某个Application对象
	 */
	public void removeApp(IApplication app) throws RemoteException {
		AppContext2 re = null;
		// remove yields the context the app was mapped to, or null if it was not registered; after
		// removal getMainControl may reuse that context.
		re = (AppContext2) appHash.remove(app);
		if (re == null) {
			app.writeLog("app remove faild------------------------------------------------");
		} else {
			app.writeLog("app remove sucessful|||||||||||||||||||||||||||||||||||||||||||||||");
		}
		if (appHash.get(app) != null) {
			app.writeLog("app remove not sucessful-------------------------------------------");
		}

	}

	/**
	 * 判断Office是否可以使用。
	 * 
	 * @param flag
	 *            表示是共享使用还是独享使用, true为共享使用, false为独享使用
	 * @return 0: 可以使用; 1: 繁忙; 2: 此实例加载过程中出现故障，不可再使用; 3: 实例处于假死状态，无法使用;
	 *         4: Office资源被大量占用，无法申请到新的资源; 5: 已被独享。
	 */
	public byte canUse(boolean flag) {
		byte re = 0;
		try {
			writeLog("---------------------------------- canUse(shareUse: {}) starts", flag);
			// The checks run in a fixed order: a dead Office reports 3 even if loading also
			// failed, and a failed one reports 2 before any timing or memory test.
			if (isDead()) {
				re = 3;
				return re;
			}
			if (canUsed == 2) {
				re = canUsed;
				return re;
			}
			long timeTemp = time;
			if (timeTemp > 0) {
				int serviceClass = serviceClass();
				// serviceClass below 3 means under 30% of the maximum heap is free, e.g. 29% gives
				// class 2 and the result 4.
				if (serviceClass >= 3) {
					if (appHash.size() <= 0) {
						// With no Application left the timestamp is cleared and 0 is returned, so
						// the next call returns 1 until getApplication stamps time again.
						time = 0;
					} else {
						// An exclusive request (flag false) is refused with 5 while any
						// Application exists; a shared request falls through to 0.
						if (!flag) {
							re = 5;
							return re;
						}
					}
				} else {
					re = 4;
					return re;
				}
			} else {
				re = 1;
				return re;
			}
		} finally {
			writeLog("---------------------------------- canUse(shareUse: {}) ends, the result is: {}.", flag, re);
		}
		return re;
	}

	/**
	 * 返回0-10代表的数字，数字越大，代表可用资源越多
	 * 
	 * @return int 0-10代表的数字，数字越大，代表可用资源越多
	 */
	public int serviceClass() {
		return getServiceClass() / 10;
	}

	/**
	 * 获得当前实例可用内存占最大内存的百分比
	 * 
	 * @return byte 可用内存的百分比
	 */
	public byte getServiceClass() {
		Runtime r = Runtime.getRuntime();
		// Free memory is heap the JVM may still grow into plus free space in the part already
		// claimed: max 1024 MB, total 512 MB and free 112 MB give 624 MB, and 100*624/1024
		// truncates to 60.
		long maxMem = r.maxMemory();// 所有可用的内存
		long freeMem = maxMem - r.totalMemory() + r.freeMemory();// 当前实例可用内存 +
																	// 还没分配的内存
																	// =
																	// 当前可用内存
		return (byte) ((100 * freeMem) / maxMem);// 返回当前可用资源的比
	}

	/**
	 * 获得当前实例的可用内存百分比
	 * 
	 * @return String 当前实例可用内存百分比，如 31.43%
	 */
	public String getMemoryPercent() {
		Runtime r = Runtime.getRuntime();
		long maxMem = r.maxMemory();// 所有可用的内存
		long freeMem = maxMem - r.totalMemory() + r.freeMemory();// 当前实例可用内存 +
																	// 还没分配的内存
																	// =
																	// 当前可用内存
		DecimalFormat formatter = new DecimalFormat("#.00");
		// Same figure with two decimals, e.g. 624 of 1024 MB gives 60.94%; the #.00 pattern drops
		// the leading zero below 1%.
		return formatter.format(100.0 * freeMem / maxMem) + '%';
	}

	/**
	 * 判断当前实例是否可以退出
	 * 
	 * @return boolean true：当前可以退出，false：当前不能退出
	 */
	public boolean canExit() {
		if (appHash.size() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * 关闭当前实例, 一秒后强制退出当前的实例
	 */
	public void exit() {
		FileUtil.cleanUp();
		// exit returns at once, and the JVM ends a second later when run executes on the scheduler
		// thread.
		Executors.newSingleThreadScheduledExecutor().schedule(this, 1,
				TimeUnit.SECONDS);
	}

	public void run() {
		// Ends the entire JVM, including any RMI registry and other exported objects in it.
		System.exit(0);
	}

	/**
	 * 获得实例所有的应用对象
	 * 
	 * @return IApplication[]，没有应用对象时为null
	 */
	public IApplication[] getApplications() {
		int length = appHash.size();
		if (length > 0) {
			IApplication[] applications = new IApplication[length];
			return (IApplication[]) appHash.keySet().toArray(applications);
		}
		return null;
	}

	/**
	 * 获得实例运行的EIO目录路径
	 * 
	 * @return String
	 */
	public String getEioDirPath() {
		return PlatformHelper.getPath(5);
	}

	/**
	 * 修改Eio日志名称,如果名字存在,就多次循环直到没有重复为止
	 * 
	 * @param info
	 *            日志名称
	 */
	private void __renameLogFile(String info) {
		String path = _config.getEioLogPath() + info;
		File file = new File(path + ".txt");
		// Probes name(1).txt, name(2).txt and so on; if name.txt and name(1).txt exist it settles
		// on name(2). Only existence is tested, and no file is created.
		if (file.exists()) {
			int i = 0;
			File f;
			do {
				i++;
				f = new File(path + "(" + i + ").txt");
				eioLogName = info + "(" + i + ")";
			} while (f.exists());
			_absEioLogPath = f.getAbsolutePath();
		} else {
			eioLogName = info;
			_absEioLogPath = file.getAbsolutePath();
		}
	}

	/**
	 * 获取当前office的状态信息   
	 * <p>Map:<code><br></br>
	 * {<br></br>
	 *  "instance": int, <br></br>
	 *  "maxM": long, <br></br>
	 *  "freeM": long, <br></br>
	 *  "port": int, <br></br>
	 *  "apps": List;<br></br>
	 *  "canUse": byte;<br></br>
	 *  "isDirty": boolean;<br></br>
	 *  "isDead": boolean;<br></br>
	 * }<br></br>
	 * </code>
	 * </p>
	 * 
	 * @return 状态信息
	 */
	public HashMap getInformation() {
		HashMap map = new HashMap();
		map.put("instance", appHash.size());
		Runtime r = Runtime.getRuntime();
		long maxMem = r.maxMemory();// 所有可用的内存
		long freeMem = maxMem - r.totalMemory() + r.freeMemory();// 当前实例可用内存 +
																	// 还没分配的内存
																	// =
																	// 当前可用内存
		map.put("maxM", maxMem >> 20);
		map.put("freeM", freeMem >> 20);
		map.put("port", port);
		if (appHash.size() > 0) {
			List appsInfo = new ArrayList();
			Set keys = appHash.keySet();
			for (IApplication application : (Set<IApplication>) keys) {
				HashMap appInfo = new HashMap();
				try {
					appInfo.put("notes", application.getNotes());
					appInfo.put("fileLog", application.getAbsLogPath());
				} catch (RemoteException e) {
					// If an Application cannot be queried, its notes hold the tab-separated stack
					// trace as a StringBuffer, or the exception text when there is no trace, and
					// fileLog stays absent.
					StringBuffer info = new StringBuffer();
					info.append("(");
					StackTraceElement[] stackTraces = e.getStackTrace();
					if (stackTraces != null && stackTraces.length > 0) {
						for (StackTraceElement stackTraceElement : stackTraces) {
							if (stackTraceElement != null) {
								info.append('\t');
								info.append(stackTraceElement.toString());
							}
						}
					} else {
						info.append(e.toString());
					}
					info.append(")");
					appInfo.put("notes", info);
				}
				appsInfo.add(appInfo);
			}
			map.put("apps", appsInfo);
		}
		// Calling canUse here also logs and may clear time when no Application is registered.
		map.put("canUse", canUse(true));
		map.put("isDirty", isDirty());
		map.put("isDead", isDead());
		return map;
	}

	/**
	 * 获取Office玩坏后的标志状态。
	 * 
	 * @return boolean true，实例被玩坏；false，实例没有玩坏。
	 */
	public boolean isDirty() {
		// Latches: once the EIO log file is seen to exist the flag stays true and the file is not
		// checked again.
		if (!_isDirty && _absEioLogPath != null) {
			_isDirty = new File(_absEioLogPath).exists();
		}
		return _isDirty;
	}
	
	/**
	 * 判断应用是否处于假死状态。
	 * 
	 * @return boolean true，假死；false，没有假死。
	 */
	public boolean isDead() {
		if (_deadTime != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * 设置Office为假死状态。
	 * 
	 * @param fileId 文档ID。
	 * @param absLogPath 日志的绝对路径。
	 */
	public void setDead(String fileId, String className, String absLogPath) {
		// Only the first call records the time and logs, so the six-hour wait counts from it and
		// later calls do nothing.
		if (_deadTime == null) {
			_deadTime = System.currentTimeMillis();
			int length, ssCount, wpCount, pgCount;
			IApplication[] applications = this.getApplications();
			ssCount = 0;
			wpCount = 0;
			pgCount = 0;
			if ((length = (applications == null ? 0 : applications.length)) > 0) {
				for (IApplication application : applications) {
					try {
						// Counts Applications with type codes 1, 2 and 4 into the three counters;
						// other codes are skipped, and a failed query is logged without stopping
						// the loop.
						switch (application.getAppType(false)) {
						case 1: {
							++ssCount;
							break;
						}
						case 2: {
							++wpCount;
							break;
						}
						case 4: {
							++pgCount;
							break;
						}
						default:
							break;
						}
					} catch (RemoteException e) {
						this.writeLog(null, e);
					}
				}
			}
			this.writeLog(
							"Office is set dead because of fileId({}), function({}, absLogPath({})), current status is (length: {}, ssCount: {}, wpCount: {}, pgCount: {}).",
							fileId, className, absLogPath, length, ssCount,
							wpCount, pgCount);
		}
	}
	
	/**
	 * 判断假死的Office是否可以退出了。
	 * 
	 * @return boolean true，假死时间已经到达6小时，可以退出了；false，假死时间还没到6小时，不能退出。
	 */
	public boolean canExitWhenDead() {
		if (_deadTime != null) {
			// Whole hours, truncated: 5 h 59 min gives 5 and false, while 21600000 ms gives
			// exactly 6 and true.
			int hours = (int)((System.currentTimeMillis() - _deadTime) / (60 * 60 * 1000));
			if (hours >= 6) {
				return true;
			}
			return false;
		}
		return false;
	}
	
	/**
	 * 运行日志。
	 * 
	 * @param pattern 日志的模式，其中包含若干个'{}'作为占位符。如：Object {} killed by {}.
	 * @param args 占位符对应的数据。
	 */
	public void writeLog(String pattern, Object... args) {
		if (_logManager != null) {
			// Every line is prefixed with the port, and {} placeholders are filled from args;
			// local configurations also echo each line to the console.
			_logManager.info("<port: " + port + "> " + pattern, args);
			if (_config.isLocal()) {
				UtilsManager.getConsoleUtils().info("<port: " + port + "> " + pattern, args);
			}
		}
	}
	
	/**
	 * 锁住。
	 */
	public void lock(String fileId, String className, String function) {
		// The holding thread may lock again; each lock needs a matching unlock from the same
		// thread, or other threads wait and unlock throws IllegalMonitorStateException.
		_lock.lock();
		this.writeLog("Office is locked by app(fileId: {}, filePath: {}, function: {}).", fileId, className, function);
	}
	
	/**
	 * 解锁。
	 */
	public void unlock(String fileId, String className, String function) {
		_lock.unlock();
		this.writeLog("Office is unlocked by app(fileId: {}, filePath: {}, function: {}).", fileId, className, function);
	}
	
}
