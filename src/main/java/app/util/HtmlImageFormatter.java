/*
 * Turns escaped question HTML back into tags and line breaks, and in stem mode starts each image
 * on its own line.
 */
package app.util;

import android.content.Context;

/**
 * 题目html文本处理：还原转义的标签，按模式排版其中的图片
 */
public class HtmlImageFormatter {

    public Context context;

    public HtmlImageFormatter(Context context) {
        this.context = context;
    }

    /**
     * 还原被转义的标签(&lt; &gt; &quot; &amp;)，换行转为&lt;br&gt;；null返回空串
     */
    public String escapeTags(String text) {
        if (text == null) {
            return "";
        }
        // &amp; is replaced last, so "&amp;lt;" becomes "&lt;" and not "<". Replacing \r\n before
        // \n turns each CRLF into a single <br> with no stray \r.
        return text.replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&quot;", "\"")
                .replace("&amp;", "&")
                .replace("\r\n", "<br>")
                .replace("\n", "<br>");
    }

    /**
     * mode 0(选项、答案、解析)：图片随文字排列；mode 1(题干)：每张图片单独成行
     */
    public String format(String html, int mode) {
        if (mode == 1) {
            // Every "<img" gets a leading break, so "a<img src=x>" becomes "a<br><img src=x>".
            // Other modes return html unchanged, and html must not be null here.
            return html.replace("<img", "<br><img");
        }
        return html;
    }
}
