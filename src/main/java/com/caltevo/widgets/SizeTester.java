package com.caltevo.widgets;

import android.graphics.RectF;

/**
 * Callback interface for testing text size
 */
interface SizeTester {
	/**
	 * Test text size
	 *
	 * @param suggestedSize Size of text to be tested
	 * @param availableSpace available space in which text must fit
	 * @return an integer < 0 if after applying {@code suggestedSize} to
	 * text, it takes less space than {@code availableSpace}, > 0
	 * otherwise
	 */
	int testSize(int suggestedSize, RectF availableSpace);
}
