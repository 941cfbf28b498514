/*
 * Loads a word list from a stream on a background thread into an AutoCompleteTrie and answers
 * prefix completions from it. getInstance builds one shared object. Until loading finishes,
 * complete queries the empty trie made in the constructor, and onPostExecute then swaps in the
 * filled one on the UI thread.
 */
package com.tellanex.typingkeyboard.easyurdutyping.predictions;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collection;

public class Dictionary {

    private AutoCompleteTrie mDictionary;
    private static Dictionary instance = null;

    protected Dictionary(InputStream dictFileStream) {

        mDictionary = new AutoCompleteTrie();
        // Loading is asynchronous, so the constructor returns before any word is inserted.
        new FromFileLoader().execute(dictFileStream);
     }

    /**
     * Only the first call's stream is used; streams passed on later calls are ignored.
     */
    public static Dictionary getInstance(InputStream dictFileStream){
        if(instance==null){
            instance = new Dictionary(dictFileStream);
        }
        return instance;
    }

    public Collection<String> complete(String str){
        return  mDictionary.autoComplete(str);
        }

    private class FromFileLoader extends AsyncTask<InputStream, Void, AutoCompleteTrie> {

        protected AutoCompleteTrie doInBackground(InputStream... dictFileStreams) {
            AutoCompleteTrie t;
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(dictFileStreams[0],"UTF-8"))) {
            String s; t = new AutoCompleteTrie();
            while ((s = reader.readLine()) != null) {
                s = s.trim();

                t.insert(s);
            }}
            catch (Exception e){
                // A read failure discards any partly filled trie and leaves an empty dictionary.
                t = new AutoCompleteTrie();
            }
            return t;
        }
        protected void onPostExecute(AutoCompleteTrie dictionary) {
            mDictionary = dictionary;
        }
    }
}
