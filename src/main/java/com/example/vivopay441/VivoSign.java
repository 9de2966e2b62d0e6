/*
 * Turns an OrderBean into signed vivo payment info. getSignature puts the app id, order fields and
 * role fields into a map under the SDK's parameter names and signs it with APP_KEY. createPayInfo
 * then feeds the same values and that signature into the pay builder, with the caller's uid as the
 * external uid. The pay id is kept apart, both as a static set on each createPayInfo call and as a
 * fluent instance field.
 */
package com.example.vivopay441;

import com.example.vivopay441.bean.OrderBean;
import com.example.vivopay441.util.VivoSignUtils;
import com.vivo.unionsdk.open.VivoPayInfo;

import java.util.HashMap;

public class VivoSign {
    /**
     * Written by every createPayInfo call with its payid argument; it is neither signed nor placed
     * in the pay info.
     */
    public static int PAYID;

    public String getPayId() {
        return payId;
    }

    public VivoSign setPayId(String payId) {
        this.payId = payId;
        return this;
    }

    /**
     * Separate from PAYID; only read and written through the accessor pair, whose setter returns
     * this for chaining.
     */
    private String payId;

    /**
     * getRoleInfoBean() is called for each role field, so a bean without role info throws
     * NullPointerException here.
     */
    public static String getSignature(OrderBean bean) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appId", Config.APP_ID);
        map.put("cpOrderNumber", bean.getCpOrderNumber());
        map.put("extInfo", bean.getExtInfo());
        map.put("notifyUrl", bean.getNotifyUrl());
        map.put("orderAmount", bean.getOrderAmount());
        map.put("productDesc", bean.getProductDesc());
        map.put("productName", bean.getProductName());
        map.put("balance", bean.getRoleInfoBean().getBalance());
        map.put("vip", bean.getRoleInfoBean().getVip());
        map.put("level", bean.getRoleInfoBean().getLevel());
        map.put("party", bean.getRoleInfoBean().getParty());
        map.put("roleId", bean.getRoleInfoBean().getRoleId());
        map.put("roleName", bean.getRoleInfoBean().getRoleName());
        map.put("serverName", bean.getRoleInfoBean().getServerName());


        return VivoSignUtils.getVivoSign(map, Config.APP_KEY);
    }

    public static VivoPayInfo createPayInfo(String userToken, int payid, OrderBean bean) {
        PAYID = payid;
        // Each builder value below must equal the one getSignature put in its map, since the
        // signature was computed over those values; userToken is set on the builder but not
        // signed.
        String signature = getSignature(bean);
        return new VivoPayInfo.Builder().setAppId(Config.APP_ID)
                .setCpOrderNo(bean.getCpOrderNumber())
                .setExtInfo(bean.getExtInfo())
                .setNotifyUrl(bean.getNotifyUrl())
                .setOrderAmount(bean.getOrderAmount())
                .setProductDesc(bean.getProductDesc())
                .setProductName(bean.getProductName())
                .setBalance(bean.getRoleInfoBean().getBalance())
                .setVipLevel(bean.getRoleInfoBean().getVip())
                .setRoleLevel(bean.getRoleInfoBean().getLevel())
                .setParty(bean.getRoleInfoBean().getParty())
                .setRoleId(bean.getRoleInfoBean().getRoleId())
                .setRoleName(bean.getRoleInfoBean().getRoleName())
                .setServerName(bean.getRoleInfoBean().getServerName())
                .setVivoSignature(signature)
                .setExtUid(userToken).build();
    }
}
