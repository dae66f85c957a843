/*
 * Animation listener that makes a given view visible when an animation ends. Start and repeat
 * callbacks do nothing, so the view's visibility stays as it was until the end.
 */
package com.talbenex.appelite;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

public class AnimListener implements Animation.AnimationListener {
	private View view;

	public AnimListener(Context context, View view) {
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
