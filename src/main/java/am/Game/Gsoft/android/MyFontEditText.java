/*
 * Gives an EditText from a layout the same app typeface as MyFontTextView, taken from that class's
 * one cached copy.
 */
package am.Game.Gsoft.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

// An EditText in the app font.
public class MyFontEditText extends EditText {

    public MyFontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(MyFontTextView.appFont(context));
    }
}
