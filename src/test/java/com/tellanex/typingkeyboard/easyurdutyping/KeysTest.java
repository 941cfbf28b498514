/*
 * Robolectric tests of the special keys, checked on the editor text, the composing span and the
 * shown layout. As these tests use them, -1 swaps basic and shifted, -2 switches language, -3
 * shows or leaves symbols, -5 deletes and 10 is enter. host.key fails when the shown layout lacks
 * a code, so a bare key call asserts which layout is up.
 */
package com.tellanex.typingkeyboard.easyurdutyping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.inputmethodservice.Keyboard;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeysTest {

    /**
     * Start of the editor's composing span, or -1 when nothing is composing.
     */
    private static int composingStart(KeyboardHost host) {
        return BaseInputConnection.getComposingSpanStart(host.editor.getText());
    }

    @Test
    public void deleteTakesTheLastComposingLetterElseTheCharacterBefore() {
        KeyboardHost host = new KeyboardHost().start();
        host.tap(-2).type("abc").tap(-5);
        assertEquals("ab", host.text());
        assertEquals(0, composingStart(host));
        // A fast leftward swipe over most of the width deletes one more letter.
        host.swipe(-0.8f, 0);
        assertEquals("a", host.text());
        // a hardware delete takes a composing letter itself, and only then is swallowed
        assertTrue(host.hardwareKey(KeyEvent.KEYCODE_DEL));
        // Enter adds a newline to the emptied editor and delete takes it, so nothing is composing
        // and the next hardware delete is not handled.
        host.tap(10, -5);
        assertEquals("", host.text());
        assertFalse(host.hardwareKey(KeyEvent.KEYCODE_DEL));
    }

    @Test
    public void shiftSwapsBasicAndShiftWithinALanguage() {
        KeyboardHost host = new KeyboardHost().start();
        host.tap(-1).type("ؤ").tap(-1).type("و").tap(10);
        host.tap(-2, -1).type("A").tap(-1).type("a");
        assertEquals("ؤو\nAa", host.text());
    }

    @Test
    public void languageGoesToEnglishAndFromEnglishToUrdu() {
        KeyboardHost host = new KeyboardHost().start();
        // The expected letter shows the language after each line. -2 alternates English and Urdu
        // even from a shifted layout, and from symbols it gives English whichever language came
        // before.
        host.tap(-2).key('q');
        host.tap(-2).key('ق');
        host.tap(-1, -2).key('q');
        host.tap(-1, -2).key('ق');
        host.tap(-3, -2).key('q');
        host.tap(-3, -2, -3, -2).key('q');
    }

    @Test
    public void symbolsFollowTheLanguageAndGoBackToUrdu() {
        KeyboardHost host = new KeyboardHost().start();
        host.tap(-3).type("۱؟").tap(-3).key('ق');
        host.tap(-1, -3).key('۱');
        // From English symbols, -3 returns to Urdu letters, not English.
        host.tap(-3, -2, -3).type("1@").tap(-3).key('ق');
        host.tap(-2, -1, -3).key('@');
        assertEquals("۱؟1@", host.text());
    }

    @Test
    public void enterIsSentAndLabelledByTheEditorsAction() {
        KeyboardHost host = new KeyboardHost().start();
        host.type("بب").tap(10);
        assertEquals("بب\n", host.text());
        // a search box
        host.editor.setSingleLine();
        host.editor.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        host.startInput();
        assertEquals("Search", host.key(10).label);

        UrduEngKeyBoard keyboard = (UrduEngKeyBoard) host.keyboardView.getKeyboard();
        // SEARCH with the no-enter-action flag and no action both keep the layout's own ⏎ label.
        int[] actions = {EditorInfo.IME_ACTION_GO, EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_ACTION_SEND,
                EditorInfo.IME_ACTION_SEARCH | EditorInfo.IME_FLAG_NO_ENTER_ACTION, EditorInfo.IME_ACTION_NONE};
        String[] labels = {"Go", "Next", "Send", "⏎", "⏎"};
        for (int i = 0; i < actions.length; i++) {
            keyboard.setImeOptions(host.service.getResources(), actions[i]);
            assertEquals(labels[i], host.key(10).label);
        }
    }

    @Test
    public void aTextKeyCommitsTheWordThenItsText() {
        KeyboardHost host = new KeyboardHost().start();
        // ab is still composing when symbols show; pressing each key that has text commits ab,
        // then that text.
        host.tap(-2).type("ab").tap(-3);
        for (Keyboard.Key key : host.keyboardView.getKeyboard().getKeys()) {
            if (key.text != null) {
                host.press(key);
            }
        }
        assertEquals("ab.com", host.text());
        assertEquals(-1, composingStart(host));
        // the shift that follows a text key leaves the symbols shown
        host.key('@');
    }

    @Test
    public void swipeDownCommitsTheWordAndHidesTheKeyboard() {
        KeyboardHost host = new KeyboardHost().start();
        // A swipe down over 90% of the height commits the word as typed and hides the input view.
        host.type("بب").swipe(0, 0.9f);
        assertEquals("بب", host.text());
        assertEquals(-1, composingStart(host));
        assertFalse(host.service.isInputViewShown());
    }

    @Test
    public void finishingInputHidesTheStripAndBackGoesToTheSystem() {
        KeyboardHost host = new KeyboardHost().start();
        // Typing shows the framework's candidates area, and starting input again hides it.
        View strip = host.service.getWindow().findViewById(android.R.id.candidatesArea);
        host.type("بب");
        assertTrue(strip.isShown());
        host.startInput();
        assertFalse(strip.isShown());

        assertTrue(host.hardwareKey(KeyEvent.KEYCODE_BACK));
        assertFalse(host.service.isInputViewShown());
    }
}
