// Stand-in for Cocos2d-x (org.cocos2dx.lib): the GL thread's event queue; a queued event runs at once, one at a time.
package org.cocos2dx.lib;

public class Cocos2dxGLSurfaceView {
    private static final Cocos2dxGLSurfaceView INSTANCE = new Cocos2dxGLSurfaceView();

    public static Cocos2dxGLSurfaceView getInstance() {
        return INSTANCE;
    }

    public synchronized void queueEvent(Runnable event) {
        event.run();
    }
}
