/*
 * Top-level macro object extending Application with helpers to create a document and to open one
 * from a path, closing an active document of the same name first and protecting the result when
 * opened read-only.
 */
package vba.word;

import application.workbooks.workbook.documents.Document;

import emo.ebeans.UIConstants;
import emo.system.AppContext2;

public class Global extends Application{

	private static final short clsid = 0;
	
	public Global(AppContext2 context){
		super(context);
	}
	
	public Document createDocument(){
		return getDocuments().add();
	}
	
	public Document loadDocument(String filePathName, boolean readOnly){
		Document doc = getActiveDocument();
		// When UIConstants.OS is 0 the path is normalised: forward slashes become backslashes,
		// otherwise doubled backslashes collapse, so "C:/x/y.doc" becomes "C:\x\y.doc".
		if(filePathName!=null && UIConstants.OS==0)
			if(filePathName.contains("/"))
				filePathName = filePathName.replace("/", "\\");
			else
				filePathName = filePathName.replace("\\\\", "\\");
		
		// A case-insensitive match against the active document's full name closes that document
		// before the same file is opened again.
		if(doc!=null && filePathName.equalsIgnoreCase(doc.getFullName()))
				doc.close(0, 1, false);
		
		Document doc1 = getDocuments().open(filePathName, false, readOnly, false, null, null, false, null, null, 1, 1, true, false, 1, false, false);
		// A read-only open whose protection type is -1 gets protect(3, ...) applied.
		if (readOnly && doc1.getProtectionType()==-1) {
			doc1.protect(3, false, "", false, false);
		}
			
		return doc1;
	}
}
