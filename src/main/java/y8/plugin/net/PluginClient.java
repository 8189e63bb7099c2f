/*
 * Builds binary request packets for a plugin server and sends each one from its own thread, with
 * replies delivered to a VoteCallback. dispatch is the single entry point: it first answers from
 * the shared ObjectCache when it can, then routes on the low 16 bits of the request code to one
 * send method. Each send method sizes a ByteWriter, writes a fixed field order, hands the bytes to
 * sendAsync and releases the writer in a finally block. Local state such as installed plugin
 * files, a hardware address taken from the network interface or command output, and the logged-in
 * user id is added to most payloads. Listener notifications are queued through
 * AppContext2.runLater rather than called directly.
 */
package y8.plugin.net;

import application.util.Dialogs;

import client.ServerConfig;
import client.event.ClientEvent;
import client.event.ClientListener;
import client.event.RecordHelper;

import emo.net.cloud.FtpContext;
import emo.system.AppContext2;
import emo.system.ErrorLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

import org.xsocket.connection.IHandler;
import org.xsocket.connection.INonBlockingConnection;
import org.xsocket.connection.NonBlockingConnectionPool;

import app.plugin.AppInfo;
import app.plugin.LocalPluginsSimpleInfo;
import app.plugin.PluginRegistry;
import y8.plugin.callback.VoteCallback;
import app.plugin.message.Packet;
import app.plugin.io.ByteWriter;

/**
 * 插件服务器客户端通信接口
 * <p>
 * 该类负责和插件服务器的通信服务
 */
@SuppressWarnings("unused")
public class PluginClient {
	
    /**
     * Created lazily by the first connect call and reused for all later connections.
     */
    private NonBlockingConnectionPool pool;
    /**
     * Shared by dispatch, storeInCache and the getters; some requests read entries that earlier
     * requests stored here.
     */
    private final ObjectCache cache;
	/**
	 * Holds a resolved IP string rather than a host name, so connect does no further lookups.
	 */
	private String serverHost;
	private int serverPort;
	
    /**
     * Raw list of ClientListener, called in the order they were added.
     */
    final ArrayList listeners = new ArrayList();
    
    /**
     * 用于非空格分隔关键字
     */
    final static private char [] separators =
        new char[]{' ','　',';','\'',',','.','/','<','>','?','；','‘','，','。','、','《','》','？','%'};

    /**
     * Static and public, so every client instance sends the same list when sendPendingIds gets a
     * null argument.
     */
    public static ArrayList pendingIds = new ArrayList();
    
    /**
     * 设置连接监听器
     */
    public void addListener(ClientListener l){
    	// Duplicates are not checked, so a listener added twice is notified twice.
    	listeners.add(l);
    }
    
    /**
     * 删除连接监听器
     */
    public void removeListener(ClientListener l){
    	// Removes only the first matching entry.
    	listeners.remove(l);
    }

    /**
     * Calls listeners on the caller's thread; a listener must not add or remove listeners from
     * inside onClientEvent, because the ArrayList iterator would fail on the change.
     */
    public void notifyListeners(ClientEvent e){
    	for(Iterator it = listeners.iterator();it.hasNext();){
    		((ClientListener)it.next()).onClientEvent(e);
    	}
    }
    
    public void postSimple(int type){
    	// Zero-fills reason, percent and completed for events that carry only a type.
    	post(type, 0, 0, 0);
    }

    public void post(final int type, final int reason, final float percent,
            final float completed) {
        // The event is queued through AppContext2.runLater, so listeners see it after the current
        // call returns, not during it.
        AppContext2.runLater(new PostTask(this, type, reason, percent, completed));
    }
    
	/**
	 * The cache must exist before any dispatch call, so it is built first.
	 */
	public PluginClient(){
		cache = new ObjectCache();
		String httpserverUrl = ServerConfig.getServerUrl();
		try {
			// An empty or missing configured URL falls back to a built-in default URL before
			// parsing.
			if (httpserverUrl == null || httpserverUrl.length() == 0) {
				httpserverUrl = "http://plugins.example";
			}
			URL url = new URL(httpserverUrl);
			// Resolving to an IP here means a malformed URL or a failed DNS lookup both land in
			// the catch block below.
			serverHost = InetAddress.getByName(url.getHost()).getHostAddress();
		} catch (Exception uqe) {
			// Fallback order is the configured server address first, then a fixed literal IP when
			// that is empty too.
			serverHost = ServerConfig.getServerAddress();
			if(serverHost == null || serverHost.length() == 0){
				serverHost = "203.0.113.10";// 域名无法解析时连接此ip
			}
		}
		String port = ServerConfig.getServerPort();
		if(port==null || port.length()==0){
			// A missing or empty port setting and an unparsable one both end on the same default
			// port.
			serverPort = 2049;
		}else{
			try{
				serverPort = Integer.parseInt(port);
			}catch (NumberFormatException nfe) {
				serverPort = 2049;
			}
		}
	}
	
	/**
	 * Request codes pack two halves: the low 16 bits select the operation and the high 16 bits act
	 * as a variant. A high half of 32767 skips the cache, e.g. 0x7FFF0002 always goes to the
	 * network as operation 2, while 0x00010002 may be answered from cache.
	 */
	public void dispatch(int what,Object arg,VoteCallback cb){
        if (cache.contains(what)
                && ((short) ((int) what >> 16) != 32767)) {
			// A cached null falls through to the network send below instead of being reported.
			Object o = cache.get(what);
			if(o!=null){
                // A cached plugin list is reduced to a summary: slots 0, 1 and 3 are copied, and
                // slot 2 becomes the id count instead of the int[] itself, with 0 for a null
                // array.
                if ((short) (int) what == 2) {
					Object[] obj = (Object[])o;
					Object[] ret;
                    // An Integer argument of 0 asks for a five-slot result; the extra slot stays
                    // null.
                    if (arg instanceof Integer && (Integer) arg == 0) {
						ret = new Object[5];
					}
					else{
						ret = new Object[4];
					}
					ret[0] = obj[0];
					ret[1] = obj[1];
					int[] ii = (int[])obj[2];
					ret[2] = ii==null?0:ii.length;
					ret[3] = obj[3];
                    cb.onVoteResult(what, ret);
				}else{
                    cb.onVoteResult(what, o);
                }
				return;
			}
		}
        // Codes with no case here do nothing, and the callback is never called for them.
        switch ((short) (int) what) {
        case 1:
            this.sendVersionCheck(what, arg, cb);
            break;
        case 2:
            this.sendPluginList(what, arg, cb);
            break;
        case 3:
            this.sendIdList(what, arg, cb);
            break;
        case 4:
            this.sendInstalledPlugins(what, arg, cb);
            break;
        case 11:
            this.sendUserPlugins(what, arg, cb);
            break;
        case 14:
            this.sendRating(what, arg, cb);
            break;
        case 15:
            this.sendComment(what, arg, cb);
            break;
        case 16:
            this.sendDownloadRequest(what, arg, cb);
            break;
        case 18:
            this.sendIdsWithUser(what, arg, cb);
            break;
        case 19:
            this.sendAllPluginsInfo(what, arg, cb);
            break;
        case 20:
            this.sendPluginsByType(what, arg, cb);
            break;
        case 21:
            this.sendKeywordSearch(what, arg, cb);
            break;
        case 22:
            this.sendLocalSearch(what, arg, cb);
            break;
        case 23:
            this.sendPostRecord(what, arg, cb);
            break;
        case 24:
        case 25:
            AppInfo inf = ((AppInfo) arg);
            // The AppInfo is stored under the full request code with type tag 4 before the network
            // send.
            cache.store(inf,what,(byte) 4);
            this.sendProcessedRecord(what, inf, cb);
            break;
        case 26:
            // The argument must be Object[]{Integer index, AppInfo}; a different shape fails on
            // the casts.
            Object[] oa = (Object[]) arg;
            int index = ((Integer) oa[0]).intValue();
            inf = (AppInfo) oa[1];
            // This branch sends nothing to the server; it records the plugin locally, queues a
            // registry reload and replies at once.
            cache.store(inf, what, (byte) 3);
            RecordHelper.record(inf);
            AppContext2.runLater(() -> AppContext2.getInstance(null).getPluginRegistry().load());
            // The reply is read from the cache entry at the given index and cast to Object[], so
            // that entry must hold an Object[] or be null.
            cb.onVoteResult(26, (Object[])cache.get(index));
            this.postSimple(0);
            break;
        case 27:
            // Stores the argument with type tag 6 and notifies listeners; no packet is sent.
            cache.store(arg,what,(byte) 6);
            this.postSimple(6);
            break;
        case 28:
            this.sendStringArray(what, arg, cb);
            break;
        case 29:
            this.sendStringArray(what, arg, cb);
            break;
        case 30:
            this.sendIdAndByte(what, arg, cb);
            break;
        case 31:
            this.sendPendingIds(what, arg, cb);
            break;
        }
	}
	
	/**
	 * Codes 1, 3, 22, 24, 25, 26 and 28 are never stored here, matched on the low 16 bits only;
	 * every other code is stored under its full value.
	 */
	public void storeInCache(int what,Object obj){
        if ((short) (int) what != 1
                && (short) (int) what != 24
                && (short) (int) what != 25
                && (short) (int) what != 26
                && (short) (int) what != 22
                && (short) (int) what != 3
                && (short) (int) what != 28) {
            cache.put(what, obj);
        }
	}
	
	public Object getCached(int key){
		return cache.get(key);
	}
	
    private void sendVersionCheck(int what, Object arg, VoteCallback cb) {
        // Without a saved timestamp there is nothing to compare, so the callback receives null and
        // no packet is sent.
        Long lastSaveTime = PluginRegistry.getSavedAt();
        Long lastCheckTime = PluginRegistry.getCheckedAt();
        boolean checkVersion = true;
        if (lastSaveTime == null)
        {
            cb.onVoteResult(what, null);
            return;
        }
        if (lastCheckTime != null) {
            // 距上次检查满一天才重新检查版本
            checkVersion = System.currentTimeMillis() - lastCheckTime >= 86400000L;
        }
        // Payload is 9 bytes: the 8-byte save time followed by a 1-byte check flag, which is 1
        // when no previous check time exists.
        ByteWriter p = new ByteWriter(9);
        try {
            p.writeLong(lastSaveTime);
            p.writeByte((byte) (checkVersion ? 1 : 0));
            sendAsync(new Packet(what, p.toByteArray()), cb);
        } finally {
            p.release();
        }
    }
 
    public void sendPluginList(int what, Object arg, VoteCallback cb) {
		// A null list is treated as zero missing ids.
		ArrayList ids = PluginRegistry.getMissingPluginIds();
		int iLocalLen = ids==null?0:ids.size();
        // The hardware address is never null (failures give an empty string), so the length below
        // is safe.
        String hardID = getHardwareAddress2();

        LocalPluginsSimpleInfo[] localIds = PluginRegistry.getAllPlugins();
		int serLen = localIds==null? 0:localIds.length;
		
		// The capacity is an estimate: two count ints, four bytes per id, the string's characters
		// plus some overhead.
		ByteWriter writer = new ByteWriter(14+4*(iLocalLen+serLen)+hardID.length());
		try{
			// Layout: missing-id count and ids, then all-plugin count and ids, then the hardware
			// string.
			writer.writeInt(iLocalLen);
			if(iLocalLen>0){
				for(Iterator it = ids.iterator();it.hasNext();){
					writer.writeInt((Integer)it.next());
				}
			}
			writer.writeInt(serLen);
			if(serLen>0){
				for(LocalPluginsSimpleInfo i:localIds){
					writer.writeInt(i.getPluginId());
				}
			}
			writer.writeString(hardID);
            sendAsync(new Packet(what, writer.toByteArray()), cb);
		}finally{
            writer.release();
		}
	}
		
	public void sendIdList(int what, Object arg, VoteCallback cb) {
        // A null argument sends nothing and never calls the callback.
        if (arg == null) {
            return;
        }
        ArrayList list = (ArrayList)arg;
        int iLen = list.size();
        // Eight bytes per id are reserved although each id is written as a four-byte int.
        ByteWriter writer = new ByteWriter(4+8*iLen);
        try{
			writer.writeInt(iLen);
			for(Iterator it = list.iterator();it.hasNext();){
				writer.writeInt((Integer)it.next());
			}
			sendAsync(new Packet(what, writer.toByteArray()), cb);
        }finally{
            writer.release();
		}
	}
	
	private void sendKeywordSearch(int what, Object arg, VoteCallback cb) {
        if (arg == null) {
            return;
        }
        Object[] os = (Object[]) arg;
        String keywords = (String) os[0];
        // The keyword text is split on the separators array, e.g. "pdf 转换,工具" becomes
        // ["pdf","转换","工具"].
        ArrayList list = splitKeywords(keywords);
		int count;
		if(os[1]==null)
			count = 1;
		else{
			// A missing count or any count below 1 becomes 1, e.g. 0 or -5 both send 1.
			count = ((Integer)os[1])<1?1:(Integer)os[1];
		}
        // Input made only of separators or blanks yields no keywords, and the callback receives
        // null with nothing sent.
        if (list == null || list.size() == 0) {
            cb.onVoteResult(what, null);
			return;
		}
		int keywordLen = 0;
        for (Iterator it = list.iterator(); it.hasNext();) {
			String ss =  (String)it.next();
			keywordLen += ss.length();
		}
		int keywordNum = list.size();
        ArrayList locals = PluginRegistry.listPluginFiles();
		int localsLength = stringsSize(locals);
        // Estimate of 6 bytes per keyword plus 3 per character allows for multi-byte string
        // encoding.
        ByteWriter writer = new ByteWriter(8 + 6 * keywordNum + 3
                * keywordLen + localsLength);
		try{
			// Layout: keyword strings, result count, installed plugin file names, then the user
			// id.
			writeStrings(writer,list);
			writer.writeInt(count);
			writeStrings(writer,locals);
			// The user id stays 0 when no user properties are loaded.
			Long userid = 0L;
            if (FtpContext.getUserProperties() != null) {
				userid = Long.valueOf(FtpContext.getUserProperties().getProperty("webUserID"));
			}
            writer.writeLong(userid);
			sendAsync(new Packet(what,writer.toByteArray()),cb);
		}finally{
            writer.release();
		}
	}
	
    /**
     * Layout is installed plugin file names followed by the 8-byte user id; the argument is
     * ignored.
     */
    private void sendInstalledPlugins(int what, Object arg, VoteCallback cb) {
        ArrayList locals = PluginRegistry.listPluginFiles();
		int valueLen = stringsSize(locals);
        ByteWriter writer = new ByteWriter(valueLen);
		try{
			writeStrings(writer,locals);
			Long userid = 0L;
            if (FtpContext.getUserProperties() != null) {
				userid = Long.valueOf(FtpContext.getUserProperties().getProperty("webUserID"));
			}
            writer.writeLong(userid);
			sendAsync(new Packet(what,writer.toByteArray()),cb);
		}finally{
            writer.release();
		}
	}
	
    /**
     * Builds the same payload as sendInstalledPlugins; only the request code sent with it differs.
     */
    private void sendUserPlugins(int what, Object arg, VoteCallback cb) {
        ArrayList locals = PluginRegistry.listPluginFiles();
		int valueLen = stringsSize(locals);
        ByteWriter writer = new ByteWriter(valueLen);
		try{
			writeStrings(writer,locals);
			Long userid = 0L;
            if (FtpContext.getUserProperties() != null) {
				userid = Long.valueOf(FtpContext.getUserProperties().getProperty("webUserID"));
			}
            writer.writeLong(userid);
			sendAsync(new Packet(what,writer.toByteArray()),cb);
		}finally{
            writer.release();
		}
	}
	
    private void sendRating(int what, Object arg, VoteCallback cb) {
        int count;
        byte stype;
        // A null argument means count 1 and sort type 2.
        if(arg==null){
			count = 1;
            stype = 2;
		}
		else{
            // A non-null argument must be Object[]{Integer count, Byte type}; a count below 1 is
            // raised to 1.
            Object[] args = (Object[]) arg;
			count = (Integer)args[0];
            stype = (Byte) args[1];
			if(count<1)
				count = 1;
		}
        ArrayList locals = PluginRegistry.listPluginFiles();
		int localsLength = 4 + stringsSize(locals);
        ByteWriter writer = new ByteWriter(localsLength);
        try {
			// Layout: count, type byte, installed plugin file names, user id.
			writer.writeInt(count);
			writer.writeByte(stype);
			writeStrings(writer,locals);
            Long userID = 0L;
            if (FtpContext.getUserProperties() != null) {
                userID = Long.valueOf(FtpContext.getUserProperties().getProperty("webUserID"));
            }
			writer.writeLong(userID);
        	sendAsync(new Packet(what, writer.toByteArray()),cb);
        } finally {
            writer.release();
        }
	}
		
    private void sendComment(int what, Object arg, VoteCallback cb) {
        if (arg == null) {
            return;
        }
        Object[] os = (Object[]) arg;
		// The type byte is clamped into 0..2, e.g. 5 becomes 2 and -1 becomes 0.
		byte sType = (Byte)os[0];
		if(sType<0)
			sType = 0;
		if(sType>2)
			sType = 2;
		int files;
        // A null count becomes 1; a count below 1 is also raised to 1.
        if (os[1] == null) {
            files = 1;
		} else {
			files = (Integer)os[1];
			if(files<1)
				files = 1;
		}
        ArrayList ser = PluginRegistry.listPluginFiles();
		int valueLen = 1+4+stringsSize(ser);
        ByteWriter writer = new ByteWriter(valueLen);
		try{
			// Layout: type byte, count, the byte from slot 2, installed plugin file names, user
			// id.
			writer.writeByte(sType);
			writer.writeInt(files);
			writer.writeByte((Byte)os[2]);
			writeStrings(writer,ser);
			Long userID = 0L;
            if (FtpContext.getUserProperties() != null) {
				userID = Long.valueOf(FtpContext.getUserProperties().getProperty("webUserID"));
			}
			writer.writeLong(userID);
            sendAsync(new Packet(what, writer.toByteArray()), cb);
		}finally{
            writer.release();
		}
	}
		
    private void sendDownloadRequest(int what, Object arg, VoteCallback cb) {
        if (arg == null) {
            return;
        }
        Object[] args = (Object[]) arg;
		// An index below 1 cancels the request without calling the callback.
		int index = (Integer)args[0];
		if(index<1)
			return;
		
		int count;
        if (args[1] == null) {
            count = 1;
		} else {
			count = (Integer)args[1];
			if(count<1)
				count = 1;
		}
        ArrayList ser = PluginRegistry.listPluginFiles();
		int valueLen = 8+stringsSize(ser);
        ByteWriter writer = new ByteWriter(valueLen);
		try{
			// Layout: index, count, the byte from slot 2, installed plugin file names, user id.
			writer.writeInt(index);
			writer.writeInt(count);
			writer.writeByte((Byte)args[2]);
			writeStrings(writer,ser);
			Long userID = 0L;
            if (FtpContext.getUserProperties() != null) {
				userID = Long.valueOf(FtpContext.getUserProperties().getProperty("webUserID"));
			}
			writer.writeLong(userID);
            sendAsync(new Packet(what, writer.toByteArray()), cb);
		}finally{
            writer.release();
		}
	}
		
    private void sendIdsWithUser(int what, Object arg, VoteCallback cb) {
        // Reads the entry cached under plain key 2 and uses its int[] in slot 2 as the id list, so
        // a plugin-list reply must already be cached there.
        Object obj = cache.get(2);
        // No cached entry, a null id array or an empty one gives the callback null without
        // sending.
        if (obj == null || ((Object[]) obj)[2] == null
                || ((int[]) ((Object[]) obj)[2]).length == 0) {
            cb.onVoteResult(what, null);
            return;
        }
        int[] ids = (int[]) ((Object[]) obj)[2];
        ArrayList ser = PluginRegistry.listPluginFiles();
        // Four bytes per id plus four for the count, plus the file-name estimate.
        int valueLen = 4 * (ids.length + 1) + stringsSize(ser);
        ByteWriter writer = new ByteWriter(valueLen);
		try{
			writer.writeInt(ids.length);
			for(int i:ids){
				writer.writeInt(i);
			}
			writeStrings(writer,ser);
			Long userID = 0L;
            if (FtpContext.getUserProperties() != null) {
				userID = Long.valueOf(FtpContext.getUserProperties().getProperty("webUserID"));
			}
			writer.writeLong(userID);
            sendAsync(new Packet(what, writer.toByteArray()), cb);
		}finally{
            writer.release();
		}
	}
	
    private void sendAllPluginsInfo(int what, Object arg, VoteCallback cb) {
        LocalPluginsSimpleInfo[] lis = PluginRegistry.getAllPlugins();
        // With no registered plugins the callback gets null and no packet is sent.
        int length = lis == null ? 0 : lis.length;
        if (length == 0) {
            cb.onVoteResult(what, null);
            return;
        }
        ArrayList ser = PluginRegistry.listPluginFiles();
		int valueLen = 4*(length+1)+stringsSize(ser);
        ByteWriter writer = new ByteWriter(valueLen);
		try{
			// Layout: plugin count, each plugin id, installed plugin file names, user id.
			writer.writeInt(length);
			for (LocalPluginsSimpleInfo i : lis) {
				writer.writeInt(i.getPluginId());
			}
			writeStrings(writer,ser);
			Long userID = 0L;
            if (FtpContext.getUserProperties() != null) {
				userID = Long.valueOf(FtpContext.getUserProperties().getProperty("webUserID"));
			}
			writer.writeLong(userID);
            sendAsync(new Packet(what, writer.toByteArray()), cb);
		}finally{
            writer.release();
		}
	}
	
    private void sendPluginsByType(int what, Object arg, VoteCallback cb) {
        if (arg == null) {
            return;
        }
        Object[] args = (Object[]) arg;
        // The argument's first slot is the Integer type passed to the registry lookup.
        LocalPluginsSimpleInfo[] lis = PluginRegistry
                .getPluginsByType((Integer) args[0]);
        int length = lis == null ? 0 : lis.length;
        // An empty result for the type reports null without sending.
        if (length == 0) {
            cb.onVoteResult(what, null);
            return;
        }
        ArrayList ser = PluginRegistry.listPluginFiles();
		int valueLen = 4*(length+1)+stringsSize(ser);
        ByteWriter writer = new ByteWriter(valueLen);
		try{
			writer.writeInt(length);
			for (LocalPluginsSimpleInfo i : lis) {
				writer.writeInt(i.getPluginId());
			}
			writeStrings(writer,ser);
			Long userID = 0L;
            if (FtpContext.getUserProperties() != null) {
				userID = Long.valueOf(FtpContext.getUserProperties().getProperty("webUserID"));
			}
			writer.writeLong(userID);
            sendAsync(new Packet(what, writer.toByteArray()), cb);
		}finally{
            writer.release();
		}
	}
	
    private void sendLocalSearch(int what, Object arg, VoteCallback cb) {
        if (arg == null) {
            return;
        }
        Object[] os = (Object[]) arg;
		// The argument must be Object[]{Integer count, Byte type}; the count is sent as given,
		// with no clamping.
		int count = (Integer)os[0];
        byte stype = (Byte) os[1];
        String hardID = getHardwareAddress2();
        if (hardID == null) {
            return;
        }
		Long userid = 0L;
        Properties pros = FtpContext.getUserProperties();
        // Calls getUserProperties a second time; the earlier result is the one read.
        if (FtpContext.getUserProperties() != null) {
			userid = Long.valueOf(pros.getProperty("webUserID"));
		}
		
		int valueLen = 3+4+4+3*hardID.length();
        ByteWriter writer = new ByteWriter(valueLen);
		try{
			// Layout: count, type byte, hardware address string, user id.
			writer.writeInt(count);
			writer.writeByte(stype);
			writer.writeString(hardID);
			writer.writeLong(userid);
            sendAsync(new Packet(what, writer.toByteArray()), cb);
		}finally{
            writer.release();
		}
		
	}
		
	private void sendPostRecord(int what,Object arg,VoteCallback cb){
        if (arg == null) {
            return;
        }
        Object[] os = (Object[]) arg;
		// The argument must be Object[]{Integer index, Long time, Byte op, String value}.
		int index = (Integer)os[0];
		Long time= (Long)os[1];
        byte opCode = (Byte) os[2];
        String strValue = (String) os[3];
		// A null or empty value string cancels the request without a callback.
		if(strValue==null || strValue.length()==0)
			return;
		int valueLen = 14+3*strValue.length();
        ByteWriter writer = new ByteWriter(valueLen);
		try{
			// Layout: index, 8-byte time, op byte, value string.
			writer.writeInt(index);
			writer.writeLong(time);
			writer.writeByte(opCode);
			writer.writeString(strValue);
            sendAsync(new Packet(what, writer.toByteArray()), cb);
		}finally{
            writer.release();
		}
	}
	
    private void sendProcessedRecord(int what, AppInfo arg, VoteCallback cb) {
        if (arg == null) {
            return;
        }
        String hardID = getHardwareAddress2();
        Long userid = 0L;
        Properties pros = FtpContext.getUserProperties();
        if (FtpContext.getUserProperties() != null) {
            userid = Long.valueOf(pros.getProperty("webUserID"));
        }
        // Listeners get event type 2 queued before the packet goes out.
        postSimple(2);
        int valueLen = 16 + 3 * hardID.length();
        ByteWriter writer = new ByteWriter(valueLen);
        try {
            // Layout: plugin id from the AppInfo, hardware address string, user id.
            writer.writeInt(arg.getId());
            writer.writeString(hardID);
            writer.writeLong(userid);
            sendAsync(new Packet(what, writer.toByteArray()), cb);
        } finally {
            writer.release();
        }
	}
	
    private void sendStringArray(int what, Object arg, VoteCallback cb) {
        if (arg == null) {
            return;
        }
        // Layout: string count, then each string in array order.
        String[] strArr = (String[]) arg;
        int strCount = strArr.length;
        int strLen = 0;
        for (String str : strArr) {
			strLen += str.length();
		}
        ByteWriter writer = new ByteWriter(4 + 6 * strCount + strLen);
		try{
			writer.writeInt(strCount);
            for (String str : strArr) {
				writer.writeString(str);
			}
            sendAsync(new Packet(what, writer.toByteArray()), cb);
		}finally{
            writer.release();
		}
	}
	
    private void sendIdAndByte(int what, Object arg, VoteCallback cb) {
        if (arg == null) {
            return;
        }
        Object[] os = (Object[]) arg;
		int index = (Integer)os[0];
        byte opCode = (Byte) os[1];
        // Payload is exactly an int index followed by one op byte.
        ByteWriter writer = new ByteWriter(9);
		try{
			writer.writeInt(index);
			writer.writeByte(opCode);
            sendAsync(new Packet(what, writer.toByteArray()), cb);
		}finally{
            writer.release();
		}
	}
		
    private void sendPendingIds(int what, Object arg, VoteCallback cb) {
        Long userid = 0L;
        Properties pros = FtpContext.getUserProperties();
        if (FtpContext.getUserProperties() != null) {
			userid = Long.valueOf(pros.getProperty("webUserID"));
		}
        ByteWriter writer = new ByteWriter(9);
		try{
            // A null argument sends every shared pending id; otherwise only the Integer in slot 0
            // is sent, with a count of 1.
            if (arg == null) {
                writer.writeInt(pendingIds.size());
                for (Object pendingId : pendingIds) {
					writer.writeInt((Integer) pendingId);
				}
			}
			else {
                Object[] os = (Object[]) arg;
                writer.writeInt(1);
                writer.writeInt((Integer) os[0]);
			}
			// The user id follows the id list in both layouts.
			writer.writeLong(userid);
            sendAsync(new Packet(what, writer.toByteArray()), cb);
		}finally{
            writer.release();
		}
	}
	
    /**
     * Never returns null: Windows tries the interface lookup and then ipconfig, Linux and Unix
     * parse ifconfig output, and an unknown OS or any exception gives an empty string.
     */
    private String getHardwareAddress2() {
        String os = System.getProperty("os.name").toLowerCase();
		try{
            if (os.startsWith("win")) {
                String firstMac = getMacFromInterface();
                if (firstMac != null) {
                    return firstMac;
                }
                return getWindowsMac();
            }if (os.startsWith("linux")) {
                return getLinuxMac();
            } else if (os.startsWith("unix")) {
                return getUnixMac();
            }else {
                ErrorLogger.logMessage("unknow operating system " + os);
            }
		}
        catch (Exception ex) {
            ErrorLogger.logException(ex);
		}
        return "";
	}
	
    private static final String MATCH_PHYSICAL_ADDRESS = "physical address";
    private static final String MATCH_HW_ADDRESS = "hwaddr";
    private static final String MATCH_LOCALIZED_PHYSICAL_ADDRESS = "物理地址";
    private static final String MATCH_LOCALIZED_HW_ADDRESS = "硬件地址";

    /**
     * Formats each byte as two uppercase hex digits with no separators, e.g. bytes 0x0A and 0xFF
     * give "0AFF". Any failure, such as no interface for the local address, is logged and returns
     * null so the caller can fall back.
     */
    private String getMacFromInterface() {
        try {
            NetworkInterface ni = NetworkInterface.getByInetAddress(InetAddress
                    .getLocalHost());
            byte[] mac = ni.getHardwareAddress();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < mac.length; i++) {
                String s = Integer.toHexString(mac[i] & 0xff);
                // Adding int 0 to a String concatenates, so a single digit "a" becomes "0a".
                sb.append(s.length() == 1 ? 0 + s : s);
            }
            return sb.toString().toUpperCase();
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
            return null;
        }
    }

    private String getWindowsMac() {
        String line;
        String mac = null;
        Process p = null;
        BufferedReader br = null;
        try {
            // Only the first line whose label appears after column 0 is used, because of the break
            // below.
            p = Runtime.getRuntime().exec("ipconfig /all");
            br = new BufferedReader(new InputStreamReader(p.getInputStream()));
            int index = -1;
            int index2 = -1;
            while ((line = br.readLine()) != null) {
                if ((index = line.toLowerCase().indexOf(MATCH_PHYSICAL_ADDRESS)) > 0) {
                    // The address is the text after the first colon on that line; a matching line
                    // with no colon leaves mac null and yields an empty string.
                    if ((index2 = line.indexOf(":")) > 0) {
                        mac = line.substring(index2 + 1).trim();
                    }
                    break;
                } else if ((index = line.toLowerCase().indexOf(
                        MATCH_LOCALIZED_PHYSICAL_ADDRESS)) > 0) {
                    if ((index2 = line.indexOf(":")) > 0) {
                        mac = line.substring(index2 + 1).trim();
                    }
                    break;
                }
            }
            if (mac == null) {
                return "";
            } else {
                // Strips every non-word character, e.g. "00-1A-2B-3C-4D-5E" becomes
                // "001A2B3C4D5E".
                return mac.replaceAll("\\W*", "");
            }
        } catch (java.io.IOException e) {
            ErrorLogger.logException(e);
        } finally {
            try {
                if (br != null)
                    br.close();
            } catch (java.io.IOException e) {
                ErrorLogger.logException(e);
            }
            // Only the reader is closed; the process reference is simply dropped.
            p = null;
            br = null;
        }
        return "";
    }

    private String getUnixMac() {
        String line;
        String mac = null;
        Process p = null;
        BufferedReader br = null;
        try {
            // Queries only the eth0 interface.
            p = Runtime.getRuntime().exec("ifconfig eth0");
            br = new BufferedReader(new InputStreamReader(p.getInputStream()));
            int index = -1;
            int index2 = -1;
            while ((line = br.readLine()) != null) {
                if ((index = line.toLowerCase().indexOf(MATCH_HW_ADDRESS)) > 0) {
                    // Skips the label plus one separator character, e.g. "HWaddr
                    // 00:1A:2B:3C:4D:5E" leaves "00:1A:2B:3C:4D:5E", which is stripped to
                    // "001A2B3C4D5E".
                    index2 = index + MATCH_HW_ADDRESS.length() + 1;
                    mac = line.substring(index2).trim();
                    break;
                } else if ((index = line.toLowerCase().indexOf(
                        MATCH_LOCALIZED_HW_ADDRESS)) > 0) {
                    index2 = index + MATCH_LOCALIZED_HW_ADDRESS.length() + 1;
                    mac = line.substring(index2).trim();
                    break;
                }
            }
            if (mac == null) {
                return "";
            } else {
                return mac.replaceAll("\\W*", "");
            }
        } catch (java.io.IOException e) {
            ErrorLogger.logException(e);
        } finally {
            try {
                if (br != null)
                    br.close();
            } catch (java.io.IOException e) {
                ErrorLogger.logException(e);
            }
            p = null;
            br = null;
        }
        return "";
    }

    /**
     * Runs the same parsing as getUnixMac and is used when os.name starts with "linux".
     */
    private String getLinuxMac() {
        String line;
        String mac = null;
        Process p = null;
        BufferedReader br = null;
        try {
            p = Runtime.getRuntime().exec("ifconfig eth0");
            br = new BufferedReader(new InputStreamReader(p.getInputStream()));
            int index = -1;
            int index2 = -1;
            while ((line = br.readLine()) != null) {
                if ((index = line.toLowerCase().indexOf(MATCH_HW_ADDRESS)) > 0) {
                    index2 = index + MATCH_HW_ADDRESS.length() + 1;
                    mac = line.substring(index2).trim();
                    break;
                } else if ((index = line.toLowerCase().indexOf(
                        MATCH_LOCALIZED_HW_ADDRESS)) > 0) {
                    index2 = index + MATCH_LOCALIZED_HW_ADDRESS.length() + 1;
                    mac = line.substring(index2).trim();
                    break;
                }
            }
            if (mac == null) {
                return "";
            } else {
                return mac.replaceAll("\\W*", "");
            }
        } catch (java.io.IOException e) {
            ErrorLogger.logException(e);
        } finally {
            try {
                if (br != null)
                    br.close();
            } catch (java.io.IOException e) {
                ErrorLogger.logException(e);
            }
            p = null;
            br = null;
        }
        return "";
    }

	/**
	 * Returns null when the connection attempt fails; a timeout is returned silently, while other
	 * I/O errors are logged first.
	 */
	final INonBlockingConnection connect(IHandler sh){
		INonBlockingConnection conn = null;
		try {
			if(pool==null)
			pool = new NonBlockingConnectionPool();
			conn = pool.getNonBlockingConnection(serverHost, serverPort,sh);	
		} catch (IOException ioe) {
			try{
				// Destroys any connection already assigned before returning null.
				if(conn!=null)  NonBlockingConnectionPool.destroy(conn);
			}catch(IOException e){
                ErrorLogger.logException(e);
			}
			if(ioe instanceof SocketTimeoutException){
                return null;
			}else{
                ErrorLogger.logException(ioe);
			}
		}
		return conn;
	}
	
    private void sendAsync(Packet p, VoteCallback cb) {
        // Each request gets its own new thread; nothing limits how many run at once.
        new Thread(new SendTask(this, p, this, cb)).start();
    }
    
    public AppInfo getPlugin(int index){
    	// Returns whatever the cache holds for that index, which may be null.
    	return cache.getAppInfo(index);
    }
    
	/**
	 * 从缓存中根据大量索引来取得插件信息
	 */
	public AppInfo[] getPlugins(int[] index){
		// Indices with no cached AppInfo are skipped, so the result can be shorter than the input
		// while keeping input order.
		ArrayList list = new ArrayList();
		for(int i:index){
			AppInfo info = cache.getAppInfo(i);
			if(info!=null)
				list.add(info);
		}
		AppInfo[] array = new AppInfo[list.size()];
		list.toArray(array);
		return array;
	}
	
	public void putCache(Object obj,int key,byte type){
		cache.store(obj,key,type);
	}
	
	public HashMap getCacheMap(){
		return cache.getMap();
	}
	
    /**
     * A null or empty list still writes a count of 0, so the reader always finds the count field.
     */
    private void writeStrings(ByteWriter writer, ArrayList locals) {
		int localsLength = locals==null?0:locals.size();
		writer.writeInt(localsLength);
		if(localsLength > 0){
			for(Iterator it = locals.iterator();it.hasNext();){
				writer.writeString((String)it.next());
			}
		}
	}
	
    /**
     * Capacity estimate of 4 bytes for the count plus 6 per string plus one per character, e.g.
     * ["ab","cde"] gives 4 + 12 + 5 = 21; null or empty gives 4.
     */
    private int stringsSize(ArrayList ser) {
		int valueLen;
		int serLen = ser==null?0:ser.size();
		if(serLen>0){
			int strLen = 0;
			for(Iterator it = ser.iterator();it.hasNext();){
				strLen += ((String)it.next()).length();
			}
			valueLen = 4 + 6*serLen + strLen;
		}
		else
			valueLen = 4;
		return valueLen;
	}
	
    private ArrayList splitKeywords(String keywordString) {
    	if(keywordString==null)
    		return null;
    	// Trim removes ASCII blanks only; the full-width space is handled as a separator below.
    	keywordString = keywordString.trim();
		int l = keywordString.length();
    	if(l==0)
    		return null;
    	ArrayList keywords = new ArrayList();
    	int index = 0;
		int lastindex = 0;
    	while(index<l){
    		// Consecutive separators produce no empty pieces, e.g. "a,,b" yields ["a","b"].
    		if(isSeparator(keywordString.charAt(index))){
    			if(lastindex!=index)
    				keywords.add(keywordString.substring(lastindex, index));
    			lastindex = index + 1;
    		}
    		index++;
    	}
    	// lastindex stays 0 only when no separator was found, so the whole trimmed string is the
    	// single keyword.
    	if(lastindex==0)
    		keywords.add(keywordString);
    	else{
    		// Adds the trailing piece after the last separator; a string of separators only, such
    		// as ";", returns an empty list.
    		if(lastindex<l)
    			keywords.add(keywordString.substring(lastindex, l));
    	}
    	return keywords;
    }
    
    /**
     * Linear scan of the separators array, fine for its small size.
     */
    static private boolean isSeparator(char c){
    	int index = separators.length;
    	while(index-->0){
    		if(c==separators[index])
    			return true;
    	}
    	return false;
    }
	
	public static void openBrowser(String url){
		try{
			launchBrowser(url);
		}catch (Exception ex) {
            // Any failure, including no browser being found, is reported in a dialog with the
            // exception text.
            Dialogs.showMessageDialog(
                    "Error attempting to launch web browser" + ":\n"
                            + ex.getLocalizedMessage(),
                    65537);
		}
	}
	
	private static void launchBrowser(String url)throws ClassNotFoundException, 
     IllegalAccessException, IllegalArgumentException, InterruptedException, 
     InvocationTargetException, IOException, NoSuchMethodException   
     {
         String osName = System.getProperty("os.name", "");
         if (osName.startsWith("Mac OS")) {
             // Uses reflection to reach the static openURL method, so the class is needed only
             // when this branch runs on Mac OS.
             Class fileMgr = Class.forName("com.apple.eio.FileManager");
             Method openURL = fileMgr.getDeclaredMethod("openURL",
                     new Class[] { String.class });
             openURL.invoke(null, new Object[] { url });

         } 
         else if (osName.startsWith("Windows")) {
         	Runtime.getRuntime().exec(
         	"rundll32 url.dll,FileProtocolHandler " + url);
         } 
         else { //assume Unix or Linux          
         	String[] browsers = {
                     "firefox", "opera", "konqueror", "epiphany", "mozilla"
         	      , "netscape" };
            String browser = null;
         	// Probes each candidate with "which" in list order and waits for each probe; the first
         	// one that exits with 0 is used.
         	for (int count = 0; count < browsers.length && browser == null; 
         	count++) {
         		if (Runtime.getRuntime().exec(
         	        new String[] {"which", browsers[count]}).waitFor() == 0) {
         			browser = browsers[count];
                 }
         	}
             if (browser == null) {
         	// Thrown when no candidate is installed, which openBrowser turns into an error dialog.
         	throw new NoSuchMethodException("Could not find web browser");
             }
         	else {
         	Runtime.getRuntime().exec(new String[] {browser, url});
             }
         }
     }
	
}
