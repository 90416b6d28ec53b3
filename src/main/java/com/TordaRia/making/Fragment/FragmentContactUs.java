/*
 * Shows the Contact Us header with a drawer toggle and renders stored contact HTML in a WebView.
 * init reads the HTML text from SharedPreferencesGlobal, Base64-encodes it and passes it to
 * loadData with the base64 encoding, which the WebView decodes before rendering. The default font
 * size comes from a dimension resource converted to CSS pixels.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.TordaRia.R;
import com.TordaRia.making.Activity.ActHome;
import com.TordaRia.utils.SharedPreferencesGlobal;

public class FragmentContactUs extends Fragment{
    View rootview;
    ImageView ivFragmentHeader;
    TextView tvHeaderText;
    /**
     * Font size in CSS pixels, computed in init.
     */
    float fontSize;
    WebView webViewContactUs;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.xml_about_us, container, false);
        init();
       return rootview;
    }

    private void init() {
        ivFragmentHeader = rootview.findViewById(R.id.ivFragmentHeader);
        tvHeaderText = rootview.findViewById(R.id.tvHeaderText);
        tvHeaderText.setText("Contact Us");
        ivFragmentHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActHome.drawer.isDrawerOpen(Gravity.LEFT)) {
                    ActHome.drawer.closeDrawer(Gravity.LEFT);
                } else {
                    ActHome.drawer.openDrawer(Gravity.LEFT);
                }
            }
        });
        webViewContactUs = rootview.findViewById(R.id.webview);
        WebSettings settings = webViewContactUs.getSettings();
        settings.setJavaScriptEnabled(true);
        fontSize = getResources().getDimension(R.dimen.webview_text_size) / getResources().getDisplayMetrics().density;
        // getDimension returns device pixels, so dividing by the density gives the CSS pixels the
        // WebView expects; the cast truncates. For example, 16.8 becomes 16.
        settings.setDefaultFontSize((int) fontSize);
        String contactUS_Data = SharedPreferencesGlobal.getInstance(getActivity()).getContactUsData();
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        byte[] post_des = contactUS_Data.getBytes();
        // Passing base64 keeps characters such as # and % from being read as URL syntax by
        // loadData; NO_PADDING drops the trailing = signs.
        String strDescription = Base64.encodeToString(post_des, Base64.NO_PADDING);
        // An empty stored string loads nothing and leaves the WebView blank.
        if (strDescription != null && !contactUS_Data.isEmpty()) {
            webViewContactUs.loadData(strDescription, "text/html", "base64");
        }
    }
}
