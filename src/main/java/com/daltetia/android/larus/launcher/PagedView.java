package com.daltetia.android.larus.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Lays its children side by side as pages, each the size of this view. A sideways drag scrolls
 * the pages; on release they snap to the page nearest the scroll position, or, with fling
 * enabled, to the next page in the fling's direction.
 */
public abstract class PagedView extends ViewGroup {
	/**
	 * Milliseconds; no snap takes longer.
	 */
	private static final int SNAP_DURATION = 400;

	protected boolean flingEnabled = true;
	/**
	 * Set by a subclass whose computeScroll animates snaps in its own way.
	 */
	protected boolean customScrollEnabled;
	protected int currentPage;
	/**
	 * Animates scrollX from scrollStartX to targetScrollX; each frame goes through computeScroll.
	 */
	protected ValueAnimator scroller;
	protected int scrollStartX;
	/**
	 * 1 while a snap animates, 0 otherwise.
	 */
	protected int scrollState;
	/**
	 * Seconds, from System.nanoTime(), when the current snap started.
	 */
	protected float lastFrameTime;
	protected int targetScrollX;

	private final int touchSlop;
	private final int minFlingVelocity;
	private VelocityTracker velocityTracker;
	private float downX;
	private int downScrollX;
	private boolean dragging;

	public PagedView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		final ViewConfiguration config = ViewConfiguration.get(context);
		touchSlop = config.getScaledTouchSlop();
		minFlingVelocity = config.getScaledMinimumFlingVelocity();
		// Called from the constructor, so a subclass override runs before the subclass's own
		// fields are initialised.
		initPaging();
	}

	protected void initPaging() {
		currentPage = 0;
		// Placeholder range; startScroll sets the real one each time.
		scroller = ValueAnimator.ofInt(0, 0);
		scroller.setInterpolator(new DecelerateInterpolator());
		scroller.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				computeScroll();
			}
		});
		scroller.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Also runs on cancel, because ValueAnimator.cancel ends the animation.
				scrollState = 0;
			}
		});
	}

	public void setScrollInterpolator(Interpolator interpolator) {
		scroller.setInterpolator(interpolator);
	}

	public int getCurrentPage() {
		return currentPage;
	}

	protected int getScrollXForPage(int page) {
		// Page p starts p widths in. At width 1080, page 2 is scrollX 2160.
		return page * getWidth();
	}

	protected boolean isScrollFinished() {
		return !scroller.isRunning();
	}

	/**
	 * Animates from scrollStartX by delta over duration milliseconds, making whichPage current.
	 */
	protected void startScroll(int whichPage, int delta, int duration) {
		currentPage = whichPage;
		// currentPage changes at once, before the animation gets there.
		targetScrollX = scrollStartX + delta;
		// cancel fires onAnimationEnd, which zeroes scrollState. That is why scrollState is set to
		// 1 only after cancel.
		scroller.cancel();
		scroller.setIntValues(scrollStartX, targetScrollX);
		scroller.setDuration(duration);
		lastFrameTime = System.nanoTime() / 1000000000f;
		scrollState = 1;
		scroller.start();
	}

	/**
	 * Animates to the page, clamped to the first and last. A faster release snaps sooner.
	 */
	protected void snapToPage(int whichPage, int velocity) {
		// With no children this clamps to page 0.
		whichPage = Math.max(0, Math.min(whichPage, getChildCount() - 1));
		scrollStartX = getScrollX();
		final int delta = getScrollXForPage(whichPage) - scrollStartX;
		// The time to cover delta at the release speed, capped at SNAP_DURATION. 540 px at 2700
		// px/s takes 200 ms; at 900 px/s the 600 ms is capped to 400.
		final int duration = velocity == 0 ? SNAP_DURATION
				: Math.min(SNAP_DURATION, 1000 * Math.abs(delta) / Math.abs(velocity));
		startScroll(whichPage, delta, duration);
	}

	protected void snapToCurrentPage() {
		snapToPage(getCurrentPage(), 0);
	}

	/**
	 * Jumps to the page at once.
	 */
	protected void scrollToPage(int whichPage) {
		// Stops a running snap so it cannot move the scroll back afterwards.
		scroller.cancel();
		currentPage = Math.max(0, Math.min(whichPage, getChildCount() - 1));
		scrollTo(getScrollXForPage(currentPage), getScrollY());
	}

	@Override
	public void computeScroll() {
		if (!isScrollFinished()) {
			// ofInt yields Integer values.
			scrollTo((Integer) scroller.getAnimatedValue(), getScrollY());
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		final int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(width, height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			// Page i spans from i*width to (i+1)*width, at full height.
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
		if (changed) {
			// After a size change the scroll moves with the current page, keeping it aligned at
			// the new width.
			scrollTo(getScrollXForPage(currentPage), getScrollY());
		}
	}

	/**
	 * Takes the gesture from the pages once it moves sideways past the touch slop.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			// Kept here because once the gesture is intercepted, onTouchEvent gets no ACTION_DOWN
			// for it and drags from these values.
			downScrollX = getScrollX();
			dragging = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
				&& Math.abs(ev.getX() - downX) > touchSlop) {
			dragging = true;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A touch stops a running snap, and the drag starts from wherever it stopped.
			scroller.cancel();
			downX = ev.getX();
			downScrollX = getScrollX();
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (dragging || Math.abs(ev.getX() - downX) > touchSlop) {
				dragging = true;
				// With no children this is negative, and the clamp below keeps the scroll at 0.
				final int maxScrollX = getScrollXForPage(getChildCount() - 1);
				// The scroll follows the finger from the down point, kept between the first and
				// last page.
				scrollTo(Math.max(0, Math.min(maxScrollX, downScrollX + (int) (downX - ev.getX()))),
						getScrollY());
			}
			return true;
		case MotionEvent.ACTION_UP:
			// 1000 gives pixels per second, the unit snapToPage divides by.
			velocityTracker.computeCurrentVelocity(1000);
			final int velocity = (int) velocityTracker.getXVelocity();
			// At least 1, so the division works before layout.
			final int width = Math.max(1, getWidth());
			// Nearest page: at width 1080, scrollX 600 gives (600+540)/1080 = 1.
			int page = (getScrollX() + width / 2) / width;
			// A fling turns the page only when the drag has not already reached another page.
			// snapToPage clamps a fling past either end.
			if (flingEnabled && page == currentPage && Math.abs(velocity) > minFlingVelocity) {
				// A finger moving left (negative velocity) brings the next page.
				page = currentPage + (velocity < 0 ? 1 : -1);
			}
			snapToPage(page, velocity);
			break;
		case MotionEvent.ACTION_CANCEL:
			snapToCurrentPage();
			break;
		default:
			// Other actions, such as extra pointers, keep the tracker for the rest of the gesture.
			return true;
		}
		// Reached only after UP or CANCEL, which end the gesture.
		velocityTracker.recycle();
		velocityTracker = null;
		dragging = false;
		return true;
	}
}
