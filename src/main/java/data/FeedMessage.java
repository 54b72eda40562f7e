/*
 * Holds one feed article, filled one field at a time through its setters. Only pubDate starts as
 * an empty string; title, link, description, data and image stay null until set, so code that
 * reads them must allow for null.
 */
package data;

/**
 * One article of the team site's feed. data holds the article's HTML, image its picture's link.
 */
public class FeedMessage {

    private String title;
    private String link;
    private String description;
    /**
     * Empty rather than null, so date formatting always gets a string. An empty string doesn't
     * parse, so Utility's RSS date helpers return it unchanged.
     */
    private String pubDate = "";
    private String data;
    private String image;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPubDate() {
        return pubDate;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
