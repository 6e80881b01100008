// A small stand-in for OrientationHelper of the Android support library (recyclerview-v7), which can't be had
// here: only its orientation constants.
package android.support.v7.widget;

public abstract class OrientationHelper {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
}
