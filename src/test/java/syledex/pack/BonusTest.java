/*
 * Checks the launch-time bonus by writing a serialized TipoData into the app's bonus file before
 * launch, or writing none. Each test then lets the main looper run until the expected dialog or
 * file update appears, and asserts on coins, dialog and saved date. hoursAgo builds dates in the
 * two-digit-year UTC form, and holdsNow tells whether the file now holds the present time.
 * TipoData.getDifferenza is also checked on its own across the end of a month.
 */
package syledex.pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 12: the time bonus, against the daytime stand-in that the hosts setting points at. */
public class BonusTest extends GameTest {

	File bonusFile;

	@Before
	public void findBonusFile() {
		bonusFile = new File(RuntimeEnvironment.getApplication().getFilesDir(), "bonus");
	}

	/** The date as ThreadData writes it, hoursAgo before now (UTC, as the daytime server gives it). */
	static TipoData hoursAgo(double hours) {
		// Seconds are truncated: 4.2 hours becomes 15120 seconds; the year keeps only its last two
		// digits.
		ZonedDateTime t = ZonedDateTime.now(ZoneOffset.UTC).minusSeconds((long) (hours * 3600));
		return new TipoData(t.getYear() % 100, t.getMonthValue(), t.getDayOfMonth(), t.getHour(), t.getMinute(),
				t.getSecond());
	}

	void writeBonus(TipoData data) throws Exception {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(bonusFile))) {
			out.writeObject(data);
		}
	}

	TipoData readBonus() {
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(bonusFile))) {
			return (TipoData) in.readObject();
		} catch (Exception e) {
			return null;
		}
	}

	boolean holdsNow() {
		TipoData saved = readBonus();
		// 0.02 hours is 72 seconds, the slack allowed between the saved date and now.
		return saved != null && Math.abs(TipoData.getDifferenza(saved, hoursAgo(0))) < 0.02;
	}

	/** Lets the main looper run until done holds or the time runs out. */
	static void idleUntil(BooleanSupplier done, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		// Returns when the condition holds or the time is up, without failing; the asserts after
		// it decide the test.
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void bonusAfterMoreThanFourAndAQuarterHours() throws Exception {
		writeBonus(hoursAgo(5));
		launch();
		// Five hours is past the limit in the test's name, so the dialog must appear and the file
		// must be rewritten with the present time.
		idleUntil(() -> ShadowDialog.getLatestDialog() != null && holdsNow(), 15000);
		Dialog shown = ShadowDialog.getLatestDialog();
		assertTrue(shown instanceof BonusDialog);
		assertTrue(shown.isShowing());
		// The bonus takes the coins from the 100 of a new game to 200.
		assertEquals(200, MainActivity.coins);
		assertEquals("200", game.tvCoins.getText().toString());
		assertTrue(holdsNow());
	}

	@Test
	public void noBonusWithinFourAndAQuarterHours() throws Exception {
		writeBonus(hoursAgo(4.2));
		launch();
		// The condition never holds, so the looper runs the full 3 seconds and a late dialog would
		// still be caught.
		idleUntil(() -> false, 3000);
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals("100", game.tvCoins.getText().toString());
		assertFalse(holdsNow());
	}

	@Test
	public void missingBonusFileGetsTheCurrentDate() throws Exception {
		launch();
		idleUntil(this::holdsNow, 15000);
		assertNotNull(readBonus());
		assertTrue(holdsNow());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void hoursAreCountedAcrossTheEndOfAMonth() {
		// From 22:00 on the last day of one month to 04:00 on the first of the next counts as 6
		// hours, within 0.001.
		assertEquals(6, TipoData.getDifferenza(new TipoData(27, 1, 31, 22, 0, 0), new TipoData(27, 2, 1, 4, 0, 0)), 0.001);
	}
}
