/*
 * Extends an autocomplete text field so that cut, copy and paste from its text menu also notify an
 * optional listener. The listener is called after the default handling has run.
 */
package cu.lestebang.utiletecsa.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/**
 * An AutoCompleteTextView that tells a listener when the user cuts, copies or pastes, after the
 * field has done it.
 */
public class CutCopyPasteEditText extends AppCompatAutoCompleteTextView {

    public interface OnCutCopyPasteListener {
        void onCut();

        void onCopy();

        void onPaste();
    }

    private OnCutCopyPasteListener mOnCutCopyPasteListener;

    public CutCopyPasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCutCopyPasteListener(OnCutCopyPasteListener listener) {
        mOnCutCopyPasteListener = listener;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // The default action runs first, so the listener sees the text already changed, and the
        // result is passed back unchanged.
        boolean consumed = super.onTextContextMenuItem(id);
        if (mOnCutCopyPasteListener != null) {
            if (id == android.R.id.cut) {
                mOnCutCopyPasteListener.onCut();
            } else if (id == android.R.id.copy) {
                mOnCutCopyPasteListener.onCopy();
            } else if (id == android.R.id.paste || id == android.R.id.pasteAsPlainText) {
                mOnCutCopyPasteListener.onPaste();
            }
        }
        return consumed;
    }
}
