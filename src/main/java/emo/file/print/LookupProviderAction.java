/*
 * Appends every PrintServiceLookup provider that ServiceLoader finds to the list from
 * PrintServices.getLookups, which PrintServices.getLookupList has just reset before running this
 * action in a privileged block.
 */
package emo.file.print;

import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ServiceLoader;

import javax.print.PrintServiceLookup;


class LookupProviderAction implements PrivilegedExceptionAction
{
    public Object run() {
        // 获取PrintServiceLookup类型的服务迭代器
        Iterator iterator = ServiceLoader.load(PrintServiceLookup.class).iterator();
        ArrayList<PrintServiceLookup> list = PrintServices.getLookups();

        // 遍历服务迭代器，将服务添加到列表中
        while (iterator.hasNext()) {
            // A provider that throws while loading or casting is skipped, and later providers are
            // still added.
            try {
                // 获取下一个服务
                PrintServiceLookup lookup = (PrintServiceLookup) iterator.next();
                // 将服务添加到列表中
                list.add(lookup);
            } catch (Exception exception) {
                // 忽略异常
            }
        }

        return null;
    }
}
