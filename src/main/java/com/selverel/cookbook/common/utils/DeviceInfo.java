/*
 * Builds a JSON string with the device MAC and a device id. The id comes from telephony when
 * permission is granted, else from the MAC, else from the Android id. Any exception on the way is
 * printed and the method returns null. hasPermission performs the permission check that comes
 * before the telephony read.
 */
package com.selverel.cookbook.common.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class DeviceInfo {

	public static String getDeviceInfo(Context context) {
		try {
			JSONObject json = new JSONObject();
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

			String deviceId = null;
			if (hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
				// Read only when READ_PHONE_STATE is granted; otherwise it stays null and the
				// fallbacks below apply.
				deviceId = tm.getDeviceId();
			}
			String mac = null;
			FileReader fstream = null;
			try {
				fstream = new FileReader("/sys/class/net/wlan0/address");
			} catch (FileNotFoundException e) {
				// If the eth0 file is also missing, that FileNotFoundException reaches the outer
				// catch and the method returns null.
				fstream = new FileReader("/sys/class/net/eth0/address");
			}

			BufferedReader in = null;
			if (fstream != null) {
				try {
					in = new BufferedReader(fstream, 1024);
					// Only the first line is read; a read error leaves mac null.
					mac = in.readLine();
				} catch (IOException e) {
				} finally {
					if (fstream != null) {
						try {
							fstream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}

			json.put("mac", mac);

			// Fallback order: the telephony id, then the MAC, then ANDROID_ID.
			if (TextUtils.isEmpty(deviceId)) {
				deviceId = mac;
			}

			if (TextUtils.isEmpty(deviceId)) {
				deviceId = Settings.Secure.getString(context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
			}

			json.put("device_id", deviceId);

			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public static boolean hasPermission(Context context, String permission) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			try {
				// On API 23 and above the runtime check goes through Context.checkSelfPermission
				// by reflection; any reflective failure is reported as not granted.
				Class<?> clazz = Class.forName("android.content.Context");
				Method m = clazz.getMethod("checkSelfPermission", String.class);
				int r = (int) m.invoke(context, permission);
				if (r == PackageManager.PERMISSION_GRANTED) {
					return true;
				} else {
					return false;
				}
			} catch (Exception ex) {
			}
		} else {
			// Below API 23 permissions are granted at install time, so the package manager check
			// applies.
			if (context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

}
