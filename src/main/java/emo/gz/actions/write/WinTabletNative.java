package emo.gz.actions.write;

import emo.ebeans.taskpane.ITaskPanel;
import emo.enative.ENativeMethods;
import emo.system.AppContext2;

/**
* windows tablet本机接口调用的实现。
*/
public class WinTabletNative {
	    
	static {
		// Loads the native library on first use of the class, before open or close can run.
		ENativeMethods.loadLib("/gz/jwintab.dll","jwintab",true);
	}
	
	WinTabletNative(){}
	//打开笔的输入功能。 
	//hwnd 获取消息数据包的windowhandle
	//返回负数表示失败
	public static native int open(int hwnd);
	
	//关闭tablet pc
	//包含0个参数。
	public static native int close();

	//参数格式
	//	inArray[0] TabletPenPacket.logPixels.left + (int)((float)tpp.pkX * (float)(TabletPenPacket.logPixels.right - TabletPenPacket.logPixels.left)/TabletPenPacket.lcMaxX) 
	//	inArray[1] 产生数据包的顶端窗口的客户区Y值 
	//	inArray[2] 指定笔尖的状态：1 压下，0 弹起
	//	inArray[3] 保留字段
	//	inArray[4] 保留字段
	//	inArray[5] 压力值
	public static void getPacket(int []inArray)
	{
		AppContext2 mainControl=AppContext2.getInstance(null);
		int curId=mainControl.panelManager.findPanelId("gz",1,"手写面板");
		ITaskPanel emopane=mainControl.panelManager.getPanel(curId);
		if(emopane instanceof HandWritePane)
		{
			((HandWritePane)emopane).checkPen(inArray);
		}
	}
	
	
	public static void getValue()
	{
	}
}
