/*
 * Tracks which report mode the office applet is in (new template, open template, fill, view or
 * modify report). It routes new and open requests either into the in-applet workbook application
 * or out to the hosting page's JavaScript formSumbit function. The mode booleans and reportID are
 * shared state: init clears them only while no workbook is loaded, getAppType(String) and open set
 * them, and getActionType, getFileName, doOpen and setJspFileName read them back. Opening a server
 * file first posts a checkOpenFileStatus request and turns its one-line answer into either a
 * blocking message or version, write and lock settings on the bean. Title updates reach the page
 * through JavaScript on the event-dispatching thread.
 */
package applets.loader;

import application.Application2;
import application.util.Macro;

import java.awt.EventQueue;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Properties;


public class ReportHelper {

    /**
     * Appended to the template name when a new template is saved, so save("a","b") targets
     * a/b.xls.
     */
    public final static String SUFFIX = ".xls";

    private final static String TP_OPENED = "该模板已经被打开！";
    private final static String TP_IS_REPORTING = "该模板正在填报！";
    private final static String DESIGN = "设计：";
    private final static String FILL_REPORT = "填报：";
    private final static String TP_NAME = "模板名称: ";

    /**
     * Mode flags set by getAppType(String) or open. getActionType checks them in open, fill, view,
     * modify order and reports the first one that is set.
     */
    boolean isReport;
    boolean isNewTp;
    boolean isOpenTemplate;
    boolean isFillReport;
    boolean isViewReport;
    boolean isModifyReport;
    /**
     * Report id for view and modify modes: -1 after init, otherwise taken from open's argument or
     * from calID.
     */
    private long reportID;

    OfficeBean bean;

    ReportHelper(OfficeBean bean) {
        this.bean = bean;
    }

    /**
     * With a workbook already loaded and office type 0, the request goes to the page's formSumbit
     * as fourteen string arguments; String.valueOf turns null values into "null". Otherwise the
     * bean fires an office change and creates the application itself with the REPORT_NEW_TP_NO_DLG
     * type.
     */
    public void newTpNoDlg(String sort,String tpName){//新建模板
    	// Resets the mode flags only when no workbook is loaded; while a book is open the previous
    	// mode survives.
    	init();
        isReport = true;
        isNewTp = true;
        OfficeBean bean = this.bean;
        String filename = "";
        String action = "new";
        String path = null;
        String serviceurl = bean.getServiceURL_appletParam();
        String email = bean.getEmail_appletParam();
        String companyId = bean.getCompanyId_appletParam();
        String userID = bean.getUserID_appletParam();
        String title = bean.getTitle_appletParam();
        String userName = bean.getUserName_appletParam();
        String actionType = "REPORT_NEW_TP_NO_DLG";
        System.out.println("---->>>>>>>>>>>   office.book=" + bean.book);
        if (bean.book != null && bean.getOffType()==0) {
            JSObject jsObject = JSObject.getWindow(bean.getApplet());
            System.out.println("__======================   sort=" + sort + ",tpname=" + tpName);
            // formSumbit takes these values in a fixed order: the two literal "null" entries hold
            // their slots, and sort and tpName come last.
            Object[] formSumbitArgs = new Object[] { String.valueOf(actionType),
                    String.valueOf(serviceurl), String.valueOf(path), String.valueOf(filename),
                    String.valueOf(companyId), String.valueOf(email), "null",
                    String.valueOf(userID), String.valueOf(title), "null",
                    String.valueOf(action), String.valueOf(userName), String.valueOf(sort), String.valueOf(tpName) };
            jsObject.call("formSumbit", formSumbitArgs);
        } else {
            bean.officeActions.fireOfficeChange(1000000000000004L);
            bean.createApp(actionType,sort,tpName);
        }
    }

    private void init(){
        if (bean.book==null){
            isReport = true;
            isNewTp = false;
            isFillReport = false;
            isModifyReport = false;
            isOpenTemplate = false;
            isReport = false;
            isViewReport = false;
            reportID = -1;
        }
    }

    /**
     * With no arguments this takes the open path, which only logs the path. Passing sort and
     * tpName saves the active workbook under them.
     */
    void doNewTemplate() {
        doNewTemplate(true , null, null);
    }
    void doNewTemplate(String sort, String tpName) {
        doNewTemplate(false , sort, tpName);
    }
    void doNewTemplate(boolean open , String sort, String tpName) {
        isReport=true;
        isNewTp = true;
        ((Application2)bean.app).setNetUserWorkSpace(bean.getNetWorkSpace());
        if (open){
            String path = bean.getPath_appletParam();
            System.out.println("reporthelper   doNewTemplate   path = " + path+", "+bean.office.getParameter("path"));
        }
        else{
            // Applet parameters are used only when both values are null. If just one is null it
            // stays null, so sort null with tpName "x" saves to "null/x.xls<".
            if (sort ==null&&tpName==null){
                sort = bean.office.getParameter("sort");
                tpName = bean.office.getParameter("tpname");
            }
            // Records the active workbook on the bean, so from then on init no longer resets the
            // flags.
            bean.book = bean.app.getWorkbooks().getActiveWorkbook();
            System.out.println("________ACTIVE WORK BOOK = " + bean.book + ", sort=" + sort + ",tpName=" + tpName);
            save(sort, tpName);
        }
    }

    public int save(String sort,String tpName){
        // Example: sort "finance" and tpName "q1" give "finance/q1.xls<"; the trailing '<' is part
        // of the string passed to doSave.
        String u = sort + "/" + tpName + SUFFIX + "<";
        return bean.doSave(false,u);
    }

    /**
     * Maps an applet appType to the type the loader uses and sets mode flags as a side effect.
     * REPORT_NEW_TP prefixes are returned unchanged, while the open, fill, view and modify
     * prefixes all collapse to "OPEN". Null and non-REPORT_ types pass through untouched. Matching
     * is by prefix, so "REPORT_NEW_TP_NO_DLG" counts as a new template.
     */
    String getAppType(String appType) {
        if (appType == null)
            return appType;
        if (appType .indexOf("REPORT_")== 0) {
            isReport = true;
            if (appType
                    .indexOf("REPORT_NEW_TP") == 0) {
                isNewTp = true;
                return appType;
            }
            String openType = "OPEN";
            if (appType
                    .indexOf("REPORT_OPEN_TP") == 0) {
                isOpenTemplate = true;
                return openType;
            }
            if (appType
                    .indexOf("REPORT_FILL_REPORT") == 0) {
                isFillReport = true;
                return openType;
            }
            if (appType
                    .indexOf("REPORT_VIEW_REPORT") == 0) {
                isViewReport = true;
                // Only view and modify carry a report id; the other modes leave reportID as it
                // was.
                reportID = calID(appType);
                return openType;
            }
            if (appType
                    .indexOf("REPORT_MODIFY_REPORT") == 0) {
                isModifyReport = true;
                reportID = calID(appType);
                return openType;
            }
            return appType;
        } else {
            return appType;
        }
    }

    /**
     * Prefers the sort applet parameter as the id. If that parameter is missing or not a number,
     * the text after the last '_' of appType is parsed instead, e.g. "REPORT_VIEW_REPORT_42" gives
     * 42. If that suffix is not a number either, the NumberFormatException reaches the caller.
     */
    private long calID(String appType) {
        long reportID = 0;
        try{
            reportID = Long.parseLong(bean.office.getParameter("sort"));
        } catch (Exception e){
            //参数 sort 不是报表ID时，从 appType 末尾附加的ID中截取报表ID
            reportID = Long.parseLong(appType.substring(appType
                            .lastIndexOf('_') + 1));
        }
        return reportID;
    }

    /**
     * Works out an open type (1 open template, 2 fill, 3 view, 4 modify) and its arguments from
     * the mode flags; view and modify also pass the report id. The result is only written to
     * standard output.
     */
    void doOpen() {
        isReport = true;
        ((Application2)bean.app)
                .setNetUserWorkSpace(bean.getNetWorkSpace());
        //路径
        String path = bean.path_appletParam;
        String[] args = null;
        int type = -1;
        if (isOpenTemplate || isFillReport) {
            type = isOpenTemplate ? 1 : 2;
            args = new String[] { path };
        } else if (isViewReport || isModifyReport) {
            type = isViewReport ? 3 : 4;
            args = new String[] { path, String.valueOf(reportID) };
        }
        if (args != null){
            System.out.println("ReportHelper.doOpen,,,,,,type="+type+",args="+ Arrays.toString(args));
        }else
            System.out.println("ReportHelper.doOpen 失败！！！！！！！   args=null");
    }

    /**
     * Numbers the current mode with the codes that open and OpenLocalService_actionPerformed
     * accept (0 open template, 1 fill, 2 view, 3 modify). Returns -1 when no flag is set.
     */
    int getActionType() {
        int actionType = -1;
        System.out.println("[2[] "+isOpenTemplate);
        if (isOpenTemplate) {
            actionType = 0;
        } else if (isFillReport) {
            actionType = 1;
        } else if (isViewReport) {
            actionType = 2;
        } else if (isModifyReport) {
            actionType = 3;
        }
        System.out.println("ReportHelper.getActionType() return type=" + actionType);
        return actionType;
    }

    long getReportID() {
        System.out.println("ReportHelper.getReportID() return reportID=" + reportID);
        return reportID;
    }

    /**
     * Flags and reportID are set only when no workbook is loaded, and codes outside 0 to 3 set no
     * flag. The path is then rewritten as "path<>name", e.g. "a/b/tp.xls" becomes
     * "a/b/tp.xls<>tp.xls", so OpenLocalService_actionPerformed treats it as a server file. Always
     * returns true.
     */
    public boolean open(String path,int actionType,long reportID){
        init();
        isReport=true;
        System.out.println("ReportHelper.open: actionType = "+actionType + ", book = "+bean.book);
        if (bean.book == null){
            if(actionType==0)
                isOpenTemplate = true;
            else if(actionType==1)
                isFillReport = true;
            else if(actionType==2)
                isViewReport = true;
            else if(actionType==3)
                isModifyReport = true;
            this.reportID = reportID;
        }
        String filepath = path;
        String filename = path.substring(path.lastIndexOf('/') + 1);
        OpenLocalService_actionPerformed(actionType,filepath+"<>"+filename,reportID);
        return true;
    }

    /**
     * For fill, view and modify modes this builds a fresh name from the base name plus the current
     * time, e.g. "a/tp.xls" gives "tp_<millis>.xls". Other modes return the path as given. The
     * base name is cut out first, so a path with no '.' throws even in the other modes.
     */
    String getFileName(String path){
        String file = path.substring(path.lastIndexOf('/') + 1,
                        path .lastIndexOf('.'));
        String value = (isViewReport || isFillReport || isModifyReport) ? (file
                        + "_" + (System.currentTimeMillis()) + ".xls")
                : path;
        System.out.println(",,,,,,,,,,,,,value = "+value);
        return value;
    }

    /**
     * <p>
     * actionType
     * 0 :打开模板 1 :填报 2 :查看 3 :修改 </P>
     *
     * @param fileInfo
     *            "路径<>文件名" 或本地文件名
     */
    public void OpenLocalService_actionPerformed(final int actionType , final String fileInfo ,final long reportId ) {
        System.out.println("OpenLocalService_actionPerformed.......officeType="+bean.getOffType());
        final OfficeBean bean = this.bean;
        // Office type 0 works against the network workspace; any other type clears it.
        if (bean.getOffType()==0){
            ((Application2)bean.app).setNetUserWorkSpace(bean.getNetWorkSpace());
        }else{
            ((Application2)bean.app).setNetUserWorkSpace(null);
        }
        // These are the defaults for a local open; the server-file branch below flips both.
        bean.isOpenLocal = true;
        bean.isOpen = false;
        // With no workbook loaded the document is opened inside this applet; otherwise the request
        // is handed to the page through formSumbit.
        if(bean.book == null){
            System.out.println("11111111111111111111");
            String filename = fileInfo;
            // A "<>" marks a server file built by open; anything else is taken as a local file
            // name.
            if (filename.contains("<>")) {
                String[] v = filename.split("<>");
                String path = v[0];
                String f = v[1];
                bean.isOpenLocal = false;
                bean.isOpen = true;
                bean.setAppType_appletParam("OPEN");
                bean.setPath_appletParam(path);
                bean.setFileName_appletParam(f);
                int result = 0;
                try {
                    String serviceURL_appletParam = bean
                    .getServiceURL_appletParam();
                    // The status check goes to a URL made by replacing "UploadService" with
                    // "downloadService"; if that text is absent, the service URL is used
                    // unchanged.
                    String downloadUrl = serviceURL_appletParam.replace(
                            "UploadService", "downloadService");
                    URL url = new URL(downloadUrl);
                    HttpMessage msg = new HttpMessage(url);
                    Properties param = new Properties();
                    String email = bean.getEmail_appletParam();
                    String companyId = bean.getCompanyId_appletParam();
                    String userID = bean.getUserID_appletParam();
                    String title = bean.getTitle_appletParam();
                    // Null values are skipped because Properties cannot hold them.
                    param.put("action", "checkOpenFileStatus");
                    if (companyId != null)
                        param.put("companyId", companyId);
                    if (email != null)
                        param.put("email", email);
                    if (path != null)
                        param.put("path", path);
                    if (title != null)
                        param.put("title", title);
                    if (userID != null)
                        param.put("userID", userID);
                    param
                            .put(
                                    "appType",
                                    getAppType(actionType));
                    InputStream stream = msg.sendPostMessage(param);
                    InputStreamReader isr = new InputStreamReader(stream);
                    BufferedReader br = new BufferedReader(isr);
                    // Only the first line of the reply is read. "x" or "y" stop the open with a
                    // message, and any other text is parsed as the status bit mask.
                    String a = br.readLine();
                    br.close();
                    if (a != null) {
                        if(showDlg(a))
                            return;
                        else
                            result = Integer.valueOf(a);
                    }
                    System.out.println("result --------------------- " + a);
                } catch (Exception e1) {
                    // A non-numeric reply or a network failure lands here and leaves result 0, so
                    // the file still opens as noVersionControl, canwrite and unlock.
                    e1.printStackTrace();
                }
                // Bit 1 means writable, 8 means version control, 16 means locked. 9 gives
                // versionControl, canwrite and "unlock"; 24 gives versionControl, nowrite and
                // "lock".
                int read_write_sort = 1;
                int need_version_sort = 8;
                int lock_status = 16;
                String myfolder = "我的文件夹";
                String mysyfolder = "我的共享";
                String version = "noVersionControl";
                String iswrite = "canwrite";
                String islock = "unlock";
                Object folder = null;
                // Write and lock settings are derived only when the version-control bit is set;
                // e.g. result 17 has no version bit and keeps all the defaults.
                if ((result & need_version_sort) != 0) {
                    boolean isLock = (result & lock_status) != 0;
                    version = "versionControl";
                    if (((result & read_write_sort) != 0 && !isLock)
                            || (folder != null && (folder == myfolder || folder == mysyfolder))) {
                        iswrite = "canwrite";
                    } else
                        iswrite = "nowrite";
                    if (isLock)
                        islock = "lock";
                }
                // The lock warning tests the lock bit on its own, so result 16 warns even though
                // islock stays "unlock".
                if ((result & lock_status) != 0) {
                    Macro.showMessageDialog("此文档已经锁定,打开后无法存盘!");
                }
                bean.setVersionControl_appletParam(version);
                bean.setIsWrite_appletParam(iswrite);
                bean.setIsLock_appletParam(islock);
                bean.officeActions.fireOfficeChange(1000000000000004L);
                bean.doOpen();
            } else {
                // A local file that is already loaded is refused, found by its name among the open
                // workbooks.
                if (bean.app.getWorkbooks().getWorkbook(filename) != null) {
                    Macro.showMessageDialog("此文档已经打开!");
                } else {
                    bean.isOpenLocal = true;
                    bean.doOpen(null,filename);
                }
            }
        } else{
            // Here a workbook is already loaded. path stays null and filename stays empty unless
            // online, so the page then receives "null" and "".
            try {
                System.out.println("openlocalservice      1111111111111122222");
                String filename = "";
                String openLocal = "OPEN_LOCAL";
                String action = "new";
                String path = null;
                String serviceurl = bean.getServiceURL_appletParam();
                String email = bean.getEmail_appletParam();
                String companyId = bean.getCompanyId_appletParam();
                String userID = bean.getUserID_appletParam();
                String title = bean.getTitle_appletParam();
                // Status checks and encoding happen only online; offline or offline-opened beans
                // pass the request on without a check.
                if (!bean.isOffline && !bean.isOfflineOpen) {
                    ((Application2)bean.app).setNetUserWorkSpace(bean.getNetWorkSpace());
                    String file = fileInfo;
                    System.out.println(",,,,,,filename = "+file);
                    if (file.contains("<>")) {
                        String[] v = file.split("<>");
                        // Path and name are URL-encoded for the page arguments, but the status
                        // request below sends the raw path v[0].
                        path = URLEncoder.encode(v[0], "utf-8");
                        filename = URLEncoder.encode(v[1], "utf-8");
                        String openType = "OPEN";
                        String serviceURL_appletParam = bean
                                .getServiceURL_appletParam();
                        String downloadUrl = serviceURL_appletParam.replace("UploadService", "downloadService");
                        URL url = new URL(downloadUrl);
                        HttpMessage msg = new HttpMessage(url);
                        Properties param = new Properties();

                        param.put("action", "checkOpenFileStatus");
                        if (companyId != null)
                            param.put("companyId", companyId);
                        if (email != null)
                            param.put("email", email);
                        if (path != null)
                            param.put("path", v[0]);
                        param
                                .put(
                                        "appType",
                                        getAppType(actionType));
                        if (title != null)
                            param.put("title", title);
                        param.put("userID", userID);
                        InputStream stream = msg.sendPostMessage(param);
                        InputStreamReader isr = new InputStreamReader(stream);
                        BufferedReader br = new BufferedReader(isr);
                        String a = br.readLine();
                        br.close();
                        System.out.println(",,,,,,,    ,,,   a = "+a);
                        // Unlike the no-workbook branch, any other reply is ignored here; only "x"
                        // and "y" stop the handoff.
                        if (a != null) {
                            if(showDlg(a)){
                                return;
                            }
                        }
                    } else {
                        if (bean.app.getWorkbooks().getWorkbook(file) != null) {
                            Macro.showMessageDialog("此文档已经打开!");
                            return;
                        } else {
                            filename = URLEncoder.encode(file, "utf-8");
                        }
                    }
                }
                String username = bean.getUserName_appletParam();
                if (username != null)
                    username = URLEncoder.encode(username, "UTF-8");
                JSObject jsObject = JSObject.getWindow(bean
                        .getApplet());
                // The type sent to the page comes from the numeric code: e.g. 2 gives
                // "REPORT_VIEW_REPORT", and codes outside 0 to 3 give "OPEN".
                String appType = getAppType(actionType);

                System.out.println("open local service:: serviceurl="+serviceurl+",path="+path+",filename="+filename+",action="+action+",apptype="+appType+",actionType="+actionType+",id="+reportId);
                // Thirteen arguments, one fewer than newTpNoDlg. The last is the id with "null"
                // appended, e.g. 42 gives "42null".
                Object[] formSumbitArgs = new Object[] { String.valueOf(appType),
                        String.valueOf(serviceurl), String.valueOf(path),
                        String.valueOf(filename), String.valueOf(companyId),
                        String.valueOf(email), "null", String.valueOf(userID),
                        String.valueOf(title), "null",
                        String.valueOf(action), String.valueOf(username), String.valueOf(reportId) + "null" };
                jsObject.call("formSumbit", formSumbitArgs);
            } catch( Exception e){
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Shows a message and returns true when the reply is "x" (template already opened) or "y"
     * (template being filled in). Any other reply returns false.
     */
    private boolean showDlg(String a){
        if (a.equals(String.valueOf('x'))) {
            Macro.showMessageDialog(TP_OPENED);
            return true;
        }else if (a.equals(String.valueOf('y'))) {
            Macro.showMessageDialog(TP_IS_REPORTING);
            return true;
        }
        return false;
    }
    
    /**
     * Uses the same numbering as getActionType: 0 to 3 map to the REPORT_ open, fill, view and
     * modify types, and anything else maps to "OPEN".
     */
    private String getAppType(int actionType) {
        String NEW_TP_NOT_VERTIFY = "OPEN";
        if (actionType == 0) {
            NEW_TP_NOT_VERTIFY = "REPORT_OPEN_TP";
        } else if (actionType == 1) {
            NEW_TP_NOT_VERTIFY = "REPORT_FILL_REPORT";
        } else if (actionType == 2) {
            NEW_TP_NOT_VERTIFY = "REPORT_VIEW_REPORT";
        } else if (actionType == 3) {
            NEW_TP_NOT_VERTIFY = "REPORT_MODIFY_REPORT";
        }
        return NEW_TP_NOT_VERTIFY;
    }
    
    /**
     * 该方法设置了文件名称   标题栏
     */
    void setJspFileName(JSObject object,Object [] o){
        // o[0] must be a String or null. The extension after the last '.' is dropped, e.g.
        // "q1.xls" becomes "q1".
        String filename = (String) o[0];
        if (filename!=null && filename.length() >0){
            int index = filename.lastIndexOf('.');
            if (index!=-1)
                filename = filename.substring(0, index);
        }
        String title = "";
        // The design prefix is used for new or opened templates and the fill prefix for fill,
        // modify and view. With no mode set, the title is the bare name, and a null name shows as
        // "null".
        if (isNewTp || isOpenTemplate){
            title += DESIGN;
        }else if(isFillReport 
                || isModifyReport 
                || isViewReport){
            title += FILL_REPORT;
        }
        title +=filename;
        resetTile(title,TP_NAME+filename);
    }
    
    /**
     * Runs on the event-dispatching thread and does nothing when bean.office is null. Any
     * exception from the JavaScript calls is swallowed.
     */
    private void resetTile(final String title,final String tpName){
        //run in event-dispatching thread.
        EventQueue.invokeLater(new Runnable() { 
            public void run() {
               try{
                if (bean.office != null) {
                    JSObject jo = JSObject.getWindow(bean.office);
                   
                    jo.call("setReportName", tpName);
                    jo.call("setReportTitle", title);
                }
                } catch (Exception e){
                }
            }
        });
    }
}
