/*
 * The static factory inflates the layout, assigns the text view and buttons, and stores both
 * listeners. The dialog is itself the click listener for both buttons, so onClick tells them apart
 * by view identity. setMessageHtml must run after createDialog, since msgTv is only assigned
 * there.
 */
package art.com.jdjdpm.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import art.com.jdjdpm.R;
import art.com.jdjdpm.view.AlxUrlTextView;

/**
 * Agreement dialog: HTML text with links above an accept and a decline button. Either button
 * closes the dialog; accept then calls its listener.
 */
public class ProtocolDialog extends Dialog implements View.OnClickListener {
    private AlxUrlTextView msgTv;
    private Button btnOk;
    private Button btnCancel;
    private OnClickListener okListener;
    private OnClickListener cancelListener;

    public ProtocolDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * cancelable only sets dismissal by touching outside. It is a Boolean that gets unboxed, so
     * null would throw.
     */
    public static ProtocolDialog createDialog(Context context, String message, String ok, String cancel,
                                              OnClickListener okListener, OnClickListener cancelListener,
                                              Boolean cancelable) {
        ProtocolDialog dialog = new ProtocolDialog(context, R.style.CustomProgressDialog);
        dialog.setContentView(R.layout.dialog_protocol);
        // Sets gravity on the window's live attributes object, placing the dialog in the middle of
        // the screen.
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.msgTv = dialog.findViewById(R.id.protocol_msg);
        dialog.btnOk = dialog.findViewById(R.id.protocol_ok);
        dialog.btnCancel = dialog.findViewById(R.id.protocol_cancel);
        // Plain text is enough here: AlxUrlTextView renders a string containing anchor tags as
        // HTML by itself.
        dialog.msgTv.setText(message);
        dialog.btnOk.setText(ok);
        dialog.btnCancel.setText(cancel);
        dialog.okListener = okListener;
        dialog.cancelListener = cancelListener;
        dialog.btnOk.setOnClickListener(dialog);
        dialog.btnCancel.setOnClickListener(dialog);
        return dialog;
    }

    @SuppressWarnings("deprecation")
    public void setMessageHtml(String html) {
        if (html == null) {
            return;
        }
        msgTv.setText(Html.fromHtml(html));
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before any listener runs, and it closes even when that button's
        // listener is null.
        dismiss();
        if (v == btnOk && okListener != null) {
            okListener.onClick(this, BUTTON_POSITIVE);
        } else if (v == btnCancel && cancelListener != null) {
            cancelListener.onClick(this, BUTTON_NEGATIVE);
        }
    }
}
