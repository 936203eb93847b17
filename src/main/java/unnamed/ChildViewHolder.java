/*
 * Caches the views of one child number row so that getChildView can fetch them from the row's tag
 * when the row is recycled, instead of calling findViewById again; bindChildViews fills every view
 * field once per inflated row.
 */
package unnamed;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.iflytek.viafly.skin.customView.XImageView;
import com.iflytek.viafly.skin.customView.XTextView;

public class ChildViewHolder
{
    
    final BaseContactAdapter adapter;
    
    public XTextView numberView;
    public XTextView numberTypeView;
    
    public XImageView numberDivider;
    public XImageView buttonDivider;
    public XImageView button1Divider;
    
    public XImageView callButton;
    public XImageView smsButton;
    public XImageView editButton;
    
    public LinearLayout smsPanel;
    public LinearLayout callPanel;
    public LinearLayout editPanel;
    
    public RelativeLayout numberLayout;
    public LinearLayout numberPanel;
    
    public ChildViewHolder(BaseContactAdapter contactadapter)
    {
        adapter = contactadapter;
    }
}
