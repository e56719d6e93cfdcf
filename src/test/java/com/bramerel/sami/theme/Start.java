package com.bramerel.sami.theme;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.media.IAudioService;
import android.os.Bundle;
import android.os.IInterface;
import android.os.IVibratorManagerService;
import android.os.SystemClock;
import android.provider.Settings;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.internal.inputmethod.IInputMethodPrivilegedOperations;
import com.android.internal.inputmethod.InputMethodPrivilegedOperations;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the host's part (the launcher, the system, the user's taps) and no more.
 * mvn -q test -Dtest=Start -Dstart=HomeActivity [-Dextras=k=v,...] [-Dkeyboard=default] [-Dclicks=id,id[2]]
 *     [-Dthen=SimpleGreenIME [-Dtype=...]]   (then the keyboard comes up on a text field, with what was set)
 * mvn -q test -Dtest=Start -Dstart=SimpleGreenIME [-Dinput=text|email|number|phone|message] -Dtype=hello{-5}
 *     (in -Dtype: {-5} a key code, {btnTheme} / {keyboardlang[2]} a tap on the keyboard's view / its list item,
 *     {~hgfdo} a finger drawn across those keys, {field} a new text field) [-Dsay=words for the voice input]
 * mvn -q test -Dtest=Start -Dstart=MyKeypadReceiver | -Dstart=ShowPhotoNotification
 * Prints the texts on the screen and saves a PNG of it under target/screens/.
 * Its static helpers are the host's part for the tests too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Start.Picker.class)
public class Start {
	static final String PKG = "com.bramerel.sami.theme";
	static final String IME = PKG + ".keyboard.views.SimpleGreenIME";
	static int shot;

	@Test
	public void start() throws Exception {
		String what = System.getProperty("start");
		if (what == null || what.isEmpty()) {
			System.out.println("usage: -Dstart=<Activity, SimpleGreenIME, receiver or service simple name>");
			return;
		}
		Context app = RuntimeEnvironment.getApplication();
		if ("default".equals(System.getProperty("keyboard"))) {
			markKeyboardDefault(app);
		}
		ComponentInfo info = component(app, what);
		Class<?> cls = Class.forName(info.name);
		Intent intent = new Intent().setComponent(new ComponentName(app, cls));
		putExtras(intent, System.getProperty("extras", ""));
		if (InputMethodService.class.isAssignableFrom(cls)) {
			keyboard(app);
		} else if (Activity.class.isAssignableFrom(cls)) {
			if (info instanceof android.content.pm.ActivityInfo && isLauncher(what)) {
				intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
			}
			int widget = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
			if (widget != 0) {
				// the home screen has bound the new widget's id to its provider before it asks for configuration
				shadowOf(AppWidgetManager.getInstance(app)).bindAppWidgetId(widget, new ComponentName(PKG,
						PKG + ".widgetbuttons.widgetButtonProvider"));
			}
			Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
			stack.push(open(cls, intent));
			follow(stack);
			String clicks = System.getProperty("clicks", "");
			for (String id : clicks.isEmpty() ? new String[0] : clicks.split(",")) {
				if (stack.isEmpty()) break;
				click(stack.peek().get(), id.trim());
				if (!follow(stack) && !stack.isEmpty()) screen(stack.peek().get());
			}
			if (widget != 0) show(shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widget), "widget");
			if ("SimpleGreenIME".equals(System.getProperty("then"))) keyboard(app);
		} else if (BroadcastReceiver.class.isAssignableFrom(cls)) {
			String action = manifestAction(what);
			if (action != null) intent.setAction(action);
			((BroadcastReceiver) cls.getDeclaredConstructor().newInstance()).onReceive(app, intent);
			settle(500);
			report(app);
		} else if (Service.class.isAssignableFrom(cls)) {
			@SuppressWarnings("unchecked")
			Class<? extends Service> sc = (Class<? extends Service>) cls;
			Robolectric.buildService(sc, intent).create().startCommand(0, 1);
			settle(3000);
			report(app);
		}
	}

	// ---- the system's side ----

	/** As a user who has set the keyboard up has it: enabled and chosen as the default input method. */
	public static void markKeyboardDefault(Context context) {
		enableKeyboard(context);
		chooseKeyboard(context);
	}

	/** The user switches the keyboard on in the system's input-method settings. */
	public static void enableKeyboard(Context context) {
		String id = new ComponentName(PKG, IME).flattenToShortString();
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ENABLED_INPUT_METHODS, id);
		InputMethodInfo info = new InputMethodInfo(PKG, IME, "keyboard", null);
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		shadowOf(imm).setInputMethodInfoList(Collections.singletonList(info));
		shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(info));
	}

	/** The user picks the keyboard in the system's input-method picker. */
	public static void chooseKeyboard(Context context) {
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
				new ComponentName(PKG, IME).flattenToShortString());
	}

	/** The system's input-method picker: showInputMethodPicker() opens it for the user. */
	@Implements(InputMethodManager.class)
	public static class Picker extends ShadowInputMethodManager {
		static boolean shown;

		@Implementation
		protected void showInputMethodPicker() {
			shown = true;
		}
	}

	/** The transliteration service the keyboard posts to is the replacement server on this machine. */
	public static void useLocalTransliteration(Context context) throws java.io.IOException {
		context.getSharedPreferences(settings.KeyboardSettings.prefsName, Context.MODE_PRIVATE).edit()
				.putString("transliterationUrl", inputtools.TransliterationServer.start(0)).commit();
	}

	static ComponentInfo component(Context app, String simpleName) throws Exception {
		PackageInfo p = app.getPackageManager().getPackageInfo(PKG, PackageManager.GET_ACTIVITIES
				| PackageManager.GET_SERVICES | PackageManager.GET_RECEIVERS);
		for (ComponentInfo[] list : new ComponentInfo[][] {p.activities, p.services, p.receivers}) {
			if (list == null) continue;
			for (ComponentInfo c : list) {
				if (c.name.endsWith("." + simpleName)) return c;
			}
		}
		throw new IllegalArgumentException("no component named " + simpleName + " in the manifest");
	}

	static Element manifestNode(String simpleName) throws Exception {
		NodeList all = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File("src/main/AndroidManifest.xml")).getElementsByTagName("*");
		for (int i = 0; i < all.getLength(); i++) {
			Element e = (Element) all.item(i);
			if (e.getAttribute("android:name").endsWith("." + simpleName)) return e;
		}
		return null;
	}

	static String manifestAction(String simpleName) throws Exception {
		Element e = manifestNode(simpleName);
		NodeList actions = e == null ? null : e.getElementsByTagName("action");
		return actions == null || actions.getLength() == 0 ? null : ((Element) actions.item(0)).getAttribute("android:name");
	}

	static boolean isLauncher(String simpleName) throws Exception {
		Element e = manifestNode(simpleName);
		return e != null && e.getElementsByTagName("category").getLength() > 0
				&& "android.intent.action.MAIN".equals(manifestAction(simpleName));
	}

	static void putExtras(Intent intent, String extras) {
		for (String kv : extras.isEmpty() ? new String[0] : extras.split(",")) {
			String[] p = kv.split("=", 2);
			String v = p.length > 1 ? p[1] : "";
			if (v.equals("true") || v.equals("false")) intent.putExtra(p[0], Boolean.parseBoolean(v));
			else if (v.matches("-?\\d{1,9}")) intent.putExtra(p[0], Integer.parseInt(v));
			else intent.putExtra(p[0], v);
		}
	}

	public static void settle(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		do {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		} while (System.currentTimeMillis() < end);
		ShadowLooper.idleMainLooper();
	}

	/** What a receiver or service left behind: activities it started, notifications, alarms, toasts. */
	static void report(Context context) throws Exception {
		Application app = (Application) context.getApplicationContext();
		Intent started;
		while ((started = shadowOf(app).getNextStartedActivity()) != null) {
			System.out.println("started activity: " + started.getComponent().getShortClassName() + " " + started.getExtras());
			open(Class.forName(started.getComponent().getClassName()), started);
		}
		while ((started = shadowOf(app).getNextStartedService()) != null) {
			System.out.println("started service: " + started.getComponent().getShortClassName());
		}
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			System.out.println("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
					+ n.extras.getCharSequence(Notification.EXTRA_TEXT) + " -> "
					+ (n.contentIntent == null ? null : shadowOf(n.contentIntent).getSavedIntent().getComponent().getShortClassName()));
		}
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		for (Object alarm : shadowOf(am).getScheduledAlarms()) {
			System.out.println("alarm: " + alarm);
		}
		if (ShadowToast.getTextOfLatestToast() != null) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		for (java.util.Map.Entry<String, ?> e : new java.util.TreeMap<>(app.getSharedPreferences(
				settings.KeyboardSettings.prefsName, Context.MODE_PRIVATE).getAll()).entrySet()) {
			System.out.println("preference: " + e.getKey() + " = " + e.getValue());
		}
	}

	// ---- activities and the user's taps ----

	public static ActivityController<? extends Activity> open(Class<?> cls, Intent intent) {
		@SuppressWarnings("unchecked")
		ActivityController<? extends Activity> c = Robolectric.buildActivity((Class<? extends Activity>) cls, intent).setup();
		ShadowLooper.idleMainLooper();
		answerPermissions(c.get());
		screen(c.get());
		return c;
	}

	/** The user grants the permissions an activity asks for. */
	static void answerPermissions(Activity a) {
		ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
		if (asked == null || asked == answered) return;
		answered = asked;
		shadowOf(a.getApplication()).grantPermissions(asked.requestedPermissions);
		int[] granted = new int[asked.requestedPermissions.length];
		System.out.println("permissions granted: " + String.join(", ", asked.requestedPermissions));
		a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
		ShadowLooper.idleMainLooper();
	}

	static ShadowActivity.PermissionsRequest answered;

	static Activity lastShown;

	static void screen(Activity a) {
		lastShown = a;
		System.out.println("== " + a.getClass().getSimpleName() + (a.isFinishing() ? " (finished, result "
				+ shadowOf(a).getResultCode() + ")" : "") + " ==");
		if (a.getTitle() != null) System.out.println("title: " + a.getTitle());
		show(a.getWindow().getDecorView(), a.getClass().getSimpleName());
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing() && !a.isFinishing()) show(d.getWindow().getDecorView(), "dialog");
		if (ShadowToast.getTextOfLatestToast() != null) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Clicks the view with this id name (in the dialog on top, else the activity; else the options-menu item);
	 * `name[n]` clicks item n of a list, grid or recycler view (or the n-th clickable view inside), and
	 * `name=v` drags a seek bar to v. Then the user waits a few seconds.
	 */
	public static void click(Activity a, String id) {
		int item = -1, value = -1;
		if (id.contains("=")) {
			value = Integer.parseInt(id.substring(id.indexOf('=') + 1));
			id = id.substring(0, id.indexOf('='));
		}
		if (id.endsWith("]")) {
			item = Integer.parseInt(id.substring(id.indexOf('[') + 1, id.length() - 1));
			id = id.substring(0, id.indexOf('['));
		}
		int res = a.getResources().getIdentifier(id, "id", PKG);
		if (res == 0) res = a.getResources().getIdentifier(id, "id", "android");
		View v = null;
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) v = d.findViewById(res);
		if (v == null) v = a.findViewById(res);
		System.out.println("click: " + id + (item >= 0 ? "[" + item + "]" : ""));
		if (v == null) {
			if (res == 0 || !shadowOf(a).clickMenuItem(res)) throw new IllegalArgumentException("no view " + id + " on the screen");
		} else if (value >= 0 && v instanceof android.widget.SeekBar) {
			// the finger drags the seek bar's thumb to that value
			android.widget.SeekBar bar = (android.widget.SeekBar) v;
			float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * value / (float) bar.getMax();
			float y = bar.getHeight() / 2f;
			long t = SystemClock.uptimeMillis();
			bar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
			bar.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y, 0));
			bar.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
		} else if (item >= 0 && v instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v;
			View child = list.getChildAt(item - list.getFirstVisiblePosition());
			list.performItemClick(child, item, list.getItemIdAtPosition(item));
		} else if (item >= 0 && v instanceof RecyclerView) {
			RecyclerView.ViewHolder h = ((RecyclerView) v).findViewHolderForAdapterPosition(item);
			h.itemView.performClick();
		} else if (item >= 0 && v instanceof ViewGroup) {
			java.util.List<View> clickable = new java.util.ArrayList<>();
			clickables((ViewGroup) v, clickable);
			clickable.get(item).performClick();
		} else {
			v.performClick();
		}
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		answerPermissions(a);
	}

	static void clickables(ViewGroup g, java.util.List<View> out) {
		for (int i = 0; i < g.getChildCount(); i++) {
			View c = g.getChildAt(i);
			if (c.isClickable()) out.add(c);
			else if (c instanceof ViewGroup) clickables((ViewGroup) c, out);
		}
	}

	/**
	 * The system's answer to what the last click started: the app's own activities open (and hand their
	 * results back when they finish), the input-method settings and picker let the user set the keyboard up,
	 * and the photo picker answers with a photo.
	 */
	static boolean follow(Deque<ActivityController<? extends Activity>> stack) {
		Context app = RuntimeEnvironment.getApplication();
		boolean changed = false;
		for (boolean more = true; more && !stack.isEmpty(); ) {
			more = false;
			ShadowActivity.IntentForResult next = shadowOf(stack.peek().get()).getNextStartedActivityForResult();
			if (next != null) {
				Intent i = next.intent;
				Activity top = stack.peek().get();
				more = changed = true;
				if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction())) {
					answerPermissions(top); // the system's permission prompt: the user allows
				} else if (Settings.ACTION_INPUT_METHOD_SETTINGS.equals(i.getAction())) {
					System.out.println("system: input-method settings; the user switches the keyboard on and comes back");
					enableKeyboard(app);
					stack.peek().pause().resume();
					lastShown = null;
				} else if (i.getComponent() == null && (Intent.ACTION_PICK.equals(i.getAction()) || Intent.ACTION_GET_CONTENT.equals(i.getAction()))) {
					System.out.println("system: photo picker; the user picks a photo");
					shadowOf(top).receiveResult(i, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(app))));
					ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
					lastShown = null;
				} else if (i.getComponent() != null && exists(i.getComponent().getClassName())) {
					stack.peek().pause();
					try {
						stack.push(open(Class.forName(i.getComponent().getClassName()), i));
					} catch (ClassNotFoundException e) {
						throw new IllegalStateException(e);
					}
					stack.peek().get().getIntent().putExtra("start.requestCode", next.requestCode);
				} else {
					System.out.println("started: " + i);
				}
			}
			if (stack.peek().get().isFinishing()) {
				more = changed = true;
				Activity done = stack.pop().get();
				if (done == lastShown) System.out.println("== " + done.getClass().getSimpleName() + " finished, result "
						+ shadowOf(done).getResultCode() + " ==");
				else screen(done);
				if (!stack.isEmpty()) {
					if (done.getIntent().getIntExtra("start.requestCode", -1) >= 0) {
						shadowOf(stack.peek().get()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(),
								shadowOf(done).getResultIntent());
					}
					stack.peek().resume();
					ShadowLooper.idleMainLooper();
				}
			}
		}
		if (Picker.shown && !stack.isEmpty()) {
			Picker.shown = false;
			changed = true;
			System.out.println("system: input-method picker; the user picks this keyboard");
			chooseKeyboard(app);
			stack.peek().get().onWindowFocusChanged(true);
			ShadowLooper.idleMainLooper();
			follow(stack);
			return true;
		}
		if (changed && !stack.isEmpty() && stack.peek().get() != lastShown) screen(stack.peek().get());
		return changed;
	}

	static boolean exists(String className) {
		try {
			Class.forName(className);
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	/** A photo on the device, as the gallery has it. */
	static File photo(Context app) {
		File f = new File(app.getCacheDir(), "picked.jpg");
		Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.rgb(70, 130, 180));
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		return f;
	}

	// ---- the keyboard on a text field ----

	/**
	 * The user opens a text field: the keyboard comes up on it and the user types -Dtype ({field} goes on to a new
	 * field); with -Dsay the device has a speech recogniser and the user says those words when the keyboard listens.
	 */
	static void keyboard(Context app) throws Exception {
		useLocalTransliteration(app);
		String said = System.getProperty("say");
		if (said != null) giveRecogniser(app);
		shadowOf((Application) app).clearNextStartedActivities(); // the screens opened before were followed already
		InputMethodService ime = null;
		for (String part : System.getProperty("type", "").split("\\{field\\}", -1)) {
			ime = startKeyboard(System.getProperty("input", "text"));
			type(ime, part);
		}
		if (said != null) {
			ShadowSpeechRecognizer speech = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
			speech.triggerOnReadyForSpeech(new Bundle());
			speech.triggerOnRmsChanged(5f);
			Bundle heard = new Bundle();
			heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Collections.singletonList(said)));
			speech.triggerOnEndOfSpeech();
			speech.triggerOnResults(heard);
		}
		settle(1000); // the background (a photo or GIF) loads off the main thread, as the user sees it a moment later
		System.out.println("field: " + field.getText());
		for (String heard : device) System.out.println("device: " + heard);
		if (ShadowToast.getTextOfLatestToast() != null) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		if (!ime.getWindow().isShowing()) System.out.println("keyboard: hidden");
		else show(ime.getWindow().getWindow().getDecorView(), "SimpleGreenIME");
		for (Intent i; (i = shadowOf((Application) app).getNextStartedActivity()) != null; ) {
			// a screen the keyboard opened (its menu, top bar) comes up over it
			ime.getWindow().hide();
			System.out.println("started activity: " + i.getComponent().getShortClassName() + " " + i.getExtras());
			open(Class.forName(i.getComponent().getClassName()), i);
		}
	}

	/** The device has a speech recogniser. */
	public static void giveRecogniser(Context app) {
		android.content.pm.ResolveInfo recogniser = new android.content.pm.ResolveInfo();
		recogniser.serviceInfo = new android.content.pm.ServiceInfo();
		recogniser.serviceInfo.packageName = "com.google.android.googlequicksearchbox";
		recogniser.serviceInfo.name = "com.google.android.voicesearch.serviceapi.GoogleRecognitionService";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(RecognitionService.SERVICE_INTERFACE), recogniser);
	}

	/** What reaches the device's audio and vibrator services since the keyboard started: the key sounds and taps. */
	public static final List<String> device = new ArrayList<>();

	/** The device's service of this name; it records the named call (with the arguments at those places). */
	static <T extends IInterface> void listen(String name, Class<T> service, String call, int... shown) {
		T system = ReflectionHelpers.createDeepProxy(service);
		ShadowServiceManager.addBinderService(name, service, service.cast(Proxy.newProxyInstance(service.getClassLoader(),
				new Class<?>[] {service}, (proxy, m, args) -> {
					if (m.getName().equals(call)) {
						StringBuilder heard = new StringBuilder(call);
						for (int i : shown) heard.append(' ').append(args[i]);
						device.add(heard.toString());
					}
					return m.invoke(system, args);
				})));
	}

	public static EditText field;

	/** Starts the keyboard on a new field of the given kind (text, email, number, phone, message), as the system does. */
	public static InputMethodService startKeyboard(String kind) throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
		field = new EditText(host);
		field.setInputType(kind.equals("email") ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
				: kind.equals("number") ? InputType.TYPE_CLASS_NUMBER
				: kind.equals("phone") ? InputType.TYPE_CLASS_PHONE
				: kind.equals("message") ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE
				: InputType.TYPE_CLASS_TEXT);
		host.setContentView(field);
		field.requestFocus();
		@SuppressWarnings("unchecked")
		Class<? extends InputMethodService> c = (Class<? extends InputMethodService>) Class.forName(IME);
		listen(Context.AUDIO_SERVICE, IAudioService.class, "playSoundEffectVolume", 0, 1);
		listen(Context.VIBRATOR_MANAGER_SERVICE, IVibratorManagerService.class, "performHapticFeedback", 3);
		ReflectionHelpers.setStaticField(AudioManager.class, "sService", null); // the keyboard looks the service up
		device.clear();
		InputMethodService ime = Robolectric.buildService(c).create().get();
		EditorInfo ei = new EditorInfo();
		InputConnection ic = field.onCreateInputConnection(ei);
		ei.packageName = PKG;
		Method doStart = InputMethodService.class.getDeclaredMethod("doStartInput", InputConnection.class,
				EditorInfo.class, boolean.class);
		doStart.setAccessible(true);
		doStart.invoke(ime, ic, ei, false);
		set(ime, "mShowInputRequested", true);
		set(ime, "mDecorViewVisible", true);
		set(ime, "mInputViewStarted", true);
		ime.setInputView(ime.onCreateInputView());
		ime.onStartInputView(ei, false);
		ime.updateInputViewShown();
		// the system gives the keyboard's window its token and shows it
		Method setToken = ime.getWindow().getClass().getDeclaredMethod("setToken", android.os.IBinder.class);
		setToken.setAccessible(true);
		setToken.invoke(ime.getWindow(), new android.os.Binder());
		ime.getWindow().show();
		// the system's end of the keyboard's privileged channel: a hide request hides the keyboard and its window
		((InputMethodPrivilegedOperations) ReflectionHelpers.getField(ime, "mPrivOps")).set((IInputMethodPrivilegedOperations)
				Proxy.newProxyInstance(Start.class.getClassLoader(), new Class<?>[] {IInputMethodPrivilegedOperations.class}, (p, m, args) -> {
					if (m.getName().equals("hideMySoftInput")) ime.hideWindow();
					if (m.getName().equals("applyImeVisibilityAsync") && !(Boolean) args[1]) ime.getWindow().hide();
					for (Object a : args) if (a instanceof CompletableFuture) ((CompletableFuture<?>) a).complete(null);
					return null;
				}));
		ShadowLooper.idleMainLooper();
		layout(ime.getWindow().getWindow().getDecorView());
		return ime;
	}

	static void set(Object o, String name, Object value) throws Exception {
		Field f = InputMethodService.class.getDeclaredField(name);
		f.setAccessible(true);
		f.set(o, value);
	}

	public static KeyboardView keyboardView(InputMethodService ime) {
		return find(ime.getWindow().getWindow().getDecorView(), KeyboardView.class);
	}

	public static <T> T find(View v, Class<T> type) {
		if (type.isInstance(v) && v.isShown()) return type.cast(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), type);
				if (t != null) return t;
			}
		}
		return null;
	}

	/** Presses the shown key for each character of the text (a character no shown key types fails the run); {-5} presses the shown key with that code. */
	public static void type(InputMethodService ime, String text) {
		for (int i = 0; i < text.length(); i++) {
			int code = text.codePointAt(i);
			if (code == '{' && text.indexOf('}', i) > i) {
				int end = text.indexOf('}', i);
				String key = text.substring(i + 1, end);
				if (key.matches("-?\\d+")) press(ime, Integer.parseInt(key));
				else if (key.startsWith("~")) swipe(ime, key.substring(1));
				else tap(ime, key);
				i = end;
				continue;
			}
			Keyboard.Key k = letterKey(ime, code);
			// a capital takes shift first only where the letter's key shows a small letter
			if (k != null && Character.isUpperCase(code) && !Character.isUpperCase(String.valueOf(k.label).charAt(0)) && Character.isLowerCase(k.codes[0])) {
				press(ime, Keyboard.KEYCODE_SHIFT);
				k = letterKey(ime, code);
			}
			if (k == null) throw new IllegalArgumentException("no key on the keyboard types " + new String(Character.toChars(code)));
			touch(ime, k);
			i += Character.charCount(code) - 1;
		}
	}

	/** A tap on a view of the keyboard's window by its id name; `name[n]` taps item n of the list or grid in it. */
	public static void tap(InputMethodService ime, String id) {
		int item = id.endsWith("]") ? Integer.parseInt(id.substring(id.indexOf('[') + 1, id.length() - 1)) : -1;
		if (item >= 0) id = id.substring(0, id.indexOf('['));
		View root = ime.getWindow().getWindow().getDecorView();
		View v = root.findViewById(root.getResources().getIdentifier(id, "id", PKG));
		if (v == null || !v.isShown()) throw new IllegalArgumentException("no view " + id + " on the keyboard");
		System.out.println("tap: " + id + (item >= 0 ? "[" + item + "]" : ""));
		AdapterView<?> list = item < 0 ? null : find(v, AdapterView.class);
		View child = list == null ? v : list.getChildAt(item - list.getFirstVisiblePosition());
		if (list == null || child.hasOnClickListeners()) child.performClick();
		else list.performItemClick(child, item, list.getItemIdAtPosition(item));
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		layout(root);
	}

	/** A finger drawn across the keys of these letters, in order, and lifted on the last. */
	public static void swipe(InputMethodService ime, String letters) {
		KeyboardView kv = keyboardView(ime);
		long t = SystemClock.uptimeMillis();
		System.out.println("swipe: " + letters);
		for (int i = 0; i < letters.length(); i++) {
			Keyboard.Key k = key(ime, letters.charAt(i));
			float x = k.x + k.width / 2f + kv.getPaddingLeft(), y = k.y + k.height / 2f + kv.getPaddingTop();
			kv.onTouchEvent(MotionEvent.obtain(t, t + 20 * i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
			if (i == letters.length() - 1) kv.onTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_UP, x, y, 0));
		}
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		layout(ime.getWindow().getWindow().getDecorView());
	}

	// the key of this character; for a letter, its key in either case, as the keyboard shows it
	static Keyboard.Key letterKey(InputMethodService ime, int code) {
		Keyboard.Key k = key(ime, code);
		if (k == null && Character.isLetter(code)) k = key(ime, Character.toLowerCase(code));
		if (k == null && Character.isLetter(code)) k = key(ime, Character.toUpperCase(code));
		return k;
	}

	static Keyboard.Key key(InputMethodService ime, int code) {
		KeyboardView kv = keyboardView(ime);
		if (kv == null || kv.getKeyboard() == null) return null;
		for (Keyboard.Key k : kv.getKeyboard().getKeys()) {
			if (k.codes.length > 0 && k.codes[0] == code) return k;
		}
		return null;
	}

	/** A tap on the shown key with this code, as the finger gives it. */
	public static void press(InputMethodService ime, int code) {
		Keyboard.Key k = key(ime, code);
		if (k == null) throw new IllegalArgumentException("no key with the code " + code + " on the keyboard");
		touch(ime, k);
	}

	static void touch(InputMethodService ime, Keyboard.Key k) {
		KeyboardView kv = keyboardView(ime);
		float x = k.x + k.width / 2f + kv.getPaddingLeft(), y = k.y + k.height / 2f + kv.getPaddingTop();
		long t = SystemClock.uptimeMillis();
		kv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		ShadowLooper.idleMainLooper(30, TimeUnit.MILLISECONDS);
		kv.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y, 0));
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		layout(ime.getWindow().getWindow().getDecorView());
	}

	// ---- what is on the screen ----

	static void layout(View root) {
		android.util.DisplayMetrics dm = root.getResources().getDisplayMetrics();
		root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.AT_MOST));
		root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
	}

	/** Prints the texts that are shown and saves a PNG of the view under target/screens/. */
	public static void show(View root, String name) {
		texts(root);
		if (root.getWidth() == 0 || root.getHeight() == 0) layout(root);
		if (root.getWidth() == 0 || root.getHeight() == 0) return;
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.WHITE);
		root.draw(new Canvas(b));
		File dir = new File("target/screens");
		dir.mkdirs();
		File f = new File(dir, String.format("%02d-%s.png", ++shot, name));
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		System.out.println("screen: " + f.getPath());
	}

	static void texts(View v) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof EditText) {
			System.out.println("field: " + ((EditText) v).getText());
		} else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("text: " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i));
		}
	}
}
