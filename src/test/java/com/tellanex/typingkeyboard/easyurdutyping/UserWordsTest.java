/*
 * Robolectric tests of learned words: words ended by a space are stored and offered before bundled
 * completions, and a long press on one opens a dialog that can remove it. Stored words are read
 * back through a UserDictionary opened on the service.
 */
package com.tellanex.typingkeyboard.easyurdutyping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.tellanex.typingkeyboard.easyurdutyping.predictions.UserDictionary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UserWordsTest {

    private static View suggestion(KeyboardHost host, int index) {
        return host.candidates().getChildAt(index);
    }

    @Test
    public void aNewWordIsLearnedAndOfferedFirst() {
        KeyboardHost host = new KeyboardHost().start();
        host.type("بب ").tap(-2).type("xyzzy ");
        assertEquals("بب xyzzy ", host.text());
        // a word among its own suggestions and a one-letter word are not stored
        host.type("helpme hello a ");
        UserDictionary dict = new UserDictionary(host.service).open();
        // An empty prefix lists each stored word, here in the order typed.
        assertEquals(Arrays.asList("بب", "xyzzy", "helpme"), dict.getSuggestions(""));
        dict.close();

        host.type("hel");
        // The learned helpme comes ahead of the bundled hell, hello and help.
        assertEquals(Arrays.asList("helpme", "hell", "hello", "help"), host.suggestions());
    }

    @Test
    public void longPressOnAUserWordOffersToRemoveIt() {
        KeyboardHost host = new KeyboardHost().start();
        host.tap(-2).type("xyzzy xy");
        suggestion(host, 0).performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(R.id.remove_word);
        assertEquals("'xyzzy'\n will be removed from user dictionary words.", message.getText().toString());
        // Cancel closes the dialog and keeps the word.
        dialog.findViewById(R.id._cancel).performClick();
        assertFalse(dialog.isShowing());

        suggestion(host, 0).performLongClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id._remove).performClick();
        KeyboardHost.idle();
        assertFalse(dialog.isShowing());
        assertEquals("Removed", ShadowToast.getTextOfLatestToast());
        // After removal the strip hides, and later xy has no completion.
        assertFalse(host.strip().isShown());
        host.tap(10).type("xy");
        assertNull(host.suggestions());

        // a bundled word opens nothing
        host.tap(10).type("hel");
        suggestion(host, 0).performLongClick();
        // Long-pressing a bundled completion opens no dialog, so the latest is still the old one.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }
}
