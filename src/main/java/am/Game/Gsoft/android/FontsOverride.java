package am.Game.Gsoft.android;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

// Makes a font asset the default for one of Typeface's static fields, such as MONOSPACE.
public final class FontsOverride {

    public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontAssetName);
        try {
            Field field = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            field.setAccessible(true);
            field.set(null, typeface);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
