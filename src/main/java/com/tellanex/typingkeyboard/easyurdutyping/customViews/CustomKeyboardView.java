/*
 * KeyboardView subclass that adds only the two-argument constructor, the one a layout inflater
 * calls with the XML attributes.
 */
package com.tellanex.typingkeyboard.easyurdutyping.customViews;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/**
 * The keyboard view inflated from layout/keyboard_layout.
 */
public class CustomKeyboardView extends KeyboardView {

    public CustomKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
