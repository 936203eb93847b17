/*
 * Carries news request and reply fields. NewsBusiness sets the category id and reads the nested
 * news status and source-or-category values, and NewsRecognizeFilter returns one as its reply. The
 * constructor creates the nested objects so callers can write to them at once.
 */
package unnamed;

import com.iflytek.business.operation.entity.News;
import com.iflytek.business.operation.entity.NewsSourceOrCategory;
import com.iflytek.viafly.filter.interfaces.FilterResult;

public class NewsFilterResult extends FilterResult {
    private String remains;
    private NewsSourceOrCategory sourceOrCategory;
    private News news;
    private String newsId;
    private String channelIds;
    private String showContent;
    private String categoryId;
    private String source;

    public NewsFilterResult() {
        sourceOrCategory = new NewsSourceOrCategory();
        news = new News();
    }

    public NewsSourceOrCategory getSourceOrCategory() {
        return sourceOrCategory;
    }

    public void setNews(News news) {
        this.news = news;
    }

    public void setSourceOrCategory(NewsSourceOrCategory sourceOrCategory) {
        this.sourceOrCategory = sourceOrCategory;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getChannelIds() {
        return channelIds;
    }

    public void setRemains(String remains) {
        this.remains = remains;
    }

    /**
     * NewsBusiness reads this news's status to decide whether to send a request, and passes it to
     * onNewsReceived after a reply.
     */
    public News getNews() {
        return news;
    }

    public void setChannelIds(String channelIds) {
        this.channelIds = channelIds;
    }

    public void setShowContent(String showContent) {
        this.showContent = showContent;
    }

    public String getCategoryId() {
        return this.categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
