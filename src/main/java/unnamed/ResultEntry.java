/*
 * List item for one result, holding an index, title, link, icon link and summary. The index can be
 * set but has no getter here. Fields stay null or zero until their setters are called.
 */
package unnamed;

public class ResultEntry implements ListItem {
    private int index;

    private String title;

    private String url;

    private String iconUrl;

    private String summary;

    public String getTitle() {
        return title;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
