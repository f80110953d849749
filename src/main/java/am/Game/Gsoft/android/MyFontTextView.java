package am.Game.Gsoft.android;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

// A TextView in the app font.
public class MyFontTextView extends TextView {

    public MyFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/acs.ttf"));
    }
}
