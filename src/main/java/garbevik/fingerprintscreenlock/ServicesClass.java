/*
 * Watches screen on and off events for as long as this service lives: the receiver is registered
 * when the service is created and unregistered when it is destroyed.
 */
package garbevik.fingerprintscreenlock;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

public class ServicesClass extends Service {

	RecevierClass receiver;

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		receiver = new RecevierClass();
		registerReceiver(receiver, filter);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding returns no interface; the service is meant to be started only.
		return null;
	}
}
