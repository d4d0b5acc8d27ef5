// Stand-in for MoPub's bundled drawables, which are not served here: the privacy icon is a plain
// placeholder image beside this file.
package com.mopub.common.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public enum Drawables {
    NATIVE_PRIVACY_INFORMATION_ICON("privacy_icon.png");

    private final String fileName;

    Drawables(String fileName) {
        this.fileName = fileName;
    }

    public Drawable createDrawable(Context context) {
        return new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(Drawables.class.getResourceAsStream(fileName)));
    }
}
