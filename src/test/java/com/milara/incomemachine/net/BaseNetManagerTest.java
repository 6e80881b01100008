/*
 * Checks that the POST helper of BaseNetManager reports a connection that cannot be made, using a
 * loopback port that has just been freed. The first test expects the error listener to receive a
 * NoConnectionError. The second passes a null error listener and waits until the request queue
 * reports the request finished, then checks that the success listener never ran.
 */
package com.milara.incomemachine.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.milara.incomemachine.AppTestBase;
import com.milara.incomemachine.BaseApplication;
import com.milara.incomemachine.model.AppStatus;

import org.junit.Test;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

public class BaseNetManagerTest extends AppTestBase {

    /**
     * Binding port 0 gets a free port number from the system, and closing the socket leaves
     * nothing listening on it, so a connect to that port should be refused. The path only gives
     * the URL its shape.
     */
    private static String closedPortUrl() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        return "http://127.0.0.1:" + port + "/store/login";
    }

    @Test
    public void refusedConnectionReachesTheErrorListener() throws Exception {
        final List<VolleyError> errors = new ArrayList<>();
        // The success listener also adds to errors (a null), so an unexpected success ends the
        // wait too and then fails the instanceof check instead of hanging.
        new BaseNetManager(BaseApplication.getInstance()).getNetMsgBaseOfPost(closedPortUrl(), "{}", AppStatus.class, null,
                response -> errors.add(null), errors::add);
        waitFor("the error", () -> !errors.isEmpty());
        assertTrue(String.valueOf(errors.get(0)), errors.get(0) instanceof NoConnectionError);
    }

    @Test
    public void nullErrorListenerIsAllowed() throws Exception {
        BaseNetManager manager = new BaseNetManager(BaseApplication.getInstance());
        // field.get(null) reads requestQueue as a static field, so the finished listener added
        // here sees requests sent through any manager, this one included.
        Field field = BaseNetManager.class.getDeclaredField("requestQueue");
        field.setAccessible(true);
        final List<Object> finished = new ArrayList<>();
        ((RequestQueue) field.get(null)).addRequestFinishedListener(finished::add);
        final List<AppStatus> answers = new ArrayList<>();
        manager.getNetMsgBaseOfPost(closedPortUrl(), "{}", AppStatus.class, null, answers::add, null);
        // the queue finishes a request on the main thread right after delivering its error
        waitFor("the request to finish", () -> !finished.isEmpty());
        assertEquals(0, answers.size());
    }
}
