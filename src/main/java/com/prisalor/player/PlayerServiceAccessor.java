package com.prisalor.player;

import android.content.Context;

/** Reaches the player service when it already runs in this app, before any binding. */
public class PlayerServiceAccessor {

    public PlayerServiceAccessor(Context context) {
    }

    /** The running player service, or null. */
    public IPlayerService getService() {
        // Null when the service is not running in this process.
        return PlayerService.getRunning();
    }
}
