/*
 * Maps a report summary from JSON: two Integer titles, a second title string, two amount strings
 * and an int icon. Only the main title and the two amounts can be read or set through methods. The
 * setters let code fill a summary without parsing.
 */
package com.callatra.deazzleutility.data;

import com.google.gson.annotations.SerializedName;

public final class ReportSummary {

    /**
     * Boxed Integer, so the title reads as null when the key is absent or was never set.
     */
    @SerializedName("report_title")
    private Integer reportTitle;

    @SerializedName("report_title_one")
    private Integer reportTitleOne;

    @SerializedName("report_title_second")
    private String reportTitleSecond;

    /**
     * Amounts are held as strings, so they are returned exactly as received or as passed to the
     * setters, with no numeric parsing or formatting.
     */
    @SerializedName("report_title_one_amount")
    private String reportTitleOneAmount;

    @SerializedName("report_title_second_amount ")
    private String reportTitleSecondAmount;

    @SerializedName("icon_report")
    private int icon;

    public final Integer getReportTitle() {
        return reportTitle;
    }

    public final String getReportTitleOneAmount() {
        return reportTitleOneAmount;
    }

    public final String getReportTitleSecondAmount() {
        return reportTitleSecondAmount;
    }

    public final void setReportTitle(Integer reportTitle) {
        this.reportTitle = reportTitle;
    }

    public final void setReportTitleSecondAmount(String reportTitleSecondAmount) {
        this.reportTitleSecondAmount = reportTitleSecondAmount;
    }

    public final void setReportTitleOneAmount(String reportTitleOneAmount) {
        this.reportTitleOneAmount = reportTitleOneAmount;
    }
}
