/*
 * Animator end listener tied to an LVCircular view; its onAnimationEnd only defers to the base
 * adapter and changes no view state.
 */
package com.drarotro.gamesdk.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class CircularAnimatorListener extends AnimatorListenerAdapter {
	final LVCircular circularView;

	CircularAnimatorListener(LVCircular circularView) {
		this.circularView = circularView;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);
	}
}
