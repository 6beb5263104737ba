// Stand-in for MaterialDialogs 0.9 (com.afollestad.material-dialogs): a Dialog with a title, a
// content text, an optional progress bar and positive / negative buttons, made by its Builder.
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MaterialDialog extends Dialog {

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    private final TextView contentView;
    private final ProgressBar progressBar;

    protected MaterialDialog(final Builder builder) {
        super(builder.context);
        Context context = builder.context;
        int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);
        TextView title = new TextView(context);
        title.setText(builder.title);
        title.setTextSize(20);
        title.setVisibility(builder.title == null ? View.GONE : View.VISIBLE);
        root.addView(title);
        contentView = new TextView(context);
        contentView.setText(builder.content);
        contentView.setPadding(0, pad / 2, 0, pad / 2);
        root.addView(contentView);
        progressBar = builder.progressMax < 0 ? null
                : new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        if (progressBar != null) {
            progressBar.setIndeterminate(builder.indeterminate);
            progressBar.setMax(builder.progressMax);
            root.addView(progressBar);
        }
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(android.view.Gravity.END);
        // Only the negative and positive buttons are made. The library also offers a neutral
        // button, so NEUTRAL never reaches a callback here.
        addButton(buttons, builder, builder.negativeText, builder.negativeColor, builder.onNegative, DialogAction.NEGATIVE);
        addButton(buttons, builder, builder.positiveText, 0, builder.onPositive, DialogAction.POSITIVE);
        root.addView(buttons);
        setContentView(root);
        setCancelable(builder.cancelable);
    }

    private void addButton(LinearLayout parent, final Builder builder, CharSequence text, int color,
                           final SingleButtonCallback callback, final DialogAction action) {
        if (text == null) return;
        Button button = new Button(getContext(), null, android.R.attr.borderlessButtonStyle);
        button.setText(text);
        if (color != 0) button.setTextColor(color);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.onClick(MaterialDialog.this, action);
                if (builder.autoDismiss) dismiss();
            }
        });
        parent.addView(button);
    }

    public void setContent(CharSequence content) {
        contentView.setText(content);
    }

    public void setProgress(int progress) {
        if (progressBar != null) progressBar.setProgress(progress);
    }

    public static class Builder {
        protected final Context context;
        CharSequence title, content, positiveText, negativeText;
        int negativeColor;
        SingleButtonCallback onPositive, onNegative;
        boolean cancelable = true, autoDismiss = true, indeterminate;
        int progressMax = -1;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder positiveText(CharSequence text) {
            positiveText = text;
            return this;
        }

        public Builder negativeText(CharSequence text) {
            negativeText = text;
            return this;
        }

        public Builder negativeColor(int color) {
            negativeColor = color;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            onNegative = callback;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** Whether a button press closes the dialog. */
        public Builder autoDismiss(boolean dismiss) {
            autoDismiss = dismiss;
            return this;
        }

        /**
         * showMinMax is ignored here, while the library shows the current and maximum numbers with
         * the bar. An indeterminate bar here is also horizontal, where the library draws a
         * circular one by default.
         */
        public Builder progress(boolean indeterminate, int max, boolean showMinMax) {
            this.indeterminate = indeterminate;
            progressMax = max;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
