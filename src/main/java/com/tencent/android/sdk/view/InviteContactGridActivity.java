/*
 * Lists the signed-in player's friends in a multi-select grid and invites the checked ones.
 * onCreate opens the current user's friends database, fills the grid from the cache, then asks the
 * server for the list; a parsed answer is written to the cache and the grid is refilled from
 * there. invite joins the checked friends' open ids with underscores and, on success, marks them
 * invited both in memory and in the database.
 */
package com.tencent.android.sdk.view;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.android.sdk.OpenApiSdk;
import com.tencent.android.sdk.R;
import com.tencent.android.sdk.SdkCallException;
import com.tencent.android.sdk.SdkHandler;
import com.tencent.android.sdk.common.Logger;
import com.tencent.android.sdk.qzoneutil.FriendsModeProvider;
import com.tencent.android.sdk.qzoneutil.UserInfo;

import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the player's friends, cached ones first, then the server's list, and invites those the
 * player selects. The grid keeps the selection (choiceMode multipleChoice).
 */
public class InviteContactGridActivity extends Activity {
	private final OpenApiSdk sdk = (OpenApiSdk) OpenApiSdk.getInstance();
	/**
	 * The adapter uses this vector as its data, so refilling it and calling notifyDataSetChanged
	 * updates the grid.
	 */
	private final Vector<UserInfo> friends = new Vector<UserInfo>();
	private FriendsModeProvider provider;
	private SQLiteDatabase db;
	private GridView grid;
	private ArrayAdapter<UserInfo> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_grid);
		// The provider is built on demand for the current user when the SDK holds none.
		if (sdk.getProfileProvider() == null) {
			sdk.resetDBByUin();
		}
		provider = sdk.getProfileProvider();
		// One writable handle serves every provider call for the activity's lifetime.
		db = provider.getWritableDatabase();
		adapter = new ArrayAdapter<UserInfo>(this, R.layout.invite_grid_item, friends) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.invite_grid_item, parent, false);
				}
				UserInfo friend = getItem(position);
				((TextView) convertView.findViewById(R.id.textChild)).setText(friend.sNickName);
				// INVISIBLE rather than GONE keeps each cell's layout the same whether the friend
				// is invited or not.
				convertView.findViewById(R.id.inviteFlagText).setVisibility(
						"1".equals(friend.sInvitated) ? View.VISIBLE : View.INVISIBLE);
				return convertView;
			}
		};
		grid = findViewById(R.id.grid01);
		grid.setAdapter(adapter);
		// The cache is shown before the request so the grid is not empty while the request runs.
		showCachedFriends();
		sdk.getFriends(new SdkHandler() {
			public void onSuccess(String rsp, int httpCode) {
				try {
					// The callback runs on the UI thread that made the call, so the adapter can be
					// touched here; an unreadable answer is only logged, and the cache is left as
					// it was because parsing fails before anything is written.
					provider.addAllFriends(parseFriends(rsp), db);
					// Refilling from the database shows the cache's rows and order rather than the
					// parsed list's.
					showCachedFriends();
				} catch (JSONException e) {
					Logger.error("InviteContactGridActivity", "unreadable friends: " + rsp, e);
				}
			}

			public void onFailure(SdkCallException e) {
				// the cached friends stay shown
			}
		});
		findViewById(R.id.ButtonInvite).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				invite();
			}
		});
		findViewById(R.id.ButtonBack).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void showCachedFriends() {
		friends.clear();
		Cursor cursor = provider.getAllFriendsCursor(db);
		while (cursor.moveToNext()) {
			UserInfo friend = new UserInfo();
			friend.sOpenId = cursor.getString(FriendsModeProvider.ALLFRIENDS_OPENID_INDEX);
			friend.sNickName = cursor.getString(FriendsModeProvider.ALLFRIENDS_NICK_INDEX);
			friend.sInvitated = cursor.getString(FriendsModeProvider.ALLFRIENDS_INVITED_INDEX);
			friends.add(friend);
		}
		cursor.close();
		adapter.notifyDataSetChanged();
	}

	private static Vector<UserInfo> parseFriends(String rsp) throws JSONException {
		// getString throws JSONException on any missing key, so one incomplete friend rejects the
		// whole list; numbers such as an invited value of 1 come back as "1".
		JSONArray list = new JSONObject(rsp).getJSONArray("friends");
		Vector<UserInfo> parsed = new Vector<UserInfo>();
		for (int i = 0; i < list.length(); i++) {
			JSONObject item = list.getJSONObject(i);
			UserInfo friend = new UserInfo();
			friend.sOpenId = item.getString("openid");
			friend.sNickName = item.getString("nick");
			friend.sPinyinNick = item.getString("pinyin");
			friend.sIconUrl = item.getString("icon");
			friend.sInvitated = item.getString("invited");
			parsed.add(friend);
		}
		return parsed;
	}

	private void invite() {
		final Vector<UserInfo> selected = new Vector<UserInfo>();
		ArrayList<String> openIds = new ArrayList<String>();
		SparseBooleanArray checked = grid.getCheckedItemPositions();
		// Checked positions index the friends vector, the same list the adapter shows.
		for (int i = 0; i < friends.size(); i++) {
			if (checked.get(i)) {
				selected.add(friends.get(i));
				openIds.add(friends.get(i).sOpenId);
			}
		}
		if (selected.isEmpty()) {
			say(R.string.invite_empty);
			return;
		}
		// cid is the platform id here, as in the SDK's other requests
		sdk.doQQGameInviteFriends(new SdkHandler() {
			public void onSuccess(String rsp, int httpCode) {
				Logger.debug("InviteContactGridActivity", rsp);
				// selected holds the same objects as friends, so the grid shows the new flag after
				// notifyDataSetChanged.
				for (UserInfo friend : selected) {
					friend.sInvitated = "1";
				}
				provider.updateListUserInvitated(selected, db);
				// Clearing the checks keeps a second tap from inviting the same friends again.
				grid.clearChoices();
				adapter.notifyDataSetChanged();
				say(R.string.invite_succeed);
			}

			public void onFailure(SdkCallException e) {
				say(R.string.invite_fail);
			}
		}, TextUtils.join("_", openIds), sdk.getAppInfoConfig().getPLATFORM_ID(), null);
	}

	private void say(int text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
