package com.torralor.cjh.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.widget.TabHost;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torralor.cjh.AppTestBase;
import com.torralor.cjh.activity.MainActivity;
import com.torralor.cjh.model.ObjectResponse;
import com.torralor.cjh.model.UserSession;
import com.torralor.cjh.util.PreferenceStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Random;

/**
 * Account and Mine tests: signs users in as LoginActivity does, and makes fresh users through the
 * replacement server's own register calls.
 */
public abstract class AccountTestBase extends AppTestBase {
    private static final Random RANDOM = new Random();

    /** The app's start, then a tap on its Mine tab. */
    protected MainActivity openMineTab() {
        MainActivity main = launch(MainActivity.class);
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(3).performClick();
        settle();
        return main;
    }

    /** Logs in on the server and stores the session as LoginActivity.onLoginResult does. */
    protected static UserSession signIn(String account, String password) {
        UserSession user = payload(post("ext/login", "username=" + account + "&password=" + password));
        PreferenceStore store = new PreferenceStore(RuntimeEnvironment.getApplication());
        store.saveUserInfo(user);
        store.setLoginState(true);
        return user;
    }

    /** A new user whose account is a fresh mobile and whose nickname is "u" + that mobile. */
    protected static UserSession newUser(String password) {
        String mobile = freshMobile();
        UserSession pending = payload(post("ext/sendMobileCode", "nickname=u" + mobile + "&password=" + password + "&mobile=" + mobile));
        return payload(post("ext/regActive", "userid=" + pending.getUserId() + "&mobile=" + mobile + "&code=" + server.lastCode(mobile)));
    }

    protected static String freshMobile() {
        return "13" + (100000000 + RANDOM.nextInt(900000000));
    }

    private static UserSession payload(String json) {
        ObjectResponse<UserSession> response = new Gson().fromJson(json, new TypeToken<ObjectResponse<UserSession>>() {}.getType());
        if (!"10000".equals(response.flag)) {
            throw new AssertionError(json);
        }
        return response.payload;
    }

    protected static String post(String path, String form) {
        return new String(fetch("http://localhost:" + server.port() + "/" + path, form), StandardCharsets.UTF_8);
    }

    /** What the URL answers to a GET, or to a form POST when form is not null. */
    protected static byte[] fetch(String url, String form) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (form != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = connection.getInputStream()) {
                return in.readAllBytes();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks and waits for the system toast that the click shows. */
    protected static void clickToast(Activity activity, int id, String text) {
        ShadowToast.reset();
        click(activity, id);
        toast(text);
    }

    protected static void toast(String text) {
        try {
            waitFor("toast " + text, () -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + ", the last toast was " + ShadowToast.getTextOfLatestToast());
        }
    }

    protected static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
