/*
 * Builds the app's dialogs over MainActivity and reads and writes the activity's fields directly:
 * the record display, the record-name entry, and the timed notice shown after a reset. It also
 * shares screenshots. A view's drawing cache is copied to a bitmap, and the record dialog can be
 * drawn centred over the main screen. The result is written as a JPEG in the cache directory and
 * passed to a send chooser through a FileProvider URI. A delayed handler message closes the notice
 * after ten seconds, and each close counts toward the activity's interstitial calls.
 */
package am.Game.Gsoft.android;

import am.Game.Gsoft.R;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DialogAndShare extends AlertDialog {

    private static final String TAG = "myLogs";
    private static final int SLOW_CLICK = 1;
    private static final int MUSIC_OVER = 2;
    private MainActivity activity;
    /**
     * Set when a share image is written and cleared by deleteImage, so each written file is
     * deleted at most once.
     */
    private Boolean deleteShareImage = false;
    private AlertDialog showRecordDialog;
    private AlertDialog setRecordDialog;
    private AlertDialog toastDialog;
    private File shareImageFile;

    public DialogAndShare(MainActivity _activity){
        super(_activity);
        activity = _activity;
    }

    /**
     * Any message closes the notice. showToast posts SLOW_CLICK with a ten-second delay, and
     * removeHendler and closeToast withdraw it.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            closeToast();
        }
    };

    public void showRecord(){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.CustomDialog);
        builder.setView(R.layout.record_show_dialog);
        showRecordDialog = builder.create();
        showRecordDialog.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                activity.findViewById(R.id.record).setEnabled(true);
            }
        });
        showRecordDialog.show();
        // Views are looked up only after show(), because that is when the dialog inflates its
        // layout.
        TextView record = showRecordDialog.findViewById(R.id.dialog_show_record);
        record.setText(activity.recordTime);
        TextView _recordMan = showRecordDialog.findViewById(R.id.dialog_show_record_user);
        _recordMan.setText(activity.recordsMan);
        TextView _musicName = showRecordDialog.findViewById(R.id.dialog_music_name);
        _musicName.setText(activity.musicName);
    }

    public void closeYourRecord(){
        showRecordDialog.cancel();
    }
    public void closeNewRecord(){
         setRecordDialog.cancel();
    }

    /**
     * The name is read from the edit field before the dialog is cancelled, and recordsMan is set
     * before putInfoToSQL stores it. Cancelling also fires the listener installed in enterRecord.
     */
    public void saveNewRecordName(){
        // Assigns the array reference, so both fields then point at the same array.
        activity.arrRecTime = activity.arrNewTime;
        activity.setRecText();
        EditText editText = setRecordDialog.findViewById(R.id.editText);
        activity.recordsMan = editText.getText().toString();
        setRecordDialog.cancel();
        activity.putInfoToSQL();
        Toast.makeText(activity.getApplicationContext(), "Your name saved", Toast.LENGTH_SHORT).show();
    }
    public void deleteImage (){
        if (deleteShareImage){
            shareImageFile.delete();
            deleteShareImage = false;
        }
    }
    /**
     * Drops the pending ten-second auto-close of the notice.
     */
    public void removeHendler(){
        handler.removeMessages(SLOW_CLICK);
    }
    /**
     * Needs the record dialog from showRecord to be showing, because its view is captured and
     * drawn centred over the main screen.
     */
    public void shareWithRecord(){
        Bitmap activity_bitmap =  createBitmap(activity.findViewById(R.id.activity_main));
        Bitmap record_bitmap = createBitmap(showRecordDialog.findViewById(R.id.record_show_dialog));
        shareByUri(getBitmapUriFromView(overlay(activity_bitmap, record_bitmap)));
     }

    /**
     * Touching outside cannot dismiss this dialog, and the field is prefilled with the last name.
     * When the dialog is cancelled, the flow goes on to the click-speed record entry if the
     * activity reports a new one. Otherwise the buttons are re-enabled and the music is reset.
     */
    public void enterRecord(){
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.CustomDialog);
        builder.setView(R.layout.record_set_dialog);
        setRecordDialog = builder.create();
        setRecordDialog.show();
        setRecordDialog.setCanceledOnTouchOutside(false);
        EditText et = setRecordDialog.findViewById(R.id.editText);
        et.setText(activity.recordsMan);
        setRecordDialog.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                if (activity.checkNewClickSpeedRec()) activity.enterNewClickSpeedRec();
                else {
                    activity.ButtonEnabled(true);
                    activity.resetMusic();
                }
            }
        });
    }

    public void share(){
        shareByUri(getBitmapUriFromView(createBitmap(activity.findViewById(R.id.activity_main))));
    }
    /**
     * Always writes the same cache file, images/image.jpeg, so each share replaces the last one.
     * If the write throws, it returns null and nothing is shared. The authority must match the
     * provider declared in the manifest.
     */
    private Uri getBitmapUriFromView(Bitmap bitmap) {
            try {
                File cachePath = new File(activity.getCacheDir(), "images");
                cachePath.mkdirs(); // don't forget to make the directory
                FileOutputStream stream = new FileOutputStream(cachePath + "/image.jpeg"); // overwrites this image every time
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

            File imagePath = new File(activity.getCacheDir(), "images");
            File newFile = new File(imagePath, "image.jpeg");
            // Kept so that deleteImage can remove the file after sharing.
            shareImageFile = newFile;
            deleteShareImage = true;
            return FileProvider.getUriForFile(activity, "am.gsoft.MusicButton.fileprovider", newFile);

    }

    private void shareByUri(Uri contentUri){
        if (contentUri == null) return;
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("image/jpeg");
        sendIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        sendIntent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=am.Game.Gsoft");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT,activity.getString(R.string.app_name));
        activity.startActivity(Intent.createChooser(sendIntent,"Share"));
    }

    /**
     * Copies the view's drawing cache into a new bitmap, so the copy outlives the cache being
     * turned off. Returns null when the cache is unavailable or an exception is thrown.
     */
    private Bitmap createBitmap(View _content) {
        Bitmap bitmap = null;
        try {
            _content.setDrawingCacheEnabled(true);
            _content.buildDrawingCache(false);
            if(_content.getDrawingCache() != null) {
                bitmap = Bitmap.createBitmap(_content.getDrawingCache());
                _content.setDrawingCacheEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Returns a bitmap with the first image's size and config and the second image drawn centred
     * on it. For example, a 1080x1920 screen and an 800x600 dialog put the dialog's top-left
     * corner at (140, 660).
     */
    private Bitmap overlay(Bitmap bitmapShare, Bitmap bitmapScore) {
        int bitmapShareWidth = bitmapShare.getWidth();
        int bitmapShareHeight = bitmapShare.getHeight();

        Bitmap bmOverlay = Bitmap.createBitmap(bitmapShareWidth, bitmapShareHeight, bitmapShare.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bitmapShare, new Matrix(), null);
        canvas.drawBitmap(bitmapScore,
                (bitmapShareWidth/2)-(bitmapScore.getWidth()/2),
                (bitmapShareHeight/2)-(bitmapScore.getHeight()/2), null);
        return bmOverlay;
    }

//Show message about your troubles
    public void showToast (int state)
    {
        // The state picks the layout: SLOW_CLICK or MUSIC_OVER. Any other value builds the dialog
        // with no custom view. For MUSIC_OVER, the timer text is copied in after show(), once the
        // dialog's views exist.
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.CustomDialog);
        if (state == SLOW_CLICK)builder.setView(R.layout.reset_slowly_click);
        else if (state == MUSIC_OVER)builder.setView(R.layout.reset_music_over);
            toastDialog = builder.create();
            toastDialog.setCanceledOnTouchOutside(false);
            if (!toastDialog.isShowing()){
                toastDialog.show();
                if (state == MUSIC_OVER){
                    MyFontTextView currentTime = toastDialog.findViewById(R.id.resetTime);
                    currentTime.setText(((MyFontTextView)activity.findViewById(R.id.timer_text)).getText());
                }
            }
        // In both states the handler closes the notice after ten seconds. Cancelling it re-enables
        // the buttons and resets the music.
        handler.sendEmptyMessageDelayed(SLOW_CLICK, 10000);
        toastDialog.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                activity.ButtonEnabled(true);
                activity.resetMusic();
            }
        });
    }

    /**
     * Counts closed notices in activity.resetCount, adding one per close. The close that finds 3
     * calls showInterstitial and resets the count to 0 only if that returns true. Otherwise it
     * calls createInterstitial and leaves the count at 3, so the next close tries again.
     */
    public void closeToast ()
    {
        handler.removeMessages(SLOW_CLICK);
        toastDialog.cancel();
        if (activity.resetCount == 3){
            if (activity.showInterstitial()) {
                activity.resetCount = 0;
                Log.d(TAG, "resetCount  = " + activity.resetCount);
            }
            else activity.createInterstitial();
        }
        else activity.resetCount ++;
        Log.d(TAG, "closeToast resetCount  = " + activity.resetCount);
    }
}
