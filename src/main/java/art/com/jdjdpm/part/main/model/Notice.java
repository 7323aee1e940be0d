/*
 * A read-only news item: its id, title and creation date, with the date kept as a String.
 */
package art.com.jdjdpm.part.main.model;

/**
 * 新闻公告
 */
public class Notice {

    private Long id;
    private String title;
    private String createDate;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCreateDate() {
        return createDate;
    }
}
