package com.bradelia.woodenblocksfree;

import android.opengl.GLSurfaceView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the GL device, since Robolectric's GLSurfaceView runs a real GL thread for
 * queueEvent but never gets a surface. iGl is a GL10 that gives glGenTextures the names 1, 2, 3
 * and so on, records the name of every call, and does nothing else. runSurface does the host's
 * part: the surface and the frames.
 */
public class GLStandIn implements InvocationHandler
{
	public final List<String> iCalls = Collections.synchronizedList(new ArrayList<String>());
	public final GL10 iGl = (GL10)Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, this);
	private int iNextTexture = 1;

	/**
	 * Records the call; glGenTextures(count, names, offset) also hands out the next names.
	 */
	@Override
	public Object invoke(Object aProxy, Method aMethod, Object[] aArgs)
	{
		iCalls.add(aMethod.getName());

		if (aMethod.getName().equals("glGenTextures"))
		{
			for (int ii = 0; ii < (Integer)aArgs[0]; ++ii)
			{
				((int[])aArgs[1])[(Integer)aArgs[2] + ii] = iNextTexture++;
			}
		}
		// Every call except glGenTextures does nothing here and returns null, unlike a real GL10,
		// which draws and reports errors.
		return(null);
	}

	/**
	 * Runs the renderer's onSurfaceCreated, onSurfaceChanged and aFrames onDrawFrame calls on
	 * aView's GL thread, and waits for them.
	 */
	public void runSurface(GLSurfaceView aView, final GLSurfaceView.Renderer aRenderer, final int aWidth, final int aHeight, final int aFrames)
	{
		aView.queueEvent(new Runnable()
		{
			@Override
			public void run()
			{
				aRenderer.onSurfaceCreated(iGl, null);
				aRenderer.onSurfaceChanged(iGl, aWidth, aHeight);

				for (int ii = 0; ii < aFrames; ++ii)
				{
					aRenderer.onDrawFrame(iGl);
				}
			}
		});
		waitFor(aView);
	}

	/**
	 * Waits until aView's GL thread has run every event queued before this call.
	 */
	public static void waitFor(GLSurfaceView aView)
	{
		final CountDownLatch lDone = new CountDownLatch(1);

		aView.queueEvent(new Runnable()
		{
			@Override
			public void run()
			{
				lDone.countDown();
			}
		});

		try
		{
			if (!lDone.await(10, TimeUnit.SECONDS))
			{
				throw new IllegalStateException("GL thread did not run its events");
			}
		}
		catch (InterruptedException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
