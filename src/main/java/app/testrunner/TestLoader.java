/*
 * Builds the test tool's trees from XML configuration: a feature tree of ConfigTreeNodes under
 * rootNode, unit-test folders, classes and test methods under unitTestRoot, and emo source classes
 * with their public methods under emoRoot. For each package entry, the constructor or reload first
 * adds that package's config tree and then walks the matching emo and unittest directories, so
 * recordCase can attach each test case to the feature nodes its ids name. Emo class nodes are
 * linked to their test class nodes, and per-group hit counts and per-id coverage stats are
 * gathered along the way. Results are read through the getters after construction or reload.
 */
package app.testrunner;

import app.testrunner.core.ExtensionFilter;
import app.testrunner.core.NodeLookup;
import app.testrunner.core.TestCaseInfo;
import app.testrunner.core.TestExecutor;
import app.testrunner.core.XmlNode;
import app.testrunner.ui.tree.ConfigTreeNode;
import app.testrunner.ui.tree.TestNode;
import app.testrunner.ui.tree.base.BaseTreeNode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class TestLoader{
	private TestNode rootNode;
	private TestNode unitTestRoot;
	private TestNode emoRoot;
	private ExtensionFilter javaFilter;
	private ExtensionFilter jarFilter;
	private String userDir;
	private boolean jarFound;
	/**
	 * PreviewPanel entries, one per TestCaseInfo group, each counting how many recorded cases
	 * carry that group; found by a linear scan in findOrCreateEntry.
	 */
	private Vector cacheEntries = new Vector();    //缓存项列表
	/**
	 * CoverageStat entries, one per statId other than -1, each counting and recording the labels
	 * of the cases that carry that id.
	 */
	private Vector coverageStats = new Vector();   //覆盖率列表
	/**
	 * Test method nodes gathered while loading and also handed to TestExecutor; copied to
	 * topNodeArray and then cleared at the end of loading.
	 */
	Vector topNodes = new Vector(20);
	/**
	 * Filled by buildConfigTree with every childless config node and copied into leafNodeArray.
	 */
	Vector leafNodes = new Vector(20);   //记录最底层的TreeNode
	/**
	 * Emo class nodes of every package loaded so far. reload empties it.
	 */
	Vector nodeList=new Vector(20);
	/**
	 * Path of each unittest source file found, minus its last five characters (the extension);
	 * passed to TestExecutor.run.
	 */
	Vector methodNames=new Vector(20);
	
	/**
	 * Test class names read from the jar; each package takes the names matching its prefix and
	 * leaves the rest here for later packages.
	 */
	private Vector testClassNames=new Vector();
	private TestNode[] emoNodes;
	private TestNode[] topNodeArray;
	private TestNode[] leafNodeArray;
	private XmlNode[] userNameConfig;
	String separator=" ";
	/**
	 * Number of non-UserName package entries handled so far; loadPackageConfig adds exactly one
	 * node to rootNode per package, so count-1 is the index of the current package's config node.
	 */
	int count=0;

	public TestLoader(){
		userDir = System.getProperty("user.dir");
		javaFilter = new ExtensionFilter(".java");
		jarFilter = new ExtensionFilter(".jar");

		unitTestRoot = new TestNode(null, "root", 0);
		unitTestRoot.setKind(TestNode.KIND_FOLDER);
		emoRoot = new TestNode(null, "root", 0);
		emoRoot.setKind(TestNode.KIND_FOLDER);
		rootNode = new TestNode(null, "root", 0);

		String jarName = new String();
		int s = 0;
		// The first child whose value ends in .jar names the jar, and its index s is skipped by
		// the package loop below.
		XmlNode[] packages = XmlNode.load(userDir+"\\config.xml").getChildren();

		for(int i=0;i<packages.length;i++){
			if(packages[i].getValue().endsWith(".jar")){
				jarName=packages[i].getValue();
				s=i;
				break;
			}
		}
		String[] packageType=new String[packages.length];
		String[] packagePaths=new String[packages.length];
		String[] configFiles=new String[packages.length];
		try {
			String jarPath=userDir+File.separator+jarName;
			File jar=new File(jarPath);
			if(jar.exists()){
				jarFound =true;
				ZipInputStream zipInput=new ZipInputStream(new FileInputStream(jar));
				ZipEntry entry;
				// Keeps non-directory .class entries under unittest whose simple name starts with
				// T, turning slashes into dots and keeping the suffix; unittest/a/TFoo.class
				// becomes unittest.a.TFoo.class.
				while((entry=zipInput.getNextEntry())!=null){
					String classname=entry.getName();
					if(!entry.isDirectory()&&classname.endsWith(".class")
							&&classname.startsWith("unittest")&&
							classname.substring(classname.lastIndexOf("/")+1).startsWith("T")){
						classname=classname.replace("/",".");
						testClassNames.add(classname);
					}
					zipInput.closeEntry();
				}
				zipInput.close();
			}
		}catch(FileNotFoundException fe){
			fe.printStackTrace();
		}catch(IOException ioe){
			ioe.printStackTrace();
		}
		String[][] classfileNames=new String[packages.length][];
		for(int i=0;i<packages.length;i++){
			if(i!=s){
				// UserName entries are not packages: their children are kept for getUserNameConfig
				// and count does not advance.
				if(!packages[i].getTag().equals("UserName")){
					Vector testFiles=new Vector();
					Vector noteFiles=new Vector();
					
					count++;
					packageType[i]=packages[i].getValue();
					XmlNode[] _package=packages[i].getChildren();
					// A package entry's first child gives the source path and its second gives the
					// config file name.
					packagePaths[i]=_package[0].getValue();
					configFiles[i]=_package[1].getValue();
					
					// The prefix is the config file name up to its first dot, so abc.xml gives
					// j.abc.
					String pkgName=configFiles[i].substring(0,configFiles[i].indexOf("."));
					String filePrefix="j."+pkgName;
					for(int j=0;j<testClassNames.size();j++){
						String singleFileName=(String)testClassNames.elementAt(j);
						if(singleFileName.startsWith(filePrefix)){
							testFiles.add(singleFileName);
						}else{
							noteFiles.add(singleFileName);
						}
					}
					classfileNames[i]=new String[testFiles.size()];
					testFiles.toArray(classfileNames[i]);
					// Unmatched names replace the list, so each name goes to at most one package:
					// the first whose prefix it matches.
					testClassNames.removeAllElements();
					testClassNames=noteFiles;
					
					//加载配置文件
					loadPackageConfig(configFiles[i], packageType[i]);

					//遍历包下面的文件并建立TestNode
					collectPackage(packagePaths[i],packageType[i],classfileNames[i]);
				}else{
					userNameConfig=packages[i].getChildren();
				}

			}
		}

		// leafNodes only ever holds ConfigTreeNodes, so storing into the typed array succeeds;
		// topNodes is cleared once its snapshot is taken.
		leafNodeArray = new ConfigTreeNode[leafNodes.size()];
		leafNodes.toArray(leafNodeArray);
		topNodeArray = new TestNode[topNodes.size()];
		topNodes.toArray(topNodeArray);
		topNodes.clear();
	}

	/**
	 * Rebuilds from scratch: it empties the three trees and the node, name, cache and coverage
	 * lists and resets count, so count-1 again matches the package being loaded. Unlike the
	 * constructor, it reads the config from the unittest/testtool/xml folder, scans a fixed jar
	 * name and treats every non-UserName entry as a package.
	 */
	public void reload(){
		unitTestRoot.removeAllChildren();
		emoRoot.removeAllChildren();
		rootNode.removeAllChildren();

		XmlNode xml = XmlNode.load(userDir + "\\unittest\\testtool\\xml\\config.xml");
		XmlNode[] packages = xml.getChildren();
		String[] packageType = new String[packages.length];
		String[] packagePaths = new String[packages.length];
		String[] configFiles = new String[packages.length];
		topNodes.clear();
		leafNodes.clear();
		nodeList.clear();
		methodNames.clear();
		cacheEntries.clear();
		coverageStats.clear();
		count = 0;
		try{
			String jarPath = userDir + File.separator + "EIOffice.jar";
			File jar = new File(jarPath);
			if (jar.exists()){
				jarFound = true;
				ZipInputStream zin = new ZipInputStream(new FileInputStream(jar));
				ZipEntry entry;
				while((entry = zin.getNextEntry()) != null){
					String classname = entry.getName();
					if (!entry.isDirectory() && classname.endsWith(".class")
							&& classname.startsWith("unittest")&& 
							classname.substring(classname.lastIndexOf("/")+1).startsWith("T")){
						classname=classname.replace("/",".");
						testClassNames.add(classname);
					}
					zin.closeEntry();
				}
				zin.close();
			}
		}catch(FileNotFoundException fe){
			fe.printStackTrace();
		}catch(IOException ioe){
			ioe.printStackTrace();
		}

		String[][] classfileNames = new String[packages.length][];
		for(int i=0;i<packages.length;i++){
			if (!packages[i].getTag().equals("UserName")){
				Vector testFiles=new Vector();
				Vector noteFiles=new Vector();

				count++;
				packageType[i] = packages[i].getValue();
				XmlNode[] _package = packages[i].getChildren();
				packagePaths[i] = _package[0].getValue();
				configFiles[i] = _package[1].getValue();

				String pkgName=configFiles[i].substring(0,configFiles[i].indexOf("."));
				String filePrefix="j."+pkgName;
				for(int j=0;j<testClassNames.size();j++){
					String singleFileName=(String)testClassNames.elementAt(j);
					if(singleFileName.startsWith(filePrefix)){
						testFiles.add(singleFileName);
					}else{
						noteFiles.add(singleFileName);
					}
				}
				classfileNames[i]=new String[testFiles.size()];
				testFiles.toArray(classfileNames[i]);
				testClassNames.removeAllElements();
				testClassNames=noteFiles;

				loadPackageConfig(configFiles[i], packageType[i]);

				collectPackage(packagePaths[i], packageType[i],classfileNames[i]);
			}else{
				userNameConfig=packages[i].getChildren();
			}
		}

		leafNodeArray = new ConfigTreeNode[leafNodes.size()];
		leafNodes.toArray(leafNodeArray);
		topNodeArray = new TestNode[topNodes.size()];
		topNodes.toArray(topNodeArray);
		topNodes.clear();
	}

	public TestNode getRootNode(){
		return rootNode;
	}
	
	public XmlNode[] getUserNameConfig(){
		return userNameConfig;
	}
	
	public TestNode getUnitTestRoot(){
		return unitTestRoot;
	}
	
	public TestNode getEmoRoot(){
		return emoRoot;
	}
	
	/**
	 * The last path segment, with the final five characters removed, becomes packageName, and the
	 * text after // becomes the unittest path; for a//b/c/pkg.java this gives pkg and
	 * b/c/pkg.java.
	 */
	private void collectPackage(String packagePath, String module,String[] classNames){
		File file = new File(userDir);
		int l1= packagePath.substring(0,packagePath.length()-5).lastIndexOf("/");
		int l2= packagePath.indexOf("//");
		
		//去掉扩展名后路径的最后一段
		String packageName=packagePath.substring(0,packagePath.length()-5).substring(l1+1);
		String unitestPath=packagePath.substring(l2+2);
		
		// The file is the user directory itself, so nothing is added unless its listing contains
		// the emo or unittest folders.
		if (!file.getName().endsWith(".jar") && file.isDirectory()){//判断是否是目录
			File[] filelist = file.listFiles(javaFilter);
			// Reverse name order puts unittest before emo, so emo classes can find their test nodes.
			Arrays.sort(filelist, Collections.reverseOrder());
			int n = filelist.length;
			for (int i = 0; i < n; i++){//将module目录下java源码目录和测试目录载入树
				if (filelist[i].getName().equals("emo")){//判断是否是emo目录
					TestNode emoPackage = new TestNode(null,module,0);
					emoPackage.setKind(TestNode.KIND_FOLDER);
					emoPackage.setLabel("emo");
					emoRoot.add(emoPackage);
					// emoNodes is rebuilt from nodeList after each emo folder, so it holds the emo
					// class nodes of every package loaded so far.
					collectEmo(new File(filelist[i].getPath()+File.separator+packageName), emoPackage, nodeList, packageName);
					emoNodes = new TestNode[nodeList.size()];
					nodeList.toArray(emoNodes);
				}else if (filelist[i].getName().equals("unittest")){//判断是否是unittest目录
					TestNode unittestPackage = new TestNode(null,module,0);
					unittestPackage.setKind(TestNode.KIND_FOLDER);
					// The label is the unittest path with any further // turned into dots and
					// everything from the last dot dropped; b/c/pkg.java gives b/c/pkg.
					String p = unitestPath.replace("//", ".");
					unittestPackage.setLabel(p.substring(0,p.lastIndexOf(".")));
					collectFolder(new File(userDir +File.separator+ unitestPath),
					unittestPackage, topNodes);
					// Tests are executed only when the jar was found and this package received at
					// least one class name.
					if (jarFound && classNames.length>0){
						TestExecutor tex=new TestExecutor(unittestPackage, topNodes, count, rootNode, cacheEntries, coverageStats);
						tex.run(classNames,methodNames);
					}
					unitTestRoot.add(unittestPackage);
					emoRoot.setLinkedNode(unitTestRoot);
				}
			}
		}
	}

	//用于载入测试包
	private void collectFolder(File folder, TestNode parent, List topNodes){
		TestNode testFolder = new TestNode(null, folder.getName(), 0);
		testFolder.setFlag(4096);
		testFolder.setKind(TestNode.KIND_FOLDER);
		testFolder.setLabel(folder.getName());
		testFolder.setLabel(parent.getPackagePath() + "." + folder.getName());
		parent.add(testFolder);
		File[] fileList = folder.listFiles(javaFilter);
		if (fileList != null){
			int fl = fileList.length;
			for (int i = 0; i < fl; i++){//将测试包下面的上级目录及测试类载入树
				if (fileList[i].isDirectory()){
					collectFolder(fileList[i], testFolder, topNodes);
				}else{
					methodNames.add(fileList[i].getPath().substring(0,fileList[i].getPath().length()-5));
					collectTestClass(fileList[i], testFolder, topNodes);
				}
			}
		}
	}

	//用于载入测试类
	private void collectTestClass(File f, TestNode pnode, List topNodes){
		// Only files whose names start with T become class nodes; the last five characters are cut
		// as the extension. The node is added before Class.forName, so a class that fails to load
		// stays in the tree with no method children and the error is only printed.
		try{
			String name = f.getName();
			if (name.startsWith("T")){//判断是否是测试类
				name = name.substring(0,name.length()-5);
				TestNode node = new TestNode(null, name, 8);
				node.setFlag(4096);
				node.setKind(TestNode.KIND_TEST_CLASS);
				pnode.add(node);
				String packagePath = pnode.getPackagePath();
				name = packagePath + "." + name;
				node.setLabel(name);
				Class cls = Class.forName(name);
				if (cls != null){
					Method[] methods = cls.getDeclaredMethods();
					// getDeclaredMethods returns methods in no fixed order, so they are sorted by
					// name to give a stable tree order.
					sortMethods(methods);
					if (methods != null){
						int ml = methods.length;
						for (int i = 0; i < ml; i++){//把测试方法载入树
							// Public methods whose names start with test become case nodes, and
							// each is recorded against the feature tree and added to topNodes.
							if (Modifier.isPublic(methods[i].getModifiers()) && methods[i].getName().startsWith("test")){
								TestNode method = new TestNode(null,methods[i].getName(),3);
								TestCaseInfo info = method.setKind(TestNode.KIND_CASE);
								info.className = name;
								info.type = 3;
								recordCase(info);
								node.add(method);
								topNodes.add(method);
							}
						}
					}
				}
			}
		}catch(Exception e){
			System.out.println("catch");
			e.printStackTrace();
		}
	}

	//用于将测试节点与功能点联系起来
	public void recordCase(TestCaseInfo info){
		// Cases with no info, no rootNode or no ids are ignored entirely, including the group and
		// coverage counts at the end.
		if(info == null||rootNode==null) {
			return;
		}
		long[] ids =info.ids;
		if(ids == null ||ids.length==0){
			return;
		}
		// The current package's config node, added by loadPackageConfig for this value of count.
		ConfigTreeNode config=(ConfigTreeNode)rootNode.getChildAt(count-1);
		if (config!=null){
			XmlNode xml=config.getXmlNode();
			xml.attach(info);
			XmlNode[] children=xml.getChildren();
			// Each child of the config node is a group matched by the character extracted from an
			// id; a matching group gets the info, and so does each of its entries whose value
			// parses to the id's extracted number. Values that are not integers are skipped by the
			// empty catch.
			for(int i=0;i<children.length;i++){
				boolean mark=false;
				for(int j=0;j<ids.length;j++){
					char c=TestCaseInfo.extractChar(ids[j]);
					if(children[i].getValue().equals(String.valueOf(c))){
						mark=true;
						boolean findit=false;
						XmlNode[] nodes=children[i].getChildren();
						for(int k=0;k<nodes.length;k++){
							boolean match=false;
							for(int m=0;m<ids.length;m++){
								int num=TestCaseInfo.extractInt(ids[j]);
								try{
									if(num==Integer.valueOf(nodes[k].getValue()).intValue()){
										match=true;
									}
								}catch (Exception e){

								}
							}

							if(match){
								nodes[k].attach(info);
								findit=true;
							}
						}

						// A group matched by character but with no entry matched by number
						// triggers a printed warning naming the class and method.
						if(mark&&!findit){
							String name=info.className+"."+info.methodName;
							System.out.println(name+"的功能点不符合要求！请安排检查！");
						}
					}
				}

				if(mark){
					children[i].attach(info);
				}
			}
		}

		// Every recorded case adds one hit to its group's cache entry; a statId of -1 means no
		// coverage stat is kept.
		PreviewPanel ce = findOrCreateEntry(info.group);
		ce.hits++;
		int id = info.statId;
		if(id != -1){
			String label = info.className + "." + info.methodName;
			CoverageStat cs = findOrCreateStat(id);
			cs.count++;
			cs.record(label);
		}
	}

	//用于为指定ID号的测试类（方法）找到指定的覆盖率统计项CoverageStat
	//若不存在此ID对应的CoverageStat,则新建一个并返回
	private CoverageStat findOrCreateStat(int id) {
		// Linear scan by id; new stats are added only on a miss, so each id has at most one entry.
		for (int i = 0; i < coverageStats.size(); i++) {
			CoverageStat cs = (CoverageStat) coverageStats.elementAt(i);
			if (cs.id == id)
				return cs;
		}
		CoverageStat ret = new CoverageStat(id);
		coverageStats.addElement(ret);
		return ret;
	}

	//用于为指定名字的模块找到对应的缓存项
	//若不存在此名字对应的缓存项,则新建一个并返回
	private PreviewPanel findOrCreateEntry(String key) {
		// The list is created lazily if null, and keys are compared with equals, so each group
		// name gets one entry.
		if (cacheEntries == null)
			cacheEntries = new Vector();

		for (int i = 0; i < cacheEntries.size(); i++) {
			PreviewPanel tcef = (PreviewPanel) cacheEntries.elementAt(i);
			if (tcef.key.equals(key))
				return tcef;
		}

		PreviewPanel ret = new PreviewPanel(key);
		cacheEntries.addElement(ret);
		return ret;
	}

	//用于载入emo功能包
	private void collectEmo(File folder, TestNode parent, List topNodes, String packagename){
		if (!folder.exists()) return;    //如果指定的文件路径不存在,直接返回
		// Directories become folder nodes labelled with the parent's package path plus their name,
		// and their filtered contents are walked recursively.
		if (folder.isDirectory()){       //判断是否是目录
			String packagePath = parent.getPackagePath();
			String name = folder.getName();
			TestNode testFolder = new TestNode(null, name, 0);
			testFolder.setKind(TestNode.KIND_FOLDER);
			testFolder.setLabel(packagePath + "." + name);
			parent.add(testFolder);
			File[] fileList = folder.listFiles(javaFilter);
			if (fileList != null){
				for (File f : fileList)
					collectEmo(f, testFolder, topNodes,packagename);         //利用递归方式调用本方法,以载入所有子目录及文件
			}
		}
		else collectEmoClass(folder, parent, topNodes,packagename);
	}

	//用于载入emo功能包下的类文件
	private void collectEmoClass(File f, TestNode pnode, List topNodes, String packagename) {
		// Adds a class node labelled with its full dotted name to topNodes (nodeList when called
		// from collectPackage). It then links the node to the unittest node named
		// j.<package>.<package path>.T<name> and walks up linking ancestors. Finally it loads the
		// class to add one child per public method.
		try {
			String name = f.getName();
			name = name.substring(0, name.length() - 5);//取出类文件名
			TestNode node = new TestNode(null, name, 8);
			node.setKind(TestNode.KIND_CLASS);
			pnode.add(node);
			String packagePath = pnode.getPackagePath();
			String className = packagePath + "." + name;
			node.setLabel(className);
			topNodes.add(node);
			String unitTest = pnode.getPackagePath() + ".T" + name;
			TestNode linked = NodeLookup.find(unitTestRoot,"j."+packagename+"."+unitTest);
			if(linked != null){
				node.setLinkedNode(linked);
				linkParents(node, linked);
			}
			Class cls = Class.forName(className);
			if (cls != null) {
				//载入方法
				Method[] methods = cls.getDeclaredMethods();
				if (methods != null) {
					int ml = methods.length;
					for (int i = 0; i < ml; i++) {//把公有方法载入树
						if (Modifier.isPublic(methods[i].getModifiers())) {
							TestNode method = new TestNode(null, methods[i].getName(),3);
							method.setKind(TestNode.KIND_METHOD);
							node.add(method);
						}
					}
				}
				//输出非final的非基本类型静态变量
				String star = "";
				// Static fields that are not final are printed unless their type is boolean, int,
				// float, long, short or byte, so char, double and every reference type are
				// reported.
				Field[] fields = cls.getDeclaredFields();
				if (fields != null) {
					int ml = fields.length;
					for (int i = 0; i < ml; i++) {
						int modif = fields[i].getModifiers();
						if (Modifier.isStatic(modif) &&
								!Modifier.isFinal(modif) &&
								!Modifier.isNative(modif) ) {
							Class type = fields[i].getType();
							if(type != boolean.class &&type != int.class && type != float.class
								&&type !=long.class && type != short.class && type != byte.class){
								star="Class="+cls.getName()+" "+
									"静态变量:"+fields[i].getName()+" "
									+"变量类型:"+fields[i].getType();
								System.out.println(star);
							}
						}
					}
				}
			}
		}catch(Exception e){
			// Any failure, such as a class that cannot be loaded, is printed; the class node
			// already added stays without method children.
			e.printStackTrace();
		}
	}

	/**
	 * Same steps as collectEmoClass, except that the linked test node is looked up under the
	 * unittest.fp prefix instead of j and a package name.
	 */
	private void collectUnitTestClass(File f, TestNode pnode, List topNodes) {
		try{
			String name = f.getName();
			name = name.substring(0, name.length() - 5);//取出类文件名
			TestNode node = new TestNode(null, name, 8);
			node.setKind(TestNode.KIND_CLASS);
			pnode.add(node);
			String packagePath = pnode.getPackagePath();
			String className = packagePath + "." + name;
			node.setLabel(className);
			topNodes.add(node);
			String unitTest = pnode.getPackagePath()+ ".T" + name;
			TestNode linked = NodeLookup.find(unitTestRoot,"unittest.fp."+unitTest);
			if(linked != null){
				node.setLinkedNode(linked);
				linkParents(node, linked);
			}
			Class cls = Class.forName(className);
			if (cls != null) {
				//载入方法
				Method[] methods = cls.getDeclaredMethods();
				if (methods != null) {
					int ml = methods.length;
					for (int i = 0; i < ml; i++) {//把公有方法载入树
						if (Modifier.isPublic(methods[i].getModifiers())) {
							TestNode method = new TestNode(null, methods[i].getName(),3);
							method.setKind(TestNode.KIND_METHOD);
							node.add(method);
						}
					}
				}
				//输出非final的非基本类型静态变量
				String star = "";
				Field[] fields = cls.getDeclaredFields();
				if (fields != null) {
					int ml = fields.length;
					for (int i = 0; i < ml; i++) {
						int modif = fields[i].getModifiers();
						if (Modifier.isStatic(modif) &&
								!Modifier.isFinal(modif) &&
								!Modifier.isNative(modif) ) {
							Class type = fields[i].getType();
							if(type != boolean.class &&type != int.class && type != float.class
								&&type !=long.class && type != short.class && type != byte.class){
								star="Class="+cls.getName()+" "+
									"静态变量:"+fields[i].getName()+" "
									+"变量类型:"+fields[i].getType();
								System.out.println(star);
							}
						}
					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	//该方法用于在依次给每一层节点都相互关联上
	private void linkParents(TestNode node, TestNode linked){
		// Walks both parent chains in step, linking each ancestor of node to the ancestor of
		// linked at the same height. It stops at the root or at the first ancestor already linked,
		// so a second class in the same folder ends the walk at once.
		TestNode parent = (TestNode)node.getParent();
		TestNode linkedp = (TestNode)linked.getParent();
		while (parent != null && parent.getLinkedNode() == null){
			parent.setLinkedNode(linkedp);
			parent = (TestNode)parent.getParent();
			linkedp = (TestNode)linkedp.getParent();
		}
	}

	/**
	 * Always adds exactly one ConfigTreeNode to rootNode: a branch (second argument 0) with
	 * children built recursively when the file has children, otherwise a leaf (1). This
	 * one-per-call rule is what keeps count-1 pointing at the current package's config node.
	 */
	private void loadPackageConfig(String configFile, String packageType){
		XmlNode xml = XmlNode.load(userDir+"\\unittest\\testtool\\xml\\"+configFile);
		XmlNode[] functions = xml.getChildren();
		if (functions != null){
			ConfigTreeNode tn = new ConfigTreeNode(xml, 0);
			rootNode.add(tn);
			for (XmlNode child : functions){
				//递归载入所有XmlNode节点并建立对应的树节点
				buildConfigTree(tn, child, leafNodes);
			}
		}else{
			ConfigTreeNode tn = new ConfigTreeNode(xml, 1);
			rootNode.add(tn);
		}
	}

	/**
	 * Mirrors the XML under pnode, using 0 for nodes with children and 1 for nodes without; every
	 * childless node is also appended to leafNodes.
	 */
	private void buildConfigTree(BaseTreeNode pnode, XmlNode xml, List leafNodes){
		XmlNode[] children = xml.getChildren();
		if (children != null){
			ConfigTreeNode tn = new ConfigTreeNode(xml, 0);
			pnode.add(tn);
			for (XmlNode child : children){
				buildConfigTree(tn, child, leafNodes);
			}
		}else{
			ConfigTreeNode tn = new ConfigTreeNode(xml, 1);
			pnode.add(tn);
			leafNodes.add(tn);
		}
	}

	/**
	 * Null until an emo folder has been processed.
	 */
	public TestNode[] getEmoNodes(){
		return emoNodes;
	}
	/**
	 * Snapshot of test method nodes taken at the end of loading.
	 */
	public TestNode[] getTopNodes(){
		return topNodeArray;
	}
	public TestNode[] getLeafNodes(){
		return leafNodeArray;
	}

	/**
	 * In-place exchange sort, ascending by String.compareTo, so uppercase names come before
	 * lowercase ones.
	 */
	private void sortMethods(Method[] methods){
		if (methods == null) return;
		int ml = methods.length;
		for (int i = 0; i < ml; i++){
			for (int j = i + 1; j < ml; j++){
				if (methods[i].getName().compareTo(methods[j].getName()) > 0){
					Method temp = methods[i];
					methods[i] = methods[j];
					methods[j] = temp;
				}
			}
		}
	}

	/**
	 * Returns the live lists rather than copies; reload clears these same objects in place.
	 */
	public Vector getCacheEntries(){
		return cacheEntries;
	}

	public Vector getCoverageStats(){
		return coverageStats;
	}
	
}
