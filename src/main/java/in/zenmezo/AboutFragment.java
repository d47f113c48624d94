/*
 * Shows the bundled info page in a web view and exposes a bridge to its JavaScript under the name
 * Android. Bridge calls reach the hosting activity through the listener stored in onAttach, which
 * runs before onCreateView.
 */
package in.zenmezo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.selneno.AisWebView;
import com.selneno.FragmentMessageListener;

import in.zenmezo.dictionary.R;

public final class AboutFragment extends Fragment {
	private FragmentMessageListener listener;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.wv, container, false);
		AisWebView infoWv = (AisWebView) v.findViewById(R.id.webview);
		infoWv.addJavascriptInterface(new AboutJsBridge(getActivity()), "Android");
		infoWv.loadUrl("file:///android_asset/info.html");
		return v;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement the listener fails at attach time with a message
			// naming it.
			listener = (FragmentMessageListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement FragmentMessageListener");
		}
	}

	/**
	 * Bridge methods run on the web view's JavaScript thread, not the main thread; the navigation
	 * methods only pass fixed codes to the listener.
	 */
	public final class AboutJsBridge {
		Context context;

		AboutJsBridge(Context context) {
			this.context = context;
		}

		@JavascriptInterface
		public void showToast(String toast) {
			Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
		}

		@JavascriptInterface
		public void gotoFacebook() {
			listener.onFragmentMessage(24, null);
		}

		@JavascriptInterface
		public void gotoGooglePlus() {
			listener.onFragmentMessage(25, null);
		}

	}
}
