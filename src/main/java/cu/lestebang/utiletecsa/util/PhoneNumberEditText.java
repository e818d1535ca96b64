package cu.lestebang.utiletecsa.util;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;

/**
 * A text field for numbers and card codes that may be typed or pasted with spaces or dashes.
 */
public class PhoneNumberEditText extends TextInputEditText {

    public PhoneNumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The digits of the field, without separators. */
    public String getPhoneNumber() {
        // Removes every non-digit: "5 123-4567" gives "51234567". A null text gives an empty
        // string.
        return getText() == null ? "" : getText().toString().replaceAll("\\D", "");
    }
}
