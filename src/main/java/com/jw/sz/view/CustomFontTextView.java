/*
 * TextView that takes its typeface from the shared XinhualongApplication.TypeFaceFounder instead
 * of loading a font itself. Each of the three constructors stores the context, copies that shared
 * typeface into the instance field and applies it.
 */
package com.jw.sz.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jw.sz.application.XinhualongApplication;

public class CustomFontTextView extends TextView {

    private Context mContext;

    /**
     * Per-instance copy of the shared typeface; it is still null when each constructor starts, so
     * the copy always happens.
     */
    private  Typeface typeface;



    public CustomFontTextView(Context context) {
        super(context);
        if ( mContext == null ) {
            mContext = context;
        }

        if ( typeface == null ) {
            // The shared typeface must be set before any of these views is built; whatever value
            // it holds at that moment is applied.
            typeface = XinhualongApplication.TypeFaceFounder;
        }

        this.setTypeface(typeface);




    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if ( mContext == null ) {
            mContext = context;
        }

        if ( typeface == null ) {
            typeface = XinhualongApplication.TypeFaceFounder;
        }

        this.setTypeface(typeface);

    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if ( mContext == null ) {
            mContext = context;
        }

        if ( typeface == null ) {
            typeface = XinhualongApplication.TypeFaceFounder;
        }

        this.setTypeface(typeface);
    }





}
