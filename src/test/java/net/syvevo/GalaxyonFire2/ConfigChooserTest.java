/*
 * Tests ConfigChooser's pick among EGL configs on the plain JVM. A hand-written EGL10 serves a
 * fixed list of candidates and answers attribute queries from each config's sizes array. The three
 * tests pin the results a caller can see: the first qualifying candidate wins, a list with no
 * match gives null, and an empty list throws.
 */
package net.syvevo.GalaxyonFire2;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

import org.junit.Test;

public class ConfigChooserTest {
	/** A config with its depth, stencil, red, green, blue and alpha sizes. */
	private static final class Config extends EGLConfig {
		/**
		 * Indexed like Egl.ATTRIBUTES; with fewer than six values, a query for a later attribute
		 * throws ArrayIndexOutOfBoundsException.
		 */
		final int[] sizes;

		Config(int... sizes) {
			this.sizes = sizes;
		}
	}

	/**
	 * An EGL10 that offers the given configs as the candidates of eglChooseConfig. Written out,
	 * not a Proxy: a Proxy initialises EGL10, whose constants need the device's EGL library.
	 */
	private static final class Egl implements EGL10 {
		/**
		 * Order must match Config's constructor arguments; reordering one without the other swaps
		 * the sizes the chooser sees.
		 */
		private static final int[] ATTRIBUTES = {EGL_DEPTH_SIZE, EGL_STENCIL_SIZE, EGL_RED_SIZE,
				EGL_GREEN_SIZE, EGL_BLUE_SIZE, EGL_ALPHA_SIZE};
		private final Config[] configs;

		Egl(Config... configs) {
			this.configs = configs;
		}

		/**
		 * A first call with out null only reports the count. A later call copies every candidate,
		 * so out must hold at least num[0] entries or arraycopy throws. The display and spec
		 * arguments are ignored.
		 */
		public boolean eglChooseConfig(EGLDisplay d, int[] spec, EGLConfig[] out, int size, int[] num) {
			if (out != null) {
				System.arraycopy(configs, 0, out, 0, configs.length);
			}
			num[0] = configs.length;
			return true;
		}

		/**
		 * Maps the attribute to its index in ATTRIBUTES, so EGL_GREEN_SIZE, at index 3, gives 6
		 * for the chosen config. An unknown attribute leaves value[0] as it was and still returns
		 * true. A config that is not a Config throws ClassCastException.
		 */
		public boolean eglGetConfigAttrib(EGLDisplay d, EGLConfig config, int attribute, int[] value) {
			for (int i = 0; i < ATTRIBUTES.length; i++) {
				if (ATTRIBUTES[i] == attribute) {
					value[0] = ((Config) config).sizes[i];
				}
			}
			return true;
		}

		/**
		 * The remaining EGL10 methods only satisfy the interface and return false, null or 0.
		 */
		public boolean eglCopyBuffers(EGLDisplay d, EGLSurface s, Object o) { return false; }
		public EGLContext eglCreateContext(EGLDisplay d, EGLConfig c, EGLContext s, int[] a) { return null; }
		public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig c, int[] a) { return null; }
		public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object o, int[] a) { return null; }
		public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object o, int[] a) { return null; }
		public boolean eglDestroyContext(EGLDisplay d, EGLContext c) { return false; }
		public boolean eglDestroySurface(EGLDisplay d, EGLSurface s) { return false; }
		public boolean eglGetConfigs(EGLDisplay d, EGLConfig[] c, int n, int[] a) { return false; }
		public EGLContext eglGetCurrentContext() { return null; }
		public EGLDisplay eglGetCurrentDisplay() { return null; }
		public EGLSurface eglGetCurrentSurface(int w) { return null; }
		public EGLDisplay eglGetDisplay(Object o) { return null; }
		public int eglGetError() { return 0; }
		public boolean eglInitialize(EGLDisplay d, int[] v) { return false; }
		public boolean eglMakeCurrent(EGLDisplay d, EGLSurface a, EGLSurface b, EGLContext c) { return false; }
		public boolean eglQueryContext(EGLDisplay d, EGLContext c, int a, int[] v) { return false; }
		public String eglQueryString(EGLDisplay d, int n) { return null; }
		public boolean eglQuerySurface(EGLDisplay d, EGLSurface s, int a, int[] v) { return false; }
		public boolean eglReleaseThread() { return false; }
		public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) { return false; }
		public boolean eglTerminate(EGLDisplay d) { return false; }
		public boolean eglWaitGL() { return false; }
		public boolean eglWaitNative(int e, Object o) { return false; }
	}

	@Test
	public void firstDeepRgb565ConfigIsChosen() {
		// Candidates are served in this order. The test passes only if the chooser skips shallow
		// (depth 16) and rgba (8-bit colours) and stops at chosen, not going on to later with its
		// larger depth. assertSame checks identity, not equal sizes.
		Config shallow = new Config(16, 0, 5, 6, 5, 0);
		Config rgba = new Config(24, 8, 8, 8, 8, 8);
		Config chosen = new Config(24, 8, 5, 6, 5, 0);
		Config later = new Config(32, 0, 5, 6, 5, 0);
		assertSame(chosen, new ConfigChooser().chooseConfig(new Egl(shallow, rgba, chosen, later), null));
	}

	@Test
	public void noMatchingConfigGivesNull() {
		// A single RGB565 candidate with depth 24 but stencil 0 and alpha 8 must be rejected,
		// giving null rather than an exception.
		assertNull(new ConfigChooser().chooseConfig(new Egl(new Config(24, 0, 5, 6, 5, 8)), null));
	}

	@Test(expected = IllegalArgumentException.class)
	public void noCandidateThrows() {
		// With no candidates eglChooseConfig reports 0, which the chooser must treat as an error,
		// unlike a non-empty list with no match.
		new ConfigChooser().chooseConfig(new Egl(), null);
	}
}
