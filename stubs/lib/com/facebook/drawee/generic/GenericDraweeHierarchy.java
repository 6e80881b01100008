// A small stand-in for Fresco's GenericDraweeHierarchy (com.facebook.fresco), which can't be had here.
// Rounding params clip the view to a rounded outline, or to the centred circle that fits the view.
package com.facebook.drawee.generic;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public class GenericDraweeHierarchy {
    private final View view;

    public GenericDraweeHierarchy(View view) {
        this.view = view;
    }

    public void setRoundingParams(final RoundingParams roundingParams) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                int w = v.getWidth();
                int h = v.getHeight();
                if (roundingParams.roundAsCircle) {
                    int d = Math.min(w, h);
                    outline.setOval((w - d) / 2, (h - d) / 2, (w + d) / 2, (h + d) / 2);
                } else {
                    outline.setRoundRect(0, 0, w, h, roundingParams.cornersRadius);
                }
            }
        });
        // This clips the whole view, where Fresco rounds the drawn image.
        view.setClipToOutline(true);
    }
}
