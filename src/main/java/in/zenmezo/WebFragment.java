/*
 * Shows a web page in a fragment. onCreateView reads the "website_url" argument, inflates the
 * layout and starts loading the URL into its AisWebView. It then shows a loading dialog straight
 * away. A WebViewClient that shares that dialog dismisses it when a page finishes. After a load
 * error, the same client turns the dialog into an error message with an OK button.
 */
package in.zenmezo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.selneno.AisWebView;

public final class WebFragment extends Fragment {
    private AisWebView webView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment must be given arguments holding "website_url" before its view is created;
        // without arguments getArguments() returns null and this line throws.
        String url = getArguments().getString("website_url");
        View view = inflater.inflate(in.zenmezo.dictionary.R.layout.wv, container, false);
        this.webView = view.findViewById(in.zenmezo.dictionary.R.id.webview);
        this.webView.loadUrl(url);
        AlertDialog loadingDialog = new AlertDialog.Builder(this.getActivity()).create();
        loadingDialog.setView(LayoutInflater.from(this.getActivity()).inflate(in.zenmezo.dictionary.R.layout.loading_dialog, null));
        loadingDialog.show();
        this.webView.setWebViewClient(new WebViewClient() {
            // Set by onReceivedError and never cleared, so after any error no later page finish
            // dismisses the dialog.
            private boolean loadFailed;

            @Override
            public final void onPageFinished(WebView loadedView, String loadedUrl) {
                super.onPageFinished(loadedView, loadedUrl);
                // A page that failed finishes too: its error stays up until OK is clicked.
                if (loadFailed) {
                    return;
                }
                loadingDialog.setTitle("loading");
                if(loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

            }

            @Override
            public final void onReceivedError(WebView failedView, int errorCode, String description, String failingUrl) {
                // Reuses the loading dialog to show the error
                loadFailed = true;
                loadingDialog.setTitle("Error");
                loadingDialog.setMessage(description);
                // AlertDialog buttons close their dialog when clicked, so this empty listener is
                // enough for OK to dismiss the error.
                loadingDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                    }
                });
                // The dialog is shown again because an earlier finished page may already have
                // dismissed it.
                loadingDialog.show();
            }
        });
        return view;
    }

}
