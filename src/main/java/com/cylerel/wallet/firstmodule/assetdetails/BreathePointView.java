/*
 * Plays an endless three-stage pulsing scale animation on this view, where stage one hands off to
 * stage two, two to three, and three back to one, each from its animation-end callback. Every
 * stage reads the shared stopRequested flag when it ends and either starts the next stage or
 * cancels everything. stopBreathing sets the flag and cancels at once, while resumeBreathing only
 * clears it. Because startBreathing never touches the flag, resumeBreathing must be called before
 * startBreathing to get a running loop again after a stop.
 */
package com.cylerel.wallet.firstmodule.assetdetails;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class BreathePointView extends View{

	/**
	 * Each stage's animation is built on first use and reused afterwards, but its duration, repeat
	 * settings and listener are set again on every play. All three scale about the view's centre
	 * (pivot 0.5, 0.5 relative to self).
	 */
	private ScaleAnimation smallBreatheAnim;
	private ScaleAnimation mediumBreatheAnim;
	private ScaleAnimation largeBreatheAnim;
	
	/**
	 * Per instance, so stopping or resuming one view affects only that view's loop.
	 */
	private boolean stopRequested = false;

	public BreathePointView(Context context) {
		super(context);
	}

	public BreathePointView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BreathePointView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BreathePointView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}
	
	public void startBreathing(){
		playStageOne();
	}
	
	private void playStageOne() {
		this.clearAnimation(); // previous animation is no longer needed
		if (smallBreatheAnim == null) {
			smallBreatheAnim = new ScaleAnimation(0.1f, 1.1f, 0.1f, 1.1f,
					ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
					ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		}
		smallBreatheAnim.setDuration(800);
		// Repeat count 1 in REVERSE mode plays forward then backward, so this stage grows from 0.1
		// to 1.1 and shrinks back over 2 × 800 = 1600 ms before onAnimationEnd fires.
		smallBreatheAnim.setRepeatCount(1);
		smallBreatheAnim.setRepeatMode(Animation.REVERSE);
		smallBreatheAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// nothing
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The flag is read here at each stage boundary, so setting it ends the chain after
				// the running stage even if nothing cancels that stage.
				if(!stopRequested){
					playStageTwo();
				}else{
					cancelAnimations();
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				// nothing
			}
		});
		this.startAnimation(smallBreatheAnim);
	}

	private void playStageTwo() {
		this.clearAnimation(); // previous animation is no longer needed
		if (mediumBreatheAnim == null) {
			mediumBreatheAnim = new ScaleAnimation(0.6f, 1.2f, 0.6f, 1.2f,
					ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
					ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		}
		mediumBreatheAnim.setDuration(600);
		// Same forward-and-back pattern: 0.6 to 1.2 and back, over 2 × 600 = 1200 ms.
		mediumBreatheAnim.setRepeatCount(1);
		mediumBreatheAnim.setRepeatMode(Animation.REVERSE);
		mediumBreatheAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// nothing
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if(!stopRequested){
					playStageThree();
				}else{
					cancelAnimations();
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				// nothing
			}

		});

		this.startAnimation(mediumBreatheAnim);
	}

	private void playStageThree() {
		this.clearAnimation(); // previous animation is no longer needed
		if (largeBreatheAnim == null) {
			largeBreatheAnim = new ScaleAnimation(0.3f, 2.3f, 0.3f, 2.3f,
					ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
					ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		}
		// No repeat here, so stage three expands once from 0.3 to 2.3 over 1500 ms, and the loop
		// restarts at stage one from the small scale.
		largeBreatheAnim.setDuration(1500);
		largeBreatheAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// nothing
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if(!stopRequested){
					playStageOne();
				}else{
					cancelAnimations();
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				// nothing
			}

		});

		this.startAnimation(largeBreatheAnim);
	}
	
	public void stopBreathing(){
		stopRequested = true;
		cancelAnimations();
	}
	
	/**
	 * Public, and also reached from each stage's end callback; the null checks cover calls made
	 * before a stage's animation has ever been created.
	 */
	public void cancelAnimations(){
		if(smallBreatheAnim != null){
			smallBreatheAnim.cancel();
		}
		if(mediumBreatheAnim != null){
			mediumBreatheAnim.cancel();
		}
		if(largeBreatheAnim != null){
			largeBreatheAnim.cancel();
		}
		clearAnimation();
		removeCallbacks(null);
	}
	
	/**
	 * Starts no animation itself; call startBreathing afterwards to begin again from stage one.
	 */
	public void resumeBreathing(){
		stopRequested = false;
	}
}
