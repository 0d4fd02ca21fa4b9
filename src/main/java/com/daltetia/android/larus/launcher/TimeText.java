/*
 * A TextView that holds an int value and shows it as text. setValue wraps the value back into the
 * range set by setMinValue and setMaxValue, then shows either a label from the labels array or the
 * formatter's output. When no formatter is set, the plain number is shown.
 */
package com.daltetia.android.larus.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TimeText extends TextView {
	private String[] labels;
	private int maxValue;
	private int minValue;
	private TimeFormatter formatter;
	private int value;

	public interface TimeFormatter {
		String format(int value);
	}

	public TimeText(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public TimeText(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void setMinValue(final int minValue) {
		this.minValue = minValue;
	}

	public final void setMaxValue(final int maxValue) {
		this.maxValue = maxValue;
	}

	public final void setLabels(final String[] labels) {
		this.labels = labels;
	}

	public final void setFormatter(final TimeFormatter formatter) {
		this.formatter = formatter;
	}

	public final int getValue() {
		return value;
	}

	/**
	 * Out-of-range values jump to the opposite bound, not by the overshoot: with a range of 0 to
	 * 59, 60 or 62 become 0 and -1 becomes 59.
	 */
	public final void setValue(int value) {
		// wraps around at either end of the range
		if (value > this.maxValue) {
			value = this.minValue;
		} else if (value < this.minValue) {
			value = this.maxValue;
		}

		this.value = value;

		if (labels == null) {
			setText(formatter != null ? formatter.format(this.value) : String.valueOf(this.value));
		} else {
			// Labels are indexed from the minimum, so the array needs maxValue - minValue + 1
			// entries; for example, a range of 1 to 12 uses labels[0] to labels[11].
			setText(labels[this.value - this.minValue]);
		}
	}

	/**
	 * Pads to at least two digits, for example 7 gives "07" and 123 stays "123"; the single args
	 * array is reused on every call.
	 */
	public static final TimeFormatter PADDED_FORMATTER = new TimeFormatter() {
		final Object[] args = new Object[1];

		@Override
		public final String format(int value) {
			args[0] = value;
			return String.format("%02d", args);
		}
	};
}
