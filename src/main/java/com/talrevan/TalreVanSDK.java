/*
 * Collects device identifiers and settings, then sends each reported event as a signed GET request
 * to the tracking server. initialize builds the single static instance, which gathers base
 * parameters, creates a two-thread scheduler and queues the advertising id lookup. Every public
 * report method needs that instance and only enqueues work. Each scheduled RequestRunnable calls
 * invokeUrl, which builds the full URL from cached, lazily resolved fields plus the event's own
 * query text. The runnable's outcome then feeds the shared failure count and retry delay. The lazy
 * resolvers and URL building all synchronize on the instance, so they never run alongside the
 * advertising id fetch.
 */
package com.talrevan;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Tracking SDK.
 */

public class TalreVanSDK {

    /**
     * COMMON
     */

    private Context context = null;
    private String appKey = null;
    private String secret = null;
    /**
     * Identifiers that cannot be read are stored as "unknown", together with their hash fields, so
     * URL building never sees null for them once their resolver has run.
     */
    private String androidId = null;
    private String androidIdMd5 = null;
    private String androidIdSha1 = null;

    /**
     * GOOGLE PLAY SERVICES
     */

    private Boolean limitAdTracking = false;
    /**
     * Stays null until fetchAdvertisingId finishes. Afterwards it holds either the real id or
     * "unknown", and enqueueRequest tests this to decide whether to wait.
     */
    private String gaid = null;
    private String gaidMd5 = null;
    private String gaidSha1 = null;

    /**
     * DEVICE PARAMETERS
     */

    private String mac = null;
    private String macMd5 = null;
    private String macSha1 = null;
    private String deviceId = null;
    private String deviceIdMd5 = null;
    private String deviceIdSha1 = null;
    private String deviceIp = null;
    private String osVersion = null;
    private String deviceModel = null;
    private String country = null;
    private String language = null;
    private String locale = null;

    /**
     * FACEBOOK ATTRIBUTION
     */

    private String fbAttributionId = null;

    /**
     * SCREEN PARAMETERS
     */

    private String screenParamsUrl = null;

    /**
     * REQUEST THREAD
     */

    private ScheduledExecutorService scheduler = null;

    /**
     * TRACKING PARAMETERS
     */

    // The system property "talrevan.trackingUrl" points the SDK at another tracking server.
    private static String trackingUrl = System.getProperty("talrevan.trackingUrl", "https://api.tracking.example/tracking");
    /**
     * Set once by initialize. Every public static entry point except enableLogging dereferences
     * it, so calling them before initialize throws a NullPointerException.
     */
    static TalreVanSDK instance = null;
    /**
     * Time in milliseconds of the last open report that was sent; 0 means none yet.
     */
    private static long lastOpenTime = 0;
    /**
     * Number of requests queued but not yet succeeded or dropped. enqueueRequest adds one, and a
     * success or a drop removes one.
     */
    int failureCount = 0;
    /**
     * Seconds before the next retry. It doubles after each failed attempt and resets to 4 on any
     * success.
     */
    int retryDelay = 4;

    /**
     * Locale.US keeps the decimal separator a dot whatever the device locale. %f prints six
     * decimals, so 1.5f becomes "1.500000".
     */
    private static String formatFloat(float number) {
        return String.format(Locale.US, "%f", number);
    }

    /**
     * Runs the lazy resolvers first because later steps depend on them; for example, the
     * fbAttributionId comparison below needs the non-null value that fetchFbAttributionId
     * guarantees. The returned text stops after the optional open parameters, and invokeUrl
     * appends the event's own params after it.
     */
    private synchronized String buildRequestUrl(String action) {
        // Resolve device parameters
        resolveIpAddress();
        initMacAddress();
        initDeviceId();
        fetchFbAttributionId();
        initScreenParams();

        // Build the final request url
        String signature = computeSignature();

        StringBuffer url = new StringBuffer(trackingUrl);

        // Bundle identifier
        url.append(String.format("/%s?app_key=%s", action, appKey));

        // Identifiers
        url.append(String.format("&android_id=%s&android_id_md5=%s&android_id_sha1=%s", this.androidId, this.androidIdMd5, this.androidIdSha1));
        url.append(String.format("&mac=%s&mac_md5=%s&mac_sha1=%s", urlEncode(this.mac), this.macMd5, this.macSha1));
        url.append(String.format("&imei=%s&imei_md5=%s&imei_sha1=%s", urlEncode(this.deviceId), this.deviceIdMd5, this.deviceIdSha1));
        url.append(String.format("&device_ip=%s", urlEncode(this.deviceIp)));

        // Device params
        url.append(String.format("&model=%s&system=%s", urlEncode(this.deviceModel), urlEncode(this.osVersion)));
        url.append(String.format("&language=%s&country=%s&locale=%s", urlEncode(this.language), urlEncode(this.country), urlEncode(this.locale)));

        // The signature is the SHA-1 hex of "appKey:androidId:secret". For example, key "k", id
        // "a" and secret "s" hash the text "k:a:s". The secret itself is not appended to the URL.
        url.append(String.format("&signature=%s", signature));

        // FB attribution id
        if (!this.fbAttributionId.equals("unknown")) {
            // The "unknown" placeholder is left out rather than sent.
            url.append(String.format("&fb_attribution_id=%s", urlEncode(this.fbAttributionId)));
        }

        // GAID
        if (this.gaid != null) {
            // The id is still sent when the user limits ad tracking; gaid_enabled then reports
            // false.
            boolean enabled = true;
            if (this.limitAdTracking == true) {
                enabled = false;
            }

            url.append(String.format("&gaid=%s&gaid_md5=%s&gaid_sha1=%s&gaid_enabled=%b", this.gaid, this.gaidMd5, this.gaidSha1, enabled));
        }

        // If "open" action, add additional parameters
        if (action.equals("open")) {
            // Collected params
            url.append(this.screenParamsUrl);

            // Install receiver params
            url.append(buildInstallReferrerParams());
        }

        return url.toString();
    }

    /**
     * Clamped at zero, so extra decrements never drive the count negative.
     */
    synchronized void addFailures(int number) {
        failureCount += number;
        if (failureCount < 0) {
            failureCount = 0;
        }
    }

    /**
     * Fills in values that do not change while the process runs, and creates the scheduler. If an
     * exception occurs partway, the later fields stay null. If it occurs before the scheduler
     * line, scheduler stays null and every scheduling call only logs its exception.
     */
    private void initDeviceParams(Context context) {
        try {
            // ANDROID ID
            this.androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // A missing or empty ANDROID_ID becomes "unknown" for the id and both hashes, and that
            // placeholder also feeds the signature.
            if ((this.androidId == null) || (this.androidId.length() == 0)) {
                this.androidId = "unknown";
                this.androidIdMd5 = "unknown";
                this.androidIdSha1 = "unknown";
            } else {
                this.androidIdMd5 = md5(this.androidId);
                this.androidIdSha1 = sha1(this.androidId);
            }

            // DEVICE OS VERSION
            this.osVersion = Build.VERSION.RELEASE;

            // DEVICE MODEL
            this.deviceModel = Build.MODEL;

            // LOCALE
            this.country = Locale.getDefault().getCountry();
            this.language = Locale.getDefault().getLanguage();
            this.locale = Locale.getDefault().toString();

            // Scheduler
            this.scheduler = Executors.newScheduledThreadPool(2, new SdkThreadFactory());
        } catch (Exception e) {
            Logger.logError("Error initializing parameters: " + e.toString());
        }
    }

    private void enqueueRequest(String action, String params) {
        // Counted before scheduling, so failureCount includes this request until it succeeds or is
        // dropped.
        addFailures(1);

        // Empty GAID means the advertising id fetch has not finished yet, so wait a bit
        if (this.gaid == null) {
            // If the lookup is still running after the five seconds, buildRequestUrl waits on the
            // instance lock until it finishes.
            scheduleRequest(action, params, 5);
        } else {
            scheduleRequest(action, params, 0);
        }
    }

    final void scheduleRequest(String action, String params, int delay) {
        try {
            // Each call creates a new RequestRunnable, with the delay in seconds. A rejected task
            // or a null scheduler only produces a log line.
            this.scheduler.schedule(new RequestRunnable(this, action, params), delay, TimeUnit.SECONDS);
        } catch (Exception e) {
            Logger.logError("scheduleRequest failed with exception: " + e.toString());
        }
    }

    synchronized void updateRetryDelay(boolean resetRetryDelay) {
        if (resetRetryDelay) {
            retryDelay = 4;
        } else {
            // For example, repeated failures move 4 to 8, 16 and so on up to 256, then 512. The
            // cap keeps it at 512.
            retryDelay *= 2;

            if (retryDelay > 512) {
                retryDelay = 512;
            }
        }
    }

    private String computeSignature() {
        String signature = null;

        try {
            String rawString = String.format("%s:%s:%s", appKey, this.androidId, this.secret);
            signature = sha1(rawString);
        } catch (Exception e) {
            Logger.logError("Error computing signature: " + e.toString());
        }

        return signature;
    }

    private static String sha1(String clearString) {
        return hashString("SHA-1", clearString);
    }

    /**
     * Returns true only when the whole response body was read without an exception.
     * HttpURLConnection throws from getInputStream for error status codes such as 404 or 500, so
     * those count as failures, while other codes are only logged. The reader and connection are
     * released in finally on every path.
     */
    final boolean invokeUrl(String action, String params) {
        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;
        boolean success = false;

        try {
            // params is appended as given, so callers must pass already encoded text that starts
            // with "&".
            String requestUrl = buildRequestUrl(action) + params;
            Logger.logInfo("invokeUrl requestUrl is " + requestUrl);
            URL url = new URL(requestUrl);
            urlConnection = (HttpURLConnection)url.openConnection();

            // Connecting may take up to 60 seconds, and each read up to 10 seconds.
            urlConnection.setConnectTimeout(60000);
            urlConnection.setReadTimeout(10000);

            urlConnection.connect();

            int responseCode = urlConnection.getResponseCode();
            reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

            String line;
            StringBuilder response = new StringBuilder();

            while ((line = reader.readLine()) != null) {
                response.append(line + "\n");
            }

            Logger.logInfo("--------------------");
            Logger.logInfo("response code: " + responseCode);
            Logger.logInfo("response: " + response.toString());
            Logger.logInfo("--------------------");

            success = true;
        } catch (Exception e) {
            Logger.logError("invokeUrl failed with exception: " + e.toString());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    Logger.logError("Closing BufferedReader failed with exception: " + e.toString());
                }
            }

            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return success;
    }

    private static String md5(String clearString) {
        return hashString("MD5", clearString);
    }

    /**
     * Hashes the ISO-8859-1 bytes of the text and renders each digest byte as two lowercase hex
     * digits. This gives 32 characters for MD5 and 40 for SHA-1, and any failure yields "unknown".
     */
    private static String hashString(String algorithm, String clearString) {
        String hexString = "";

        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            byte[] bytes = clearString.getBytes("iso-8859-1");
            // The character count serves as the byte count; this matches because ISO-8859-1
            // encodes exactly one byte per character.
            digest.update(bytes, 0, clearString.length());
            bytes = digest.digest();

            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < bytes.length; i++) {
                int highBits, lowBits;
                // The byte is sign-extended to int before the shift, and the mask keeps only the
                // high nibble. For example, byte -1 (0xff) gives 0x0fffffff & 0xf = 15, which is
                // written as 'f'.
                highBits = (bytes[i] >>> 4) & 0xf;

                // Nibbles 0-9 map to '0'-'9' and 10-15 map to 'a'-'f', so byte 0x3c prints as
                // "3c".
                if (0 <= highBits && highBits <= 9) {
                    sb.append((char)('0' + highBits));
                } else {
                    sb.append((char)('a' + highBits - 10));
                }

                lowBits = bytes[i] & 0xf;

                if (0 <= lowBits && lowBits <= 9) {
                    sb.append((char)('0' + lowBits));
                } else {
                    sb.append((char)('a' + lowBits - 10));
                }
            }

            hexString = sb.toString();
        } catch (Exception e) {
            Logger.logError("hashAlgorithm failed with exception: " + e.toString());
            hexString = "unknown";
        }

        return hexString;
    }

    /**
     * Resolved once per instance: the first non-loopback address found on any interface wins. If
     * none exists or enumeration throws, "unknown" is stored, so later calls return immediately.
     */
    private synchronized void resolveIpAddress() {
        if (deviceIp != null) {
            return;
        }

        try {
            // Try a little harder with the ip address
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements() && deviceIp == null; ) {
                // The inner break ends the scan of this interface, and the outer loop condition
                // then stops once deviceIp is non-null.
                NetworkInterface intf = en.nextElement();

                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        // The result may be IPv4 or IPv6 text, whichever the enumeration yields
                        // first.
                        deviceIp = inetAddress.getHostAddress();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Logger.logError("Error getting ip address: " + e.toString());
        }

        if (deviceIp == null) {
            deviceIp = "unknown";
        }
    }

    /**
     * Null becomes an empty value, so the parameter is still sent as "key=". If encoding throws,
     * the raw text is returned instead.
     */
    private static String urlEncode(String rawString) {
        String encodedString;

        try {
            if (rawString == null) {
                rawString = "";
            }

            encodedString = URLEncoder.encode(rawString, "UTF-8");
        } catch (Exception e) {
            encodedString = rawString;
            Logger.logError("urlEncode failed with exception: " + e.toString());
        }

        return encodedString;
    }

    /**
     * When mac is still null, the address and both hashes become "unknown". After that the method
     * leaves the fields alone.
     */
    private synchronized void initMacAddress() {
        if (this.mac == null) {
            if (this.mac == null) {
                this.mac = "unknown";
                this.macMd5 = "unknown";
                this.macSha1 = "unknown";
            } else {
                this.macMd5 = md5(this.mac);
                this.macSha1 = sha1(this.mac);
            }
        }
    }

    /**
     * Same pattern as initMacAddress: when deviceId is still null, the id and both hashes become
     * "unknown".
     */
    private synchronized void initDeviceId() {
        if (this.deviceId == null) {
            if (this.deviceId == null) {
                this.deviceId = "unknown";
                this.deviceIdMd5 = "unknown";
                this.deviceIdSha1 = "unknown";
            } else {
                this.deviceIdMd5 = md5(this.deviceId);
                this.deviceIdSha1 = sha1(this.deviceId);
            }
        }
    }

    /**
     * Enables or disables SDK logging. The logging is disabled by default.
     *
     * @param enabled enable or disable logging
     */
    public static void enableLogging(boolean enabled) {
        Logger.setLoggingEnabled(enabled);
    }

    /**
     * Runs on a scheduler thread, from the task the constructor queues. It holds the instance lock
     * during the blocking Play services call, so buildRequestUrl and the other synchronized
     * resolvers wait until it ends. It completes at most once, because gaid is never null
     * afterwards.
     */
    final synchronized void fetchAdvertisingId() {
        if (this.gaid != null) {
            return;
        }

        try {
            AdvertisingIdClient.Info adInfo = null;

            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);

            this.gaid = adInfo.getId();
            this.limitAdTracking = adInfo.isLimitAdTrackingEnabled();

            Logger.logDebug(String.format("Google Advertising Id is %s with LAT as %b", this.gaid, this.limitAdTracking));
        } catch (IOException e) {
            // Unrecoverable error connecting to Google Play services.
            Logger.logError("Error getting Advertising Id: Unrecoverable error connecting to Google Play services");
        } catch (GooglePlayServicesNotAvailableException e) {
            // Google Play services is not available entirely.
            Logger.logError("Error getting Advertising Id: Google Play services is not available entirely");
        } catch (GooglePlayServicesRepairableException e) {
            // Encountered a recoverable error connecting to Google Play services.
            Logger.logError("Error getting Advertising Id: Encountered a recoverable error connecting to Google Play services.");
        } catch (Exception e) {
            Logger.logError("Error getting Advertising Id: " + e.toString());
        }

        // Set the params to unknown
        if (this.gaid == null) {
            // A failure of any kind stores "unknown", which marks the lookup as finished; that
            // placeholder is then sent like a real id.
            this.gaid = "unknown";
            this.gaidMd5 = "unknown";
            this.gaidSha1 = "unknown";
        } else {
            this.gaidMd5 = md5(this.gaid);
            this.gaidSha1 = sha1(this.gaid);
        }
    }

    /**
     * Queries the attribution content provider for the aid column of its first row. A missing
     * provider, an empty cursor or an error all end in the "unknown" placeholder, and the result
     * is cached for the instance.
     */
    private synchronized void fetchFbAttributionId() {
        if (this.fbAttributionId != null) {
            return;
        }

        try {
            String [] projection = {"aid"};

            Cursor cursor = context.getContentResolver().query(
                    Uri.parse("content://com.facebook.katana.provider.AttributionIdProvider"),
                    projection,
                    null,
                    null,
                    null);

            if (cursor != null) {
                if (!cursor.moveToFirst()) {
                    cursor.close();
                } else {
                    this.fbAttributionId = cursor.getString(cursor.getColumnIndex("aid"));
                    cursor.close();
                }
            }
        } catch (Exception e) {
            Logger.logError("Error getting fb attribution id: " + e.toString());
        }

        // Set the params to unknown
        if (this.fbAttributionId == null) {
            this.fbAttributionId = "unknown";
        }
    }

    /**
     * Returns the complete list of device params which are collected by the SDK.
     *
     * @return device params string
     */
    public static String getDeviceInfo() {
        // Requires initialize first, and resolves the lazy fields the same way a request does.
        return instance.buildDeviceInfoString();
    }

    /**
     * Reads the values that TalreVanInstallReceiver stored. Only keys actually present are added,
     * so with neither stored the result is empty.
     */
    private String buildInstallReferrerParams() {
        String params = "";

        // Reads the application's install referrer params & adds them to the request url
        SharedPreferences referrerPrefs = this.context.getSharedPreferences("grow_mobile_install_receiver", Context.MODE_PRIVATE);
        String clickId = referrerPrefs.getString("click_id", null);
        String installReferrer = referrerPrefs.getString("partner_req_id", null);

        if (clickId != null) {
            params += String.format(
                    "&click_id=%s",
                    urlEncode(clickId));
        }

        if (installReferrer != null) {
            params += String.format(
                    "&install_referrer=%s",
                    urlEncode(installReferrer));
        }

        return params;
    }

    /**
     * Computed once. On any failure it becomes the empty string, so open requests simply carry no
     * screen parameters.
     */
    private synchronized void initScreenParams() {
        if (this.screenParamsUrl != null) {
            return;
        }

        try {
            Resources resources = this.context.getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            int screenLayout = resources.getConfiguration().screenLayout;

            this.screenParamsUrl =
                    String.format(
                        "&screen_size=%s&screen_format=%s&screen_density=%s&screen_width=%s&screen_height=%s" ,
                        ScreenParams.screenSize(screenLayout),
                        ScreenParams.screenFormat(screenLayout),
                        ScreenParams.screenDensity(displayMetrics),
                        ScreenParams.screenWidth(displayMetrics),
                        ScreenParams.screenHeight(displayMetrics));
        } catch (Exception e) {
            Logger.logError("Error getting screen params url: " + e.toString());
        }

        if (this.screenParamsUrl == null) {
            this.screenParamsUrl = "";
        }
    }

    /**
     * Initializes the SDK with the given `appKey` and `secret` and starts collecting & sending analytical data.
     * Note, you have to initialize the SDK only once per app's lifespan.
     *
     * @param context context you use
     * @param appKey app key
     * @param secret secret
     */
    public static void initialize(Context context, String appKey, String secret) {
        // Only the first call takes effect. Later calls, even with another key or secret, keep the
        // original instance.
        if (instance == null) {
            instance = new TalreVanSDK(context, appKey, secret);
        }
    }

    /**
     * Runs the same resolution steps as buildRequestUrl but returns a readable multi-line listing
     * instead of query text. The advertising id fields are not part of it.
     */
    private String buildDeviceInfoString() {
        // Resolve device parameters
        resolveIpAddress();
        initMacAddress();
        initDeviceId();
        fetchFbAttributionId();
        initScreenParams();

        StringBuffer params = new StringBuffer();

        params.append("ANDROID_ID: [").append(this.androidId).append("]\n");
        params.append("MAC ADDRESS: [").append(this.mac).append("]\n");
        params.append("DEVICE_ID: [").append(this.deviceId).append("]\n");
        params.append("DEVICE_IP: [").append(this.deviceIp).append("]\n");
        params.append("DEVICE_OS_VERSION: [").append(this.osVersion).append("]\n");
        params.append("DEVICE_MODEL: [").append(this.deviceModel).append("]\n");
        params.append("DEVICE_COUNTRY_CODE: [").append(this.country).append("]\n");
        params.append("DEVICE_LANGUAGE: [").append(this.language).append("]\n");
        params.append("DEVICE_LOCALE: [").append(this.locale).append("]\n");
        params.append("FB_ATTRIBUTION_ID: [").append(this.fbAttributionId).append("]\n");
        params.append("SCREEN_PARAMS_URL: [").append(this.screenParamsUrl).append("]");

        Logger.logDebug(params.toString());

        return params.toString();
    }

    private TalreVanSDK(Context context, String appKey, String secret) {
        this.context = context;
        this.appKey = appKey;
        this.secret = secret;

        initDeviceParams(context);
        // Must follow initDeviceParams, which creates the scheduler this call uses.
        scheduleAdvertisingIdFetch();
    }

    private void scheduleAdvertisingIdFetch() {
        try {
            // With zero delay, the lookup starts as soon as a pool thread is free.
            this.scheduler.schedule(new AdvertisingIdRunnable(this), 0L, TimeUnit.SECONDS);
        } catch (Exception e) {
            Logger.logError("scheduleGetAdvertisingId failed with exception: " + e.toString());
        }
    }

    /**
     * Registers custom events with a given key/value pair
     * Parameters:
     *
     * @param key goal name
     * @param value goal value
     */
    public static void reportAction(String key, String value) {
        // Key and value are encoded here, and null arguments become empty values through
        // urlEncode.
        String params = String.format("&key=%s&value=%s", urlEncode(key), urlEncode(value));
        instance.enqueueRequest("action", params);
    }

    /**
     * Reports Ad View revenue event.
     *
     * @param adNetwork ad network name
     */
    public static void reportAdView(String adNetwork) {
        String params = String.format("&ad_network=%s", urlEncode(adNetwork));
        instance.enqueueRequest("ad_view", params);
    }

    /**
     * Reports In App Purchase (IAP) revenue event.
     *
     * @param currency currency
     * @param amount amount
     */
    public static void reportInAppPurchase(String currency, float amount) {
        // The amount is sent with six decimals, so 9.99f is sent as "9.990000".
        String params = String.format("&currency=%s&amount=%s", urlEncode(currency), formatFloat(amount));
        instance.enqueueRequest("in_app_purchase", params);
    }

    /**
     * Reports Offer Wall revenue event.
     *
     * @param usdAmount converted amount in USD
     * @param adNetwork ad network name
     */
    public static void reportOfferWall(float usdAmount, String adNetwork) {
        String params = String.format("&usd_amount=%s&ad_network=%s", formatFloat(usdAmount), urlEncode(adNetwork));
        instance.enqueueRequest("offer_wall", params);
    }

    /**
     * Sends app open event to the tracking server.
     */
    public static void reportOpen() {
        // Track app opens. Do not allow more than one appOpen call within 5 minutes
        long currentTime = System.currentTimeMillis();
        // 300000 ms is five minutes. After an open sent at time T, another at T + 200000 is
        // skipped and one at T + 300001 is sent. lastOpenTime moves only when a request is sent,
        // so skipped calls do not extend the window.
        if ((lastOpenTime == 0) || (currentTime - lastOpenTime > 300000)) {
            instance.enqueueRequest("open", "");
            lastOpenTime = currentTime;
        } else {
            Logger.logDebug("Already called");
        }
    }
}
