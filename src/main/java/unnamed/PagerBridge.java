/*
 * Single no-argument callback that carries no change details, so the receiver re-reads the pages
 * whole.
 */
package unnamed;

/**
 * 页面适配器的数据变化通知：适配器的内容变了，翻页控件要重新取页面.
 */
public interface PagerBridge {
    void onDataSetChanged();
}
