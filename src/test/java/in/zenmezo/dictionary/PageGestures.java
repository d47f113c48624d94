/*
 * Static helpers that let tests outside this package fire a WebPageFragment's left or right swipe
 * directly, with no touch events.
 */
package in.zenmezo.dictionary;

/** Reaches the item page's swipe listener, which is package-private. */
public final class PageGestures {
	private PageGestures() {
	}

	public static void swipeLeft(WebPageFragment page) {
		page.swipeListener.onSwipeLeft();
	}

	public static void swipeRight(WebPageFragment page) {
		page.swipeListener.onSwipeRight();
	}
}
