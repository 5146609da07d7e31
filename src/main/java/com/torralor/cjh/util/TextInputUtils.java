/*
 * Numeric text helpers: a watcher that keeps an EditText to at most one digit after the point and
 * no digit after a leading zero, and a formatter that prints a float without an exponent or an
 * all-zero fraction.
 */
package com.torralor.cjh.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.math.BigDecimal;

public class TextInputUtils {
    public static void addDecimalWatcher(final EditText editText){
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Example: "12.34" has two chars after the point and is cut to "12.3"; setText
                // runs this watcher again on the shorter text, which then passes.
                if ( s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 1) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 2);
                        editText.setText(s);
                        editText.setSelection(s.length());
                    }
                }
                if (s.toString().trim().substring(0).equals("."))
                {
                    // A lone "." becomes "0." with the cursor placed after the point.
                    s = "0"+s;
                    editText.setText(s);
                    editText.setSelection(2);
                }
                // A leading zero followed by anything but "." collapses to "0", so typing "05"
                // leaves "0".
                if (s.toString().startsWith("0")&&s.toString().trim().length()>1)
                {
                    if (!s.toString().substring(1, 2).equals("."))
                    {
                        editText.setText(s.subSequence(0, 1));
                        editText.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 对float 类型进行格式化
     */
    public static String formatFloat(float number){
        // number+"" goes through Float.toString, so BigDecimal gets the float's short decimal
        // form, and toPlainString drops any exponent.
        String text = new BigDecimal(number+"").toPlainString();
        // Float.toString yields one trailing zero for whole values, so 2.0f gives "2" while 2.5f
        // stays "2.5"; only decimals that are all zeros are cut, so 1.0E-4f stays "0.00010".
        if(text.contains(".")&&text.split("\\.")[1].matches("0+")){
            return  text.split("\\.")[0];
        }else{
             return text;
        }
    }
}
