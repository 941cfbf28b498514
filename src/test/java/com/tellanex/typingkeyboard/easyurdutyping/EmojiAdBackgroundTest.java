/*
 * Robolectric tests, each on a fresh KeyboardHost, of the emoji popup opened by the key with code
 * -99, the ad area and the saved keyboard background.
 */
package com.tellanex.typingkeyboard.easyurdutyping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.tellanex.typingkeyboard.easyurdutyping.utils.AppPreferences;

import github.ankushsachdeva.emojicon.EmojiconsPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EmojiAdBackgroundTest {

    @Test
    public void emojiPopupCommitsDeletesAndClosesWithTheKeyboard() {
        KeyboardHost host = new KeyboardHost().start();
        host.type("بب").tap(-99);
        EmojiconsPopup popup = host.service.popup;
        assertTrue(popup.isShowing());
        ViewGroup content = (ViewGroup) popup.getContentView();
        ((GridView) content.getChildAt(1)).performItemClick(null, 0, 0);
        assertEquals("بب😀", host.text());
        content.getChildAt(0).performClick();
        KeyboardHost.idle();
        assertEquals("بب", host.text());
        host.type("ا");
        assertEquals("ببا", host.text());

        // the system closes the keyboard
        host.service.onDestroy();
        // onDestroy is expected to dismiss the popup along with the keyboard.
        assertFalse(popup.isShowing());
    }

    @Test
    public void theAdSpaceCollapsesWhenNoAdComes() {
        KeyboardHost host = new KeyboardHost().start();
        // The AdView here answers every load with onAdFailedToLoad, so the ad area is expected to
        // be GONE while typing still works.
        assertEquals(View.GONE, host.service.getWindow().findViewById(R.id.adView).getVisibility());
        host.type("سل");
        assertEquals("سل", host.text());
    }

    @Test
    public void theBackgroundSettingShowsFromTheNextStart() {
        // The background name is read when input starts. A name with no drawable gives no
        // background, and a new name shows only after startInput.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setBackground("no_such_drawable");
        KeyboardHost host = new KeyboardHost().start();
        assertNull(host.keyboardView.getBackground());
        AppPreferences.getInstance(host.service).setBackground("keyboard_bg");
        host.startInput();
        assertEquals(R.drawable.keyboard_bg, shadowOf(host.keyboardView.getBackground()).getCreatedFromResId());
    }
}
