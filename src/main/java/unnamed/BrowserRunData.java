package unnamed;

/**
 * Holds one browser session's state as public mutable fields that callers read and write directly;
 * toString lists every field for logging.
 */
public class BrowserRunData
{

    public BrowserRunData()
    {
        // Every String field starts as an empty string rather than null, and both flags start
        // false; progress is not set here, so it keeps Java's default 0.
        scene = "";
        searchContent = "";
        showContent = "";
        url = "";
        startUrl = "";
        finishedUrl = "";
        isLoading = false;
        downloadUrl = "";
        isDownLoading = false;
    }

    public String toString()
    {
        return "BrowserRunData [scene=" + scene + ", searchContent=" + searchContent + ", showContent=" + showContent
                + ", url=" + url + ", startUrl=" + startUrl + ", finishedUrl=" + finishedUrl + ", progress=" + progress
                + ", isLoading=" + isLoading + ", downloadUrl=" + downloadUrl + ", isDownLoading=" + isDownLoading + "]";
    }

    public String downloadUrl;
    public String finishedUrl;
    public boolean isDownLoading;
    public boolean isLoading;
    public int progress;
    public String scene;
    public String searchContent;
    public String showContent;
    public String startUrl;
    public String url;
}
