package com.iflytek.viafly.sms;

import android.telephony.SmsManager;

import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * Robolectric's SmsManager (it records what is sent) with the radio's division of a text into parts, which needs
 * the phone's SMS service: UCS-2 parts of 70 characters, 67 each when there are several.
 */
@Implements(SmsManager.class)
public class ShadowRadioSmsManager extends ShadowSmsManager {

	@Implementation
	protected ArrayList<String> divideMessage(String text) {
		ArrayList<String> parts = new ArrayList<>();
		// Up to 70 characters make one part. Longer text is cut every 67, e.g. 71 characters give
		// 67 + 4. Empty text gives an empty list.
		int size = text.length() <= 70 ? 70 : 67;
		for (int i = 0; i < text.length(); i += size) {
			parts.add(text.substring(i, Math.min(text.length(), i + size)));
		}
		return parts;
	}
}
