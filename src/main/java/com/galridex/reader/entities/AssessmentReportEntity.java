/*
 * Holds what is shown after an assessment is submitted: a message, a report title, report data as
 * text, and whether the report is instant. It uses a fixed serialVersionUID of 1L.
 */
package com.galridex.reader.entities;

import java.io.Serializable;

public class AssessmentReportEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String postSubmitMessage;
    private String reportTitle;
    private String reportData;
    /**
     * Set to false explicitly, which matches the field default. Deserializing a stream that lacks
     * this field also leaves it false.
     */
    private boolean instantReport = false;

    public String getPostSubmitMessage() {
        return postSubmitMessage;
    }

    public String getReportData() {
        return reportData;
    }

    public String getReportTitle() {
        return reportTitle;
    }

    public boolean isInstantReport() {
        return instantReport;
    }

    public void setInstantReport(boolean instantReport) {
        this.instantReport = instantReport;
    }

    public void setPostSubmitMessage(String postSubmitMessage) {
        this.postSubmitMessage = postSubmitMessage;
    }

    public void setReportData(String reportData) {
        this.reportData = reportData;
    }

    public void setReportTitle(String reportTitle) {
        this.reportTitle = reportTitle;
    }
}
