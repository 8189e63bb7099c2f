/*
 * Finds print services through PrintServiceLookup providers, keeping the lookup list and
 * registered services in a PrintServicesState stored per AppContext. getPrintServices and
 * getDefaultPrintService2 both go through getLookupList. On request or first use, getLookupList
 * resets the list and runs LookupProviderAction to refill it while holding a lock on
 * PrintServiceLookup.class. collectPrintServices then gathers each lookup's services, filtered by
 * flavor and attributes when given, and adds matching registered services that are not already
 * listed.
 */
package emo.file.print;

import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.AttributeSet;

import sun.awt.AppContext;

public abstract class PrintServices {
    private static PrintServicesState getState() {
        // 获取当前AppContext中的打印服务状态，如果不存在则创建一个新的
        PrintServicesState state = (PrintServicesState) AppContext.getAppContext().get(PrintServicesState.class);
        if (state == null) {
            state = new PrintServicesState();
            AppContext.getAppContext().put(PrintServicesState.class, state);
        }
        return state;
    }

    static ArrayList getLookups() {
        // 返回打印服务查找的ArrayList
        return getState().lookups;
    }

    private static ArrayList resetLookups() {
        // 重置打印服务查找的ArrayList
        ArrayList newLookups = new ArrayList();
        // LookupProviderAction fills this new list through getLookups, so the list must be
        // installed in the state before that action runs.
        getState().lookups = newLookups;
        return newLookups;
    }

    private static ArrayList getRegisteredServices() {
        // 返回注册的打印服务的ArrayList
        return getState().registeredServices;
    }

    /**
     * 列出所有可用的打印服务。
     * 如果给定的{@link DocFlavor}不为空，则仅选择支持由参数指定的文档风格的服务;
     * 如果文档风格为null，则不应用该标准。
     *
     * 如果给定的{@link javax.print.attribute.AttributeSet}不为空，则仅选择支持该属性类集的服务;
     * 如果属性集为null，则不应用该标准。
     *
     * @param flavor 用作选择PrintService的标准。
     * @param attributes 用作选择PrintService的标准。
     * @param update 如果为true，则必须重新扫描以获取新的服务。
     * @return 支持文档风格和属性组合的打印服务的数组。
     *         如果没有符合条件的打印服务，则返回零长度的数组。
     */
    public static final PrintService[] getPrintServices(
            DocFlavor flavor,
            AttributeSet attributes,
            boolean update) {
        // toArray fills and returns the sized array; with no matching services it has length zero.
        ArrayList listOfJPS = collectPrintServices(flavor, attributes, update);
        PrintService[] result = new PrintService[listOfJPS.size()];
        return (PrintService[]) (listOfJPS.toArray(result));
    }

    /**
     * 返回默认打印服务。
     *
     * <ul>
     * <li> 如果查找服务列表中的任何查找服务提供了非空的默认打印服务，则返回第一个这样的服务。
     * <li> 否则返回所有可用打印服务中的第一个非空服务。
     * <li> 如果没有可用的打印服务，则返回null。
     * </ul>
     *
     * @param refresh 如果为true，则必须重新扫描以获取新的服务。
     * @return 默认打印服务，可能为null。
     */
    public static final PrintService getDefaultPrintService2(boolean refresh) {
        PrintService service = null;
        Iterator iter = getLookupList(refresh).iterator();
        // The loop stops at the first lookup reporting a non-null default; a lookup that throws is
        // skipped.
        while (service == null && iter.hasNext()) {
            try {
                // 获取下一个打印服务查找服务
                PrintServiceLookup lus = (PrintServiceLookup) iter.next();
                // 获取默认打印服务
                service = lus.getDefaultPrintService();
                if (service != null) {
                    return service;
                }
            } catch (Exception e) { // ignore and try the next one
            }
        }

        // 默认打印服务为空的情况

        // 兜底尝试。
        PrintService[] services = getPrintServices(null, null, refresh);
        // The fallback reloads the lookup list again when refresh is true, then returns the first
        // non-null service, or null if there is none.
        if (services.length > 0) {
            for (int i = 0; i < services.length; i++) {
                if (services[i] != null) {
                    return services[i];
                }
            }
            return null;
        }
        return null;
    }

    /*
     * 返回打印服务查找器列表；update为true或列表尚未创建时，在特权块内重新加载。
     */
    private static ArrayList getLookupList(boolean update) {
        // Locking PrintServiceLookup.class makes the reset and the reload one step, so callers of
        // this method never see the list half filled.
        synchronized (PrintServiceLookup.class) {
            ArrayList catList = getLookups();
            // A null list counts as not yet loaded and is rebuilt even when update is false.
            if (!update && catList != null) {
                return catList;
            }
            catList = resetLookups();
            try {
                // If the action throws a checked exception, it is dropped and catList is returned
                // as far as it was filled.
                AccessController.doPrivileged(new LookupProviderAction());
            } catch (PrivilegedActionException e) {
            }
            return catList;
        }
    }

    /*
     * 列出所有查找服务提供的、支持给定风味和属性的打印服务。
     * 如果风味和属性都为空，则不做筛选。
     *
     * @param flavor 用于选择打印服务的标准。
     * @param attributes 用于选择打印服务的标准。
     * @param update 如果为true，则必须重新扫描以获取新的服务。
     * @return 支持风味和属性要求的打印服务列表。
     *
     * 如果风味和属性不被系统中的任何服务支持，则返回空列表。
     */
    private static ArrayList collectPrintServices(
            DocFlavor flavor, AttributeSet attributes, boolean update) {

        /* 收集所有查找服务返回的PrintServices。 */
        ArrayList list = new ArrayList();
        Iterator iter = getLookupList(update).iterator();
        while (iter.hasNext()) {
            PrintService[] pservices = null;
            try {
                PrintServiceLookup lus = (PrintServiceLookup) iter.next();
                // With no criteria, the unfiltered getPrintServices is used, and anything it
                // throws, including errors, is swallowed.
                if (flavor == null && attributes == null) {
                    try {
                        pservices = lus.getPrintServices();
                    } catch (Throwable t) {  // 忽略异常
                    }
                } else {
                    // An exception here skips only this lookup, through the outer catch.
                    pservices = lus.getPrintServices(flavor, attributes);
                }
                if (pservices == null) {
                    continue;
                }
                int nservices = pservices.length;
                for (int i = 0; i < nservices; i++) {
                    list.add(pservices[i]);
                }
            } catch (Exception e) {
            }

        }

        /* 如果安全性允许，则将注册的PrintService中尚未在列表中且符合条件的服务添加到列表中。 */
        ArrayList services = null;

        try {
            // Registered services are added only if a present security manager allows print job
            // access; a SecurityException leaves services null.
            SecurityManager security = System.getSecurityManager();
            if (security != null) {
                security.checkPrintJobAccess();
            }
            services = getRegisteredServices();
        } catch (SecurityException e) {
        }

        if (services != null) {
            PrintService[] pservices = (PrintService[]) (services.toArray(new PrintService[services.size()]));
            int nservices = pservices.length;
            for (int i = 0; i < nservices; i++) {
                // contains compares by equals, so a registered service already returned by a
                // lookup is not added twice.
                if (!list.contains(pservices[i])) {
                    // Without criteria, every new registered service is added; otherwise it must
                    // support the flavor when one is given and report no unsupported attributes,
                    // which getUnsupportedAttributes signals by returning null.
                    if (flavor == null && attributes == null) {
                        list.add(pservices[i]);
                    } else if ((flavor != null && pservices[i].isDocFlavorSupported(flavor) || flavor == null)
                            && pservices[i].getUnsupportedAttributes(flavor, attributes) == null) {
                        list.add(pservices[i]);
                    }
                }
            }
        }
        return list;
    }
}
