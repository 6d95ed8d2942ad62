package com.zalbezo.gp.model;

/**
 * Holder of one purchase's fields; GameApi posts each under a fixed name, sending a null as empty.
 */
public class PayParam {
    public String serverId;
    public String roleid;
    public String sdkuid;
    public String product;
    public String amount;
    public String cpOrderId;
    public String googleSku;
    public String cpNotifyUrl;
    public String ctext;
}
