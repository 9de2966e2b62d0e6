/*
 * Callback for the user's answer in the exit-game dialog.
 */
package com.example.vivopay441;

public interface VivoExitGameListener {
    void onExitConfirm();

    void onExitCancel();
}
