/*
 * Routes outgoing calls to a handset-specific CallAction chosen by phone model. getCallAction
 * builds a single static action on first use through createAction. createAction looks the model up
 * in a model-to-class-name map and instantiates the class by reflection, falling back to
 * FallbackCallAction for an unknown model or a caught reflection failure. Every dial, call and SIM
 * variant funnels into dialNumber. dialNumber drops numbers that are null, empty or rejected by
 * StringUtils.isDigitsOnly, passes the rest through StringUtils.stripCarrierPrefix, and picks the
 * CDMA, GSM or direct path from the mode string.
 */
package unnamed;

import android.content.Context;

import com.iflytek.viafly.util.telephony.entities.IflyTelMgrConstant;
import com.iflytek.viafly.util.telephony.factory.IflyTelMgrFactory;

import java.util.HashMap;

public class CallDispatcher 
{
    /**
     * Static cache, null until the first getCallAction or createAction call. Each createAction
     * call replaces it.
     */
    private static CallAction callAction;
    /**
     * Raw map from phone-model constant to CallAction subclass name, filled by initActionMap on
     * first lookup.
     */
    private static HashMap actionClassMap = null;
    
    /**
     * Creates the action for this phone model on first use.
     */
    public static CallAction getCallAction()
    {
        // The phone model is read only on first use; once set, the cached action is reused for
        // every later call.
        if (callAction == null)
        {
            createAction(IflyTelMgrFactory.getPhoneModel());
        }
        return callAction;
    }

    /**
     * Eager singleton for the instance-style methods. It holds no state of its own, because the
     * action cache is static.
     */
    private static final CallDispatcher INSTANCE = new CallDispatcher();

    public static CallDispatcher getInstance()
    {
        return INSTANCE;
    }

    /**
     * Calls the number on the default line; an empty number opens the dialer instead.
     */
    public void dial(Context context, String number)
    {
        // A null or empty number opens the dialer with an empty tel: URI and places no call. Any
        // other number goes to dialNumber with a null mode, which is the direct-call path except
        // on the two models handled there.
        if (number == null || number.length() == 0)
        {
            getCallAction().dialNumber(context, "");
        }
        else
        {
            dialNumber(context, number, null);
        }
    }

    /**
     * Alias of dial(context, number); callDefault below is another.
     */
    public void call(Context context, String number)
    {
        dial(context, number);
    }

    public void callDefault(Context context, String number)
    {
        dial(context, number);
    }

    /**
     * Calls the number on the card that mode names ("cdma" or "gsm"); other modes call directly.
     */
    public static void dial(Context context, String number, String mode)
    {
        dialNumber(context, number, mode);
    }

    /**
     * call, dialBySim, callBySim and dialWithSim all hand their arguments to dialNumber unchanged,
     * as the static dial above does.
     */
    public static void call(Context context, String number, String mode)
    {
        dialNumber(context, number, mode);
    }

    public static void dialBySim(Context context, String number, String mode)
    {
        dialNumber(context, number, mode);
    }

    public static void callBySim(Context context, String number, String mode)
    {
        dialNumber(context, number, mode);
    }

    public static void dialWithSim(Context context, String number, String mode)
    {
        dialNumber(context, number, mode);
    }
    
    public static CallAction createAction(String moduleName)
    {
        // A null model skips the map and uses FallbackCallAction, which places a direct call for
        // both card requests.
        if(moduleName == null)
        {
            Logger.logDebug("ViaFly_CallActionFactory", "get class filter is null");
            callAction = new FallbackCallAction();
            return callAction;
        }
        
        if(actionClassMap == null)
        {
            initActionMap();
        }
        
        // Models not registered in initActionMap get the fallback.
        String className = (String) actionClassMap.get(moduleName);
        if(className == null)
        {
            callAction = new FallbackCallAction();
            Logger.logDebug("ViaFly_CallActionFactory", "get class is null");
            return callAction;
        }
        
        try 
        {
            // newInstance needs an accessible no-argument constructor; the registered classes
            // shown declare none, so they get the implicit public one. Each of the three caught
            // failures prints its trace and installs the fallback.
            callAction = (CallAction) Class.forName(className).newInstance();
        } 
        catch (InstantiationException e) 
        {
            e.printStackTrace();
            callAction = new FallbackCallAction();
        }
        catch (IllegalAccessException e) 
        {
            e.printStackTrace();
            callAction = new FallbackCallAction();
        } 
        catch (ClassNotFoundException e) 
        {
            e.printStackTrace();
            callAction = new FallbackCallAction();
        }
        
        return callAction;
    }
    
    public static void dialNumber(Context context, String number, String filter) 
    {
        // A number that fails any of these checks is dropped without logging or opening the
        // dialer.
        if( (number != null) && (!number.equals("")) && StringUtils.isDigitsOnly(number))
        {
            String tel = StringUtils.stripCarrierPrefix(number);
            try
            {
                // On SAMSUNGW899 and MOTOXT882 the mode is ignored and only the dialer opens. On
                // other models, filter "cdma" goes to callCdma, "gsm" to callGsm, and null or any
                // other string, such as "wcdma", to callDirect.
                if(!IflyTelMgrConstant.SAMSUNGW899.equals(IflyTelMgrFactory.getPhoneModel())
                    && !IflyTelMgrConstant.MOTOXT882.equals(IflyTelMgrFactory.getPhoneModel()))
                {
                    if("cdma".equals(filter))
                    {
                        getCallAction().callCdma(context, tel);
                    }
                    else if("gsm".equals(filter))
                    {
                        getCallAction().callGsm(context, tel);
                    }
                    else
                    {
                        getCallAction().callDirect(context, tel);
                    }
                }
                else
                {
                    getCallAction().dialNumber(context, tel);
                }
            }
            catch(Exception e)
            {
                // Exceptions thrown by the action, including those from subclasses that do not
                // catch startActivity failures, are printed here rather than passed on.
                e.printStackTrace();
            }
        }
    }
    
    private static void initActionMap()
    {
        if(actionClassMap == null)
        {
            actionClassMap = new HashMap();
        }
        
        //init motorola dual sim phone call action
        actionClassMap.put(IflyTelMgrConstant.MOTOXT800, MotoCallAction.class.getName());
        actionClassMap.put(IflyTelMgrConstant.MOTOXT800PLUS, MotoCallAction.class.getName());
        actionClassMap.put(IflyTelMgrConstant.MOTOXT806, MotoCallAction.class.getName());
        
        //init samsung I909 dual sim phone call action
        actionClassMap.put(IflyTelMgrConstant.SAMSUNGI909, SamsungI909CallAction.class.getName());
        
        //init ZTE R750 / XT 928 dual sim phone call action
        actionClassMap.put(IflyTelMgrConstant.ZTE_R750, ZteR750CallAction.class.getName());
        
        actionClassMap.put(IflyTelMgrConstant.MOTOXT928, Xt928CallAction.class.getName());
        
        //init KUPAI_5880 dual sim phone call action
        actionClassMap.put(IflyTelMgrConstant.KUPAI_5880, KupaiCallAction.class.getName());
    }
}
