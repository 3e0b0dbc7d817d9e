package com.cylalor.tv.common.ap;

import android.content.Context;
import android.text.TextUtils;

import com.brivirel.BriviRel;
import com.cylalor.tv.common.utils.LogUtil;
import com.cylalor.tv.common.utils.NetUtil;
import com.mirono.tvutils.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.URLEncoder;

/**
 * Installs and starts the local auth daemon (through BriviRel) and asks it for the user, the
 * server URL list, the portal URL, the URL map and play URLs. Answers come from
 * http://127.0.0.1:<authport>: /user, /urllist, /portal, /urlmap, and
 * /query?reqinfo=<req><data>{JSON}</data></req>&token= for play auth.
 */
public class AuthManager {
	/**
	 * One instance per process. init must run before startAuth or any query.
	 */
	private static AuthManager instance = new AuthManager();

	/** Tries of 200 ms while waiting for a started daemon to answer. */
	private static final int START_WAIT_TRIES = 75;

	private IAuth mAuth = null;
	private Context mContext = null;
	/** Keeps user, URL list, portal and URL map once read, until clear(). */
	private boolean mCacheEntry = true;
	/** Play URL version sent when a request gives none. */
	private String mPlayUrlVersion = "";

	private User mUser = null;
	private UrlList mUrlList = null;
	private UrlMap mUrlMap = null;
	private String mPortalUrl = null;

	private AuthManager() {
	}

	public static AuthManager GetInstance() {
		return instance;
	}

	/** Binds the OEM's auth settings and the context; nothing is started here. */
	public void init(IAuth auth, Context context, boolean cacheEntry) {
		LogUtil.d("AuthManager-->init");
		mAuth = auth;
		mContext = context;
		mCacheEntry = cacheEntry;
		// Answers from a daemon bound under earlier settings are dropped. mPlayUrlVersion is left
		// as it was.
		clear();
	}

	public void init(IAuth auth, Context context, boolean cacheEntry,
			String playUrlVersion) {
		init(auth, context, cacheEntry);
		// A null version is later sent as an empty string by put.
		mPlayUrlVersion = playUrlVersion;
	}

	/**
	 * Installs the daemon file from the assets when it is missing, starts it unless it runs, and
	 * returns true once it answers on the auth port.
	 */
	public boolean startAuth() {
		// Blocks the calling thread for up to about 15 s of port polling, plus the asset copy.
		LogUtil.d("AuthManager-->startAuth");
		if (mAuth == null || mContext == null) {
			return false;
		}
		// Drops cached answers so nothing from a previous daemon run is reused.
		clear();
		String name = mAuth.v_getAuthFileName();
		String path = getDir() + "/" + name;
		// Runs first, so a file the build places at path counts as present and skips the asset
		// copy.
		mAuth.v_prepareAuthFile(mContext, path);
		File file = new File(path);
		// An existing file is never replaced. Only deleteAuthFiles forces a fresh copy.
		if (!file.exists() && !copyAsset(mContext, name, path)) {
			LogUtil.e("AuthManager-->startAuth-->no daemon file-->" + name);
			return false;
		}
		// A file written from assets has no execute bit, and the daemon cannot be started without
		// one. The return value is not checked.
		file.setExecutable(true);
		if (BriviRel.isExeRunning(name) <= 0) {
			// The arguments are the port and then the oemid, separated by a space. ret is only
			// logged.
			int ret = BriviRel.executeWithPara(path, getAuthPort() + " " + mAuth.v_getOemid());
			LogUtil.d("AuthManager-->startAuth-->execute-->" + ret);
		}
		// Also waits when the daemon was already running. v_getAuthPort must be a decimal string
		// or parseInt throws.
		return waitForPort(Integer.parseInt(getAuthPort()));
	}

	/** Stops the daemon and forgets its answers. */
	public void exitAuth() {
		LogUtil.d("AuthManager-->exitAuth");
		clear();
		if (mAuth == null) {
			return;
		}
		String name = mAuth.v_getAuthFileName();
		// Waits up to about 3 s and returns even if the program still runs.
		BriviRel.killExe(name);
		waitForExit(name);
	}

	/** Removes the installed daemon file, so the next start installs it again. */
	public void deleteAuthFiles() {
		LogUtil.d("AuthManager-->deleteAuthFiles");
		if (mAuth == null || mContext == null) {
			return;
		}
		// The delete result is ignored, and a running daemon keeps running.
		new File(getDir() + "/" + mAuth.v_getAuthFileName()).delete();
	}

	/** Drops the answers kept from the daemon (portal cache). */
	public void clear() {
		LogUtil.d("AuthManager-->clear");
		mUser = null;
		mUrlList = null;
		mUrlMap = null;
		mPortalUrl = null;
	}

	public String getAuthPort() {
		return mAuth == null ? null : mAuth.v_getAuthPort();
	}

	public String getAuthServer() {
		return "http://127.0.0.1:" + getAuthPort();
	}

	public User getUser() {
		LogUtil.d("AuthManager-->getUser");
		// The cache is used only with mCacheEntry. Only successful answers are stored.
		if (mCacheEntry && mUser != null) {
			return mUser;
		}
		UserParser p = new UserParser();
		try {
			p.setUrl(getAuthServer() + "/user?token=" + getToken());
		} catch (Exception e) {
			LogUtil.e("AuthManager-->getUser-->" + e);
			return null;
		}
		User user = p.getUser();
		// Failed answers go back to the caller but are not cached, so the next call asks again.
		if (user != null && "0".equals(user.getStatus())) {
			mUser = user;
		}
		return user;
	}

	public UrlList getUrlList() {
		LogUtil.d("AuthManager-->getUrlList");
		if (mCacheEntry && mUrlList != null) {
			return mUrlList;
		}
		UrlListParser p = new UrlListParser();
		try {
			p.setUrl(getAuthServer() + "/urllist?token=" + getToken());
		} catch (Exception e) {
			LogUtil.e("AuthManager-->getUrlList-->" + e);
			return null;
		}
		UrlList urlList = p.getUrlList();
		// Both "0" and "1" count as usable for the URL list.
		if (urlList != null && ("0".equals(urlList.getStatus()) || "1".equals(urlList.getStatus()))) {
			mUrlList = urlList;
		}
		return urlList;
	}

	public UrlMap getUrlMap() {
		LogUtil.d("AuthManager-->getUrlMap");
		if (mCacheEntry && mUrlMap != null) {
			return mUrlMap;
		}
		UrlMapParser p = new UrlMapParser();
		try {
			p.setUrl(getAuthServer() + "/urlmap?token=" + getToken());
		} catch (Exception e) {
			LogUtil.e("AuthManager-->getUrlMap-->" + e);
			return null;
		}
		if (p.getUrlMap() != null && "0".equals(p.getUrlMap().getStatus())) {
			mUrlMap = p.getUrlMap();
		}
		return p.getUrlMap();
	}

	public String getPortalUrl() {
		LogUtil.d("AuthManager-->getPortalUrl");
		if (mCacheEntry && mPortalUrl != null) {
			return mPortalUrl;
		}
		// The portal reply is read with UrlMapParser.
		UrlMapParser p = new UrlMapParser();
		try {
			p.setUrl(getAuthServer() + "/portal?token=" + getToken());
		} catch (Exception e) {
			LogUtil.e("AuthManager-->getPortalUrl-->" + e);
			return null;
		}
		// Cached whenever non-null, whatever its status. A null answer is asked for again next
		// time.
		mPortalUrl = p.getPortalUrl();
		return mPortalUrl;
	}

	/** Play auth with the 19 leading fields; the rest are not sent. */
	public Ad getPlayUrl(String mid, String sid, String fid, String pid, String ptype, String downUrl,
			String mtype, String adCache, String ispid, String coderate, String mediumtype,
			String epgid, String cpid, String cdnType, String adversion, String storeType,
			String adurl, String playUrlVersion, String authInterfaceVersion) {
		// The nine trailing nulls are still written, each as an empty string by put.
		return getPlayUrl(mid, sid, fid, pid, ptype, downUrl, mtype, adCache, ispid,
				coderate, mediumtype, epgid, cpid, cdnType, adversion, storeType, adurl,
				playUrlVersion, authInterfaceVersion, null, null, null, null, null, null,
				null, null, null);
	}

	/**
	 * Play auth: the daemon answers status, play URL, preview and CP fields, and the ad XML
	 * fetched from adurl; the whole reply is kept as the Ad's adxml. Null when it cannot be asked.
	 */
	public Ad getPlayUrl(String mid, String sid, String fid, String pid, String ptype, String downUrl,
			String mtype, String adCache, String ispid, String coderate, String mediumtype,
			String epgid, String cpid, String cdnType, String adversion, String storeType,
			String adurl, String playUrlVersion, String authInterfaceVersion, String is3rd,
			String tracker, String bkeUrl, String dataType, String proto, String resourceId,
			String mpb, String appid, String jumpPlay) {
		LogUtil.d("AuthManager-->getPlayUrl-->mid-->" + mid + "-->fid-->" + fid);
		// Fallback order: the caller's value, then the version given to init.
		if (TextUtils.isEmpty(playUrlVersion)) {
			playUrlVersion = mPlayUrlVersion;
		}
		// Stays empty when no LevelManagerListener is registered.
		if (TextUtils.isEmpty(authInterfaceVersion)
				&& LevelManager.GetInstance().getLevelManagerListener() != null) {
			authInterfaceVersion = LevelManager.GetInstance().getLevelManagerListener()
					.getInterfaceVersionCode();
		}
		// Hand-built JSON. Every key is always written in this fixed order, and nulls are sent as
		// "".
		StringBuilder sb = new StringBuilder("{\"action\":\"playauth\"");
		put(sb, "mid", mid);
		put(sb, "sid", sid);
		put(sb, "fid", fid);
		put(sb, "pid", pid);
		put(sb, "ptype", ptype);
		put(sb, "downUrl", downUrl);
		put(sb, "mtype", mtype);
		put(sb, "adCache", adCache);
		put(sb, "ispid", ispid);
		put(sb, "coderate", coderate);
		put(sb, "mediumtype", mediumtype);
		put(sb, "epgid", epgid);
		put(sb, "cpid", cpid);
		put(sb, "cdnType", cdnType);
		put(sb, "adversion", adversion);
		put(sb, "storeType", storeType);
		put(sb, "adurl", adurl);
		put(sb, "playUrlVersion", playUrlVersion);
		put(sb, "authInterfaceVersion", authInterfaceVersion);
		put(sb, "is3rd", is3rd);
		put(sb, "tracker", tracker);
		put(sb, "bkeUrl", bkeUrl);
		put(sb, "dataType", dataType);
		put(sb, "proto", proto);
		put(sb, "resourceId", resourceId);
		put(sb, "mpb", mpb);
		put(sb, "appid", appid);
		put(sb, "jumpPlay", jumpPlay);
		return queryPlay(sb.append("}").toString());
	}

	/** Play auth of the film interface (4.0), answered like getPlayUrl. */
	public Ad getPlayUrl40(String aid, String mclassify, String sid, String msid, String mid, String pid,
			String playtype, String adversion, String adurl, String playUrlVersion,
			String authInterfaceVersion, String productId, String jumpplay,
			String channelCode, String tag) {
		LogUtil.d("AuthManager-->getPlayUrl40-->mid-->" + mid + "-->msid-->" + msid);
		if (TextUtils.isEmpty(playUrlVersion)) {
			playUrlVersion = mPlayUrlVersion;
		}
		StringBuilder sb = new StringBuilder("{\"action\":\"playauth40\"");
		put(sb, "aid", aid);
		put(sb, "mclassify", mclassify);
		put(sb, "sid", sid);
		put(sb, "msid", msid);
		put(sb, "mid", mid);
		put(sb, "pid", pid);
		put(sb, "playtype", playtype);
		put(sb, "adversion", adversion);
		put(sb, "adurl", adurl);
		put(sb, "playUrlVersion", playUrlVersion);
		put(sb, "authInterfaceVersion", authInterfaceVersion);
		put(sb, "productId", productId);
		put(sb, "jumpplay", jumpplay);
		put(sb, "channelCode", channelCode);
		put(sb, "tag", tag);
		return queryPlay(sb.append("}").toString());
	}

	private Ad queryPlay(String json) {
		String url;
		try {
			// Example: {"action":"playauth",...} becomes <req><data>{...}</data></req>, which is
			// then percent-encoded as UTF-8 (spaces become '+'). The token is appended unencoded.
			url = getAuthServer() + "/query?reqinfo="
					+ URLEncoder.encode("<req><data>" + json + "</data></req>", "UTF-8")
					+ "&token=" + getToken();
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always available in Java, so this branch does not occur in practice.
			return null;
		}
		StringBuffer reply = new StringBuffer();
		if (!NetUtil.connectServer(url, reply)) {
			LogUtil.e("AuthManager-->queryPlay-->no answer");
			return null;
		}
		AdParser p = new AdParser(reply.toString());
		p.parser();
		// Null if the reply could not be parsed at all.
		return p.getAd();
	}

	private static void put(StringBuilder sb, String name, String value) {
		sb.append(",\"").append(name).append("\":\"");
		if (value != null) {
			// Backslashes are doubled before quotes are escaped. In the other order, the backslash
			// added before a quote would be doubled too. Example: a"b\c becomes a\"b\\c.
			sb.append(value.replace("\\", "\\\\").replace("\"", "\\\""));
		}
		sb.append("\"");
	}

	private String getToken() {
		if (BaseApplication.GetInstance() == null) {
			return "";
		}
		// Stays 0 when there is no auth port or it is not a number.
		int port = 0;
		try {
			port = Integer.parseInt(getAuthPort());
		} catch (Exception e) {
		}
		return BaseApplication.GetInstance().getTokenWithPort(port);
	}

	private String getDir() {
		return mContext.getFilesDir().getAbsolutePath();
	}

	/** Copies the asset name to path (through path_tmp); false when the asset is missing. */
	static boolean copyAsset(Context context, String name, String path) {
		try {
			InputStream input = context.getAssets().open(name);
			// Written under path_tmp and renamed only when complete, so a partial copy never
			// carries the name that startAuth checks for.
			FileOutputStream output = new FileOutputStream(path + "_tmp");
			byte[] buffer = new byte[8192];
			int len;
			while ((len = input.read(buffer)) > 0) {
				output.write(buffer, 0, len);
			}
			output.close();
			input.close();
			// False when the rename fails. The tmp file is then left behind.
			return new File(path + "_tmp").renameTo(new File(path));
		} catch (IOException e) {
			LogUtil.e("copyAsset-->" + name + "-->" + e);
			return false;
		}
	}

	/** True once something listens on the local port, false after about 15 seconds. */
	static boolean waitForPort(int port) {
		// 75 tries with 200 ms sleeps is about 15 s, plus connect time on each try.
		for (int i = 0; i < START_WAIT_TRIES; i++) {
			try {
				// Any listener on the port counts. It need not be the daemon.
				new Socket("127.0.0.1", port).close();
				return true;
			} catch (IOException e) {
				sleep(200);
			}
		}
		LogUtil.e("AuthManager-->nothing answers on port " + port);
		return false;
	}

	/** Waits up to about 3 seconds for the named program to be gone. */
	static void waitForExit(String name) {
		// 15 x 200 ms is about 3 s. Returns silently if the program is still there.
		for (int i = 0; i < 15 && BriviRel.isExeRunning(name) > 0; i++) {
			sleep(200);
		}
	}

	private static void sleep(long ms) {
		try {
			// An interrupt is swallowed and clears the thread's interrupt flag, so waiting loops
			// go on.
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}
}
