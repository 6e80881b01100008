// A small stand-in for LinearLayoutManager of the Android support library (recyclerview-v7), which can't be had
// here. It hands its orientation to the RecyclerView stand-in, which lays its items out in that direction.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = OrientationHelper.HORIZONTAL;
    public static final int VERTICAL = OrientationHelper.VERTICAL;

    private int orientation = VERTICAL;
    private RecyclerView view;

    public LinearLayoutManager(Context context) {
    }

    public void setOrientation(int orientation) {
        // Any int is kept here, where the library rejects other values with
        // IllegalArgumentException.
        this.orientation = orientation;
        if (view != null) {
            view.setOrientation(orientation);
        }
    }

    @Override
    void attach(RecyclerView view) {
        this.view = view;
        view.setOrientation(orientation);
    }
}
