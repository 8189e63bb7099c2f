/*
 * Fills in missing preview icons for a grid of template cells, row by row, and stops as soon as
 * the TemplateManager's cancelled flag is set. If a cell's local file exists, the preview is
 * loaded from that file. Otherwise the item's preview image file is looked up in the static
 * previewCache, or fetched through FileTools, loaded and cached. The target size depends on the
 * item type. Each updated cell and its parent are repainted at once.
 */
package emo.system.backstage;

import app.main.edit.file.FileTools;
import emo.commonkit.image.ImageLoader;
import emo.commonkit.image.ImageLoaderFactory;
import emo.commonkit.image.ImageScaler;
import emo.system.AppContext2;
import emo.system.IconLoader;
import emo.system.bt.backstage.TemplateGridCell;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;

import javax.swing.ImageIcon;

class PreviewLoaderTask implements Runnable {
	final TemplateManager owner;

	private final TemplateGridCell[][] cells;
	private final AppContext2 app;

	PreviewLoaderTask(TemplateManager owner,TemplateGridCell[][] cells, AppContext2 app) {
		this.owner = owner;
		this.cells = cells;
		this.app = app;
	}

	/**
	 * Synchronized on this task, so two concurrent calls to run on the same instance do not
	 * interleave.
	 */
	public synchronized void run() {

		ImageIcon icon = null;
		BufferedImage sImage = null;

		ImageLoader loader = ImageLoaderFactory.getLoader();

		String path = null;

		int width = 0;
		int height = 0;


		for(int i = 0; i < cells.length; i++){
			for(int j = 0; j < cells[i].length; j++){

				// Checked before each cell, so a cancel takes effect between cells, not during one
				// load.
				if(owner.cancelled == true){
					return;
				}

				// Null slots and cells that already have a preview are skipped, so a rerun only
				// loads what is still missing.
				if(cells[i][j] != null
						&& cells[i][j].getPreview() == null){

					// 每个单元格单独加载，不沿用上一个单元格的图像
					icon = null;
					sImage = null;

					int page = cells[i][j].item.getType();

					// Type 0 uses the text size, type 2 the slide size, and any other type the
					// default size.
					if(page == 0){
						width = TemplateGridCell.textWidth;
						height = TemplateGridCell.textHeight;
					} else if(page == 2){
						width = TemplateGridCell.slideWidth;
						height = TemplateGridCell.slideHeight;
					} else{
						width = TemplateGridCell.defaultWidth;
						height = TemplateGridCell.defaultHeight;
					}
					path = cells[i][j].item.getLocalPath();
					File file = new File(path);
					if(file != null && file.exists() && loader != null){
						sImage = loader.load(cells[i][j].item.getLocalPath(), width , height ,0);
						if(sImage != null){
							sImage = ImageScaler.scale(sImage, width , height);
						}
						if(sImage != null){
							icon = new ImageIcon(sImage);
						}
					} else{
						//模板预览图文件
						File shot = new File(cells[i][j].item.getImagePath());
						//找缓存图片
						if(TemplateManager.previewCache != null && shot != null){
							icon = (ImageIcon) TemplateManager.previewCache.get(shot);
						}

						if(icon == null && shot != null){
							File temp = FileTools.fetch(app, shot);
							//创建缩略图像
							if(temp != null && temp.exists() && loader != null){
								sImage = loader.load(temp.getAbsolutePath(), width , height ,0);
								// A failed first load is retried once after a 100 ms pause.
								if(sImage == null){
									try {
										Thread.sleep(100);
									} catch (Exception e1) {
									}
									sImage = loader.load(temp.getAbsolutePath(), width , height ,0);
								}
								if (sImage != null) {
									// A type 1 item whose image is wider than it is tall gets the
									// slide size instead of the size chosen above.
									if (cells[i][j].item.getType() == 1 && sImage.getWidth() > sImage.getHeight()) {
										sImage = ImageScaler.scale(sImage, TemplateGridCell.slideWidth, TemplateGridCell.slideHeight);
									} else {
										sImage = ImageScaler.scale(sImage, width , height);
									}

								}

								if(sImage != null){
									icon = new ImageIcon(sImage);
								}

								if(TemplateManager.previewCache == null){
									TemplateManager.previewCache = new HashMap<File, ImageIcon>();
								}
								// A null icon is cached as well when loading failed; a later run
								// reads null back and fetches again.
								TemplateManager.previewCache.put(shot, icon);

							} 
						}
					}

					// When placeholders are requested, the type's placeholder icon replaces
					// whatever was loaded. Types other than 0, 1 and 2 keep the loaded icon.
					if (owner.showPlaceholders) {
						if (cells[i][j].item.getType() == 0) {
							icon = IconLoader.getIcon(8230);
						} else if (cells[i][j].item.getType() == 1) {
							icon = IconLoader.getIcon(8231);
						} else if (cells[i][j].item.getType() == 2) {
							icon = IconLoader.getIcon(8232);
						}
					}

					cells[i][j].setPreview(icon);
					cells[i][j].repaint();
					if(cells[i][j].getParent() != null){
						cells[i][j].getParent().repaint();
					}
				}

			}
		}


	}

}
