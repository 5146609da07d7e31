/*
 * Corrects the text of a numeric EditText on each change. Digits after the first dot beyond
 * decimalPlaces are cut. A lone dot becomes "0.". A leading zero followed by anything but a dot is
 * cut back to "0". Each correction writes back through setText and puts the cursor at the end,
 * which runs this watcher again on the corrected text.
 */
package com.torralor.cjh.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 用于控制数字输入框的输入位数，超过指定位数则删除后面输入的内容
 * 用法：EditText editText = ...;
 *
 * editText.addTextChangedListener(new DecimalInputWatcher(editText).setDecimalPlaces(5));
 */
public class DecimalInputWatcher implements TextWatcher {

	private EditText editText ;
	
	public DecimalInputWatcher(EditText editText) {
		this.editText = editText;
	}

	private int decimalPlaces = 2 ;//设置小数的位数
	
	public DecimalInputWatcher setDecimalPlaces(int decimalPlaces){
		this.decimalPlaces = decimalPlaces ;
		return this ;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

        //限制小数位数
		if (s.toString().contains(".")) {
			// Counts the chars after the dot. For "3.14159" with decimalPlaces 2, this is 7 - 1 -
			// 1 = 5, which is more than 2, so the text is cut to indexOf + 2 + 1 = 4 chars, giving
			// "3.14".
			if (s.length() - 1 - s.toString().indexOf(".") > decimalPlaces) {
				s = s.toString()
						.subSequence(0,
								s.toString().indexOf(".") + decimalPlaces + 1);
				editText.setText(s);
				editText.setSelection(s.length());
			}
		}
		if (s.toString().trim().substring(0).equals(".")) {
			s = "0" + s;
			editText.setText(s);
			editText.setSelection(2);
		}

		// For example "05" becomes "0", while "0.5" is kept because its second char is the dot.
		if (s.toString().startsWith("0")
				&& s.toString().trim().length() > 1) {
			if (!s.toString().substring(1, 2).equals(".")) {
				editText.setText(s.subSequence(0, 1));
				editText.setSelection(1);
				return;
			}
		}

	}
}
