package com.tencent.android.sdk.qzoneutil;

/**
 * One friend, as the server sends it and FriendsModeProvider keeps it.
 */
public class UserInfo {
	public String sOpenId;
	public String sNickName;
	public String sPinyinNick;
	public String sIconUrl;
	public int iIconTime;
	/** "1" once the friend was invited, else "0". */
	public String sInvitated;
}
