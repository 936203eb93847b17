package unnamed;

import com.iflytek.business.operation.entity.News;

/**
 * News with an extra kind and a label; nothing here reads the label.
 */
public class NewsWithLabel extends News {
    public String kind;
    private String label = null;

    public void setLabel(String label) {
        this.label = label;
    }
}
