/*
 * Loads the grid items for a path on the calling thread. Then, on the Swing event thread, it
 * stores them in the TemplateManager, requests and runs a layout, shows them, and resets the
 * progress bar to its minimum.
 */
package emo.system.backstage;

import emo.system.bt.backstage.GridItem;

import java.util.ArrayList;

import javax.swing.SwingUtilities;

/**
 * 工作线程类，用于后台装载文件列表。
 */
class ListLoaderTask implements Runnable {
	final TemplateManager owner;

	private final String path;

	/**
	 * 构造函数
	 * @param path 文件路径
	 */
	ListLoaderTask(TemplateManager owner,String path) {
		this.owner = owner;
		this.path = path;

	}

	/**
	 * 执行活动。
	 */
	public void run() {

		final ArrayList<GridItem> flt = owner.loadItems(path);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
		owner.items = (GridItem[])flt.toArray(new GridItem[0]);

		if(owner.items != null){

			owner.layoutRequested = true;
			owner.doLayout();

			//显示文档视图
			owner.showItems(owner.items, false, owner.colorIndex, true);
		}
		owner.progressBar.setValue(owner.progressBar.getMinimum());
			}
		});
	}
}
