/*
 * A process-wide singleton holding the item id, course id and HTML description set by
 * setItemDescription, which the item's screens read later. The description is stored in pageUrl,
 * so getPageUrl and hasEmptyUrl both refer to the description text. clear resets all three fields
 * to null.
 */
package app.util;

/**
 * The description of the course item being opened, handed from the course contents to the item's
 * screens (the description tab and the discussion/description switch of the players).
 */
public class ReaderSession {

    private static ReaderSession instance;
    private String bookId;
    private String courseId;
    private String pageUrl;

    /**
     * Created lazily, and synchronized so that concurrent first calls share one instance.
     */
    public static synchronized ReaderSession getInstance() {
        if (instance == null) instance = new ReaderSession();
        return instance;
    }

    public void setItemDescription(String itemId, String courseId, String description) {
        this.bookId = itemId;
        this.courseId = courseId;
        this.pageUrl = description;
    }

    public String getBookId() {
        return bookId;
    }

    public String getCourseId() {
        return courseId;
    }

    /** The item's description (HTML). */
    public String getPageUrl() {
        return pageUrl;
    }

    public boolean hasEmptyUrl() {
        // True for a null, empty or whitespace-only description such as "  ".
        return pageUrl == null || pageUrl.trim().isEmpty();
    }

    public void clear() {
        bookId = null;
        courseId = null;
        pageUrl = null;
    }
}
