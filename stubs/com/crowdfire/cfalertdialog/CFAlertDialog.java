/*
 * Stand-in for the CFAlertDialog library (com.crowdfire.cfalertdialog), written for this app: its
 * Builder, as far as the app uses it, over android.app.AlertDialog.
 */
package com.crowdfire.cfalertdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

public final class CFAlertDialog {

    private CFAlertDialog() {
    }

    /** ALERT is a dialog in the middle of the screen, as AlertDialog is. */
    public enum CFAlertStyle {
        ALERT
    }

    /** POSITIVE buttons are AlertDialog's positive button. */
    public enum CFAlertActionStyle {
        POSITIVE
    }

    /** END puts the button at the end of the row, where AlertDialog puts its buttons. */
    public enum CFAlertActionAlignment {
        END
    }

    public static class Builder {
        private final AlertDialog.Builder builder;
        private int buttonTextColor = -1;
        private int buttonBackgroundColor = -1;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder setDialogStyle(CFAlertStyle style) {
            return this;
        }

        public Builder setTitle(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setSingleChoiceItems(String[] items, int selectedItem,
                                            DialogInterface.OnClickListener onClickListener) {
            builder.setSingleChoiceItems(items, selectedItem, onClickListener);
            return this;
        }

        /** Colours of -1 keep the dialog's own. */
        public Builder addButton(String buttonText, int textColor, int backgroundColor,
                                 CFAlertActionStyle style, CFAlertActionAlignment alignment,
                                 DialogInterface.OnClickListener onClickListener) {
            // Each call replaces the one positive button, and style and alignment are ignored;
            // CFAlertDialog itself adds a button for every call.
            builder.setPositiveButton(buttonText, onClickListener);
            buttonTextColor = textColor;
            buttonBackgroundColor = backgroundColor;
            return this;
        }

        public AlertDialog show() {
            AlertDialog dialog = builder.show();
            Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (button != null && buttonTextColor != -1) {
                button.setTextColor(buttonTextColor);
            }
            if (button != null && buttonBackgroundColor != -1) {
                button.setBackgroundColor(buttonBackgroundColor);
            }
            return dialog;
        }
    }
}
