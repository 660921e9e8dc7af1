/*
 * A plain bean with a getter and setter for each field of one history entry; being Serializable,
 * it can be passed whole between screens, for example as an Intent extra.
 */
package com.galridex.reader.entities;

import java.io.Serializable;

/**
 * One submission in an assignment's history.
 */
public class AssignmentHistoryEntity implements Serializable {
    /**
     * Date and file size are kept as strings, so any parsing, formatting or sorting by them is
     * left to callers; every field is null until set.
     */
    private String date;
    private String fileName;
    private String filePath;
    private String fileSize;
    private String message;
    private String notes;
    private String status;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
