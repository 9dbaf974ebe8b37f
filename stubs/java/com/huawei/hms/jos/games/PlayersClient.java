// Stand-in for the HMS game service's player client (the SDK can't be had here): the player lookup
// succeeds with this process's player.
package com.huawei.hms.jos.games;

import android.util.Log;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.jos.games.player.Player;

public class PlayersClient {

    PlayersClient() {
    }

    public Task<Player> getGamePlayer() {
        Log.i("HMS", "PlayersClient.getGamePlayer -> success");
        return Task.fromResult(new Player());
    }
}
