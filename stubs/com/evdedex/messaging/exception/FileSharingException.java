// Stand-in for the messaging SDK's FileSharingException: a file transfer that cannot be set up.
package com.evdedex.messaging.exception;

public class FileSharingException extends Exception {
    public FileSharingException(String message) {
        super(message);
    }
}
