// Stand-in for the messaging SDK's SocketState.
package com.evdedex.infra.network.socket;

public enum SocketState {
    CONNECTING, OPEN, CLOSED
}
