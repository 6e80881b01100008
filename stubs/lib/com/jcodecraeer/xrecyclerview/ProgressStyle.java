// A small stand-in for XRecyclerView's ProgressStyle (com.jcodecraeer:xrecyclerview), which can't be had here:
// the indicator style the app names.
package com.jcodecraeer.xrecyclerview;

public class ProgressStyle {
    public static final int BallSpinFadeLoader = 22;
}
