package com.drarotro.gamesdk;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.drarotro.gamesdk.activity.WebFullActivity;
import com.drarotro.gamesdk.entity.http.MenuItemEntity;
import com.drarotro.gamesdk.jsbridge.NativeObject;
import com.drarotro.gamesdk.open.UGameOrientation;
import com.drarotro.gamesdk.utils.ShowMessageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * SDK-wide flags, folders, keys and helpers shared by every screen.
 */
public class SdkUtils {
    /**
     * Set when the user leaves the automatic login (back, or change_username); each login action clears it.
     * The scheduled token login and notifyLoginSuccess only act while it is false.
     */
    public static boolean loginCancelled = false;
    public static boolean sdkReady = false;
    /**
     * Set by the page (AndroidObject.setBackFlag): back then calls the page's appHisBack().
     */
    public static boolean pageHandlesBack = false;
    public static String imageCacheDir;

    public static final String SDK_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ugamesdk";
    public static final String DB_DIR = SDK_DIR + "/db";
    public static final String CACHE_DIR = SDK_DIR + "/cache";

    public static final String urlExtraKey = "URL";
    public static final String titleExtraKey = "TITLE";

    public static final String serMenuItemsKey = "ser_menu_items";
    public static final String mineSerMenuItemsKey = "mine_ser_menu_items";
    // The JSON keys of the menu versions, as the server and DataCache's menus name them.
    public static final String iconVersionKey = "icon_version";
    public static final String mineIconVersionKey = "mine_icon_version";

    private static final String GAME_ID_KEY = "UGAME_GAME_ID";
    private static final String CHANNEL_ENTRY = "META-INF/ugamechannel_";
    private static final Pattern PHONE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * Resources are found by name in the app's own package, where the SDK's resources are merged.
     */
    public static int getResourceId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * The game id from the application meta-data UGAME_GAME_ID; "" when missing.
     */
    public static String getGameId(Context context) {
        return getMetaData(context, GAME_ID_KEY, "");
    }

    /**
     * A value of the game's application meta-data, or the fallback when it has none.
     */
    public static String getMetaData(Context context, String key, String fallback) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fallback;
    }

    public static String getAppName(Context context) {
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return label == null ? "" : label.toString();
    }

    /**
     * The channel packed into the APK as an empty entry META-INF/ugamechannel_&lt;channel&gt;; "" without one.
     */
    public static String getApkChannel(Context context) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            Enumeration<? extends ZipEntry> entries = apk.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(CHANNEL_ENTRY)) {
                    return name.substring(CHANNEL_ENTRY.length());
                }
            }
        } catch (Exception e) {
            ShowMessageUtils.showInLogCat("no apk channel: " + e.getMessage());
        }
        return "";
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * The parameters every account request carries: game id, SDK version, device id and channel.
     */
    public static HashMap<String, String> buildCommonParams(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("game_id", getGameId(context));
        map.put("version", UGameSDK.getInstance().getSDKVersion());
        map.put("device_id", getDeviceId(context));
        putChannelParams(map);
        return map;
    }

    public static void putChannelParams(HashMap<String, String> map) {
        String channel = UGameSDK.getInstance().getChannel();
        map.put("channel", channel == null ? "" : channel);
    }

    public static String toQueryString(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                String value = entry.getValue() == null ? "" : entry.getValue();
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public static ImageLoaderConfiguration createImageLoaderConfig(Context context) {
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        return new ImageLoaderConfiguration.Builder(context).defaultDisplayImageOptions(options).build();
    }

    /**
     * The menu list as a Base64 string of its serialized form; null when it can't be written.
     */
    public static String serializeEntries(LinkedList<MenuItemEntity> items) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(items);
            out.close();
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads back what serializeEntries wrote; null when the string is not such a list.
     */
    @SuppressWarnings("unchecked")
    public static LinkedList<MenuItemEntity> deserializeEntries(String text) {
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            Object list = in.readObject();
            in.close();
            return (LinkedList<MenuItemEntity>) list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isValidPhoneNumber(String phone) {
        return phone != null && PHONE_PATTERN.matcher(phone).matches();
    }

    /**
     * Disables the send-code button for 60 seconds, showing the seconds left.
     */
    public static void startCountDown(final Button button) {
        final CharSequence text = button.getText();
        button.setEnabled(false);
        new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                button.setText((millisUntilFinished / 1000) + "秒后重发");
            }

            @Override
            public void onFinish() {
                button.setText(text);
                button.setEnabled(true);
            }
        }.start();
    }

    public static void setWindowAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    public static void applyOrientation(Activity activity) {
        UGameOrientation orientation = UGameSDK.getInstance().getOrientation();
        if (orientation == UGameOrientation.LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (orientation == UGameOrientation.PORTRAIT) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    /**
     * Sets the title bar's text and makes its back button close the screen.
     */
    public static void setTitleAndBackButton(final Activity activity, String title) {
        ((TextView) activity.findViewById(getResourceId(activity, "id", "web_title"))).setText(title);
        activity.findViewById(getResourceId(activity, "id", "img_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    /**
     * Returns a dialog button to its normal state before it is shown again.
     */
    public static void resetView(Context context, TextView view) {
        view.setEnabled(true);
        view.setPressed(false);
        view.setSelected(false);
    }

    /**
     * "native" items call the NativeObject method their uri names; "webfull" items open their page
     * with the placeholders filled. withTitle shows the item's title on that page.
     */
    public static void openMenuItem(Context context, MenuItemEntity item, boolean withTitle) {
        if (TextUtils.equals(item.getMode(), "native")) {
            new NativeObject(context, item);
        } else if (TextUtils.equals(item.getMode(), "webfull") && item.getExtraData() != null) {
            Intent intent = new Intent(context, WebFullActivity.class);
            intent.putExtra(urlExtraKey, ApiUrls.fillParams(context, item.getExtraData().value));
            if (withTitle) {
                intent.putExtra(titleExtraKey, item.getTitle());
            }
            context.startActivity(intent);
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Copies the text and reads the clipboard back; true when it holds the text.
     */
    public static boolean copyAndVerifyClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        ClipData clip = clipboard.getPrimaryClip();
        return clip != null && clip.getItemCount() > 0 && TextUtils.equals(clip.getItemAt(0).getText(), text);
    }

    public static void openWeChat(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    public static void openSystemBrowser(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static Point getScreenSize(Activity activity) {
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        return point;
    }
}
