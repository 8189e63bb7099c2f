/*
 * Receives JSON-like message strings from web pages and dispatches them on their method field. The
 * messages are read with a regex rather than a JSON parser. invoke moves work onto the Swing event
 * thread before invoke1 parses the message and branches. The branches create a document from a
 * downloaded file or template, download user files, finish a web login or resize the login dialog,
 * open pages, and open cloud files. token, pageType and oldPageType are static, so all instances
 * share them.
 */
package emo.system.browser;

import emo.commonkit.FileUtil;
import emo.commonkit.UrlOpener;
import emo.commonkit.web.BrowserLauncher;
import emo.doors.Document2;
import emo.ebeans.UIConstants;
import emo.net.SimpleFileinfo;
import emo.net.cloud.LoginDialog;
import emo.net.account.LoginInfo;
import emo.net.account.LoginManager;
import emo.net.cloud.FtpContext;
import emo.net.account.MessageSender;
import emo.system.IconLoader;
import emo.system.PlatformHelper;
import emo.system.AppContext2;
import emo.system.ResourceUtil;
import emo.system.filebrowser.RecentDocPanel;
import emo.system.filebrowser.StartPanel;
import emo.system.filebrowser.WebPortalPanel;

import app.main.edit.file.FileTools;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

public class YozoScriptObject implements JSScriptObject {

	/**
	 * Page names the login page sends in its pageType field. getPageType maps each one to the
	 * index constant with the same suffix below.
	 */
	public static String YLOGIN = "signin-account"; //账号登陆
	public static String YWX = "signin-wechat"; //微信扫码登陆
	public static String YPHONE = "signin-phone"; //验证码登陆
	public static String MLOGIN = "oldYomerSignin"; //通行证登陆
	public static String MQQ = "qq"; //QQ登陆
	public static String MWB = "weibo"; //微博登陆
	public static String MWX = "wechat"; //微信登陆
	public static String SIGNUP = "signup"; //注册
	public static String FGTPSWD = "forgetPwd"; //忘记密码
	public static String FGTPSWD2 = "forgetPwd-2"; //忘记密码二次提交
	public static String PRIVACY = "privacy"; //用户协议
	public static String ONLINESERVICE = "onlineService"; //在线客服

	/**
	 * Indexes 0 to 11 stored in pageType. The login branch treats 0 to 11 as known pages.
	 */
	public static int _YLOGIN = 0;
	public static int _YWX = 1;
	public static int _YPHONE = 2;
	public static int _MLOGIN = 3;
	public static int _MQQ = 4;
	public static int _MWB = 5;
	public static int _MWX = 6;
	public static int _SIGNUP = 7;
	public static int _FGTPSWD = 8;
	public static int _FGTPSWD2 = 9;
	public static int _PRIVACY = 10;
	public static int _ONLINESERVICE = 11;
	private YozoBrowser browser;
    private AppContext2 mainControl;

    /**
     * Passed to FtpContext.getLoginResponse and embedded in the user-info message. This class only
     * reads it.
     */
    static public String token = null;
	/**
	 * -1 means no page type yet. oldPageType takes the previous value each time a login message
	 * carries a pageType.
	 */
	public static int pageType = -1;
	public static int oldPageType = -1;
	/**
	 * Indexed by the message type in createNewFileForPE: 0 picks Spreadsheet.eit, 1 Normal.eit and
	 * 2 Presentation.eit.
	 */
	public static String TEMPLATE[] = { "Spreadsheet.eit", "Normal.eit", "Presentation.eit"};

	/**
	 * Matches the key, optionally quoted, then a colon, and lazily captures up to the first comma
	 * or closing brace. It then removes one leading and one trailing quote, and the text null maps
	 * to null. Example: in {method:'new',type:1}, key method gives new and key type gives 1. A
	 * value containing a comma is cut at that comma.
	 */
	private String getValue(String str, String key) {
		Pattern pattern = Pattern.compile("[\"']?" + key + "[\"']?\\s*?:\\s*(.*?)\\s*?[,}]");
		Matcher matcher = pattern.matcher(str);
		if (matcher.find()) {
			String target = matcher.group(1).replaceAll("^[\"']|[[\"']]$", "");
			if (target.equals("null")) {
				return null;
			} else {
				return target;
			}
		}
		return null;
	}

    public YozoScriptObject(YozoBrowser browser, AppContext2 mainControl) {
        this.mainControl = mainControl;
        this.browser = browser;
    }

	/**
	 * On the event dispatch thread this runs at once. From any other thread it queues
	 * FunctionSource with invokeLater and returns without waiting.
	 */
	public void invoke(String msg) {
		if (SwingUtilities.isEventDispatchThread()) {
			invoke1(msg);
		} else {
			SwingUtilities.invokeLater(new FunctionSource(this, msg));
		}
	}

    public void invoke1(String msg) {
		// Appends a missing closing brace so getValue finds a terminator after the last value;
		// {method:'new',type:1 then yields type 1. A message whose method is absent or unknown
		// matches no branch and does nothing.
		if (msg != null && !msg.endsWith("}")) {
			msg += "}";
		}
		String m = getValue(msg, "method");
		String t = getValue(msg, "type");
		String u = getValue(msg, "url");
		if ("new".equals(m)) {
			int type = -1;
			// A missing or non-numeric type stays -1, which createNewFile treats as the generic
			// template case.
			try {
				type = Integer.valueOf(t);
			} catch (NumberFormatException e) {
			}
			FileTools.creatingNew = true;
			methodsNew(u, type);
			FileTools.creatingNew = false;
		} else if("download".equals(m)) {
			//Login
			if (FtpContext.getUserProperties() == null) {
				// With no user properties loaded, cookies are cleared and a LoginDialog is built.
				// The download goes ahead only if three cookies exist afterwards.
				BrowserCookie.setCookie(null);
				LoginDialog d = new LoginDialog(mainControl, mainControl.getOwner(), true);
			}
			String[] oldCookie = BrowserCookie.getCookies();
            // Three cookies are expected, in the order the query string uses them: access token,
            // refresh token and session id.
            if (oldCookie != null && oldCookie.length == 3) {
                int type = -1;
                try {
                    type = Integer.valueOf(t);
                } catch (NumberFormatException e) {
                }
                // Opens the userDownload address outside the app with the cookies and the message
                // id, then builds a new document from url as the new branch does.
                UrlOpener.open(ResourceUtil.getUrl(11) + "/office/userDownload?access_token=" + oldCookie[0] + "&refresh_token=" + oldCookie[1] + "&JSESSIONID=" + oldCookie[2] + "&id=" + getValue(msg, "id"));
                FileTools.creatingNew = true;
                methodsNew(u, type);
                FileTools.creatingNew = false;
            }
		} else if("login".equals(m)) {
			// A login message carrying pageType only resizes the login dialog and returns without
			// logging in. QQ and Weibo pages get their own sizes, any other known page gets the
			// default size, and an unknown page (-1) keeps the current size.
			if (getValue(msg, "pageType") != null) {
				oldPageType = pageType;
				pageType = getPageType(getValue(msg, "pageType"));
				if (browser.getDialog() != null && browser.getDialog() instanceof LoginDialog) {
					LoginDialog login = (LoginDialog) browser.getDialog();
					if (pageType == _MWB) {
						if (browser.getDialog() != null && browser.getDialog() instanceof LoginDialog) {
							login.setSize(LoginDialog.WEIBO_WIDTH, LoginDialog.WEIBO_HEIGHT);
							login.repaint();
						}
					} else if (pageType == _MQQ) {
						if (browser.getDialog() != null && browser.getDialog() instanceof LoginDialog) {
							login.setSize(LoginDialog.QQ_WIDTH, LoginDialog.QQ_HEIGHT);
							login.repaint();
						}
					}  else if(pageType >=  0 && pageType < 12) {
						if (browser.getDialog() != null && browser.getDialog() instanceof LoginDialog) {
							login.setSize(LoginDialog.DEFAULT_WIDTH, LoginDialog.DEFAULT_HEIGHT);
							login.repaint();
						}
					}
					login.doLayout();
				}
				return;
			}
			// autoLogin turns on only for the exact text true. A missing value or any other value
			// turns it off.
			if ("true".equals(getValue(msg, "autoLogin"))) {
				BrowserCookie.autoLogin = true;
			} else {
				BrowserCookie.autoLogin = false;
			}
			// Browser cookies are stored before the login response is requested with the shared
			// token. The flag is true when a PE object exists or peMode is positive.
			BrowserCookie.setCookies(browser.getBrowserCookie());
			String login = FtpContext.getLoginResponse(token, mainControl.peObject != null || mainControl.peMode > 0);

			// Success is detected by the successMarker substring. Online with messaging enabled,
			// message 9 carries the three cookies and message 1 carries a user-info request built
			// with the token. Otherwise the response is parsed and applied locally, and an
			// unparseable response returns before the dialog closes or the portal reloads.
			if (login != null && login.indexOf(FtpContext.successMarker) != -1) {
				if (!mainControl.offline && MessageSender.messageEnabled) {

					String[] cookie = BrowserCookie.getCookies();
					if (cookie != null && cookie.length == 3) {
						MessageSender.sender.send("9!_!" + cookie[0] + ";" + cookie[1] + ";" + cookie[2]);
					}
					MessageSender.sender.send("1!_!" + FtpContext.serverUrl + "/userservice.do?jsonParams=!_!" + "{method:"+'\"'+"getUserInfo"+'\"'+",params:{account:"+'\"'+"account"+'\"'+"},token:" + '\"' + token + '\"'+"}" + "!_!" + token);
				} else {

					LoginInfo info = FtpContext.parseLoginInfo(login);
					if (info == null) {
						return;
					}
					LoginManager.getInstance().applyLogin(mainControl, info, false);
				}
				if (browser.getDialog() != null && browser.getDialog() instanceof LoginDialog) {
					((LoginDialog) browser.getDialog()).close();
				}
			}
			// Reached whether or not login succeeded, so the dialog closes and the portal reloads
			// after a failure too.
			if (browser.getDialog() != null && browser.getDialog() instanceof LoginDialog) {
				((LoginDialog) browser.getDialog()).close();
			}
			WebPortalPanel.reloadClientMain();
		} else if ("openHTML".equals(m)) {
			// With embedded browser support, skillUrl is set before a new WebPortalPanel tab is
			// built. Without it, the url goes to the system browser.
			if(YozoBrowserFactory.isSupportYozoBrowser())
			{
				WebPortalPanel.skillUrl = u;
				ImageIcon icon = new ImageIcon(IconLoader.load(8313));
				mainControl.tabPane.addTab("\u67da\u58a8\u6280\u5de7", new WebPortalPanel(mainControl, 4), "\u67da\u58a8\u6280\u5de7", icon);
			}
			else
			{
				BrowserLauncher.launch(mainControl, u);
			}
		}else if ("callSystemBrowser".equals(m)){
			// Here u is a path relative to the server, so it is appended to FtpContext.serverUrl.
			BrowserLauncher.launch(mainControl, FtpContext.serverUrl+u);
		}
		else if ("open".equals(m)) {
			String fileId = getValue(msg, "fileId");
			String name = getValue(msg, "name");
			// Both fileId and name are required. The file then opens through FtpContext with an
			// empty real path.
			if (fileId == null || name == null) {
				return;
			}
			SimpleFileinfo info = new SimpleFileinfo();
			info.setFileId(fileId);
			info.setFileName(name);
			info.setRealPath("");
			FtpContext.openFile(mainControl, info);
		}
	}

	/**
	 * Downloads url to the temp folder, which gives an empty name when there is no url or the
	 * download fails. It then builds the document in this window, or in PE mode opens it and
	 * switches an active RecentDocPanel with switchMode(0, -1).
	 */
	public void methodsNew(String u, int type) {
		String fileName = downloadFile(u);
		if (mainControl.peMode <= 0 && mainControl.peObject == null) {
			createNewFile(fileName, type);
		} else {
			createNewFileForPE(fileName, type);
			if (mainControl.peMode > 0 && mainControl != null && mainControl.getView() != null && mainControl.getView().homePane != null && mainControl.getView().homePane.activePanel != null && mainControl.getView().homePane.activePanel instanceof RecentDocPanel) {
				((RecentDocPanel) mainControl.getView().homePane.activePanel).switchMode(0, -1);
			}
		}
	}

    /**
     * Takes the text after the last slash, drops any directory part with File.getName, and rejects
     * . and ..; a url ending in /a/b.docx saves to the temp dir plus b.docx. Any download
     * exception returns empty, which callers read as no file.
     */
    private String downloadFile(String u) {
		if (u == null || u.length() == 0) {
			return "";
		} else {
			String name = u.substring(u.lastIndexOf("/") + 1, u.length());
			name = new File(name).getName();
			if (name.equals("..") || name.equals(".")) {
				return "";
			}
			final String downloadF = FileUtil.getTempDir() + name;
			final String downloadU = u;
			try {
				FileUtil.download(downloadU, downloadF);
			} catch (Exception e) {
				return "";
			}
			return downloadF;
		}
    }

    /**
     * The Templates folder is created first if it is missing.
     */
    private void createNewFile(String fileName, int type) {
		FileTools fileTools = new FileTools(mainControl);

		File folder = new File(PlatformHelper.getSpecialFolder(7) + File.separator + "Templates");
		if (!folder.exists() && !folder.isDirectory()) {
			FileUtil.createDirectory(PlatformHelper.getSpecialFolder(7) + File.separator + "Templates");
		}
		File templateFile = null;
		Document2 document = null;
		int tmplType = -1;
		// With an empty fileName, type 0, 1 or 2 selects that type's template. Every other case,
		// including a downloaded file, uses the generic template with tmplType -1.
		if (type == 0 && fileName.length() == 0) {
			templateFile = FileTools.getTemplateFile(mainControl, 0, false);
			tmplType = 0;
		} else if (type == 1 && fileName.length() == 0) {
			templateFile = FileTools.getTemplateFile(mainControl, 1, false);
			tmplType = 1;
		} else if (type == 2 && fileName.length() == 0) {
			templateFile = FileTools.getTemplateFile(mainControl, 2, false);
			tmplType = 2;
		} else {
			templateFile = FileTools.getTemplateFile(mainControl, -1, false);
		}
		if (tmplType >= 0) {
			// A template longer than 20 bytes is opened as a file. A shorter one is built through
			// newFromTemplate.
			if (templateFile.length() > 20) {
				document = fileTools.newFromFileWithPath(templateFile, tmplType, "");
			} else {
				if (tmplType == 1) {
					FileTools.setLastPath(mainControl.getSettings().getPath() + File.separator + "Normal.eit");
					document = fileTools.newFromTemplate(templateFile, 1);
				} else if (tmplType == 0) {
					document = fileTools.newFromTemplate(templateFile, 0);
				} else if (tmplType == 2) {
					document = fileTools.newFromTemplate(templateFile, 2);
				}
			}
		} else {
			File file = new File(fileName);
			// A downloaded file over 1024 bytes, or one with a template extension, is copied over
			// the generic template file and opened under its own name.
			if(file.length() > 1024 || isMSTemplate(fileName)){
				templateFile = FileTools.getTemplateFile(mainControl, -1, false);
				FileTools.copyFile(file, templateFile, 0, -1L);
				document = fileTools.newFromFileWithPath(templateFile, tmplType, fileName);
			}else {
				if (templateFile.length() > 20) {
					document = fileTools.newFromFileWithPath(templateFile, tmplType, fileName);
				} else {
					document = fileTools.newFromTemplate(templateFile, tmplType);
				}
			}
		}
		// Records the downloaded name, which is empty when only a template was used, then
		// dispatches the document and refreshes.
		FileTools.setLastPath(fileName);
		mainControl.dispatch(247, document, null);
		mainControl.update(null, true);
    }

	/**
	 * An empty fileName becomes the default template path from TEMPLATE. A negative type falls
	 * back to index 0, so type -1 opens Spreadsheet.eit.
	 */
	private void createNewFileForPE(String fileName, int type) {
		FileTools fileTools = new FileTools(mainControl);

		File folder = new File(PlatformHelper.getSpecialFolder(7) + File.separator + "Templates");
		if (!folder.exists() && !folder.isDirectory()) {
			FileUtil.createDirectory(PlatformHelper.getSpecialFolder(7) + File.separator + "Templates");
		}
		if (fileName != null) {
			if (fileName.length() == 0) {
				fileName = PlatformHelper.getSpecialFolder(7) + File.separator +
						"Templates" + File.separator + "DefaultTemplate" + File.separator +
						TEMPLATE[(type > -1 ? type : 0)];
			}
			// The first argument is -1 while StartPanel.pendingOpen is set and -2 otherwise.
			mainControl.openDocument(StartPanel.pendingOpen? -1 : -2, fileName, 1);
			FileTools.setLastPath(fileName);
			mainControl.update(null, true);
		}
	}

	/**
	 * Extension checks are case-sensitive, so name.DOT gives false, as does null.
	 */
	public boolean isMSTemplate(String f){
		if (f != null) {
			if (f.endsWith(".dot") || f.endsWith(".xlt") || f.endsWith(".pot")
					|| f.endsWith(".dotx") || f.endsWith(".xltx") || f.endsWith(".potx")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * os.version is read only when UIConstants.OS is 0, and its first three characters are parsed:
	 * 6.1 passes and 5.1 fails. An unparseable value counts as 6. Any other OS leaves 0, which
	 * gives false.
	 */
	public static boolean isOsVersionAboveXP() {
		float version  = 0;
		if(UIConstants.OS == 0) {
			String windownOsVersion = System.getProperty("os.version");
			try {
				version = Float.parseFloat(windownOsVersion.substring(0, 3));
			} catch(NumberFormatException nfe) {
				version = 6;
			}
		}
		return version >= 6 ?  true : false;
	}

	/**
	 * Unknown or null names give -1, which the login branch leaves at the current dialog size.
	 */
	public int getPageType(String pag) {
		if (YLOGIN.equals(pag)) {
			return _YLOGIN;
		} else if (YWX.equals(pag)) {
			return _YWX;
		} else if (YPHONE.equals(pag)) {
			return _YPHONE;
		} else if (MLOGIN.equals(pag)) {
			return _MLOGIN;
		} else if (MQQ.equals(pag)) {
			return _MQQ;
		} else if (MWB.equals(pag)) {
			return _MWB;
		} else if (MWX.equals(pag)) {
			return _MWX;
		} else if (SIGNUP.equals(pag)) {
			return _SIGNUP;
		} else if (FGTPSWD.equals(pag)) {
			return _FGTPSWD;
		} else if (FGTPSWD2.equals(pag)) {
			return _FGTPSWD2;
		} else if (PRIVACY.equals(pag)) {
			return _PRIVACY;
		} else if (ONLINESERVICE.equals(pag)) {
			return _ONLINESERVICE;
		}
		return -1;
	}

}
