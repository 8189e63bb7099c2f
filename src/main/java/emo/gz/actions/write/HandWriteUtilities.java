/*
 * Static helpers for stroke images. marked draws a flat x,y Short list as pen segments, the same
 * list HandWriteRegion builds with negative x as a stroke break, and createImage renders such a
 * list into a new image. imageToBinary encodes an image as bytes, convert makes light pixels
 * transparent, gray converts to grey levels, and writeImageToFile saves to disk.
 */
package emo.gz.actions.write;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.CubicCurve2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.swing.ImageIcon;

/**
 * 一些手写识别应用的方法。
 */
public class HandWriteUtilities 
{
	private static final long serialVersionUID = 3510879426582327212L;
	/**
	 * Threshold used by colorInRange: a pixel whose red, green and blue all reach it counts as
	 * background. It is public and mutable, so changing it affects later convert calls.
	 */
	public static int color_range=210;//透明化处理的颜色阈值
	
	/**
	  * Image转Binary
	  */
	public static byte[] imageToBinary(Image bi,String formatName)
	{ 
		// Redrawing into an ARGB buffer lets ImageIO write any Image. The width and height must be
		// known without an observer, so the image must already be loaded. Returns null when no
		// writer exists for formatName or the write fails.
		BufferedImage bufferedImage = new BufferedImage(bi.getWidth(null), bi.getHeight(null), BufferedImage.TYPE_INT_ARGB);
		Graphics g=bufferedImage.getGraphics();
		g.drawImage(bi, 0, 0, null);
		g.dispose();
		ByteArrayOutputStream baos=new ByteArrayOutputStream();
		try {
			if (!ImageIO.write(bufferedImage, formatName, baos)) return null;
		} catch (IOException e) {
			return null;
		}
		return baos.toByteArray();
		
	}

    /**
     * Pixels whose red, green and blue all reach color_range become fully transparent and the rest
     * fully opaque, with colour kept: (220,230,240) gets alpha 0 and (220,100,240) gets 255. Any
     * exception makes it return null.
     */
    public static Image convert(ImageIcon icon) {
        Image tp = null;
        try{
        	
	        BufferedImage image=new BufferedImage(icon.getIconWidth(),icon.getIconHeight(),BufferedImage.TYPE_4BYTE_ABGR);
	        Graphics2D g2d=(Graphics2D)image.getGraphics();
	        g2d.drawImage(icon.getImage(),0,0,icon.getImageObserver());
	        int alpha=0;
	        for (int j1 = image.getMinY();j1<image.getHeight();j1++) 
	        {
	            for (int j2=image.getMinX();j2<image.getWidth();j2++) 
	            {
	                int rgb = image.getRGB(j2, j1);
	                if(colorInRange(rgb))
	                {alpha=0x00;}
	                else
	                {alpha=0xFF;}
	                rgb = (alpha << 24) | (0x00ffffff & rgb); 
	                image.setRGB(j2, j1, rgb);
	            }
	        }
	        
	        g2d.drawImage(image,0,0,icon.getImageObserver());
	        tp=image.getScaledInstance(image.getWidth(), image.getHeight(),Image.SCALE_DEFAULT);
	        
        }catch(Exception e){e.printStackTrace();}
        return tp;
    }

    /**
     * color的红、绿、蓝分量是否都不低于color_range.
     * @return boolean
     * @param color int
     */
    private static boolean colorInRange(int color){
        // Alpha bits are ignored; only the three colour bytes are tested.
        int red = (color & 0xff0000) >> 16;
        int green = (color & 0x00ff00) >> 8;
        int blue = (color & 0x0000ff);
        
        if((red>=color_range)&&(green>=color_range)&&(blue>=color_range))
        {
        	return true;
        }
        else 
        {return false;}
    }

    /**
     * 灰度化，并将结果写到c://test.jpg。
     * @param icon ImageIcon
     */
    public static BufferedImage gray(ImageIcon icon) 
    {
        int width=icon.getIconWidth();
        int height=icon.getIconHeight();
        BufferedImage image2=new BufferedImage(width,height,BufferedImage.TYPE_INT_RGB);
        image2.getGraphics().drawImage(icon.getImage(),0,0,icon.getImageObserver());
        int[] buffer = image2.getRGB(0, 0, width, height, new int[width*height], 0, width);
        int grayImage[] = new int[width*height];
        for (int i = 0; i < width*height; i++){
            int red = (0x00ff0000 & buffer[i]) >> 16;
            int green = (0x0000ff00 & buffer[i]) >> 8;
            int blue = (0x000000ff & buffer[i]);
            // Weighted luminance: (100,150,200) gives 29.9+88.05+22.8=140.75, truncated to 140,
            // and red, green and blue all take that value.
            int grayValue = (int) (0.299*red + 0.587*green + 0.114*blue);
            grayImage[i] = (grayValue<<16)+(grayValue<<8)+grayValue;
        }
        image2 = new BufferedImage(width,height,BufferedImage.TYPE_INT_RGB);
        image2.setRGB(0, 0, width, height, grayImage, 0, width);
        // A failed write is only printed; the grey image is still returned.
        try {
			writeImageToFile("c://test.jpg", image2);
		} catch (IOException e) 
		{e.printStackTrace();}
		return image2;

    }
    
    /**
     * 将缓存中的图片写到文件
     */
	public static void writeImageToFile(String fileName, BufferedImage image) throws IOException {
        String formatName = fileName
                .substring(fileName.lastIndexOf('.') + 1);
        ImageWriter writer = (ImageWriter) ImageIO
                .getImageWritersByFormatName(formatName).next();
        writer.setOutput(ImageIO.createImageOutputStream(new File(fileName)));
        writer.write(image);
    }
    
	static final int PEN_BLOCK_WIDTH=2;
	/**
	 * 根据坐标数组绘制手写区域。
	 */
	public static void marked(Graphics2D g, ArrayList arrayPoints, Color penColor) {
		// Segments join consecutive pairs only when both x values are non-negative, so (-1,0)
		// breaks separate strokes. Control points sit at thirds and the end lands on x2, making
		// each segment straight: (0,0) to (30,60) uses (10,20), (20,40), (30,60). A trailing odd
		// value is ignored because length is size/2.
		if(arrayPoints!=null){
			g.setColor(penColor);
			int length=arrayPoints.size()/2;
			for(int i=0;i<length-1;i++){
				int x1=(Short)arrayPoints.get(i*2),
					y1=(Short)arrayPoints.get(i*2+1);
				int x2=length==(i+1)?x1:(Short)arrayPoints.get((i+1)*2);
				int y2=length==(i+1)?y1:(Short)arrayPoints.get((i+1)*2+1);				
				if(x1>=0&&x2>=0) {
					g.setStroke(new BasicStroke(PEN_BLOCK_WIDTH));  
					double cxx=(x2-x1)/3.0, cyy=(y2-y1)/3.0;
					double p1x=x1+cxx, p1y=y1+cyy;
					double p2x=p1x+cxx, p2y=p1y+cyy;
					double p3x=p2x+cxx, p3y=p2y+cyy;
					CubicCurve2D.Double line = new CubicCurve2D.Double(x1,y1,p1x,p1y,p2x,p2y,p3x,p3y);
					g.draw(line); 
				}
			}
		}
	}

	/**
	 * 生成一个手写图片
	 */
	public static Image createImage(int width, int height, ArrayList arrayPoints, 
			Color penColor) {
		// No background is filled, so unpainted pixels keep the new image's initial black.
		BufferedImage bi=new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics g=bi.getGraphics();
		HandWriteUtilities.marked((Graphics2D)g,arrayPoints,penColor);
		return bi.getScaledInstance(width, height, Image.SCALE_DEFAULT); 
		
	}
	
}
