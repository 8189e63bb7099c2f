/*
 * Static helpers for the backstage that pick file icons, read UI strings, test template extensions
 * and open content. getFileIcon maps the application type and the file extension to an IconLoader
 * id. startBackgroundTask fills template grid cells on a new thread, and openFileWithBrowser
 * chooses between an embedded web panel, a template panel and an external browser. openWebFile
 * makes sure there is a login and uploads the active document if it has no web id. It then opens
 * the document through WebFileHandler.
 */
package emo.system.backstage;

import app.main.edit.file.FileTools;
import emo.commonkit.FileUtil;
import emo.commonkit.UrlOpener;
import emo.commonkit.web.BrowserLauncher;
import emo.doors.Document2;
import emo.net.cloud.FtpContext;
import emo.net.cloud.LoginDialog;
import emo.net.remote.WebFileHandler;
import emo.system.AppContext2;
import emo.system.BasePanel2;
import emo.system.IconLoader;
import emo.system.MessageBox;
import emo.system.browser.YozoBrowserFactory;
import emo.system.filebrowser.WebPortalPanel;
import emo.system.bt.backstage.TemplateGridCell;

import java.awt.Cursor;
import java.io.File;
import java.util.HashMap;
import java.util.Properties;

import javax.swing.Icon;

public class FileOpener {

    static boolean initialized = false;

    static HashMap cache;

    /**
     * Extension tests run on the lower-cased URL, so "Report.XLSX" with appType -1 and iconType 64
     * yields getIcon(8146), and a null fileUrl throws. In every branch iconType 32, 64 and 128
     * select three variants and any other value selects the default id.
     */
    public static Icon getFileIcon(AppContext2 appContext, String fileUrl, int iconType){
        int docType = AppContext2.appType;
        String test = fileUrl.toLowerCase();
        // appType -1 chooses an icon group by extension; the first test matches names ending in
        // "eio" or "eit" with no dot required, or files FileTools reports as integrated.
        if(docType == -1){
            if(test.endsWith("eio")||test.endsWith("eit")||FileTools.isIntegratedFile(test)){
                switch(iconType){
                case 32:
                    return IconLoader.getIcon(8149);
                case 64:
                    return IconLoader.getIcon(8150);
                case 128:
                    return IconLoader.getIcon(8151);
                default:
                    return IconLoader.getIcon(8148);

                }
            }else if(test.endsWith(".xls")||test.endsWith(".xlsx")||test.endsWith(".xlt")||test.endsWith(".xltx")||test.endsWith(".eis")||test.endsWith(".uos")||test.endsWith(".csv")||test.endsWith(".prn")){
                 switch(iconType){
                 case 32:
                     return IconLoader.getIcon(8145);
                 case 64:
                     return IconLoader.getIcon(8146);
                 case 128:
                     return IconLoader.getIcon(8147);
                 default:
                     return IconLoader.getIcon(8144);
                 }
            }else if(test.endsWith(".doc")||test.endsWith(".docx")||test.endsWith(".dot")||test.endsWith(".dotx")||test.endsWith(".eid")||test.endsWith(".rft")||test.endsWith(".uot")){
                 switch(iconType){
                 case 32:
                     return IconLoader.getIcon(8161);
                 case 64:
                     return IconLoader.getIcon(8162);
                 case 128:
                     return IconLoader.getIcon(8163);
                 default:
                     return IconLoader.getIcon(8160);
                 }
            }else if(test.endsWith(".ppt")||test.endsWith(".pptx")||test.endsWith(".pot")||test.endsWith(".potx")||test.endsWith(".pps")||test.endsWith(".ppsx")||test.endsWith(".eip")||test.endsWith(".uop")){
                 switch(iconType){
                 case 32:
                     return IconLoader.getIcon(8153);
                 case 64:
                     return IconLoader.getIcon(8154);
                 case 128:
                     return IconLoader.getIcon(8155);
                 default:
                     return IconLoader.getIcon(8152);
                 }
            }else if(test.endsWith(".txt")){
                 switch(iconType){
                 case 32:
                     return IconLoader.getIcon(8113);
                 case 64:
                     return IconLoader.getIcon(8114);
                 case 128:
                     return IconLoader.getIcon(8115);
                 default:
                     return IconLoader.getIcon(8112);
                 }

            }else if (test.endsWith(".pdf")) {
            	switch (iconType) {
			    	case 32:
			    		return IconLoader.getIcon(8089);
			    	case 64:
			    		return IconLoader.getIcon(8090);
			    	case 128:
			    		return IconLoader.getIcon(8091);
			    	default:
			    		return IconLoader.getIcon(8088);
        		}
            	
            } else if (test.endsWith(".ofd")) {
                switch (iconType) {
                    case 32:
                        return IconLoader.getIcon(8085);
                    case 64:
                        return IconLoader.getIcon(8086);
                    case 128:
                        return IconLoader.getIcon(8087);
                    default:
                        return IconLoader.getIcon(8084);
                }
            }else{
                 switch(iconType){
                 case 32:
                     return IconLoader.getIcon(8161);
                 case 64:
                     return IconLoader.getIcon(8162);
                 case 128:
                     return IconLoader.getIcon(8163);
                 default:
                     return IconLoader.getIcon(8160);
                 }
            }
        }else if(docType == 0){
            if(test.endsWith(".txt")){
                switch(iconType){
                case 32:
                    return IconLoader.getIcon(8113);
                case 64:
                    return IconLoader.getIcon(8114);
                case 128:
                    return IconLoader.getIcon(8115);
                default:
                    return IconLoader.getIcon(8112);

                }
            }else{
                switch(iconType){
                case 32:
                    return IconLoader.getIcon(8145);
                case 64:
                    return IconLoader.getIcon(8146);
                case 128:
                    return IconLoader.getIcon(8147);
                default:
                    return IconLoader.getIcon(8144);

                }
            }
        }else if(docType == 1){
            if(test.endsWith(".txt")){
                switch(iconType){
                case 32:
                    return IconLoader.getIcon(8113);
                case 64:
                    return IconLoader.getIcon(8114);
                case 128:
                    return IconLoader.getIcon(8115);
                default:
                    return IconLoader.getIcon(8112);

                }
            }else{
                switch(iconType){
                case 32:
                    return IconLoader.getIcon(8161);
                case 64:
                    return IconLoader.getIcon(8162);
                case 128:
                    return IconLoader.getIcon(8163);
                default:
                    return IconLoader.getIcon(8160);

                }
            }
        }else if(docType == 2){
            if(test.endsWith(".txt")){
                switch(iconType){
                case 32:
                    return IconLoader.getIcon(8113);
                case 64:
                    return IconLoader.getIcon(8114);
                case 128:
                    return IconLoader.getIcon(8115);
                default:
                    return IconLoader.getIcon(8112);

                }
            }else{
                switch(iconType){
                case 32:
                    return IconLoader.getIcon(8153);
                case 64:
                    return IconLoader.getIcon(8154);
                case 128:
                    return IconLoader.getIcon(8155);
                default:
                    return IconLoader.getIcon(8152);

                }
            }
        }
        return null;
    }

    /**
     * Delegates to the main control's text table for index.
     */
    public static String getStringAt(AppContext2 app, int index){
        String result = "";
        return app.getMainControl().getText(index);
    }

    /**
     * Reads string setting 2 of the application settings.
     */
    public static String getDefaultTitle(AppContext2 app){
        return app.getSettings().getString(2);
    }

    /**
     * Unlike getFileIcon, the suffix test is case-sensitive, so "A.DOT" is not a template; null
     * gives false.
     */
    public boolean isTemplateFile(String file){
        if(file!=null && (file.endsWith(".dot") || file.endsWith(".xlt") || file.endsWith(".pot")
                          || file.endsWith(".dotx") || file.endsWith(".xltx") || file.endsWith(".potx"))){
            return true;
        }
        return false;
    }

    /**
     * Case-sensitive suffix test; null gives false.
     */
    public static boolean isEitFile(String file){
        if(file!=null && file.endsWith(".eit")){
            return true;
        }
        return false;
    }

    /**
     * synchronized only serializes starting the thread; the caller returns at once while
     * TemplateGridLoader fills the cells off the calling thread.
     */
    public synchronized static void startBackgroundTask(TemplateGridCell[][] cells, AppContext2 appContext){
        new Thread(new TemplateGridLoader(cells, appContext)).start();
    }

    /**
     * With browser support in web mode a WebPortalPanel for docType is shown. With support outside
     * web mode testPanel is refreshed, or a new TemplatePanel is made current when testPanel is
     * null. Without support the template URL with docType appended goes to the system browser.
     */
    public static void openFileWithBrowser(AppContext2 appContext, int docType, BasePanel2 testPanel){
        boolean supportBrowser = YozoBrowserFactory.isSupportYozoBrowser();
        if(supportBrowser && appContext.webMode){
            appContext.host.showPanel(null, new WebPortalPanel(appContext, 0, docType));
        }else if(supportBrowser){
           if(testPanel == null){
               appContext.setCurrentPanel(new TemplatePanel(appContext), false);
           }else{
               testPanel.refresh();
           }
        }else{
            BrowserLauncher.openUrl(appContext, TemplatePanel.newTemplateUrl + docType);
        }
    }

    public static boolean openWebFile(AppContext2 appContext){
        // Whatever the login dialog leads to, the account-properties check below decides whether
        // to continue.
        if(FtpContext.getLoginInfo() == null){
            new LoginDialog(appContext, appContext.getMainFrame(), true);
        }

        if(FtpContext.getAccountProperties() == null){
            return false;
        }

        Document2 doc = appContext.getMainControl().getActiveDocument();
        if(doc == null){
            return false;
        }
        // The web id comes from the document's info properties under "webFileID"; missing
        // properties leave it null and lead to an upload.
        Properties temp = doc.getInfo().getProperties();
        String webFileId = null;
        if(temp != null){
            webFileId = temp.getProperty("webFileID");
        }

        // not yet stored on the web: upload it first
        if(webFileId == null){
            // The wait cursor surrounds the upload, which runs on the calling thread; on success
            // the new id is read from the account properties rather than the document.
            appContext.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            boolean result = UrlOpener.upload(appContext, FileUtil.resolvePath(new File(doc.getFilePath())), FtpContext.getAccountProperties(), "", doc.getDocName());
            appContext.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            if (result) {
                webFileId = FtpContext.getAccountProperties().getProperty("webFileID");
            }
        }

        if(webFileId != null){

            // The current panel is cleared before the online check, so it stays cleared even when
            // w10308 is shown and false returned.
            appContext.setCurrentPanel(null, false);
            if(!FtpContext.isOnline()){
                MessageBox.showMessage("w10308");
                return false;
            }
            // true means a WebFileHandler was started for the id; every other path returns false.
            new WebFileHandler(appContext, true, webFileId);
            return true;
            
        }
        return false;
    }

}
