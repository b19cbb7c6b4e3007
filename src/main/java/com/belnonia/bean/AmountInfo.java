/*
 * Holds the deposit limits and rate, filled by Gson from the keys of the server's data object; it
 * has no setters.
 */
package com.belnonia.bean;

/**
 * Deposit limits and rate from the payment server.
 */
public class AmountInfo {
    private int transferLimitMin;
    private int transferLimitMax;
    private int transferLimitHour;
    private float rate;

    public int getTransferLimitMin() {
        return transferLimitMin;
    }

    public int getTransferLimitMax() {
        return transferLimitMax;
    }

    public int getTransferLimitHour() {
        return transferLimitHour;
    }

    public float getRate() {
        return rate;
    }
}
