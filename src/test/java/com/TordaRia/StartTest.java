/*
 * Opens screens from the home drawer and checks the drawer's ten entries, the opened fragment's
 * header and back stack, and that About Us and Contact Us load HTML from shared preferences into
 * their WebView at a 16 CSS-pixel default font size.
 */
package com.TordaRia;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.TordaRia.making.Fragment.FragmentAboutUS;
import com.TordaRia.making.Fragment.FragmentContactUs;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestCase {

    @Test
    public void homeListsTheScreensAndOpensThePickedOne() {
        FragmentContactUs contactUs = open("Contact Us");
        ListView drawer = home.findViewById(R.id.lvDrawer);
        assertEquals(10, drawer.getAdapter().getCount());
        assertEquals("Place Order", drawer.getAdapter().getItem(0));
        assertEquals("Contact Us", text(contactUs.getView(), R.id.tvHeaderText));
        // Opening one screen adds exactly one back-stack entry.
        assertEquals(1, home.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void aboutUsShowsTheStoredHtml() {
        // commit writes at once, so the fragment finds the HTML when it is opened next.
        preferences().edit().putString("aboutUsData", "<h1>About the company</h1>").commit();
        FragmentAboutUS aboutUs = open("About Us");
        ShadowWebView webView = shadowOf((android.webkit.WebView) aboutUs.getView().findViewById(R.id.webview));
        assertEquals("text/html", webView.getLastLoadData().mimeType);
        // The WebView data arrives base64-encoded, so it is decoded with flag 0 (Base64.DEFAULT)
        // before it is compared with the stored HTML.
        assertEquals("<h1>About the company</h1>", new String(android.util.Base64.decode(webView.getLastLoadData().data, 0)));
    }

    @Test
    public void contactUsShowsTheStoredHtml() {
        preferences().edit().putString("contactUsData", "<p>Call 020 5555 0100</p>").commit();
        FragmentContactUs contactUs = open("Contact Us");
        ShadowWebView webView = shadowOf((android.webkit.WebView) contactUs.getView().findViewById(R.id.webview));
        assertEquals("<p>Call 020 5555 0100</p>", new String(android.util.Base64.decode(webView.getLastLoadData().data, 0)));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void contactUsAndAboutUsSetTheirTextSizeInCssPixels() {
        // 16sp is 32 device pixels on this screen, and 16 CSS pixels.
        FragmentContactUs contactUs = open("Contact Us");
        assertEquals(16, ((android.webkit.WebView) contactUs.getView().findViewById(R.id.webview)).getSettings().getDefaultFontSize());
        FragmentAboutUS aboutUs = open("About Us");
        // About Us opened after Contact Us in the same activity must give the same 16, not a value
        // scaled by the screen density.
        assertEquals(16, ((android.webkit.WebView) aboutUs.getView().findViewById(R.id.webview)).getSettings().getDefaultFontSize());
    }
}
