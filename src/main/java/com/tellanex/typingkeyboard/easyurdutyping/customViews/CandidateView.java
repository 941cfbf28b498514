/*
 * Suggestion strip that drops its old views and adds one TextView per word on each setSuggestions
 * call, sending taps and long presses to the input service given by setService. A tap passes the
 * word's index to pickSuggestionManually. A long press passes the word itself to
 * removeWordFromDictionary, whose result says whether the long press was handled. setService must
 * come before any word is touched, since the listeners read mService when they fire.
 */
package com.tellanex.typingkeyboard.easyurdutyping.customViews;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellanex.typingkeyboard.easyurdutyping.MyInputService;

import java.util.List;

/**
 * The suggestion strip: a row of words. A tap picks a word; a long press offers to remove it.
 */
public class CandidateView extends LinearLayout {

    private MyInputService mService;
    private List<String> mSuggestions;

    public CandidateView(Context context) {
        super(context);
    }

    public void setService(MyInputService service) {
        mService = service;
    }

    public List<String> getSuggestions() {
        return mSuggestions;
    }

    public void setSuggestions(List<String> suggestions, String[][] wordChoices, String typedWord,
            boolean completions, boolean typedWordValid) {
        // The list is kept as given, null included, so getSuggestions returns what was last set. A
        // null list leaves the strip with no views.
        mSuggestions = suggestions;
        removeAllViews();
        if (suggestions == null) {
            return;
        }
        for (int i = 0; i < suggestions.size(); i++) {
            final int index = i;
            final String word = suggestions.get(i);
            TextView wordView = new TextView(getContext());
            wordView.setText(word);
            wordView.setTextColor(0xFF000000);
            wordView.setTextSize(18);
            wordView.setPadding(24, 12, 24, 12);
            wordView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mService.pickSuggestionManually(index);
                }
            });
            wordView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return mService.removeWordFromDictionary(word);
                }
            });
            addView(wordView);
        }
    }
}
