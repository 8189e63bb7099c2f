package briletia.office.wp;

import emo.commonkit.ImageUtil;
import emo.commonkit.border.BorderSet;
import emo.commonkit.border.BorderSide;
import emo.commonkit.border.BoxBorderSet;
import emo.commonkit.font.FontUtil;
import emo.interfaces.graphics.ISolidObject;

import core.graphics.solid.SolidShape;
import core.layout.attr.AttrUtil;
import core.layout.caret.RectSource;
import core.layout.field.table.FieldTable;
import core.layout.leaf.NoteRun;
import core.layout.leaf.PageNumRun;
import core.layout.leaf.PageView;
import core.layout.leaf.ParaRun;
import core.layout.leaf.TextRun;
import core.layout.leaf.TextUtil;
import core.text.model.content.DocAttrs;
import core.text.model.content.DocumentCore;
import core.text.model.content.PageInfo;
import core.text.model.view.Element;
import core.text.model.view.PreviewPanel;
import core.wp.attr.DocPropertyReader;
import core.wp.display.PreviewAttrSet;
import app.editor.toolbar.DocSession;
import core.wp.editor.PositionConverter;
import core.wp.field.entry.DocumentSettings;

import java.awt.Color;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.imageio.ImageIO;

import sun.awt.image.ToolkitImage;
import briletia.interfaces.wp.IWebDocument;
import briletia.office.vo.BorderItemVO;
import briletia.office.vo.BorderVO;
import briletia.office.vo.CaretVO;
import briletia.office.vo.LeafVO;
import briletia.office.vo.NoteNumberVO;
import briletia.office.vo.PageNumVO;
import briletia.office.vo.SolidVO;
import briletia.office.vo.TipVO;
import briletia.utils.UtilsManager;

public class WebDocument extends UnicastRemoteObject implements IWebDocument {
	private DocumentCore doc;
	private DocPropertyReader asm;
	private DocSession word;
	private PageView pageView = null;
	private Vector comPosEnd;
    private HashMap solids = new HashMap();
    private HashMap imgUrls = new HashMap();
    private boolean hasField;
	                    
	private void resolveILeaf(PreviewPanel element, LeafVO vo){
		   if(element==null) return;
		   PreviewAttrSet atrSet = element.getAttrSet();
		   if(atrSet==null) vo.setHidden(false);
		   else
		    vo.setHidden(atrSet.hidden);
		   vo.setX(element.getX());
		   vo.setY(element.getY());
		   vo.setWidth(element.getWidth());
		   vo.setHeight(element.getHeight());
		   vo.setLength(element.getLength());
		   vo.setStartOffset(element.getStartOffset(doc)&0xFFFFFFFFL);
		   vo.setEndOffset(element.getEndOffset(doc)&0xFFFFFFFFL);
		   vo.setOffset(element.getOffset());
		   vo.setShading(getShadingColor(element));
		   vo.setTextType(element.getTextType());
		   DocAttrs attrs = element.getPageInfo().getAttrs();
		   
		   List<Object[]> chlist = new ArrayList<Object[]>();
		   Object chVO = processTextRev(chlist,attrs,false);
		   if(chVO == null || (chVO instanceof Boolean)){
			   if(chVO != null)
			    vo.setRpr(((Boolean)chVO).booleanValue());
		   }else{
			   HashMap<String,Object> map = (HashMap<String, Object>)chVO;
			   if(map!=null && map.size()>0){
				   vo.setRpr(map);
			   }
		   }
		   
		 
		   vo.setBorder(resolveBorder(element));
		   
		   // single control characters get their own leaf types
		   String text = vo.getText();
		   if(text!=null&&text.length()==1){
			   char c = text.charAt(0);
			   if(c=='\t'){
				   vo.setLeafType(3);
			   }else if(c=='\u000b'){
				   vo.setLeafType(10);
			   }else if(c=='\u000e'){
				   vo.setLeafType(11);
			   }else if(c=='\u000f'){
				   vo.setLeafType(12);
			   }
		   }else if(text!=null&&text.indexOf(15)>=0){
			   vo.setLeafType(12);
		   }
		   
		   if(AttrUtil.hasAttribute(attrs, 109, doc)){
			   String cs = asm.getFontName(attrs);
			   if(FontUtil.isSymbolFont(cs)){
				   vo.setLeafType(5);
			   }
		   }
		   
		   initFieldInfo();
		   initAreaFieldInfo(0L, 1152921504606846976L);
		   if(hasField && asm.isField(attrs)){
			   vo.setLeafType(0);
			   DocumentSettings setting = ((FieldTable)doc.getHandler(5)).getField(element.getStartOffset(doc));
			   vo.setFieldFormat(setting.getFormat());
			   vo.setFieldStartOffset(setting.getStartOffset(doc));
			   vo.setFieldEndOffset(setting.getEndOffset(doc));
		   }
		   
		   int[] indexs = asm.getRevisionIndexes(attrs);  
		   if(indexs!=null&&indexs.length>0){
			   vo.setLeafType(9);
		   }
		   
		   if(element.getParent()==null) return;
		   
		   Element parent = element.getParent().getParent();
		   if(parent instanceof ParaRun){
			   parent = parent.getParent();
		   }
		   PageInfo info = parent.getPageInfo();
		   
		   if(comPosEnd==null) return;
		   for(int i=0;i<comPosEnd.size();i++){
			   if(((Long)comPosEnd.get(i)).longValue()==info.getPosition(doc)+1L){
				   vo.setLeafType(6);
			   }
		   }
	}
	 
	 public LeafVO resolveNormalLeaf(Element element) {
		if(element==null) return null;
		TextRun txt = (TextRun) element;
		LeafVO vo = new LeafVO();
		vo.setCharDirection((byte)(txt.getCharFlags()>>4));
		
		long startOffset = txt.getStartOffset(doc);
		long endOffset = txt.getEndOffset(doc);
		
		char[] chars = getChar(txt,doc,startOffset,endOffset);
		
		String str = "";
		if(chars!=null){
			str = new String(chars);
			if(str.indexOf("\r")>=0 ) str = str.replaceAll("\\\r", "\n");
		}
		
		vo.setText(str);
		
		resolveILeaf(txt, vo);

		vo.setY(txt.getY()+txt.getBaselineOffset());
	
		PageInfo info = txt.getPageInfo();
		if(info==null) return vo;
		DocAttrs attrs = info.getAttrs();

		int[] indexs = asm.getRevisionIndexes(attrs);   

		if(indexs!=null){
			TipVO tvo = new TipVO();
			String name = asm.getRevisionAuthor(indexs, 0);
			long date = asm.getRevisionDate(indexs, 0);
			tvo.setAuthor(name);
			tvo.setDate(date);
			tvo.setTipType(asm.getRevisionType(indexs, 0));
			tvo.setText(info.getText());
			vo.setTip(tvo);
		}
		
		return vo;
	}
	
	 private char[] getChar(NoteRun e, DocumentCore doc, long s, long e2) {
		 char[] chs;
		if(e.getNoteType()!=2)
			 return TextUtil.getNoteText(doc, e, e.getStartOffset(doc)).toCharArray();
		if(e.isEmbedded()){
			long off = s;
	        long end = e2;
	        
	        // convert the whole enclosing range, then cut out this run's part
	        Element parent = e.getParent();
	        while(parent!=null){
	            if(parent.getType()==3||
	               parent.getType()==4){
	                s = parent.getRangeStart(doc);
	                e2 = parent.getRangeEnd(doc);
	                break;
	            }
	            parent = parent.getParent();
	        }
	        
	        chs = doc.getText(s, e2-s).getChars();        
	        int start = (int)(off-s);
	        int leng = (int)(end-off);
		    FontUtil.convertChars(chs, start, leng, 0, false);
		    char[] ret = new char[leng];
			System.arraycopy(chs, start, ret, 0, leng);
			return ret;
		}
		   
		chs = doc.getText(s, e2-s).getChars();
		return chs;
	}

	 public NoteNumberVO resolveNoteNumber(Element element) {
			if(element==null) return null;
			NoteRun txt = (NoteRun) element;
			NoteNumberVO vo = new NoteNumberVO();
			vo.setNoteType(txt.getNoteType());
			long startOffset = txt.getStartOffset(doc);
			long endOffset = txt.getEndOffset(doc);
			String str = new String(this.getChar(txt, doc, startOffset, endOffset));
			vo.setText(str);
			vo.setTextType(txt.getTextType());
			resolveILeaf(txt, vo);
			vo.setLeafType(4);
			return vo;
		}
	 
	 public PageNumVO resolvePageNumber(Element element) {
			if(element==null) return null;
			PageNumRun txt = (PageNumRun) element;
			PageNumVO vo = new PageNumVO();
			vo.setText(new String(txt.getNumberChars()));
			vo.setType(txt.getNumberType());
			vo.setLeafType(0);
			DocumentSettings setting = ((FieldTable)doc.getHandler(5)).getField(txt.getStartOffset(doc));
			vo.setFieldFormat(setting.getFormat());
			vo.setFieldStartOffset(setting.getStartOffset(doc)&0xFFFFFFFFL);
			vo.setFieldEndOffset(setting.getEndOffset(doc)&0xFFFFFFFFL);
			resolveILeaf(txt, vo);
			return vo;
		}

	        private Color getShadingColor(Element element){
	    		Paint paint = element.getShading();
	    		if(paint instanceof TexturePaint){
	    			TexturePaint tp = (TexturePaint) paint;
	    			int rgb = tp.getImage().getRGB(0, 0);
	    			int red   = (rgb&0x00ff0000)>>16;
	    			int green = (rgb&0x0000ff00)>>8;
	    			int blue  =  rgb&0x000000ff;
	    			tp.getTransparency();
	    			return new Color(red, green, blue);
	    		}else if(paint instanceof Color){
	    			return (Color)paint;
	    		}
	    		return null;
	    	}
	    	
	    	private String toHexStringColor(Color color){
	    		StringBuilder sb = new StringBuilder();
    			String r = Integer.toHexString(color.getRed());
    			String g = Integer.toHexString(color.getGreen());
    			String b = Integer.toHexString(color.getBlue());
    			r = r.length()==1?"0"+r:r;
    			g = g.length()==1?"0"+g:g;
    			b = b.length()==1?"0"+b:b;
    			sb.append("0xff");
    			sb.append(r);
    			sb.append(g);
    			sb.append(b);
    			return sb.toString();
	    	}

	        public BorderVO resolveBorder(Element element) {
	    		if(element==null) return null;
	    		BorderSet set = (BorderSet) element.getBorder();
	    		if(set==null) return null;
	    		BorderVO vo = new BorderVO();
	    		vo.setTop(resolveBorderItem(set.getTop()));
	    		vo.setRight(resolveBorderItem(set.getRight()));
	    		vo.setBottom(resolveBorderItem(set.getBottom()));
	    		vo.setLeft(resolveBorderItem(set.getLeft()));
	    		if(set instanceof BoxBorderSet){
	    			BoxBorderSet set2 = (BoxBorderSet) set;
	    			vo.setLeftDistance(set2.leftDistance);
	    			vo.setBottomDistance(set2.bottomDistance);
	    			vo.setRightDistance(set2.rightDistance);
	    			vo.setTopDistance(set2.topDistance);
	    			
	    			vo.setHasShadow(set2.hasShadow);
	    		
	    			vo.setTopInvisible(set2.isTopInvisible()); 
	    			vo.setLeftInvisible(set2.isLeftInvisible());
	    			vo.setRightInvisible(set2.isRightInvisible());
	    			vo.setBottomInvisible(set2.isBottomInvisible());
	    		}
	    		
	    		return vo;
	    	}
	    	
	        public BorderItemVO resolveBorderItem(BorderSide side) {
	    		if(side==null) return null;
	    		BorderItemVO vo = new BorderItemVO();
	    		vo.setColor(side.getColor());
	    		vo.setType(side.getType());
	    		vo.setLineSize(side.getLineSize());
	    		vo.setLineGap(side.getLineGap());
	    		return vo;
	    	}
	        
	        public CaretVO getCursorPos(HashMap map) throws RemoteException{  
	    		float x = pageView.getViewX();
	    		float y = pageView.getViewY();
	    		PositionConverter converter = word.getPane().getPositionConverter();
	    		int clickX = ((Integer)map.get("x")).intValue();
	    		int clickY = ((Integer)map.get("y")).intValue();
	    		Point point = new Point(Math.round(clickX+x),Math.round(clickY+y));
	    		long pos = converter.getLocator().getOffsetAt(point, false);
	    		word.getCaret().setPosition(pos);
	    		Rectangle r = ((RectSource)word.getRenderer()).getCaretRect(word.getCaret().getPosition(), false, word.getCaret().getBias());
	    		CaretVO vo = new CaretVO();
	    		vo.setRect(r);
	    		vo.setPos(pos);
	    		return vo;
	    	}
	    	
	    	public Object getImageDemo(HashMap map) throws RemoteException{
	    		Integer obj = (Integer) map.get("key");
	    		String dir = (String) map.get("cacheDir");
	    		Integer zoomInt = (Integer) map.get("zoomHF");
	    		String url = (String)imgUrls.get(obj);
	    		File file = null;
	    		if(url==null||zoomInt!=null){
	    		    SolidVO vo = (SolidVO) solids.get(obj);
	        		BufferedImage image = null;
	        		if(vo.getImage()==null||zoomInt!=null){
	        			SolidShape iSolid = vo.getSolidObject();
	        			if(zoomInt!=null){
	        				float zoom = 100;
	        				if(iSolid.getWidth()<3000&&iSolid.getHeight()<3000){
	        					zoom = 100;
	        				}else{
	        					zoom = zoomInt.intValue();
	        				}
	        				image = (BufferedImage) ImageUtil.renderScaled(new ISolidObject[]{iSolid}, true,zoom/100.0);
	        			}else{
	        				image = (BufferedImage) ImageUtil.renderImage(new ISolidObject[]{iSolid}, true);
	        			}
	        		}else{
	        			Image image2 = vo.getImage();
	        			if(image2 instanceof ToolkitImage){
	        			    image = ((ToolkitImage) image2).getBufferedImage();
	        			}else{
	        				image = (BufferedImage) vo.getImage();
	        			}
	        		}
	        		String fileName = System.currentTimeMillis()+((int)(Math.random() * ((1000000000))))+"";
	        		fileName = fileName+".png";
	        
	        		if(!new File(dir).exists()){
	        			new File(dir).mkdirs();
	        		}
	        		String url2 = dir+File.separator+fileName;
	        		file = new File(url2);
	        		imgUrls.put(obj, url2);
	        		try {
						ImageIO.write((BufferedImage)image, "png", new File(url2));
					} catch (IOException e) {
						e.printStackTrace();
					}
	    		}else{
	    			file = new File(url);
	    		}
	    		return UtilsManager.getBase64Utils().localImageToBase64(file);
	    	}


	    	
	    }
