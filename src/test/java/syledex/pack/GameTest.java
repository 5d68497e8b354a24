package syledex.pack;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.Random;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Starts MainActivity as the program does, from a new game; the statics outlive an activity. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

	ActivityController<MainActivity> controller;
	MainActivity game;

	@Before
	public void newGame() {
		MainActivity.FSM = 0;
		MainActivity.bet = 1;
		MainActivity.magicNumber = 1;
		MainActivity.ctrl_bet = true;
		Palla.randomv = new Random();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	MainActivity launch() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		return game = controller.get();
	}

	/** Lets the main looper run two seconds on: the balls' animations end. */
	static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	static void click(View view) {
		view.performClick();
		settle();
	}

	String text(int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	/** A ball of the given value (99 the jolly) and colour (0 red, 1 blue, 2 yellow, 3 green). */
	static Palla ball(int position, int value, int colour) {
		Palla p = new Palla(position);
		p.valore = value;
		p.vcolore = value == 99 ? -1 : colour;
		p.colore = value == 99 ? "jolly" : new String[] {"rossa", "blu", "gialla", "verde"}[colour];
		return p;
	}

	/** Puts a known hand on the table, as value-colour pairs for balls 1 to 5, every ball held. */
	void hand(int... valueColour) {
		Palla[] p = new Palla[5];
		for (int i = 0; i < 5; i++) {
			p[i] = ball(i + 1, valueColour[2 * i], valueColour[2 * i + 1]);
			p[i].hold = true;
		}
		game.palla1 = p[0];
		game.palla2 = p[1];
		game.palla3 = p[2];
		game.palla4 = p[3];
		game.palla5 = p[4];
	}

	/** Deals, then draws the given hand with every ball held, so it is evaluated as it is. */
	void draw(int... valueColour) {
		click(MainActivity.bStart);
		hand(valueColour);
		click(MainActivity.bStart);
	}
}
