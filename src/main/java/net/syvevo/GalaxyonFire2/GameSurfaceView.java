/*
 * Sets up an OpenGL ES 2 surface with ConfigChooser and renders it itself. A size change hands the
 * new dimensions to Wrapper.initialize, and each frame passes the wall-clock time to
 * Wrapper.renderstep. A nonzero exit flag from the engine ends the game through GOF2NA.exitGame.
 * setRenderer comes last because GLSurfaceView rejects the version and config-chooser calls once a
 * renderer is set.
 */
package net.syvevo.GalaxyonFire2;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The game's OpenGL ES 2 view: it renders through the native engine (Wrapper).
 */
final class GameSurfaceView extends GLSurfaceView implements GLSurfaceView.Renderer {

	GameSurfaceView(GOF2NA activity) {
		super(activity);
		setEGLContextClientVersion(2);
		setEGLConfigChooser(new ConfigChooser());
		setRenderer(this);
	}

	public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
		GameLog.info("Surface created");
	}

	public final void onSurfaceChanged(GL10 gl, int width, int height) {
		Wrapper.initialize(width, height);
	}

	public final void onDrawFrame(GL10 gl) {
		Wrapper.renderstep(System.currentTimeMillis());
		if (Wrapper.getExitFlag() != 0) {
			GOF2NA.exitGame();
		}
	}
}
