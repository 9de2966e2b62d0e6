// Stand-in for vivo's game SDK (com.vivo.unionsdk.open), which no registry serves: members the app calls only.
package com.vivo.unionsdk.open;

public interface OrderResultEventHandler {
    void onOrderResult(OrderResultInfo info);
}
