package com.bradelia.woodenblocksfree;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The start: runs AppActivity in Robolectric as the phone would, and does the host's part that
 * Robolectric lacks (the surface and the frames) through the GL stand-in. Run it with
 * mvn -q test -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart
{
	/**
	 * The app's MediaPlayers in the order it creates them: the background music first, then the
	 * effects from the piece-placed sound on.
	 */
	static final List<MediaPlayer> iPlayers = new ArrayList<MediaPlayer>();

	/**
	 * Tells Robolectric's MediaPlayer that every sound is playable, and collects the players.
	 */
	static void playableSounds()
	{
		// The list is static and outlives each test. Clearing it keeps index 0 as the music of
		// this launch.
		iPlayers.clear();
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener()
		{
			@Override
			public void onCreate(MediaPlayer aPlayer, ShadowMediaPlayer aShadow)
			{
				iPlayers.add(aPlayer);
			}
		});
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider()
		{
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource aDataSource)
			{
				// Any source is given a 250 ms duration and no preparation delay, so every player
				// can start.
				return(new ShadowMediaPlayer.MediaInfo(250, 0));
			}
		});
	}

	/**
	 * Launches AppActivity with playable sounds and window focus, gives it a 1080x1920 surface and
	 * three frames, then lets its Handler act on what the native side posted.
	 */
	static ActivityController<AppActivity> launch(GLStandIn aGl)
	{
		playableSounds();

		ActivityController<AppActivity> lController = Robolectric.buildActivity(AppActivity.class).setup();
		AppActivity lActivity = lController.get();

		// Focus is given before the surface. Lost focus is a pause reason of its own in the
		// renderer.
		lController.windowFocusChanged(true);
		aGl.runSurface(lActivity.iView, lActivity.iRenderer, 1080, 1920, 3);
		// This runs what the renderer posted during the frames, such as music and dialogs.
		shadowOf(Looper.getMainLooper()).idle();
		return(lController);
	}

	/**
	 * Launches the app, then pauses it so that the native side writes its save file.
	 */
	@Test
	public void start()
	{
		ActivityController<AppActivity> lController = launch(new GLStandIn());
		File lSave = new File(lController.get().getFilesDir().getParent(), "ZmGameServerZ.bin");

		lController.pause();
		// Pause only queues command 200. The save exists only after the GL thread has run it.
		GLStandIn.waitFor(lController.get().iView);
		assertTrue("no save file at " + lSave, lSave.exists());
	}
}
