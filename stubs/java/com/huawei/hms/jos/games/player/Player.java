// Stand-in for the HMS game service's player (the SDK can't be had here): its ids come from a
// random UUID made once per process.
package com.huawei.hms.jos.games.player;

import java.util.UUID;

public class Player {
    private static final String PROCESS_ID = UUID.randomUUID().toString();

    public String getDisplayName() {
        return "Player";
    }

    public String getUnionId() {
        return "union-" + PROCESS_ID;
    }

    public String getOpenId() {
        return "open-" + PROCESS_ID;
    }
}
