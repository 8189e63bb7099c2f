package app.slideshow.control;

import app.slideshow.document.SlideView;

/**
 * 演示文稿的控制（自定义放映对话框在放映前经它结束视图中的编辑）：给出演示文稿的视图。
 */
public interface MainControl {
    SlideView getView();
}
