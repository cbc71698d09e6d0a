/*
 * Deferred UI step that sets the text of a SelectableButton and then adds it to a LinearLayout
 * with the given params. Because the text is set before the add, the label is already filled when
 * it appears.
 */
package gmin.app.reservations.datastore.free;

import android.widget.LinearLayout;

import gmin.app.reservations.ds.free.reservmode.SelectableButton;

final class AddLabelRunnable implements Runnable {
    final SelectableButton label;
    final String text;
    final LinearLayout layout;
    final LinearLayout.LayoutParams params;

    AddLabelRunnable(SelectableButton button, String s, LinearLayout layout, LinearLayout.LayoutParams params) {
        this.label = button;
        this.text = s;
        this.layout = layout;
        this.params = params;
    }

    public void run() {
        this.label.setText(this.text);
        this.layout.addView(this.label, this.params);
    }
}
