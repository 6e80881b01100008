// A small stand-in for Fresco's RoundingParams (com.facebook.fresco), which can't be had here: a corner radius,
// or a circle.
package com.facebook.drawee.generic;

public class RoundingParams {
    final float cornersRadius;
    boolean roundAsCircle;

    private RoundingParams(float cornersRadius) {
        this.cornersRadius = cornersRadius;
    }

    public static RoundingParams fromCornersRadius(float radius) {
        return new RoundingParams(radius);
    }

    public RoundingParams setRoundAsCircle(boolean roundAsCircle) {
        this.roundAsCircle = roundAsCircle;
        return this;
    }
}
