/*
 * Binds to MyService in onCreate, creating the service if needed, and unbinds in onDestroy. The
 * connection callback stores the service so subclasses can use it. Binding completes
 * asynchronously, so the field is null until onServiceConnected runs, and it is null again after a
 * disconnect.
 */
package am.Game.Gsoft.service;

import am.Game.Gsoft.android.MyService;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

// An Activity bound to the synthesizer service for as long as it lives.
public class SynthActivity extends Activity {

    /**
     * Null until the binding completes and after a disconnect, so subclasses must check it before
     * use.
     */
    protected MyService synthesizerService_;

    private final ServiceConnection connection_ = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            synthesizerService_ = ((MyService.LocalBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            synthesizerService_ = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindService(new Intent(this, MyService.class), connection_, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindService(connection_);
    }
}
