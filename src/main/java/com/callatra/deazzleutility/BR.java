package com.callatra.deazzleutility;

/**
 * The ids of the data-binding variables (the data-binding compiler generates this class in a real
 * build): each equals the id that the binding classes' setVariable compares for that variable.
 */
public class BR {
    public static final int _all = 0;
    public static final int orderCount = 10;
    public static final int order = 14;
    public static final int reportSummary = 18;
    public static final int creditAmount = 22;
    public static final int referralLog = 25;
    public static final int debitAmount = 29;
    public static final int paymentGateway = 33;
    public static final int orderItem = 35;
}
