/*
 * Opens each of the SDK's three screens as a game does: a show call on a game activity starts an
 * intent, and open builds the expected activity from that intent. Each test then presses the
 * screen's buttons and reads back the server's answer to the request the screen sent. The screen
 * logs that answer under its class name, and echo(String) takes the newest entry. shown turns the
 * invite grid into text, so that a wait can compare the whole grid at once.
 */
package com.tencent.android.sdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.util.Base64;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.tencent.android.sdk.R;
import com.tencent.android.sdk.SdkTestBase;
import com.tencent.android.sdk.qzoneutil.FriendsModeProvider;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The three screens, each opened through Tencent's show call, against the server stand-in. */
public class ScreensTest extends SdkTestBase {

	@Test
	public void invitesTheSelectedFriends() throws Exception {
		signIn();
		InviteContactGridActivity screen = open(InviteContactGridActivity.class, game -> sdk.showInviteFriendsActivity(game));
		GridView grid = screen.findViewById(R.id.grid01);
		// The wait lasts until the friend list has loaded; Bob is already marked invited before
		// any click.
		idleUntil(() -> shown(grid).equals("Alice Bob* Carol "));

		screen.findViewById(R.id.ButtonInvite).performClick();
		// Inviting with nothing selected only shows a toast.
		assertEquals(screen.getString(R.string.invite_empty), ShadowToast.getTextOfLatestToast());

		// Alice and Carol selected; Bob selected, then unselected
		for (int position : new int[] { 0, 1, 1, 2 }) {
			// Each click toggles a friend, so Bob's two clicks leave him unselected and only Alice
			// and Carol are sent.
			grid.performItemClick(null, position, position);
		}
		screen.findViewById(R.id.ButtonInvite).performClick();
		idleUntil(() -> screen.getString(R.string.invite_succeed).equals(ShadowToast.getTextOfLatestToast()));
		JSONObject echo = echo("InviteContactGridActivity");
		assertEquals("/invitation/hall", echo.getString("path"));
		// The selected open ids are joined with underscores in grid order.
		assertEquals("F0001_F0003", echo.getJSONObject("params").getString("fUin"));

		StringBuilder cached = new StringBuilder();
		Cursor cursor = sdk.getProfileProvider().getAllFriendsCursor(sdk.getProfileProvider().getReadableDatabase());
		while (cursor.moveToNext()) {
			// Each row writes the open id followed by its invited flag, so "F00011" is F0001 with
			// flag 1; all three friends end up marked.
			cached.append(cursor.getString(FriendsModeProvider.ALLFRIENDS_OPENID_INDEX))
					.append(cursor.getString(FriendsModeProvider.ALLFRIENDS_INVITED_INDEX)).append(' ');
		}
		cursor.close();
		assertEquals("F00011 F00021 F00031 ", cached.toString());
		// The grid refreshes from that cache until every friend shows as invited.
		idleUntil(() -> shown(grid).equals("Alice* Bob* Carol* "));

		screen.findViewById(R.id.ButtonBack).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void sharesTheWrittenText() throws Exception {
		signIn();
		WeiboShareActivity screen = open(WeiboShareActivity.class, game -> sdk.showWeiboSahreActivity(game));
		screen.findViewById(R.id.Btn_wb_share).performClick();
		// Sharing empty text only shows a toast, and the screen stays open.
		assertEquals(screen.getString(R.string.text_empty), ShadowToast.getTextOfLatestToast());

		((EditText) screen.findViewById(R.id.EditText_wb_content)).setText("Level 3 done");
		screen.findViewById(R.id.Btn_wb_share).performClick();
		// A successful share closes the screen, then the toast is checked.
		idleUntil(() -> screen.isFinishing());
		assertEquals(screen.getString(R.string.share_tips), ShadowToast.getTextOfLatestToast());
		JSONObject echo = echo("WeiboShareActivity");
		assertEquals("/weibo/display", echo.getString("path"));
		assertEquals("Level 3 done", echo.getJSONObject("params").getString("content"));
	}

	@Test
	public void sharesThePictureWithTheMessage() throws Exception {
		// For a path with no file, the screen shows a toast and finishes at once, before any
		// sign-in is needed.
		Activity missing = open(ShareAppWithPicActivity.class, game -> sdk.showShareAppWithPicActivity(game, "Look", "/no/such.png"));
		assertEquals(missing.getString(R.string.share_pic_not_exist), ShadowToast.getTextOfLatestToast());
		assertTrue(missing.isFinishing());

		signIn();
		File picture = File.createTempFile("shot", ".png");
		byte[] bytes = { (byte) 0x89, 'P', 'N', 'G', 0, 1, 2 };
		Files.write(picture.toPath(), bytes);
		ShareAppWithPicActivity screen = open(ShareAppWithPicActivity.class, game -> sdk.showShareAppWithPicActivity(game, "Look", picture.getPath()));
		// The message passed to the show call is prefilled into the text field.
		assertEquals("Look", ((TextView) screen.findViewById(R.id.editText1)).getText().toString());
		screen.findViewById(R.id.button1).performClick();
		idleUntil(() -> screen.getString(R.string.share_pic_succeed).equals(ShadowToast.getTextOfLatestToast()));
		JSONObject echo = echo("ShareAppWithPicActivity");
		assertEquals("/weibo/add_pic", echo.getString("path"));
		assertEquals("Look", echo.getJSONObject("params").getString("content"));
		assertEquals(Base64.encodeToString(bytes, Base64.NO_WRAP), echo.getJSONObject("files").getString("pic"));
		// The picture screen stays open after a successful share; only button2 closes it.
		assertFalse(screen.isFinishing());

		screen.findViewById(R.id.button2).performClick();
		assertTrue(screen.isFinishing());
	}

	/** Shows a screen as a game does, from its own activity, then starts the intent it sent. */
	private static <T extends Activity> T open(Class<T> screen, Consumer<Activity> show) {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		show.accept(game);
		Intent intent = shadowOf(game).getNextStartedActivity();
		// The started intent must name exactly the expected screen class.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Each friend the grid shows: nick, then '*' when marked invited. */
	private static String shown(GridView grid) {
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < grid.getChildCount(); i++) {
			TextView nick = grid.getChildAt(i).findViewById(R.id.textChild);
			// isShown is false when the flag view or any of its ancestors is hidden.
			boolean invited = grid.getChildAt(i).findViewById(R.id.inviteFlagText).isShown();
			shown.append(nick.getText()).append(invited ? "* " : " ");
		}
		return shown.toString();
	}

	/** The server stand-in's echo of the request that a screen sent, as the screen logged it. */
	private static JSONObject echo(String screen) throws Exception {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(screen);
		// The last log entry under the tag holds the answer to the screen's most recent request.
		return new JSONObject(logs.get(logs.size() - 1).msg);
	}
}
