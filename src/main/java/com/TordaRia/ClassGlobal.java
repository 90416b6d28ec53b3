/*
 * Shared constants and static helpers for the app's screens. The constants cover server address
 * prefixes, a broadcast action name, a database name, a preferences name and image request codes.
 * The helpers ask for storage permissions, turn coordinates into a street address, share a file
 * through a content Uri, round or format numbers, and hide the soft keyboard. The helpers keep no
 * state between calls; the only shared state is the public static fields, most of which are not
 * final.
 */
package com.TordaRia;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ClassGlobal {
    /**
     * These address prefixes are public, static and not final, so any code can reassign them at
     * runtime; each one ends with a slash.
     */
    public static String Base_Url = "https://app-server.example/mobileapi/Mobile_app/";
    public static String IMAGE_URL = "https://app-server.example/uploads/";
    public static String PDF_URL = "https://app-server.example/uploads/pdf/";
    public static String BROADCAST_NAME = "com.novogold.ON_LOCATION_CHANGED";

    public static final String APP_NAME = "novogold";
    public static String GREENDAO = "db_novogold";
    public static String SIGNATURE_IMAGE_NAME = "";
    public static int CHEQUE_IMAGE_REQUEST_CODE = 1000, ORDER_IMAGE_REQUEST_CODE = 1001;
    public static String DIRECTORY_NAME = "novogold";
    public static final String PREFERENCES = "novogold";

    /**
     * Checks both storage permissions and puts only the ones not yet granted into a single system
     * request with request code 1. The answer arrives in the activity's onRequestPermissionsResult
     * under that code.
     */
    public static void AllowPermissions(Activity mContext) {

        int READ_EXTERNAL_STORAGE = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE);
        int WRITE_EXTERNAL_STORAGE = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        List<String> listPermissionsNeeded = new ArrayList<>();
        if (READ_EXTERNAL_STORAGE != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (WRITE_EXTERNAL_STORAGE != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // When both permissions are already granted the list is empty, and no request or dialog is
        // made.
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(mContext, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);
        }

    }




    /**
     * This method returns the Location Address from latitude and longitude, if address not found returns "No Address Found"
     *
     * @param mContext
     * @param latitude
     * @param longitude
     */
    public static String getGeoAddress(Context mContext, double latitude, double longitude) {

        // The fallback text is returned when the geocoder finds nothing, returns null, or throws,
        // for example when there is no network or the latitude is outside -90 to 90.
        String Address = "No Address Found";
        Geocoder geocoder;
        List<Address> addresses = null;

        try {

            geocoder = new Geocoder(mContext, Locale.getDefault());
            // Asks for at most one match, and the call blocks the calling thread until the lookup
            // finishes.
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && addresses.size() > 0) {
                // Only the first line of the first match is used, so any later address lines are
                // dropped.
                Address = addresses.get(0).getAddressLine(0);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

        return Address;

    }


    /**
     * This method shares file to other Apps
     *
     * @param file
     * @param context
     */
    public static void shareFile(File file, Context context) {
        Intent intentShareFile = new Intent(Intent.ACTION_SEND);

        // The MIME type is guessed from the file extension alone, and this gives null for an
        // extension the guesser does not know.
        intentShareFile.setType(URLConnection.guessContentTypeFromName(file.getName()));
        // The file goes out as a content:// Uri of the manifest's FileProvider, which the read grant
        // lets the receiving app open; res/xml/file_paths.xml names the folders it serves.
        intentShareFile.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "com.TordaRia.fileprovider", file));
        // Without this grant, the receiving app could not open the content Uri given in
        // EXTRA_STREAM.
        intentShareFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Wrapping the intent in a chooser shows the app picker on every share, even when the user
        // has set a default handler.
        context.startActivity(Intent.createChooser(intentShareFile, "Share File"));
    }

    /**
     * Scales by 10^places, rounds half up to a long, then scales back. For example, round(3.14159,
     * 2) gives factor 100, then 314.159, then 314, then 3.14. A negative places value throws
     * IllegalArgumentException.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    /**
     * Formats with String.format in the default locale, so the decimal separator follows the
     * device language. For example, roundTarget(7.456, 2) uses "%.2f" and gives "7.46".
     */
    public static String roundTarget(double value, int places) {
        String str = "0.00";
        try {
            // Any formatting exception is caught and logged, and the method then returns the
            // "0.00" fallback.
            str = String.format("%." + places + "f", value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Hides the soft keyboard using the window token of the focused view. If nothing has focus, a
     * new unattached View supplies the token instead, and any exception is caught and logged.
     */
    public static void hideKeyboard(Activity mContext) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
            View v = mContext.getCurrentFocus();
            if (v == null)
                v = new View(mContext);
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

}
