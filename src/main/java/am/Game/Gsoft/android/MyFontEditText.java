package am.Game.Gsoft.android;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

// An EditText in the app font.
public class MyFontEditText extends EditText {

    public MyFontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/acs.ttf"));
    }
}
