/*
 * A TextView that sets a font loaded from the app's assets. The one- and two-argument constructors
 * get it from FontCache by file name. The three-argument constructor reads a boolean from the
 * HelveticaFont styleable, loads the asset directly and keeps any style the view already has.
 * setTypeFace lets callers load the font again later while keeping the current style.
 */
package pitb.gov.pk.pestiscan.helpers.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import pitb.gov.pk.pestiscan.R;
import pitb.gov.pk.pestiscan.helpers.FontCache;

public class CustomTextView extends AppCompatTextView {


    public CustomTextView(Context context) {
        super(context);
        applyCustomFont(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context);

    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCustomeFont(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    private void applyCustomFont(Context context) {
        final Typeface customFont = FontCache.getTypeFace(context, "glyphicons_halflings_regular.ttf");
        setTypeface(customFont);
    }

    public void setTypeFace(Context context, boolean isBold) {
        // NORMAL is used when the view has no typeface yet.
        int typeStyle = (getTypeface() != null) ? getTypeface().getStyle() : Typeface.NORMAL;
        // The asset is read on every call instead of going through FontCache.
        Typeface typeFace = (isBold) ? Typeface.createFromAsset(context.getAssets(), "font/glyphicons_halflings_regular.ttf") : Typeface.createFromAsset(context.getAssets(), "font/glyphicons_halflings_regular.ttf");
        setTypeface(typeFace, typeStyle);
    }

    private void applyCustomeFont(Context context, AttributeSet attrs) {
        if (isInEditMode())
            return;
        TypedArray customFont = context.obtainStyledAttributes(attrs, R.styleable.HelveticaFont);
        if (customFont != null) {
            int typeStyle = Typeface.NORMAL;
            // Index 0 is the first attribute of the HelveticaFont styleable; it defaults to false
            // when absent.
            final boolean isBold = customFont.getBoolean(0, false);
            Typeface typeFace;
            if (isBold) {
                typeStyle = Typeface.BOLD;
                typeFace = Typeface.createFromAsset(context.getAssets(), "font/glyphicons_halflings_regular.ttf");
            } else {
                typeFace = Typeface.createFromAsset(context.getAssets(), "font/glyphicons_halflings_regular.ttf");
            }
            // A style already on the view overrides the flag, so BOLD applies only while the view
            // has no typeface yet.
            typeStyle = (getTypeface() != null ? getTypeface().getStyle() : typeStyle);
            setTypeface(typeFace, typeStyle);
        }
    }
}
