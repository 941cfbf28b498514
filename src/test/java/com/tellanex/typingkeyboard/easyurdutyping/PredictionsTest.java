/*
 * Robolectric tests of the suggestion strip: the completions shown for typed letters, their case,
 * and what picking one commits to the editor.
 */
package com.tellanex.typingkeyboard.easyurdutyping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.BaseInputConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PredictionsTest {

    @Test
    public void lettersShowCompletionsInTheTypedCase() {
        KeyboardHost host = new KeyboardHost().start();
        host.type("سل");
        assertEquals(Arrays.asList("سلام"), host.suggestions());
        assertTrue(host.strip().isShown());

        // Enter ends the Urdu word before -2 switches to English; the completions come in char
        // order.
        host.tap(10, -2).type("hel");
        assertEquals(Arrays.asList("hell", "hello", "help"), host.suggestions());
        // Only the H is shifted, giving a capital first letter; three capitals give the word in
        // upper case.
        host.tap(10, -1).type("H").tap(-1).type("el");
        assertTrue(host.suggestions().contains("Hello"));
        host.tap(10, -1).type("HEL");
        assertTrue(host.suggestions().contains("HELLO"));

        host.tap(10, -1).type("qzx");
        // No completion leaves a null list rather than an empty one, and the strip hides.
        assertNull(host.suggestions());
        assertFalse(host.strip().isShown());
        assertTrue(host.text().endsWith("\nqzx"));
    }

    @Test
    public void pickingCommitsTheSuggestionAndOneSpace() {
        KeyboardHost host = new KeyboardHost().start();
        host.tap(-2).type("hel");
        // Child 1 is hello, the second of hell, hello, help.
        host.candidates().getChildAt(1).performClick();
        assertEquals("hello ", host.text());
        assertEquals(-1, BaseInputConnection.getComposingSpanStart(host.editor.getText()));
        assertFalse(host.strip().isShown());

        host.type("he");
        host.service.pickDefaultCandidate();
        assertEquals("hello he ", host.text());
        // with no suggestion shown the raw word goes in
        host.type("qzx");
        host.service.pickDefaultCandidate();
        assertEquals("hello he qzx", host.text());

        host.service.updateComposingTextFromUserCorrections("help");
        assertEquals("hello he qzxhelp", host.text());
        // help is composing after qzx. 6 for hello and space, 3 for he and space, 3 for qzx and 4
        // for help end the span at 16.
        assertEquals(16, BaseInputConnection.getComposingSpanEnd(host.editor.getText()));
    }
}
