package app.slide.util;

import app.slide.placeholder.PageDocument;
import app.slideshow.document.DocumentContext;
import app.text.model.TextContent;

/**
 * 新占位符中的提示文字（按界面语言）。
 */
public class FunctionSource {
    private final String prompt;

    public FunctionSource(String prompt) {
        this.prompt = prompt;
    }

    /**
     * 演示文稿 context 中页面 page 上的一段新的提示文字。
     */
    public TextContent create(DocumentContext context, PageDocument page) {
        return new TextContent(context.getDocState(), prompt);
    }
}
