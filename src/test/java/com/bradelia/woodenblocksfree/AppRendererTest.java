package com.bradelia.woodenblocksfree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * AppRenderer's rules, called as the native side calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRendererTest
{
	/**
	 * Reads one of the renderer's private fields, as the native side sees it.
	 */
	private static Object field(AppRenderer aRenderer, String aName) throws Exception
	{
		// getDeclaredField ignores superclasses, so the field must be declared in AppRenderer
		// itself.
		Field lField = AppRenderer.class.getDeclaredField(aName);

		lField.setAccessible(true);
		return(lField.get(aRenderer));
	}

	/**
	 * A renderer on the application context whose messages land in aMessages.
	 */
	private static AppRenderer renderer(final List<int[]> aMessages)
	{
		Handler lHandler = new Handler(Looper.getMainLooper())
		{
			@Override
			public void handleMessage(Message aMessage)
			{
				// The values are copied because the Message is recycled after handleMessage
				// returns.
				aMessages.add(new int[] { aMessage.what, aMessage.arg1, aMessage.arg2 });
			}
		};

		return(new AppRenderer(RuntimeEnvironment.getApplication(), lHandler, 0, 0, 0, 0));
	}

	/**
	 * Strings: an index with a case gives its resource, one without gives the app title.
	 */
	@Test
	public void loadStringGivesResourceOrTitle()
	{
		Application lApp = RuntimeEnvironment.getApplication();
		AppRenderer lRenderer = renderer(new ArrayList<int[]>());

		// Index 71 has a case. Index 96 has none and falls back to the title.
		assertEquals(lApp.getString(R.string.R_STR_GAME_OVER), lRenderer.fromJNILoadString(71));
		assertEquals(lApp.getString(R.string.R_STR_APP_TITLE), lRenderer.fromJNILoadString(96));
	}

	/**
	 * Fonts: slot 0 is taken by the constructor, 1 to 23 follow in order, then -1; a deleted slot
	 * is the next one handed out.
	 */
	@Test
	public void fontsTakeLowestFreeSlot()
	{
		AppRenderer lRenderer = renderer(new ArrayList<int[]>());

		// Slots 1 to 23 plus slot 0 make 24 slots. The 24th load gives -1.
		for (int ii = 1; ii < 24; ++ii)
		{
			assertEquals(ii, lRenderer.fromJNILoadFont(20, 1, 0));
		}
		assertEquals(-1, lRenderer.fromJNILoadFont(20, 1, 0));
		// Freeing 7 makes it the lowest free slot, so the next load gets 7, not -1.
		lRenderer.fromJNIDeleteFont(7);
		assertEquals(7, lRenderer.fromJNILoadFont(20, 1, 0));
	}

	/**
	 * Glyphs: a drawn character packs its line height and width and leaves white pixels at the top
	 * of the buffer; a zero-width character (a space has an advance here) leaves the buffer as it was.
	 */
	@Test
	public void drawCharacterPacksSizeAndFillsBuffer() throws Exception
	{
		AppRenderer lRenderer = AppStart.launch(new GLStandIn()).get().iRenderer;
		Paint lPaint = new Paint();

		lPaint.setAntiAlias(true);
		lPaint.setTextSize(56);
		// This must use the same text size and anti-aliasing as the renderer's slot-0 font, or the
		// height check fails.
		int lHeight = (int)(lPaint.descent() - lPaint.ascent() + 1);
		int lSize = lRenderer.fromJNIDrawCharacter(new char[] { 'W' }, 0);
		int[] lPixels = (int[])field(lRenderer, "iPixels");

		// Line height is in the high 16 bits and the advance width in the low 16.
		assertEquals(lHeight, lSize >> 16);
		assertTrue((lSize & 0xffff) > 0);
		boolean lWhite = false;
		// The buffer is read as 128 pixels per row, over lHeight rows.
		for (int ii = 0; ii < lHeight * 128; ++ii)
		{
			lWhite |= (lPixels[ii] == 0xffffffff);
		}
		assertTrue(lWhite);

		int[] lBefore = lPixels.clone();
		// A zero-width space gives lHeight << 16, with width 0, and touches no pixel.
		assertEquals(lHeight << 16, lRenderer.fromJNIDrawCharacter(new char[] { '\u200b' }, 0));
		assertArrayEquals(lBefore, lPixels);
	}

	/**
	 * Textures: a known id generates and binds one texture; ids without a case make no GL call.
	 */
	@Test
	public void loadBitmapMakesTextureOnlyForKnownIds()
	{
		GLStandIn lGl = new GLStandIn();
		AppRenderer lRenderer = AppStart.launch(lGl).get().iRenderer;

		// Clearing drops the GL calls from launch's surface setup, leaving only those of the loads
		// below.
		lGl.iCalls.clear();
		lRenderer.fromJNILoadBitmap(5);
		// Ids 5 and 103 have no case.
		lRenderer.fromJNILoadBitmap(103);
		assertEquals(Arrays.asList(), lGl.iCalls);
		lRenderer.fromJNILoadBitmap(2);
		assertEquals(Arrays.asList("glGenTextures", "glBindTexture", "glTexParameterf", "glTexParameterf"), lGl.iCalls);
	}

	/**
	 * Dialogs, marketplace and the signed-in query: each id posts its code with the flags, an
	 * unknown id posts nothing, the marketplace carries -1.
	 */
	@Test
	public void dialogsPostTranslatedCodes()
	{
		// lCodes[ii] is the code for dialog id ii. The order is not sorted: id 13 gives 120 and id
		// 14 gives 111.
		int[] lCodes = { 0, 1, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 120, 111, 112, 113, 114, 115, 116, 117, 118, 119, 121 };
		List<int[]> lMessages = new ArrayList<int[]>();
		AppRenderer lRenderer = renderer(lMessages);

		// Ids 0 to 24 make 25 calls. Id 24 is unknown and posts nothing, so 24 dialogs plus the
		// marketplace give 25 messages. arg2 ii + 1000 shows the flags pass through unchanged.
		for (int ii = 0; ii <= 24; ++ii)
		{
			lRenderer.fromJNIDisplayDialog(ii, ii + 1000);
		}
		lRenderer.fromJNIDisplayMarketPlace(3);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(25, lMessages.size());
		for (int ii = 0; ii < 24; ++ii)
		{
			assertArrayEquals(new int[] { AppRenderer.EJniMsgShowDialog, lCodes[ii], ii + 1000 }, lMessages.get(ii));
		}
		// The marketplace keeps its value 3 in arg1 and always sends -1 in arg2.
		assertArrayEquals(new int[] { AppRenderer.EJniMsgLaunchMarketPlace, 3, -1 }, lMessages.get(24));
		assertEquals(1, lRenderer.fromJNIGetInteger(0));
		assertEquals(-1, lRenderer.fromJNIGetInteger(1));
	}

	/**
	 * Sound effects: nothing starts with the ringer silent, for ids out of range, or for a slot
	 * with no player.
	 */
	@Test
	public void playSoundSkipsSilentRingerAndUnloadedIds()
	{
		AppRenderer lRenderer = AppStart.launch(new GLStandIn()).get().iRenderer;
		AudioManager lAudio = (AudioManager)RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);

		// With a silent ringer, id 3 must not start. Ids -1 and 10 are out of range, and slot 1
		// has no player.
		lAudio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		lRenderer.fromJNIPlaySound(3);
		lAudio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		lRenderer.fromJNIPlaySound(-1);
		lRenderer.fromJNIPlaySound(10);
		lRenderer.fromJNIPlaySound(1);
		// The sublist from 1 leaves out the background music.
		for (MediaPlayer lPlayer : AppStart.iPlayers.subList(1, AppStart.iPlayers.size()))
		{
			assertFalse(lPlayer.isPlaying());
		}
	}

	/**
	 * Background music: the first call with no reasons only sets looping, the next starts, and a
	 * reason in both aPause and aResume keeps the music paused.
	 */
	@Test
	public void backgroundMusicLoopsThenStartsAndPauseWins()
	{
		// Players are collected only if the listener is set before the renderer creates them.
		AppStart.playableSounds();
		AppRenderer lRenderer = renderer(new ArrayList<int[]>());
		shadowOf(Looper.getMainLooper()).idle();
		MediaPlayer lMusic = AppStart.iPlayers.get(0);

		lRenderer.handlePauseResumeBackgroundMusic(0, 0);
		assertTrue(lMusic.isLooping());
		assertFalse(lMusic.isPlaying());
		lRenderer.handlePauseResumeBackgroundMusic(0, 0);
		assertTrue(lMusic.isPlaying());
		// The same flag in aPause and aResume leaves the music paused, so pause wins.
		lRenderer.handlePauseResumeBackgroundMusic(AppRenderer.ESoundFlagDisableVideoAd, AppRenderer.ESoundFlagDisableVideoAd);
		assertFalse(lMusic.isPlaying());
	}

	/**
	 * Window focus and the app pause are separate reasons: focus lost and regained leaves the
	 * app-lifecycle bit that command 200 set.
	 */
	@Test
	public void focusLeavesAppPauseBit() throws Exception
	{
		AppRenderer lRenderer = AppStart.launch(new GLStandIn()).get().iRenderer;

		lRenderer.onHandleCommand(200);
		lRenderer.handleWindowFocusChanged(false);
		// Command 200 sets 2, lost focus adds 1, giving 3. Regaining focus clears only the 1,
		// leaving 2.
		assertEquals(3, field(lRenderer, "iAnimationPaused"));
		lRenderer.handleWindowFocusChanged(true);
		assertEquals(2, field(lRenderer, "iAnimationPaused"));
	}
}
