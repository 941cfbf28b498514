/*
 * Replacement for the emojicon library's grid (not served by any registry here): the smileys from
 * U+1F600 on, in rows; a tap hands the emoji to the popup's listener.
 */
package github.ankushsachdeva.emojicon;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import github.ankushsachdeva.emojicon.emoji.Emojicon;

import java.util.ArrayList;
import java.util.List;

public class EmojiconGridView extends GridView {

    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }

    public EmojiconGridView(Context context, final EmojiconsPopup popup) {
        super(context);
        final List<String> emojis = new ArrayList<>();
        for (int codePoint = 0x1F600; codePoint < 0x1F630; codePoint++) {
            emojis.add(new String(Character.toChars(codePoint)));
        }
        setNumColumns(8);
        setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, emojis));
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popup.onEmojiconClickedListener.onEmojiconClicked(new Emojicon(emojis.get(position)));
            }
        });
    }
}
