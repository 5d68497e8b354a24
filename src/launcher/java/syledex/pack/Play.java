/*
 * Runs MainActivity under Robolectric as a session driven from standard input. main sends
 * System.err to the log file, runs play as a JUnit test, prints any failure traces to the real
 * standard output and exits with the result. play copies the saved files in, starts the activity
 * and indexes every drawable by its constant state. It then loops: act turns a typed word into a
 * tap or a lifecycle step, settle drains the main looper and show prints the view tree. The fields
 * controller, images, lastToast and screen are shared by these steps; at the end the screen image
 * is written and the app's files are copied back.
 */
package syledex.pack;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command's launcher: it plays the device's part for MainActivity on the Robolectric
 * host. Each line read from standard input taps the view of that id name (on the open dialog when
 * there is one), or is back, pause or resume; after it the main looper runs until idle and the
 * screen is printed. The app's files are kept in device/files, the screen of the end in
 * device/screen.png, what the app logs in device/log.txt.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {

	static final File DIR = new File("device");
	/**
	 * Files put here are given to the app before it starts, and the app's files are copied back
	 * here at the end, so the next session starts from them.
	 */
	static final File FILES = new File(DIR, "files");

	/**
	 * Set when JUnit builds the instance, after main has redirected System.err but before play
	 * redirects System.out, so it still prints to the terminal.
	 */
	PrintStream screen = System.out;
	ActivityController<MainActivity> controller;
	/**
	 * describe finds a view's image here only when its drawable shares the constant state of the
	 * one loaded in play.
	 */
	Map<Drawable.ConstantState, String> images = new HashMap<>();
	/**
	 * ShadowToast keeps returning the latest toast, so this lets show report each toast only once.
	 */
	Toast lastToast;

	public static void main(String[] args) throws IOException {
		FILES.mkdirs();
		// Kept before any redirection, so failure traces reach the terminal.
		PrintStream screen = System.out;
		// Autoflush is on, so lines reach log.txt even when System.exit ends the program.
		PrintStream log = new PrintStream(new FileOutputStream(new File(DIR, "log.txt")), true);
		System.setErr(log);
		Result result = new JUnitCore().run(Play.class);
		for (Failure failure : result.getFailures()) {
			screen.println(failure.getTrace());
		}
		// Exit status is 0 when the test passed and 1 otherwise.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void play() throws Exception {
		// From here the app's System.out lines also go to log.txt; only screen reaches the
		// terminal.
		System.setOut(System.err);
		// the device plays the sounds: every media source is a one-second sound
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// The files are copied before setup, so the activity already finds them while it is
		// created.
		File appFiles = RuntimeEnvironment.getApplication().getFilesDir();
		copy(FILES, appFiles);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		// Every field of R.drawable holds a resource id; the drawable loaded from it gives the
		// constant state used as the key.
		for (Field f : R.drawable.class.getFields()) {
			Drawable d = RuntimeEnvironment.getApplication().getDrawable(f.getInt(null));
			images.put(d.getConstantState(), f.getName());
		}
		settle();
		show();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; !controller.get().isFinishing() && (line = in.readLine()) != null;) {
			String word = line.trim();
			// Blank lines are skipped without echo or redraw.
			if (word.isEmpty()) continue;
			screen.println("> " + word);
			// An unknown word returns false, so the screen is neither settled nor printed again.
			if (act(word)) {
				settle();
				show();
			}
		}
		if (controller.get().isFinishing()) screen.println("(the game has closed)");
		// A last settle lets pending work finish before the picture is taken.
		settle();
		writeScreen(new File(DIR, "screen.png"));
		copy(appFiles, FILES);
	}

	/**
	 * Looks up the open dialog once, before the switch, so back goes to it and view ids are
	 * searched in it rather than in the activity; returns false only when no shown view matches.
	 */
	boolean act(String word) {
		Dialog dialog = openDialog();
		Activity activity = controller.get();
		switch (word) {
		case "back":
			if (dialog != null) dialog.onBackPressed();
			else activity.onBackPressed();
			return true;
		case "pause":
			// pause is followed by stop and resume by restart, so the activity goes through
			// leaving the screen and coming back.
			controller.pause().stop();
			return true;
		case "resume":
			controller.restart().resume();
			return true;
		}
		// getIdentifier gives 0 when the name is no id of the app's package, and then no lookup is
		// done.
		int id = activity.getResources().getIdentifier(word, "id", activity.getPackageName());
		View view = id == 0 ? null
				: dialog != null ? dialog.findViewById(id) : activity.findViewById(id);
		// isShown checks the view and all its ancestors, so a view inside a hidden parent counts
		// as absent.
		if (view == null || !view.isShown()) {
			screen.println("no view \"" + word + "\" on the screen" + (dialog != null ? " (a dialog is open)" : "")
					+ "; type a view id, back, pause or resume");
			return false;
		}
		tap(view);
		return true;
	}

	/** A finger's tap on the middle of the view: a view that isn't clickable ignores it. */
	static void tap(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// Centre in window coordinates: a 100 by 40 view at (20, 300) is tapped at (70, 320).
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		View root = view.getRootView();
		// Sent to the root, so whatever view lies on top at that point gets it, as with a finger;
		// the up event is stamped 60 ms after the down.
		root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Runs the main looper until animations end and the app's threads have been answered. */
	static void settle() throws InterruptedException {
		// Six rounds give the app's threads about 480 ms of real time to answer and move the
		// looper's clock 3 seconds in all.
		for (int i = 0; i < 6; i++) {
			Thread.sleep(80);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		}
	}

	/**
	 * Only the most recently created dialog is checked, and it counts only while it is showing.
	 */
	static Dialog openDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	void show() {
		screen.println("---- screen ----");
		print((ViewGroup) controller.get().findViewById(android.R.id.content));
		Dialog dialog = openDialog();
		if (dialog != null) {
			screen.println("---- dialog ----");
			print((ViewGroup) dialog.getWindow().getDecorView());
		}
		Toast toast = ShadowToast.getLatestToast();
		// Compared by identity with the last toast printed.
		if (toast != null && toast != lastToast) {
			screen.println("toast: " + ShadowToast.getTextOfLatestToast());
			lastToast = toast;
		}
	}

	/** One line for the shown views of each group, then its inner groups. */
	void print(ViewGroup group) {
		// Views gather into one row until an inner group comes; flushing first keeps the printed
		// order the same as the child order, so children A, a group holding B, then C print as
		// three lines A, B and C.
		List<String> row = new ArrayList<>();
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (!child.isShown()) continue;
			if (child instanceof ViewGroup) {
				flush(row);
				print((ViewGroup) child);
			} else {
				row.add(describe(child));
			}
		}
		flush(row);
	}

	void flush(List<String> row) {
		// clear lets the caller keep using the same list for the next row.
		if (!row.isEmpty()) screen.println(String.join("  |  ", row));
		row.clear();
	}

	String describe(View view) {
		Resources res = view.getResources();
		// A view without a positive id is shown as -.
		StringBuilder s = new StringBuilder(view.getId() > 0 ? res.getResourceEntryName(view.getId()) : "-");
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			s.append(" \"").append(text.getText()).append('"');
			// Only an exact Color.RED text colour is marked.
			if (text.getCurrentTextColor() == Color.RED) s.append(" (red)");
		}
		// An ImageView is named by its drawable, any other view by its background.
		Drawable image = view instanceof ImageView ? ((ImageView) view).getDrawable() : view.getBackground();
		if (image != null && images.containsKey(image.getConstantState())) {
			s.append(" [").append(images.get(image.getConstantState())).append(']');
		}
		// Button is a TextView, so a button shows its text and then its clickable state.
		if (view instanceof Button) s.append(view.isClickable() ? " clickable" : " not clickable");
		return s.toString();
	}

	void writeScreen(File png) throws IOException {
		View decor = controller.get().getWindow().getDecorView();
		// The bitmap takes the size of the activity's decor as laid out.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		decor.draw(canvas);
		Dialog dialog = openDialog();
		if (dialog != null) {
			View top = dialog.getWindow().getDecorView();
			// The dialog's decor is drawn centred over the painted activity: a 600 by 400 dialog
			// on a 720 by 1280 decor is shifted by (60, 440).
			canvas.drawColor(0x99000000);
			canvas.translate((decor.getWidth() - top.getWidth()) / 2f, (decor.getHeight() - top.getHeight()) / 2f);
			top.draw(canvas);
		}
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		screen.println("screen written to " + png.getPath());
	}

	static void copy(File from, File to) throws IOException {
		File[] files = from.listFiles();
		// listFiles gives null when the source directory doesn't exist, and then nothing is
		// copied.
		if (files == null) return;
		to.mkdirs();
		for (File f : files) {
			// Only plain files at the top level are copied, each replacing one of the same name;
			// subdirectories are skipped.
			if (f.isFile()) Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}
}
