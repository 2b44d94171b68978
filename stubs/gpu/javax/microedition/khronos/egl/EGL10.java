// GPU stand-in for the tests: a copy of EGL10 without native calls, answering only what libGDX
// asks of it. There is one display with one config, and no current context.
package javax.microedition.khronos.egl;

public interface EGL10 extends EGL {
    Object EGL_DEFAULT_DISPLAY = null;
    EGLContext EGL_NO_CONTEXT = null;
    EGLDisplay EGL_NO_DISPLAY = null;
    EGLSurface EGL_NO_SURFACE = null;

    default EGLDisplay eglGetDisplay(Object nativeDisplay) {
        return EGL_NO_DISPLAY;
    }

    default boolean eglInitialize(EGLDisplay display, int[] majorMinor) {
        return true;
    }

    default boolean eglChooseConfig(EGLDisplay display, int[] attribList, EGLConfig[] configs,
            int configSize, int[] numConfig) {
        numConfig[0] = 1;
        return true;
    }

    default boolean eglTerminate(EGLDisplay display) {
        return true;
    }

    default boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute,
            int[] value) {
        return false;
    }

    default EGLContext eglGetCurrentContext() {
        return EGL_NO_CONTEXT;
    }
}
