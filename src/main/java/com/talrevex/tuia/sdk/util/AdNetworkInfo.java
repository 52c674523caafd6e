/*
 * Collects the network fields as strings, and each getter returns null whenever the needed
 * service, connection or permission is missing. The constructor takes a snapshot of the active
 * network and, only on Wi-Fi, of the current Wi-Fi connection info. The getters read those
 * snapshots, so a new instance is needed to see a network change. Getters that may hit a
 * permission or interface error catch it and return null.
 */
package com.talrevex.tuia.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The network fields of ad requests and reports. What the app may not read stays null and is
 * left out of the request.
 */
public class AdNetworkInfo {

    private final ConnectivityManager cm;
    private final TelephonyManager tm;
    private final WifiManager wm;
    private final NetworkInfo active;
    private final WifiInfo wifi;

    public AdNetworkInfo(Context context) {
        cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        active = cm == null ? null : cm.getActiveNetworkInfo();
        // Wi-Fi details are read only when the active network is Wi-Fi; on mobile data wifi stays
        // null and every Wi-Fi getter returns null.
        wifi = active != null && active.getType() == ConnectivityManager.TYPE_WIFI && wm != null
                ? wm.getConnectionInfo() : null;
    }

    /** The first non-loopback IPv4 address of the device. */
    public String getIpv4() {
        try {
            // Interfaces are walked in enumeration order and the first match is returned, so with
            // both Wi-Fi and mobile up the result depends on that order.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no interfaces readable
        }
        return null;
    }

    /** "wifi", "mobile" or null without a connection. */
    public String getConnectionType() {
        if (active == null || !active.isConnected()) {
            return null;
        }
        // Any connected type other than Wi-Fi, including ethernet or VPN, reports "mobile".
        return active.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /** The SIM operator's MCC+MNC, e.g. "46000". */
    public String getOperatorType() {
        return tm == null ? null : tm.getSimOperator();
    }

    public String getCellularId() {
        try {
            // A null tm or a missing location permission throws here and is caught as null; a cell
            // location that is not GSM also gives null.
            Object cell = tm.getCellLocation();
            return cell instanceof GsmCellLocation ? String.valueOf(((GsmCellLocation) cell).getCid()) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public String getApMac() {
        return wifi == null ? null : wifi.getBSSID();
    }

    public String getRssi() {
        return wifi == null ? null : String.valueOf(wifi.getRssi());
    }

    public String getApName() {
        return wifi == null ? null : wifi.getSSID();
    }

    /** The access point's security, from the scan results: WPA2, WPA, WEP or OPEN. */
    public String getWifiType() {
        try {
            // Without a Wi-Fi connection the loop runs over an empty list; otherwise it looks for
            // the scan result whose BSSID equals the connected one.
            for (ScanResult ap : wifi == null ? Collections.<ScanResult>emptyList() : wm.getScanResults()) {
                if (ap.BSSID != null && ap.BSSID.equals(wifi.getBSSID())) {
                    String c = ap.capabilities;
                    // Checked from strongest to weakest, because "WPA2" also contains "WPA":
                    // "[WPA2-PSK-CCMP][ESS]" gives "WPA2", and a string naming no scheme gives
                    // "OPEN".
                    return c.contains("WPA2") ? "WPA2" : c.contains("WPA") ? "WPA" : c.contains("WEP") ? "WEP" : "OPEN";
                }
            }
        } catch (RuntimeException e) {
            // no permission to scan
        }
        return null;
    }

    /** "1" when the Wi-Fi is a metered hotspot (a phone's), "0" for other Wi-Fi. */
    public String getHotspotType() {
        return wifi == null ? null : cm.isActiveNetworkMetered() ? "1" : "0";
    }
}
