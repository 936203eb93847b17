package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.iflytek.util.system.SimType;
import com.iflytek.viafly.util.telephony.entities.IflyTelMgrConstant;
import com.iflytek.viafly.util.telephony.factory.IflyTelMgrFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the preferred APN from the telephony carriers provider and classifies the connection by
 * SIM operator and APN name.
 */
public class ApnManager
{
	private Context context;
	private SimType simType;
	private String mcc;
	private String mnc;
	private String mainSimOperator;
	private List apnList;
	public static final Uri URI_CARRIERS = Uri.parse("content://telephony/carriers");
	public static final Uri URI_PREFER_APN = Uri.parse("content://telephony/carriers/preferapn");
	public static final Uri URI_PREFER_APN2 = Uri.parse("content://telephony/carriers/preferapn2");

	public ApnManager(Context context)
	{
		this.context = context;
		// The SIM type is read once here; getApnType(String) overwrites it, and the override stays
		// for later calls.
		this.simType = IflyTelMgrFactory.getTelephonyManager().getSimType();
		this.mcc = IflyTelMgrFactory.getTelephonyManager().getMCCNumber();
		this.mnc = IflyTelMgrFactory.getTelephonyManager().getMNCNumber();
		this.mainSimOperator = IflyTelMgrFactory.getTelephonyManager().getMainSimOperator();
		this.apnList = new ArrayList();
	}
	/**
	 * Returns wifi when there is no preferred APN row, when the SIM type is none of the three
	 * handled operators, or when any exception is thrown.
	 */
	public ApnType getApnType() {
		ApnType result = ApnType.wifi;
		try
		{
			ApnInfo apn = getDefaultApn();
			if (apn != null)
			{
				String apnName = apn.getApn();
				String mmsProxy = apn.getMmsProxy();
				switch (this.simType)
				{
					case China_Mobile:
						// For China Mobile, an APN starting with "cmwap" or an MMS proxy starting
						// with "ctwap" counts as cmwap. Anything else is cmnet.
						if (apnName.startsWith("cmwap"))
						{
							result = ApnType.cmwap;
						}
						else if ((mmsProxy != null) && (mmsProxy.startsWith("ctwap")))
						{
							result = ApnType.cmwap;
						}
						else
						{
							result = ApnType.cmnet;
						}
						break;
					case China_Unicom:
						// For Unicom, any of the three wap prefixes maps to uniwap. Otherwise the
						// result is uninet.
						if ((apnName.startsWith("uniwap")) ||
								(apnName.startsWith("3gwap")) ||
								(apnName.startsWith("cmwap")))
						{
							result = ApnType.uniwap;
						}
						else
						{
							result = ApnType.uninet;
						}
						break;
					case China_Telecom:
						if ((apnName.startsWith("ctwap")) ||
								((mmsProxy != null) && (mmsProxy.startsWith("ctwap"))))
						{
							result = ApnType.ctwap;
						}
						else
						{
							result = ApnType.ctnet;
						}
						break;
					default:
						break;
				}



			}
			else
			{
				Logger.logDebug("ViaFly_APNMgr", "apn is null");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return  result;
	}

	/**
	 * "CDMA" forces China_Telecom and "GSM" forces China_Mobile. Other values keep the current SIM
	 * type. A null argument throws inside the try, so the result is wifi.
	 */
	public ApnType getApnType(String networkType)
	{
		ApnType result = ApnType.wifi;
		try
		{
			if (networkType.equals("CDMA"))
				this.simType = SimType.China_Telecom;
			else if (networkType.equals("GSM")) {
				this.simType = SimType.China_Mobile;
			}

			ApnInfo apn = getDefaultApn();
			if (apn != null)
			{
				String apnName = apn.getApn();
				String mmsProxy = apn.getMmsProxy();
				switch (this.simType)
				{
					case China_Mobile:
						if (apnName.startsWith("cmwap"))
						{
							result = ApnType.cmwap;
						}
						else if ((mmsProxy != null) && (mmsProxy.startsWith("ctwap")))
						{
							result = ApnType.cmwap;
						}
						else
						{
							result = ApnType.cmnet;
						}
						break;
					case China_Unicom:
						if ((apnName.startsWith("uniwap")) ||
								(apnName.startsWith("3gwap")) ||
								(apnName.startsWith("cmwap")))
						{
							result = ApnType.uniwap;
						}
						else
						{
							result = ApnType.uninet;
						}
						break;
					case China_Telecom:
						if ((apnName.startsWith("ctwap")) ||
								((mmsProxy != null) && (mmsProxy.startsWith("ctwap"))))
						{
							result = ApnType.ctwap;
						}
						else
						{
							result = ApnType.ctnet;
						}
						break;
					default:
						break;
				}



			}
			else
			{
				Logger.logDebug("ViaFly_APNMgr", "apn is null");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return  result;
	}

	/**
	 * Returns the first row of the preferred-APN query, or null when the query returns no cursor
	 * or no rows.
	 */
	public ApnInfo getDefaultApn()
	{
		ApnInfo result = null;
		Uri apnUri = URI_PREFER_APN;
		// On the three listed phone models, extra network info containing "GSM" switches the query
		// to the second preferred-APN URI.
		if ((IflyTelMgrFactory.getPhoneModel().equals(IflyTelMgrConstant.MOTOXT800)) ||
				(IflyTelMgrFactory.getPhoneModel().equals(IflyTelMgrConstant.MOTOXT806)) ||
				(IflyTelMgrFactory.getPhoneModel().equals(IflyTelMgrConstant.MOTOXT800PLUS)))
		{
			NetworkProbe networkProbe = new NetworkProbe(this.context);
			String type = networkProbe.getExtraInfo();
			Logger.logDebug("ViaFly_APNMgr", "getDefaultAPN network " + type);
			if ((type != null) && (type.contains("GSM")))
			{
				apnUri = URI_PREFER_APN2;
			}
		}

		Cursor cursor = this.context.getContentResolver().query(apnUri, null, null, null, null);
		if ((cursor != null) && (cursor.getCount() > 0))
		{
			cursor.moveToFirst();
			int indexId = cursor.getColumnIndex("_id");
			int indexName = cursor.getColumnIndex("name");
			int indexApn = cursor.getColumnIndex("apn");
			int indexMmsc = cursor.getColumnIndex("proxy");
			int indexMmsProxy = cursor.getColumnIndex("port");
			int indexMmsPort = cursor.getColumnIndex("user");
			int indexPort = cursor.getColumnIndex("password");
			result = new ApnInfo(this);
			if (indexId != -1) {
				result.setPort((short)cursor.getShort(indexId));
			}

			if (indexName != -1) {
				result.setName(cursor.getString(indexName));
			}

			if (indexApn != -1) {
				result.setApn(cursor.getString(indexApn));
			}

			if (indexMmsc != -1) {
				result.setProxy(cursor.getString(indexMmsc));
			}

			if (indexMmsProxy != -1) {
				result.setMmsc(cursor.getString(indexMmsProxy));
			}

			if (indexMmsPort != -1) {
				result.setMmsProxy(cursor.getString(indexMmsPort));
			}

			if (indexPort != -1) {
				result.setMmsPort(cursor.getString(indexPort));
			}

			// The cursor is closed on both the data and the empty path, but not if reading a
			// column throws.
			cursor.close();
		}
		else if (cursor != null)
		{
			cursor.close();
		}

		return result;
	}
}
