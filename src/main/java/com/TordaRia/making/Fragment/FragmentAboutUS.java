/*
 * Shows an About Us screen with a header and a WebView. Tapping the header image toggles the left
 * navigation drawer held statically by ActHome. The WebView shows HTML text read from shared
 * preferences. onCreateView inflates the layout before calling init, which depends on rootview
 * already being set.
 */
package com.TordaRia.making.Fragment;

import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.TordaRia.R;
import com.TordaRia.making.Activity.ActHome;
import com.TordaRia.utils.SharedPreferencesGlobal;

public class FragmentAboutUS extends Fragment {
    View rootview;
    ImageView ivFragmentHeader;
    TextView tvHeaderText;
    WebView webViewAboutUs;
    float fontSize;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.xml_about_us, container, false);
        init();
        return rootview;
    }

    private void init() {
        ivFragmentHeader = rootview.findViewById(R.id.ivFragmentHeader);
        tvHeaderText = rootview.findViewById(R.id.tvHeaderText);
        tvHeaderText.setText("About Us");
        ivFragmentHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer is a static field on ActHome, so this works only while that activity
                // has set it.
                if (ActHome.drawer.isDrawerOpen(Gravity.LEFT)) {
                    ActHome.drawer.closeDrawer(Gravity.LEFT);
                } else {
                    ActHome.drawer.openDrawer(Gravity.LEFT);
                }
            }
        });
        webViewAboutUs = rootview.findViewById(R.id.webview);
        WebSettings ws = webViewAboutUs.getSettings();
        // JavaScript is enabled so any scripts in the stored HTML can run.
        ws.setJavaScriptEnabled(true);
        // getDimension gives pixels for this screen, and dividing by the density gives the CSS
        // pixels the WebView expects; the int cast drops any fraction.
        fontSize = getResources().getDimension(R.dimen.webview_text_size) / getResources().getDisplayMetrics().density;
        ws.setDefaultFontSize((int)fontSize);
        String data = SharedPreferencesGlobal.getInstance(getActivity()).getAboutUsData();
        // Sending the HTML as base64 keeps characters such as '#' and '%' from being read as URL
        // syntax by loadData. NO_PADDING drops the trailing '=' signs.
        String base64Data = Base64.encodeToString(data.getBytes(), Base64.NO_PADDING);
        // The real guard is the emptiness check: an empty stored string leaves the WebView blank.
        if (base64Data!=null && !data.isEmpty()){
            webViewAboutUs.loadData(base64Data, "text/html", "base64");
        }
    }
}
