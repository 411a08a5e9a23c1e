/*
 * Maps each animated value to LVCircular.startAngle by multiplying by 360, so 0.25 gives 90
 * degrees, then invalidates the view so it redraws.
 */
package com.drarotro.gamesdk.view;

import android.animation.ValueAnimator;

class CircularAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

	final LVCircular circularView;

	CircularAnimatorUpdateListener(LVCircular circularView) {
		this.circularView = circularView;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float value = (float) animation.getAnimatedValue();
		circularView.startAngle = value * 360;
		circularView.invalidate();
	}
}
