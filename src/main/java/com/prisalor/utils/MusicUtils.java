/*
 * Starts the player service and binds to it through the application context. On success it returns
 * a token that keeps the context and connection that bound, and unbinding takes that token.
 */
package com.prisalor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.prisalor.player.PlayerService;

public class MusicUtils {

    /**
     * Pairs the exact context and connection given to bindService, since unbindService must get
     * the same connection on the same context that bound it.
     */
    public static class ServiceToken {
        private final Context context;
        private final ServiceConnection connection;

        ServiceToken(Context context, ServiceConnection connection) {
            this.context = context;
            this.connection = connection;
        }
    }

    /**
     * Starts the player service, so it keeps playing between screens, and binds to it.
     * Returns null when it cannot be bound.
     */
    public static ServiceToken bindToService(Activity activity, ServiceConnection connection) {
        Context context = activity.getApplicationContext();
        Intent intent = new Intent(context, PlayerService.class);
        context.startService(intent);
        // With flags 0 the bind does not create the service itself; it relies on the startService
        // call just before it. A false result gives a null token.
        if (context.bindService(intent, connection, 0)) {
            return new ServiceToken(context, connection);
        }
        return null;
    }

    public static void unbindFromService(ServiceToken token) {
        // A null token, as a failed bind returns, is ignored, so callers can pass on whatever
        // bindToService gave them.
        if (token != null) {
            token.context.unbindService(token.connection);
        }
    }
}
