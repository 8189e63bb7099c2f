package emo.system;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 面板内拖动的传输对象：数据为列表 [序号 int[], 来源 Object[]]（格式 DragDataHandler.flavor）。
 * create(null, null) 表示拖动结束，不再有当前的传输对象。
 */
public class TransferableFactory {
    private static Transferable current;

    public static Transferable getCurrent() {
        return current;
    }

    public static Transferable create(int[] indices, Object[] values) {
        if (indices == null && values == null) {
            return current = null;
        }
        ArrayList<Object> data = new ArrayList<Object>(Arrays.asList(indices, values));
        return current = new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[] {DragDataHandler.flavor};
            }

            public boolean isDataFlavorSupported(DataFlavor f) {
                return DragDataHandler.flavor.equals(f);
            }

            public Object getTransferData(DataFlavor f) throws UnsupportedFlavorException {
                if (!isDataFlavorSupported(f)) {
                    throw new UnsupportedFlavorException(f);
                }
                return data;
            }
        };
    }
}
