/*
 * A plain Dialog with a Builder that collects a context and a content view and then creates the
 * dialog with that view set. create returns the dialog unshown, so the caller must still call
 * show.
 */
package com.duoduo.ui.widget.duodialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class DuoDialog extends Dialog {

    public DuoDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private View view;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View view) {
            this.view = view;
            // Returns the builder itself so that setView and create can be chained.
            return this;
        }

        public DuoDialog create() {
            DuoDialog dialog = new DuoDialog(context);
            dialog.setContentView(view);
            return dialog;
        }
    }
}
