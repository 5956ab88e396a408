// The start command: runs the theme in the host stand-in under Robolectric.
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the theme in the host stand-in under Robolectric, the Android code's host here:
 * {@code mvn test -Dtest=HostLauncher [-Dcity=CODE]}. It runs the services that RootView starts,
 * with the weather server stand-in, prints what the screen shows and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostLauncher {

	@Test
	public void start() throws Exception {
		WeatherServer server = new WeatherServer(Paths.get("stubs/cities.txt"));
		Application app = RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString("weather_server", server.url()).putInt("source_type", 1)
				.putInt("city_code", Integer.getInteger("city", 101)).commit();
		ActivityController<HostActivity> host = Robolectric.buildActivity(HostActivity.class).create();
		List<ServiceController<? extends Service>> services = runStartedServices();
		host.start().postCreate(null).resume().visible();
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
				.putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
		View screen = host.get().rootView;
		List<String> texts = new ArrayList<>();
		waitFor(() -> {
			texts.clear();
			collect(screen, texts, null);
			return !texts.contains("--");
		});
		System.out.println("screen text: " + texts);
		List<View> switches = new ArrayList<>();
		collect(screen, null, switches);
		StringBuilder states = new StringBuilder("switches:");
		for (View view : switches) {
			if (view instanceof ImageView && view.getId() >= 1 && view.getId() <= 5) {
				states.append(' ').append(imageName(app, (ImageView) view));
			}
		}
		System.out.println(states);

		// Opens the weather panel and the control panel, as a tap on their buttons does.
		List<View> buttons = new ArrayList<>();
		collect(screen, null, buttons);
		for (int i = buttons.size() - 1; i >= 0; i--) {
			if (buttons.get(i) instanceof Button) {
				buttons.get(i).performClick();
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
				Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/screen.png");
		host.pause().stop().destroy();
		for (ServiceController<? extends Service> service : services) {
			service.destroy();
		}
		server.stop();
	}

	/**
	 * Robolectric only records startService: this creates and starts each recorded service, as
	 * Android would.
	 */
	public static List<ServiceController<? extends Service>> runStartedServices() throws Exception {
		List<ServiceController<? extends Service>> services = new ArrayList<>();
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			Class<? extends Service> type = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Service.class);
			// Each recorded intent gets a new service instance, started with flags 0 and start id
			// 1. Android instead creates a running service once and gives repeated starts of it to
			// that same instance, each with its own start id.
			services.add(Robolectric.buildService(type, intent).create().startCommand(0, 1));
		}
		shadowOf(Looper.getMainLooper()).idle();
		return services;
	}

	/** Runs the main looper until the condition holds, for ten seconds at most. */
	public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}

	private static void collect(View view, List<String> texts, List<View> views) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && texts != null && ((TextView) view).length() > 0) {
			texts.add(((TextView) view).getText().toString().trim());
		}
		if (views != null) {
			views.add(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts, views);
			}
		}
	}

	/** The name of the switch image a ToggleSwitch shows: _up off, _down on, _ing waiting. */
	private static String imageName(Application app, ImageView view) {
		String[] names = { "wifi", "bluetooth", "voice", "data", "light" };
		Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
		for (String state : new String[] { "_up", "_ing", "_down" }) {
			String name = names[view.getId() - 1] + state;
			int id = app.getResources().getIdentifier(name, "drawable", app.getPackageName());
			if (BitmapFactory.decodeResource(app.getResources(), id).sameAs(shown)) {
				return name;
			}
		}
		return "?";
	}
}
