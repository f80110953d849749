package am.Game.Gsoft.android;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

// A TextView in the app font.
public class MyFontTextView extends TextView {

    private static Typeface appFont;

    public MyFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(appFont(context));
    }

    // The app font, read from the assets once and shared by every font view.
    static Typeface appFont(Context context) {
        if (appFont == null) appFont = Typeface.createFromAsset(context.getAssets(), "fonts/acs.ttf");
        return appFont;
    }
}
