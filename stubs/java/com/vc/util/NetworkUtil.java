// Stand-in for the P2P video SDK's NetworkUtil (Java layer of the SDK, not served by any registry).
package com.vc.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.vc.core.VcConstants;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/** Network state and IPv4 helpers. An int address holds the first octet in its lowest byte. */
public class NetworkUtil {

	/** The Wi-Fi address as an int, or -1 when there is none. */
	public static int getLocal32Ip(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		int ip = wifi == null || wifi.getConnectionInfo() == null ? 0 : wifi.getConnectionInfo().getIpAddress();
		return ip == 0 ? -1 : ip;
	}

	/** The first non-loopback IPv4 address of this device, or null. */
	public static String getLocalIPAddress() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress a : Collections.list(ni.getInetAddresses())) {
					if (!a.isLoopbackAddress() && a instanceof Inet4Address) {
						return a.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			// no interface list: no address
		}
		return null;
	}

	public static boolean isIp(String ip) {
		return ipToInt(ip) != -1 || "255.255.255.255".equals(ip);
	}

	public static int ipToInt(String ip) {
		if (ip == null) {
			return -1;
		}
		String[] parts = ip.trim().split("\\.", -1);
		if (parts.length != 4) {
			return -1;
		}
		int result = 0;
		for (int i = 0; i < 4; i++) {
			int b;
			try {
				b = Integer.parseInt(parts[i]);
			} catch (NumberFormatException e) {
				return -1;
			}
			if (b < 0 || b > 255) {
				return -1;
			}
			result |= b << (8 * i);
		}
		return result;
	}

	public static String intToIp(int ip) {
		return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >>> 24) & 0xff);
	}

	public static boolean isNetSupport(Context context) {
		return getApn(context) != VcConstants.NET_NONE;
	}

	/** VcConstants.NET_WIFI, NET_MOBILE or NET_NONE for the active connection. */
	public static int getApn(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return VcConstants.NET_NONE;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? VcConstants.NET_WIFI : VcConstants.NET_MOBILE;
	}
}
