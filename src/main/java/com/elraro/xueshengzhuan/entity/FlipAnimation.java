/*
 * Rotates a view about its vertical axis from fromDegrees to toDegrees while moving it along Z.
 * Each frame builds the transform from a Camera that is created in initialize and reused by
 * applyTransformation. The pivot shift around that matrix makes (centerX, centerY) the fixed point
 * of the rotation.
 */
package com.elraro.xueshengzhuan.entity;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 绕 Y 轴的三维翻转动画。旋转围绕 (centerX, centerY)，
 * 同时沿 Z 轴移开 depthZ：reverse 为 true 时由近及远，否则由远及近。
 */
public class FlipAnimation extends Animation {

	private final float fromDegrees;
	private final float toDegrees;
	private final float centerX;
	private final float centerY;
	private final float depthZ;
	private final boolean reverse;
	/**
	 * The Camera is created in initialize rather than in the constructor, so applyTransformation
	 * depends on the framework calling initialize first.
	 */
	private Camera camera;

	public FlipAnimation(float fromDegrees, float toDegrees, float centerX, float centerY,
			float depthZ, boolean reverse) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.centerX = centerX;
		this.centerY = centerY;
		this.depthZ = depthZ;
		this.reverse = reverse;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Linear blend: with fromDegrees 0, toDegrees 90 and interpolatedTime 0.5, degrees is 45.
		// For depth with depthZ 300, reverse true gives z 150 at 0.5 and 300 at the end; reverse
		// false starts at 300 and ends at 0.
		float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
		// 深度随进度线性变化
		float z = reverse ? depthZ * interpolatedTime : depthZ * (1.0f - interpolatedTime);

		Matrix matrix = t.getMatrix();
		// save and restore bracket the translate and rotate, so the Camera's state resets every
		// frame instead of adding each frame's rotation to the last.
		camera.save();
		camera.translate(0.0f, 0.0f, z);
		camera.rotateY(degrees);
		// getMatrix overwrites the Transformation's matrix with the camera result, replacing
		// whatever it held before.
		camera.getMatrix(matrix);
		camera.restore();

		// 把旋转中心移到原点，变换后再移回去
		matrix.preTranslate(-centerX, -centerY);
		// preTranslate runs before the camera transform and postTranslate after it. With a center
		// of (100, 50), the point (100, 50) goes to the origin, is rotated and moved in depth
		// there, and then returns to (100, 50).
		matrix.postTranslate(centerX, centerY);
	}
}
