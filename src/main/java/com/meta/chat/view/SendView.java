/*
 * A chat input bar: a text box with send, face, more and book-play buttons and a face panel. Only
 * the attribute-set constructor inflates the layout and looks up the child views. Clicks go
 * through onClick. Send formats the text and passes it with MessageType.Text to sendEditListener.
 * More hides the keyboard and reports MessageType.ToMore. Face toggles the panel. Book-play calls
 * the Handler callback. As the panel's InputListener, it deletes one character or inserts an emoji
 * into the text box.
 */
package com.meta.chat.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradavex.app.R;
import com.meta.chat.model.MessageType;
import com.meta.chat.util.TextHelper;

public class SendView extends LinearLayout implements View.OnClickListener,
		InputListener {

	CustomEditText editText;

	TextView sendButton;
	TextView faceButton;
	TextView sendMoreButton;
	TextView bookPlayButton;
	FaceView faceView;

	/**
	 * Gets each outgoing message as a type plus text; send and more do nothing without it.
	 */
	ValueCallback sendEditListener;
	/**
	 * Set through setCallback; the book-play button only calls it when it is not null.
	 */
	Handler.Callback callback;

	Context context;
	
	String[] presetTexts = new String[] {
			"能说说你的工作吗，平时都做些什么",
			"看到你的资料，有些心动，希望能从朋友开始，彼此了解",
			"在感情上，我迈出了第一步，期待你的回复",
			"用一封信给你一个小惊喜，赐我一个幸福的机会吧",
			"我感觉你是很稳重的人，希望牵着你的手，不再迷路",
			"看一下我的照片吧，我身上有你未来的TA的影子吗",
			"合不合适，只有聊过才知道，希望我的真诚能够打动你",
			"看了你的资料，觉得如果能够认识你，真好",
			"看了你的资料，觉得我们的共同点很多，有机会可以多多交流",
			"你的气质吸引了我，可能这就是所谓的眼缘吧，呵呵",
			"感觉你是个充满阳光的人",
			"感谢这个软件向我推荐了你，我想我们应该进一步了解彼此",
			"我不是很帅，但是我很温柔，给个机会吧",
			"你的眼神明亮美丽，我心动了",
			"你喜欢看电影吗",
			"喜欢你照片上淡淡的笑，很温暖",
			"我是一个真诚的人，希望也能找到同样真诚的你，如果是，请回复我吧",
			"不知道该说什么，就是很想认识你" };

	public SendView(Context context) {
		super(context);
		this.context = context;
	}

	public SendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Only this constructor builds the content, so the one-argument constructor leaves the
		// child view fields null.
		setupContentView(context);
	}

	private void setupContentView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_send, this);
		editText = (CustomEditText) findViewById(R.id.textbox);
		sendButton = (TextView) findViewById(R.id.send);
		faceButton = (TextView) findViewById(R.id.face);
		sendMoreButton = (TextView) findViewById(R.id.sendmore);
		bookPlayButton = (TextView) findViewById(R.id.bookPlay);

		sendMoreButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		faceButton.setOnClickListener(this);
		bookPlayButton.setOnClickListener(this);

		faceView = (FaceView) findViewById(R.id.faceView);
		// The face panel reports deletes and picks back to this view through InputListener.
		faceView.setOnFaceInputListener(this);

		editText.addTextChangedListener(new SendTextWatcher(this));

		editText.setOnClickListener(new HideOnClickListener(this));
	}

	@Override
	public void clearText() {
		// The panel's delete key removes only the last character, not the whole text.
		editText.deleteLastChar();
	}

	@Override
	public void insertFace(int res) {
		// res is a drawable id, inserted into the box as an emoji.
		editText.insertEmoji(res);
	}

	public void hideFaceView() {
		faceView.setVisibility(View.GONE);
	}

	public int getFaceViewState() {
		// Returns a View visibility constant, such as View.GONE after hideFaceView.
		return faceView.getVisibility();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bookPlay:
			if (callback != null) {
				// A null Message is passed, so the receiver learns only that the button was
				// tapped.
				callback.handleMessage(null);
			}
			break;
		case R.id.sendmore: {
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); // 强制隐藏键盘

			if (sendEditListener != null) {
				// The keyboard is hidden even when no listener is set; the more request carries
				// empty text.
				sendEditListener.onResult(MessageType.ToMore, "");
			}
		} break;
		case R.id.send: {
			if (sendEditListener != null) {
				// The box is cleared only when a listener took the text, so with no listener the
				// typed text stays.
				String txt = TextHelper.format(editText.getTxt());
				sendEditListener.onResult(MessageType.Text, txt);
				editText.setText("");
			}
			break;
		}

		case R.id.face:
			// INVISIBLE counts as not visible here, so it also opens the panel; opening hides the
			// keyboard so the two do not show at once.
			if (faceView.getVisibility() == View.VISIBLE) {
				faceView.setVisibility(View.GONE);
			} else {
				faceView.setVisibility(View.VISIBLE);
				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); // 强制隐藏键盘
			}
			break;

		default:
			break;
		}
	}

	public void setCallback(Handler.Callback callback) {
		// A null callback hides the button, but a later non-null one does not show it again; the
		// layout must already be built.
		if (callback == null)
			bookPlayButton.setVisibility(View.GONE);
		
		this.callback = callback;
	}

	public void setSendEditListener(ValueCallback listener) {
		this.sendEditListener = listener;
	}
}
