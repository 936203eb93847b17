package unnamed;

import com.iflytek.business.operation.entity.News;

/**
 * News with an extra kind and a label; nothing here reads the label.
 */
public class NewsWithLabel extends News {
    public String kind;
    private String label = null;

    /** Starts with the items already gathered, so they are kept alongside the label items. */
    public NewsWithLabel(News gathered) {
        mNewsIdList.addAll(gathered.mNewsIdList);
        mTitleList.addAll(gathered.mTitleList);
        mMarkTitleList.addAll(gathered.mMarkTitleList);
        mContentList.addAll(gathered.mContentList);
        mMarkContentList.addAll(gathered.mMarkContentList);
        mSourceList.addAll(gathered.mSourceList);
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
