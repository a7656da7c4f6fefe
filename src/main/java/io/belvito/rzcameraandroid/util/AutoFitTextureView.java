/*
 * Sizes a TextureView to the largest box of a stored width-to-height ratio that fits in the space
 * its parent offers. setAspectRatio stores the ratio and asks for a new layout, and onMeasure then
 * applies it.
 */
package io.belvito.rzcameraandroid.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class AutoFitTextureView extends TextureView {
    /**
     * Ratio terms; while either is 0, onMeasure uses the parent's full size, as it does before
     * setAspectRatio is first called.
     */
    private int aspectWidth = 0;
    private int aspectHeight = 0;

    public AutoFitTextureView(Context context) {
        this(context, null);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int newWidth;
        if (this.aspectWidth != 0 && this.aspectHeight != 0) {
            // Keeps the full width and shrinks the height when the width is the tighter side,
            // otherwise keeps the height. At 4:3 with 1080x1920, 2560 exceeds 1080, giving
            // 1080x810; with 2000x1000, 1333 is not above 2000, giving 1333x1000 after integer
            // truncation.
            if (width < height * this.aspectWidth / this.aspectHeight) {
                newWidth = width * this.aspectHeight / this.aspectWidth;
                this.setMeasuredDimension(width, width * this.aspectHeight / this.aspectWidth);
            } else {
                newWidth = height * this.aspectWidth / this.aspectHeight;
                this.setMeasuredDimension(height * this.aspectWidth / this.aspectHeight, height);
            }
        } else {
            this.setMeasuredDimension(width, height);
        }

    }

    public void setAspectRatio(int width, int height) {
        // Zero is accepted and switches the ratio off; an unchanged pair skips requestLayout, so
        // no extra measure pass runs.
        if (width >= 0 && height >= 0) {
            if (this.aspectWidth != width || this.aspectHeight != height) {
                this.aspectWidth = width;
                this.aspectHeight = height;
                this.requestLayout();
            }

        } else {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
    }
}
