/*
 * Caches a group row's views in its tag so getGroupView can reuse them; bindGroupViews fills every
 * field except contactLayout.
 */
package unnamed;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.iflytek.viafly.skin.customView.XImageView;
import com.iflytek.viafly.skin.customView.XTextView;

public class GroupViewHolder
{
    final BaseContactAdapter adapter;
    
    public XTextView nameView;
    
    public XImageView heightDivider;
    public XImageView nameDivider;
    
    public RelativeLayout contactPanel;
    public LinearLayout contactLayout;
    
    public GroupViewHolder(BaseContactAdapter contactadapter)
    {
        adapter = contactadapter;
    }
    
}
