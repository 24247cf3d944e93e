/*
 * Checks the per-user friends cache and the download queue by what callers can observe. The cache
 * tests store UserInfo rows built by the helpers through the provider that the SDK makes for the
 * current user id, then compare a one-line rendering of the cursor. The download test serves files
 * from a local HTTP server that holds every answer until released, so the queue can be inspected
 * before anything finishes and the listener's events compared afterwards.
 */
package com.tencent.android.sdk;

import static org.junit.Assert.*;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sun.net.httpserver.HttpServer;
import com.tencent.android.sdk.download.StreamDownLoad;
import com.tencent.android.sdk.download.StreamDownLoad.DownLoadItem;
import com.tencent.android.sdk.qzoneutil.FriendsModeProvider;
import com.tencent.android.sdk.qzoneutil.UserInfo;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CompletableFuture;

import org.junit.Test;

/** The friends cache and the download queue. */
public class FriendsCacheAndDownloadTest extends SdkTestBase {

	/**
	 * Fields passed as null stand for values an update does not carry, as in the flag-only updates
	 * below.
	 */
	private static UserInfo friend(String openId, String nick, String pinyin, String invited) {
		UserInfo user = new UserInfo();
		user.sOpenId = openId;
		user.sNickName = nick;
		user.sPinyinNick = pinyin;
		user.sInvitated = invited;
		return user;
	}

	private static Vector<UserInfo> friends(UserInfo... users) {
		return new Vector<>(Arrays.asList(users));
	}

	/** Each cached friend as open id, nick and invited flag, in the cursor's order. */
	private static String rows(FriendsModeProvider provider, SQLiteDatabase db) {
		List<String> rows = new ArrayList<>();
		Cursor cursor = provider.getAllFriendsCursor(db);
		while (cursor.moveToNext()) {
			rows.add(cursor.getString(FriendsModeProvider.ALLFRIENDS_OPENID_INDEX) + " "
					+ cursor.getString(FriendsModeProvider.ALLFRIENDS_NICK_INDEX) + " "
					+ cursor.getInt(FriendsModeProvider.ALLFRIENDS_INVITED_INDEX));
		}
		cursor.close();
		return String.join(", ", rows);
	}

	@Test
	public void friendsAreCachedPerUserInPinyinOrder() {
		sdk.setUserId("U1");
		sdk.resetDBByUin();
		FriendsModeProvider provider = sdk.getProfileProvider();
		SQLiteDatabase db = provider.getWritableDatabase();
		assertEquals("friends_U1", provider.getDatabaseName());
		provider.addAllFriends(friends(friend("F3", "Carol", "carol", "0"), friend("F1", "Alice", "alice", "0")), db);
		provider.updateListUserInvitated(friends(friend("F3", null, null, "1")), db);
		// Carol was added first yet Alice comes first, so the cursor sorts by pinyin; the
		// flag-only update changed F3's flag and kept its nick.
		assertEquals("F1 Alice 0, F3 Carol 1", rows(provider, db));

		sdk.setUserId("U2");
		sdk.resetDBByUin();
		FriendsModeProvider other = sdk.getProfileProvider();
		assertEquals("friends_U2", other.getDatabaseName());
		// Another user id gets its own database, friends_U2, which starts empty.
		assertEquals("", rows(other, other.getWritableDatabase()));
	}

	@Test
	public void aNewFriendListReplacesTheCachedOne() throws Exception {
		sdk.setUserId("U1");
		sdk.resetDBByUin();
		FriendsModeProvider provider = sdk.getProfileProvider();
		SQLiteDatabase db = provider.getWritableDatabase();
		provider.addAllFriends(friends(friend("F1", "Alice", "alice", "0"), friend("F2", "Bob", "bob", "0")), db);
		// Rows written in the same millisecond would share the new list's time and be kept.
		Thread.sleep(2);
		provider.addAllFriends(friends(friend("F2", null, "bob", "1"), friend("F4", "Dan", "dan", "0")), db);
		// F1, absent from the new list, is gone; F2's null nick kept "Bob" while its flag changed.
		assertEquals("F2 Bob 1, F4 Dan 0", rows(provider, db));
		provider.addAllFriends(null, db);
		// A null list leaves the cache untouched, whereas the empty list below clears it.
		assertEquals("F2 Bob 1, F4 Dan 0", rows(provider, db));
		provider.addAllFriends(new Vector<>(), db);
		assertEquals("", rows(provider, db));
	}

	@Test
	public void emptyAvatarsKeepTheStoredOnesAndAFailedBatchLeavesNoTransactionOpen() {
		sdk.setUserId("U1");
		sdk.resetDBByUin();
		FriendsModeProvider provider = sdk.getProfileProvider();
		SQLiteDatabase db = provider.getWritableDatabase();
		provider.addAllFriends(friends(friend("F1", "Alice", "alice", "0"), friend("F2", "Bob", "bob", "0")), db);
		UserInfo noAvatar = friend("F1", null, null, "0");
		noAvatar.sIconUrl = "";
		UserInfo avatar = friend("F2", null, null, "0");
		avatar.sIconUrl = "http://icons/f2.png";
		avatar.iIconTime = 7;
		provider.updateListUserAvatar(friends(noAvatar, avatar), db);
		Cursor cursor = provider.getAllFriendsCursor(db);
		// Rows sort by pinyin, so the last row is F2, which took the new url and icon time.
		cursor.moveToLast();
		assertEquals("http://icons/f2.png", cursor.getString(FriendsModeProvider.ALLFRIENDS_ICON_URL_INDEX));
		assertEquals(7, cursor.getInt(FriendsModeProvider.ALLFRIENDS_ICON_TIME_INDEX));
		cursor.close();
		assertFalse(db.inTransaction());

		// A friend without an open id fails the batch: nothing of it is kept and the database is free.
		provider.addAllFriends(friends(friend("F3", "Carol", "carol", "0"), friend(null, "Nobody", "nobody", "0")), db);
		// The failed batch left no transaction open and added neither friend, so F3 is absent too.
		assertFalse(db.inTransaction());
		assertEquals("F1 Alice 0, F2 Bob 0", rows(provider, db));
	}

	@Test
	public void downloadsAreServedInTheirOrderAndFailuresReported() throws Exception {
		// Each request handler blocks on this until it completes, so the first download is held
		// while all five are added.
		CompletableFuture<Void> release = new CompletableFuture<>();
		// Port 0 lets the system pick a free loopback port, which is read back below.
		HttpServer files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		files.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			release.join();
			byte[] body = ("file " + path).getBytes(StandardCharsets.UTF_8);
			// /missing answers 404, which the queue must pass on in its error text.
			exchange.sendResponseHeaders(path.equals("/missing") ? 404 : 200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		files.start();
		String base = "http://127.0.0.1:" + files.getAddress().getPort();
		// Written by the listener and read by the waiting condition, possibly from different
		// threads.
		List<String> heard = new CopyOnWriteArrayList<>();
		StreamDownLoad queue = new StreamDownLoad();
		queue.setDownLoadListener(new StreamDownLoad.StreamDownLoadListener() {
			public void downloadStart(long fileLength, DownLoadItem item) {
			}

			public void downloadUpdate(long downloadLength, long fileLength, DownLoadItem item) {
			}

			public void downloadFinnish(byte[] data, DownLoadItem item) {
				heard.add(item.listenObject + ": " + new String(data, StandardCharsets.UTF_8));
			}

			public void downloadError(String error, DownLoadItem item) {
				heard.add(item.listenObject + " failed: " + error.contains("404"));
			}
		});
		try {
			queue.addDownload(base + "/first", "one");
			queue.addDownload(base + "/missing", "two");
			queue.addDownload(base + "/first", "again");
			queue.addDownload("", "empty");
			queue.addDownload(base + "/last", "three");
			// The repeated address and the empty one were not queued, leaving one, two and three.
			assertEquals(3, queue.getDownloadCount());
			release.complete(null);
			// Waits for all three events and an empty queue.
			idleUntil(() -> heard.size() == 3 && queue.getDownloadCount() == 0);
		} finally {
			// Runs even when an assertion fails, so the queue and the server are always stopped.
			queue.stop();
			files.stop(0);
		}
		// Events arrive in the order the downloads were added, the 404 is reported as a failure,
		// and "again" and "empty" are never heard.
		assertEquals("[one: file /first, two failed: true, three: file /last]", heard.toString());
	}
}
