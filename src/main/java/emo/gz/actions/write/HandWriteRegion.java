/*
 * Collects handwriting strokes from mouse drags or tablet pen packets into one list of x,y shorts,
 * draws them under a pen cursor, and turns them into text through the handwriting-recognition SDK.
 * Each mouse release or first pen-up packet ends the stroke with a (-1,0) pair and schedules a
 * task 400 ms later. A new press, drag or pen-down packet cancels that timer first, so recognition
 * runs only after a pause in writing. The task calls startRecogniation, which initialises the SDK,
 * runs recogStokes over the points and releases the SDK again. The point list is shared with the
 * timer thread, and every access to it in this class locks on it.
 */
package emo.gz.actions.write;

import com.sinovoice.hcicloudsdk.api.HciCloudSys;
import com.sinovoice.hcicloudsdk.api.HciLibPath;
import com.sinovoice.hcicloudsdk.api.hwr.HciCloudHwr;
import com.sinovoice.hcicloudsdk.common.Session;
import com.sinovoice.hcicloudsdk.common.hwr.HwrInitParam;
import com.sinovoice.hcicloudsdk.common.hwr.HwrRecogResult;

import emo.ebeans.EBeanUtilities;
import emo.ebeans.EPanel;
import emo.ebeans.UIConstants;
import emo.enative.ENativeMethods;
import emo.gz.GzMain;
import emo.gz.actions.GzErrorInfo;
import emo.system.AppContext2;
import emo.system.ErrorLogger;
import emo.system.IconLoader;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class HandWriteRegion extends EPanel implements ActionListener  
{  
	AppContext2 mainControl;
	boolean isDown=false;
	/**
	 * Holds the last tablet packet; paint uses its x and y to place the pen image.
	 */
	TabletData data=new TabletData(this);
	/**
	 * Milliseconds to wait after a stroke ends before recognition starts.
	 */
	private final static int RELEASE_DELAY=400;
	/**
	 * Short values read in pairs, x then y, with a (-1,0) pair marking a stroke break.
	 */
	private ArrayList arrayPoints; //存储手写信息的坐标数组
	private Color penColor=Color.black;  
	/**
	 * Non-null while a recognition task is pending or running; stopRecognition cancels and nulls
	 * it, and startRecogniation and the tasks read null as new input having arrived since
	 * scheduling.
	 */
	Timer hwTimer;		// 识别计时器
	private JPopupMenu pMenu;  
    private JMenuItem clearItem;  
    HandWriteInterface hwIF;
    private Image penImage;
    
	private int tabletNativeHwnd; 
	
	private Session hwrLocalSessionId = new Session(); 
	private Session hwrCloudSessionId = new Session(); 
    
	/**
	 * Paths are built by plain concatenation, so libDir must already end with a path separator;
	 * this runs at the start of every recognition.
	 */
	public void setLibPath() {
		//设置SDK lib完全路径
		String dllPath = app.config.paths.AppPaths.libDir;
		HciLibPath.setSysLibPath(new String[]{ 
				dllPath + "libcurl.dll",  
				dllPath + "hci_sys.dll",  
				dllPath + "hci_sys_jni.dll",  
		});  
		
		//设置HWR模块lib完全路径
		HciLibPath.setHwrLibPath(new String[]{ 
				dllPath + "libcurl.dll",  
				dllPath + "hci_sys.dll",  
				dllPath + "hci_hwr.dll",  
				dllPath + "hci_hwr_jni.dll",  
		});  
	} 
	
	public HandWriteRegion(HandWriteInterface hwIF)  
    {  
        super();  
        this.setOpaque(true);  
        this.setBackground(Color.white);  
        arrayPoints=new ArrayList();    
        this.hwIF=hwIF;
        
        // 启用鼠标事件
		if(UIConstants.OS==1)
		{
			// Enables delivery to processMouseEvent and processMouseMotionEvent even when no
			// listeners are registered.
			enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK);  
		}
		penImage=IconLoader.getImage(571,false);
    }  
	
	/**
	 * Synchronized so two tasks cannot initialise and release the SDK at the same time. The order
	 * is lib paths, system init, handwriting init with the data path and local free-write
	 * capability, recognition, handwriting release. Each SDK failure releases the system, clears
	 * GzMain.isInited, shows the code and returns null.
	 */
	public synchronized String startRecogniation(){ 
		String localRet = null;
		setLibPath();
		int sdkRet = -1; 
		// 系统初始化 
		if(GzMain.hciSysInit()!=true){
			return null;
		}
		
			// 手写功能初始化 Common层 
			com.sinovoice.hcicloudsdk.common.hwr.HwrInitParam hwrInit = 
					new com.sinovoice.hcicloudsdk.common.hwr.HwrInitParam();  
			hwrInit.addParam("dataPath",  app.config.paths.AppPaths.dataRoot + app.config.paths.AppPaths.dataDir); 
			hwrInit.addParam("initCapKeys",  "hwr.local.freewrite"); 
			hwrInit.addParam("autoUpload",  "yes");  
			sdkRet = HciCloudHwr.hciHwrInit(hwrInit.getStringConfig());  
			if (sdkRet != 0) {  
				// 初始化失败，释放系统资源  
				HciCloudSys.hciRelease(); 
				GzMain.isInited = false;
				GzErrorInfo.showError(sdkRet);
				return null;
			} 
			localRet = recogStokes();  
			sdkRet = HciCloudHwr.hciHwrRelease(); 
			if (sdkRet != 0) {  
				// 反初始化失败，释放系统资源  
				HciCloudSys.hciRelease(); 
				GzMain.isInited = false;
				GzErrorInfo.showError(sdkRet);
				return null;
			}else {
				// hwTimer is null when stopRecognition ran while recognition was in progress, so
				// the caller receives null instead of text for the older strokes.
				if(hwTimer == null){
					localRet = null;
				}
				return localRet;
			}
	} 
	
	
	/**
	 * Tries a cloud session first. Return codes 8, 9, 10 and 11 rerun the same points in a local
	 * session and return that text, while any other non-zero code reports the error. Only the
	 * first candidate is taken, and it is confirmed to its session before that session stops.
	 */
	private String recogStokes(){  
		int sdkRet = -1;
		// 开始手写数据识别 Common层 
		String localCapkey = "capkey=hwr.local.freewrite";
		// 识别结果 
		String localRecogResult = null;
		String cloudRecogResult = null;
		String recordID = null;
		String cloudCapkey ="capkey=hwr.cloud.freewrite";
		if (this.hwrCloudSessionId == null) {  
			hwrCloudSessionId = new Session();  
		}
		sdkRet = HciCloudHwr.hciHwrSessionStart(cloudCapkey, hwrCloudSessionId);  
		if (sdkRet != 0) {   
			// Session启动失败，释放系统资源  
			GzErrorInfo.showError(sdkRet);
			HciCloudSys.hciRelease();
			GzMain.isInited = false;
			return null;
		}
		HwrRecogResult hwrRecogResult = new HwrRecogResult();  
		// getAdjustedPoints copies the list under its lock, so points added after this call are
		// not recognised.
		int localReturn = HciCloudHwr.hciHwrRecog(hwrCloudSessionId,  
				this.getAdjustedPoints(),recordID , hwrRecogResult); 
		// The cloud session stays open through the local attempt and is stopped only after the
		// local session.
		if(localReturn == 8 || 
				localReturn == 10  || 
				localReturn == 11 ||
				localReturn == 9){
			// 遇到这些返回码时改用本地识别
			if (this.hwrLocalSessionId == null) {  
				hwrLocalSessionId = new Session();  
			} 
			// 开始文本识别 Local层 
			HciCloudHwr.hciHwrSessionStart(localCapkey, hwrLocalSessionId);  
			HciCloudHwr.hciHwrRecog(hwrLocalSessionId,  this.getAdjustedPoints(),  
					null, hwrRecogResult);  
			// 读取识结果和识别结果长度 
			if (hwrRecogResult.getResultItemList().size() > 0) {  
				try {  
					localRecogResult = hwrRecogResult.getResultItemList().get(0).getResult();  
					// The text is round-tripped through GBK, so characters GBK cannot encode come
					// back replaced.
					localRecogResult = new String(localRecogResult.getBytes("GBK"), "GBK"); 
				} catch (UnsupportedEncodingException e) {  
					ErrorLogger.log(e);
				}  
			}  
			// No confirm without candidates
			sdkRet = hwrRecogResult.getResultItemList().isEmpty() ? 0
					: HciCloudHwr.hciHwrConfirm(hwrLocalSessionId, hwrRecogResult.getResultItemList().get(0).getResult());  
			if (sdkRet != 0) {   
				// 获取候选失败，结束Sesion后退出  
				HciCloudHwr.hciHwrSessionStop(hwrLocalSessionId);  
				// 释放系统资源  
				HciCloudSys.hciRelease();
				GzMain.isInited = false;
				GzErrorInfo.showError(sdkRet);
				return null;
			}
			sdkRet = HciCloudHwr.hciHwrSessionStop(hwrLocalSessionId); 
			if (sdkRet != 0) {   
				// 结束Session失败后退出  
				GzErrorInfo.showError(sdkRet);
				// 释放系统资源  
				HciCloudSys.hciRelease();
				GzMain.isInited = false;
				return null;
			}
			sdkRet = HciCloudHwr.hciHwrSessionStop(hwrCloudSessionId);
			if (sdkRet != 0) {
				// 结束Session失败后退出
				GzErrorInfo.showError(sdkRet);
				// 释放系统资源
				HciCloudSys.hciRelease();
				GzMain.isInited = false;
				return null;
			}
			return localRecogResult;
		
		}else if(localReturn != 0){
			//在这里显示错误信息。
			GzErrorInfo.showError(localReturn);
			HciCloudSys.hciRelease();
			GzMain.isInited = false;
			return null;
		}
		
		// Success path: the same first-candidate handling as the local branch, but on the cloud
		// session.
		if (hwrRecogResult.getResultItemList().size() > 0) {
			try {  
				cloudRecogResult = hwrRecogResult.getResultItemList().get(0).getResult();  
				cloudRecogResult = new String(cloudRecogResult.getBytes("GBK"), "GBK"); 
			} catch (UnsupportedEncodingException e) {  
				ErrorLogger.log(e);
			} 
		}
		
		sdkRet = hwrRecogResult.getResultItemList().isEmpty() ? 0
				: HciCloudHwr.hciHwrConfirm(hwrCloudSessionId, hwrRecogResult.getResultItemList().get(0).getResult());  
		if (sdkRet != 0) {   
			// 获取候选失败，结束Sesion后退出  
			HciCloudHwr.hciHwrSessionStop(hwrCloudSessionId); 
			// 释放系统资源  
			HciCloudSys.hciRelease(); 
			GzMain.isInited = false;
			GzErrorInfo.showError(sdkRet);
			return null;
		} 
	
		sdkRet =HciCloudHwr.hciHwrSessionStop(hwrCloudSessionId);
		if (sdkRet != 0) {
			// 结束Session失败后退出
			GzErrorInfo.showError(sdkRet);
			// 释放系统资源
			HciCloudSys.hciRelease();
			GzMain.isInited = false;
			return null;
		}
		return cloudRecogResult;
	}  
	 
	
	
	public void setPenColor(Color penColor){      
		this.penColor=penColor;      
	}  
      
	public Color getPenColor(){      
		return this.penColor;  
	}    
	  
	/**
	 * A press cancels any pending recognition. A release cancels it too, then schedules a new
	 * MouseReleaseRecogTask and appends a break, so a plain click also adds a (-1,0) pair.
	 */
	@Override
	public void processMouseEvent(MouseEvent e)  
	{  
		int id=e.getID();
		if(id==MouseEvent.MOUSE_PRESSED)
		{
			stopRecognition();
		}  
		else if(id==MouseEvent.MOUSE_RELEASED)
		{  
			stopRecognition();
			if(e.getSource()==this)
			{
				synchronized (arrayPoints)
				{
					hwTimer = new Timer(true);
					TimerTask tt=new MouseReleaseRecogTask(this);
					hwTimer.schedule(tt, RELEASE_DELAY);
					// The marker is added inside the same lock as the scheduling, and the task
					// must take that lock to read points, so the break is always present when it
					// reads.
					arrayPoints.add(new Short((short) (-1)));  
					arrayPoints.add(new Short((short) (0)));  
				}
			}
		}
	}
	
	/**
	 * Each drag adds one point. A point outside the panel, where the edges count as inside, adds
	 * (-1,0) instead, so a stroke leaving the panel is cut there: width 200 and a drag to x=250
	 * add a break.
	 */
	@Override
	public void processMouseMotionEvent(MouseEvent e)  
	{
		if(e.getID()==MouseEvent.MOUSE_DRAGGED)
		{  
			stopRecognition();
			// Popup-trigger drags cancel the timer but add no points.
			if(EBeanUtilities.isPopupTrigger(e))
			{
				return;
			}
			if(e.getSource()==this)
			{
				Point p=e.getPoint();
				int x=(int) (p.getX()),y=(int) (p.getY());
				synchronized (arrayPoints) // 在该区域内，一笔算一个完整的笔迹。
				{
					if(x>=0&&x<=this.getWidth()&&y>=0&&y<=this.getHeight())
					{
						arrayPoints.add(new Short((short) (p.x)));  
						arrayPoints.add(new Short((short) (p.y)));
					}
					else
					{
						arrayPoints.add(new Short((short) (-1)));  
						arrayPoints.add(new Short((short) (0)));  
					}
				}
				repaint();  
			}
		}
	}
	
	public void setMainControl(AppContext2 m)
	{
		mainControl=m;
	}
	
	public void openTablet()
	{
		// A negative handle from open means failure, and the tablet is closed again.
		tabletNativeHwnd= WinTabletNative.open(ENativeMethods.getComponentHwnd(hwIF.getWindow()));
		if(tabletNativeHwnd<0)
		{
			closeTablet();
		}
	}
	
	public void closeTablet()
	{
		WinTabletNative.close();
	}
	
	//window tablet pc数据包到达事件处理
	/*inArray[0] TabletPenPacket.logPixels.left + (int)((float)tpp.pkX * (float)(TabletPenPacket.logPixels.right - TabletPenPacket.logPixels.left)/TabletPenPacket.lcMaxX)   X值。
	  inArray[1] 产生数据包的顶端窗口的客户区Y值。
	  inArray[2] 指定笔尖的状态：1 压下，0 弹起
	  inArray[3] 保留字段，方向。
	  inArray[4] 保留字段 ，角度。
	  inArray[5] 压力值。
	*/
	protected void checkPen(int []inArray)
	{
		// data copies the raw ints before the short casts below, so paint uses uncast coordinates
		// while the list and the caller's array get 16-bit values; 65546 becomes 10.
		data.setData(inArray);
		int inX =inArray[0],inY=inArray[1];
		inX =(short)inArray[0];
		inY = (short)inArray[1];
		inArray[0]=inX;
		inArray[1]=inY;
		// Button 1 is pen down, and each down packet adds a point or a break. Only the first up
		// packet after a down schedules PenUpRecogTask and ends the stroke; later up packets just
		// repaint.
		if(data.getButton()==1)//如果是压下
		{
			stopRecognition();
			synchronized (arrayPoints)
			{
				isDown=true;
				if(inX>=0&&inX<=this.getWidth()&&inY>=0&&inY<=this.getHeight())
				{
					arrayPoints.add(new Short((short) (inX)));  
					arrayPoints.add(new Short((short) (inY)));  
				}
				else
				{
					arrayPoints.add(new Short((short) (-1)));  
					arrayPoints.add(new Short((short) (0)));  
				}
			
			}
		}
		else
		{
			if(isDown)
			{
				stopRecognition();
				synchronized (arrayPoints)
				{
					isDown=false;
					hwTimer = new Timer(true);
					TimerTask tt=new PenUpRecogTask(this);
					hwTimer.schedule(tt, RELEASE_DELAY);
					arrayPoints.add(new Short((short) (-1)));  
					arrayPoints.add(new Short((short) (0)));  
				}
			}
		}
		// Repaints on every packet, so the pen image follows the pen even when it is up.
		repaint();
	}
	
	public void actionPerformed(ActionEvent e) {  
		// Only the clear menu item is handled; the timer is cancelled before clearing, so no
		// recognition runs on the emptied list.
		if(e.getSource()==clearItem)
		{
			stopRecognition();
			clearHandWriting();  
		}
	}  
      
	public void clearHandWriting()  
	{  
		synchronized (arrayPoints)
		{
			arrayPoints.clear();  
			repaint();
		}
	}    
	
	/**
	 * Keeps the low byte of each char and decodes the bytes as UTF-16LE, so two chars make one
	 * character: {0x41,0x00} gives "A". Returns "" if decoding fails.
	 */
	private static String charsToString(char[] chars) { 
		byte[] bytes = new byte[chars.length];
		int i=0;
		for(char c:chars) {
			bytes[i++]=(byte)c;
		}
		String result = "";
		try {
			result = new String(bytes,"UTF-16LE");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} 
		return result;
	}
	
	/**
	 * Reads the whole file into memory one byte per read call; exceptions from opening or reading
	 * propagate to the caller.
	 */
	public byte[] readDicFile(String fileName) throws IOException  
	{  
		BufferedInputStream in=new BufferedInputStream(new FileInputStream(fileName));       
		ByteArrayOutputStream out=new ByteArrayOutputStream(1024);       
		byte[] temp=new byte[1]; 
		int size=0;  
		while((size=in.read(temp))!=-1)  
		{ 
			out.write(temp, 0, size); 
		}
		in.close(); 
		return out.toByteArray();
    }  
	
	/**
	 * 停止手写识别控件中正在运行的识别计时器。
	 */
	public void stopRecognition(){
		// Cancel drops a scheduled task and ends the timer thread, but a task already running
		// finishes. Nulling the field is the signal that startRecogniation and the tasks check.
		if(hwTimer!=null)
		{
			hwTimer.cancel();
			hwTimer.purge();
			hwTimer=null; 
			
		}
	}
      
	/**
	 * Renders lst, not this panel's points, at width by height in the current pen colour and
	 * encodes it as PNG; returns null if encoding fails.
	 */
	public byte[] getImageBinary(ArrayList lst, int width, int height) 
	{
		Image image = HandWriteUtilities.createImage(width,height,lst,penColor);
		return HandWriteUtilities.imageToBinary(image,"png");
	} 
	
    /**
     * Copies the pairs into an array two slots longer and ends it with -1,-1: [10,20,30,40,-1,0]
     * becomes [10,20,30,40,-1,0,-1,-1].
     */
    private short[] getAdjustedPoints(){      
    	synchronized (arrayPoints) {
    		short[] ret = null;      
    		int length=arrayPoints.size();      
    		ret = new short[length + 2];      
    		for(int i = 0;i < ret.length - 2;i ++){      
    			ret[i] = (Short)arrayPoints.get(i);      
    		}      
    		ret[ret.length - 2] = -1;      
    		ret[ret.length - 1] = -1;      
    		return ret;     
    	}
    	
    }    
  
    
    /**
     * 画图
     */
    @Override
    public void paint(Graphics g)  
    {  
    	super.paint(g);
    	Graphics2D g2 = (Graphics2D)g;
    	// The pen image is centred on the last tablet point. A negative coordinate, such as the -1
    	// set before any packet, centres it on that axis instead: width 200 and image width 20
    	// give x 90.
    	int x=data.getX(),y=data.getY(),pw=penImage.getWidth(this),ph=penImage.getHeight(this),pxy[]={0,0};
		if(x<0)
			pxy[0]=(this.getWidth()-pw)/2;
		else
			pxy[0]=x-pw/2;
		if(y<0)
			pxy[1]=(this.getHeight()-ph)/2;
		else
			pxy[1]=y-ph/2;
		g.drawImage(penImage,pxy[0],pxy[1],this);
		// Strokes are drawn after the pen image, so ink lies on top of it.
		synchronized (arrayPoints)
		{
			HandWriteUtilities.marked(g2,arrayPoints,penColor);
		}
		g2.dispose();
    }
	
	public void dispose()
	{
		// After dispose, arrayPoints is null, and any method that locks on it throws
		// NullPointerException, so this must be the last call.
		stopRecognition();
		synchronized (arrayPoints)
		{
			arrayPoints.clear();
			arrayPoints=null;
		}
		penColor=null;
		if(pMenu!=null)
		{
			pMenu.removeAll();
			pMenu=null;
			clearItem.removeAll();
			clearItem=null;
		}
		hwIF=null;
	}
}
