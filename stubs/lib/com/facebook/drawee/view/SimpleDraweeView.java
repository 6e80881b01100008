// A small stand-in for Fresco's SimpleDraweeView (com.facebook.fresco), which can't be had here.
// An ImageView that hands the image URI to universal-image-loader, once that is initialised, to load the picture.
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SimpleDraweeView extends ImageView {
    private final GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchy(this);

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GenericDraweeHierarchy getHierarchy() {
        return hierarchy;
    }

    @Override
    public void setImageURI(Uri uri) {
        // Until ImageLoader is initialised the URI is ignored, whereas Fresco loads it.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(uri == null ? null : uri.toString(), this);
        }
    }
}
