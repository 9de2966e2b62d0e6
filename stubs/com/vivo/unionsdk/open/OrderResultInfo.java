// Stand-in for vivo's game SDK (com.vivo.unionsdk.open), which no registry serves: members the app calls only.
package com.vivo.unionsdk.open;

public class OrderResultInfo {
    private final String cpOrderNumber;

    public OrderResultInfo(String cpOrderNumber) {
        this.cpOrderNumber = cpOrderNumber;
    }

    public String getCpOrderNumber() {
        return cpOrderNumber;
    }
}
