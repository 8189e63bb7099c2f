/*
 * Keeps a static, in-memory registry of installed plugins, grouped as type id to plugin id to
 * info, loaded once from plugins.info when the class initializes. The add, update and remove
 * methods change only memory; save writes everything back. Two further methods scan icon
 * directories for png files named by number.
 */
package app.plugin;

import emo.system.ErrorLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import y8.plugin.config.PluginConstants;

public class PluginRegistry {

	// type id -> (plugin id -> LocalPluginsSimpleInfo)
	private static HashMap infosByType = new HashMap();
	/**
	 * Read from the file at startup; writeInfoFile writes the current time but does not assign
	 * this field, so it keeps the loaded value until restart.
	 */
	private static long savedAt;
	/**
	 * A newly created file stores this as one day before its creation time.
	 */
	private static long checkedAt;
	private static boolean enabled;
	/**
	 * The file holds a save time, a check time, the enabled flag and the map, in that order; the
	 * read below must follow the same order as the writes.
	 */
	private static File infoFile = 
		new File(PluginConstants.BASE_DIR.concat("plugins.info"));

	static {
		// The base directory is created first so that createNewFile below has a folder to create
		// the file in.
		File dir = new File(PluginConstants.BASE_DIR);
		if (!dir.exists()) {
			dir.mkdirs();	
		}

		try {
			if (!infoFile.exists()) {
				infoFile.createNewFile();
				// The defaults go to disk only; in memory the map stays empty and the times stay 0
				// until the next start reads the file.
				createInfoFile();
			} else {
				ObjectInputStream in = new ObjectInputStream(new FileInputStream(infoFile));   
				savedAt = in.readLong();
				checkedAt = in.readLong();
				enabled = in.readBoolean();
				// Any failure is only logged; fields read before it keep their values and the map
				// stays the empty one it started as.
				infosByType = (HashMap) in.readObject();
				in.close(); 
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}   

	/**
	 * Returns the registered type ids that have no "<id>.png" in TYPES_DIR, or null when no types
	 * are registered; types 3 and 7 with only 3.png present give [7].
	 */
	public static ArrayList getMissingPluginIds(){
		ArrayList typeIds = getTypeIds();
		if ((typeIds == null ? 0 : typeIds.size()) == 0){
			return null;
		}

		File file = new File(PluginConstants.TYPES_DIR);
		if (file.exists()){
			String[] fileNames = file.list();
			for (String fileName : fileNames){	
				//判断扩展名
				int dot = fileName.lastIndexOf(".png");
				if (dot > 0){
					try{
						String name = fileName.substring(0,dot);
						// Names that are not numbers, such as "abc.png", throw and are skipped,
						// and ids of 0 or less are ignored.
						int appTypeId = Integer.parseInt(name);
						if (appTypeId > 0){
							// remove is given an Integer so it removes that value; an int argument
							// would remove by index instead.
							if(typeIds.contains(appTypeId))
								typeIds.remove(new Integer(appTypeId));
						}
					}catch (NumberFormatException e){

					}
				}
			}
			return typeIds;
		}
		return typeIds;
	}

	/**
	 * Returns base names of files in PLUGINS_DIR shaped "<positive id>_<1 to 4>.png", so
	 * "12_3.png" gives "12_3" while "12_5.png" and "12.png" are skipped; null if the folder is
	 * missing.
	 */
	public static ArrayList listPluginFiles(){
		File file = new File(PluginConstants.PLUGINS_DIR);
		if (file.exists()){
			ArrayList pluginFiles = new ArrayList();
			String[] fileNames = file.list();
			for (String fileName : fileNames){
				//判断扩展名
				int dot = fileName.lastIndexOf(".png");
				if (dot > 0){
					String loname = fileName.substring(0,dot);
					String[] result = loname.split("_");
					if (result.length == 2){
						try{
							int plugId = Integer.parseInt(result[0]);
							if (plugId > 0){
								String icotype = result[1];
								if (icotype.equals("1") || icotype.equals("2") || icotype.equals("3") || icotype.equals("4")){
									pluginFiles.add(loname);
								}
							}
						}catch (NumberFormatException e){

						}
					}
				}
			}

			return pluginFiles;
		}
		return null;
	}

	/**
	 * typeId is autoboxed to an Integer, the same key type addPlugins stores.
	 */
	public static int countPlugins(int typeId) {
		return infosByType.get(typeId) == null ? 0 : ((HashMap)infosByType.get(typeId)).size(); 
	}

	public static LocalPluginsSimpleInfo[] getPluginsByType(final int typeId) {
		HashMap infos = (HashMap)infosByType.get(typeId);
		if (infos == null){
			return null;
		}
		Iterator it = infos.entrySet().iterator();
		// The array length equals the entry count; element order follows HashMap iteration, not
		// the order plugins were added.
		LocalPluginsSimpleInfo[] result = new LocalPluginsSimpleInfo[infos.entrySet().size()];
		int i = 0;
		while (it.hasNext()){
			Map.Entry entry = (Map.Entry)it.next();
			result[i++] = (LocalPluginsSimpleInfo)entry.getValue();
		}
		return result;
	}

	public static LocalPluginsSimpleInfo getPlugin(final int typeId, final int pluginId) {
		HashMap infos = (HashMap)infosByType.get(typeId);
		if (infos == null){
			return null;
		}
		return (LocalPluginsSimpleInfo)infos.get(pluginId);
	}

	public static LocalPluginsSimpleInfo[] getAllPlugins() {
		Iterator it= infosByType.entrySet().iterator();
		ArrayList<LocalPluginsSimpleInfo> result = new ArrayList<LocalPluginsSimpleInfo>();
		//遍历分类
		while (it.hasNext()){
			Map.Entry entry = (Map.Entry)it.next();
			HashMap infos = (HashMap)entry.getValue();
			//遍历插件
			Iterator i = infos.entrySet().iterator();		
			while (i.hasNext()){
				Map.Entry e = (Map.Entry)i.next();
				result.add((LocalPluginsSimpleInfo)e.getValue());
			}
		}	
		return result.toArray(new LocalPluginsSimpleInfo[0]);
	}

	/**
	 * Flattens all types into plugin id to info; a plugin id listed under two types keeps the info
	 * from the type visited last.
	 */
	public static HashMap getAllPluginMap() {
		Iterator it= infosByType.entrySet().iterator();
		HashMap result = new HashMap();
		//遍历分类
		while (it.hasNext()){
			Map.Entry entry = (Map.Entry)it.next();
			HashMap infos = (HashMap)entry.getValue();
			//遍历插件
			Iterator i = infos.entrySet().iterator();		
			while (i.hasNext()){
				Map.Entry e = (Map.Entry)i.next();
				result.put( (Integer)e.getKey(), (LocalPluginsSimpleInfo)e.getValue());
			}
		}	
		return result;	
	}

	/**
	 * Creates a type's map when absent and overwrites an existing entry with the same plugin id;
	 * each new entry gets fresh timestamps and a use count of 0.
	 */
	public static void addPlugins(AppInfo[] apps) {
		if (apps == null || apps.length == 0){
			return;
		}
		for (AppInfo app : apps) {
			HashMap appsInfo = (HashMap)infosByType.get(app.getTypeId());
			if (appsInfo == null){
				appsInfo = new HashMap();
			}
			LocalPluginsSimpleInfo psinfo = new LocalPluginsSimpleInfo(app);
			appsInfo.put(psinfo.getPluginId(), psinfo);
			infosByType.put(app.getTypeId(), appsInfo);
		}
	}

	/**
	 * Types not yet registered are skipped, while within a known type the entry is replaced, which
	 * resets its download time, use count and last-use time.
	 */
	public static void updatePlugins(AppInfo[] apps) {
		if (apps == null || apps.length == 0){
			return;
		}
		for (AppInfo app : apps) {
			int typeId = app.getTypeId();
			LocalPluginsSimpleInfo psinfo = new LocalPluginsSimpleInfo(app);			
			HashMap appsInfo = (HashMap)infosByType.get(typeId);
			if (appsInfo != null){
				appsInfo.put(psinfo.getPluginId(), psinfo);	
				infosByType.put(typeId, appsInfo);
			}
		}
	}

	/**
	 * An emptied type map is removed so getTypeIds and countPlugins stop reporting that type.
	 */
	public static void removePlugins(AppInfo[] apps) {
		for (AppInfo app : apps) {		
			HashMap appsInfo = (HashMap)infosByType.get(app.getTypeId());
			if (appsInfo != null){		
				appsInfo.remove(app.getPluginId());
				if (appsInfo.size() == 0){
					infosByType.remove(app.getTypeId());
				}else{
					infosByType.put(app.getTypeId(), appsInfo);		
				}
			}
		}
	}

	/**
	 * Returns null rather than an empty list when nothing is registered; each call builds a new
	 * list, so callers may change it.
	 */
	public static ArrayList getTypeIds(){
		Set appTypes = infosByType.keySet();
		int j = appTypes.size();
		if (j == 0){
			return null;
		}
		Iterator i = appTypes.iterator();
		ArrayList<Integer> typeIds = new ArrayList<Integer>(j);
		int id = 0;
		while (i.hasNext()){
			typeIds.add((Integer)i.next());
		}

		return typeIds;
	}

	/**
	 * Only memory is cleared; the file keeps its old content until save is called.
	 */
	public static void clearAll(){
		infosByType.clear();
	}

	public static long getSavedAt() {
		return savedAt;
	}

	public static void save() {
		writeInfoFile();
	}

	public static long getCheckedAt() {
		return checkedAt;
	}

	public static void setCheckedAt(long checkedAt) {
		PluginRegistry.checkedAt = checkedAt;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static void setEnabled(boolean enabled) {
		PluginRegistry.enabled = enabled;
	}

	// Writes a fresh file: save time, check time one day back, disabled flag, empty map.
	private static void createInfoFile() {
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(infoFile));  
			long sa = System.currentTimeMillis();
			// 24 * 3600 * 1000 = 86,400,000 ms, one day, which fits in int arithmetic.
			long ca = System.currentTimeMillis() - 24 * 3600 * 1000;
			boolean ena = false;
			HashMap infos = new HashMap();
			out.writeLong(sa);
			out.writeLong(ca);   
			out.writeBoolean(ena);
			out.writeObject(infos);
			out.close();   
		} catch (IOException e) {
			ErrorLogger.log(e);
		}
	}

	private static void writeInfoFile() {
		try {
			// If the file has been deleted, nothing is written and nothing is reported.
			if (infoFile.exists()) {
				ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(infoFile));  
				out.writeLong(System.currentTimeMillis());
				out.writeLong(checkedAt);   
				out.writeBoolean(enabled);
				out.writeObject(infosByType);
				out.close();   
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

}
