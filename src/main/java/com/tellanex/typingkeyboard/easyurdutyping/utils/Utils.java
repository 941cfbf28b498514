package com.tellanex.typingkeyboard.easyurdutyping.utils;

import android.content.Context;

public class Utils {

    /**
     * The id of the app's drawable with this name, or 0 when there is none.
     */
    public static int getDrawableResouceId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
