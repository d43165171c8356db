/*
 * Wraps an Android Dialog holding a title, a scrollable message and left and right buttons
 * inflated from one layout, and sizes its window to 70% of the display width in portrait or 40% in
 * landscape. The constructor wires both buttons to dismiss, so the dialog can close even if no
 * caller sets a listener. Setters return this, so a caller can chain text and button setup and
 * then call show(). Every button setter either installs the given listener or, when passed null,
 * reinstalls a dismiss handler.
 */
package com.dorritro.tb6000.pro.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorritro.lms.sdk.utils.SystemUtil;
import com.dorritro.tb6000.pro.R;

public class ClassicDialog {

    private Context mContext;
    private Dialog mDialog = null;
    private TextView mTvTitle, mTvMessage;
    private TextView mBtnLeft, mBtnRight;

    /**
     * Delegates with an empty message, which the two-argument constructor treats as no message and
     * leaves the layout's own text in place.
     */
    public ClassicDialog(Context context) {
        this(context,"");
    }

    /**
     * The context must be an Activity: it is cast to reach the window manager, and any other
     * Context throws ClassCastException here.
     */
    public ClassicDialog(Context context, String msg) {
        mContext = context;
        mDialog = new Dialog(context, R.style.loading_dialog);
        View view = View.inflate(context, R.layout.dialog_classic, null);
        initView(view);
        mDialog.setContentView(view);

        // Width is computed once at construction; e.g. a 1080-pixel-wide portrait display gives
        // (int)(1080 * 0.7) = 756 pixels.
        Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        if (SystemUtil.isScreenOriatationPortrait(context)) {
            params.width = (int) (display.getWidth() * 0.7);
        }else {
            params.width = (int) (display.getWidth() * 0.4);
        }

        mDialog.getWindow().setAttributes(params);
        // TextUtils.isEmpty is true for both null and an empty string, so either leaves the
        // message view untouched.
        if (!TextUtils.isEmpty(msg)) {
            mTvMessage.setText(msg);
        }
        // Default handlers: both buttons only dismiss until a setLeftTxt, setRightTxt or
        // setRightTxtOrLeft call replaces the listener.
        mBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initView(View view) {
        mTvTitle = view.findViewById(R.id.tv_title);
        mTvMessage = view.findViewById(R.id.tv_message);
        mBtnLeft = view.findViewById(R.id.btn_left);
        mBtnRight = view.findViewById(R.id.btn_right);
        // Makes the message text scroll when it is longer than the view can show.
        mTvMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    public ClassicDialog setTitile(String titile) {
        mTvTitle.setText(titile);
        // Visibility is forced on, so the title appears even if the layout starts it hidden.
        mTvTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public ClassicDialog setContentText(String titile, String contentText) {
        mTvTitle.setText(titile);
        mTvMessage.setText(contentText);
        mTvTitle.setVisibility(View.VISIBLE);
        mTvMessage.setVisibility(View.VISIBLE);
        return this;
    }

    public ClassicDialog setContentText(String contentText) {
        mTvMessage.setText(contentText);
        mTvMessage.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * The int overload takes a string resource id and always sets the text, unlike the String
     * overload, which skips a null title.
     */
    public ClassicDialog setLeftTxt(int titleId, View.OnClickListener listener) {
        mBtnLeft.setVisibility(View.VISIBLE);
        mBtnLeft.setText(titleId);
        if (listener != null) {
            mBtnLeft.setOnClickListener(listener);
        }else {
            mBtnLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        return this;
    }

    public ClassicDialog setLeftTxt(String titile, View.OnClickListener listener) {
        mBtnLeft.setVisibility(View.VISIBLE);
        // A null title keeps the button's current text while still making it visible and rebinding
        // its click handling.
        if (titile != null) {
            mBtnLeft.setText(titile);
        }
        if (listener != null) {
            mBtnLeft.setOnClickListener(listener);
        }else {
            mBtnLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        return this;
    }

    /**
     * Shows only the left button and hides the right one, then sets the left button's text and
     * click handling the same way setLeftTxt does.
     */
    public ClassicDialog setRightTxtOrLeft(String titile, View.OnClickListener listener) {
        mBtnLeft.setVisibility(View.VISIBLE);
        mBtnRight.setVisibility(View.GONE);
        if (titile != null) {
            mBtnLeft.setText(titile);
        }
        if (listener != null) {
            mBtnLeft.setOnClickListener(listener);
        }else {
            mBtnLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        return this;
    }

    public ClassicDialog setRightTxt(int titleId, View.OnClickListener listener) {
        mBtnRight.setVisibility(View.VISIBLE);
        mBtnRight.setText(titleId);
        if (listener != null) {
            mBtnRight.setOnClickListener(listener);

        }else {
            mBtnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        return this;
    }

    public ClassicDialog setRightTxt(String titile, View.OnClickListener listener) {
        mBtnRight.setVisibility(View.VISIBLE);
        if (titile != null) {
            mBtnRight.setText(titile);
        }
        if (listener != null) {
            mBtnRight.setOnClickListener(listener);
        }else{
            mBtnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        return this;
    }

    /**
     * Shows the dialog non-cancelable, so the back key will not close it.
     */
    public void show() {
        show(false);
    }

    /**
     * The flag is handed to Dialog.setCancelable just before showing, so it overrides any earlier
     * cancelable setting.
     */
    public void show(boolean canceledOnTouchOutside) {
        if (mDialog != null) {
            mDialog.setCancelable(canceledOnTouchOutside);
            mDialog.show();
        }
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

}
