// Stand-in for vivo's game SDK (com.vivo.unionsdk.open), which no registry serves: members the app calls only.
package com.vivo.unionsdk.open;

/**
 * The Builder fills fields of one instance created from the signature; only cpOrderNumber can be
 * read back, and build returns that same instance.
 */
public class VivoQueryOrderInfo {
    private final String signature;
    private String appId;
    private String cpId;
    private String cpOrderNumber;
    private String orderNumber;
    private String orderAmount;

    private VivoQueryOrderInfo(String signature) {
        this.signature = signature;
    }

    public String getCpOrderNumber() {
        return cpOrderNumber;
    }

    public static class Builder {
        private final VivoQueryOrderInfo info;

        public Builder(String signature) {
            info = new VivoQueryOrderInfo(signature);
        }

        public Builder appId(String appId) {
            info.appId = appId;
            return this;
        }

        public Builder cpId(String cpId) {
            info.cpId = cpId;
            return this;
        }

        public Builder cpOrderNumber(String cpOrderNumber) {
            info.cpOrderNumber = cpOrderNumber;
            return this;
        }

        public Builder orderNumber(String orderNumber) {
            info.orderNumber = orderNumber;
            return this;
        }

        public Builder orderAmount(String orderAmount) {
            info.orderAmount = orderAmount;
            return this;
        }

        public VivoQueryOrderInfo build() {
            return info;
        }
    }
}
