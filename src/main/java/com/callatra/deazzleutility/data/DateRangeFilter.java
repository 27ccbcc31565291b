/*
 * Holds a query filter made of a start time, an end time and a list of selected payment sources.
 * All three are set by the constructor and can be replaced through setters. toString renders them
 * as one line labelled Filter.
 */
package com.callatra.deazzleutility.data;

import java.util.List;

 public final class DateRangeFilter {
    /**
     * Boxed Longs, so either bound may be null; the constructor stores whatever it is given
     * without comparing the two.
     */
    private Long startTime;
    private Long endTime;
    private List<String> selectedPaymentSources;

    public DateRangeFilter(Long startTime, Long endTime, List<String> selectedPaymentSources) {
        this.startTime = startTime;
        this.endTime = endTime;
        // The list is stored by reference, not copied, so later edits to the caller's list show up
        // in this filter.
        this.selectedPaymentSources = selectedPaymentSources;
    }

    public final Long getEndTime() {
        return endTime;
    }

    public final void setEndTime(Long endTime) {
        this.endTime = endTime;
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
        // For example, bounds 1 and 2 with sources [a] give "Filter(startTime=1, endTime=2,
        // selectedPaymentSources=[a])".
        return "Filter(startTime=" + this.startTime + ", endTime=" + this.endTime + ", selectedPaymentSources=" + this.selectedPaymentSources + ")";
    }

}
