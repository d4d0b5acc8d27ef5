/*
 * Pairs an error code with its message. toString gives "code: message", for example "10:
 * MopubNative: timeout".
 */
package net.vallara.ads.common.utils;

/**
 * An error code with its message.
 */
public class ErrorInfo {
    public final int code;
    public final String message;

    public ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
