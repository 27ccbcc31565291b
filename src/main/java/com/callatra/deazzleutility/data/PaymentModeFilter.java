/*
 * Holds a query filter with a start time, an end time, a list of payment modes and a list of
 * selected payment sources. The constructor sets all four. The times and the sources have setters,
 * but the payment mode list can only be set by the constructor. toString renders every field on
 * one line labelled Filter.
 */
package com.callatra.deazzleutility.data;

import java.util.List;

final public class PaymentModeFilter {


    /**
     * Boxed Longs, so either bound may be null; neither the constructor nor the setters check
     * their order.
     */
    private Long startTime;
    private Long endTime;
    private List<String> paymentMode;
    private List<String> selectedPaymentSources;

    public PaymentModeFilter(Long startTime, Long endTime, List<String> paymentMode, List<String> selectedPaymentSources) {
        this.startTime = startTime;
        this.endTime = endTime;
        // Both lists are kept by reference, so later changes to the caller's lists show up in this
        // filter.
        this.paymentMode = paymentMode;
        this.selectedPaymentSources = selectedPaymentSources;
    }

    public final Long getEndTime() {
        return endTime;
    }

    public final void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public final List<String> getPaymentMode() {
        return paymentMode;
    }

    public final List<String> getSelectedPaymentSources() {
        return selectedPaymentSources;
    }

    public final void setSelectedPaymentSources(List<String> selectedPaymentSources) {
        this.selectedPaymentSources = selectedPaymentSources;
    }

    public final Long getStartTime() {
        return startTime;
    }

    public final void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    @Override
    public String toString() {
        // There is no space after the comma before selectedPaymentSources, so null, 5, [a] and []
        // render as "Filter(startTime=null, endTime=5,
        // paymentMode=[a],selectedPaymentSources=[])".
        return "Filter(startTime=" + this.startTime + ", endTime=" + this.endTime + ", paymentMode=" + this.paymentMode +",selectedPaymentSources=" + this.selectedPaymentSources + ")";
    }
}
