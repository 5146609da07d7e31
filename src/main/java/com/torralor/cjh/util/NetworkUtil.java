/*
 * Answers network questions for the rest of the app: whether a proxy is set, whether Wi-Fi is on
 * with an address, which connection type is active, and the device's public and local IPv4
 * addresses. It also has helpers that show a toast when the network is down. Most methods are
 * static and reach the system through AppUtil.getContext(). Only isWifiConnected needs an
 * instance, built around an Application. The check helpers return true to mean the caller should
 * stop, either because of a repeated click or because no network is available.
 */
package com.torralor.cjh.util;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.torralor.cjh.R;
import com.torralor.app.view.ToastUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络相关工具类
 */
public class NetworkUtil {
    private Application appContext;
    /**
     * Fetched again on every isWifiConnected call, so these hold only the manager and connection
     * info of the most recent check.
     */
    private WifiManager wifiManager;
    private WifiInfo wifiInfo;

    public NetworkUtil(Application application) {
        this.appContext = application;
    }

    /**
     * 是否开启代理
     */
    public static boolean isProxyEnabled() {
        try {
            String proxyAddress = System.getProperty("http.proxyHost");
            if (TextUtils.isEmpty(proxyAddress)) {
                return false;
            }

            // A host with no port property makes parseInt receive null and throw
            // NumberFormatException, which the catch turns into false.
            int proxyPort = Integer.parseInt(System.getProperty("http.proxyPort"));
            LogUtils.info("user01=======proxyAddress : ${" + proxyAddress + "}, prot : ${" + proxyPort + "}");

            // The host was already checked above, so the result depends only on the port: -1 reads
            // as no proxy.
            return !TextUtils.isEmpty(proxyAddress) && (proxyPort != -1);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 判断wifi是否开启并已分配ip
     */
    public boolean isWifiConnected() {
        wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
        wifiInfo = wifiManager.getConnectionInfo();
        // Wi-Fi reports 0 when no IP has been assigned, and a missing info object is treated the
        // same way; for example, Wi-Fi that is enabled but has no address gives false.
        int ipAddress = wifiInfo == null ? 0 : wifiInfo.getIpAddress();
        return wifiManager.isWifiEnabled() && ipAddress != 0;
    }

    /**
     * 判断当前网络类型
     * 0：移动数据；-1：没有网络；1：WIFI；6：WiMAX；9：网线；
     */
    public static int getNetworkType(Context context) {
        if (context != null) {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();
            // The value is the ConnectivityManager type constant, matching the codes in the doc
            // comment; -1 covers both a null context and no available active network.
            if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                return activeNetworkInfo.getType();
            }
        }
        return -1;
    }

    /**
     * 判断网络是否可用
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager socketServe = (ConnectivityManager) AppUtil.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (socketServe != null) {
            NetworkInfo activeNetworkInfo = socketServe.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                return activeNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * 获取公网ip
     */
    public static String fetchPublicIp() {
        try {
            URL url = new URL("http://pv.sohu.com/cityjson?ie=utf-8");
            HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
            // Any status other than 200 falls through to return null, and connection and read
            // errors are caught and also give null.
            if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = httpConnection.getInputStream();
                String charsetName = "utf-8";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    charsetName = StandardCharsets.UTF_8.toString();
                }
                BufferedReader re = new BufferedReader(new InputStreamReader(inputStream, charsetName));
                String result = null;
                StringBuilder builder = new StringBuilder();
                String line;
                while ((line = re.readLine()) != null) {
                    builder.append(line + "\n");
                }
                inputStream.close();
                // The body wraps a JSON object in other text, so only the span from the first '{'
                // to the first '}' is parsed; with no braces, substring throws and the outer catch
                // returns null.
                String json = builder.substring(builder.indexOf("{"), builder.indexOf("}") + 1);
                if (json != null) {
                    try {
                        // optString yields an empty string when the object has no "cip" field,
                        // while a parse failure leaves result null.
                        result = new JSONObject(json).optString("cip");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取本地ip
     */
    public static String getLocalIp() {
        String ipaddress = null;
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface nif = en.nextElement();
                Enumeration<InetAddress> inet = nif.getInetAddresses();
                // The break leaves only this inner loop, so scanning goes on through later
                // interfaces; the result is the first non-loopback IPv4 address of the last
                // interface that has one, or null if none does.
                while (inet.hasMoreElements()) {
                    InetAddress ip = inet.nextElement();
                    if (!(ip instanceof Inet6Address) && !"127.0.0.1".equals(ip.getHostAddress())) {
                        ipaddress = ip.getHostAddress();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ipaddress;
    }

    /**
     * 判断网络是否可用，不可用自动弹出toast
     */
    public static boolean checkNetworkAndToast(Context context) {
        // Returns true when the network is down, after showing the error toast, so callers can
        // return early on true.
        if (!isNetworkAvailable()) {
            ToastUtils.show(context, AppUtil.getString(R.string.net_error));
            return true;
        }
        return false;
    }

    /**
     * 检查是否重复点击及网络是否可用，网络不可用自动弹出toast
     */
    public static boolean checkNetworkOrData() {
        // A repeated click returns true silently, before any network check or toast.
        if (TimeUtil.isDoubleClick()) {
            return true;
        }
        if (!isNetworkAvailable()) {
            ToastUtils.showToast(AppUtil.getString(R.string.net_error));
            return true;
        }
        return false;
    }

    /**
     * 网络或数据错误弹出toast
     */
    public static void showNetworkError() {
        // With the network up, the failure is reported as a data error; otherwise it is reported
        // as a network error.
        if (isNetworkAvailable()) {
            ToastUtils.showToast(AppUtil.getString(R.string.data_error));
        } else {
            ToastUtils.showToast(AppUtil.getString(R.string.net_error));
        }
    }
}
