package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.os.Bundle;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Locale;

/**
 * Find text in a customer's note: shows the note passed as extra "tx" and selects the previous or
 * next occurrence of the typed word (case ignored, wrapping round). Returns no result.
 */
public class SearchTextAct extends Activity {

    String noteText = "";
    /** Start of the selected match, -1 before the first one. */
    int matchPos = -1;

    /**
     * Selects the match before (srch_prev_btn) or after (any other id) the current one and
     * scrolls to it; a word that is not in the note clears the selection.
     */
    void moveToMatch(int viewId) {
        String word = ((EditText) findViewById(R.id.srch_word_et)).getText().toString().trim().toLowerCase(Locale.getDefault());
        TextView textView = (TextView) findViewById(R.id.srch_text_tv);
        if (word.isEmpty()) return;
        String text = noteText.toLowerCase(Locale.getDefault());
        int found;
        if (viewId == R.id.srch_prev_btn) {
            found = matchPos > 0 ? text.lastIndexOf(word, matchPos - 1) : -1;
            if (found < 0) found = text.lastIndexOf(word);
        } else {
            found = text.indexOf(word, matchPos + 1);
            if (found < 0) found = text.indexOf(word);
        }
        matchPos = found;
        if (found < 0) {
            Selection.removeSelection((Spannable) textView.getText());
            return;
        }
        textView.requestFocus();
        Selection.setSelection((Spannable) textView.getText(), found, found + word.length());
        Layout layout = textView.getLayout();
        if (layout != null) {
            ((ScrollView) findViewById(R.id.srch_text_sv)).smoothScrollTo(0,
                    layout.getLineTop(layout.getLineForOffset(found)));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.search_text_act);

        if (getIntent().getStringExtra("tx") != null) {
            noteText = getIntent().getStringExtra("tx");
        }
        ((TextView) findViewById(R.id.srch_text_tv)).setText(noteText, TextView.BufferType.SPANNABLE);

        ((ImageButton) findViewById(R.id.srch_prev_btn)).setOnClickListener(new SearchTextFirstClickListener(this));
        ((ImageButton) findViewById(R.id.srch_next_btn)).setOnClickListener(new SearchTextSecondClickListener(this));
        ((ImageButton) findViewById(R.id.cancel_btn)).setOnClickListener(new FinishClickListener3(this));
    }
}
