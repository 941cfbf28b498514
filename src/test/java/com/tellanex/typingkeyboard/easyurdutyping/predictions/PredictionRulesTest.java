/*
 * Tests of the prediction parts on their own: trie order and misses, the case rule of
 * normalizeWordCasePreserve, a Dictionary whose word stream fails part way, and prefix search and
 * deletion in UserDictionary.
 */
package com.tellanex.typingkeyboard.easyurdutyping.predictions;

import static com.tellanex.typingkeyboard.easyurdutyping.utils.StringUtil.normalizeWordCasePreserve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tellanex.typingkeyboard.easyurdutyping.KeyboardHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PredictionRulesTest {

    @Test
    public void trieCompletesOnlyWordsWithThePrefix() {
        AutoCompleteTrie trie = new AutoCompleteTrie();
        for (String word : new String[] {"help", "he", "hello", "world", "h"}) {
            trie.insert(word);
        }
        // he is a word, so it comes before its extensions in char order; h and world lack the
        // prefix.
        assertEquals(Arrays.asList("he", "hello", "help"), trie.autoComplete("he"));
        assertEquals(Arrays.asList("hello"), trie.autoComplete("hello"));
        List<String> none = trie.autoComplete("hex");
        assertTrue(none.isEmpty());
        // A miss returns a new ArrayList, so adding to it must not throw.
        none.add("hex");
    }

    @Test
    public void suggestionsTakeTheTypedCase() {
        assertEquals("hello", normalizeWordCasePreserve("hel", "hello"));
        assertEquals("Hello", normalizeWordCasePreserve("Hel", "hello"));
        assertEquals("HELLO", normalizeWordCasePreserve("HEL", "hello"));
        assertEquals("Hello", normalizeWordCasePreserve("H", "hello"));
        // Each typed position sets its letter's case, and one capital never makes the whole word
        // upper case.
        assertEquals("hEllo", normalizeWordCasePreserve("hE", "hello"));
        assertEquals("سلام", normalizeWordCasePreserve("سل", "سلام"));
    }

    @Test
    public void aStreamThatFailsLeavesAnEmptyDictionary() {
        // With AsyncTask work run inline, idle delivers the Dictionary's load result.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ByteArrayInputStream failing = new ByteArrayInputStream("hello\nhelp\n".getBytes()) {
            @Override
            public synchronized int read(byte[] b, int off, int len) {
                if (pos > 0) {
                    throw new IllegalStateException("read failed");
                }
                // The first read gives at most 6 bytes, hello and its newline, and any later read
                // throws. That leaves 5 bytes, help and its newline, unread.
                return super.read(b, off, 6);
            }
        };
        Dictionary dictionary = new Dictionary(failing);
        KeyboardHost.idle();
        // read up to the failure, and the words before it dropped
        assertEquals(5, failing.available());
        // hello was read before the failure yet is not completed, so a failed load keeps no words.
        assertTrue(dictionary.complete("hel").isEmpty());
    }

    @Test
    public void userWordsAreFoundByPrefix() throws Exception {
        UserDictionary dict = new UserDictionary(RuntimeEnvironment.getApplication()).open();
        dict.addWord("xylophone", 100);
        dict.addWord("xyzzy", 100);
        // axy holds xy but does not start with it, so it is not found.
        dict.addWord("axy", 100);
        assertEquals(Arrays.asList("xylophone", "xyzzy"), dict.getSuggestions("xy"));
        assertTrue(dict.deleteWord("xyzzy"));
        assertFalse(dict.deleteWord("xyzzy"));
        assertEquals(Arrays.asList("xylophone"), dict.getSuggestions("xy"));
        dict.close();
    }
}
