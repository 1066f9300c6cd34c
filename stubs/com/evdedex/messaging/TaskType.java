// Stand-in for the messaging SDK's TaskType: the step of the SDK an error comes from.
package com.evdedex.messaging;

public enum TaskType {
    CSDS, OPEN_SOCKET
}
