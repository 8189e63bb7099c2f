/*
 * Loads thumbnails into a grid of image cells, one cell at a time, and stops early if the owner's
 * cancelled flag is set. For each non-null cell with no icon it loads the file at the cell's file
 * path, scaled to the cell's drawing area. If that file is missing, it resolves the cell's
 * alternate path through FileTools and loads the resolved file instead. Each resolution is
 * remembered in the owner's shared thumbnailCache map. The cell then gets the resulting icon, or
 * null on failure, and is repainted along with its parent.
 */
package emo.system.filebrowser;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;

import javax.swing.ImageIcon;

import emo.commonkit.image.ImageLoader;
import emo.commonkit.image.ImageLoaderFactory;
import emo.commonkit.image.ImageScaler;
import emo.system.AppContext2;
import app.main.edit.file.FileTools;

class CachedImageLoader implements Runnable {
   final LoadContext owner;
   private final ImageCell[][] cells;
   private final AppContext2 context;

   CachedImageLoader(LoadContext owner, ImageCell[][] cell, AppContext2 context) {
      this.owner = owner;
      this.cells = cell;
      this.context = context;
   }

   public synchronized void run() {
      ImageIcon icon = null;
      Object reader = null;
      BufferedImage curImage = null;
      ImageLoader imageLoader = ImageLoaderFactory.getLoader();
      int width = 0;
      int height = 0;
      Object imageInput = null;

      for(int r = 0; r < this.cells.length; ++r) {
         for(int c = 0; c < this.cells[r].length; ++c) {
            // The flag is checked only between cells, so a cancel takes effect before the next
            // cell and never aborts a load already in progress; cells finished earlier keep their
            // icons.
            if (this.owner.cancelled) {
               return;
            }

            // Cells that already hold an icon are skipped, so running again only fills the gaps.
            if (this.cells[r][c] != null && this.cells[r][c].getIcon() == null) {
               // The drawing area is the cell size minus an inset on each side horizontally, and
               // minus one inset and the label strip vertically. For example, a 100-pixel-wide
               // cell yields 100 - 2 * INSET.
               width = this.cells[r][c].getWidth() - 2 * ImageCell.INSET;
               height = this.cells[r][c].getHeight() - ImageCell.INSET - ImageCell.LABEL_HEIGHT;
               String imagePath = this.cells[r][c].info.getFilePath();
               File imageFile = new File(imagePath);
               BufferedImage tempImage;
               curImage = null;
               icon = null;
               if (imageFile != null && imageFile.exists() && imageLoader != null) {
                  tempImage = imageLoader.loadImage(this.cells[r][c].info.getFilePath(), width, height, 0);
                  if (tempImage != null) {
                     curImage = ImageScaler.scale(tempImage, width, height);
                  }

                  if (curImage != null) {
                     icon = new ImageIcon(curImage);
                  }
               } else {
                  icon = null;
                  if (icon == null) {
                     // resolve the alternate file, remembering resolved files in the owner's cache
                     File altImage = new File(this.cells[r][c].info.getAltPath());
                     File imageFile2 = null;
                     if (altImage != null) {
                        // The cache is keyed by the alternate File. Only successful resolutions
                        // are stored, so an alternate path that resolves to null is looked up
                        // again on every run.
                        if (this.owner.thumbnailCache != null) {
                           imageFile2 = (File)this.owner.thumbnailCache.get(altImage);
                        }

                        if (imageFile2 == null) {
                           imageFile2 = FileTools.resolveCachedFile(this.context, altImage);
                           if (imageFile2 != null) {
                              if (this.owner.thumbnailCache == null) {
                                 this.owner.thumbnailCache = new HashMap<>();
                              }

                              this.owner.thumbnailCache.put(altImage, imageFile2);
                           }
                        }
                     }

                     if (imageFile2 != null && imageFile2.exists() && imageLoader != null) {
                        tempImage = imageLoader.loadImage(imageFile2.getAbsolutePath(), width, height, 0);
                        // A null first load is retried once after a 100 ms pause. An exception
                        // from the sleep is swallowed and the retry still happens.
                        if (tempImage == null) {
                           try {
                              Thread.sleep(100L);
                           } catch (Exception e) {
                           }

                           tempImage = imageLoader.loadImage(imageFile2.getAbsolutePath(), width, height, 0);
                        }

                        if (tempImage != null) {
                           curImage = ImageScaler.scale(tempImage, width, height);
                        }

                        if (curImage != null) {
                           icon = new ImageIcon(curImage);
                        }
                     }
                  }
               }

               // The icon is set even when it is null. A failed cell therefore stays iconless and
               // will be tried again by a later run.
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
