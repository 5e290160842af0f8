/*
 * Drives a WaveView's horizontal wave motion with one endlessly repeating animator. startWave
 * makes the wave visible and then starts the AnimatorSet. stopWave ends the animation but leaves
 * the wave visible.
 */
package com.cylerel.wallet.firstmodule.firstfrag;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.animation.LinearInterpolator;

import com.cylerel.wallet.project.widget.view.WaveView;

import java.util.ArrayList;
import java.util.List;

public class WaveAnimController {
	private WaveView waveView;
	private AnimatorSet animatorSet;

	public WaveAnimController(WaveView waveView) {
		this.waveView = waveView;
		setupAnimator();
	}

	public void startWave() {
		waveView.setShowWave(true);
		if (animatorSet != null) {
			animatorSet.start();
		}
	}

	private void setupAnimator() {
		List<Animator> animators = new ArrayList<Animator>();

		// ObjectAnimator calls setWaveShiftRatio(float) on the WaveView, moving the ratio from 0
		// to 1 once per cycle.
		ObjectAnimator waterLevelAnim = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", new float[] { 0.0f, 1f});
		// -1 equals ValueAnimator.INFINITE, so each 2-second cycle restarts forever. The linear
		// interpolator keeps the shift moving at a steady speed.
		waterLevelAnim.setRepeatCount(-1);
		waterLevelAnim.setDuration(2000L);
		waterLevelAnim.setInterpolator(new LinearInterpolator());
		animators.add(waterLevelAnim);

		animatorSet = new AnimatorSet();
		animatorSet.playTogether(animators);
	}

	public void stopWave() {
		if (animatorSet != null) {
			// end() jumps the animator to its final value rather than freezing the wave where it
			// is.
			animatorSet.end();
		}
	}
}
