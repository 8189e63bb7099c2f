/*
 * Forms the header strip of an app category view: a title, a search box with search and clear
 * buttons, and, once a search has run, a back button followed by a summary line of labels.
 * Pressing search sends request 21 through the Context, with this panel as the callback.
 * onVoteResult then takes the returned count and app array, saves the previous state on the
 * history stack, and calls showFoundResults, which lays out the summary labels and hands the list
 * to the context. The back button pops that history to restore an earlier search or app detail, or
 * returns to the category when the history is empty.
 */
package y8.plugin.appview;

import app.editor.toolbar.ValidationEvent;
import app.ui.CommonMetrics;
import app.core.model.control.Configurable;
import emo.system.IconLoader;
import emo.ebeans.EBeanUtilities;
import emo.ebeans.EButton;
import emo.ebeans.ELabel;
import emo.ebeans.EPanel;
import emo.ebeans.ETextField;
import emo.ebeans.PaintGraphics;
import emo.ebeans.RUIConstants;
import emo.ebeans.UIConstants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Stack;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.LineBorder;

import app.plugin.AppInfo;
import app.plugin.Context;
import app.plugin.MenuNode;
import y8.plugin.appview.ui.DeleteButtonUI;
import y8.plugin.callback.VoteCallback;

public class SearchPanel extends JPanel implements ActionListener, VoteCallback, Configurable {
	private Context context;
	/**
	 * Holds Object[] entries of three shapes: {keyword, results, count} for a search, {app} for a
	 * detail opened from results, and {app, category} for a detail opened without results.
	 */
	private Stack history; // 用来保存返回时要恢复的内容
	private String keyword;
	private AppInfo[] results; // 查询结果
	private int resultCount; // 结果总数
	private MenuNode category; // 这个面板对应的分类对象
	private EPanel searchBox; // 包含搜索框, 搜索按钮, 清除按钮的面板
	private ETextField searchField; // 搜索框
	private JButton clearButton; // 清除按钮
	JButton searchButton; // 搜索按钮
	private ELabel titleLabel; // 显示分类名称
	private EButton backButton; // 返回按钮

	private ELabel foundLabel; // "一共为您找到"
	private ELabel countLabel; // 显示"2134"
	private ELabel unitLabel;// 显示"款"
	private ELabel keywordLabel;// 显示"关键字"
	private ELabel relatedLabel; // 显示"相关应用"

	private JSeparator separator;
	private boolean showingResults = false; // 是否显示搜索结果?
	private AppInfo selectedApp; // 用户选择的应用

	public SearchPanel(Context ctx, MenuNode category) {
		this.context = ctx;
		this.category = category;
		buildLayout();
	}

	/**
	 * The strip is 60 pixels tall only when the title is the search-results text and results mode
	 * is on; otherwise it is 30. The width is always 800.
	 */
	public Dimension getPreferredSize() {
		int height = 30;
		if (titleLabel != null && titleLabel.getText().equals("搜索结果")) {
			if (showingResults)
				height = 60;
		}
		return new Dimension(800, height);
	}

	private void buildLayout() {
		setBackground(Color.white);
		titleLabel = new ELabel(category.label);
		titleLabel.setBounds(CommonMetrics.LINE_OFFSET + 2, 5,
				351 + CommonMetrics.LINE_OFFSET * 2, CommonMetrics.ITEM_SPACING);
		add(titleLabel);

		searchBox = new EPanel();
		searchBox.setOpaque(true);
		searchBox.setBackground(Color.white);
		searchBox.setBorder(new LineBorder(RUIConstants.STANDARD_LINE_COLOR));
		add(searchBox);
		final int width = 250, height = 24, space = 5;
		searchBox.setSize(width, height);
		searchField = new ETextField();
		searchField.setText("搜索所有应用");
		searchField.setLimit(32);
		searchField.setBorder(null);
		searchBox.add(searchField);
		searchField.setUpdateListener(this); // 文字变化时通知本面板
		// With box width 250 and button size 24, the field gets 250 - 48 - 5 = 197 pixels, leaving
		// x 202 for the clear button and x 226 for the search button.
		searchField.setBounds(space, 2, width - height * 2 - space, 20);
		searchButton = new JButton(IconLoader.getIcon(21));

		searchButton.setOpaque(false);
		searchButton.setBackground(Color.WHITE);
		searchButton.setFocusable(false);
		searchButton.addActionListener(this);
		searchButton.setBorder(new LineBorder(Color.gray));
		searchBox.add(searchButton);
		searchButton.setBounds(width - height, 1, height - 1, height - 2);
		searchButton.setBorder(null);

		clearButton = new JButton(IconLoader.getIcon(20));

		clearButton.setOpaque(false);
		clearButton.setFocusable(false);
		clearButton.setBorder(null);
		clearButton.setBackground(Color.WHITE);
		searchBox.add(clearButton);
		clearButton.setVisible(false); // 初始时是不显示的, 有文字时才显示
		clearButton.addActionListener(this);
		clearButton.setBounds(width - 2 * height, 1, height - 4, height - 2);

		// 增加分割线
		separator = new JSeparator();
		separator.setForeground(RUIConstants.STANDARD_LINE_COLOR);
		separator.setLocation(0, 29);
		this.add(separator);

		searchField.addKeyListener(new EnterKeyAdapter(this)); // 捕捉回车键
	}

	@Override
	public void doLayout() {
		int w = getWidth();
		// Keeps the box 10 pixels from the right edge: x = w - 260, which is 540 at the nominal
		// width of 800.
		searchBox.setLocation(w - 800 + 540, 3);
		separator.setSize(w, 1);
	}

	// 监听搜索按钮事件和清除按钮事件
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == this.searchButton) { // 点击搜索按钮
			// The payload is the current field text and page 1; results come back through
			// onVoteResult.
			this.context.request(
					21,
					new Object[] { this.searchField.getText(),
							Integer.valueOf(1) }, this);
		} else if (source == this.clearButton) { // 点击清除按钮
			this.searchField.setText("");
		} else if (source == backButton) {// 返回按钮
			if (history.size() > 0) {
				Object[] his = (Object[]) history.pop();
				// A one- or two-element entry is an app-detail entry; a three-element entry is a
				// saved search.
				if (his[0] instanceof AppInfo) { // 正在显示的是应用详情
					AppInfo detailApp = (AppInfo) his[0];
					// A detail opened from results has its search entry directly beneath, so that
					// entry is popped too. Keyword, count and label positions are recomputed the
					// same way showFoundResults does it, but without reloading the list, and the
					// app detail is shown afterwards.
					if (history.size() > 0) {
						his = (Object[]) history.pop();
						this.keyword = (String) his[0];
						this.results = (AppInfo[]) his[1];
						this.resultCount = ((Integer) his[2]).intValue();

						// 重新计算各标签的位置
						int space = CommonMetrics.THIN_BORDER,
								x = 10,
								y = 35;
						this.searchField.setText(this.keyword);
						this.countLabel.setText(Integer.toString(this.resultCount));
						keywordLabel.setText(searchField.getText());
						x += CommonMetrics.TOOLBAR_BUTTON_SIZE + space;
						x += EBeanUtilities.getTextWidth(foundLabel.getText(), UIConstants.FONT, 0, 0) + space;
						int w=EBeanUtilities.getTextWidth(countLabel.getText(), UIConstants.FONT, 0, 0);
						countLabel.setBounds(x, y, w, countLabel.getHeight());
						x += w + space;
						unitLabel.setLocation(x, y);
						x += EBeanUtilities.getTextWidth(unitLabel.getText(), UIConstants.FONT, 0, 0) + space;
						w=EBeanUtilities.getTextWidth(keywordLabel.getText(), UIConstants.FONT, 0, 0); // 宽度是自适应的
						keywordLabel.setBounds(x, y, w, keywordLabel.getHeight());
						x += w + space;
						relatedLabel.setLocation(x, y);
					} else {
						// An {app, category} entry has no search beneath it, so the panel leaves
						// results mode and returns to the stored category.
						this.showingResults = false;
						this.category = (MenuNode) his[1];
						this.results = null;
						resultCount = 0;
					}
					this.context.showAppDetail(detailApp);
				} else { // 履历里是搜索结果，将取得的结果重新显示
					// setResults re-lays out the labels and shows that result list again.
					setResults((String) his[0], (AppInfo[]) his[1], ((Integer) his[2]).intValue());
				}
			} else {
				// With nothing left to go back to, the search state is dropped and the category
				// itself is shown.
				this.results = null;
				resultCount = 0;
				this.context.showCategory(category);
			}
		}
	}

	// 根据ValidationEvent来更新清除按钮的状态
	public void updateClearButton(ValidationEvent e) {
		// Reacts only to events from the search field; the clear button is visible exactly while
		// the field has text.
		if (e.getTarget() == this.searchField) {
			if (this.searchField.getText().length() > 0) {
				this.clearButton.setVisible(true);
			} else {
				this.clearButton.setVisible(false);
			}
		}
	}

	public AppInfo[] getResults() {
		return results;
	}

	public int getResultCount() {
		return resultCount;
	}

	public String getKeyword() {
		return keyword;
	}

	// 设置搜索结果
	public void setResults(String keyword, AppInfo[] results, int count) {
		this.keyword = keyword;
		this.results = results;
		this.resultCount = count;
		this.searchField.setText(this.keyword);
		this.showFoundResults(count, results);
	}

	// 显示搜索结果的统计信息, 并显示结果列表
	private void showFoundResults(int count, AppInfo[] results) {
		// The first call creates every summary widget and places it with added. Later calls only
		// resize the count and keyword labels, whose text changes, and shift the labels after
		// them; the back button and the found label keep their place.
		boolean onCreated = false;
		if (backButton == null) {
			onCreated = true;
			backButton = new EButton("返回");
			backButton.setUI(new DeleteButtonUI());
			backButton.addActionListener(this);
			foundLabel = new ELabel("一共为您找到");
			countLabel = new ELabel(Integer.toString(count));
			countLabel.setForeground(PaintGraphics.tabScheme);
			unitLabel = new ELabel("款");
			keywordLabel = new ELabel(this.searchField.getText());
			keywordLabel.setForeground(PaintGraphics.tabScheme);
			relatedLabel = new ELabel("相关应用");
		} else {
			countLabel.setText(Integer.toString(count));
			keywordLabel.setText(searchField.getText());
		}

		// x starts at 10 and advances by each widget's width plus a THIN_BORDER gap; y 35 sits
		// just below the separator at 29.
		int space = CommonMetrics.THIN_BORDER, x = 10, y = 35;
		if (onCreated)
			backButton.added(this, x, y); // 返回按钮

		x += CommonMetrics.TOOLBAR_BUTTON_SIZE + space;
		if (onCreated)
			foundLabel.added(this, x, y); // "找到"
		x += EBeanUtilities.getTextWidth(foundLabel.getText(), UIConstants.FONT, 0, 0) + space;

		int w = EBeanUtilities.getTextWidth(countLabel.getText(), UIConstants.FONT, 0, 0);
		if (onCreated)
			countLabel.added(this, x, y); // 数字
		else
			countLabel.setBounds(x, y, w, countLabel.getHeight());
		x += w + space;
		if (onCreated)
			unitLabel.added(this, x, y); // 单位"款"
		else
			unitLabel.setLocation(x, y);
		x += EBeanUtilities.getTextWidth(unitLabel.getText(), UIConstants.FONT, 0, 0) + space;
		w = EBeanUtilities.getTextWidth(keywordLabel.getText(), UIConstants.FONT, 0, 0);
		if (onCreated)
			keywordLabel.added(this, x, y); // 关键字
		else
			// 宽度是自适应的
			keywordLabel.setBounds(x, y, w, keywordLabel.getHeight());
		x += w + space;
		if (onCreated)
			relatedLabel.added(this, x, y); // 相关应用
		else
			relatedLabel.setLocation(x, y);
		repaint();
		this.context.showAppList(results);
	}

	/**
	 * The payload is {Integer count, AppInfo[] results}; a null payload is treated as zero results
	 * and a null array.
	 */
	public void onVoteResult(int aid, Object payload) {
		Object[] data = payload == null ? null : (Object[]) payload;
		int count = data == null ? 0 : ((Integer) data[0]).intValue();
		AppInfo[] result = data == null ? null : (AppInfo[]) data[1];
		if (history == null)
			history = new Stack();

		// State is saved only once the title already reads search results. The search entry is
		// pushed before the app entry, so back pops the app first. The first search only switches
		// the title.
		if (titleLabel.getText().equals("搜索结果")) {
			if (results != null) { // 是真的有搜索结果
				// 关键字，应用列表，应用总数
				history.push(new Object[] { keyword, results,
						Integer.valueOf(resultCount) });
				if (selectedApp != null) {
					history.push(new Object[] { selectedApp });
				}
			} else {
				if (selectedApp != null)
					history.push(new Object[] { selectedApp, category });
			}
		} else { // 把标题切换为搜索结果
			titleLabel.setText("搜索结果");
			repaint();
		}

		// The keyword is read from the field, not from the payload.
		this.keyword = this.searchField.getText();
		results = result;
		resultCount = count;
		showFoundResults(count, result);
	}

	/**
	 * Switching category discards the history, the results and the selection, so back can no
	 * longer reach an earlier search; resultCount is left as it was.
	 */
	public void setCategory(MenuNode category) {
		this.category = category;
		titleLabel.setText(category.label); // 更新title为分类名称
		showingResults = false;
		repaint();
		if (history != null)
			history.clear();
		results = null;
		selectedApp = null;
	}

	public boolean isBusy() {
		return false;
	}

	public void dismiss() {
		// do nothing
	}

	public boolean isShowingResults() {
		return showingResults;
	}

	public MenuNode getCategory() {
		return category;
	}

	/**
	 * 进入显示搜索结果的模式。
	 */
	public void enterResultsMode() {
		// Clearing the selection stops the next onVoteResult from pushing an app entry for an app
		// that is no longer shown.
		showingResults = true;
		revalidate();
		repaint();
		selectedApp = null;
	}

	/**
	 * 记录用户选择的应用
	 */
	public void setSelectedApp(AppInfo app) {
		// Leaving results mode drops the strip height back to 30; the app recorded here is pushed
		// onto history by the next onVoteResult.
		showingResults = false;
		titleLabel.setText("搜索结果");
		revalidate();
		repaint();
		selectedApp = app;
	}
}
