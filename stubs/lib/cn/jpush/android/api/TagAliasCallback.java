// A small stand-in for TagAliasCallback of the JPush Android SDK, which can't be had here.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
