/*
 * Message dialog with OK and cancel buttons, assembled by the static createDialog: it applies the
 * themed style and layout, binds the child views in initView, and then pushes the message, button
 * labels and listeners into them. Every setter dereferences a bound view, so the setters work only
 * on instances built by createDialog; the plain constructors leave the view fields null. Button
 * clicks return to onClick, which forwards them to the stored listener with which set to 1 for OK
 * and 2 for cancel. Later calls can adjust the title, colors, message gravity and scroll height,
 * or show a single button.
 */
package art.com.jdjdpm.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.view.AlxUrlTextView;

public class CustomAlertDialog extends Dialog implements View.OnClickListener {
    /**
     * Only the one-argument constructor stores the context; createDialog uses the themed
     * constructor, so this stays null on its instances.
     */
    private Context mContext = null;


    private String ok;
    private String cancel;
    private String message;
    private String messageHtml;

    private AlxUrlTextView msgTv;
    private Button btnOk;
    private Button btnCancel;
    private OnClickListener okListener;
    private OnClickListener cancelListener;

    public CustomAlertDialog(Context context) {
        super(context);
        mContext = context;
    }

    public CustomAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    private View line;
    private View line2;
    private ScrollView scrollView;
    private TextView titleView;

    public static CustomAlertDialog createDialog(Context context, String message, String ok, String cancel,
                                                 final OnClickListener okListener, final OnClickListener cancelListener, Boolean cancelable) {
        CustomAlertDialog customAlertDialog = new CustomAlertDialog(context, R.style.CustomProgressDialog);
        customAlertDialog.setContentView(R.layout.customalertdialog);
        customAlertDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        // This flag governs only taps outside the window; setCancelable is not called here.
        customAlertDialog.setCanceledOnTouchOutside(cancelable);
        // Returning false leaves every key, including Back, to the default Dialog handling.
        customAlertDialog.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                return false;
            }
        });
        // The views must be bound before the setters below run, because each of them dereferences
        // one.
        initView(customAlertDialog);
        customAlertDialog.setMessage(message);
        customAlertDialog.setOk(ok);
        customAlertDialog.setCancel(cancel);
        customAlertDialog.setOkListener(okListener);
        customAlertDialog.setCancelListener(cancelListener);
        return customAlertDialog;
    }

    private static void initView(CustomAlertDialog customAlertDialog) {
        customAlertDialog.msgTv = customAlertDialog.findViewById(R.id.msg_dialog);
        customAlertDialog.btnOk = customAlertDialog.findViewById(R.id.buttonOk);
        customAlertDialog.btnCancel = customAlertDialog.findViewById(R.id.buttonCancel);
        customAlertDialog.line2 = customAlertDialog.findViewById(R.id.line2);
        customAlertDialog.line = customAlertDialog.findViewById(R.id.line);
        customAlertDialog.scrollView = customAlertDialog.findViewById(R.id.sv_dialog);
        customAlertDialog.titleView = customAlertDialog.findViewById(R.id.tv_title);
    }

    /**
     * Requests a garbage collection after the window closes; System.gc is only a hint to the
     * runtime.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        System.gc();
    }

    public String getMessage() {
        return message;
    }

    /**
     * Renders the string as HTML through Html.fromHtml and stores it apart from message, so
     * getMessage does not report HTML text; null leaves the current text in place.
     */
    public void setMessageHtml(String message) {
        if (message == null) {
            return;
        }
        msgTv.setText(Html.fromHtml(message));
        messageHtml = message;
    }

    public String getMessageHtml() {
        return messageHtml;
    }

    public void setMessage(String message) {
        if (message == null) {
            return;
        }
        msgTv.setText(message);
        this.message = message;
    }

    /**
     * A null label keeps the text the layout gave the button.
     */
    public void setOk(String ok) {
        if (ok == null) {
            return;
        }
        btnOk.setText(ok);
        this.ok = ok;

    }

    /**
     * Selector values for showOnlyBtton: a string equal to textOk keeps the OK button, and one
     * equal to textCancel keeps the cancel button.
     */
    public final String textOk = "";
    public final String textCancel = "cancel";

    public void setCancel(String cancel) {
        if (cancel == null) {
            return;
        }
        btnCancel.setText(cancel);
        this.cancel = cancel;
    }

    /**
     * With a null listener this class attaches no click handler to the OK button.
     */
    public void setOkListener(OnClickListener okListener) {
        if (okListener == null) {
            return;
        }
        btnOk.setOnClickListener(this);
        this.okListener = okListener;

    }

    /**
     * Without a listener, the cancel button only dismisses the dialog; with one, clicks go through
     * onClick, and the listener decides whether to close.
     */
    public void setCancelListener(OnClickListener cancelListener) {

        if (cancelListener == null) {
            btnCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    CustomAlertDialog.this.dismiss();

                }
            });
        } else {
            btnCancel.setOnClickListener(this);
            this.cancelListener = cancelListener;
        }
    }

    /**
     * Hides the other button and the divider line2, then stretches the kept button to full width
     * (FILL_PARENT is the same as MATCH_PARENT); any other selector returns with the layout
     * untouched.
     */
    public void showOnlyBtton(String where) {
        Button showBtn;
        Button hiddenBtn;
        if (where.equals(textOk)) {
            showBtn = btnOk;
            hiddenBtn = btnCancel;
        } else if (where.equals(textCancel)) {
            showBtn = btnCancel;
            hiddenBtn = btnOk;
        } else {
            return;
        }
        hiddenBtn.setVisibility(View.GONE);
        ViewGroup.LayoutParams params = showBtn.getLayoutParams();
        params.width = ViewGroup.LayoutParams.FILL_PARENT;

        showBtn.setLayoutParams(params);
        line2.setVisibility(View.GONE);
    }

    /**
     * Neither branch dismisses the dialog, so closing is up to the listener; this class becomes a
     * button's handler only when a non-null listener was set for it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonOk:
                okListener.onClick(this, 1);
                break;
            case R.id.buttonCancel:
                cancelListener.onClick(this, 2);
                break;
        }
    }

    /**
     * Makes the title view visible before filling it, so a title appears once this is called.
     */
    public void setTitle(String title) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }


    /**
     * Switches the message and title text to black and recolors both divider lines.
     */
    public void setTextColorBlack() {
        line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        line2.setBackgroundColor(Color.parseColor("#E5E5E5"));
        msgTv.setTextColor(Color.BLACK);
        titleView.setTextColor(Color.BLACK);
    }


    /**
     * Takes a Gravity constant; inside this method the parameter name shadows the
     * android.view.Gravity class.
     */
    public void setMsgGravity(int Gravity) {
        msgTv.setGravity(Gravity);
    }

    /**
     * The height is in pixels, as LayoutParams expects; setting the params again requests a new
     * layout.
     */
    public void setScrollHeight(int height) {
        ViewGroup.LayoutParams params = scrollView.getLayoutParams();
        params.height = (height);
        scrollView.setLayoutParams(params);
    }


}
