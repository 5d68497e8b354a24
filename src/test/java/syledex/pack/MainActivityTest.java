package syledex.pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	MainActivity game;

	@Before
	public void newGame() {
		MainActivity.FSM = 0;
		MainActivity.bet = 1;
		MainActivity.magicNumber = 1;
		MainActivity.ctrl_bet = true;
	}

	String text(int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	@Test
	public void launchShowsANewGameFullScreen() {
		game = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertFalse(game.getActionBar().isShowing());
		assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals("100", text(R.id.tvCoins));
		assertEquals("0", text(R.id.tvPoints));
		assertEquals("1", text(R.id.tvBet));
		assertEquals("1", text(R.id.BMagicNumber));
		assertEquals("1100 500 100 40 10 7 5 3 2 1", payTable());
		assertTrue(MainActivity.bStart.isClickable());
		assertTrue(MainActivity.bBet.isClickable());
		assertFalse(MainActivity.bTK.isClickable());
		assertFalse(MainActivity.bDouble.isClickable());
	}

	String payTable() {
		return String.join(" ", text(R.id.TVPointFive), text(R.id.TVPointRoyal), text(R.id.TVPointStraightFlush),
				text(R.id.TVPointPoker), text(R.id.TVPointFull), text(R.id.TVPointFlush), text(R.id.TVPointStraight),
				text(R.id.TVPointTris), text(R.id.TVPoint2Pairs), text(R.id.TVPointCoppia));
	}
}
