/*
 * Decides, from the order status kept by OrderManagerHolder's manager, whether to show a toast or
 * open OrderDialogActivity, passing the title, text and button labels as intent extras.
 * isOrderAvailable separately judges, from message content and that same status, whether ordering
 * applies.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.galrenex.order.ui.OrderDialogActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessageDialog
{
	private Context context;

	public MessageDialog(Context context)
	{
		this.context = context;
	}

	/**
	 * Returns only the digits, and only if the text contains the day character, so "剩余15天" gives
	 * "15", while a text with that character but no digits gives "".
	 */
	private String extractDayCount(String text){

		if (text == null)
			return "";

		if (!text.contains("天"))
			return "";

		Pattern p = Pattern.compile("[^0-9]");
		Matcher m = p.matcher(text);
		text = m.replaceAll("").trim();

		return text;
	}

	/**
	 * Status 2 and status 4 only show a toast; an unsupported SIM gets a dialog with a null ok
	 * label; anything else gets the full order dialog.
	 */
	private void checkAndPrompt()
	{
		int orderType = OrderManagerHolder.getManager().getOrderStatus();
		if (orderType == 2)
		{
			SpeechToast.peekInstance().showText("您已经订购了语音助理业务");
			return;
		}

		if (OrderManagerHolder.getManager().getOrderStatus() == 4)
		{
			SpeechToast.peekInstance().showText("正在订购，请稍候");
			return;
		}

		if (!OrderManagerHolder.getManager().isSupportedSim())
		{
			showDialog("订购语音助理", "对不起，您所在的区域暂未开通订购功能，我们会继续努力，请您耐心等待", null, "确 定", true);
			return;
		}
		showDialog("订购语音助理", "欢迎订购星辰科技语音助理(３元/月),订购后,您将享受更优质的服务",
				"订购", "取 消", true);
	}

	public void showPrompt()
	{
		checkAndPrompt();
	}

	public void showDialog(String title, String text, String ok, String cancel, boolean showSurePrompt)
	{
		Intent intent = new Intent(this.context, OrderDialogActivity.class);
		intent.putExtra("order_dialog_title", title);
		intent.putExtra("order_dialog_text", text);
		intent.putExtra("order_dialog_cancel_text", cancel);
		intent.putExtra("order_dialog_ok_text", ok);
		intent.addFlags(872415232);
		this.context.startActivity(intent);
	}

	/**
	 * Non-empty content passes when the status is 1, or when the status is 0 and extractDayCount
	 * finds digits.
	 */
	public boolean isOrderAvailable(String content){

		boolean isTrue = false;
		boolean orderFlag1 = false;
		boolean orderFlag2 = false;

		if (StringUtils.isEmpty(content))
			return false;

		if ((OrderManagerHolder.getManager().getOrderStatus()==0)&&(!StringUtils.isEmpty(extractDayCount(content)))){
			orderFlag1 = true;
		}

		if (1 == OrderManagerHolder.getManager().getOrderStatus()){
			orderFlag2 = true;
		}

		if(orderFlag1 || orderFlag2){
			isTrue = true;
		}else{
			isTrue = false;
		}

		return isTrue ;
	}

	public void showOrderInfoDialog()
	{
		// The body text comes from the manager's description rather than from a fixed string.
		showDialog("订购语音助理", OrderManagerHolder.getManager().getDescription(1),
				"订购", "取 消", false);
	}
}
