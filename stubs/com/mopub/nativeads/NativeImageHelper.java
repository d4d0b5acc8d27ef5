// Stand-in for MoPub's NativeImageHelper, which is not served here: it hands the URL to the
// ImageView, which loads content and file URLs itself.
package com.mopub.nativeads;

import android.net.Uri;
import android.widget.ImageView;

public class NativeImageHelper {

    public static void loadImageView(String url, ImageView imageView) {
        imageView.setImageURI(Uri.parse(url));
    }
}
