/*
 * Fills thumbnails for a grid of image cells, visiting each non-null cell that has no icon yet. If
 * the cell's file path does not exist, it first copies the file there from the cell's source path.
 * It then loads and scales the image to the cell's drawing area. The icon is set and repainted
 * only when loading succeeds. There is no cancellation check, so a run always walks the whole
 * grid.
 */
package emo.system.filebrowser;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.ImageIcon;

import emo.commonkit.FileUtil;
import emo.commonkit.image.ImageLoader;
import emo.commonkit.image.ImageLoaderFactory;
import emo.commonkit.image.ImageScaler;

class SimpleImageLoader implements Runnable {
   final LoadContext owner;
   private final ImageCell[][] cells;

   SimpleImageLoader(LoadContext owner, ImageCell[][] cell) {
      this.owner = owner;
      this.cells = cell;
   }

   public void run() {
      Object imageData = null;
      ImageLoader loader = ImageLoaderFactory.getLoader();
      BufferedImage reader = null;
      int width = 0;
      int height = 0;
      Object imageInput = null;

      for(int r = 0; r < this.cells.length; ++r) {
         for(int c = 0; c < this.cells[r].length; ++c) {
            if (this.cells[r][c] != null && this.cells[r][c].getIcon() == null) {
               String imagePath = this.cells[r][c].info.getFilePath();
               File thumbnailFile = new File(imagePath);
               // If the copy returns false or throws, the cell is skipped and left iconless, so a
               // later run will try it again.
               if (thumbnailFile == null || !thumbnailFile.exists()) {
                  try {
                     if (!FileUtil.copyFile(this.cells[r][c].info.getPath(), imagePath)) {
                        continue;
                     }
                  } catch (Exception e) {
                     continue;
                  }
               }

               // The target size is the cell minus an inset on each side horizontally, and minus
               // one inset and the label height vertically.
               width = this.cells[r][c].getWidth() - 2 * ImageCell.INSET;
               height = this.cells[r][c].getHeight() - ImageCell.INSET - ImageCell.LABEL_HEIGHT;
               String thumbnailFilePath = this.cells[r][c].info.getFilePath();
               reader = null;
               thumbnailFile = new File(thumbnailFilePath);
               // The path is re-read and re-checked because the copy above may have just created
               // the file.
               if (thumbnailFile != null && thumbnailFile.exists() && loader != null) {
                  BufferedImage tempImageData = loader.loadImage(this.cells[r][c].info.getFilePath(), width, height, 0);
                  if (tempImageData != null) {
                     reader = ImageScaler.scale(tempImageData, width, height);
                  }
               }

               // On failure nothing is set or repainted, so the cell keeps its null icon.
               if (reader != null) {
                  ImageIcon icon = new ImageIcon(reader);
                  this.cells[r][c].setIcon(icon);
                  this.cells[r][c].repaint();
                  if (this.cells[r][c].getParent() != null) {
                     this.cells[r][c].getParent().repaint();
                  }
               }
            }
         }
      }

   }
}
