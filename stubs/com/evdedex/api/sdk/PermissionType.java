// Stand-in for the messaging SDK's PermissionType: the permissions the conversation screen asks for.
package com.evdedex.api.sdk;

public enum PermissionType {
    CAMERA, MICROPHONE
}
