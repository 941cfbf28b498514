/*
 * Runs an Android soft keyboard with Urdu and English layouts. Typed letters are built into a
 * word, and the keyboard suggests words from a bundled dictionary and a user dictionary in a strip
 * above the keys. Key presses arrive through the listener callbacks: onKey handles delete and mode
 * change, and onRelease handles every other key. Letters go into mComposing and updatePredictions,
 * while separators and space commit the word. onCreate and onInitializeInterface load the
 * dictionary and the layouts before onStartInput picks one. onCreateInputView and
 * onCreateCandidatesView build the views that onStartInputView and the prediction code then use.
 */
package com.tellanex.typingkeyboard.easyurdutyping;

import android.app.AlertDialog;
import android.content.Context;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Vibrator;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.tellanex.typingkeyboard.easyurdutyping.customViews.CandidateView;
import com.tellanex.typingkeyboard.easyurdutyping.customViews.CustomKeyboardView;
import com.tellanex.typingkeyboard.easyurdutyping.predictions.Dictionary;
import com.tellanex.typingkeyboard.easyurdutyping.predictions.UserDictionary;
import com.tellanex.typingkeyboard.easyurdutyping.utils.AppPreferences;
import com.tellanex.typingkeyboard.easyurdutyping.utils.StringUtil;
import com.tellanex.typingkeyboard.easyurdutyping.utils.Utils;

import github.ankushsachdeva.emojicon.EmojiconGridView;
import github.ankushsachdeva.emojicon.EmojiconsPopup;
import github.ankushsachdeva.emojicon.emoji.Emojicon;

import java.util.ArrayList;
import java.util.List;

/**
 * The service is also the keyboard view's action listener, registered in onCreateInputView, so all
 * key callbacks below run on this object.
 */
public class MyInputService extends InputMethodService implements 
KeyboardView.OnKeyboardActionListener{

	// keyboard current state
	private UrduEngKeyBoard mUrduBasicKeyBoard;
	/**
	 * Six layouts exist, basic, shift and symbol for each language, all built in
	 * onInitializeInterface; layout switches compare the view's current keyboard against these by
	 * reference.
	 */
	private UrduEngKeyBoard mUrduShiftKeyBoard;
	private UrduEngKeyBoard mUrduSymbolKeyBoard;
	private UrduEngKeyBoard mEngBasicKeyBoard;
	private UrduEngKeyBoard mEngShiftKeyBoard;
	private UrduEngKeyBoard mEngSymbolKeyBoard;
	/**
	 * onStartInput always sets this to the Urdu basic layout, and onStartInputView applies it.
	 * Shift, symbol and mode switches change only the view's keyboard, so each new input view
	 * starts again on Urdu basic.
	 */
	private UrduEngKeyBoard mCurKeyboard;

	// time stamp of the last key press
	private long mKeyDownStart = 0;

	//vibrator var
	private Vibrator vibrator;

	//time that check when a key is considered to be a long click
	private long longPressThreshold = 150;

	//alternate keys of the Urdu layout, row by row
	private String alternateUrduKeysMap;

	//emoji stuffs
	private final int KEYCODE_EMOJI = -99;
	/**
	 * Created in onCreateInputView and anchored to mInputView, so it is null until the input view
	 * exists.
	 */
	EmojiconsPopup popup;

	//characters that end the word being composed
	private String mWordSeparators;

	//suggestion view
	private CandidateView mCandidateView;

	//the layout that contains prediction relatrd views
	private View candidateLayout;

	//whether suggestions are available or not
	private Boolean isPredictionAvailable = false;

	/**
	 * Loaded once in onCreate from a raw resource stream; updatePredictions asks it for
	 * completions of the lowercased composing word.
	 */
	private Dictionary mDictionary;
	/**
	 * commitTyped reads this as the suggestion source only when no candidate view has been
	 * created.
	 */
	private List<String> mPredictions;
	/**
	 * Holds the bundled-dictionary completions from the latest updatePredictions, already
	 * case-adjusted to the typed word.
	 */
	List<String> suggestions = null;
	/**
	 * After updatePredictions this holds the user-dictionary matches followed by the bundled
	 * completions. searchList also reads it to decide whether a word is already known.
	 */
	List<String> mSuggestions;
	private String mUserComposing;
	/**
	 * pickSuggestionManually sets this to "ADD_SPACE", and commitTyped clears it after committing
	 * the picked word with a trailing space.
	 */
	private String mAutoSpace;

	// the current composing text
	private StringBuilder mComposing = new StringBuilder();

	// user personalized dictionary
	private UserDictionary dict;
	/**
	 * Static, so it is shared by every instance in the process. It gains every user-dictionary
	 * match from updatePredictions and is not cleared here; removeWordFromDictionary offers
	 * removal only for words in it.
	 */
	private static List<String> wordContainsList = new ArrayList<>();
	

	//keyboard primary view
	private CustomKeyboardView mInputView;

	//container of the suggestion view
	private LinearLayout predictionView;

	private boolean mPredictionOn = false;

	public int bottomMargin;

	//keboard background string
	String backGround;

	//ad stuffs
	private AdView adView;
		
	/**
	 * Set to the service itself in onCreate and used as the context for the user dictionary, the
	 * removal dialog and the toast.
	 */
	Context mContext;
	

	/**
	 * Gives these fields non-null values before any callback, so searchList and the mAutoSpace
	 * check in commitTyped never see null.
	 */
	public MyInputService() {
		mSuggestions = new ArrayList<>();
		mUserComposing = "";
		mAutoSpace = "";
	}

	/**
	 * Runs once per service instance, before any layout or view exists. It loads the separator
	 * set, the saved background and both dictionaries.
	 */
	@Override 
	public void onCreate() {
		super.onCreate();
		debug("onCreate");
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		alternateUrduKeysMap = createAlternateUrduKeys();
		mWordSeparators = getResources().getString(R.string.word_separators);
		backGround = AppPreferences.getInstance(getApplicationContext()).getBackground();
		mDictionary = Dictionary.getInstance(getResources().openRawResource(R.raw.dict_en_ur));
		mContext = this;
		dict = new UserDictionary(mContext);
	}
	
  

	//initlize data for Urdu alternate keys
	private String createAlternateUrduKeys(){
		StringBuilder alternateUrduKeysMap = new StringBuilder();
		alternateUrduKeysMap = createFirstRow(alternateUrduKeysMap);
		alternateUrduKeysMap = createSecondRow(alternateUrduKeysMap);
		return createThirdRow(alternateUrduKeysMap).toString();	
	}

	/**
	 * Each append adds one character, so the order of the calls is the order of the keys in the
	 * row.
	 */
	private StringBuilder createFirstRow(StringBuilder alternateUrduKeysMap){
		return alternateUrduKeysMap.append("\u0642")
				.append("\u0610")
				.append("\u0648")
				.append("\u0624")
				.append("\u0639")
				.append("\u0611")
				.append("\u0631")
				.append("\u0691")
				.append("\u062a")
				.append("\u0679")
				.append("\u06d2")
				.append("\u06d3")
				.append("\u0621")
				.append("\u0670")
				.append("\u06cc")
				.append("\u064a")
				.append("\u0647")
				.append("\u06c3")
				.append("\u067e")
				.append("\u064f");
	}

	private StringBuilder createSecondRow(StringBuilder alternateUrduKeysMap){
		return alternateUrduKeysMap.append("\u0627")
				.append("\u0622")
				.append("\u0633")
				.append("\u0635")
				.append("\u062f")
				.append("\u0688")
				.append("\u0641")
				.append("\u0656")
				.append("\u06af")
				.append("\u063a")
				.append("\u06be")
				.append("\u062d")
				.append("\u062c")
				.append("\u0636")
				.append("\u06a9")
				.append("\u0643")
				.append("\u0644")
				.append("\u0612")
				.append("\u067e")
				.append("\u064f");
	}

	private StringBuilder createThirdRow(StringBuilder alternateUrduKeysMap){
		return alternateUrduKeysMap.append("\u0632")
				.append("\u0630")
				.append("\u0634")
				.append("\u0698")
				.append("\u0686")
				.append("\u062b")
				.append("\u0637")
				.append("\u0638")
				.append("\u0628")
				.append("\u0613")
				.append("\u0646")
				.append("\u06ba")
				.append("\u0645")
				.append("\u060c");
	}

	/**
	 * Runs on every onStartInputView, which needs candidateLayout from onCreateCandidatesView, and
	 * sends a new ad request each time.
	 */
	private void initBannerAd(){
		adView = candidateLayout.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				Log.e("banner", "onAdLoaded");
				// The candidate area is shown for a loaded ad only while the keyboard is actually
				// on screen, so a late ad does not pop the strip up over a hidden keyboard.
				if(mInputView!=null&&mInputView.isShown()) {
					MyInputService.this.setCandidatesViewShown(true);
					adView.setVisibility(View.VISIBLE);
				} 
			}
			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.e("banner", "onAdFailedToLoad");
				// On failure the ad is removed from the layout, so it takes no space in the
				// candidate area.
				adView.setVisibility(View.GONE);
			}
		});
		adView.loadAd(adRequest);
	}

	/**
	 * Builds all six layouts from their XML resources. The framework calls this before
	 * onStartInput, so mCurKeyboard never refers to an unbuilt layout.
	 */
	@Override 
	public void onInitializeInterface() {
		debug("onInitializeInterface");

		mEngBasicKeyBoard =
				new UrduEngKeyBoard(this, R.xml.eng_basic);

		mEngShiftKeyBoard =
				new UrduEngKeyBoard(this, R.xml.eng_shift);

		mEngSymbolKeyBoard =
				new UrduEngKeyBoard(this, R.xml.eng_symbol);

		mUrduBasicKeyBoard =
				new UrduEngKeyBoard(this, R.xml.urdu_basic);

		mUrduShiftKeyBoard =
				new UrduEngKeyBoard(this, R.xml.urdu_shift);

		mUrduSymbolKeyBoard =
				new UrduEngKeyBoard(this, R.xml.urdu_symbol);
	}

	@Override
	public void onBindInput(){
		debug("onBindInput");
	}
	


	@Override
	public void onStartInput(EditorInfo attribute, boolean restarting) {
		super.onStartInput(attribute, restarting);
		debug("onStartInput");

		// TYPE_MASK_CLASS strips the variation and flag bits and leaves only the input class.
		// Every branch still picks Urdu basic, and only the default branch calls
		// updateShiftKeyState.
		switch (attribute.inputType & InputType.TYPE_MASK_CLASS) {
		case InputType.TYPE_CLASS_NUMBER:
		case InputType.TYPE_CLASS_DATETIME:
			mCurKeyboard = mUrduBasicKeyBoard;
			break;
		case InputType.TYPE_CLASS_PHONE:
			mCurKeyboard = mUrduBasicKeyBoard;
			break;
		case InputType.TYPE_CLASS_TEXT:
			mCurKeyboard = mUrduBasicKeyBoard;
			break;
		default:
			mCurKeyboard = mUrduBasicKeyBoard;
			updateShiftKeyState(attribute);
		}

		mCurKeyboard.setImeOptions(getResources(), attribute.imeOptions);
	}

	@Override 
	public View onCreateInputView() {
		debug("onCreateInputView");
		mInputView = (CustomKeyboardView) getLayoutInflater().inflate(
				R.layout.keyboard_layout, null);
		mInputView.setOnKeyboardActionListener(this);
		mInputView.setKeyboard(mCurKeyboard);
		mInputView.setPreviewEnabled(true);
		popup =new EmojiconsPopup(mInputView,this);
		popup.setSizeForSoftKeyboard();
		popup.setSize(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		return mInputView;
	}

	@Override
	public View onCreateCandidatesView() {
		candidateLayout = getLayoutInflater().inflate(R.layout.candidate_layout, null);
		predictionView = candidateLayout.findViewById(R.id.prediction_view);
		mCandidateView = new CandidateView(this);
		mCandidateView.setService(this);
		mCandidateView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		predictionView.addView(mCandidateView);
		isPredictionAvailable = false;
		changePredictionLayout();
		return candidateLayout;
	}


	@Override
	public void onStartInputView(EditorInfo attribute, boolean restarting) {
		super.onStartInputView(attribute, restarting);
		debug("onStartInputView"); 
		backGround = AppPreferences.getInstance(getApplicationContext()).getBackground();
		Log.w("Background","onCreateInputView: "+backGround);
		// An empty preference falls back to the default keyboard drawable; otherwise the stored
		// name is resolved to a drawable resource.
		if(!backGround.isEmpty())
			mInputView.setBackgroundResource(Utils.getDrawableResouceId(getApplicationContext(),backGround));
		else
			mInputView.setBackgroundResource(R.drawable.keyboard_bg);
		initBannerAd();
		
		// Closes any popups on the view, then puts back the start layout and clears the word left
		// over from the previous field.
		mInputView.closing();
		mInputView.setKeyboard(mCurKeyboard);
		mComposing.setLength(0);
	}

	/**
	 * Commits the raw composing text with no suggestion, placing the cursor after it. With no
	 * composing text it does nothing.
	 */
	private void commitTyped(){
		final InputConnection inputConnection = getCurrentInputConnection();
		if (mComposing.length() > 0) {
			inputConnection.commitText(mComposing, 1);
			mComposing.setLength(0);
		}
	}

	/**
	 * Commits the first suggestion, if any.
	 */
	private void commitTyped(final InputConnection inputConnection) {
		commitTyped(inputConnection, 0);
	}

	/**
	 * Commits the suggestion at index, or the raw composing text when there is no list or index is
	 * out of range. For example, index 2 with two suggestions commits what was typed. Afterwards
	 * the word is cleared and the strip is hidden.
	 */
	private void commitTyped(final InputConnection inputConnection, final int index) {

		if (mComposing.length() >= 0) {
			List<String> suggestions = null;
			if (mCandidateView != null) {
				suggestions =  mCandidateView.getSuggestions();
			} else {
				suggestions = mPredictions;
			}
			if (suggestions != null && suggestions.size() > index) {
				String prediction = suggestions.get(index); 
				// The trailing space is added once for a manual pick, and the flag is reset so
				// later commits do not add one.
				if (mAutoSpace == "ADD_SPACE") {
					inputConnection.commitText(prediction + " ", 1);
					mAutoSpace = "";
				} else {
					inputConnection.commitText(prediction, 1);
				}
			} else {
				inputConnection.commitText(mComposing, 1);
			}
			mComposing.setLength(0);
				isPredictionAvailable = false;
				changePredictionLayout();
			// The composing text is now empty, so updateCandidates clears the shown suggestions.
			updateCandidates();
		}
	}

	private void updateShiftKeyState(EditorInfo attr) {
	}

	/**
	 * Character.isLetter takes the code point, so Urdu letters count as letters while digits,
	 * punctuation and negative key codes do not.
	 */
	private boolean isAlphabet(int code) {
		return Character.isLetter(code);
	}

	/**
	 * Sends a down event and then an up event, so the editor sees a complete key press.
	 */
	private void keyDownUp(int keyEventCode) {
		debug("keyDownUp");
		getCurrentInputConnection().sendKeyEvent(
				new KeyEvent(KeyEvent.ACTION_DOWN, keyEventCode));
		getCurrentInputConnection().sendKeyEvent(
				new KeyEvent(KeyEvent.ACTION_UP, keyEventCode));
	}

	/**
	 * A newline becomes an Enter key event. Digits become number key events, so '7' (55) minus '0'
	 * (48) is 7, plus KEYCODE_0, giving KEYCODE_7. Any other character is committed as text.
	 */
	private void sendKey(int keyCode) {
		debug("sendKey");
		switch (keyCode) {
		case '\n':
			keyDownUp(KeyEvent.KEYCODE_ENTER);
			break;
		default:
			if (keyCode >= '0' && keyCode <= '9') {
				keyDownUp(keyCode - '0' + KeyEvent.KEYCODE_0);
			} else {
				getCurrentInputConnection().commitText(
						String.valueOf((char) keyCode), 1);
			}
			break;
		}
	}

	/**
	 * If a word is being composed, its last character is removed and the shorter word is sent
	 * again as composing text, which updates the underlined word in the editor. Otherwise a delete
	 * key press goes to the editor. Predictions are not recomputed here.
	 */
	public void handleBackspace() {
		final int length = mComposing.length();
		if (length > 0) {
			Log.e("deletechar","if (length > 0");			
			mComposing.delete(length - 1, length);
			getCurrentInputConnection().setComposingText(mComposing, 1);
			
		}else{
			Log.e("deletechar","else");
			keyDownUp(KeyEvent.KEYCODE_DEL); 
		}
		updateShiftKeyState(getCurrentInputEditorInfo());
	}

	/**
	 * Switches between basic and shift within the current language. A symbol layout matches no
	 * branch, so the same keyboard is set again.
	 */
	private void handleShift() {
		debug("handleShift");
		if (mInputView == null) {
			return;
		}

		Keyboard currentKeyboard = mInputView.getKeyboard();
		if (mEngBasicKeyBoard == currentKeyboard) {
			debug("cur: mEngBasicKeyBoard");
			currentKeyboard = mEngShiftKeyBoard;
		} else if (currentKeyboard == mEngShiftKeyBoard) {
			debug("cur: mEngShiftKeyBoard");
			currentKeyboard = mEngBasicKeyBoard;
		} else if (currentKeyboard == mUrduBasicKeyBoard) {
			currentKeyboard = mUrduShiftKeyBoard;
		} else if (currentKeyboard == mUrduShiftKeyBoard) {
			currentKeyboard = mUrduBasicKeyBoard;
		}

		mInputView.setKeyboard(currentKeyboard);

	}

	/**
	 * Letters, including Urdu letters by Character.isLetter, grow the composing word. Anything
	 * else commits the composing word, then itself.
	 */
	private void handleCharacter(int primaryCode) {
		debug("handleCharacter");
		if (isAlphabet(primaryCode)) {
			mComposing.append((char) primaryCode);
			updatePredictions();
		} else {
			commitTyped();
			getCurrentInputConnection().commitText(
					String.valueOf((char) primaryCode), 1);
		}
	}

	/**
	 * Commits any pending word before hiding, so text typed so far is kept.
	 */
	public void handleClose() {
		commitTyped();
		requestHideSelf(0);
		mInputView.closing();
	}

	private String getWordSeparators() {
		return mWordSeparators;
	}

	/**
	 * The code is cast to char and looked up in the separator string from resources.
	 */
	public boolean isWordSeparator(int code) {
		String separators = getWordSeparators();
		return separators.contains(String.valueOf((char)code));
	}

	@Override
	public void onPress(int primaryCode) {
		debug("onPress");
		// Records when the key went down in mKeyDownStart.
		mKeyDownStart = System.currentTimeMillis();
	}

	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		debug("onKey");

		if (primaryCode == Keyboard.KEYCODE_DELETE) {
			handleBackspace();
		}
		else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE
				&& mInputView != null) {
			final Keyboard currentKeyboard = mInputView.getKeyboard();
			Keyboard newKeyboard;
			if (currentKeyboard == mUrduBasicKeyBoard||currentKeyboard == mUrduShiftKeyBoard||currentKeyboard==mEngSymbolKeyBoard||currentKeyboard==mUrduSymbolKeyBoard) 
				{
				newKeyboard = mEngBasicKeyBoard;
			}else{
				newKeyboard = mUrduBasicKeyBoard;
			}
			mInputView.setKeyboard(newKeyboard);

		}
	}

	@Override
	public void onRelease(int primaryCode) {
		if (primaryCode != Keyboard.KEYCODE_DELETE
				&& primaryCode != Keyboard.KEYCODE_MODE_CHANGE) {
			if (primaryCode == Keyboard.KEYCODE_SHIFT) {
				handleShift();		
			} else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
				handleSymbols();
			} else if(primaryCode == KEYCODE_EMOJI) {
				handleEmojis();
			} else {
				// Space is tested before the separator set, so a space always goes through
				// commitTextAsIs and can add the word to the user dictionary.
				if (primaryCode == ' ') {
					commitTextAsIs(primaryCode);
				} else if (isWordSeparator(primaryCode)) {
					debug("onRelease,isWordSeparator");
					if (mComposing.length() > 0) {
						commitTyped();
						debug("onRelease,commitTyped");
					}
					// The word is committed first so the separator lands after it, not inside the
					// composing region.
					sendKey(primaryCode);
					updateShiftKeyState(getCurrentInputEditorInfo());
				} else {
					handleCharacter(primaryCode);
				}				
				vibrator.vibrate(20);
			}

		}
		else{
			vibrator.vibrate(20);		
			debug(String.format("onRelease code %d", primaryCode));
		}

	}

	private void handleEmojis() {
		emojiKeyboardPopUp();
	}

	/**
	 * Shows the popup and sets new listeners on every open. An emoji is committed after any
	 * pending word so that word is not dropped, and then the word is cleared.
	 */
	private void emojiKeyboardPopUp() {
		popup.showAtBottom();

		//Add listener
		popup.setOnEmojiconClickedListener(new EmojiconGridView.OnEmojiconClickedListener() {
			@Override
			public void onEmojiconClicked(Emojicon emojicon) {
				if(emojicon!=null) {
					getCurrentInputConnection().commitText(mComposing + emojicon.getEmoji(), 1);
					mComposing.setLength(0);
				}
			}
		});

		//Add listener to know when the backspace is pressed
		popup.setOnEmojiconBackspaceClickedListener(new EmojiconsPopup.OnEmojiconBackspaceClickedListener() {
			@Override
			public void onEmojiconBackspaceClicked(View v) {
				// Only a down event is sent, marked as coming from a soft keyboard, so the editor
				// deletes one character.
				KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
				getCurrentInputConnection().sendKeyEvent(event);
			}
		});

		//dismiss the popup when the soft keyboard closes
		popup.setOnSoftKeyboardOpenCloseListener(new EmojiconsPopup.OnSoftKeyboardOpenCloseListener() {
			@Override
			public void onKeyboardOpen(int keyBoardHeight) {}
			@Override
			public void onKeyboardClose() {
				// Hides the emoji popup together with the keyboard so it is not left floating.
				if(popup.isShowing())
					popup.dismiss();
			}
		});

	}
	/**
	 * From basic or shift, goes to the symbol layout of the same language. From any other layout,
	 * including the English symbols, it goes to Urdu basic.
	 */
	private void handleSymbols() {
		debug("handleShift");
		if (mInputView == null) {
			return;
		}

		Keyboard currentKeyboard = mInputView.getKeyboard();
		if (mEngBasicKeyBoard == currentKeyboard || currentKeyboard == mEngShiftKeyBoard) {
			debug("cur: mEngBasicKeyBoard| mEngShiftKeyBoard");
			currentKeyboard = mEngSymbolKeyBoard;
		} else if (currentKeyboard == mUrduBasicKeyBoard||currentKeyboard == mUrduShiftKeyBoard) {
			debug("cur: mUrduBasicKeyBoard| mUrduShiftKeyBoard");
			currentKeyboard = mUrduSymbolKeyBoard;
		}else {
			currentKeyboard = mUrduBasicKeyBoard;
		}
		mInputView.setKeyboard(currentKeyboard);
	}

	@Override
	public void onText(CharSequence text) {
		debug("onText");
		InputConnection ic = getCurrentInputConnection();
		if (ic == null)
			return;
		ic.beginBatchEdit();
		if (mComposing.length() > 0) {
			commitTyped();
		}
		ic.commitText(text, 0);
		ic.endBatchEdit();
		updateShiftKeyState(getCurrentInputEditorInfo());
	}

	public void debug(String str) {
		Log.d("MyInputService", str);
	}


	/**
	 * Shows the confirmation only for words that came from the user dictionary during this
	 * process. It returns true whether or not a dialog is shown.
	 */
	public boolean removeWordFromDictionary(String word) {
		String message = "'" + word + "'\n will be removed from user dictionary words.";
		if(wordContainsList.contains(word))
			removeWordDialoge(message,word);
		return true;
	}

	/**
	 * A service has no activity window, so the dialog's window gets the keyboard view's token and
	 * the attached-dialog type before it is shown. The Remove button deletes the word and the
	 * Cancel button only dismisses the dialog.
	 */
	private void removeWordDialoge(String message, final String word) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

		View dailogeView = getLayoutInflater().inflate(R.layout.remove_word_dialog, null, false);

		builder.setView(dailogeView);
		final AlertDialog alert = builder.create();

		TextView cancel = dailogeView.findViewById(R.id._cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alert.dismiss();
			}
		});

		TextView remove = dailogeView.findViewById(R.id._remove);
		remove.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deletWordFromDictionary(word);
				alert.dismiss();
			}
		});


		TextView removeWord = dailogeView.findViewById(R.id.remove_word);
		removeWord.setText(message);

		// attach the dialog to the keyboard window
		Window window = alert.getWindow();
	    WindowManager.LayoutParams wlp = window.getAttributes();

	    wlp.token = mInputView.getWindowToken();
	    wlp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
	    wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
	    wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
	    window.setAttributes(wlp);

	    window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	    alert.show();



		
	}

	/**
	 * Opens a new user dictionary, deletes the word and closes it. Exceptions from the delete are
	 * swallowed, so close still runs. On success the strip is cleared and a toast confirms the
	 * removal.
	 */
	protected void deletWordFromDictionary(String word) {
		dict = new UserDictionary(mContext);
		dict.open();
		try{
			if(dict.deleteWord(word)){
				setSuggestions();
				Toast.makeText(mContext, "Removed", Toast.LENGTH_LONG).show();
			}else{
				Log.e("MyInputService","Not deleted..");
			}
		}catch(Exception exc){
		}
		dict.close();
	}

	/**
	 * Picks the first suggestion, with the trailing space that manual picks get.
	 */
	public void pickDefaultCandidate() {
		pickSuggestionManually(0);
	}

	/**
	 * The flag must be set before the commit, because commitTyped reads it to decide on the
	 * trailing space.
	 */
	public void pickSuggestionManually(int index) {
		mAutoSpace = "ADD_SPACE";
		commitTyped(getCurrentInputConnection(), index);
	}

	/**
	 * Replaces the composing region in the editor and remembers the text in mUserComposing, but
	 * leaves mComposing unchanged. Null is ignored.
	 */
	public void updateComposingTextFromUserCorrections(String text) {
		if(text!=null) {
			getCurrentInputConnection().setComposingText(text, 1);
			mUserComposing = text;
		}
	}

	/**
	 * Shows the current word, then asks both dictionaries about its lowercased form, for example
	 * "Ka" becomes "ka". User-dictionary matches come first, followed by bundled completions
	 * adjusted to the typed text. If both are empty, the strip is hidden and cleared.
	 */
	private void updatePredictions() {
		getCurrentInputConnection().setComposingText(mComposing, 1);
		String query = mComposing.toString().toLowerCase();
		isPredictionAvailable = true;
		changePredictionLayout();

		// The returned list is changed in place by set below, so it must be modifiable.
		suggestions = (List<String>) mDictionary.complete(query);

		dict.open();
		mSuggestions = dict.getSuggestions(query);
		// Remembers user words so removeWordFromDictionary will offer to delete them.
		wordContainsList.addAll(mSuggestions);
		dict.close();

		for (int i = 0; i < suggestions.size(); i++) {
			suggestions.set(i, StringUtil.normalizeWordCasePreserve(mComposing.toString(), suggestions.get(i)));
		}

		mSuggestions.addAll(suggestions);
		if (mSuggestions.isEmpty()) {
			isPredictionAvailable = false;
			changePredictionLayout();
			setSuggestions(null, null, true, true);
		} else {
			setSuggestions(mSuggestions, null, true, true);
		}

	}

	/**
	 * predictionView comes from onCreateCandidatesView, so this must not be called before the
	 * candidates view exists.
	 */
	public void changePredictionLayout(){
		if(isPredictionAvailable)
			predictionView.setVisibility(View.VISIBLE);
		else	
			predictionView.setVisibility(View.GONE);
	}

	/**
	 * Only space reaches this method. Words longer than one character are learned, so single
	 * letters are never added, and the strip is hidden before the word and space are committed
	 * together.
	 */
	private void commitTextAsIs(int primaryCode) {
		if (primaryCode == ' ') {
			isPredictionAvailable = false;
			changePredictionLayout();
			String word = mComposing.toString();
			if(word.length()>1)
				addWordToDictionary(word);
		}
		// commitText replaces the composing text, so the word goes with the key
		CharSequence keyOutputText = mComposing + String.valueOf((char) primaryCode);
		getCurrentInputConnection().commitText(keyOutputText, 1);
		mComposing.setLength(0);
	}


	/**
	 * A word that appeared in the last suggestions is treated as known and skipped; new words are
	 * stored with frequency 100. Each call opens and closes its own dictionary and then clears the
	 * strip.
	 */
	private void addWordToDictionary(String word) {
		boolean wordExist = searchList(word);
		int freq = 100;
		dict = new UserDictionary(mContext);
		dict.open();
		if (word.length() != 0 && !wordExist) {
			dict.addWord(word, freq);
		}
		dict.close();
		setSuggestions(null, null, true, true);
			
	}

	/**
	 * Hides the prediction container and clears the candidate view.
	 */
	private void setSuggestions() {
		isPredictionAvailable = false;
			changePredictionLayout();
			
				setSuggestions(null, null, true, true); 
				
		}

	/**
	 * A non-empty list forces the candidate area on. An empty list shows it only while the extract
	 * view is visible. The candidate view always gets the list together with the current composing
	 * word.
	 */
	public void setSuggestions(List<String> suggestions, String[][] wordChoices, boolean completions,
			boolean typedWordValid) {
		if (suggestions != null && suggestions.size() > 0) {
			setCandidatesViewShown(true);
		} else if (isExtractViewShown()) {
			changePredictionLayout();
			setCandidatesViewShown(true);
		}
		if(mCandidateView != null) { 
			mCandidateView.setSuggestions(suggestions, wordChoices, mComposing.toString(), completions, typedWordValid);
		}
	}

	/**
	 * On newer Android the area above the keyboard takes the strip's visibility only when the
	 * extract frame is updated, so it is updated here.
	 */
	@Override
	public void setCandidatesViewShown(boolean shown) {
		super.setCandidatesViewShown(shown);
		setExtractViewShown(false);
		setExtractViewShown(true);
	}

	/**
	 * With an empty composing word this clears the candidate strip.
	 */
	private void updateCandidates() {
		if (mComposing.length() > 0) {
			ArrayList<String> list = new ArrayList<String>();
			if (mPredictions != null && mPredictions.size() > 0) {
				for (int i = 0; i < mPredictions.size(); i++){
					list.add(mPredictions.get(i));
				}
			} else {
				list.add(mComposing.toString());
			}
		} else {
			setSuggestions(null, null, true, true);

		}

	}

	/**
	 * Checks only the suggestions from the most recent updatePredictions, not the whole user
	 * dictionary.
	 */
	private boolean searchList(String word){
		return mSuggestions.contains(word);
	}

	@Override
	public void swipeRight() {
		debug("swipeRight");
	}

	/**
	 * A left swipe deletes like the delete key.
	 */
	@Override
	public void swipeLeft() {
		debug("swipeLeft");
		handleBackspace();
	}

	@Override
	public void swipeDown() {
		debug("swipeDown");
		handleClose();		
	}

	@Override
	public void swipeUp() {
	}


	@Override
	public void onFinishInput() {
		debug("onFinishInput");	
		try{
			setCandidatesViewShown(false);
		}catch(Exception e){
			e.printStackTrace();
		}
		if(mInputView!=null){
			mInputView.closing();
		}
		super.onFinishInput();
	}



	@Override
	public void onFinishInputView(boolean finishingInput) {
		super.onFinishInputView(finishingInput);		
	}

	@Override
	public void onUnbindInput() {

		debug("onUnbindInput");	
		try{
			setCandidatesViewShown(false);
		}catch(Exception e){
			e.printStackTrace();
		}
		if(mInputView!=null){
			mInputView.closing();
		}
		super.onUnbindInput();
	}

	@Override
	public void onDestroy(){	
		debug("onDestroy");		
		try{
			setCandidatesViewShown(false);

		}catch(Exception e){
			e.printStackTrace();
		}
		if(mInputView!=null){
			mInputView.closing();
		}
		super.onDestroy();
	}

	


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		debug("onKeyDown");
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (event.getRepeatCount() == 0 && mInputView != null) {
				if (mInputView.handleBack()) {
					return true;
				}
			}
			return super.onKeyDown(keyCode, event);
		case KeyEvent.KEYCODE_DEL:
			// While a word is composing, a hardware delete takes its last letter and does not
			// reach the editor.
			if (mComposing.length() > 0 ) {
				handleBackspace();
				return true;
			}
			break;
		case KeyEvent.KEYCODE_ENTER:
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		debug("onKeyUp");
		return super.onKeyUp(keyCode, event);
}
}
