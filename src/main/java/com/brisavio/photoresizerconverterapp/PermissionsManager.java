/*
 * Maps a status string to a flag: true only when it is exactly "granted".
 */
package com.brisavio.photoresizerconverterapp;

public class PermissionsManager {
    public boolean isPermissionsGranted(String message) {
        if (message.equals("granted")) {
            return true;
        } else {
            return false;
        }
    }
}
