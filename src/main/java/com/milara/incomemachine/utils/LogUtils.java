/*
 * Wraps the Logger library so each level takes several strings joined into one message, with all
 * output gated by a single static flag.
 */
package com.milara.incomemachine.utils;

import com.orhanobut.logger.Logger;

public class LogUtils {
    /**
     * False, so every method here is a no-op until this flag is set to true.
     */
    private static boolean LOG = false;

    private static String arrayToString(String[] infos) {
        // Each part is followed by a space, so d("a", "b") logs "a b " with a trailing space, and
        // no arguments log "".
        StringBuilder sb = new StringBuilder();
        for (String info:infos){
            sb.append(info);
            sb.append(" ");
        }

        return sb.toString();
    }

    public static void v(String... s){
        if (LOG) {
            Logger.v(arrayToString(s));
        }
    }

    public static void i(String... s){
        if (LOG) {
            Logger.i(arrayToString(s));
        }
    }

    public static void d(String... s){
        if (LOG){
            Logger.d(arrayToString(s));
        }
    }

    public static void e(String... s){
        if (LOG){
            Logger.e(arrayToString(s));
        }
    }

    public static void w(String... s){
        if (LOG){
            Logger.w(arrayToString(s));
        }
    }

    public static void logException(Throwable throwable){
        if (LOG){
            Logger.e(throwable, "Throwable", throwable.toString());
        }
    }

}
