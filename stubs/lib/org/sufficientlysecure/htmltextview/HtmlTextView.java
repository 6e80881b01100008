// A small stand-in for HtmlTextView (org.sufficientlysecure:html-textview), which can't be had here.
// A TextView that shows HTML rendered by android.text.Html; with a RemoteImageGetter, <img> pictures are fetched
// by universal-image-loader (once that is initialised) and shown when they arrive.
package org.sufficientlysecure.htmltextview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class HtmlTextView extends TextView {

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("deprecation")
    public void setHtmlFromString(String html, RemoteImageGetter imageGetter) {
        // No tag handler is passed, so tags android.text.Html cannot render are dropped, unlike
        // the library, which handles more itself.
        setText(Html.fromHtml(html, imageGetter == null ? null : imageGetter.forView(this), null));
    }

    public static class RemoteImageGetter {

        Html.ImageGetter forView(final TextView view) {
            return new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {
                    final LevelListDrawable drawable = new LevelListDrawable();
                    if (ImageLoader.getInstance().isInited()) {
                        ImageLoader.getInstance().loadImage(source, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View v, Bitmap bitmap) {
                                drawable.addLevel(1, 1, new BitmapDrawable(view.getResources(), bitmap));
                                drawable.setLevel(1);
                                drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                                view.setText(view.getText());
                            }
                        });
                    }
                    return drawable;
                }
            };
        }
    }
}
