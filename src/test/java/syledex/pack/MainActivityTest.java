/*
 * Drives MainActivity through its jobs under Robolectric. Each test launches a new game through
 * GameTest and presses buttons or sets the activity's statics directly. It then reads the text
 * views, the static state and the serialized TipoSalvataggio in the app's scr file. Known hands
 * are placed with hand and draw, and nextValues replaces Palla.randomv so the double-up balls come
 * out as chosen. handRanks pins the rank each kind of hand gets, jolly included, and which balls
 * are marked to hold.
 */
package syledex.pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.media.AudioPlaybackConfiguration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** One test a job of MainActivity, then the rules the jobs rest on. */
public class MainActivityTest extends GameTest {

	/**
	 * Three 6s of different colours with a 2 and a 9: handRanks gives it rank 8, and at bet 1 with
	 * magic number 1 it pays 3.
	 */
	static final int[] TRIS = {6, 0, 6, 1, 6, 2, 2, 3, 9, 0};
	/**
	 * Five unmatched values in mixed colours, ranked 0, so the hand loses.
	 */
	static final int[] NOTHING = {2, 0, 5, 1, 8, 2, 9, 3, 12, 0};

	File scoreFile() {
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), "scr");
	}

	TipoSalvataggio saved() throws Exception {
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(scoreFile()))) {
			return (TipoSalvataggio) in.readObject();
		}
	}

	/**
	 * The ten pay-table texts in view order; at bet 1 they read 1100 500 100 40 10 7 5 3 2 1, and
	 * every other bet multiplies each entry by the bet.
	 */
	String payTable() {
		return String.join(" ", text(R.id.TVPointFive), text(R.id.TVPointRoyal), text(R.id.TVPointStraightFlush),
				text(R.id.TVPointPoker), text(R.id.TVPointFull), text(R.id.TVPointFlush), text(R.id.TVPointStraight),
				text(R.id.TVPointTris), text(R.id.TVPoint2Pairs), text(R.id.TVPointCoppia));
	}

	/** The next balls drawn take these values, in turn. */
	static void nextValues(int... values) {
		Palla.randomv = new Random() {
			int next;

			@Override
			public int nextInt(int bound) {
				// The bound is ignored: each call gives the next listed value less one, and once
				// the list is used up Math.min keeps repeating the last value.
				return values[Math.min(next++, values.length - 1)] - 1;
			}
		};
	}

	@Test
	public void launchShowsANewGameFullScreen() throws Exception {
		launch();
		assertFalse(game.getActionBar().isShowing());
		assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals("100", text(R.id.tvCoins));
		assertEquals("0", text(R.id.tvPoints));
		assertEquals("1", text(R.id.tvBet));
		assertEquals("1", text(R.id.BMagicNumber));
		assertEquals("1100 500 100 40 10 7 5 3 2 1", payTable());
		// A new game is written to the score file at launch, with its 100 coins.
		assertEquals(100, saved().coins);
		assertTrue(MainActivity.bStart.isClickable());
		assertTrue(MainActivity.bBet.isClickable());
		// Take and double stay disabled until a hand has been won.
		assertFalse(MainActivity.bTK.isClickable());
		assertFalse(MainActivity.bDouble.isClickable());
	}

	@Test
	public void savedScoreIsReadBackAtLaunch() throws Exception {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(scoreFile()))) {
			// The constructor's order matches the asserts: coins 50, points 20, bet 5, record 70,
			// magic number 7.
			out.writeObject(new TipoSalvataggio(50, 20, 5, 70, 7));
		}
		launch();
		assertEquals("50 20 5 7", text(R.id.tvCoins) + " " + text(R.id.tvPoints) + " " + text(R.id.tvBet) + " "
				+ text(R.id.BMagicNumber));
		assertEquals(70, MainActivity.record);
		// Bet 5 makes every pay-table entry five times its bet-1 value.
		assertEquals("5500 2500 500 200 50 35 25 15 10 5", payTable());
	}

	@Test
	public void betRaisesTheStakeAndThePayTable() {
		launch();
		click(MainActivity.bBet);
		assertEquals("2", text(R.id.tvBet));
		assertEquals("2200 1000 200 80 20 14 10 6 4 2", payTable());
	}

	/**
	 * Presses bet without settling and records the bet shown after each press, so a whole run of
	 * steps is checked in one string.
	 */
	String betSteps(int balance, int from, int presses) {
		MainActivity.coins = balance;
		MainActivity.bet = from;
		StringBuilder steps = new StringBuilder();
		for (int i = 0; i < presses; i++) {
			MainActivity.bBet.performClick();
			steps.append(i > 0 ? " " : "").append(text(R.id.tvBet));
		}
		return steps.toString();
	}

	@Test
	public void betStepsJumpToTheBalanceAndWrapToOne() {
		launch();
		// From 1 the bet steps by 1 up to 10, then by 10 up to 100, and wraps to 1 after reaching
		// the balance of 100.
		assertEquals("2 3 4 5 6 7 8 9 10 20 30 40 50 60 70 80 90 100 1", betSteps(100, 1, 19));
		// When the next step would pass the balance, the bet jumps to the balance itself: from 10
		// with a balance of 15 it goes to 15, then wraps.
		assertEquals("15 1", betSteps(15, 10, 2));
		assertEquals("200 250 1", betSteps(250, 100, 3));
		assertEquals("200 300 400 500 600 700 800 900 1000 1", betSteps(1000, 100, 10));
		// A bet already equal to the balance wraps at once.
		assertEquals("1", betSteps(3, 3, 1));
		betSteps(1000, 900, 1);
		// At bet 1000 each pay-table entry is a thousand times its bet-1 value.
		assertEquals("1100000 500000 100000 40000 10000 7000 5000 3000 2000 1000", payTable());
	}

	@Test
	public void magicNumberCyclesOnlyBetweenHands() {
		launch();
		click(MainActivity.bMagic);
		assertEquals("2", text(R.id.BMagicNumber));
		MainActivity.magicNumber = 13;
		click(MainActivity.bMagic);
		assertEquals("1", text(R.id.BMagicNumber));
		// FSM 1 is the state after a deal's balls land, and there the press leaves the magic
		// number as it was.
		MainActivity.FSM = 1;
		click(MainActivity.bMagic);
		assertEquals(1, MainActivity.magicNumber);
	}

	@Test
	public void dealChargesTheBetAndEvaluatesWhenBallOneLands() {
		launch();
		// performClick without settle: the bet is charged at once while the balls still move, so
		// FSM is still 0.
		MainActivity.bStart.performClick();
		assertEquals("99", text(R.id.tvCoins));
		Set<String> balls = new HashSet<>();
		Palla[] dealt = {game.palla1, game.palla2, game.palla3, game.palla4, game.palla5};
		Button[] shown = {game.bPalla1, game.bPalla2, game.bPalla3, game.bPalla4, game.bPalla5};
		for (int i = 0; i < 5; i++) {
			// A jolly, value 99, shows no number on its button.
			assertEquals(dealt[i].valore < 99 ? "" + dealt[i].valore : "", shown[i].getText().toString());
			balls.add(dealt[i].toString());
		}
		// Five distinct toString results: no ball is dealt twice.
		assertEquals(5, balls.size());
		assertEquals(0, MainActivity.FSM);
		// The known hand is swapped in with holds cleared before the balls land, so the check on
		// landing sees a pair of 12s: rank 10, tvCoppia turns red and only balls 1 and 2 are held.
		hand(12, 0, 12, 1, 3, 2, 5, 3, 8, 0);
		for (Palla p : new Palla[] {game.palla1, game.palla2, game.palla3, game.palla4, game.palla5}) p.hold = false;
		settle();
		assertEquals(1, MainActivity.FSM);
		assertEquals(Color.RED, game.tvCoppia.getCurrentTextColor());
		assertTrue(game.palla1.hold && game.palla2.hold && !game.palla3.hold);
		assertEquals(View.VISIBLE, MainActivity.iViewHold2.getVisibility());
		assertEquals(View.INVISIBLE, MainActivity.iViewHold3.getVisibility());
		assertEquals(View.INVISIBLE, game.tvWIN.getVisibility());
	}

	@Test
	public void betIsChargedToCoinsThenPointsAndCutToTheBalance() {
		launch();
		// Each row is coins, points and bet, then the expected bet, coins and points. A bet of 8
		// against 5 coins and 10 points takes all 5 coins and 3 points. A bet of 10 against a
		// balance of 5 is cut to 5 and empties both. A bet of 3000 against 2500 ends at 2000 with
		// 500 points left.
		int[][] cases = {{5, 10, 8, 8, 0, 7}, {2, 3, 10, 5, 0, 0}, {30, 2470, 3000, 2000, 0, 500}};
		for (int[] c : cases) {
			// FSM goes back to 0 because the previous case's deal moved it on.
			MainActivity.FSM = 0;
			MainActivity.coins = c[0];
			MainActivity.points = c[1];
			MainActivity.bet = c[2];
			click(MainActivity.bStart);
			assertEquals(c[3] + " " + c[4] + " " + c[5],
					MainActivity.bet + " " + MainActivity.coins + " " + MainActivity.points);
		}
	}

	@Test
	public void holdTogglesTheMarkUnderTheBall() {
		launch();
		click(MainActivity.bStart);
		// The dealt hold state may be either way, so the test checks for a flip rather than a
		// fixed value.
		boolean held = game.palla2.hold;
		click(game.bPalla2);
		assertEquals(!held, game.palla2.hold);
		assertEquals(held ? View.INVISIBLE : View.VISIBLE, MainActivity.iViewHold2.getVisibility());
		click(game.bPalla2);
		assertEquals(held, game.palla2.hold);
	}

	@Test
	public void drawReplacesOnlyTheBallsNotHeld() {
		launch();
		click(MainActivity.bStart);
		// Holds set here replace the evaluation's choice, so balls 2 and 4 are kept and 1, 3 and 5
		// are drawn again.
		game.palla1.hold = false;
		game.palla2.hold = true;
		game.palla3.hold = false;
		game.palla4.hold = true;
		game.palla5.hold = false;
		Palla kept = game.palla2, gone = game.palla1;
		click(MainActivity.bStart);
		// A held ball stays the same object, while an unheld one becomes a new Palla.
		assertSame(kept, game.palla2);
		assertNotSame(gone, game.palla1);
		assertTrue(MainActivity.FSM != 1);
	}

	@Test
	public void drawPaysThePayTableTripledByTheMagicNumber() {
		launch();
		draw(TRIS);
		// FSM 2 is a won hand waiting for take or double.
		assertEquals(2, MainActivity.FSM);
		assertEquals(View.VISIBLE, game.tvWIN.getVisibility());
		assertEquals(Color.RED, game.tvTris.getCurrentTextColor());
		assertEquals("3", game.tvPuntiVinti.getText().toString());
		assertTrue(MainActivity.bTK.isClickable() && MainActivity.bDouble.isClickable());
		click(MainActivity.bTK);
		// Magic number 9 makes the same TRIS pay 9 instead of 3.
		MainActivity.magicNumber = 9;
		draw(TRIS);
		assertEquals("9", game.tvPuntiVinti.getText().toString());
		click(MainActivity.bTK);
		// A losing hand returns to FSM 0 with bet enabled again.
		draw(NOTHING);
		assertEquals(0, MainActivity.FSM);
		assertTrue(MainActivity.bBet.isClickable());
	}

	int rank(int... valueColour) {
		// Each rank starts from resetColori and a freshly built hand; a hand that controllaVincita
		// rejects counts as 0.
		game.resetColori();
		hand(valueColour);
		return game.controllaVincita() ? game.tipoVincita : 0;
	}

	@Test
	public void handRanks() {
		launch();
		// Most ranks are checked twice, once plain and once reached with the jolly, 99, in place
		// of one ball, as four 5s with a jolly give rank 1.
		assertEquals(1, rank(5, 0, 5, 1, 5, 2, 5, 3, 99, 0));
		assertEquals(2, rank(1, 0, 10, 0, 11, 0, 12, 0, 13, 0));
		assertEquals(2, rank(10, 1, 11, 1, 12, 1, 13, 1, 99, 0));
		assertEquals(3, rank(3, 2, 4, 2, 5, 2, 6, 2, 7, 2));
		assertEquals(3, rank(3, 2, 4, 2, 6, 2, 7, 2, 99, 0));
		assertEquals(4, rank(9, 0, 9, 1, 9, 2, 9, 3, 2, 0));
		assertEquals(4, rank(9, 0, 9, 1, 9, 2, 2, 3, 99, 0));
		assertEquals(5, rank(4, 0, 4, 1, 4, 2, 8, 0, 8, 1));
		assertEquals(5, rank(4, 0, 4, 1, 8, 0, 8, 1, 99, 0));
		assertEquals(6, rank(2, 3, 5, 3, 7, 3, 9, 3, 12, 3));
		assertEquals(7, rank(3, 0, 4, 1, 5, 2, 6, 3, 7, 0));
		// 1 with 10 to 13 gives rank 7 just as a run from 3 to 7 does.
		assertEquals(7, rank(1, 0, 10, 1, 11, 2, 12, 3, 13, 0));
		assertEquals(7, rank(3, 0, 4, 1, 6, 2, 7, 3, 99, 0));
		assertEquals(8, rank(6, 0, 6, 1, 6, 2, 2, 3, 9, 0));
		assertEquals(9, rank(3, 0, 3, 1, 8, 2, 8, 3, 12, 0));
		assertEquals(10, rank(12, 0, 12, 1, 2, 2, 5, 3, 8, 0));
		// A pair of 1s at positions 2 and 4 ranks 10 and marks just those two balls to hold.
		assertEquals(10, rank(2, 2, 1, 0, 5, 3, 1, 1, 8, 0));
		assertTrue(!game.holda1 && game.holda2 && game.holda4 && !game.holda5);
		// A pair of 5s ranks 0, while the pair of 12s above ranks 10.
		assertEquals(0, rank(5, 0, 5, 1, 2, 2, 9, 3, 12, 0));
		// A 12 with the jolly ranks 10 and marks balls 3 and 5, while the same hand with a 9 in
		// place of the 12 ranks 0.
		assertEquals(10, rank(2, 0, 5, 1, 12, 2, 8, 3, 99, 0));
		assertTrue(game.holda3 && game.holda5 && !game.holda1 && !game.holda4);
		assertEquals(0, rank(2, 0, 5, 1, 9, 2, 8, 3, 99, 0));
	}

	@Test
	public void takeBanksThePrizeWithANewRecordAndSaves() throws Exception {
		launch();
		draw(TRIS);
		// Take banks the 3 points; as the first prize banked it beats the record, shows the toast
		// and saves points and record as 3.
		click(MainActivity.bTK);
		assertEquals("3", text(R.id.tvPoints));
		assertEquals(0, MainActivity.FSM);
		assertEquals("NEW RECORD!", ShadowToast.getTextOfLatestToast());
		assertEquals(3, saved().points);
		assertEquals(3, saved().record);
	}

	@Test
	public void doubleUpDoublesARightGuessAndShowsTheLastBall() {
		launch();
		draw(TRIS);
		// Double enters FSM 3: ball 3 turns to ? and the looping music starts.
		click(MainActivity.bDouble);
		assertEquals(3, MainActivity.FSM);
		assertEquals("?", game.bPalla3.getText().toString());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(game.mpRaddoppio).getState());
		assertTrue(game.mpRaddoppio.isLooping());
		// The next two balls come out 10 then 12; high on each takes the win from 3 to 6, then to
		// 12.
		nextValues(10, 12);
		click(MainActivity.bHigh);
		assertEquals("6", game.tvPuntiVinti.getText().toString());
		Palla first = game.last;
		click(MainActivity.bHigh);
		assertEquals("12", game.tvPuntiVinti.getText().toString());
		// The ball drawn in the earlier round moves to ball 1, so its value shows there.
		assertEquals("" + first.valore, game.bPalla1.getText().toString());
	}

	@Test
	public void doubleUpHalvesLosesAndEndsTheGame() {
		launch();
		draw(TRIS);
		click(MainActivity.bDouble);
		// Double pressed again in FSM 3 banks part of the win: 7 adds 3 points and leaves 3, and
		// then 1 adds the last point and ends in FSM 0.
		game.vincita = 7;
		int points = MainActivity.points;
		click(MainActivity.bDouble);
		assertEquals(3, game.vincita);
		assertEquals(points + 3, MainActivity.points);
		game.vincita = 1;
		click(MainActivity.bDouble);
		assertEquals(points + 4, MainActivity.points);
		assertEquals(0, MainActivity.FSM);

		draw(TRIS);
		click(MainActivity.bDouble);
		MediaPlayer music = game.mpRaddoppio;
		// A 3 after high loses the guess: the win drops to 0, FSM returns to 0 and the music
		// player is released.
		nextValues(3);
		click(MainActivity.bHigh);
		assertEquals(0, game.vincita);
		assertEquals(0, MainActivity.FSM);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());

		// nextValues keeps repeating its last value, so a normal Random is put back before the
		// next deal.
		Palla.randomv = new Random();
		draw(TRIS);
		click(MainActivity.bDouble);
		// With coins and points emptied, a lost low guess on a 12 ends the game: FSM 10 and the
		// play-again dialog.
		MainActivity.coins = 0;
		MainActivity.points = 0;
		nextValues(12);
		click(MainActivity.bLow);
		assertEquals(10, MainActivity.FSM);
		assertTrue(ShadowDialog.getLatestDialog() instanceof PlayAgainDialog);
	}

	@Test
	public void gameOverOffersToPlayAgain() {
		launch();
		// One coin at bet 1, lost on NOTHING, leaves a balance of 0.
		MainActivity.coins = 1;
		draw(NOTHING);
		assertEquals(10, MainActivity.FSM);
		assertEquals("GAME OVER", text(R.id.BMagicNumber));
		assertTrue(shadowOf(MainActivity.soundGameOver.sound).wasResourcePlayed(R.raw.gameoverogg));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof PlayAgainDialog && dialog.isShowing());
		// No closes the dialog but leaves FSM 10 and the empty balance.
		click(dialog.findViewById(R.id.noButton));
		assertFalse(dialog.isShowing());
		assertEquals(10, MainActivity.FSM);
		assertEquals(0, MainActivity.coins);

		// Start in FSM 10 opens the dialog again, and yes restores a new game.
		click(MainActivity.bStart);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.yesButton));
		assertEquals(0, MainActivity.FSM);
		assertEquals("100 0 1 1", text(R.id.tvCoins) + " " + text(R.id.tvPoints) + " " + text(R.id.tvBet) + " "
				+ text(R.id.BMagicNumber));
		assertTrue(MainActivity.bStart.isClickable());
	}

	@Test
	public void backSavesTheScoreAndExitsOnTheSecondPress() throws Exception {
		launch();
		MainActivity.coins = 40;
		MainActivity.points = 2;
		// The first back shows a toast and saves the score, and soundCash is not released.
		game.onBackPressed();
		assertEquals("Press back again to exit game", ShadowToast.getTextOfLatestToast());
		assertFalse(game.isFinishing());
		assertEquals(40, saved().coins);
		assertEquals(2, saved().points);
		assertNotEquals(AudioPlaybackConfiguration.PLAYER_STATE_RELEASED,
				(int) ReflectionHelpers.getField(game.soundCash, "mState"));
		// After pause and resume the next back counts as a first press again, so the game stays
		// open.
		controller.pause().resume();
		assertFalse(game.isFinishing());
		game.onBackPressed();
		assertFalse(game.isFinishing());
		// With the balance at 0 the second back finishes, and the score saved is a new game's: 100
		// coins at bet 1.
		MainActivity.coins = 0;
		MainActivity.points = 0;
		game.onBackPressed();
		assertTrue(game.isFinishing());
		assertEquals(100, saved().coins);
		assertEquals(1, saved().bet);
	}

	@Test
	public void pauseStopsTheMusicAndResumeReturnsToBetting() {
		launch();
		draw(TRIS);
		click(MainActivity.bDouble);
		// Pause releases the double-up music; resume comes back in FSM 0 with the 3 won points
		// banked.
		controller.pause();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(game.mpRaddoppio).getState());
		controller.resume();
		assertEquals(0, MainActivity.FSM);
		assertEquals("3", text(R.id.tvPoints));
		assertTrue(MainActivity.bStart.isClickable());
	}

	@Test
	public void optionsMenuIsInflated() {
		launch();
		assertTrue(game.onCreateOptionsMenu(new RoboMenu(game)));
	}

	@Test
	public void threadAdPostsTheBannerMessage() {
		Bundle[] got = new Bundle[1];
		// run is called on this thread, and the message is handled on the main looper only when
		// settle idles it.
		new ThreadAd(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message message) {
				got[0] = message.getData();
			}
		}).run();
		settle();
		assertEquals("ok", got[0].getString("vai col banner"));
	}
}
