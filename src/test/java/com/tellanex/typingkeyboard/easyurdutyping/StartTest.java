/*
 * Robolectric tests of first start, where the Urdu basic layout, a CandidateView in the strip and
 * keyboard_bg are expected. They also check that letters compose until a separator or enter
 * commits them.
 */
package com.tellanex.typingkeyboard.easyurdutyping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.BaseInputConnection;

import com.tellanex.typingkeyboard.easyurdutyping.customViews.CandidateView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void keyboardComesUpInAnEditor() {
        KeyboardHost host = new KeyboardHost().start();
        assertTrue(host.keyboardView.isShown());
        // assertSame checks for the very object held in mUrduBasicKeyBoard.
        assertSame(ReflectionHelpers.getField(host.service, "mUrduBasicKeyBoard"), host.keyboardView.getKeyboard());
        assertTrue(host.strip().getChildAt(0) instanceof CandidateView);
        assertEquals(R.drawable.keyboard_bg, shadowOf(host.keyboardView.getBackground()).getCreatedFromResId());
    }

    @Test
    public void lettersComposeAndSeparatorsSendTheWordOn() {
        KeyboardHost host = new KeyboardHost().start();
        host.type("سل");
        assertEquals("سل", host.text());
        assertEquals(0, BaseInputConnection.getComposingSpanStart(host.editor.getText()));

        // Urdu comma, space, English punctuation, a digit and enter
        host.tap(-1).type("،").tap(-1).type(" ").tap(-2).type("ab").tap(-3).type(",7").tap(-3, -2).type("c").tap(10);
        assertEquals("سل، ab,7c\n", host.text());
        assertEquals(-1, BaseInputConnection.getComposingSpanStart(host.editor.getText()));
    }
}
