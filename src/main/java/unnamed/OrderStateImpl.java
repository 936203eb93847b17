package unnamed;

import android.content.Context;

import com.iflytek.util.system.SimState;
import com.iflytek.util.system.SimType;
import com.iflytek.viafly.util.telephony.factory.IflyTelMgrFactory;

import java.util.Date;

public class OrderStateImpl
		implements OrderService
{
	/**
	 * Date(int, int, int) takes years since 1900 and a zero-based month.
	 */
	private static Date cutoffDate = new Date(113, 1, 28);
	private int status;
	private Context context;
	private Date checkDate;

	public OrderStateImpl(Context context)
	{
		this.context = context;
		this.checkDate = new Date();
	}

	/**
	 * Always 2 for this implementation.
	 */
	public int getOrderType()
	{
		return 2;
	}

	/**
	 * In normal mode only the primary SIM type is checked. Otherwise the main SIM is used if it is
	 * ready, else the second SIM. Telecom or Unknown gives true, and the first ready SIM decides
	 * without checking the other.
	 */
	public boolean isOrderAvailable()
	{
		if (IflyTelMgrFactory.isNormalMode()){

			if ((IflyTelMgrFactory.getTelephonyManager().getSimType() == SimType.China_Telecom) ||
					(IflyTelMgrFactory.getTelephonyManager().getSimType() == SimType.Unknown))
			{
				return true;
			}

		}else if (SimState.READY == IflyTelMgrFactory.getTelephonyManager().getMainSimState()) {
			if ((IflyTelMgrFactory.getTelephonyManager().getSimType() == SimType.China_Telecom) ||
					(IflyTelMgrFactory.getTelephonyManager().getSimType() == SimType.Unknown)){
				return true;
			}

		}else if(SimState.READY == IflyTelMgrFactory.getTelephonyManager().getSecondSimState()) {
			if ((IflyTelMgrFactory.getTelephonyManager().getSecondarySimType() == SimType.China_Telecom) ||
					(IflyTelMgrFactory.getTelephonyManager().getSecondarySimType() == SimType.Unknown))
			{
				return true;
			}
		}

		return false;
	}

	public boolean matchesMessage(String address, String body)
	{
		return false;
	}

	public String getOrderText(int orderStatus)
	{
		return "欢迎订购星辰科技语音助理(３元/月),订购后,您将享受更优质的服务";
	}

	/**
	 * Strictly after the cutoff gives 1. Otherwise, including the same instant, the result is 2.
	 */
	public void refreshCutoff()
	{
		this.checkDate = new Date();

		if (this.checkDate.after(cutoffDate))
			this.status = 1;
		else
			this.status = 2;
	}

	/**
	 * Setters and hooks are no-ops here, so setStatus leaves the status unchanged.
	 */
	public void setAutoRenew(boolean flag)
	{
	}

	public void setCallback(StatusCodeListener callback)
	{
	}

	public void setResultListener(SpeechViewCallback2 dialogCallback)
	{
	}

	public void setStatus(int status)
	{
	}

	public void promptOrder()
	{
	}

	public void release()
	{
	}
}
