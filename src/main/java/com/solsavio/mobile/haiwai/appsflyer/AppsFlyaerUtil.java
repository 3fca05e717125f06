/*
 * Wraps the AppsFlyer SDK behind a lazily created singleton. AfInit has to run before the event
 * helpers: it reads the dev key from manifest meta-data, initialises the SDK with a listener whose
 * callbacks all do nothing, starts tracking and sends an "open" event. Each other method builds a
 * fresh HashMap of event values and passes it, with a fixed or caller-given event name, to
 * trackEvent on the SDK's own shared instance. The class keeps no state beyond its singleton.
 */
package com.solsavio.mobile.haiwai.appsflyer;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.solsavio.statistics.util.Util;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyaerUtil {
	
	private static AppsFlyaerUtil instance;
	

	/**
	 * Creates the instance on the first call and returns that same one afterwards; the class has
	 * no fields, so every caller gets identical behaviour.
	 */
	public static AppsFlyaerUtil getInstance(){
		if(instance == null){
			instance = new AppsFlyaerUtil();
		}	
		return instance;
	}
	
	public void AfInit(Activity activity){
		// All four callbacks are empty, so conversion and attribution data delivered by the SDK is
		// dropped here.
		AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
			public void onInstallConversionDataLoaded(Map<String, String> conversionData) {

			}

			public void onInstallConversionFailure(String errorMessage) {

			}

			public void onAppOpenAttribution(Map<String, String> conversionData) {

			}

			public void onAttributionFailure(String errorMessage) {

			}
		};
		
		String devkey = Util.getStringFromMetaData(activity, "SOLSAVIO_APP_DEVKEY");
		// Concatenating with "" turns a null meta-data value into the four-character string "null"
		// before it reaches init.
		AppsFlyerLib.getInstance().init(devkey+"",  conversionListener, activity);
		// Tracking is started on the Application rather than the Activity, and only after init has
		// received the key.
		AppsFlyerLib.getInstance().startTracking(activity.getApplication());
		
		Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_param_1", "open");
        // Records the launch as an event named "open" whose af_param_1 value is also "open".
        AppsFlyerLib.getInstance().trackEvent(activity, "open", eventValue);
	}
	
	//af_login
	public void AftractLoginevent(Context mContext) {
		Map<String, Object> eventValue = new HashMap<String, Object>();
		eventValue.put("af_param_1", "login");
		AppsFlyerLib.getInstance().trackEvent(mContext, "af_login", eventValue);
	}

	//custom
	public void AftractCustomevent(Context mContext,String custom) {
		Map<String, Object> eventValue = new HashMap<String, Object>();
		// The custom string is both the event name and af_param_1; the + "" stores a null custom
		// as the text "null", while the event name below stays null.
		eventValue.put("af_param_1",custom+"");
		AppsFlyerLib.getInstance().trackEvent(mContext, custom, eventValue);
		Log.e("solsavio", "AftractCustomevent custom = " + custom);
	}
	
	//af_level_achieved
	public void AftractLevelAchieved(Context mContext, int roleLevel) {

		Map<String, Object> eventValue = new HashMap<String, Object>();
		eventValue.put("af_param_1","af_level_achieved");
		// roleLevel is autoboxed to an Integer, so this parameter is sent as a number, not as
		// text.
		eventValue.put("af_param_2", roleLevel);
		AppsFlyerLib.getInstance().trackEvent(mContext, "af_level_achieved", eventValue);
		Log.e("solsavio", "AftractCustomevent value = " + roleLevel);
	}

	//af_purchase
	public void AftractPurchaceevent(Context mContext, String amount) {

		Map<String, Object> eventValue = new HashMap<String, Object>();
		// The amount goes in as the caller's unparsed string; content type, content id and
		// currency are fixed, so every purchase reports category_a, 1234567 and CNY.
		eventValue.put("af_revenue", amount);
		eventValue.put("af_content_type", "category_a");
		eventValue.put("af_content_id", "1234567");
		eventValue.put("af_currency","CNY");
		AppsFlyerLib.getInstance().trackEvent(mContext, "af_purchase", eventValue);

	}
	
	//af_complete_registration
	public void Af_register(Context mContext) {

		Map<String, Object> eventValue = new HashMap<String, Object>();
		// Registration is reported under the standard event name, with that same name repeated as
		// af_param_1.
		eventValue.put("af_param_1","af_complete_registration");
		AppsFlyerLib.getInstance().trackEvent(mContext, "af_complete_registration", eventValue);

	}

	
	
	
}
