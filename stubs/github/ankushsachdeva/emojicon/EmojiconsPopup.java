/*
 * Replacement for the emojicon library's popup (not served by any registry here): a backspace
 * button over a grid of emoji, shown over the keyboard view, and told when that view goes away.
 */
package github.ankushsachdeva.emojicon;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * Shows a popup at the bottom of the root view, with a backspace button above an emoji grid that
 * reads the package-visible emoji listener on each tap. In this stub, setSizeForSoftKeyboard
 * measures no keyboard height and never calls onKeyboardOpen; it calls only onKeyboardClose, when
 * the root view detaches, unlike the library.
 */
public class EmojiconsPopup extends PopupWindow {

    public interface OnEmojiconBackspaceClickedListener {
        void onEmojiconBackspaceClicked(View v);
    }

    public interface OnSoftKeyboardOpenCloseListener {
        void onKeyboardOpen(int keyBoardHeight);

        void onKeyboardClose();
    }

    private final View rootView;
    EmojiconGridView.OnEmojiconClickedListener onEmojiconClickedListener;
    private OnEmojiconBackspaceClickedListener onEmojiconBackspaceClickedListener;
    private OnSoftKeyboardOpenCloseListener onSoftKeyboardOpenCloseListener;

    public EmojiconsPopup(View rootView, Context context) {
        super(context);
        this.rootView = rootView;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFECEFF1);
        Button backspace = new Button(context);
        backspace.setText("⌫");
        backspace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEmojiconBackspaceClickedListener.onEmojiconBackspaceClicked(v);
            }
        });
        content.addView(backspace);
        content.addView(new EmojiconGridView(context, this));
        setContentView(content);
    }

    /**
     * Follows the keyboard view: when it goes away from its window, the keyboard is closed.
     */
    public void setSizeForSoftKeyboard() {
        rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // the listener comes with the first showing
                if (onSoftKeyboardOpenCloseListener != null) {
                    onSoftKeyboardOpenCloseListener.onKeyboardClose();
                }
            }
        });
    }

    public void setSize(int width, int height) {
        setWidth(width);
        setHeight(height);
    }

    public void showAtBottom() {
        showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    public void setOnEmojiconClickedListener(EmojiconGridView.OnEmojiconClickedListener listener) {
        onEmojiconClickedListener = listener;
    }

    public void setOnEmojiconBackspaceClickedListener(OnEmojiconBackspaceClickedListener listener) {
        onEmojiconBackspaceClickedListener = listener;
    }

    public void setOnSoftKeyboardOpenCloseListener(OnSoftKeyboardOpenCloseListener listener) {
        onSoftKeyboardOpenCloseListener = listener;
    }
}
