/*
 * These Robolectric tests drive Game's static UI entry points after GameHost.launch and check the
 * views, preferences and engine log that result. The entry points covered are the on-screen text
 * field, the loading image and bar, the alert and the disclaimer. Game keeps this state in static
 * fields, so reset clears the start flags before each test, and a test can call it again to
 * relaunch. idle runs the main looper's queued tasks, so view changes made through Game are in
 * place before each assertion.
 */
package com.solsatra.android.ANMP.GloftWBHM;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.solsatra.android.ANMP.GloftWBHM.host.GameHost;
import com.solsatra.android.ANMP.GloftWBHM.installer.GameInstaller;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class EngineViewsTest {
	/**
	 * Game and GameInstaller keep their started state in static fields that outlive a test;
	 * clearing them keeps the next launch from being treated as already started.
	 */
	@Before
	public void reset() {
		Game.started = false;
		GameInstaller.sbStarted = false;
		Game.keyBarVisible = false;
	}

	private static void idle() {
		// Runs every task queued on the main looper, so changes requested through Game have been
		// applied before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void textEntryEndsOnEnterAndHandsTextToEngine() {
		GameHost.launch();
		// Password variation combined with the text class; the field's input type is expected to
		// equal this value exactly.
		int password = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
		EditText field = (EditText)Game.CreateEditText(0, 30, 0, 1);
		Game.ChangePWDInputType(field, password);
		Game.ShowEditText(field);
		// Twenty characters go in, but only the first fifteen, "abcdefghijklmno", are expected
		// back from GetTextFromEditText.
		Game.SetTextToEditText(field, "abcdefghijklmnopqrst");
		idle();
		assertSame(Game.rootLayout, field.getParent());
		assertTrue(field.isShown() && field.hasFocus());
		assertEquals(18f, field.getTextSize(), 0.01f);
		assertEquals(1, field.getMaxLines());
		assertEquals(password, field.getInputType());
		assertEquals("abcdefghijklmno", Game.GetTextFromEditText(field));

		// With a length filter of 4, "secret" is expected to be cut to "secr", which is the text
		// the engine later receives.
		Game.SetTextFilterLen(field, 4);
		Game.SetTextToEditText(field, "secret");
		idle();
		// Both the key-down and the key-up of Enter are sent, and after them the field is expected
		// to be hidden with View.GONE.
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		idle();
		assertEquals(View.GONE, field.getVisibility());
		Game.ShowEditText(field);
		idle();
		// Finishing through the IME's Done action also hides the field; each ending reports the
		// current text once, hence two identical callback lines.
		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
		idle();
		assertEquals(View.GONE, field.getVisibility());
		assertEquals(List.of("NativeCallback_KeyboardFinished secr", "NativeCallback_KeyboardFinished secr"),
				GameHost.engineLog().stream().filter(line -> line.startsWith("NativeCallback_K")).toList());

		// Destroying detaches the field from its parent, after which GetTextFromEditText is
		// expected to return null for it.
		Game.SetTextToEditText(field, "");
		Game.DestoryEditText(field);
		idle();
		assertNull(field.getParent());
		assertNull(Game.GetTextFromEditText(field));
	}

	@Test
	public void loadingScreenAndBarShowKeyBarOnAmazonOnly() {
		Game game = GameHost.launch().get();
		View decor = game.getWindow().getDecorView();
		int immersive = decor.getSystemUiVisibility();
		// Showing the loading image and bar must leave the decor view's system UI flags as they
		// were and keep the key bar hidden.
		Game.ShowLoading();
		Game.ShowLoadingBar();
		idle();
		assertEquals(View.VISIBLE, Game.loadingImage.getVisibility());
		assertEquals(R.drawable.loading, shadowOf(Game.loadingImage.getDrawable()).getCreatedFromResId());
		assertTrue(Game.loadingVisible);
		assertEquals(View.VISIBLE, game.loadingBar.getVisibility());
		assertFalse(Game.keyBarVisible);
		assertEquals(immersive, decor.getSystemUiVisibility());

		// With the manufacturer set to amazon, progress state 1 is expected to show the key bar
		// and reset the system UI flags to SYSTEM_UI_FLAG_VISIBLE.
		Game.manufacturerLower = "amazon";
		Game.SetProgressBarState(1, 1, 2);
		idle();
		assertTrue(Game.keyBarVisible);
		assertEquals(View.SYSTEM_UI_FLAG_VISIBLE, decor.getSystemUiVisibility());
		// Hiding the loading screen with progress state 0 hides the image and bar, hides the key
		// bar and restores the earlier flags.
		Game.HideLoading();
		Game.SetProgressBarState(0, 2, 2);
		idle();
		assertEquals(View.GONE, Game.loadingImage.getVisibility());
		assertFalse(Game.loadingVisible);
		assertEquals(View.GONE, game.loadingBar.getVisibility());
		assertFalse(Game.keyBarVisible);
		assertEquals(immersive, decor.getSystemUiVisibility());
	}

	@Test
	public void alertShowsAndItsButtonClosesIt() {
		GameHost.launch();
		Game.ShowAlert("Title", "Message", "OK");
		idle();
		// Robolectric keeps the most recently shown AlertDialog, which is the one ShowAlert
		// created.
		AlertDialog dialog = (AlertDialog)ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Title", shadowOf(dialog).getTitle().toString());
		assertEquals("Message", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void disclaimerAskedUntilAccepted() throws Exception {
		Game game = GameHost.launch().get();
		assertTrue(GameHost.engineLog().contains("nativeNeedShowDisclaimer 1"));
		// ShowDisclaimer is private and static, so it is reached through reflection and invoked
		// with a null receiver.
		Method show = Game.class.getDeclaredMethod("ShowDisclaimer", int.class);
		show.setAccessible(true);
		SharedPreferences prefs = game.getSharedPreferences("Disclaimer", 0);
		// Argument 2 leaves the "Disclaimer" preference unaccepted, and argument 1 stores
		// m_isDisclaimerAccepted as true.
		show.invoke(null, 2);
		idle();
		assertFalse(prefs.getBoolean("m_isDisclaimerAccepted", false));
		show.invoke(null, 1);
		idle();
		assertTrue(prefs.getBoolean("m_isDisclaimerAccepted", false));

		reset();
		// Clearing ShadowLog empties GameHost.engineLog, so log.get(0) is the first engine call of
		// this second launch; with the preference stored, the disclaimer request must not appear.
		ShadowLog.clear();
		GameHost.launch();
		List<String> log = GameHost.engineLog();
		assertTrue(log.get(0).startsWith("nativeGetInfo"));
		assertFalse(log.contains("nativeNeedShowDisclaimer 1"));
	}
}
