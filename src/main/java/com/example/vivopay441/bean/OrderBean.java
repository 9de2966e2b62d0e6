/*
 * Immutable holder for one order's text fields and the paying role. VivoPayUtilTest passes one to
 * VivoSign.createPayInfo, whose signature covers these fields together with the role's.
 */
package com.example.vivopay441.bean;

public class OrderBean {
    private final String cpOrderNumber;
    private final String extInfo;
    private final String notifyUrl;
    private final String orderAmount;
    private final String productDesc;
    private final String productName;
    /**
     * Kept by reference as given. Null is not rejected.
     */
    private final RoleInfoBean roleInfoBean;

    /**
     * Nothing is checked, and six arguments in a row are strings, so swapping two still compiles.
     * In the test, "100" lands in orderAmount and "name" in productName.
     */
    public OrderBean(String cpOrderNumber, String extInfo, String notifyUrl, String orderAmount, String productDesc, String productName, RoleInfoBean roleInfoBean) {
        this.cpOrderNumber = cpOrderNumber;
        this.extInfo = extInfo;
        this.notifyUrl = notifyUrl;
        this.orderAmount = orderAmount;
        this.productDesc = productDesc;
        this.productName = productName;
        this.roleInfoBean = roleInfoBean;
    }

    public String getCpOrderNumber() {
        return cpOrderNumber;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductName() {
        return productName;
    }

    public RoleInfoBean getRoleInfoBean() {
        return roleInfoBean;
    }
}
