/*
 * Maps the app's fixed error-code strings to user-facing Chinese messages and, once an external
 * error-code service has started, prefers the code and message that service returns. A single
 * eager instance, obtained through GetInstance, fills the local message table in its constructor.
 * init overrides the qq and weixin contact values, starts the service through StartService and
 * records whether it started. getErrorMsg reads that flag to choose between a lookup through
 * ErrorCodeQuerySer and the local table. Either way the result is an ErrorInfo holding a code, a
 * message with the code appended after a newline, and the qq value.
 */
package com.mirono.epg.corelib.model.error;

import android.text.TextUtils;

import com.cylalor.tv.common.utils.LogUtil;
import com.mirono.error.code.container.BaseConfig;
import com.mirono.error.code.log.ILog;
import com.mirono.error.code.main.StartService;
import com.mirono.error.code.pojo.ErrorCodeOemPojo;
import com.mirono.error.code.ser.ErrorCodeQuerySer;

import java.util.HashMap;
import java.util.Map;

/**
 * 框架错误码管理，错误提示信息的框架外显管理
 */
public class ErrorManager {

	/**
	 * Codes passed as errorCodeApk to getErrorMsg; each one here and below has an entry in
	 * error_map, which is the fallback text when the service gives no message or is not started.
	 */
	public static final String ERROR_NET_FAIL = "0101200001";
	public static final String ERROR_GET_CHANNEL_NULL = "0101200002";
	public static final String ERROR_GET_CHANNEL = "0101200003";
	public static final String ERROR_GET_RECOMMEND1_NULL = "0101200004";
	public static final String ERROR_GET_RECOMMEND1 = "0101200005";
	public static final String ERROR_GET_RECOMMEND2_NULL = "0101200006";
	public static final String ERROR_GET_RECOMMEND2 = "0101200007";
	public static final String ERROR_GET_PROGRAMA_NULL = "0101200008";
	public static final String ERROR_GET_PROGRAMA = "0101200009";
	public static final String ERROR_GET_MOVIES_NULL = "0101200010";
	public static final String ERROR_GET_MOVIES = "0101200011";
	public static final String ERROR_GET_TOPIC_NULL = "0101200012";
	public static final String ERROR_GET_TOPIC = "0102100013";
	public static final String ERROR_GET_TOPIC_MOVIES_NULL = "0101200014";
	public static final String ERROR_GET_TOPIC_MOVIES = "0101200015";
	public static final String ERROR_GET_DETAIL_NULL = "0101200016";
	public static final String ERROR_GET_DETAIL = "0101200017";
	public static final String ERROR_GET_DETAIL_RECOMMEND_NULL = "0101200018";
	public static final String ERROR_GET_DETAIL_RECOMMEND = "0101200019";
	public static final String ERROR_GET_RANK_MOVIES_NULL = "0101200020";
	public static final String ERROR_GET_RANK_MOVIES = "0101200021";
	public static final String ERROR_GET_RANK_DSJ_NULL = "0101200022";
	public static final String ERROR_GET_RANK_DSJ = "0101200023";
	public static final String ERROR_GET_MTYPES_NULL = "0101200024";
	public static final String ERROR_GET_MTYPES = "0101200025";
	public static final String ERROR_GET_SEARCH_NULL = "0101200026";
	public static final String ERROR_GET_SEARCH = "0101200027";
	public static final String ERROR_GET_AREA_NULL = "0101200028";
	public static final String ERROR_GET_AREA = "0101200029";
	public static final String ERROR_GET_FIND_NULL = "0101200030";
	public static final String ERROR_GET_FIND = "0101200031";
	public static final String ERROR_GET_CONTENT_NULL = "0101200032";
	public static final String ERROR_GET_CONTENT = "0101200033";
	public static final String ERROR_GET_PLAYCHECK_NULL = "0101200034";
	public static final String ERROR_GET_PLAYCHECK = "0101200035";
	public static final String ERROR_GET_USER_INFO_NULL = "0101200036";
	public static final String ERROR_GET_USER_INFO = "0101200037";
	public static final String ERROR_GET_ORDERLIST_NULL = "0101200038";
	public static final String ERROR_GET_ORDERLIST = "0101200039";
	public static final String ERROR_GET_PRODUCTS_NULL = "0101200040";
	public static final String ERROR_GET_PRODUCTS = "0101200041";
	public static final String ERROR_GET_ORDERRESULT_NULL = "0101200044";
	public static final String ERROR_GET_ORDERRESULT = "0101200045";
	public static final String ERROR_GET_RECHARGLIST_NULL = "0101200046";
	public static final String ERROR_GET_RECHARGLIST = "0101200047";
	public static final String ERROR_GET_RECHARGRESULT_NULL = "0101200048";
	public static final String ERROR_GET_RECHARGRESULT = "0101200049";
	public static final String ERROR_GET_CIBN_NULL = "0101200050";
	public static final String ERROR_GET_CIBN = "0101200051";

	/**
	 * A further group of codes, also keyed in error_map.
	 */
	public static final String ERROR_START_AUTH = "0191100001";
	public static final String ERROR_GET_USER_NULL = "0191100002";
	public static final String ERROR_GET_USER = "0191100003";
	public static final String ERROR_URLLIST_NULL = "0191100004";
	public static final String ERROR_URLLIST = "0191100005";
	public static final String ERROR_GET_PLAYURL_NULL = "0191100007";
	public static final String ERROR_GET_PLAYURL = "0191100008";
	public static final String ERROR_START_PROXY = "0191100009";

	public static final String ERROR_UPGRADE_CHECK = "0192100001";
	public static final String ERROR_UPGRADE_DOWNLOAD = "0192100002";

	public static final String ERROR_PLAYER = "0194100001";
	public static final String ERROR_PLAYER_TIMEOUT = "0194100002";
	public static final String ERROR_PLAYER_PROXY = "0194100003";

	/**
	 * Filled only by the constructor and read only by getErrorMsg, so after construction its
	 * contents do not change. A code with no entry yields null from get, which string
	 * concatenation in getErrorMsg renders as the text "null".
	 */
	private Map<String, String> error_map = new HashMap<String, String>();

	/**
	 * Created when the class loads, so the table is built once and every GetInstance call shares
	 * it.
	 */
	private static ErrorManager instance = new ErrorManager();

	/**
	 * Stays false until init returns; getErrorMsg uses only the local table while it is false.
	 */
	private boolean isStarted = false;
	/**
	 * Default contact value, replaced by a non-empty qq argument to init and copied into every
	 * ErrorInfo that getErrorMsg returns.
	 */
	private String qq = "10000001";
	/**
	 * Replaced the same way by init, but only read through getWeixin, not put into ErrorInfo.
	 */
	private String weixin = "http://wechat.example/r/placeholder";

	public String getQq() {
		return qq;
	}

	public String getWeixin() {
		return weixin;
	}

	/**
	 * Private so the static instance is the only one; each put pairs a code with the message shown
	 * for it.
	 */
	private ErrorManager() {

		error_map.put(ERROR_NET_FAIL, "网络不通，请检查网络。");

		error_map.put(ERROR_GET_CHANNEL_NULL, "频道列表获取失败，请稍后重试。");
		error_map.put(ERROR_GET_CHANNEL, "频道列表获取失败，请稍后重试。");

		error_map.put(ERROR_GET_RECOMMEND1_NULL, "影片列表获取失败，请稍后重试。");
		error_map.put(ERROR_GET_RECOMMEND1, "影片列表获取失败，请稍后重试。");

		error_map.put(ERROR_GET_RECOMMEND2_NULL, "影片列表获取失败，请稍后重试。");
		error_map.put(ERROR_GET_RECOMMEND2, "影片列表获取失败，请稍后重试。");

		error_map.put(ERROR_GET_RECOMMEND2_NULL, "影片列表获取失败，请稍后重试。");
		error_map.put(ERROR_GET_RECOMMEND2, "影片列表获取失败，请稍后重试。");

		error_map.put(ERROR_GET_PROGRAMA_NULL, "栏目列表获取失败，请重试。");
		error_map.put(ERROR_GET_PROGRAMA, "栏目列表获取失败，请重试。");

		error_map.put(ERROR_GET_MOVIES_NULL, "影片列表获取失败，请稍后重试。");
		error_map.put(ERROR_GET_MOVIES, "影片列表获取失败，请稍后重试。");

		error_map.put(ERROR_GET_TOPIC_NULL, "出错啦，请重启应用。");
		error_map.put(ERROR_GET_TOPIC, "出错啦，请重启应用。");

		error_map.put(ERROR_GET_TOPIC_MOVIES_NULL, "服务器繁忙，请稍后重试。");
		error_map.put(ERROR_GET_TOPIC_MOVIES, "服务器繁忙，请稍后重试。");

		error_map.put(ERROR_GET_DETAIL_NULL, "获取影片详情，连接服务器异常。");
		error_map.put(ERROR_GET_DETAIL, "获取影片详情，连接服务器异常。");

		error_map.put(ERROR_GET_DETAIL_NULL, "获取影片详情，连接服务器异常。");
		error_map.put(ERROR_GET_DETAIL, "获取影片详情，连接服务器异常。");

		error_map.put(ERROR_GET_DETAIL_RECOMMEND_NULL, "影片推荐未能显示，请重启应用。");
		error_map.put(ERROR_GET_DETAIL_RECOMMEND, "影片推荐未能显示，请重启应用。");

		error_map.put(ERROR_GET_RANK_MOVIES_NULL, "排行榜获取失败，请稍后重试。");
		error_map.put(ERROR_GET_RANK_MOVIES, "排行榜获取失败，请稍后重试。");

		error_map.put(ERROR_GET_RANK_DSJ_NULL, "排行榜获取失败，请稍后重试。");
		error_map.put(ERROR_GET_RANK_DSJ, "排行榜获取失败，请稍后重试。");

		error_map.put(ERROR_GET_MTYPES_NULL, "影片类型获取失败，请稍后重试。");
		error_map.put(ERROR_GET_MTYPES, "影片类型获取失败，请稍后重试。");

		error_map.put(ERROR_GET_SEARCH_NULL, "搜索结果暂时未能呈现，请重试。");
		error_map.put(ERROR_GET_SEARCH, "搜索结果暂时未能呈现，请重试。");

		error_map.put(ERROR_GET_AREA_NULL, "该功能出错了，请先选择其他影片观看。");
		error_map.put(ERROR_GET_AREA, "该功能出错了，请先选择其他影片观看。");

		error_map.put(ERROR_GET_FIND_NULL, "结果未能显示，请先选择其他影片观看。");
		error_map.put(ERROR_GET_FIND, "结果未能显示，请先选择其他影片观看。");

		error_map.put(ERROR_GET_CONTENT_NULL, "加载错误，请稍后重试。");
		error_map.put(ERROR_GET_CONTENT, "加载错误，请稍后重试。");

		error_map.put(ERROR_GET_PLAYCHECK_NULL, "播放查询故障，请稍后重试。");
		error_map.put(ERROR_GET_PLAYCHECK, "播放查询故障，请稍后重试。");

		error_map.put(ERROR_GET_PRODUCTS_NULL, "产品信息获取失败，请稍后重试。");
		error_map.put(ERROR_GET_PRODUCTS, "产品信息获取失败，请稍后重试。");

		error_map.put(ERROR_GET_ORDERRESULT_NULL, "订购结果暂时未能显示，请稍后重试。");
		error_map.put(ERROR_GET_ORDERRESULT, "订购结果暂时未能显示，请稍后重试。");

		error_map.put(ERROR_GET_USER_INFO_NULL, "订购结果或余额未能显示，请稍后重试。");
		error_map.put(ERROR_GET_USER_INFO, "订购结果或余额未能显示，请稍后重试。");

		error_map.put(ERROR_GET_ORDERLIST_NULL, "订购记录获取失败，请稍后重试。");
		error_map.put(ERROR_GET_ORDERLIST, "订购记录获取失败，请稍后重试。");

		error_map.put(ERROR_GET_RECHARGLIST_NULL, "充值记录获取失败，请稍后重试。");
		error_map.put(ERROR_GET_RECHARGLIST, "充值记录获取失败，请稍后重试。");

		error_map.put(ERROR_GET_RECHARGRESULT_NULL, "充值结果服务器连接异常，请重试。");
		error_map.put(ERROR_GET_RECHARGRESULT, "充值结果服务器异常，请重试。");

		error_map.put(ERROR_GET_CIBN_NULL, "CIBN互联网电视认证连接异常，请重试。");
		error_map.put(ERROR_GET_CIBN, "CIBN互联网电视认证失败请重试");

		error_map.put(ERROR_START_AUTH, "Auth没有启动，请重试。");
		error_map.put(ERROR_GET_USER_NULL, "连接Auth服务的网络异常，请检测网络。");
		error_map.put(ERROR_GET_USER, "Auth返回状态码异常，请稍后重试。");

		error_map.put(ERROR_URLLIST_NULL, "访问动态入口,服务连接异常，请检查网络重试。");
		error_map.put(ERROR_URLLIST, "访问动态入口返回错误状态码，请稍后重试。");

		error_map.put(ERROR_GET_PLAYURL_NULL, "获取播放串时,连接服务器异常，请稍后重试。");
		error_map.put(ERROR_GET_PLAYURL, "获取播放串时,返回错误状态码，请稍后重试。");
		error_map.put(ERROR_START_PROXY, "代理启动失败，请重试。");

		error_map.put(ERROR_UPGRADE_CHECK, "检测升级版本时出现异常！");
		error_map.put(ERROR_UPGRADE_DOWNLOAD, "安装包下载异常，请重试。");

		error_map.put(ERROR_PLAYER, "播放器出错了，请重试。");
		error_map.put(ERROR_PLAYER_TIMEOUT, "缓冲时间过长，请先选择其他节目观看。");
		error_map.put(ERROR_PLAYER_PROXY, "访问代理出错，请重");
	}

	/**
	 * Returns the eager instance; no lazy creation or locking is needed because it already exists
	 * at class load.
	 */
	public static ErrorManager GetInstance() {
		return instance;
	}

	/**
	 * 启动错误码服务，qq 与 weixin 非空时覆盖默认值
	 * 
	 * @return 错误码服务是否启动成功
	 */
	public boolean init(String oemid, String qq, String weixin) {
		// TextUtils.isEmpty is true for both null and "", so either keeps the current value
		// instead of clearing it.
		if (!TextUtils.isEmpty(qq))
			this.qq = qq;
		if (!TextUtils.isEmpty(weixin))
			this.weixin = weixin;
		// The read timeout is configured on BaseConfig before StartService.start is called below.
		BaseConfig.ERRORCODE.setReadTimeout(10000);
		// The OEM id is spliced into a JSON array string; for oemid "A1" the argument is
		// [{"oemInfo":"A1","oemType":"0"}]. The boolean result becomes isStarted, so a failed
		// start leaves getErrorMsg on the local table.
		isStarted = StartService
				.getInstance()
				.start("http://errorcode.example/gene_ecode/",
						"errorquery.example",
						"[{\"oemInfo\":\"" + oemid + "\",\"oemType\":\"0\"}]", "01",
						new ILog() {

							// Every logger method has an empty body, so log output passed to this
							// ILog by the service is discarded.
							@Override
							public void warn(String message,
									Throwable throwable) {
							}

							@Override
							public void warn(String message) {
							}

							@Override
							public void trace(String message,
									Throwable throwable) {
							}

							@Override
							public void trace(String message) {
							}

							@Override
							public void info(String message, Throwable throwable) {
							}

							@Override
							public void info(String message) {
							}

							@Override
							public void fatal(String message,
									Throwable throwable) {
							}

							@Override
							public void fatal(String message) {
							}

							@Override
							public void error(String message,
									Throwable throwable) {
							}

							@Override
							public void error(String message) {
							}

							@Override
							public void debug(String message,
									Throwable throwable) {
							}

							@Override
							public void debug(String message) {
							}
						}, null, 0, true, false);
		// Callers can use this value, but getErrorMsg already reads the stored flag, so ignoring
		// it changes nothing here.
		return isStarted;
	}

	/**
	 * 用于框架获取错误码
	 */
	public ErrorInfo getErrorMsg(String errorCodeApk, String errorCodeOther,
			String messageOther) {
		// A new ErrorInfo per call; every branch below sets its code, its combined message and qq.
		ErrorInfo errorInfo = new ErrorInfo();
		if (isStarted) {
			ErrorCodeOemPojo ecp = null;
			// When ErrorCodeQuerySer.checkCode accepts errorCodeOther, errorCodeApk is passed in
			// both code positions; otherwise errorCodeOther goes in the second position.
			if (ErrorCodeQuerySer.checkCode(errorCodeOther)) {
				ecp = ErrorCodeQuerySer.queryByApk(errorCodeApk, errorCodeApk,
						null, messageOther, null);
			} else {
				ecp = ErrorCodeQuerySer.queryByApk(errorCodeApk, errorCodeOther,
						null, messageOther, null);
			}

			// A null result drops to the else branch, which builds the same shape of result from
			// the local table as the not-started case.
			if (ecp != null) {
				errorInfo.setErrorCode(ecp.getErrorCode());
				String net_data_message = null;
				// An empty service message falls back to the local text for errorCodeApk, while
				// the displayed code still comes from the service result.
				if (TextUtils.isEmpty(ecp.getMessage())) {
					net_data_message = error_map.get(errorCodeApk);
				} else {
					net_data_message = ecp.getMessage();
				}
				// null and the all-zero string both count as no second code; the single-argument
				// overload passes the all-zero string, so its results always take this branch when
				// the service answers.
				if (null == errorCodeOther
						|| "0000000000".equals(errorCodeOther)) {
					// Example: service message "M" and code "C" give "M\n错误码：C", with
					// errorCodeOther set to "".
					errorInfo.setErroeMessageAndCode(net_data_message + "\n错误码："
							+ ecp.getErrorCode());
					errorInfo.setErrorCodeOther("");
				} else {
					// Example: service code "C" and errorCodeOther "X" give "M\n错误码：C,X"; the
					// second code is also stored on its own.
					errorInfo.setErroeMessageAndCode(net_data_message + "\n错误码："
							+ ecp.getErrorCode() + "," + errorCodeOther);
					errorInfo.setErrorCodeOther(errorCodeOther);
				}
				// qq is copied at call time, so a later init with a new qq affects only later
				// results.
				errorInfo.setQq(qq);
				LogUtil.e("ErrorManager----->net_data_message:"
						+ net_data_message + ",net_data_code:"
						+ ecp.getErrorCode());
			} else {
				// Service started but no result: errorCodeApk and its local message are used, e.g.
				// ERROR_PLAYER gives "播放器出错了，请重试。\n错误码：0194100001". errorCodeOther is not shown or
				// stored.
				errorInfo.setErrorCode(errorCodeApk);
				errorInfo.setErroeMessageAndCode(error_map.get(errorCodeApk)
						+ "\n错误码：" + errorCodeApk);
				errorInfo.setQq(qq);
				LogUtil.e("ErrorManager----->local_data_message:"
						+ error_map.get(errorCodeApk) + ",net_data_code:"
						+ errorCodeApk);
			}
		} else {
			// Same output as the null-result branch, reached when init has not run or the service
			// failed to start; no service call is made.
			errorInfo.setErrorCode(errorCodeApk);
			errorInfo.setErroeMessageAndCode(error_map.get(errorCodeApk)
					+ "\n错误码：" + errorCodeApk);
			errorInfo.setQq(qq);
			LogUtil.e("ErrorManager----->local_data_message:"
					+ error_map.get(errorCodeApk) + ",net_data_code:"
					+ errorCodeApk);
		}

		return errorInfo;
	}

	/**
	 * 用于apk获取
	 */
	public ErrorInfo getErrorMsg(String errorCodeApk) {

		// Passes the all-zero second code and an empty message, so only errorCodeApk decides the
		// lookup and the result never shows a second code.
		return getErrorMsg(errorCodeApk, "0000000000", "");
	}
}
