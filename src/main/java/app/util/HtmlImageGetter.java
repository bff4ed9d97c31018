/*
 * Supplies the images for HTML rendered into a TextView. getDrawable hands Html.fromHtml an empty
 * LevelListDrawable at once and starts a Glide bitmap load. When the bitmap arrives, it is added
 * as level 1 and given bounds from the text's font metrics and the available width. The level is
 * then switched to 1 and the text is set again so the TextView lays it out. If the HTML string was
 * supplied and an image is wider than half the available width, the HTML is rewritten and rendered
 * again by a fresh getter that has no HTML.
 */
package app.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class HtmlImageGetter implements Html.ImageGetter {
    public static final String TAG = "MImageGetter";
    public TextView textView;
    /**
     * Zero means no limit was given, and the screen width is used instead.
     */
    public int maxWidth;
    public Activity activity;
    /**
     * Only used to add line breaks around wide images; it stays null with the two shorter
     * constructors.
     */
    public String html;

    public HtmlImageGetter(TextView textView, Activity activity) {
        this.activity = activity;
        this.textView = textView;
    }

    public HtmlImageGetter(TextView textView, Activity activity, int maxWidth) {
        this.activity = activity;
        this.textView = textView;
        this.maxWidth = maxWidth;
    }

    public HtmlImageGetter(TextView textView, Activity activity, int maxWidth, String html) {
        this.activity = activity;
        this.textView = textView;
        this.maxWidth = maxWidth;
        this.html = html;
    }
    @Override
    public Drawable getDrawable(String source) {
        // Returned empty while the download runs; its content only appears once the callback adds
        // level 1 and selects it.
        final LevelListDrawable levelListDrawable = new LevelListDrawable();
        Glide.with(activity).asBitmap().load(source).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // 这里resource就是下载好的图片，bitmap类型
                Drawable drawable = new BitmapDrawable(activity.getResources(), resource);
                // view树测量
                int w = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                textView.measure(w, h);
                //获取下载下来图片的宽度和高度
                int height = drawable.getIntrinsicHeight();
                int width = drawable.getIntrinsicWidth();
                // The level range is 1 to 1, so the bitmap shows only after setLevel(1) further
                // down.
                levelListDrawable.addLevel(1, 1, drawable);
                // 测量
                DisplayMetrics outMetrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
                //获取界面宽度
                int screenWidth = outMetrics.widthPixels;
                int screenHeight = outMetrics.heightPixels;
                Paint.FontMetrics fontMetrics = textView.getPaint().getFontMetrics();
                //获取行高
                int mLineHeight = Float.valueOf(fontMetrics.descent - fontMetrics.ascent).intValue();
                // Full font box height, used as the size for small images; for example top -20 and
                // bottom 5 give 25.
                int textSize = Float.valueOf(fontMetrics.bottom - fontMetrics.top).intValue();
                // 根据img的大小进行适配
                if(source.contains("https://images.example/tk_img/TitleImage_B/")){
                    // Images under this fixed title-image prefix are forced to text size, e.g. 25
                    // wide and 30 tall.
                    levelListDrawable.setBounds(0, 0, textSize, textSize+5);
                }else{
                    // Images under 50 px tall are squared to the text size, whatever their width.
                    if(height < 50){//小图
                        levelListDrawable.setBounds(0,0,textSize,textSize);// 重设Drawable的大小
                    }else {//比例大图
                        // Example: maxWidth 0 on a 1080 px screen gives pw 1080.
                        int pw = maxWidth == 0 ? screenWidth : maxWidth;
                        if( width < pw){
                            // With pw 1080, a 600 px image (over 540) gets br tags around its
                            // exact single-quoted img tag and is re-rendered; the new getter
                            // carries no html, so this cannot repeat.
                            if(width>pw/2&&html != null){
                                String replaceStr= "<img src='"+source+"'>" ;
                                String changeStr="<br/>"+replaceStr+"<br/>";
                                html = html.replace(replaceStr,changeStr);
                                textView.setText(Html.fromHtml(html, new HtmlImageGetter(textView,activity,maxWidth), null));
                            }
                            // Images narrower than pw keep their natural size.
                            levelListDrawable.setBounds(0,0,width,height);
                        }else{
                            // Example: pw 1080 and a 2000x1000 image give a ratio of 1040/2000 =
                            // 0.52 and dh 520, with the left edge at 20 and the right edge at
                            // 1040.
                            float scaleRatio = (float) (pw - 40) / width;
                            //获取显示的高
                            int dh = Float.valueOf(height * scaleRatio).intValue();
                            //获得要填充的宽和高
                            levelListDrawable.setBounds(20, 0, pw - 40, dh);
                        }
                    }
                }
                // 刷新
                levelListDrawable.setLevel(1);
                textView.invalidate();
                // Setting the same text again forces a new layout, so the changed bounds are used;
                // invalidate alone would only redraw.
                textView.setText(textView.getText());
            }
        });
        return levelListDrawable;
    }
}
