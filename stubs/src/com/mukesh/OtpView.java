// Stand-in for com.mukesh:otpview's OtpView (JitPack only, not served): an edit text for a fixed-length code that
// tells its listener once all digits are typed.
package com.mukesh;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class OtpView extends AppCompatEditText {
    private int itemCount = 4;
    private OnOtpCompletionListener listener;

    public OtpView(Context context) {
        this(context, null);
    }

    public OtpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // XML attributes are not read, so the count stays 4 until setItemCount is called.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(itemCount)});
        addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override public void afterTextChanged(Editable s) {
                if (listener != null && s.length() == itemCount) {
                    listener.onOtpCompleted(s.toString());
                }
            }
        });
    }

    public void setOtpCompletionListener(OnOtpCompletionListener listener) {
        this.listener = listener;
    }

    public void setItemCount(int count) {
        itemCount = count;
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(count)});
    }

    public int getItemCount() {
        return itemCount;
    }

    private int itemWidth;
    private int itemSpacing;

    public int getItemWidth() { return itemWidth; }

    /**
     * Only stored; this view draws no item boxes.
     */
    public void setItemWidth(int itemWidth) { this.itemWidth = itemWidth; }

    public int getItemSpacing() { return itemSpacing; }

    public void setItemSpacing(int itemSpacing) { this.itemSpacing = itemSpacing; }
}
