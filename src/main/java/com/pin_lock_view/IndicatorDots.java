package com.pin_lock_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.galletra.R;

/**
 * One dot a PIN digit, drawn in the primary colour. Indicator type 0 draws a ring for every digit
 * of the PIN and fills the entered ones; any other type draws only the entered digits, as filled
 * dots.
 */
public class IndicatorDots extends View {

    public int mPinLength = PinLockView.PIN_LENGTH;
    public int mEnteredLength = 0;
    public int mIndicatorType = 0;
    public float mDotDiameter;
    public float mDotSpacing;
    public Paint mPaint;

    public IndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mDotDiameter = 14 * density;
        mDotSpacing = 12 * density;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        mPaint.setStrokeWidth(2 * density);
    }

    public void setIndicatorType(int type) {
        mIndicatorType = type;
        invalidate();
    }

    /**
     * Called by the attached PinLockView with its PIN length and the digits entered so far.
     */
    void updateDots(int pinLength, int enteredLength) {
        mPinLength = pinLength;
        mEnteredLength = enteredLength;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (mPinLength * mDotDiameter + (mPinLength - 1) * mDotSpacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) mDotDiameter + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = mIndicatorType == 0 ? mPinLength : mEnteredLength;
        float radius = mDotDiameter / 2 - mPaint.getStrokeWidth() / 2;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            float cx = getPaddingLeft() + mDotDiameter / 2 + i * (mDotDiameter + mDotSpacing);
            mPaint.setStyle(i < mEnteredLength ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
            canvas.drawCircle(cx, cy, radius, mPaint);
        }
    }
}
