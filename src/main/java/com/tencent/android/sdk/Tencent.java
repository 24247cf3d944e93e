/*
 * Keeps one shared SDK object that holds the OAuth consumer and provider, the app config, the
 * application context and the stored user, token and channel values, and sends asynchronous API
 * requests through AsyncHttpConnection. All of that state lives in static fields, so every
 * instance and every caller sees the same values. setmContext must run before any
 * preference-backed method. getInstance must run before init or any config read, because it
 * creates the AppInfoConfig. init then builds the consumer from that config and from the token and
 * secret saved in the "open_sdk_prefname" preferences file. Most setters commit to that same file,
 * and the matching getters read it back with "" as the default.
 */
package com.tencent.android.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.android.sdk.common.CommonUtil;
import com.tencent.android.sdk.common.Logger;
import com.tencent.android.sdk.communicator.APNUtil;
import com.tencent.android.sdk.communicator.AsyncHttpConnection;
import com.tencent.android.sdk.qzoneutil.FriendsModeProvider;
import com.tencent.android.sdk.view.InviteContactGridActivity;
import com.tencent.android.sdk.view.ShareAppWithPicActivity;
import com.tencent.android.sdk.view.WeiboShareActivity;

import java.io.File;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.OAuthProvider;
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.commonshttp.CommonsHttpOAuthProvider;
import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;

public class Tencent {
	/**
	 * Created lazily by getInstance. reset clears only this reference, so the consumer, provider,
	 * token flag and context survive it.
	 */
	private static Tencent mInstance = null;
	private static OAuthConsumer mOAuthConsumer = null;
	private static OAuthProvider mOAuthProvider = null;
	/**
	 * Changed only by setHasToken, directly or through setTokenAndSecret. init loads a stored
	 * token into the consumer but does not set this flag.
	 */
	private static boolean isHasToken = false;
	private static AppInfoConfig mAppInfo = null;
	private static boolean isTestEnviroment = false;
	/**
	 * Must be set through setmContext before any preference, resource or APN call here; otherwise
	 * those calls dereference null.
	 */
	public static Context mContext = null;
	
	private static String sLoggerVersion="ver";
	private static String sSdkVersion = "sver";
	private static String sGetUrlParam = "new";
	/**
	 * Stays null until resetDBByUin builds it.
	 */
	private FriendsModeProvider profileProvider;
	private static final String TENCENT_SDK_VERSION = "1.9"; // SDK版本号

	/**
	 * On the first call it creates both the instance and a fresh AppInfoConfig, then copies the
	 * config's test-environment flag into the static field. Later calls return the same object
	 * without rereading the config.
	 */
	public static Tencent getInstance() {
		if (mInstance == null) {
			mInstance = new Tencent();
			mAppInfo = new AppInfoConfig();
			mInstance.setTestEnviroment(mAppInfo.getIsTestEnvironment());
		}
		return mInstance;
	}
	
	/**
	 * The next getInstance also replaces mAppInfo with a new AppInfoConfig, but the consumer keeps
	 * its old settings until init runs again.
	 */
	public static void reset() {
		mInstance = null;
	}

	/**
	 * 创建 OAuth consumer 与 provider
	 */
	public void init() {
		// Repeated calls rebuild both objects from the current config and the stored token, so
		// call init again after the consumer key or secret changes.
		mOAuthConsumer = null;
		mOAuthProvider = null;
		String szConsumerKey = mAppInfo.getConsumerKey();
		String szConsumerSecret = mAppInfo.getConsumerSecret();
		
		mOAuthConsumer = new CommonsHttpOAuthConsumer(szConsumerKey,
				szConsumerSecret);
			
		// Token and secret come back as "" when nothing is stored yet. Reading them needs
		// mContext.
		mOAuthConsumer.setTokenWithSecret(getTokenFromShare(),
				getSecretFromShare());
		
		// The three endpoints are read from Domain at this moment, so a later change in Domain
		// does not reach an existing provider.
		mOAuthProvider = new CommonsHttpOAuthProvider(
				Domain.getOAUTH_REQUESTTOKEN_ENDPOINT(),
				Domain.getOAUTH_ACCESSTOKEN_ENDPOINT(),
				Domain.getOAUTH_AUTHORIZE_ENDPOINT());
	}

	/**
	 * The cast holds because init always builds a CommonsHttpOAuthConsumer. Before init this
	 * returns null.
	 */
	public CommonsHttpOAuthConsumer getOAuthConsumer() {

		return (CommonsHttpOAuthConsumer) mOAuthConsumer;
	}

	public CommonsHttpOAuthProvider getOAuthProvider() {
		return (CommonsHttpOAuthProvider) mOAuthProvider;
	}

	/**
	 * Value is in milliseconds, i.e. 10 seconds.
	 */
	public static int getTimeoutForHTTPConnection() {
		return 10000;
	}

	/**
	 * Logs an error and returns null when no context is set, so callers must handle null instead
	 * of catching an exception.
	 */
	public static Context getmContext() {
		if (mContext == null) {
			Logger.error("\u8bf7\u5148\u901a\u8fc7Tencent.setmContext(context)\u8bbe\u7f6e\u4e0a\u4e0b\u6587\uff01");
			return null;
		}

		return mContext;
	}

	public static void setmContext(Context mContext) {
		Tencent.mContext = mContext;
	}

	/**
	 * Built from the SDK version constant, Build.MODEL and Build.VERSION.RELEASE, so the result
	 * differs from device to device.
	 */
	public static String getHTTPUAString() {
		return "TencentSDKApp/" + Tencent.TENCENT_SDK_VERSION + " (" + Build.MODEL + "; Android " + Build.VERSION.RELEASE + ")";
	}

	/**
	 * Synchronized on the instance so that signings on the shared static consumer do not
	 * interleave. This throws a NullPointerException if init has not run.
	 */
	public synchronized void signHttpGet(HttpGet get)
		throws OAuthMessageSignerException, OAuthExpectationFailedException,
			OAuthCommunicationException {
		mOAuthConsumer.sign(get);
	}

	public synchronized void signHttpPost(HttpPost post)
		throws OAuthMessageSignerException, OAuthExpectationFailedException,
			OAuthCommunicationException {
		mOAuthConsumer.sign(post);
	}

	/**
	 * 异步网络请求
	 * 
	 * @param actionName
	 *            要请求的具体action:例如 /post/delpost
	 * @param method
	 *            get 或是 post
	 * @param params
	 *            此次请求需要携带的参数
	 * @param handler
	 *            回调
	 * @return 始终返回 true
	 */

	public boolean requestActionAsync(String actionName, String method,
			Map params, Handler handler) {
		// Delegates with isPostJson false and no files, so POSTs from here send a query-string
		// body.
		return requestActionAsync(actionName, method, params, false, handler, null);
	}

	/**
	 * @param actionName
	 *            要请求的具体action:例如 /post/delpost
	 * @param method
	 *            get 或是 post
	 * @param params
	 *            此次请求需要携带的参数
	 * @param isPostJson
	 *            是否需要组建成json
	 * @param handler
	 *            回调
	 * @param fileParam
	 *            文件名称与文件的map
	 * @return 始终返回 true
	 */
	public boolean requestActionAsync(String actionName, String method,
			Map params, boolean isPostJson, Handler handler, HashMap<String,File> fileParam) {
		String aQueryParam;
		// The method name is matched case-insensitively. Any value other than get or post sends
		// nothing, yet still clears params and returns true.
		if (method.toLowerCase().equals("get")) {
			aQueryParam = CommonUtil.generateQueryString(params);
			AsyncHttpConnection connection = new AsyncHttpConnection(handler);
			// The URL is the API endpoint, then actionName, then "?" and the encoded parameters.
			connection.get(Domain.getApiEndpoint() + actionName + "?"
					+ aQueryParam);
		} else if (method.toLowerCase().equals("post")) {
			// The JSON flag picks the body encoding and is also handed to the connection, so both
			// sides agree on the format.
			if(isPostJson) {
				aQueryParam = CommonUtil.generateQueryJson(params);
				Logger.debug("aQueryParam:"+aQueryParam);
			}else{
				aQueryParam = CommonUtil.generateQueryString(params);
			}
			// 附加上表单中可有文件内容进行上传
			AsyncHttpConnection connection = new AsyncHttpConnection(handler,isPostJson);
			connection.post(Domain.getApiEndpoint() + actionName,
					aQueryParam, fileParam);
		}
		// Clears the caller's map once the query string has been built, so callers cannot reuse
		// the map expecting it to still hold their parameters.
		if (params != null) {
			params.clear();
		}
		return true;
	}

	public boolean getGameDownLoadAsync(Handler handler) {
		HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("apkVer", "0");
		params.put("terminalType", "0");

		// Relays result codes 0 to 3 to the caller's handler and silently drops any other code.
		// Because it is a Handler built with no Looper argument, the calling thread must have a
		// Looper.
		InternalHandler anInternalHandler = new InternalHandler(handler) {

			@Override
			public void handleMessage(Message message) {
				switch (message.what) {
				case 0:
					getParentHandler().sendMessage(
							Message.obtain(getParentHandler(),
									0, message.obj));
					break;
				case 1:
					getParentHandler().sendMessage(
							Message.obtain(getParentHandler(),
									1, message.obj));
					break;
				case 2:
					// 此消息携带字符串数组，只转发第二项
					String[] ret = (String[]) message.obj;
					getParentHandler().sendMessage(
							Message.obtain(getParentHandler(),
									2, ret[1]));
					break;
				case 3:
					getParentHandler().sendMessage(
							Message.obtain(getParentHandler(),
									3, message.obj));
					break;
				default:
					break;
				}
			}

		};
		return requestActionAsync("/game/download", "get", params,
				anInternalHandler);
	}
	
	/**
	 * Sends the report as a JSON POST with a null handler, so the caller never gets the outcome,
	 * and the result is always true.
	 */
	public boolean doSmartReportAsync(String reportId,String reportInfo){
	    HashMap<String,String> params = new HashMap<String, String>();
        
        params.put("appid", mAppInfo.getAppid());
        params.put("reportid", reportId);
        params.put("info", reportInfo);
        params.put("tt", "0");

        return requestActionAsync(
                "/game/smartrp/@me/@self/@app", "post",
                params,true, null,null);
	    
	}

	public static String getSdkVersion() {
		return TENCENT_SDK_VERSION;
	}

	/**
	 * 获取应用的appID
	 * 
	 * @return 应用的appID
	 */
	public String getApplicationId() {
		return mAppInfo.getAppid();
	}

	/**
	 * 获取应用的名称
	 * 
	 * @return 应用的appName
	 */
	public String getApplicationFullName() {

		// Needs mContext set. The name comes from the app_name string resource.
		String appName = mContext.getString(R.string.app_name);
		if (appName == null) {
			try {
				throw new Exception(
						"You should set 'appName' in the string.xml file");
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return appName;
	}
	
	/**
	 * 获取应用的包名
	 * 
	 * @return 应用的包名
	 */
	public String getAppPackageName() {

		String pkgName = mContext.getPackageName();
		if (pkgName == null) {
			Logger.error("Tencent.getAppPackageName() return null !!");
			return null;
		}
		return pkgName;
	}

	public AppInfoConfig getAppInfoConfig() {
		return mAppInfo;
	}

	public void checkProxySetting(HttpClient httpClient) {
		// 检查代理设置
		boolean useProxy = APNUtil.hasProxy(mContext);
		if (useProxy) {
			Logger.debug("need getApnProxy = "
					+ APNUtil.getApnProxy(mContext));
			Logger.debug("need getApnPortInt = "
					+ APNUtil.getApnPortInt(mContext));
			HttpHost proxy = new HttpHost(APNUtil.getApnProxy(mContext),
					APNUtil.getApnPortInt(mContext));
			httpClient.getParams().setParameter(
					"http.route.default-proxy", proxy);
		}
	}

	public boolean hasToken() {
		return isHasToken;
	}

	public void setHasToken(boolean isHasToken) {
		Tencent.isHasToken = isHasToken;
	}

	public boolean isTestEnviroment() {
		return isTestEnviroment;
	}

	public void setTestEnviroment(boolean isTestEnviroment) {
		Tencent.isTestEnviroment = isTestEnviroment;
	}
	
	/**
	 * 手Q的游戏大厅频道号：保存传入字符串的第3到第5个字符
	 * @param gameHallChannel 长度不足5时保存空串
	 */
	public void setGameHallChannel(String gameHallChannel){
		// An empty value is only logged; execution continues and stores "".
		if (CommonUtil.ckIsEmpty(gameHallChannel)) {
			Logger.debug("do you want clear gameHallChannel ?");
		}
		String storedChannel = "";
		// Example: "ab123xyz" stores "123", while "abcd" is shorter than 5 and stores "".
		if(!CommonUtil.ckIsEmpty(gameHallChannel)&&gameHallChannel.length()>=5){
			storedChannel = gameHallChannel.substring(2,5);
		}
		SharedPreferences prefer = mContext.getSharedPreferences("open_sdk_prefname", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefer.edit();
		editor.putString("pref_gamehall_channel", storedChannel);
		// commit writes synchronously, so getGameHallChannel sees the new value at once.
		editor.commit();
	}
	
	public String getGameHallChannel(){
		SharedPreferences prefer = mContext.getSharedPreferences("open_sdk_prefname", Context.MODE_PRIVATE);
		return prefer.getString("pref_gamehall_channel", "");
	}

	public void setA8Info(String a8type,String a8enc){
		// Example: type "t" and enc "e" store "t#e". If either part is empty or null, "" is stored
		// instead.
		String a8info = a8type+"#"+a8enc;
		if (CommonUtil.ckIsEmpty(a8type)||CommonUtil.ckIsEmpty(a8enc)) {
			Logger.debug("do you want clear a8 or a8ctime ?");
			a8info="";
		}
		SharedPreferences prefer = mContext.getSharedPreferences("open_sdk_prefname", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefer.edit();
		editor.putString("pref_a8", a8info);
		editor.commit();
	}
	
	public String getA8Info(){
		SharedPreferences prefer = mContext.getSharedPreferences("open_sdk_prefname", Context.MODE_PRIVATE);
		return prefer.getString("pref_a8", "");
	}
	
	public void setProxyIpList(String ipListStr){
		// Unlike the other setters, an empty value leaves the stored list as it is.
		if (CommonUtil.ckIsEmpty(ipListStr)) {
			Logger.debug("do you want clear ProxyIpList ?");
		}else{
			SharedPreferences prefer = mContext.getSharedPreferences("open_sdk_prefname", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefer.edit();
			editor.putString("pref_proxyip", ipListStr);
			editor.commit();
		}
	}
	
	/**
	 * The stored list is URL-encoded and "#"-separated. Each call advances the stored index before
	 * reading, so calls walk the list in a circle. Example: for "a#b#c" with index "0", the call
	 * stores "1" and returns "b", and the next two calls return "c" and then "a". Any failure,
	 * such as a non-numeric index or bad encoding, is logged, and "" is returned.
	 */
	public String getProxyIpList(){
		String resultIp="";
		
		try {
			SharedPreferences prefer = mContext.getSharedPreferences("open_sdk_prefname", Context.MODE_PRIVATE);
			String proxyIp = prefer.getString("pref_proxyip", "");
			String ipIndex = prefer.getString("pref_proxyipindex", "0");
			
			if(proxyIp!=null&&proxyIp!=""){
				proxyIp = URLDecoder.decode(proxyIp, "UTF-8");
				String[] proxyIpArry = proxyIp.split("#");
				if(proxyIpArry!=null&&proxyIpArry.length!=0){
					// 轮流返回列表中的下一个代理ip
					int nextIpindex = ((Integer.parseInt(ipIndex)+1)%proxyIpArry.length);
					SharedPreferences.Editor editor = prefer.edit();
					editor.putString("pref_proxyipindex", String.valueOf(nextIpindex));
					editor.commit();
					resultIp = proxyIpArry[nextIpindex];
				}else {
					Logger.error("\u4ee3\u7406ip\u4e3a\u7a7a\uff0c\u8bf7\u68c0\u67e5\u662f\u5426\u5df2\u7ecf\u767b\u5f55\uff0c\u53ea\u6709\u5728\u767b\u5f55\u4e4b\u540e\u624d\u53ef\u4ee5\u8c03\u7528\u8be5\u63a5\u53e3\u83b7\u5f97\u4ee3\u7406ip\uff0c\u5e76\u4e14\u8bf7\u68c0\u67e5\u914d\u7f6e\u91cc\u662f\u5426\u8bbe\u5b9a\u4e86\u83b7\u53d6\u4ee3\u7406ip");
				}
			}else {
				Logger.error("\u4ee3\u7406ip\u5217\u8868\u4e3a\u7a7a\uff0c\u8bf7\u68c0\u67e5\u662f\u5426\u5df2\u7ecf\u767b\u5f55\uff0c\u53ea\u6709\u5728\u767b\u5f55\u4e4b\u540e\u624d\u53ef\u4ee5\u8c03\u7528\u8be5\u63a5\u53e3\u83b7\u5f97\u4ee3\u7406ip\uff0c\u5e76\u4e14\u8bf7\u68c0\u67e5\u914d\u7f6e\u91cc\u662f\u5426\u8bbe\u5b9a\u4e86\u83b7\u53d6\u4ee3\u7406ip");
			}
			
		} catch (Exception e) {
			Logger.error("on Tencent.getProxyIpList exception,msg:"+e.getMessage());
		}
		return resultIp;
	}
	
	/**
	 * The open id and the user id share one preference key.
	 */
	public String getOpenId() {
		return getUserId();
	}
	
	public void setOpenId(String sUid) {
		setUserId(sUid);
	}
	
	public String getUserId() {
		SharedPreferences prefer = mContext.getSharedPreferences("open_sdk_prefname", Context.MODE_PRIVATE);
		return prefer.getString("pref_openid", "");
	}
	
	public void setUserId(String sUid) {
		// Empty input is logged but still written. A null value makes putString remove the key, so
		// getUserId then returns "".
		if (CommonUtil.ckIsEmpty(sUid)) {
			Logger.debug("do you want clear userid ?");
		}
		SharedPreferences prefer = mContext.getSharedPreferences("open_sdk_prefname", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefer.edit();
		editor.putString("pref_openid", sUid);
		editor.commit();
	}
	
	public void setOpenKey(String sOpenKey) {
		if (CommonUtil.ckIsEmpty(sOpenKey)) {
			Logger.debug("do you want clear sOpenKey ?");
		}
		SharedPreferences prefer = mContext.getSharedPreferences("open_sdk_prefname", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefer.edit();
		editor.putString("pref_openkey", sOpenKey);
		editor.commit();
	}
	
	public String getOpenKey() {
		SharedPreferences prefer = mContext.getSharedPreferences("open_sdk_prefname", Context.MODE_PRIVATE);
		return prefer.getString("pref_openkey", "");
	}

	public void setTokenAndSecret(String aTokenString, String aTokenSecretString) {
		// If either value is null, nothing changes. Empty strings clear the token flag but are
		// still set on the consumer and persisted. init must have run first, or getOAuthConsumer
		// returns null.
		if (CommonUtil.ckIsEmpty(aTokenString)||CommonUtil.ckIsEmpty(aTokenSecretString)) {
			Logger.debug("do you want clear token or secret?");
		}
		if (aTokenString == null || aTokenSecretString == null) {
			return;
		}
		if (aTokenString.equals("") || aTokenSecretString.equals("")) {
			setHasToken(false);
		} else {
			setHasToken(true);
		}
		// The consumer is updated before the values are saved, so signing uses the new token
		// immediately.
		getOAuthConsumer().setTokenWithSecret(aTokenString, aTokenSecretString);
		SharedPreferences prefer = mContext.getSharedPreferences("open_sdk_prefname", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefer.edit();
		editor.putString("pref_token", aTokenString);
		editor.putString("pref_tokensecret", aTokenSecretString);
		editor.commit(); // 提交事务
	}
	
	/**
	 * Unlike getApplicationId, this returns null instead of throwing when no config exists.
	 */
	public String getAppid(){
		if (mAppInfo != null) {
			return mAppInfo.getAppid();
		}
		return null;
	}
	
	public String getTokenFromShare() {
		SharedPreferences prefer = mContext.getSharedPreferences("open_sdk_prefname", Context.MODE_PRIVATE);
		String token = prefer.getString("pref_token", "");
		Logger.debug("on Tencent.getToken");
		return token;
	}

	public String getSecretFromShare() {
		SharedPreferences prefer = mContext.getSharedPreferences("open_sdk_prefname", Context.MODE_PRIVATE);
		String secret = prefer.getString("pref_tokensecret", "");
		Logger.debug("on Tencent.getTokenScret");
		return secret;
	}
	
	public void setGameHallPayChannel(String gameHallPayChannel){
		// Empty values are logged, then stored anyway.
		if (CommonUtil.ckIsEmpty(gameHallPayChannel)) {
			Logger.debug("do you want clear channel? gameHallPayChannel:"+gameHallPayChannel);
		}
		SharedPreferences prefer = mContext.getSharedPreferences("open_sdk_prefname", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefer.edit();
		editor.putString("pref_gameHall_payChannel", gameHallPayChannel);
		editor.commit();
	}
	
	public String getGameHallPayChannel(){
		SharedPreferences prefer = mContext.getSharedPreferences("open_sdk_prefname", Context.MODE_PRIVATE);
		String gameHallPayChannel = prefer.getString("pref_gameHall_payChannel", "");
		Logger.debug("on Tencent.gameHallPayChannel:"+gameHallPayChannel);
		return gameHallPayChannel;
	}
	
	public void setCommonChannelId(String channelId){
		if (CommonUtil.ckIsEmpty(channelId)) {
			Logger.debug("do you want clear channelId ? channelId :"+channelId);
		}
		SharedPreferences prefer = mContext.getSharedPreferences("open_sdk_prefname", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefer.edit();
		editor.putString("pref_common_channelid", channelId);
		editor.commit();
	}
	
	public String getCommonChannelId(){
		SharedPreferences prefer = mContext.getSharedPreferences("open_sdk_prefname", Context.MODE_PRIVATE);
		String channelId = prefer.getString("pref_common_channelid", "");
		// With no channel stored, it falls back to "-1|" plus the platform id, e.g. "-1|P" when
		// that id is P.
		if(CommonUtil.ckIsEmpty(channelId)){
			channelId = "-1|"+getAppInfoConfig().getPLATFORM_ID();
		}
		Logger.debug("on Tencent.getCommonChannelId:"+channelId);
		return channelId;
	}

    public String getCommonChId() {
        String subChannelId = "0";// optional
        // Appends the fixed sub-channel "0": a stored "abc" gives "abc|0", and an unset channel
        // gives "-1|P|0".
        String channelId = getCommonChannelId() + "|" + subChannelId;
        Logger.debug("on Tencent.getCommonChId:" + channelId);
        return channelId;
    }

	/**
	 * Wraps the caller's handler so that anonymous subclasses can rewrite messages in
	 * handleMessage before passing them on through getParentHandler.
	 */
	class InternalHandler extends Handler {

		private Handler mParentHandler = null;
		private SdkHandler sdkHandler = null;

		public InternalHandler(Handler parentHandler) {
			mParentHandler = parentHandler;
		}

		public SdkHandler getSdkHandler() {
			return sdkHandler;
		}

		public void setSdkHandler(SdkHandler sdkHandler) {
			this.sdkHandler = sdkHandler;
		}

		public Handler getParentHandler() {
			return mParentHandler;
		}
	}

	/**
	 * Parses a body of the form "message&code". Example: "bad&1001" gives code 1001 with message
	 * "bad", "bad" gives code -1, and "&" splits to an empty array and gives code -1 with "".
	 * Parts after the second are ignored, and a non-numeric code throws NumberFormatException.
	 */
	protected SdkCallException parseErrRsp(int httpcode, String rsp) {
		if (rsp == null || rsp.length() == 0) {
			return new SdkCallException(httpcode, -1, "");
		}

		String[] v = rsp.split("&");
		SdkCallException e = null;

		if (v.length > 1) {
			e = new SdkCallException(httpcode, Integer.valueOf(v[1]), v[0]);
		} else if (v.length == 1) {
			e = new SdkCallException(httpcode, -1, v[0]);
		} else {
			e = new SdkCallException(httpcode, -1, "");
		}

		return e;
	}
	
	public void resetDBByUin(){
		// Binds the provider to the user id stored at this moment, so call it again after
		// setUserId.
		profileProvider = new FriendsModeProvider(getmContext(), null, getUserId());
		
	}
	
	public FriendsModeProvider getProfileProvider(){
		return profileProvider;
	}
	
	/**
	 * With no file path, msg is dropped and the share screen without a picture opens instead.
	 */
	public void showShareAppWithPicActivity(Context context, String msg, String filePath){
		if(TextUtils.isEmpty(filePath)){
			showWeiboSahreActivity(context);
		} else {
		Intent intent = new Intent();
		intent.setClass(context, ShareAppWithPicActivity.class);
		Bundle b = new Bundle();
		b.putString("content_bundle_key", msg);
		b.putString("filepath_bundle_key", filePath);
		intent.putExtras(b);		
        context.startActivity(intent);	
		}
	}
	
	public void showInviteFriendsActivity(Context context){
		// These starts add no FLAG_ACTIVITY_NEW_TASK, so context must be an Activity, or Android
		// refuses to start the activity.
		Intent editInviteContacts = new Intent();
		editInviteContacts.setClass(context, InviteContactGridActivity.class);
		context.startActivity(editInviteContacts);
	}
	
	public void showWeiboSahreActivity(Context context){
		Intent iGetWeibo = new Intent();
		iGetWeibo.setClass(context, WeiboShareActivity.class);
		context.startActivity(iGetWeibo);
	}
	
}
