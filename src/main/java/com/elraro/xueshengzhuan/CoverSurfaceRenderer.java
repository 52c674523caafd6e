/*
 * Renders nothing visible. When its surface is created it logs the GL renderer and vendor strings.
 * After that it only sets the viewport to the surface size and clears the colour buffer on each
 * frame.
 */
package com.elraro.xueshengzhuan;

import android.opengl.GLSurfaceView;

import com.elraro.xueshengzhuan.util.AppUtils;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 封面上（隐藏的）GL视图的渲染器：记录设备的GPU信息，画面只清屏
 */
class CoverSurfaceRenderer implements GLSurfaceView.Renderer {
	final ActCover activity;

	CoverSurfaceRenderer(ActCover activity) {
		this.activity = activity;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// glGetString needs a current GL context, which these callbacks have on the GL thread.
		AppUtils.logDebug("GL_RENDERER=" + gl.glGetString(GL10.GL_RENDERER) + " GL_VENDOR="
				+ gl.glGetString(GL10.GL_VENDOR));
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// Only the colour buffer is cleared, so every frame is blank.
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
	}
}
