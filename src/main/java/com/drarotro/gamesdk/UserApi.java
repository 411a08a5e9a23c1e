/*
 * Builds and sends the SDK's account requests: logins, SMS codes, password and name changes,
 * mobile binding, user info, menu icon lists, messages, startup statistics and remote config. Each
 * method fills a parameter map, mostly from SdkUtils.buildCommonParams plus the login ticket that
 * UserHistoryDao keeps for a user id. It then starts an HttpTask or SimpleHttpTask whose callback
 * object handles the answer. The four login methods share a throttle pattern: each keeps its last
 * send time in a static field and refuses a call within minRequestInterval milliseconds of it. The
 * guest, password and code login callbacks reset their field to 0 when a result arrives.
 */
package com.drarotro.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.drarotro.gamesdk.db.DataCache;
import com.drarotro.gamesdk.db.UserHistoryDao;
import com.drarotro.gamesdk.entity.history.AccountInfo;
import com.drarotro.gamesdk.entity.history.UserHistoryEntity;
import com.drarotro.gamesdk.entity.http.HttpCallback;
import com.drarotro.gamesdk.entity.http.HttpDataMobile;
import com.drarotro.gamesdk.entity.http.MenuItemEntity;
import com.drarotro.gamesdk.entity.http.Statistic;
import com.drarotro.gamesdk.jsbridge.JniObject;
import com.drarotro.gamesdk.open.UGameState;
import com.drarotro.gamesdk.task.HttpTask;
import com.drarotro.gamesdk.task.SimpleHttpTask;
import com.drarotro.gamesdk.utils.HttpUtils;
import com.drarotro.gamesdk.utils.SharedPreferencesUtils;
import com.drarotro.gamesdk.utils.ShowMessageUtils;

import java.util.HashMap;
import java.util.LinkedList;

public class UserApi {

	/**
	 * Last time tokenLogin passed its throttle; the initial 0 lets the first call through.
	 */
	static long lastTokenLoginTime = 0;
	// Minimum time in milliseconds between two login requests of the same kind
	public static int minRequestInterval = 3000;


	/**
	 * Set when a guest login is sent, and cleared to 0 by GuestLoginCallback on any result.
	 */
	static long lastGuestLoginTime = 0;
	public static void guestLogin(final Context context) {
		// Uses >= while the other login throttles use >: with the default 3000, a call exactly
		// 3000 ms after the last one is sent here but refused there.
		if (System.currentTimeMillis() - lastGuestLoginTime >= minRequestInterval) {
			lastGuestLoginTime = System.currentTimeMillis();
		} else {
			// A rejected call returns without starting a task; its message goes only to
			// showInLogCat.
			ShowMessageUtils.showInLogCat("请求过于频繁");
			return;
		}

		final String gameId = SdkUtils.getGameId(context);
		final String gameName = SdkUtils.getAppName(context);

		HashMap<String, String> map = SdkUtils.buildCommonParams(context);
		map.put("gid", gameId);

		// GuestLoginCallback gets the game id and name read here, so the saved GameRecord matches
		// the gid sent.
		new HttpTask<>(context, ApiUrls.quickLoginUrl, map, -1, HttpDataMobile.class, new GuestLoginCallback(context, gameId, gameName)).execute();
	}

	/**
	 * Cleared by MobileRegisterCallback, the callback this method passes.
	 */
	static long lastPasswordLoginTime = 0;
	public static void mobilePasswordLogin(
			final Context context, String mobile, String password) {
		if (System.currentTimeMillis() - lastPasswordLoginTime > minRequestInterval) {
			lastPasswordLoginTime = System.currentTimeMillis();
		} else {
			ShowMessageUtils.showInLogCat("请求过于频繁");
			return;
		}

		HashMap<String, String> map = SdkUtils.buildCommonParams(context);
		map.put("mobile", mobile);
		map.put("password", password);
		map.put("gid", SdkUtils.getGameId(context));

		new HttpTask<>(context, ApiUrls.loginByPasswordUrl, map, -1, HttpDataMobile.class, new MobileRegisterCallback(context)).execute();
	}

	static long lastMobileCodeLoginTime = 0;
	public static void mobileCodeLogin(final Context context, String mobile, String code) {
		if (System.currentTimeMillis() - lastMobileCodeLoginTime > minRequestInterval) {
			lastMobileCodeLoginTime = System.currentTimeMillis();
		} else {
			ShowMessageUtils.showInLogCat("请求过于频繁");
			return;
		}

		// Looks up a locally known account for this number; its user id is sent along when
		// present.
		UserHistoryEntity userEntity = UserHistoryDao.getInstance(context).getUserByMobile(mobile);
		final String gameId = SdkUtils.getGameId(context);
		final String gameName = SdkUtils.getAppName(context);

		HashMap<String, String> map = SdkUtils.buildCommonParams(context);
		map.put("mobile", mobile);
		map.put("code", code);
		if (userEntity.getUserId() != null) {
			map.put("user_id", userEntity.getUserId());
		}
		map.put("gid", gameId);

		// The reply goes to MobileLoginCallback, which may open the set-password view instead of
		// finishing the login.
		new HttpTask<>(context, ApiUrls.signUpByMobileUrl, map, -1, HttpDataMobile.class, new MobileLoginCallback(context, gameId, gameName)).execute();
	}

	public static void tokenLogin(final Context context, final AccountInfo entity) {
		if (System.currentTimeMillis() - lastTokenLoginTime > minRequestInterval) {
			lastTokenLoginTime = System.currentTimeMillis();
		} else {
			ShowMessageUtils.showInLogCat("请求过于频繁");
			return;
		}

		HashMap<String, String> map = SdkUtils.buildCommonParams(context);
		map.put("user_id", entity.userId);
		// The ticket comes from local history for the account's user id, not from the AccountInfo
		// itself.
		map.put("login_token", UserHistoryDao.getInstance(context).getTicket(entity.userId));
		map.put("gid", SdkUtils.getGameId(context));

		new HttpTask<>(context, ApiUrls.loginByTokenUrl, map, -1, HttpDataMobile.class, new LoginCallback(context, entity)).execute();
	}

	/**
	 * Sends the common parameters plus the mobile number; unlike the login methods, it has no
	 * throttle.
	 */
	public static void requestSmsCode(final Context context, String mobile) {
		HashMap<String, String> map = SdkUtils.buildCommonParams(context);
		map.put("mobile", mobile);

		new HttpTask<>(context, ApiUrls.sendSmsUrl, map, 0, null, new SendCodeCallback(context)).execute();
	}

	/**
	 * sessionToken is not sent in the request; it goes to SetPasswordCallback together with the
	 * user id.
	 */
	public static void setPassword(final Context context, final String userId,
								   final String sessionToken, String password) {
		HashMap<String, String> map = SdkUtils.buildCommonParams(context);
		map.put("user_id", userId);
		map.put("login_token", UserHistoryDao.getInstance(context).getTicket(userId));
		map.put("password", password);

		new HttpTask<>(context, ApiUrls.setPasswordUrl, map, -1, null, new SetPasswordCallback(context, sessionToken, userId)).execute();
	}

	/**
	 * Both the mobile number and the user id come from the AccountInfo; the caller's callback is
	 * wrapped in BindCallback.
	 */
	public static void bindMobile(final Context context,
										AccountInfo entity, String verifyCode, HttpCallback<String> callback) {

		HashMap<String, String> map = SdkUtils.buildCommonParams(context);
		map.put("mobile", entity.mobile);
		map.put("user_id", entity.userId);
		map.put("login_token", UserHistoryDao.getInstance(context).getTicket(entity.userId));
		map.put("code", verifyCode);

		new HttpTask<>(context, ApiUrls.mobileBindUrl, map, -1, HttpDataMobile.class, new BindCallback(context, entity, callback)).execute();
	}

	/**
	 * Acts only when a login listener is set and SdkUtils.loginCancelled is false. SUCCESS needs
	 * both user id and session token to be non-empty; otherwise FAIL is reported. In both cases
	 * the context is cast to Activity and finished, so it must be an Activity.
	 */
	public static void notifyLoginSuccess(final Context context) {
		if ((UGameSDK.getInstance().getLoginListener() != null) && !SdkUtils.loginCancelled) {
			String uid = UGameSDK.getInstance().getUserID();
			String sessionToken = UGameSDK.getInstance().getSessionToken();
			if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(sessionToken)) {
				UGameSDK.getInstance().getLoginListener().callback(
						UGameState.SUCCESS, context.getString(SdkUtils.getResourceId(context, "string", "login_success")),
						sessionToken);
			} else {
				UGameSDK.getInstance().getLoginListener().callback(
						UGameState.FAIL, "userid 或 SessionToken为空", "");
			}
			((Activity) context).finish();
		}
	}


	/**
	 * Requests the main menu icon list; the request carries only the login ticket and
	 * icon_version, without the common parameters.
	 */
	public static void loadFloatIcons(final Activity activity) {
		if (TextUtils.isEmpty(UGameSDK.getInstance().getUserID())) {
			ShowMessageUtils.show(activity, "获取用户Id失败！");
			return;
		}
		HashMap<String, String> map = new HashMap<>();
		map.put("login_token", UserHistoryDao.getInstance(activity).getTicket(UGameSDK.getInstance().getUserID()));
		String iconsJson = SharedPreferencesUtils.getString(activity, SdkUtils.serMenuItemsKey);

		// icon_version is "0" when no serialized menu is stored or it fails to deserialize;
		// otherwise the cached items are put into DataCache at once and the stored version is
		// sent.
		if (TextUtils.isEmpty(iconsJson)) {
			map.put("icon_version", "0");
		} else {
			LinkedList<MenuItemEntity> iconItems = SdkUtils.deserializeEntries(iconsJson);
			if (iconItems == null) {
				map.put("icon_version", "0");
			} else {
				DataCache.getInstance().setMainItems(iconItems);
				map.put("icon_version", SharedPreferencesUtils.getString(activity, SdkUtils.iconVersionKey));
			}
		}
		new SimpleHttpTask(activity, ApiUrls.indexIconListUrl, map, 0, new ConfigLoadCallback(activity)).execute();
	}

	/**
	 * Same flow as loadFloatIcons for the user-center items, using the mine keys and
	 * DataCache.setMineItems, but a missing user id returns without any message.
	 */
	public static void loadMineIcons(final Activity activity) {
		if (TextUtils.isEmpty(UGameSDK.getInstance().getUserID())) {
			return;
		}
		HashMap<String, String> map = new HashMap<>();
		map.put("login_token", UserHistoryDao.getInstance(activity).getTicket(UGameSDK.getInstance().getUserID()));
		String iconsJson = SharedPreferencesUtils.getString(activity, SdkUtils.mineSerMenuItemsKey);
		if (TextUtils.isEmpty(iconsJson)) {
			map.put("icon_version", "0");
		} else {
			LinkedList<MenuItemEntity> iconItems = SdkUtils.deserializeEntries(iconsJson);
			if (iconItems == null) {
				map.put("icon_version", "0");
			} else {
				DataCache.getInstance().setMineItems(iconItems);
				map.put("icon_version", SharedPreferencesUtils.getString(activity, SdkUtils.mineIconVersionKey));
			}
		}
		new SimpleHttpTask(activity, ApiUrls.userCenterIconListUrl, map, 0, new ModuleLoadCallback(activity)).execute();
	}


	/**
	 * Fetches messages for the given user id with its locally stored ticket; the callback gets the
	 * reply as ApiResponse<String>.
	 */
	public static void loadNewMessages(Context context, String userId, SimpleHttpTask.Callback callback) {
		HashMap<String, String> map = SdkUtils.buildCommonParams(context);
		map.put("user_id", userId);
		map.put("login_token", UserHistoryDao.getInstance(context).getTicket(userId));
		new SimpleHttpTask(context, ApiUrls.newMessageUrl, map, 0, callback).execute();
	}

	/**
	 * Reuses the new-message request for the current user and lets UnreadCountCallback apply the
	 * counts to the main menu.
	 */
	public static void loadUnreadCount(Context context) {
		loadNewMessages(context, UGameSDK.getInstance().getUserID(), new UnreadCountCallback());
	}


	public static void changeUserName(final Context context, final String userName, final HttpCallback callback) {
		HashMap<String, String> map = SdkUtils.buildCommonParams(context);

		// The user id is read once, so the ticket lookup and SaveCredentialCallback's local update
		// use the same id.
		final String uid = UGameSDK.getInstance().getUserID();

		map.put("login_token", UserHistoryDao.getInstance(context).getTicket(uid));
		map.put("user_name", userName);

		new HttpTask<>(context, ApiUrls.setUserNameUrl, map, -1, HttpDataMobile.class, new SaveCredentialCallback(context, uid, userName, callback)).execute();
	}


	/**
	 * userId only selects the ticket and is not itself added to the map; MessageForwardCallback
	 * posts the reply to handler.
	 */
	public static void fetchUserInfo(Context context, final String userId, final Handler handler) {
		HashMap<String, String> map = SdkUtils.buildCommonParams(context);
		map.put("login_token", UserHistoryDao.getInstance(context).getTicket(userId));

		new HttpTask<>(context, ApiUrls.getUserInfoByTokenUrl, map, -1, HttpDataMobile.class, new MessageForwardCallback(handler, context)).execute();

	}

	/**
	 * Sets a password for the current user through the same endpoint as setPassword;
	 * VerifyPasswordCallback calls back only on success.
	 */
	public static void setCurrentUserPassword(final Context context, String password, final HttpCallback callback) {

		HashMap<String, String> map = SdkUtils.buildCommonParams(context);

		String userId = UGameSDK.getInstance().getUserID();

		map.put("user_id", userId);
		map.put("login_token", UserHistoryDao.getInstance(context).getTicket(userId));
		map.put("password", password);

		new HttpTask<>(context, ApiUrls.setPasswordUrl, map, -1, null, new VerifyPasswordCallback(callback, context)).execute();
	}

	/**
	 * Sends both the old and new passwords for the current user; ChangePasswordCallback calls back
	 * only on success.
	 */
	public static void changePassword(final Context context, String oldPassword,
									  String newPassword, final HttpCallback callback) {
		HashMap<String, String> map = SdkUtils.buildCommonParams(context);

		String userId = UGameSDK.getInstance().getUserID();

		map.put("user_id", userId);
		map.put("login_token", UserHistoryDao.getInstance(context).getTicket(userId));
		map.put("old_password", oldPassword);
		map.put("new_password", newPassword);

		new HttpTask<>(context, ApiUrls.modifyPasswordUrl, map, -1, null, new ChangePasswordCallback(callback, context)).execute();
	}

	/**
	 * Same parameters as loadNewMessages, sent to the scroll message endpoint.
	 */
	public static void loadScrollMessages(Context context, String userId, SimpleHttpTask.Callback callback) {
		HashMap<String, String> map = SdkUtils.buildCommonParams(context);
		map.put("user_id", userId);
		map.put("login_token", UserHistoryDao.getInstance(context).getTicket(userId));
		new SimpleHttpTask(context, ApiUrls.scrollMessageUrl, map, 0, callback).execute();
	}

	/**
	 * Posts a startup statistic; any Exception raised here is printed rather than thrown to the
	 * caller.
	 */
	public static void reportStatistic(final Context context, final Statistic statistic) {
		try {
			// is_first is "1" only while the preference is still empty, and this call then fills
			// it: the first report gets 1 and every later one gets 0 until the stored value is
			// cleared.
			if (TextUtils.isEmpty(SharedPreferencesUtils.getString(context, "is_first"))) {
				statistic.setIs_first("1");
				SharedPreferencesUtils.setString(context, "is_first", "1");
			} else {
				statistic.setIs_first("0");
			}
			// The signature is taken from the statistic after is_first is set, and the map is
			// built afterwards from its getters.
			statistic.setSignature(JniObject.getStatisticSign(statistic));
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("is_first", statistic.getIs_first());
			map.put("uid", statistic.getUid());
			map.put("suid", statistic.getSuid());
			map.put("gameid", statistic.getGameid());
			map.put("gameName", statistic.getGameName());
			map.put("deviceId", statistic.getDeviceId());
			map.put("signature", statistic.getSignature());
			map.put("version", statistic.getVersion());
			map.put("package_name", statistic.getPackage_name());
			// No callback is passed, so the result is not handled.
			new SimpleHttpTask(context, ApiUrls.appStartupUrl, map, -1, null).execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Skipped without a network connection; the request has no parameters, and
	 * AnnouncementCallback handles the reply.
	 */
	public static void loadContacts(Context context) {
		if (HttpUtils.isNetworkConnected(context)) {
			new SimpleHttpTask(context, ApiUrls.contactUrl, null, -1, new AnnouncementCallback()).execute();
		}
	}

	/**
	 * Same pattern for the exit popup config, which IconConfigCallback writes into DataCache.
	 */
	public static void loadExitPopup(Context context) {
		if (HttpUtils.isNetworkConnected(context)) {
			new SimpleHttpTask(context, ApiUrls.appExitUrl, null, -1, new IconConfigCallback(context)).execute();
		}
	}


}
