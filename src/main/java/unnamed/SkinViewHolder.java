/*
 * Per-row view cache for SkinListAdapter. The view fields start null and are only assigned from
 * outside this class.
 */
package unnamed;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Keeps one list row's views, so getView does not look them up again.
 */
class SkinViewHolder {
	
	final SkinListAdapter adapter;

	SkinViewHolder(SkinListAdapter adapter)
	{
		this.adapter = adapter;
	}

    ImageView imageView;
    TextView labelView;
    TextView descriptionView;
    Button useButton;
    Button installButton;
    ProgressBar progressBar;
}
