/*
 * Keyboard layout that, while Keyboard parses its XML, keeps the key whose first code is 10 and
 * the label the layout gave it. setImeOptions can then relabel that key for the editor's action
 * and put the layout's label back for any other action.
 */
package com.tellanex.typingkeyboard.easyurdutyping;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;
import android.view.inputmethod.EditorInfo;

public class UrduEngKeyBoard extends Keyboard {

    // the enter key and the label its layout gives it
    private Key mEnterKey;
    private CharSequence mReturnLabel;

    public UrduEngKeyBoard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
    }

    @Override
    protected Key createKeyFromXml(Resources res, Row parent, int x, int y, XmlResourceParser parser) {
        Key key = super.createKeyFromXml(res, parent, x, y, parser);
        // Only the first code is compared, and with several such keys the last one parsed is kept.
        // setImeOptions needs at least one such key, as it writes mEnterKey with no check.
        if (key.codes[0] == 10) {
            mEnterKey = key;
            mReturnLabel = key.label;
        }
        return key;
    }

    /**
     * Labels the enter key with the editor's action; any other action keeps the return label.
     */
    public void setImeOptions(Resources res, int options) {
        // A set no-enter-action flag makes the masked value match no case, so SEARCH with that
        // flag, for example, gets the return label.
        switch (options & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
            case EditorInfo.IME_ACTION_GO:
                mEnterKey.label = res.getText(R.string.label_go_key);
                break;
            case EditorInfo.IME_ACTION_NEXT:
                mEnterKey.label = res.getText(R.string.label_next_key);
                break;
            case EditorInfo.IME_ACTION_SEARCH:
                mEnterKey.label = res.getText(R.string.label_search_key);
                break;
            case EditorInfo.IME_ACTION_SEND:
                mEnterKey.label = res.getText(R.string.label_send_key);
                break;
            default:
                mEnterKey.label = mReturnLabel;
        }
    }
}
