/*
 * Shows a bundled HTML page in a web view and links the page's JavaScript to the host activity.
 * The page calls methods of JsBridge, registered as Android, which mostly forward requests through
 * FragmentMessageListener as numbered messages with a string or JSON payload. Links and horizontal
 * swipes are routed the same way or back into page functions. While shown, the fragment hides the
 * action bar. When the app was opened from a notification, ItemGridFragment.currentCategoryId is
 * cleared from onCreateView until onStop and then restored.
 */
package in.zenmezo.dictionary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.selneno.AisWebView;
import com.selneno.FragmentMessageListener;
import com.selneno.assets.AssetReader;

import in.zenmezo.SwipeGestureListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class WebPageFragment extends Fragment {
	/**
	 * Links whose host equals this value are treated as item links rather than outside pages.
	 */
	private String host = "cookbook.example";
	private AisWebView webView;
	private SharedPreferences preferences;
	private FragmentMessageListener toolbarListener;
	private boolean clearWebCache;
	private String itemId;
	/**
	 * Static and recreated in every onCreateView; runJavascript posts through it so that loadUrl
	 * runs on the thread that built the view.
	 */
	private static Handler handler;
	private int savedCategoryId;
	private ActionBar actionBar;
	/**
	 * Set only after onDestroy has shown the action bar; while it is false, onPause and onDestroy
	 * show the bar again.
	 */
	private boolean actionBarHidden;
	/**
	 * Takes over every navigation: returning true keeps the web view from loading any URL itself.
	 */
	final class LinkWebViewClient extends WebViewClient {
		@Override
		public final boolean shouldOverrideUrlLoading(WebView view, String url) {
			Uri uri = Uri.parse(url);
			uri.getLastPathSegment();
			String uriHost = uri.getHost();
			// A same-host link whose path ends in /paneer sends "paneer" as an item-detail
			// message, and a same-host link with no last segment is dropped. Any other host sends
			// the whole URL as a web-page message.
			if (uriHost != null && uriHost.contentEquals(host)) {
				String id = uri.getLastPathSegment();
				if (id != null && id.length() > 0)
					toolbarListener.onFragmentMessage(FoodDictionaryMain.APP_SHOW_ITEM_DETAIL, id);
			} else
				toolbarListener.onFragmentMessage(FoodDictionaryMain.APP_SHOW_WEB_PAGE, url);
			return true;
		}
	}
	public final class JsBridge {
		Context context;
		JsBridge(Context context) {
			this.context = context;
		}
		@JavascriptInterface
		public final void handleDictionaryLink(String itemSlug) {
			if (itemSlug != null && itemSlug.length() > 0) {
				toolbarListener.onFragmentMessage(FoodDictionaryMain.APP_SHOW_ITEM_DETAIL, itemSlug);
			}
		}
		@JavascriptInterface
		public final void setItemId(String itemId) {
			// The stored id is used by a later intentToPost, and the activity is told to update
			// its share path.
			WebPageFragment.this.itemId = itemId;
			toolbarListener.onFragmentMessage(FoodDictionaryMain.APP_UPDATE_SHARE_PATH, itemId);
		}
		@JavascriptInterface
		public final int getCatId() {
			return ItemGridFragment.currentCategoryId;
		}
		@JavascriptInterface
		public final String getItemId() {
			// Re-reads itemId from the fragment arguments on each call and overwrites the field as
			// well.
			itemId = getArguments().getString("itemId");
			return itemId;
		}
		@JavascriptInterface
		public final void gotoItemBySlug(String slug) {
			toolbarListener.onFragmentMessage(FoodDictionaryMain.APP_SHOW_ITEM_DETAIL, slug);
		}
		@JavascriptInterface
		public final void intentToVideoPlay(String itemSlug) {
			toolbarListener.onFragmentMessage(29, itemSlug);
		}
		@JavascriptInterface
		public final void intentToUploadPhoto(String itemSlug) {
			// intentToUploadPhoto, intentToRate, AddToMyFavorites, RemoveFromMyFavorites and
			// intentToPost all send message 16 with JSON holding slug and caseValue. Only
			// caseValue (5, 4, 2, 3, 1) tells them apart.
			JSONObject json = new JSONObject();
			try {
				json.put("slug", itemSlug);
				json.put("caseValue", 5);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			toolbarListener.onFragmentMessage(16,
					json.toString());
		}
		@JavascriptInterface
		public final void intentToRate(String itemSlug, int rating) {
			JSONObject json = new JSONObject();
			try {
				json.put("slug", itemSlug);
				json.put("caseValue", 4);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			toolbarListener.onFragmentMessage(16,
					json.toString());
		}
		@JavascriptInterface
		public final void AddToMyFavorites(String itemSlug, int favCase) {
			JSONObject json = new JSONObject();
			try {
				json.put("slug", itemSlug);
				json.put("caseValue", 2);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			toolbarListener.onFragmentMessage(16,
					json.toString());
		}
		@JavascriptInterface
		public final void RemoveFromMyFavorites(String itemSlug, int favCase) {
			JSONObject json = new JSONObject();
			try {
				json.put("slug", itemSlug);
				json.put("caseValue", 3);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			toolbarListener.onFragmentMessage(16,
					json.toString());
		}
		@JavascriptInterface
		public final void intentToPost() {
			JSONObject json = new JSONObject();
			try {
				// Uses the itemId field, so the slug is whatever setItemId or getItemId stored
				// last.
				json.put("slug", itemId);
				json.put("caseValue", 1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			toolbarListener.onFragmentMessage(16,
					json.toString());
		}
		@JavascriptInterface
		public final String getUserKey() {
			return preferences.getString("kh", "");
		}
		@JavascriptInterface
		public final void amazonShoppingPreview(String url) {
			toolbarListener.onFragmentMessage(40, url);
		}
		@JavascriptInterface
		public final void saveTheme(int theme) {
			SharedPreferences.Editor editor = preferences.edit();
			// commit writes synchronously; getTheme reads the same key and returns 0 when nothing
			// was saved.
			editor.putInt("WEB_PAGE_THEME", theme);
			editor.commit();
		}
		@JavascriptInterface
		public final int getTheme() {
			return preferences.getInt("WEB_PAGE_THEME", 0);
		}
		@JavascriptInterface
		public final void exitPage() {
			getActivity().getSupportFragmentManager().popBackStack();
		}
		@JavascriptInterface
		public final void showToast(String arg) {
			Toast.makeText(context, arg, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * A right swipe asks the page for the previous item and a left swipe for the next, through the
	 * page functions getPrevItem and getNextItem.
	 */
	SwipeGestureListener swipeListener =
			new SwipeGestureListener(getActivity()) {
				@Override
				public final void onSwipeRight() {
					super.onSwipeRight();
					runJavascript("getPrevItem();");
				}
				@Override
				public final void onSwipeLeft() {
					super.onSwipeLeft();
					runJavascript("getNextItem();");
				}
				@Override
				public final boolean onTouch(View v, MotionEvent event) {
					// Returning the detector's result consumes the touch events it handles, so the
					// web view does not receive those events.
					return gestureDetector.onTouchEvent(event);
				}		
			};
	@SuppressLint({ "SetJavaScriptEnabled", "ClickableViewAccessibility" })
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (FoodDictionaryMain.openedFromNotification) {
			// Keep the current category id and clear it while this page is shown.
			savedCategoryId = ItemGridFragment.currentCategoryId;
			ItemGridFragment.currentCategoryId = 0;
		}
		handler = new Handler();
		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// clear_web_cache acts once: the cache is cleared and the flag is reset to false, so the
		// next view creation keeps the cache.
		clearWebCache = preferences.getBoolean("clear_web_cache",
				false);
		View view =
				inflater.inflate(R.layout.wv, container, false);
		webView = (AisWebView) view.findViewById(R.id.webview);
		if (clearWebCache) {
			webView.clearCache(clearWebCache);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("clear_web_cache", false);
			editor.commit();
		}
		webView.setOnTouchListener(swipeListener);
		// The bridge is registered before the page is loaded, so the page's scripts can reach
		// Android from the start.
		webView.addJavascriptInterface(new JsBridge(getActivity()), "Android");
		String page =
				AssetReader.readAsset(getActivity(), "fd.html");
		webView.loadDataWithBaseURL(
				"http://d.cookbook.example/", page, "text/html", "utf-8", "");
		webView.setWebViewClient(new LinkWebViewClient());
		return view;
	}
	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		actionBar = ((AppCompatActivity)activity).getSupportActionBar();
		try {
			this.toolbarListener = (FragmentMessageListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement FragmentMessageListener");
		}
	}
	final void runJavascript(final String command) {
		handler.post(new Runnable() {
			@Override
			public final void run() {
				webView.loadUrl("javascript:" + command);
			}
		});
	}
	@Override
	public final void onResume() {
		super.onResume();
		// Calling onAttach again re-reads the action bar and the listener from the current
		// activity before the bar is hidden.
		onAttach(getActivity());
		actionBar.hide();
	}
	@Override
	public final void onPause() {
		if (!actionBarHidden) {
			if (actionBar != null)
				actionBar.show();
		}
		super.onPause();
	}
	@Override
	public final void onStop() {
		if (FoodDictionaryMain.openedFromNotification) {
			// Restore the category id kept when the view was created.
			ItemGridFragment.currentCategoryId = savedCategoryId;
		}
		super.onStop();
	}
	@Override
	public final void onDestroy() {
		if (!actionBarHidden) {
			if (actionBar != null) {
				actionBar.show();
				actionBarHidden = true;
			}
		}
		super.onDestroy();
	}
}
