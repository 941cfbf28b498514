package com.tellanex.typingkeyboard.easyurdutyping;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Binder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ImeTracker;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.window.WindowContextController;

import com.android.internal.infra.AndroidFuture;
import com.android.internal.inputmethod.IInputMethodPrivilegedOperations;
import com.android.internal.inputmethod.InputMethodPrivilegedOperations;
import com.tellanex.typingkeyboard.easyurdutyping.customViews.CandidateView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.util.List;

/**
 * Android's part: starts the keyboard in an editor as the system does and touches its keys. Run
 * alone it is the start: mvn -q test -Dtest=KeyboardHost "-Dkeys=..." taps the given keys.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyboardHost {

    MyInputService service;
    EditText editor;
    KeyboardView keyboardView;
    InputMethod im;

    /** Starts the keyboard in a text editor; the dictionary is loaded. */
    public KeyboardHost start() {
        // the dictionary loads on this thread, its result comes with the next idle
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // the editor's window has focus, as on a phone, so key events reach it
        Activity activity = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
        editor = new EditText(activity);
        activity.setContentView(editor);
        editor.requestFocus();

        service = Robolectric.setupService(MyInputService.class);
        WindowContextController controller = ReflectionHelpers.getField(service, "mController");
        controller.mAttachedToDisplayArea = 1;
        im = (InputMethod) service.onCreateInputMethodInterface();
        im.attachToken(new Binder());
        // the system hides the window when the keyboard asks it to
        InputMethodPrivilegedOperations system = ReflectionHelpers.getField(service, "mPrivOps");
        system.set(new IInputMethodPrivilegedOperations.Default() {
            @Override
            public void hideMySoftInput(ImeTracker.Token token, int flags, int reason, AndroidFuture future) {
                service.hideWindow();
                future.complete(null);
            }
        });
        im.bindInput(new InputBinding(editor.onCreateInputConnection(new EditorInfo()), null, 0, 0));
        startInput();
        service.showWindow(true);
        idle();
        keyboardView = ReflectionHelpers.getField(service, "mInputView");
        return this;
    }

    /** The system starts input in the editor, finishing the input before. */
    public void startInput() {
        EditorInfo info = new EditorInfo();
        im.startInput(editor.onCreateInputConnection(info), info);
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown layout's key with this code, or a failure naming the code. */
    public Keyboard.Key key(int code) {
        for (Keyboard.Key key : keyboardView.getKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                return key;
            }
        }
        throw new AssertionError("no key " + code + " ('" + (char) code + "') on the shown layout");
    }

    /** One touch on the key with each code. */
    public KeyboardHost tap(int... codes) {
        for (int code : codes) {
            press(key(code));
        }
        return this;
    }

    /** One touch, down and up at the key's centre. */
    public KeyboardHost press(Keyboard.Key key) {
        float x = keyboardView.getPaddingLeft() + key.x + key.width / 2f;
        float y = keyboardView.getPaddingTop() + key.y + key.height / 2f;
        touch(MotionEvent.ACTION_DOWN, x, y, 0);
        touch(MotionEvent.ACTION_UP, x, y, 0);
        return this;
    }

    /** A hardware key, down and up, handed to the keyboard as the system does; the answer to down. */
    public boolean hardwareKey(int keyCode) {
        KeyEvent.DispatcherState state = service.getKeyDispatcherState();
        boolean handled = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode).dispatch(service, state, service);
        new KeyEvent(KeyEvent.ACTION_UP, keyCode).dispatch(service, state, service);
        idle();
        return handled;
    }

    /** Each character of the text is the key with that code. */
    public KeyboardHost type(String text) {
        return tap(text.codePoints().toArray());
    }

    /** A fast swipe across the keyboard view by these fractions of its width and height. */
    public KeyboardHost swipe(float dx, float dy) {
        float x = keyboardView.getWidth() / 2f, y = keyboardView.getHeight() / 2f;
        dx *= keyboardView.getWidth();
        dy *= keyboardView.getHeight();
        touch(MotionEvent.ACTION_DOWN, x - dx / 2, y - dy / 2, 0);
        for (int step = 1; step <= 4; step++) {
            touch(MotionEvent.ACTION_MOVE, x - dx / 2 + dx * step / 4, y - dy / 2 + dy * step / 4, step * 10);
        }
        touch(MotionEvent.ACTION_UP, x + dx / 2, y + dy / 2, 50);
        return this;
    }

    private long downTime;

    private void touch(int action, float x, float y, long after) {
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = SystemClock.uptimeMillis();
        }
        MotionEvent event = MotionEvent.obtain(downTime, downTime + after, action, x, y, 0);
        keyboardView.dispatchTouchEvent(event);
        event.recycle();
        idle();
    }

    public String text() {
        return editor.getText().toString();
    }

    /** The strip's row that holds the candidate view. */
    public ViewGroup strip() {
        return service.getWindow().findViewById(R.id.prediction_view);
    }

    public CandidateView candidates() {
        return (CandidateView) strip().getChildAt(0);
    }

    public List<String> suggestions() {
        return candidates().getSuggestions();
    }

    /** The start: taps the keys of -Dkeys ({N} is the key with code N), then shows the result. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void run() throws Exception {
        start();
        String keys = System.getProperty("keys", "");
        for (int i = 0; i < keys.length(); i = keys.offsetByCodePoints(i, 1)) {
            int code = keys.codePointAt(i);
            if (code == '{') {
                int end = keys.indexOf('}', i);
                code = Integer.parseInt(keys.substring(i + 1, end));
                i = end;
            }
            tap(code);
        }
        System.out.println("text: " + text());
        System.out.println("suggestions: " + suggestions());

        View window = keyboardView.getRootView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream("target/keyboard.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }
}
