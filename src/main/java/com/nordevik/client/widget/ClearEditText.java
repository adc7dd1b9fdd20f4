/*
 * An edit field that shows a clear icon at its right end while it has focus and holds text;
 * tapping the icon empties it. `init` takes the icon from a style attribute or a default drawable,
 * sizes it to the text size, and registers the view as its own focus listener and text watcher.
 * `onFocusChange` and `onTextChanged` share `hasFocus` to decide visibility, and `onTouchEvent`
 * hit-tests taps against the icon. An instance built with only a `Context` skips `init`, so it has
 * no icon and no listeners.
 */
package com.nordevik.client.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nordevik.client.R;

/**
 * 自定义EditText：
 * ①当EditText获取焦点并且输入框内容不为空时，右边会出现清除按钮；
 * ②添加TextWatcher监听其文本变化；
 * ③通过addTextChangedListener将当前类注册给它。
 */
public class ClearEditText extends AppCompatEditText implements TextWatcher, View.OnFocusChangeListener {

    private static final String TAG = "ClearEditText";

    /**
     * Null until `init` runs; while null, `onTouchEvent` skips the hit test.
     */
    private Drawable clearDrawable;
    /**
     * Last focus state seen by `onFocusChange`; `onTextChanged` reads it.
     */
    private boolean hasFocus;

    public ClearEditText(Context context) {
        super(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * 带属性的构造方法共用的初始化方法
     */
    @SuppressLint("NewApi")
    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ClearEditText);
        // 从自定义属性获取清除图标
        clearDrawable = typedArray.getDrawable(R.styleable.ClearEditText_clearIcon);
        if (!isInEditMode()) {
            // 自定义属性未设置时，使用默认的删除图标
            if (clearDrawable == null)
                clearDrawable = ContextCompat.getDrawable(context, R.drawable.ic_delete);
            // 将图标大小设为文字大小
            clearDrawable.setBounds(0, 0, (int) getTextSize(), (int) getTextSize());
            // 初始删除图标应隐藏
            setClearIconVisible(false);
            // A later `setOnFocusChangeListener` call replaces this registration, and the icon
            // then stops reacting to focus.
            setOnFocusChangeListener(this);    // 焦点变更监听
            addTextChangedListener(this);      // 文本变化监听
        }
        typedArray.recycle();    // 回收typedArray
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Judged on finger lift, so a tap counts where it ends.
        if (clearDrawable != null && event.getAction() == MotionEvent.ACTION_UP) {
            int eventX = (int) event.getX();    // 触屏点的横坐标（X轴）
            // The total right padding includes the compound drawable, so the range covers only the
            // icon's column. Example: width 500, total 70, plain 16 gives x in (430, 484). When
            // the icon is hidden, the two paddings match and the range is empty.
            boolean inIconX = eventX > getWidth() - getTotalPaddingRight() && eventX < getWidth() - getPaddingRight();

            int height = clearDrawable.getBounds().height();
            int eventY = (int) event.getY(); // 触屏点的纵坐标（Y轴）
            // Centres the icon vertically. Example: height 120, icon 42 gives startY 39, so hits
            // need 39 < y < 81.
            int startY = (getHeight() - height) / 2;
            boolean inIconY = eventY > startY && eventY < (startY + height);

            // Clearing the text fires `onTextChanged`, which hides the icon. The event is still
            // passed to the superclass for normal cursor handling.
            if (inIconX && inIconY)
                setText("");    // 点击清除图标时清空输入框
        }
        return super.onTouchEvent(event);
    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables
     */
    private void setClearIconVisible(boolean visible) {
        // The left, top and bottom compound drawables are passed back unchanged.
        Drawable rightDrawable = visible ? clearDrawable : null;
        // 使用setCompoundDrawables之前，对应的Drawable必须已setBounds
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1],
                rightDrawable, getCompoundDrawables()[3]);
    }

    @Override // OnFocusChangeListener接口的焦点变更方法
    public void onFocusChange(View view, boolean hasFocus) {
        this.hasFocus = hasFocus;
        // Losing focus hides the icon.
        setClearIconVisible(this.hasFocus && getText().length() > 0);    // 显示清除图标的条件：有焦点且有文本时
    }

    @Override // TextWatcher接口的文本变化方法
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // This signature matches both `TextView`'s own `onTextChanged` and the `TextWatcher`
        // method, so it runs for each change both as a view callback and as the registered
        // watcher.
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Without focus, text changes leave the icon as it is.
        if (hasFocus)
            setClearIconVisible(text.length() > 0);
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
