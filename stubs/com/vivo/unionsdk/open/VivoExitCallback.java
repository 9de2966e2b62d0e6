// Stand-in for vivo's game SDK (com.vivo.unionsdk.open), which no registry serves: members the app calls only.
package com.vivo.unionsdk.open;

public interface VivoExitCallback {
    void onExitCancel();

    void onExitConfirm();
}
