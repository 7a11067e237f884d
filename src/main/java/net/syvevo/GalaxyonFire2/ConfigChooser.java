/*
 * Picks an EGL framebuffer config for an OpenGL ES 2 surface. chooseConfig asks EGL for every
 * config with at least 4 bits per color channel. selectConfig then returns the first of those with
 * at least 24 depth bits and exactly 5/6/5/0 RGBA bits, or null if none fits.
 */
package net.syvevo.GalaxyonFire2;

import android.opengl.EGL14;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

final class ConfigChooser implements GLSurfaceView.EGLConfigChooser {
	private static int eglRenderableType = EGL14.EGL_OPENGL_ES2_BIT;
	private static int configSpec[] = {
			EGL10.EGL_RED_SIZE, 4,
			EGL10.EGL_GREEN_SIZE, 4,
			EGL10.EGL_BLUE_SIZE, 4,
			EGL10.EGL_RENDERABLE_TYPE, eglRenderableType,
			EGL10.EGL_NONE };

	private int m_i32DepthSize;
	private int m_i32StencilSize;

	private int m_red;
	private int m_green;
	private int m_blue;
	private int m_alpha;

	/**
	 * Scratch output buffer shared by every getConfigAttrib call. A failed query yields 0, so a
	 * missing stencil value still passes the 0-bit minimum but a missing depth value fails.
	 */
	private int[] attribValue = new int[1];

	public ConfigChooser() {
		m_red = 5;
		m_green = 6;
		m_blue = 5;
		m_alpha = 0;

		m_i32DepthSize = 24;
		m_i32StencilSize = 0;
	}

	private int getConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config,
			int attribute) {
		return egl.eglGetConfigAttrib(display, config, attribute, this.attribValue) ? this.attribValue[0] : 0;
	}

	// Returns the first config with enough depth/stencil and an exact RGBA 5650 match
	private EGLConfig selectConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs) {
		for (EGLConfig config : configs) {
			int depth = getConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE);
			int stencil = getConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE);

			if ((depth >= m_i32DepthSize) && (stencil >= m_i32StencilSize)) {
				int r = getConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE);
				int g = getConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE);
				int b = getConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE);
				int a = getConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE);

				// Exact match, so a config with 8/8/8/8 bits is skipped even though it exceeds the
				// request.
				if ((r == this.m_red) && (g == this.m_green) && (b == this.m_blue) && (a == this.m_alpha))
					return config;
			}
		}
		return null;
	}

	@Override
	public final EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
		int[] num_config = new int[1];
		// This first pass passes a null array, so it only counts matches into num_config; the
		// second pass fills an array of exactly that size.
		egl.eglChooseConfig(display, configSpec, null, 0, num_config);

		int numConfigs = num_config[0];

		if (numConfigs <= 0) {
			throw new IllegalArgumentException("No configs match configSpec");
		}

		EGLConfig[] configs = new EGLConfig[numConfigs];
		egl.eglChooseConfig(display, configSpec, configs, numConfigs,
				num_config);
		return selectConfig(egl, display, configs);
	}
}
