/*
 * Checks TimeText's value and text. A value one step past either end of [min, max] wraps to the
 * other end, the text comes from the formatter when one is set, and labels are indexed by value
 * minus min.
 */
package com.daltetia.android.larus.launcher;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimeTextTest {

	private static TimeText timeText(int min, int max) {
		final TimeText text = new TimeText(RuntimeEnvironment.getApplication(), null);
		text.setMinValue(min);
		text.setMaxValue(max);
		return text;
	}

	@Test
	public void wrapsByOneStepAndPadsWithTheFormatter() {
		final TimeText minutes = timeText(0, 59);
		minutes.setFormatter(TimeText.PADDED_FORMATTER);
		minutes.setValue(7);
		assertEquals("07", minutes.getText().toString());
		// 60 is max + 1, so it wraps to min 0, and the padded formatter gives "00".
		minutes.setValue(60);
		assertEquals(0, minutes.getValue());
		assertEquals("00", minutes.getText().toString());
		// -1 is min - 1, so it wraps to 59.
		minutes.setValue(-1);
		assertEquals("59", minutes.getText().toString());

		final TimeText plain = timeText(0, 200);
		plain.setValue(123);
		assertEquals("123", plain.getText().toString());
	}

	@Test
	public void labelsAreIndexedFromTheMinimum() {
		final TimeText days = timeText(1, 3);
		days.setLabels(new String[] {"Mon", "Tue", "Wed"});
		days.setValue(1);
		assertEquals("Mon", days.getText().toString());
		// 0 is below min 1, so it wraps to 3, and label index 3 - 1 = 2 gives "Wed".
		days.setValue(0);
		assertEquals("Wed", days.getText().toString());
		// 4 is above max 3, so it wraps to 1 and label index 0 gives "Mon".
		days.setValue(4);
		assertEquals("Mon", days.getText().toString());
	}
}
