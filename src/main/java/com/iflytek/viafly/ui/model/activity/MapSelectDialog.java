/*
 * A dialog listing map apps from MapClientController. Tapping a row opens that map with the state
 * of the remember checkbox, then closes the dialog. The controller is reset on finish and again on
 * destroy.
 */
package com.iflytek.viafly.ui.model.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.iflytek.android.viafly.news.R;

import unnamed.AppSearchAdapter;
import unnamed.Logger;
import unnamed.MapClientController;

public class MapSelectDialog extends BaseDialog implements AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener
{
    /**
     * Last state of the remember checkbox; false until the user changes it.
     */
    private boolean checked;

    @Override
    public void finish()
    {
        super.finish();
        MapClientController.getInstance(this).reset();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        MapClientController.getInstance(this).reset();
    }

    @Override
    protected void setView()
    {
        mDialogView.getSingleCancelButton().setVisibility(View.GONE);
        mDialogView.getMainTitle().setText(R.string.choice_map);

        // Inflating with a root attaches the layout to the body and returns the body, so the list
        // is looked up within it.
        View bodyView = getLayoutInflater().inflate(R.layout.map_select_dialog, mDialogView.getBody());
        ListView listView = (ListView) bodyView.findViewById(R.id.map_select_list);
        listView.setOnItemClickListener(this);
        MapClientController controller = MapClientController.getInstance(this);
        listView.setAdapter(new AppSearchAdapter(this, controller.getMapList(), R.layout.sa_item));

        // The default footer content is removed so that the checkbox layout replaces it.
        mDialogView.getFootBar().removeAllViews();
        View footView = getLayoutInflater().inflate(R.layout.map_select_checkbox, mDialogView.getFootBar());
        CheckBox rememberCheckBox = (CheckBox) footView.findViewById(R.id.map_select_checkbox);
        rememberCheckBox.setOnCheckedChangeListener(this);
    }

    /**
     * Nothing to register here: the list and checkbox listeners are set in setView, and onClick is
     * empty.
     */
    @Override
    protected void registerListener()
    {
    }

    @Override
    public void onClick(View v)
    {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The row position indexes the same map list that was given to the adapter.
        MapClientController.getInstance(this).openMapItem(position, this.checked);
        finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        Logger.d("MapSelectDialog", "----------------->>> isChecked:" + isChecked);
        this.checked = isChecked;
    }
}
