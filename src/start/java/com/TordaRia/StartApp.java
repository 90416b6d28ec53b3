package com.TordaRia;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.TordaRia.making.Activity.ActHome;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.CompanyServer;

/**
 * The start command: Robolectric, the app's host here, starts ActHome against the server stand-in
 * of stubs/ on 127.0.0.1, and this prints what the home screen and its drawer show.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        CompanyServer server = CompanyServer.start();
        server.pointAppAtMe();
        // Android creates the manifest's content providers at start; Robolectric leaves that to us.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.TordaRia.com.squareup.picasso");
        ActHome home = Robolectric.buildActivity(ActHome.class).setup().get();
        System.out.println(home.getString(R.string.app_name) + " (server stand-in at " + ClassGlobal.Base_Url + ")");
        System.out.println("Home screen: " + ((TextView) home.findViewById(R.id.tvHome)).getText());
        System.out.println("Drawer:");
        ListAdapter entries = ((ListView) home.findViewById(R.id.lvDrawer)).getAdapter();
        for (int i = 0; i < entries.getCount(); i++) {
            System.out.println("  " + entries.getItem(i));
        }
        server.stop();
    }
}
