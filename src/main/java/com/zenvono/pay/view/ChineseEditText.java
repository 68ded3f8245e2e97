/*
 * Edit text with the clear icon inherited from ClearEditText, whose input connection drops any
 * committed text not made up only of basic CJK ideographs.
 */
package com.zenvono.pay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

/** * 仅能输入汉字的editText */
public class ChineseEditText extends ClearEditText {

	public ChineseEditText(Context context) {
		this(context, null);
	}

	public ChineseEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ChineseEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		// Wraps the keyboard's connection so text committed by the input method passes through
		// commitText below.
		InputConnection connection = super.onCreateInputConnection(outAttrs);
		return new ChineseInputConnection(connection, false);
	}

	public class ChineseInputConnection extends InputConnectionWrapper {

		public ChineseInputConnection(InputConnection target, boolean mutable) {
			super(target, mutable);
		}

		@Override
		public boolean sendKeyEvent(KeyEvent event) {
			return super.sendKeyEvent(event);
		}

		@Override
		public boolean setSelection(int start, int end) {
			return super.setSelection(start, end);
		}

		/**
		 * The match needs one or more characters, all from U+4E00 to U+9FA5, so an empty commit or
		 * a mix like "中a" returns false and nothing is inserted. Key events and selection changes
		 * pass through unchanged.
		 */
		@Override
		public boolean commitText(CharSequence text, int newCursorPosition) {
			//这儿实现只能输入中文，若不是中文则无效
			if (!text.toString().matches("[\u4e00-\u9fa5]+")) {
				return false;
			}
			return super.commitText(text, newCursorPosition);
		}
	}
}
