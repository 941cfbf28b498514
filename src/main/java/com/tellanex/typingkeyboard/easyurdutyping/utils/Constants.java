package com.tellanex.typingkeyboard.easyurdutyping.utils;

public class Constants {

    /**
     * Request codes must stay distinct so onActivityResult can tell the two results apart.
     */
    public static int KEYBOARD_ENABLE_REQUEST = 1 ;  //Request code for KEYBOARD SETTINGS ACTIVITY Result.
    public static int KEYBOARD_BACKGROUND_REQUEST=2; //Request code to select Background Image

}
