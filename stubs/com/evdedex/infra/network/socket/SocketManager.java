// Stand-in for the messaging SDK's SocketManager: the state of each socket by its URL, kept in memory.
package com.evdedex.infra.network.socket;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SocketManager {
    private static final SocketManager sInstance = new SocketManager();
    private final Map<String, SocketState> mStates = new ConcurrentHashMap<>();

    public static SocketManager getInstance() {
        return sInstance;
    }

    public SocketState getSocketState(String url) {
        SocketState state = url == null ? null : mStates.get(url);
        return state == null ? SocketState.CLOSED : state;
    }

    public void connect(String url) {
        mStates.put(url, SocketState.OPEN);
    }
}
