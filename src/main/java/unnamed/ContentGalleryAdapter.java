/*
 * Feeds a list of text items to an adapter view, one entry per element, reusing row views through
 * a GalleryViewHolder kept in each view's tag; each TextView is set up so embedded links respond
 * to touch.
 */
package unnamed;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.android.viafly.news.R;

import java.util.ArrayList;

public class ContentGalleryAdapter extends BaseAdapter {

    private int count = 1;
    private LayoutInflater inflater;
    private ArrayList items;
    private int layoutId;

    public ContentGalleryAdapter(Context context, int layoutResId, ArrayList result) {
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutResId;
        this.items = result;
        // The count is captured once here, so later changes to result are not reflected, and a
        // null list fails at this call.
        this.count = result.size();
    }

    public int getCount() {
        return this.count;
    }

    public Object getItem(int index) {
        // Returns the position itself, not the text at it.
        return index;
    }

    public long getItemId(int index) {
        return index;
    }

    public View getView(int index, View convertView, ViewGroup parent) {
        GalleryViewHolder holder = null;

        if (convertView == null) {
            convertView = this.inflater.inflate(this.layoutId, null);
            holder = new GalleryViewHolder(this);
            holder.text = (TextView) convertView.findViewById(R.id.gallery_content);
            convertView.setTag(holder);
        } else {
            holder = (GalleryViewHolder) convertView.getTag();
        }
        
        // Each element must be a CharSequence, or this cast throws.
        holder.text.setText((CharSequence) this.items.get(index));
        holder.text.setMovementMethod(ScrollingMovementMethod.getInstance());  
        // Replaces the method set just above; LinkMovementMethod extends ScrollingMovementMethod,
        // so the text still scrolls and links become clickable.
        holder.text.setMovementMethod(LinkMovementMethod.getInstance());
        return convertView;
    }

}
