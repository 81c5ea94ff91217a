/* Stand-in for the cocos2d-android engine, which no registry serves: the view the director runs in; it draws nothing. */
package org.cocos2d.opengl;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.cocos2d.nodes.CCDirector;

public class CCGLSurfaceView extends View {
	public CCGLSurfaceView(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return CCDirector.sharedDirector().onTouchEvent(event);
	}
}
