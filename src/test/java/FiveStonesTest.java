/*
 * Drives the five-in-a-row game through the same Swing listeners a player uses: mouse events go to
 * the board cells and buttons, and key presses go to the frame's key listeners. The board state is
 * then read back from the stones array, the count labels and the result label. Each test builds
 * its own MainFrame in the shared field f. The @AfterEach method relies on that field and ends
 * every turn, countdown and pending-move thread before disposing the window. Timed behaviour (demo
 * moves, countdown urging, automatic moves on timeout) is checked by polling with await rather
 * than by fixed sleeps.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * One test for each job of ../shared/jobs.md, driven through the listeners that MainFrame
 * registers, then the rules those jobs rest on. Needs a display (xvfb-run -a).
 */
class FiveStonesTest {
	/**
	 * The frame under test; every test must assign it, because stop() dereferences it after each
	 * test.
	 */
	MainFrame f;

	/**
	 * A window is kept displayable for the whole run, as the game's own window is, so that AWT does
	 * not shut down between tests and start again while a turn thread that is then stopped posts.
	 */
	@BeforeAll
	static void keepAwtRunning() {
		// addNotify makes the frame displayable without showing it, which is enough to keep AWT
		// alive.
		new Frame().addNotify();
	}

	/** A new window in mode 0 (演示模式), 1 (人机模式) or 2 (人人模试), after 重新开始. */
	void game(int mode) {
		// Selecting the mode and then clicking the restart button gives a board where black
		// already holds the centre (7,7).
		f = new MainFrame();
		f.comboBox.setSelectedIndex(mode);
		mouse(f.button, MouseEvent.MOUSE_CLICKED);
	}

	static void mouse(Component c, int id) {
		// The event is a single click at (0,0) with no popup trigger; dispatchEvent delivers it on
		// the calling thread.
		c.dispatchEvent(new MouseEvent(c, id, 0, 0, 1, 1, 1, false));
	}

	void click(int i, int j) {
		mouse(f.five.label1[i][j], MouseEvent.MOUSE_CLICKED);
	}

	void key(int code) {
		// The listeners are called directly instead of posting the event, so the key takes effect
		// before key() returns.
		KeyEvent e = new KeyEvent(f, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED);
		for (KeyListener l : f.getKeyListeners())
			l.keyPressed(e);
	}

	/** 人人模试: black gets (7,7)..(7,10) and red (0,0)..(0,2); red is to move. */
	void playBlackFour() {
		game(2);
		// Red moves first after a restart, so these alternate red, black, red, black.
		int[][] moves = { { 0, 0 }, { 7, 8 }, { 0, 1 }, { 7, 9 }, { 0, 2 }, { 7, 10 } };
		for (int[] m : moves)
			click(m[0], m[1]);
	}

	long count(int value) {
		// Winning stones are rewritten to 2, so after a win they are counted by neither count(1)
		// nor count(-1).
		return Arrays.stream(f.five.stones).flatMapToInt(Arrays::stream).filter(v -> v == value).count();
	}

	static void await(BooleanSupplier done, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (!done.getAsBoolean()) {
			// The condition is checked before the deadline, so a condition that turns true in the
			// last poll still passes.
			assertTrue(System.currentTimeMillis() < end, "timed out");
			Thread.sleep(20);
		}
	}

	@AfterEach
	void stop() throws Exception {
		// The threads are ended without Thread.stop, which can kill one while it posts to the
		// event queue and leave the event thread waiting for ever. No new automatic move is
		// started, the countdown leaves its loop, and each pending move is awaited and run, until
		// none starts another thread.
		f.comboBox.setSelectedIndex(2);
		Thread[] last;
		do {
			// This is a snapshot of the three thread fields; a move that runs during the joins may
			// replace them.
			last = new Thread[] { f.five.t, f.five.autoMoveThread, f.five.moveThread };
			for (Thread t : last)
				while (t != null && t.isAlive()) {
					f.five.counting = false;
					t.join(20);
				}
			// Running an empty task on the event thread flushes events the threads queued. Those
			// events can start new threads.
			SwingUtilities.invokeAndWait(() -> {});
		} while (!Arrays.equals(last, new Thread[] { f.five.t, f.five.autoMoveThread, f.five.moveThread }));
		f.dispose();
	}

	@Test
	void startOpensTheWindow() {
		MainFrame.main(new String[0]);
		f = (MainFrame) Arrays.stream(Frame.getFrames())
				.filter(w -> w instanceof MainFrame && w.isDisplayable()).findFirst().get();
		assertTrue(f.isVisible());
		assertEquals("五子棋", f.getTitle());
		assertSame(f.five, f.panLeft.getComponent(0));
		// 15*15 + 14*14 = 225 + 196 = 421 components make up the board.
		assertEquals(15 * 15 + 14 * 14, f.five.getComponentCount());
		assertTrue(f.panRight.getComponent(0) instanceof ShowTime);
		assertEquals("0", f.label_2.getText());
		assertEquals("0", f.label_3.getText());
		assertEquals(3, f.comboBox.getItemCount());
		assertEquals("演示模式", f.comboBox.getSelectedItem());
	}

	@Test
	void restartStopsTheTurnAndStartsAFreshBoard() throws Exception {
		game(2);
		click(0, 0);
		// A leftover result text is set so the test can check that restarting clears it.
		f.label_4.setText("黑方胜");
		FiveStones old = f.five;
		mouse(f.button, MouseEvent.MOUSE_CLICKED);
		old.t.join(1000);
		assertFalse(old.t.isAlive());
		assertNotSame(old, f.five);
		assertEquals(1, f.five.stones[7][7]);
		assertEquals(1, count(1) + count(-1));
		assertEquals("1", f.label_3.getText());
		assertEquals("0", f.label_2.getText());
		assertEquals("", f.label_4.getText());
		assertFalse(f.five.flag);
		assertEquals("红方", f.five.time.str);
		assertTrue(f.five.t.isAlive());
	}

	@Test
	void demoPlaysBothSidesAndIgnoresThePlayer() throws Exception {
		long start = System.currentTimeMillis();
		game(0);
		mouse(f.five.label1[0][0], MouseEvent.MOUSE_ENTERED);
		click(0, 0);
		key(KeyEvent.VK_SPACE);
		assertEquals(0, f.five.stones[0][0]);
		await(() -> count(-1) == 1, 4000);
		// The computer's first demo move is not expected before two seconds have passed.
		assertTrue(System.currentTimeMillis() - start >= 2000);
		await(() -> count(1) == 2, 4000);
	}

	@Test
	void computerAnswersThePlayerAndIgnoresItsTurn() throws Exception {
		game(1);
		click(8, 8);
		// In mode 1 the player's click places red (-1); the board then waits on the computer's
		// black reply, which the player cannot pre-empt.
		assertEquals(-1, f.five.stones[8][8]);
		mouse(f.five.label1[0][0], MouseEvent.MOUSE_ENTERED);
		click(0, 0);
		key(KeyEvent.VK_SPACE);
		assertEquals(0, f.five.stones[0][0]);
		// Two black stones means the centre stone plus the computer's answer.
		await(() -> count(1) == 2, 4000);
		assertFalse(f.five.flag);
	}

	@Test
	void playersTakeTurns() {
		game(2);
		click(0, 0);
		click(1, 1);
		click(2, 2);
		assertEquals(-1, f.five.stones[0][0]);
		assertEquals(1, f.five.stones[1][1]);
		assertEquals(-1, f.five.stones[2][2]);
	}

	@Test
	void mouseShowsTheCursorAndPlacesOnlyOnEmptyCells() {
		game(2);
		mouse(f.five.label1[3][4], MouseEvent.MOUSE_ENTERED);
		assertNotNull(f.five.label1[3][4].getBorder());
		assertNull(f.five.label1[7][7].getBorder());
		click(3, 4);
		assertEquals(-1, f.five.stones[3][4]);
		// (7,7) already holds black's centre stone, so the click is ignored: it is still black's
		// turn and black's count stays at 1.
		click(7, 7);
		assertTrue(f.five.flag);
		assertEquals("1", f.label_3.getText());
	}

	@Test
	void keysMoveTheCursorPlaceAndPause() throws Exception {
		game(2);
		// From the centre, RIGHT raises the first index to 8 and W lowers the second to 6, giving
		// (8,6).
		key(KeyEvent.VK_RIGHT);
		key(KeyEvent.VK_W);
		assertNotNull(f.five.label1[8][6].getBorder());
		assertNull(f.five.label1[7][7].getBorder());
		key(KeyEvent.VK_SPACE);
		assertEquals(-1, f.five.stones[8][6]);
		// A second SPACE on the occupied cell changes nothing, including black's count.
		key(KeyEvent.VK_SPACE);
		assertEquals(-1, f.five.stones[8][6]);
		assertEquals("1", f.label_3.getText());
		mouse(f.five.label1[0][0], MouseEvent.MOUSE_ENTERED);
		// At (0,0), UP and LEFT do not move the cursor off the board.
		key(KeyEvent.VK_UP);
		key(KeyEvent.VK_LEFT);
		assertNotNull(f.five.label1[0][0].getBorder());

		key(KeyEvent.VK_ENTER);
		// ENTER pauses the countdown, so its length holds for 200 ms; a second ENTER resumes it.
		int paused = f.five.time.length;
		Thread.sleep(200);
		assertEquals(paused, f.five.time.length);
		key(KeyEvent.VK_ENTER);
		await(() -> f.five.time.length > paused, 1000);
	}

	@Test
	void keyHelpListsTheKeys() throws Exception {
		f = new MainFrame();
		// The help dialog is modal and blocks the thread that clicks, so the click runs on its own
		// thread while this one finds the dialog.
		Thread press = new Thread(() -> mouse(f.button_1, MouseEvent.MOUSE_CLICKED));
		press.start();
		JDialog[] dialog = new JDialog[1];
		await(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					dialog[0] = (JDialog) w;
			return dialog[0] != null;
		}, 5000);
		assertEquals("按键介绍", dialog[0].getTitle());
		String message = ((JOptionPane) dialog[0].getContentPane().getComponent(0)).getMessage().toString();
		assertTrue(message.contains("SPACE") && message.contains("ENTER"));
		await(() -> {
			// Hiding the modal dialog releases the clicking thread; the loop retries until that
			// thread has ended.
			dialog[0].setVisible(false);
			return !press.isAlive();
		}, 5000);
	}

	@Test
	void turnTimerUrgesThenMovesForTheSide() throws Exception {
		ShowTime bar = new ShowTime("红方");
		bar.length = 300;
		BufferedImage image = new BufferedImage(71, 452, BufferedImage.TYPE_INT_RGB);
		bar.paint(image.getGraphics());
		// A bar of length 300 painted into a 71x452 image is sampled at three heights, which show
		// green, blue and red.
		assertEquals(new Color(0, 200, 0).getRGB(), image.getRGB(30, 300));
		assertEquals(new Color(0, 0, 200).getRGB(), image.getRGB(30, 200));
		assertEquals(Color.RED.getRGB(), image.getRGB(30, 130));

		long start = System.currentTimeMillis();
		game(2);
		await(() -> "加油!".equals(f.label_4.getText()), 4500);
		assertEquals(Color.RED, f.label_4.getForeground());
		await(() -> count(-1) == 1, 6000);
		// If red never moves, the countdown shows the red urging text and then places a red stone
		// itself, no sooner than seven seconds after the start.
		assertTrue(System.currentTimeMillis() - start >= 7000);
		assertTrue(f.five.flag);
	}

	@Test
	void countsFollowEachSide() {
		game(2);
		click(0, 0);
		key(KeyEvent.VK_RIGHT);
		key(KeyEvent.VK_SPACE);
		// label_2 counts red stones and label_3 counts black ones; black's 2 includes the centre.
		assertEquals("1", f.label_2.getText());
		assertEquals("2", f.label_3.getText());
	}

	@Test
	void fiveInARowWinsAndEndsTheGame() throws Exception {
		playBlackFour();
		// Red now has (0,0)..(0,3), and black's move at (7,11) completes (7,7)..(7,11) first.
		click(0, 3);
		// A slow result label gives the next turn's countdown time to run meanwhile.
		f.label_4.addPropertyChangeListener("text", e -> {
			if ("黑方胜".equals(e.getNewValue()))
				LockSupport.parkNanos(200_000_000);
		});
		click(7, 11);
		assertEquals("黑方胜", f.label_4.getText());
		for (int j = 7; j < 12; j++) {
			assertEquals(2, f.five.stones[7][j]);
			assertEquals(Color.red, ((LineBorder) f.five.label1[7][j].getBorder()).getLineColor());
		}
		f.five.t.join(1000);
		assertFalse(f.five.t.isAlive());
		// After the win, clicks and keys are ignored: red stays at 4 stones, and black's stones
		// have all become 2.
		click(5, 5);
		key(KeyEvent.VK_LEFT);
		key(KeyEvent.VK_SPACE);
		assertEquals(4, count(-1));
		assertEquals(0, count(1));
	}

	@Test
	void computerBlocksAFourWhenItsTurnRunsOut() {
		playBlackFour();
		// Black holds (7,7)..(7,10); when red's time runs out, the automatic move blocks at
		// (7,11).
		f.five.setTimeOver();
		assertEquals(-1, f.five.stones[7][11]);
	}

	@Test
	void printWritesOneScreenRowPerLine() {
		f = new MainFrame();
		f.five.stones[3][1] = -1;
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try {
			f.five.print();
		} finally {
			System.setOut(out);
		}
		String[] rows = bytes.toString().split("\\R");
		assertEquals(15, rows.length);
		// Line j lists stones[i][j] for each i, so stones[3][1] appears as the fourth field of the
		// second line.
		assertEquals("-1", rows[1].split("\t")[3]);
	}

	@Test
	void fiveIsFoundInEveryDirectionOnlyWhole() {
		f = new MainFrame();
		// The four steps are vertical, horizontal and both diagonals. Starting from (10,4), each
		// line of five stays inside 0..14; for example, (1,-1) ends at (14,0).
		int[][] steps = { { 1, 0 }, { 0, 1 }, { 1, 1 }, { 1, -1 } };
		for (int[] s : steps) {
			FiveStones five = new FiveStones(f);
			for (int n = 0; n < 5; n++)
				if (n != 2)
					five.stones[10 + s[0] * n][4 + s[1] * n] = 1;
			// A gap at the third cell, and then an opponent stone in that gap, must both break the
			// five.
			assertFalse(five.checkSuccess(1, false));
			five.stones[10 + s[0] * 2][4 + s[1] * 2] = -1;
			assertFalse(five.checkSuccess(1, false));
			five.stones[10 + s[0] * 2][4 + s[1] * 2] = 1;
			// With the second argument true, a found five has its cells rewritten to 2.
			assertTrue(five.checkSuccess(1, true));
			for (int n = 0; n < 5; n++)
				assertEquals(2, five.stones[10 + s[0] * n][4 + s[1] * n]);
		}
	}

	@Test
	void computerCompletesItsOwnFourFirstElsePlaysBesideTheCentre() {
		f = new MainFrame();
		f.comboBox.setSelectedIndex(2);
		FiveStones five = new FiveStones(f);
		// On an empty board getXY returns null.
		assertNull(five.intell.getXY(1));
		for (int j = 0; j < 4; j++) {
			five.stones[0][j] = -1;
			five.stones[7][7 + j] = 1;
		}
		// Both sides hold an open four, and the answer is (0,4), which completes the -1 row rather
		// than blocking the row of 1s.
		assertArrayEquals(new int[] { 0, 4 }, five.intell.getXY(1));

		// RandomData(1) places red at (8,7) first; when (8,7) is occupied it falls back to (7,7).
		f.five.RandomData(1);
		assertEquals(-1, f.five.stones[8][7]);
		f.five.stones[8][7] = 1;
		f.five.RandomData(1);
		assertEquals(-1, f.five.stones[7][7]);
	}
}
