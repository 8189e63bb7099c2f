package app.document.content;

import app.slide.placeholder.Slide;

import emo.interfaces.graphics.SolidContentInterface;

/**
 * 显示一张幻灯片的占位符的内容（备注母版和备注页上的幻灯片图像）。
 */
public interface PlaceholderContent extends SolidContentInterface {
    void setSlide(Slide slide);
}
