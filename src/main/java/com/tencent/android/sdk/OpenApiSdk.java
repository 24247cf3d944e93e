/*
 * Client entry point for a game SDK. A lazily created singleton logs the user in, either through
 * an external login app or through a broadcast to a game hall app. It then issues asynchronous
 * HTTP requests for profiles, friends, invitations, weibo sharing, score reports, verification
 * pictures and payment. Every request method builds a string parameter map and goes through the
 * seven-argument httpAsynSend, which wraps the caller's SdkHandler so that message codes become
 * onSuccess or onFailure calls. Login requests send successful bodies through getTokenSucc, which
 * stores the token, secret, user id, proxy list and open key in superclass state. Game-hall login
 * also keeps receiver state in receiverManager and receiverHandler, which must be created before
 * it is registered.
 */
package com.tencent.android.sdk;

import android.content.Intent;
import android.os.Message;

import com.tencent.android.sdk.common.CommonUtil;
import com.tencent.android.sdk.common.Logger;
import com.tencent.android.sdk.common.OpSdkParams;
import com.tencent.android.sdk.qzoneutil.UserInfo;
import com.tencent.android.sdk.receiver.ReceiverGameHallHandler;
import com.tencent.android.sdk.receiver.ReceiverManager;
import com.tencent.android.sdk.receiver.ResultFromMiddleJar;
import com.tencent.sdk.snsjar.OauthKey;
import com.tencent.sdk.snsjar.Sdk2OpenSns;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;

import oauth.signpost.OAuth;

public class OpenApiSdk extends Tencent {
	// 登录TOKEN、获得登录用户信息
	private static String URL_PEOPLE_SELF = "/people/@me/@self";
	// 好友列表相关
	private static String URL_PEOPLE_FRIENDS = "/people/@me/@friends";
	private static String URL_INVITE_FRIENDS = "/invitation/hall";
	// 微博相关请求
	private static String URL_WEIBO_SHARE = "/weibo/display";
	private static String URL_WEIBO_STATUS = "/weibo/openflag";
	// 接入云网关
	private static String URL_CONNECT_VERIFY = "/oauth/connect";

	/**
	 * A pair of calls: getVerifyPic fetches a verification picture, and doVerifyPic submits the
	 * entered code together with its session id.
	 */
	private static String URL_GET_VERIFY_PIC = "/util/piccode";
	private static String URL_DO_VERIFY_PIC = "/util/verify";
	/**
	 * doGetNewAccessTokenInfo sends this as a login call, so a successful response is parsed for a
	 * new token rather than passed straight to the caller.
	 */
	private static String URL_GET_NEW_TOKENINFO = "/invitation/callback";

	// 游戏中心-游戏下载
	private static String URL_DO_GAME_DOWNLOAD = "/game/download";
	/**
	 * The two report paths get a query string from their calling method: doReportData appends
	 * platform=house and doPostScore appends the score category.
	 */
	private static String URL_DO_REPORT_DATA = "/game/report/@me/@self/@app";
	private static String URL_DO_REPORT_SCORE = "/game/score/@me/@self/@app";
	/**
	 * Ends with a slash because doPayProxy appends the application id; for example, id 123 gives
	 * /payment/payproxy/123.
	 */
	private static String URL_DO_PAY_PROXY = "/payment/payproxy/";
	// 群组相关
	private static String URL_FRIENDS_INFO = "/v3/user/get_multi_info";
	private static String URL_GROUP_FRIENDS = "/game/groupf/@app/@me";
	private static String URL_WEIBO_SHARE_PIC = "/weibo/add_pic";
	/**
	 * Created on the first getInstance_2 call and set back to null by resetOpenApiSdk, so the next
	 * call after a reset builds a new instance.
	 */
	private static OpenApiSdk mInnerInstance = null;
	/**
	 * Receiver for game-hall login results; setMsgHandlerFromQQGameHall unregisters the old one
	 * and replaces it on each game-hall login.
	 */
	private ReceiverManager receiverManager = null;
	/**
	 * Kept so that doStartAppInGameHall can send message -1 to the caller's side when the
	 * broadcast cannot be built or sent.
	 */
	private ReceiverGameHallHandler receiverHandler = null;

	@SuppressWarnings("static-access")
	public static Tencent getInstance() {
		// Returns the same singleton as getInstance_2, typed as the superclass.
		return getInstance_2();
	}

	/**
	 * On the first call, creates the instance and then calls init on the object returned by the
	 * superclass's static getInstance. Later calls return the cached instance and skip init.
	 */
	public static OpenApiSdk getInstance_2() {
		if (mInnerInstance == null) {
			mInnerInstance = new OpenApiSdk();
			Tencent.getInstance().init();
		}

		return mInnerInstance;
	}

	/**
	 * Unregisters the game-hall receiver before resetting superclass state and dropping the
	 * singleton. This object can still be used, but getInstance_2 will build a new one.
	 */
	public void resetOpenApiSdk() {
		unregisterResultReceiver();
		Tencent.reset();
		mInnerInstance = null;
	}

	/**
	 * A null handler only logs and returns; no exception is thrown. Type 1 uses the external login
	 * app. Type 0 creates the receiver, registers it and only then broadcasts, so the receiver is
	 * in place before the game hall can reply. Any other value is only logged.
	 */
	public void doRequestLogin(SdkHandler sdkHandler, int loginType) {
		if (sdkHandler == null) {
			Logger.error("on doRequestLogin, SdkHandler can't be null ！！");
			return;
		}
		if (loginType == 1) {
			doLoginFromOldLogger(sdkHandler);
		} else if (loginType == 0) {
			setMsgHandlerFromQQGameHall(sdkHandler);
			registerResultReceiver();// 注册广播接收器
			doStartAppInGameHall();// 通过广播通知游戏大厅进行登录
		} else {
			Logger.error("on doRequestLogin, loginType is invalid !! please check again!!");
		}
	}

	/**
	 * The stored token is cleared first, even when the handler check then fails. For type 0 this
	 * does not relaunch the game hall; it asks for a new token using the saved a8 info and user
	 * id.
	 */
	public void doRequestReLogin(SdkHandler sdkHandler, int loginType) {
		doRequestLogout(); // 清除原有的token
		if (sdkHandler == null) {
			Logger.error("on doRequestReLogin, SdkHandler can't be null ！！");
			return;
		}
		if (loginType == 1) {
			doLoginFromOldLogger(sdkHandler);
		} else if (loginType == 0) {
			this.doGetNewAccessTokenInfo(sdkHandler, this.getA8Info(),
					this.getUserId());
		} else {
			Logger.error("on doRequestReLogin, loginType is invalid !! please check again!!");
		}
	}

	/**
	 * Blanks the token and secret and clears the has-token flag; any registered receivers stay
	 * registered.
	 */
	public void doRequestLogout() {
		this.setTokenAndSecret("", "");
		this.setHasToken(false);
	}

	/**
	 * Hands off to the login-app bridge; no handler is attached here and nothing comes back
	 * through this class.
	 */
	public void doRequestPay() {
		Sdk2OpenSns.getInstance().requestPayProxy();
	}

	/**
	 * 获得自己的信息
	 * 
	 * @param h
	 *            处理返回结果的handler
	 * @param fields
	 *            通过分隔符","分开的属性字段集合，默认为id,nickname
	 * @param ri
	 */
	public boolean getSelf(SdkHandler h, String fields, RequestInfo ri)
			throws SdkCallException {
		// A null handler or RequestInfo throws with code -9000 before any default is applied.
		if (h == null || ri == null) {
			throw new SdkCallException(-1, -9000,
					SdkCallException.ERR_MSG_PARAMATER);
		}
		// A null or empty field list falls back to id,nickname.
		if (fields == null || h == null || fields.length() == 0) {
			fields = "id,nickname";
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("fields", fields);
		// appId is set on ri before ri.getParam(params) runs, so that call sees the current app
		// id.
		ri.appId = this.getAppid();
		ri.getParam(params);
		// A GET with form parameters and not a login call, so the body goes straight to
		// h.onSuccess.
		return httpAsynSend(URL_PEOPLE_SELF, "get", params, h, false);
	}

	/**
	 * 获得好友列表，开放平台好友列表
	 * 
	 * @param h
	 * @param fields
	 * @param startIndex
	 * @param count
	 * @param ri
	 * @param friendOpenIds
	 * @throws SdkCallException
	 */
	public boolean getFriendList(SdkHandler h, String fields,
			Integer startIndex, Integer count, RequestInfo ri,
			String friendOpenIds) throws SdkCallException {
		if (h == null || ri == null) {
			throw new SdkCallException(-1, -9000,
					SdkCallException.ERR_MSG_PARAMATER);
		}
		if (fields == null || h == null || fields.length() == 0) {
			fields = "id,nickname";
		}
		// Null paging values default to index 0 and count 10; for example, (null, null) sends
		// startIndex "0" and count "10".
		if (startIndex == null) {
			startIndex = 0;
		}
		if (count == null) {
			count = 10;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("fields", fields);
		params.put("startIndex", startIndex.toString());
		params.put("count", count.toString());
		// fopenids is added only when it is non-null and non-empty; otherwise it is left out.
		if (friendOpenIds != null && friendOpenIds.length() != 0) {
			params.put("fopenids", friendOpenIds);
		}

		ri.appId = this.getAppid();
		ri.getParam(params);
		return httpAsynSend(URL_PEOPLE_FRIENDS, "get", params, h, false);
	}

	/**
	 * 获得游戏中心支付url
	 * 
	 * @param h
	 *            回调处理对象
	 * @param goUrl
	 *            支付完后跳转支付url
	 * @param linkid
	 *            游戏内订单号
	 * @return
	 */
	public boolean doPayProxy(SdkHandler h, String goUrl, String linkid) {
		// Thrown although the signature declares no exception, so SdkCallException must be an
		// unchecked exception.
		if (h == null) {
			throw new SdkCallException(-1, -9000,
					SdkCallException.ERR_MSG_PARAMATER);
		}
		// A null or empty return URL is replaced by a fixed default, and the URL is
		// percent-encoded before it goes into the map.
		if (goUrl == null || goUrl.length() == 0) {
			goUrl = "http://android-ret";
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("go_url", OAuth.percentEncode(goUrl));
		params.put("tt", "0");
		params.put("linkId", linkid);
		params.put("sdk", "true");
		// Channel, platform id and application id all come from superclass configuration. linkid
		// is stored as given, null included.
		params.put("rchannel", getGameHallPayChannel());
		params.put("loginPlatformId", this.getAppInfoConfig().getPLATFORM_ID());
		params.put("channelId", this.getCommonChannelId());
		return httpAsynSend(URL_DO_PAY_PROXY + this.getApplicationId(), "get", params, h,
				false);
	}

	/**
	 * 获得验证码url
	 * 
	 * @param h
	 * @param ri
	 * @return
	 * @throws SdkCallException
	 */
	public boolean getVerifyPic(SdkHandler h, RequestInfo ri)
			throws SdkCallException {
		// No parameters of its own: the map holds only what ri.getParam adds after appId is set.
		if (h == null || ri == null) {
			throw new SdkCallException(-1, -9000,
					SdkCallException.ERR_MSG_PARAMATER);
		}
		HashMap<String, String> params = new HashMap<String, String>();
		ri.appId = this.getAppid();
		ri.getParam(params);
		return httpAsynSend(URL_GET_VERIFY_PIC, "get", params, h, false);
	}

	/**
	 * 提交验证码
	 * 
	 * @param h
	 * @param ri
	 * @param pic_code
	 *            验证码值
	 * @param pic_sid
	 *            验证码sessionId
	 * @return
	 * @throws SdkCallException
	 */
	public boolean doVerifyPic(SdkHandler h, RequestInfo ri, String pic_code,
			String pic_sid) throws SdkCallException {
		if (h == null || ri == null) {
			throw new SdkCallException(-1, -9000,
					SdkCallException.ERR_MSG_PARAMATER);
		}
		HashMap<String, String> params = new HashMap<String, String>();
		ri.appId = this.getAppid();
		// The code and its session id are put on ri, so they reach the request only through
		// getParam.
		ri.picCode = pic_code; // 验证码值
		ri.picSid = pic_sid; // 验证码sessionId
		ri.getParam(params);
		return httpAsynSend(URL_DO_VERIFY_PIC, "get", params, h, false);
	}

	/**
	 * 邀请好友
	 * 
	 * @param h
	 *            回調處理類
	 * @param contenId
	 *            内容id
	 */
	public boolean doInviteFriends(SdkHandler h, String contenId)
			throws SdkCallException {

		// No null checks here: contenId and the stored user id are put as given, and h is passed
		// on to the wrapper unchecked.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tt", "0");
		params.put("it", "1");
		params.put("cid", contenId);
		params.put("userId", this.getUserId());
		params.put("pt", "html5");
		params.put("go_url", "http://android-ret");

		return httpAsynSend(URL_INVITE_FRIENDS, "get", params, h, false);
	}

	/**
	 * 分享微博
	 * 
	 * @throws SdkCallException
	 */
	public boolean doWeiboShare(SdkHandler h, String content, String appCbUrl)
			throws SdkCallException {
		// A null or empty content, or a null handler, throws before any request is made. goUrl is
		// added only when a callback URL is given.
		if (content == null || h == null || content.length() == 0) {
			throw new SdkCallException(-1, -9000,
					SdkCallException.ERR_MSG_PARAMATER);
		}
		HashMap<String, String> params = new HashMap<String, String>();
		if (appCbUrl != null && appCbUrl.length() > 0) {
			params.put("goUrl", appCbUrl);
		}
		params.put("content", content);
		params.put("cid", this.getAppInfoConfig().getPLATFORM_ID());
		params.put("tt", "0");
		// Sent as a POST with form parameters, because this overload sets isPostJson to false.
		return httpAsynSend(URL_WEIBO_SHARE, "post", params, h, false);
	}

	/**
	 * 获取微博开放标志
	 * 
	 * @param h
	 * @return
	 * @throws SdkCallException
	 */
	public boolean getWeiboOpenFlag(SdkHandler h) throws SdkCallException {
		// Sends an empty parameter map; the flag arrives only through h.
		HashMap<String, String> params = new HashMap<String, String>();
		return httpAsynSend(URL_WEIBO_STATUS, "get", params, h, false);
	}

	/**
	 * 从手Q游戏中心下载游戏
	 * 
	 * @throws SdkCallException
	 */
	public boolean doGameDownLoadAsync(SdkHandler h) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tt", "0");
		// Sends the same tt and sver pair as doConnectVerifyToken, but as a GET that is not a
		// login call.
		params.put("sver", this.getSdkVersion());
		return httpAsynSend(URL_DO_GAME_DOWNLOAD, "get", params, h, false);
	}

	/**
	 * 上报游戏里的数据
	 * 
	 * @param h
	 * @param dataType
	 * @param DataValue
	 * @return
	 */
	public boolean doReportData(SdkHandler h, String dataType, String DataValue) {
		HashMap<String, String> params = new HashMap<String, String>();

		// The hash is keyed by the user id joined to a fresh nonce and computed over the value,
		// and the nonce and hash are sent with it. For example, user u1 with nonce n gives the key
		// "u1n". A null value is hashed as the string "null".
		String nonce = CommonUtil.generateNonce();
		String key = this.getUserId() + nonce;
		String hash = CommonUtil.generateSignatureByKey(key,
				String.valueOf(DataValue), true);
		params.put("platform", "house");
		params.put("nonce", nonce);
		params.put("hash", hash);
		params.put("value", DataValue);
		params.put("datatype", dataType);
		// Uses the JSON-body overload (isPostJson true); platform is sent both in the query string
		// and in the map.
		return httpAsynSend(URL_DO_REPORT_DATA + "?platform=house",
				"post", params, true, h, false);
	}

	/**
	 * 上报游戏积分
	 * 
	 * @param h
	 * @param scoreCategory
	 * @param scoreValue
	 * @return
	 */
	public boolean doPostScore(SdkHandler h, String scoreCategory,
			String scoreValue) {
		HashMap<String, String> params = new HashMap<String, String>();
		String nonce = CommonUtil.generateNonce();
		String key = this.getUserId() + nonce;
		String hash = CommonUtil.generateSignatureByKey(key,
				String.valueOf(scoreValue), true);

		params.put("nonce", nonce);
		params.put("hash", hash);
		params.put("score", scoreValue);
		params.put("category", scoreCategory);
		// The category is appended to the path exactly as given and is also sent in the body.
		String requestUrl = URL_DO_REPORT_SCORE + "?category=" + scoreCategory;
		return httpAsynSend(requestUrl, "post", params, true, h, false);
	}

	/**
	 * 接入云网关验证并获取token
	 * 
	 * @param h
	 * @return
	 * @throws SdkCallException
	 */
	public boolean doConnectVerifyToken(SdkHandler h) throws SdkCallException {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tt", "0");
		params.put("sver", this.getSdkVersion());
		// A login call: because bLogin is true, a 200 or 201 response goes through getTokenSucc,
		// which stores the token before h.onSuccess is called.
		return httpAsynSend(URL_CONNECT_VERIFY, "post", params, h, true);
	}

	/**
	 * 用a8信息和uin重新获取token
	 * 
	 * @param h
	 *            回调处理对象
	 * @param a8Info
	 *            回传的a8信息
	 * @param uin
	 *            游戏回传的uin信息
	 * @return
	 */
	public boolean doGetNewAccessTokenInfo(SdkHandler h, String a8Info,
			String uin) {
		// A null handler throws. If CommonUtil.ckIsEmpty reports the a8 info or the user id empty,
		// the method only logs and returns false, and no callback fires.
		if (h == null) {
			throw new SdkCallException(-1, -9000,
					SdkCallException.ERR_MSG_PARAMATER);
		}
		if (CommonUtil.ckIsEmpty(a8Info) || CommonUtil.ckIsEmpty(uin)) {
			Logger.error("on doGetNewAccessTokenInfo error, [a8Info,uin] at least oe empty !!");
			return false;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appId", getAppid());
		params.put("it", "4");
		params.put("a8", a8Info);
		params.put("userId", uin);
		params.put("tt", "0");
		params.put("sver", this.getSdkVersion());
		// The long-connect type is turned into a string by concatenating it with an empty string.
		params.put("gt", "" + this.getAppInfoConfig().getLONG_CONNECT_TYPE());
		params.put("cid", this.getAppInfoConfig().getPLATFORM_ID());
		params.put("channelId", this.getCommonChannelId());
		params.put("chId", this.getCommonChId());

		return this.httpAsynSend(URL_GET_NEW_TOKENINFO, "get", params, h,
				true);
	}

	/**
	 * 通过广播通知游戏大厅进行登录
	 * 
	 */
	private void doStartAppInGameHall() {
		// Every failure in this block is caught, including a non-numeric app id or version string
		// (NumberFormatException) and a failed send. It then becomes message -1 on
		// receiverHandler, but only when a receiver handler has been set.
		try {
			Intent intent = new Intent(
					"com.tencent.qqgame.action.sdkreceiver");// 游戏大厅的接收action
			intent.setPackage("com.tencent.qqgame"); // 只发给游戏大厅, 其他应用收不到密钥
			intent.putExtra("MSG_ID", 2); // 登陆方式是启动游戏大厅
			intent.putExtra("GAME_ID",
					Integer.parseInt(this.getAppInfoConfig().getAppid())); // 游戏ID
			intent.putExtra("COMSUMER_KEY", this.getAppInfoConfig()
					.getConsumerKey());
			intent.putExtra("COMSUMER_SECRET", this.getAppInfoConfig()
					.getConsumerSecret());
			intent.putExtra("CP_CPID", this.getAppInfoConfig().getCP_ID());
			intent.putExtra("CP_SEVID", "1");
			intent.putExtra("SDK_VERSION",
					Integer.parseInt(this.getmContext().getString(
							R.string.version))); // sdk版本号
			this.getmContext().sendBroadcast(intent);
		} catch (Exception e) {
			Logger.error("OpenApiSdk.doStartAppInGameHall() exception !! msg:"
					+ e.getMessage());
			Logger.error("请检查配置是否正确...");
			e.printStackTrace();
			if (receiverHandler != null) {
				receiverHandler.sendEmptyMessage(-1); // 通知游戏登录失败
			}
		}

	}

	/**
	 * 通过登录器登录的入口
	 * 
	 * @param sdkHandler
	 */
	private void doLoginFromOldLogger(SdkHandler sdkHandler) {
		Logger.debug("ong doLoginFromOldLogger");
		/** 设置授权的参数 */
		Sdk2OpenSns sdk2OpenSns = Sdk2OpenSns.getInstance();
		// Built from app configuration plus the token, secret, open key and channel ids held by
		// the superclass singleton.
		OauthKey oauth = new OauthKey();
		oauth.setAppId(this.getAppInfoConfig().getAppid());
		oauth.setConsumerKey(this.getAppInfoConfig().getConsumerKey());
		oauth.setConsumerScrect(this.getAppInfoConfig().getConsumerSecret());
		oauth.setTokenKey(Tencent.getInstance().getTokenFromShare());
		oauth.setTokenSecrect(Tencent.getInstance().getSecretFromShare());
		oauth.setOpenKey(Tencent.getInstance().getOpenKey());
		oauth.setPlatformId(this.getAppInfoConfig().getPLATFORM_ID());
		oauth.setChannelId(Tencent.getInstance().getCommonChannelId());
		oauth.setChId(Tencent.getInstance().getCommonChId());
		oauth.setGameType(""
				+ this.getAppInfoConfig().getLONG_CONNECT_TYPE());

		// 设置横纵屏，未配置时为0
		int iHorizonalAndCustom = 0;
		String horizonalAndCustom = this.getAppInfoConfig()
				.getLOGIN_SCREEN_INTENT();
		// A configured screen value must be numeric; otherwise parseInt throws, and nothing in
		// this method catches it.
		if (!(horizonalAndCustom == null || horizonalAndCustom.length() == 0)) {
			iHorizonalAndCustom = Integer.parseInt(horizonalAndCustom);
		}
		sdk2OpenSns.init(this.getmContext(), this.isTestEnviroment(),
				this.getAppPackageName(), this.getmContext().getString(
						R.string.app_name), this.getSdkVersion(),
				iHorizonalAndCustom, oauth);
		/** sdk 私有的接收器 */
		sdk2OpenSns.registerResultReceiver();
		// Results from the login app reach sdkHandler through ResultFromMiddleJar.
		sdk2OpenSns.setResultHandler(new ResultFromMiddleJar(sdkHandler));
		/** 以上是必须的调用，以下login授权功能 */
		if (!Sdk2OpenSns.checkOpenSnsAppExist(this.getmContext())) {
			Logger.debug("需要安装登录器...");
			CommonUtil.showDownloadLoggerDialog(this.getmContext());
		} else {
			sdk2OpenSns.requestCheckEnvironment();
		}
	}

	/**
	 * httpasync send requrest
	 * 
	 * @param subUrl
	 *            子链接地址，如：/people/@me/@self
	 * @param httpMethod
	 * @param paramsExt
	 *            请求时自定义参数
	 * @param isPostJson
	 *            请求时参数是否json
	 * @param h
	 *            回调
	 * @param bLogin
	 *            是否登录
	 * @param fileParams
	 *            上传的文件
	 * @return
	 */
	protected boolean httpAsynSend(final String subUrl,
			final String httpMethod, HashMap<String, String> paramsExt,
			final boolean isPostJson, final SdkHandler h,
			final boolean bLogin, HashMap<String, File> fileParams) {
		// Message 1 is a request error, reported as a -1/-1 exception. Message 2 carries
		// {httpCode, body} and counts as success only for 200 or 201. Message 3 carries an error
		// response for parseErrRsp, with code 401 as the fallback. Any other code is ignored.
		InternalHandler handler = new InternalHandler(null) {

			@Override
			public void handleMessage(Message msg) {
				String[] ret;
				Integer httpCode;
				Logger.debug("message.what:" + msg.what);
				switch (msg.what) {
				case 1: {
					getSdkHandler().onFailure(
							new SdkCallException(-1,
									-1, "请求异常"));
				}
					break;
				case 2: {
					ret = (String[]) msg.obj;
					httpCode = Integer.valueOf(ret[0]);
					// Login calls give the body to getTokenSucc on the singleton, which still
					// reports failure when the body has no oauth_token.
					if ((httpCode == 200 || httpCode == 201)) {
						if (bLogin) {
							getInstance_2().getTokenSucc(getSdkHandler(),
									ret[1], httpCode);
						} else {
							getSdkHandler().onSuccess(ret[1], httpCode);
						}
					} else {// 解析httpcode,分析是否为invaild_oauth、token失效等错误
						getSdkHandler().onFailure(
								OpenApiSdk.this.parseErrRsp(httpCode, ret[1]));
					}
				} break;
				case 3: {
					try {
						ret = (String[]) msg.obj;
						// Integer.valueOf throws on a malformed code, and the catch below turns
						// that into a 401 failure.
						httpCode = Integer.valueOf(ret[0]);
						if (ret != null && ret.length >= 2) {
							getSdkHandler().onFailure(OpenApiSdk.this.parseErrRsp(httpCode, ret[1]));
						} else {
							getSdkHandler().onFailure(
									new SdkCallException(401,
											-1, "请求异常"));
						}
					} catch (Exception e) {
						Logger.error("on httpAsynSend exception happened, msg:" + e.getMessage());
						getSdkHandler().onFailure(
								new SdkCallException(401,
										-1, "请求异常"));
					}

				} break;
				default:
					break;
				}
			}
		};
		// The caller's handler is attached before the request starts, so each callback reaches it
		// through getSdkHandler.
		handler.setSdkHandler(h);
		return requestActionAsync(subUrl, httpMethod, paramsExt, isPostJson,
				handler, fileParams);
	}

	/**
	 * Overload with no file uploads.
	 */
	protected boolean httpAsynSend(String url, String httpMethod,
			HashMap<String, String> paramsExt, boolean isPostJson,
			SdkHandler h, boolean bLogin) {
		return httpAsynSend(url, httpMethod, paramsExt, isPostJson, h, bLogin,
				null);
	}

	/**
	 * Shortest overload: form parameters and no files.
	 */
	protected boolean httpAsynSend(String url, String httpMethod,
			HashMap<String, String> params, SdkHandler h, boolean bLogin) {
		return httpAsynSend(url, httpMethod, params, false, h, bLogin);
	}

	/**
	 * get oauth token after login succ
	 * 
	 * @param h
	 * @param rsp
	 * @param httpCode
	 */
	private void getTokenSucc(SdkHandler h, String rsp, int httpCode) {
		Logger.debug("on getTokenSucc,rsp:" + rsp);
		OpSdkParams opParam = null;
		// Only a body that contains oauth_token is parsed. The token, secret, open_id, proxy_ip
		// and openkey values are stored before onSuccess, so h already sees the new token in
		// place.
		if (rsp != null && (rsp.contains("oauth_token"))) {
			opParam = CommonUtil.getParameters(rsp);
		}
		if (opParam != null) {
			Logger.debug("new token:" + opParam.getValue("oauth_token"));
			setTokenAndSecret(opParam.getValue("oauth_token"),
					opParam.getValue("oauth_token_secret"));
			setUserId(opParam.getValue("open_id"));
			setProxyIpList(opParam.getValue("proxy_ip"));
			setOpenKey(opParam.getValue("openkey"));
			h.onSuccess(rsp, httpCode);
		} else {
			// A body without oauth_token is reported as a failure through parseErrRsp, even when
			// the HTTP code was 200.
			h.onFailure(parseErrRsp(httpCode, rsp));
			Logger.error("on OpeApiSdk.getTokenSucc opParam is null !!");
			return;
		}

	}

	/*
	 * 创建接收器并设置处理游戏大厅结果的handler.
	 */
	private void setMsgHandlerFromQQGameHall(SdkHandler selfHandler) {
		// Any earlier receiver is unregistered before it is replaced, so repeated game-hall logins
		// do not pile up registrations.
		if (receiverManager != null) {
			receiverManager.unregisterResultReceiver();
		}
		receiverManager = new ReceiverManager(getmContext());
		// With a null handler a receiver is still created, but it gets no result handler, and
		// receiverHandler keeps its previous value.
		if (selfHandler == null) {
			Logger.error("on setMsgHandlerFromQQGameHall, selfHandler is null.. please check again.. ");
		} else {
			receiverHandler = new ReceiverGameHallHandler(selfHandler);
			receiverManager.setResultHandler(receiverHandler);
		}

	}

	/**
	 * 注冊接收器
	 */
	private void registerResultReceiver() {
		// Works only after setMsgHandlerFromQQGameHall; before that it only logs.
		if (receiverManager == null) {
			Logger.error("receiverManager is null !! please setMsgHandlerFromQQGameHall first..");
		} else {
			receiverManager.registerResultReceiver();
		}
	}

	/**
	 * 取消注冊接收器.
	 */
	public void unregisterResultReceiver() {
		// resetOpenApiSdk calls this; before any game-hall login it only logs.
		if (receiverManager == null) {
			Logger.error("receiverManager is null !! please setMsgHandlerFromQQGameHall first..");
		} else {
			receiverManager.unregisterResultReceiver();
		}
	}
	
	/**
	 * Group-friends request with fixed flags; getFriendsAvatarUrl uses the same path and flags and
	 * adds onlyportrait and a friend list.
	 */
	public boolean getFriends(SdkHandler h) throws SdkCallException{
		HashMap<String,String> params = new HashMap<String, String>();
		params.put("platform", "1000");
		params.put("needData", "true");
		params.put("tt", "0");
		params.put("invitated", "1");
		return this.httpAsynSend(URL_GROUP_FRIENDS, "get", params, h, false);
	}


	public boolean getFriendsAvatarUrl(SdkHandler h,ArrayList<UserInfo> openidList) throws SdkCallException{
		HashMap<String,String> params = new HashMap<String, String>();
		params.put("platform", "1000");
		params.put("needData", "true");
		params.put("tt", "0");
		params.put("invitated", "1"); 
		params.put("onlyportrait", "1"); 
		StringBuilder sb = new StringBuilder();
		// Open ids are joined with underscores; for example, [a, b, c] gives a_b_c. An empty list
		// sends an empty fopenids value, and a null list throws NullPointerException.
		for(int i = 0 ; i < openidList.size(); i++){
			UserInfo u = openidList.get(i);
			sb.append(u.sOpenId);
			if(i < openidList.size() -1 ){
				sb.append("_");
			}
		}
		params.put("fopenids", sb.toString());
		return this.httpAsynSend(URL_GROUP_FRIENDS, "get", params, h, false);
	}
	
	public boolean getFriendInfo(SdkHandler h,ArrayList<UserInfo> openidList) throws SdkCallException{
		// Unlike getFriendsAvatarUrl, a null or empty list returns false and sends no request.
		if(openidList == null || openidList.size() == 0){
			return false;
		}
		
		StringBuilder sb = new StringBuilder();
		for(int i = 0 ; i < openidList.size(); i++){
			UserInfo u = openidList.get(i);
			sb.append(u.sOpenId);
			if(i < openidList.size() -1 ){
				sb.append("_");
			}
		}
		
		HashMap<String,String> params = new HashMap<String, String>();
		params.put("fopenids", sb.toString());
		return this.httpAsynSend(URL_FRIENDS_INFO, "get", params, h, false);
	}
	
	/**
	 * Walks the interfaces in order and keeps the last non-loopback address of each one. It
	 * returns the first non-empty address found. If no earlier interface has one, it returns an
	 * empty string once the last interface also has none. It returns null when there are no
	 * interfaces or a SocketException occurs.
	 */
	public String getLocalIpAddress() { 
	    try { 
	        Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); 
	        while(en.hasMoreElements()){ 
	            NetworkInterface intf = en.nextElement(); 
	            String ip = ""; 
	            for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) { 
	                InetAddress inetAddress = enumIpAddr.nextElement(); 
	                if (!inetAddress.isLoopbackAddress()) { 
	                    ip = inetAddress.getHostAddress(); 
	                    Logger.error(ip); 
	                } 
	            } 
	            if (ip.length() > 0 || !en.hasMoreElements()) {
	                return ip; 
	            }
	        } 
	    } catch (SocketException ex) { 
	        Logger.error(ex.toString()); 
	    } 
	    return null; 
	}
	
	/**
	 * 手Q游戏说邀请好友
	 * @param h
	 * @param fUin - 邀请好友的openid
	 * @param contentId,
	 * @param contentHallId
	 * @return
	 */
	public boolean doQQGameInviteFriends(SdkHandler h,String fUin,String contentId,String contentHallId){
		// Only a null handler or friend id throws; contentId may be null and is stored as given.
		if(h == null || fUin == null){
			throw new SdkCallException(-1, -9000,
					SdkCallException.ERR_MSG_PARAMATER);
		}
		HashMap<String,String> params = new HashMap<String, String>();
		params.put("fUin",fUin);
		params.put("tt","0");
		params.put("it","1");
		params.put("cid",contentId);
		params.put("userId", this.getUserId());
		params.put("platform", "1000");
		return this.httpAsynSend(URL_INVITE_FRIENDS, "get", params, h, false);
	}
	
	/**
	 * Only the handler and the file are checked. The PNG goes in a separate file map under key
	 * pic, which is passed to the seven-argument httpAsynSend along with form parameters.
	 */
	public boolean doQQGameShareAppWithPic(SdkHandler h,String content,File png){
		if(h == null || png == null){
			throw new SdkCallException(-1, -9000,
					SdkCallException.ERR_MSG_PARAMATER);
		}
		
		HashMap<String,String> params = new HashMap<String, String>();
		params.put("content",content);
		params.put("pic_type","png");
		HashMap<String,File> postFile = new HashMap<String, File>();
		postFile.put("pic", png);
		return this.httpAsynSend(URL_WEIBO_SHARE_PIC, "post", params,false, h,false, postFile);
	}
}
