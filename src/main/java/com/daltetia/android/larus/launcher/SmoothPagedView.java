/*
 * Extends PagedView with a second scrolling path chosen by scrollMode: with mode 1 each snap,
 * scroll and frame step goes to the base class, otherwise paging uses the overshoot interpolator
 * below and an exponential approach in computeScroll. initPaging sets the mode and, for mode 0,
 * the velocity, damping and interpolator that the custom path reads.
 */
package com.daltetia.android.larus.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

public abstract class SmoothPagedView extends PagedView {
	/**
	 * Chosen so that exp(t / SCROLL_DECAY) is 0.75 when t is 0.016 s; the constant is negative, so
	 * the factor shrinks as more time passes between frames.
	 */
	private static final float SCROLL_DECAY = (float) (0.016 / Math.log(0.75));

	int scrollMode;

	private OvershootInterpolator scrollInterpolator;
	private float scrollVelocity;
	private float scrollDamping;

	public SmoothPagedView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SmoothPagedView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.flingEnabled = false;
		this.customScrollEnabled = (scrollMode != 1);
	}

	/**
	 * Clamps the target to the valid pages and counts at least one page of travel. For example,
	 * moving from page 0 to page 2 gives pageDelta 2 and duration 300; velocity is 0 here, so 100
	 * is added for a total of 400.
	 */
	private void smoothScrollToPage(int whichPage, boolean delay) {
		whichPage = Math.max(0, Math.min(whichPage, getChildCount() - 1));
		int pageDelta = Math.max(1, Math.abs(whichPage - this.currentPage));
		int delta = getScrollXForPage(whichPage) - this.scrollStartX;
		int duration = 100 * (pageDelta + 1);
		if (this.scroller.isRunning())
			this.scroller.cancel();
		// A delayed scroll scales the overshoot down with distance, while an immediate one resets
		// the tension to 0 for a plain ease-out.
		if (delay)
			this.scrollInterpolator.setDistance(pageDelta);
		else
			this.scrollInterpolator.reset();
		final int velocity = 0;
		if (velocity > 0)
			duration += (duration / (velocity / this.scrollVelocity))
					* this.scrollDamping;
		else
			duration += 100;
		this.startScroll(whichPage, delta, duration);
	}

	@Override
	final protected void snapToCurrentPage() {
		if (this.scrollMode == 1)
			super.snapToCurrentPage();
		else
			this.snapToPage(this.getCurrentPage(), 0);
	}

	@Override
	final protected void initPaging() {
		super.initPaging();
		// The mode is set to 1 here, and the scroll fields are only set up when it is 0.
		this.scrollMode = 1;
		if (this.scrollMode == 0) {
			this.scrollVelocity = 2500;
			this.scrollDamping = 0.4f;
			this.scrollInterpolator = new OvershootInterpolator();
			this.setScrollInterpolator(this.scrollInterpolator);
		}
	}

	@Override
	final protected void snapToPage(final int whichPage, final int velocity) {
		if (this.scrollMode == 1)
			super.snapToPage(whichPage, velocity);
		else
			this.smoothScrollToPage(whichPage, true);
	}

	@Override
	public void computeScroll() {
		if (this.scrollMode == 1)
			super.computeScroll();
		else if (!this.isScrollFinished()) {
			// Steps only while scrollState is 1. Each frame moves to start + v * d using the time
			// since the previous frame, and redraws while the distance is more than one pixel.
			if (this.scrollState != 1)
				return;
			final float aniTime = System.nanoTime() / 1000000000f;
			final float t = aniTime - this.lastFrameTime;
			final float v = (float) Math.exp(t / SCROLL_DECAY);
			final float d = this.targetScrollX - this.scrollStartX;
			this.scrollTo(Math.round(this.scrollStartX + v * d), this
					.getScrollY());
			this.lastFrameTime = aniTime;
			if ((d > 1) || (d < -1))
				this.invalidate();
		}
	}

	@Override
	final protected void scrollToPage(final int whichPage) {
		if (this.scrollMode == 1)
			super.scrollToPage(whichPage);
		else
			this.smoothScrollToPage(whichPage, false);
	}
	/**
	 * Ease-out curve with adjustable overshoot: with s = t - 1 it returns s² ((T + 1) s + T) + 1,
	 * which is 0 at t = 0 and 1 at t = 1. With tension 1.3 at t = 0.5 it gives about 1.04, past
	 * the target, and with tension 0 it is the plain cubic s³ + 1.
	 */
	public static final class OvershootInterpolator implements Interpolator {

		private float tension = 1.3f;

		public final void reset() {
			this.tension = 0;
		}

		/**
		 * Spreads the overshoot over the distance, for example 2 pages gives 0.65; zero or
		 * negative counts keep 1.3.
		 */
		public final void setDistance(final int numPages) {
			this.tension = numPages > 0 ? 1.3f / numPages : 1.3f;
		}

		@Override
		public final float getInterpolation(float t) {
			t -= 1.0f;
			return t * t * ((this.tension + 1) * t + this.tension) + 1.0f;
		}

	}

}
