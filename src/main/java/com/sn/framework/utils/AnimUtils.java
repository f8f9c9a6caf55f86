/*
 * Shows or hides a view with a loaded animation, setting visibility before the show animation and
 * only after the hide animation ends.
 */
package com.sn.framework.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * 视图显示/隐藏动画
 */
public class AnimUtils {

	/** 显示 view 并播放 animRes 动画 */
	public static void showView(Context context, View view, int animRes) {
		// Made visible first so the animation is drawn at all.
		view.setVisibility(View.VISIBLE);
		view.startAnimation(AnimationUtils.loadAnimation(context, animRes));
	}

	/** 播放 animRes 动画，结束后隐藏 view（GONE）。已经隐藏的 view 不再播放 */
	public static void hideView(Context context, final View view, int animRes) {
		// Both GONE and INVISIBLE views return here, so an INVISIBLE view stays INVISIBLE and a
		// repeat call does not restart the animation.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		Animation animation = AnimationUtils.loadAnimation(context, animRes);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Set only at the end so the view stays visible while it animates out.
				view.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		view.startAnimation(animation);
	}
}
