package com.belnonia.bean;

/**
 * The deposit address that the payment server issued for an order, and the order's amount.
 */
public class PayAddress {
    private String address;
    private String amount;

    public String getAddress() {
        return address;
    }

    public String getAmount() {
        return amount;
    }
}
