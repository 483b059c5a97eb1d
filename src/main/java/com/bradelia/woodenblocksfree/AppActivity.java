package com.bradelia.woodenblocksfree;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

/**
 * The launcher Activity. It loads the native library, runs AppRenderer in a GLSurfaceView, hands it
 * the user's input, the app's lifecycle and window focus, and carries out the dialog and
 * marketplace messages that AppRenderer posts. Input and lifecycle commands reach the renderer on
 * the GL thread through queueEvent.
 */
public class AppActivity extends Activity
{
	/**
	 * Dialog codes in arg1 of EJniMsgShowDialog that this program acts on. The other codes belong to
	 * sign-in, billing, adverts, leaderboards, consent and the tournament server, which it does not
	 * have, so they are left alone.
	 */
	private static final int EDialogShareScore = 1;
	private static final int EDialogBackgroundMusicAllowed = 103;
	private static final int EDialogExitRequested = 106;
	private static final int EDialogRateApplication = 110;

	GLSurfaceView iView;
	AppRenderer iRenderer;

	static
	{
		// Loaded once, when the class is initialized, so the library is in place before onCreate
		// builds the renderer.
		System.loadLibrary("appnative");
	}

	/**
	 * Builds the renderer with no banner and no privacy requirement, since this program has no
	 * advert or consent service, and makes its GLSurfaceView the content view.
	 */
	@Override
	protected void onCreate(Bundle aSavedInstanceState)
	{
		super.onCreate(aSavedInstanceState);

		// The renderer posts from the GL thread, but finish and startActivity must run on the main
		// thread, so this Handler is bound to the main looper.
		Handler lHandler = new Handler(Looper.getMainLooper())
		{
			@Override
			public void handleMessage(Message aMessage)
			{
				handleRendererMessage(aMessage);
			}
		};
		// A smallest width of 600dp or more counts as a tablet. With sw600dp the native flags go
		// from 0x9 to 0xb.
		int lIsTablet = (getResources().getConfiguration().smallestScreenWidthDp >= 600) ? 1 : 0;

		iRenderer = new AppRenderer(this, lHandler, 0, 0, lIsTablet, 0);
		iView = new GLSurfaceView(this);
		iView.setRenderer(iRenderer);
		iView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View aView, MotionEvent aEvent)
			{
				// Only the first pointer's position is sent. The masked action drops the pointer
				// index.
				final int lAction = aEvent.getActionMasked();
				// The coordinates are copied now because the system recycles the MotionEvent after
				// onTouch returns, before the GL thread runs.
				final int lX = (int)aEvent.getX();
				final int lY = (int)aEvent.getY();

				iView.queueEvent(new Runnable()
				{
					@Override
					public void run()
					{
						iRenderer.onPointerEvent(lAction, lX, lY);
					}
				});
				// Every touch is consumed. If ACTION_DOWN were not taken, the view would get no
				// later MOVE or UP events.
				return(true);
			}
		});
		setContentView(iView);
	}

	/**
	 * Every key, the back key too, goes to the native side, which asks for the exit dialog when it
	 * wants to leave. Only the back key stops there; the others also take their usual path, so
	 * that the volume keys still work.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent aEvent)
	{
		final int lKeyCode = aEvent.getKeyCode();
		final int lAction = aEvent.getAction();

		iView.queueEvent(new Runnable()
		{
			@Override
			public void run()
			{
				iRenderer.onKeyEvent(lKeyCode, lAction);
			}
		});
		// The back key never reaches super, so the system's default back action does not finish
		// the Activity. Only dialog 106 does.
		return(lKeyCode == KeyEvent.KEYCODE_BACK || super.dispatchKeyEvent(aEvent));
	}

	/**
	 * Command 200 pauses and saves the native side, and the app-paused reason holds the music.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
		// This is queued before iView.onPause. The save still happens, as the tests show by
		// waiting on the GL thread after pause.
		queueCommand(200);
		// Music is handled directly on the main thread, not queued, so it stops before the GL
		// thread pauses.
		iRenderer.handlePauseResumeBackgroundMusic(AppRenderer.ESoundFlagDisableAppPaused, 0);
		iView.onPause();
	}

	/**
	 * Command 201 resumes the native side, and the app-paused reason is lifted from the music.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		iView.onResume();
		queueCommand(201);
		iRenderer.handlePauseResumeBackgroundMusic(0, AppRenderer.ESoundFlagDisableAppPaused);
	}

	/**
	 * Window focus is the renderer's own pause reason, apart from the app's lifecycle.
	 */
	@Override
	public void onWindowFocusChanged(boolean aHasFocus)
	{
		super.onWindowFocusChanged(aHasFocus);
		iRenderer.handleWindowFocusChanged(aHasFocus);
	}

	/**
	 * Hands a lifecycle command to the renderer on the GL thread.
	 */
	private void queueCommand(final int aCommand)
	{
		iView.queueEvent(new Runnable()
		{
			@Override
			public void run()
			{
				iRenderer.onHandleCommand(aCommand);
			}
		});
	}

	/**
	 * Carries out a message that AppRenderer posted: arg1 is the dialog or marketplace code and
	 * arg2 its flags.
	 */
	private void handleRendererMessage(Message aMessage)
	{
		// This is checked on what first, because a marketplace message carries its own value in
		// arg1 (3 gives arg1 3, arg2 -1). That value must not be read as a dialog code.
		if (aMessage.what == AppRenderer.EJniMsgLaunchMarketPlace)
		{
			openStorePage();
			return;
		}

		switch (aMessage.arg1)
		{
			case EDialogShareScore:
			{
				Intent lIntent = new Intent(Intent.ACTION_SEND);
				lIntent.setType("text/plain");
				// The native side must set iDialogText before it posts dialog 1. The text is read
				// when the message is handled.
				lIntent.putExtra(Intent.EXTRA_TEXT, iRenderer.iDialogText);
				startActivity(Intent.createChooser(lIntent, null));
				break;
			}
			case EDialogBackgroundMusicAllowed:
			{
				// arg2 0 means the user turned the music off
				if (aMessage.arg2 != 0)
				{
					iRenderer.handlePauseResumeBackgroundMusic(0, AppRenderer.ESoundFlagDisableUserSetting);
				}
				else
				{
					iRenderer.handlePauseResumeBackgroundMusic(AppRenderer.ESoundFlagDisableUserSetting, 0);
				}
				break;
			}
			case EDialogExitRequested:
			{
				finish();
				break;
			}
			case EDialogRateApplication:
			{
				openStorePage();
				break;
			}
			default:
			{
				break;
			}
		}
	}

	/**
	 * Opens this application's page in the store. Without a store app there is nothing to open.
	 */
	private void openStorePage()
	{
		try
		{
			// If no app resolves the intent, the exception is swallowed and the tap does nothing.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + BuildConfig.APPLICATION_ID)));
		}
		catch (ActivityNotFoundException e)
		{
		}
	}
}
