// GPU stand-in for the tests: Robolectric never instruments javax.* classes, so Android's own
// EGLContext would reach native EGL through its static initialiser. This copy comes before
// android-all on the test class path and hands out the EGL10 stand-in.
package javax.microedition.khronos.egl;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
    private static final EGL EGL_INSTANCE = new EGL10() {
    };

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();
}
