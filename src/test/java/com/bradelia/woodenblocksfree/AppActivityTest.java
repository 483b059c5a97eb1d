package com.bradelia.woodenblocksfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * AppActivity's work, launched as AppStart does, with the native library's stand-in answering as
 * the native side.
 */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest
{
	/**
	 * Start, frames, pause and save: the music plays and loops; paused, it stops and the native
	 * side saves its three frames at the path that init gave it.
	 */
	@Test
	public void startPlaysMusicAndPauseSaves() throws Exception
	{
		ActivityController<AppActivity> lController = AppStart.launch(new GLStandIn());
		// Index 0 is the background music, since it is created first.
		MediaPlayer lMusic = AppStart.iPlayers.get(0);

		assertTrue(lMusic.isPlaying());
		assertTrue(lMusic.isLooping());
		lController.pause();
		// Pause only queues command 200. The save is written on the GL thread, so wait for it.
		GLStandIn.waitFor(lController.get().iView);
		assertFalse(lMusic.isPlaying());
		// The save sits in the parent of the files directory.
		File lSave = new File(lController.get().getFilesDir().getParent(), "ZmGameServerZ.bin");
		// The file holds "3", the number of frames that launch drew.
		assertEquals("3", new String(Files.readAllBytes(lSave.toPath()), "US-ASCII"));
	}

	/**
	 * Surface created and changed: a tablet adds flag 0x2 to 0x9, and the window size arrives
	 * packed so that the native side unpacks 1080x1920.
	 */
	@Test
	@Config(qualifiers = "sw600dp")
	public void surfaceGivesTabletFlagAndPackedSize()
	{
		PrintStream lOut = System.out;
		ByteArrayOutputStream lNative = new ByteArrayOutputStream();

		// The native side reports on System.out, so stdout is captured only for the launch. It is
		// restored in finally so a failed launch leaves it intact.
		System.setOut(new PrintStream(lNative, true));
		try
		{
			AppStart.launch(new GLStandIn());
		}
		finally
		{
			System.setOut(lOut);
		}
		// 0x9 | 0x2 = 0xb, where 0x2 is the tablet flag from sw600dp.
		assertTrue(lNative.toString().contains("flags=0xb pixels=16384"));
		assertTrue(lNative.toString().contains("window=1080x1920 banner=0x0"));
	}

	/**
	 * Touch and sound effects: a press reaches the native side, which plays the piece-placed sound.
	 */
	@Test
	public void tapPlaysPiecePlacedSound()
	{
		AppActivity lActivity = AppStart.launch(new GLStandIn()).get();

		lActivity.iView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
		GLStandIn.waitFor(lActivity.iView);
		// Index 1 is the piece-placed sound.
		assertTrue(AppStart.iPlayers.get(1).isPlaying());
	}

	/**
	 * Keys and dialog 106: the back key reaches the native side, which asks to exit; a volume key
	 * is left to the system too, so that the volume still changes.
	 */
	@Test
	public void backKeyFinishes()
	{
		AppActivity lActivity = AppStart.launch(new GLStandIn()).get();

		// false means the volume key was left to the system and not consumed.
		assertFalse(lActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		lActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		GLStandIn.waitFor(lActivity.iView);
		// The exit request is posted from the GL thread, so the main looper must run before finish
		// happens.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(lActivity.isFinishing());
	}

	/**
	 * The Handler: share, rate, marketplace and the user's music setting; rate on a phone with no
	 * store app does not crash.
	 */
	@Test
	public void handlerActsOnMessages()
	{
		AppActivity lActivity = AppStart.launch(new GLStandIn()).get();
		AppRenderer lRenderer = lActivity.iRenderer;
		String lStore = "market://details?id=" + BuildConfig.APPLICATION_ID;

		// The text is set before dialog 1 posts, because the share reads iDialogText when handled.
		lRenderer.fromJNIDialogMessage("I scored 120".toCharArray(), 120);
		lRenderer.fromJNIDisplayDialog(1, 0);
		shadowOf(Looper.getMainLooper()).idle();
		Intent lChooser = shadowOf(lActivity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, lChooser.getAction());
		Intent lShare = lChooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, lShare.getAction());
		assertEquals("I scored 120", lShare.getStringExtra(Intent.EXTRA_TEXT));
		// Dialog id 12 becomes code 110, rate. It and the marketplace call each start one store
		// view, in that order.
		lRenderer.fromJNIDisplayDialog(12, 0);
		lRenderer.fromJNIDisplayMarketPlace(0);
		shadowOf(Looper.getMainLooper()).idle();
		for (int ii = 0; ii < 2; ++ii)
		{
			Intent lView = shadowOf(lActivity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, lView.getAction());
			assertEquals(lStore, lView.getDataString());
		}
		// From here on, unresolved intents throw ActivityNotFoundException. Rate must still
		// return.
		shadowOf(lActivity.getApplication()).checkActivities(true);
		lRenderer.fromJNIDisplayDialog(12, 0);
		shadowOf(Looper.getMainLooper()).idle();

		// Dialog id 5 becomes code 103. arg2 0 turns the music off and 1 turns it back on.
		lRenderer.fromJNIDisplayDialog(5, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(AppStart.iPlayers.get(0).isPlaying());
		lRenderer.fromJNIDisplayDialog(5, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(AppStart.iPlayers.get(0).isPlaying());
	}

	/**
	 * App pause and resume: a pending reward claim is cleared by the resume, but stays set while
	 * no surface exists, since the command is dropped.
	 */
	@Test
	public void resumeClearsPendingRewardClaimOnceSurfaceExists()
	{
		AppStart.playableSounds();
		// This controller gets no surface or frames, unlike lLaunched.
		ActivityController<AppActivity> lEarly = Robolectric.buildActivity(AppActivity.class).setup();
		ActivityController<AppActivity> lLaunched = AppStart.launch(new GLStandIn());

		for (ActivityController<AppActivity> lController : new ActivityController[] { lEarly, lLaunched })
		{
			lController.get().iRenderer.iClaimRewardRequired = 1;
			lController.pause().resume();
			GLStandIn.waitFor(lController.get().iView);
		}
		assertEquals(1, lEarly.get().iRenderer.iClaimRewardRequired);
		assertEquals(0, lLaunched.get().iRenderer.iClaimRewardRequired);
	}
}
