/*
 * Home-screen widget whose buttons broadcast custom actions back to this provider, which then
 * opens the launcher setup screen, a speech dialog or the news list. buildRemoteViews wires the
 * buttons to those broadcasts; onEnabled, onUpdate and the update action push the views, and
 * onReceive drops rapid taps and checks the order status before routing each action.
 */
package com.iflytek.viafly.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.news.ui.NewsActivity;
import com.iflytek.viafly.ui.TtsResourceUpdateDialog;
import com.iflytek.viafly.ui.UnicomInitActivity;
import com.iflytek.viafly.ui.model.activity.SpeechDialog;

import unnamed.BlcManager;
import unnamed.InnerTestManager;
import unnamed.Logger;
import unnamed.FlySetting;
import unnamed.MessageDialog;
import unnamed.OrderManagerHolder;
import unnamed.TtsResManager;

public class ViaFlyWidget extends AppWidgetProvider
{

    /**
     * Static because a new provider instance handles each broadcast, so only a static field keeps
     * the last tap time from one tap to the next.
     */
    private static long lastClickTime = 0;
    
    // Display Dialog 
    private void showTtsUpdateDialog(int ttsCheckStatus, Context context)
    {
        // NEW_TASK is required because the context here belongs to the receiver, not to an
        // activity.
        Intent intent = new Intent(context, TtsResourceUpdateDialog.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        context.startActivity(intent);

    }
    
    private void startSpeech(Context context, String speechModel) {
        // Nothing happens while speech playback occupies recognition; otherwise inner-test
        // activation, then a pending update, each take priority over the speech dialog.
        if(!FlySetting.getInstance().getBoolean("com.iflytek.viafly.ifly_is_speeking_occupy_recogition")) {
            
            if (InnerTestManager.getInstance().getInnerStatus() != 0) {
                // If not completed inner, show inner activation dialog.
                InnerTestManager.getInstance().showActivation(context);
            } else if (BlcManager.getInstance().isNeedShowUpdate()) {
                BlcManager.getInstance().showUpdateDialog(context);
            } else {
                Intent intent = new Intent(context, SpeechDialog.class);
                intent.putExtra("title", context.getString(R.string.home_app_name));
                
                // The mic action adds both scenes as "all" and replaces the app-name title with
                // the command title; any other model keeps the app name.
                if("com.iflytek.viafly.telecom.widget.action_mic".equals(speechModel))
                {
                    intent.putExtra("web_scene", "all");
                    intent.putExtra("local_scene", "all");
                    intent.putExtra("title", context.getResources().getString(R.string.custom_title_command));
                }
                
                // openUnicomInit passes the same from_where value 2 to UnicomInitActivity.
                intent.putExtra("from_where", 2);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                			|Intent.FLAG_ACTIVITY_CLEAR_TOP
                			|Intent.FLAG_ACTIVITY_SINGLE_TOP
                			);
                context.startActivity(intent);
            }
        }
    }
    
    private void updateWidgetViews(Context context)
    {
        RemoteViews views = buildRemoteViews(context);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // Updates every placed instance of this widget with the same views.
        ComponentName test = new ComponentName(context, ViaFlyWidget.class);
        manager.updateAppWidget(manager.getAppWidgetIds(test), views);
    }
    
    private RemoteViews buildRemoteViews(Context context)
    {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_home_right);
        
        Intent logoIntent = new Intent("com.iflytek.viafly.telecom.widget.action_logo");
        // All four use request code 0 but different actions, so each is a separate PendingIntent;
        // flags 0 reuses an existing matching one unchanged.
        PendingIntent logoPendIntent = PendingIntent.getBroadcast(context, 0, logoIntent, 0);
        
        Intent micIntent = new Intent("com.iflytek.viafly.telecom.widget.action_mic");
        PendingIntent micPendIntent = PendingIntent.getBroadcast(context, 0, micIntent, 0);
        
        Intent newsIntent = new Intent("com.iflytek.viafly.telecom.widget.action_news");
        PendingIntent newsPendIntent = PendingIntent.getBroadcast(context, 0, newsIntent, 0);
        
        Intent readIntent = new Intent("com.iflytek.viafly.telecom.widget.action_read");
        PendingIntent readPendIntent = PendingIntent.getBroadcast(context, 0, readIntent, 0);
        
        // icon
        views.setOnClickPendingIntent(R.id.widget_btn_read, logoPendIntent);   
        views.setOnClickPendingIntent(R.id.widget_btn_mic, micPendIntent);
        views.setOnClickPendingIntent(R.id.widget_btn_notify, newsPendIntent);
        
        return views;
    }
    
    // start widget model
    private void startMicSpeech(Context context)
    {
        startSpeech(context, "com.iflytek.viafly.telecom.widget.action_mic");
    }
    
    private void openUnicomInit(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        intent.setClass(context, UnicomInitActivity.class);
        intent.putExtra("from_where", 2);
        context.startActivity(intent);
    }
    
    public void openNews(Context mContext)
    {
        // Same TTS check as MyPopWindow.openNews: without resources the update dialog opens
        // instead.
        if (!TtsResManager.getInstance().isTtsReady())
        {
            showTtsUpdateDialog(0, mContext);
        } 
        else
        {
            // go to News UI List.
            Intent intent = new Intent();
            intent.setClass(mContext, NewsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
            			|Intent.FLAG_ACTIVITY_CLEAR_TOP
            			|Intent.FLAG_ACTIVITY_SINGLE_TOP
            			);
            mContext.startActivity(intent);
        }
    }
    
    @Override
    public void onEnabled(Context context) {
        Logger.d("ViaFlyWidget", "onEnabled ");
        updateWidgetViews(context);
        super.onEnabled(context);
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // super.onReceive already routes the standard widget broadcasts to onUpdate and onEnabled;
        // the branch below also refreshes every instance on update.
        super.onReceive(context, intent);
        Logger.d("ViaFlyWidget", "onReceive | intent get action = " + intent.getAction());

        if (intent.getAction().equals("android.appwidget.action.APPWIDGET_UPDATE"))
        {
            updateWidgetViews(context);
        } 
        else
        {
            // Make sure not clicking keys frequently.
            int offSet = (int)(System.currentTimeMillis()-lastClickTime);
                
            // Taps less than 500 ms after the last accepted one are dropped; a negative gap lets
            // the tap through.
            if (offSet < 500 && offSet > 0/*手机时间改了*/)
            {
                Logger.d("ViaFlyWidget", "onReceive click too soon " + offSet);
                return;
            }
            
            // Any non-update broadcast that passes the check, even one with an unknown action,
            // restarts the 500 ms window.
            lastClickTime = System.currentTimeMillis();
            
            String actionString = intent.getAction();
            

            if(actionString != null)
            {
                // Order status 1 makes any of the three button actions show the order dialog
                // instead of its normal target.
                if((actionString.equals("com.iflytek.viafly.telecom.widget.action_logo")
                        || actionString.equals("com.iflytek.viafly.telecom.widget.action_mic")
                        || actionString.equals("com.iflytek.viafly.telecom.widget.action_news") )
                        && 1 == OrderManagerHolder.getManager().getOrderStatus())
                {
                    new MessageDialog(context).showOrderInfoDialog();
                }
                else if(intent.getAction().equals("com.iflytek.viafly.telecom.widget.action_logo")) 
                {
                    openUnicomInit(context);
                }
                else if(intent.getAction().equals("com.iflytek.viafly.telecom.widget.action_mic"))
                {
                    startMicSpeech(context);
                } 
                else if (intent.getAction().equals("com.iflytek.viafly.telecom.widget.action_news"))
                {
                    openNews(context);
                } 
            }
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
            int[] appWidgetIds)
    {
        Logger.d("ViaFlyWidget", "onUpdate ");
        RemoteViews views = buildRemoteViews(context);
        // Refreshes only the instances named in the broadcast, unlike updateWidgetViews.
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }
}
