// Stand-in for the lock-screen host app, which is not rebuilt here.
package stubs;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.Window;

import com.evrotia.goscreenlock.theme.starrysky.getjar.view.RootView;

/**
 * Stand-in for the lock-screen app that loads the theme, which is not rebuilt here. It creates
 * view.RootView, hands it the host's settings (its own defaults, overridden by the extras it is
 * started with) before it is laid out, shows it, passes on its lifecycle and hands battery changes
 * to onMonitor.
 */
public class HostActivity extends Activity {
	public RootView rootView;

	private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
			monitor("batterystate", status == BatteryManager.BATTERY_STATUS_CHARGING ? 1 : 0);
			monitor("batterylevel", intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100
					/ intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Bundle settings = new Bundle();
		settings.putBoolean("isdisplaydate", true);
		settings.putString("dateformat", "Default");
		settings.putBoolean("islocksound", false);
		settings.putBoolean("isunlocksound", false);
		settings.putBoolean("isquake", true);
		settings.putInt("istime24", 1);
		settings.putInt("call", 0);
		settings.putInt("sms", 0);
		settings.putInt("lockbg", 0);
		settings.putBoolean("isfullscreen", false);
		settings.putInt("batterystate", 0);
		settings.putInt("batterylevel", 100);
		settings.putBoolean("isweatherserviceopened", false);
		if (getIntent().getExtras() != null) {
			settings.putAll(getIntent().getExtras());
		}
		rootView = new RootView(this);
		rootView.onStart(settings);
		setContentView(rootView);
		registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	public void monitor(String type, int param) {
		Bundle bundle = new Bundle();
		bundle.putString("type", type);
		bundle.putInt("param", param);
		rootView.onMonitor(bundle);
	}

	@Override
	protected void onResume() {
		super.onResume();
		rootView.onResume();
	}

	@Override
	protected void onPause() {
		rootView.onPause();
		super.onPause();
	}

	@Override
	protected void onStop() {
		rootView.onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(batteryReceiver);
		rootView.onDestroy();
		super.onDestroy();
	}
}
