/*
 * A plain mutable holder for one assessment section, filled through setters. The field progress
 * holds the section's maximum marks and totalPages holds its question count.
 */
package app.util;

/** One section of an assessment: its name, marks, question count and the question the user is on. */
public class SectionEntity {

    private String title;
    private double progress;
    private int totalPages;
    /**
     * Starts at 0 until set, and nothing keeps it within totalPages.
     */
    private int currentPage;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The section's maximum marks. */
    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    /** The number of questions in the section. */
    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }
}
