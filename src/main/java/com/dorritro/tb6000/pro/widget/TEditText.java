/*
 * An edit text that posts an EventBus event when the back key is released before the input method
 * handles it, typically while the soft keyboard is open.
 */
package com.dorritro.tb6000.pro.widget;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import org.greenrobot.eventbus.EventBus;

public class TEditText extends AppCompatEditText {
    public TEditText(Context context) {
        super(context);
    }
    public TEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //软键盘隐藏监听——重写方法
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            //热键退出
            Message message=new Message();
            // Subscribers recognise this event as an android.os.Message with what set to 10 on the
            // default bus.
            message.what=10;
            EventBus.getDefault().post(message);
            super.onKeyPreIme(keyCode, event);
            // Returning false leaves the back key unconsumed, so the input method can still hide
            // the keyboard after the event is posted.
            return false;
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
