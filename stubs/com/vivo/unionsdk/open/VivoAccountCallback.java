// Stand-in for vivo's game SDK (com.vivo.unionsdk.open), which no registry serves: members the app calls only.
package com.vivo.unionsdk.open;

public interface VivoAccountCallback {
    void onVivoAccountLogin(String userSession, String uid, String userName);

    void onVivoAccountLoginCancel();

    void onVivoAccountLogout(int code);
}
