// Stand-in for the messaging SDK's EncryptionVersion: how a stored message is encrypted.
package com.evdedex.infra.utils;

public enum EncryptionVersion {
    NONE
}
