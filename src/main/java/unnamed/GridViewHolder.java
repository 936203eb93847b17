/*
 * Caches one grid cell's icon, title and summary views, so GridAdapter does not have to look them
 * up again when the cell is reused.
 */
package unnamed;

import android.widget.TextView;

import com.iflytek.viafly.skin.customView.XImageView;

/**
 * GridAdapter的视图包装器类
 */
class GridViewHolder{
    XImageView icon;
    TextView title;
    TextView summary;
    final GridAdapter owner;

    GridViewHolder(GridAdapter owner) {
        this.owner=owner;
    }

}
