/*
 * Two helpers that switch an EditText between an editable, focused state and a non-focusable,
 * disabled one; both ignore a null view.
 */
package app.pay.util;

import android.widget.EditText;

public class EditTextUtil {

    /**
     * 将当前的EditText聚焦并将光标移动到最后
     * @param editText 需要操作的EditText控件
     */
    public static void focusEditText(EditText editText){
        if(editText == null) return;
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // Places the cursor after the last character, so typing appends to the existing text.
        editText.setSelection(editText.getText().length());
    }

    /**
     * 将EditText设为可操作或不可操作
     * @param editText 需要操作的EditText
     * @param isEnabled true则设为可获取焦点并请求焦点，false则设为不可获取焦点并禁用
     */
    public static void setEditTextEnabled(EditText editText,boolean isEnabled){
        if(editText == null)return;
        if(isEnabled){
            // Focusability is restored before requestFocus, which has no effect on a view that
            // cannot take focus.
            editText.setFocusable(true);
            editText.setEnabled(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
        }else{
            editText.setFocusable(false);
            editText.setEnabled(false);
            editText.setFocusableInTouchMode(false);
        }
    }

}
