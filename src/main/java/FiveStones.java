import com.swtdesigner.SwingResourceManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.Random;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

/**
 * 五子棋布局
 */
@SuppressWarnings("serial")
public class FiveStones extends JPanel implements Runnable {

	MainFrame mf;
	JLabel[][] label1 = new JLabel[15][15]; // 界面棋子
	/**
	 * stones holds 0 for empty, 1 and -1 for the two sides, and 2 for cells of a winning run
	 * marked by checkSuccess with mark true. The first index is the column (x) and the second is
	 * the row (y).
	 */
	int[][] stones = new int[15][15]; // 保存棋子
	ShowTime time;
	Thread t;
	Intelligence intell;
	Thread moveThread;
	Thread autoMoveThread;

	public FiveStones(MainFrame mf) {
		this.mf = mf;
		setLayout(null);

		intell = new Intelligence(mf, this);

		setBounds(0, 0, 450, 450);

		JLabel label_1 = new JLabel();
		label_1.setBorder(new LineBorder(Color.black, 1, false));

		label_1.setBackground(Color.BLUE);
		label_1.setText("New JLabel");
		label_1.setBounds(390, 326, 60, 15);

		int k = 0;
		// Cell [k][m] sits at x = 2 + 30k, y = 2 + 30m and is 26 px square. For k = 14, x = 422,
		// so the cell ends at 448, inside the 450 px panel.
		for (int i = 2; k < label1.length; k++, i = i + 30) {
			int j = 2;
			for (int m = 0; m < label1.length; m++, j = j + 30) {
				stones[k][m] = 0;
				label1[k][m] = new JLabel(); // 设置棋子
				label1[k][m].setBounds(i, j, 26, 26);
				add(label1[k][m]);
				label1[k][m].addMouseListener(new Monitor());// 建棋子设置监听
			}
		}
		// 动态设置中间星块的边框
		label1[7][7].setBorder(new LineBorder(Color.black, 1, false));

		// Grid squares start at 15 px with a 30 px step, so their corners fall on the centres of
		// the stone cells (2 + 13 = 15). This puts the stones on the line crossings.
		JLabel[][] label = new JLabel[14][14];
		int k1 = 0;
		for (int i1 = 15; k1 < label.length; k1++, i1 = i1 + 30) {
			int m = 0;
			for (int j = 15; m < label.length; m++, j = j + 30) {
				label[k1][m] = new JLabel();
				label[k1][m].setBounds(i1, j, 31, 31);
				label[k1][m].setBorder(new LineBorder(Color.black, 1, false));
				add(label[k1][m]);
			}
		}

		setBackground(new Color(225, 222, 185));
	}

	// 自写打印
	public void print() {
		for (int i = 0; i < label1.length; i++) {
			for (int j = 0; j < label1.length; j++) {
				// Indexes [j][i] so that each printed line is one screen row.
				System.out.print(stones[j][i] + "\t");
			}
			System.out.println();
		}
	}

	/**
	 * 检测是否获胜 mark 是否显示需要
	 * 
	 * @param stucts
	 */
	public boolean checkSuccess(int stucts, boolean mark) {
		// Scans every start cell in six directions and returns at the first run of five stucts
		// stones. A window cut by the board edge holds fewer than five cells, never reaches count
		// 5, and so keeps the marking loops in bounds. With mark true the five cells are rewritten
		// to 2, and later calls no longer count them as stucts.
		int count = 0;

		for (int i = 0; i < label1.length; i++) {
			for (int j = 0; j < label1.length; j++) {
				// 判断横向
				count = 0;// 初始化
				for (int k = j; k < (j + 5) && k < label1.length; k++) {
					// 如果该位置是当前颜色的棋子说明有获胜的可能
					if (stones[i][k] == stucts) {
						count = count + 1;
					}
				}
				if (count == 5) {
					// 将获胜的五子变个色
					if (mark) {
						for (int k = j; k < (j + 5); k++) {
							stones[i][k] = 2;
							label1[i][k].setBorder(new LineBorder(Color.red, 1,
									false));
						}
						return true;
					}
					return true;
				}
				// 检测纵向是否有5个
				count = 0;
				for (int k = i; k < (i + 5) && k < label1.length; k++) {
					if (stones[k][j] == stucts) {
						count = count + 1;
					}
				}
				if (count == 5) {
					if (mark) {
						for (int k = i; k < (i + 5); k++) {
							// 将获胜的五子变个色
							stones[k][j] = 2;
							label1[k][j].setBorder(new LineBorder(Color.red, 1,
									false));
						}
						return true;
					}
					return true;
				}
				// 检测右下是否5个
				count = 0;
				int m = j;
				for (int k = i; k < (i + 5) && j < (j + 5)
						&& k < label1.length && m < label1.length; k++, m++) {
					if (stones[k][m] == stucts) {
						count = count + 1;
					}
				}
				if (count == 5) {
					if (mark) {
						int k = i, m1 = j;
						while (k < (i + 5) && j < (j + 5)) {
							// 将获胜的五子变个色
							stones[k][m1] = 2;
							label1[k][m1].setBorder(new LineBorder(Color.red, 1,
									false));
							k++;
							m1++;
						}
					}
					return true;
				}
				// 检测左上是否5个
				count = 0;
				int m1 = j;
				for (int k = i; k > (i - 5) && j > (j - 5) && k >= 0
						&& m1 >= 0; k--, m1--) {
					if (stones[k][m1] == stucts) {
						count = count + 1;
					}
				}
				if (count == 5) {
					if (mark) {
						int k = i, m2 = j;
						while (k > (i - 5) && j > (j - 5)) {
							// 将获胜的五子变个色
							stones[k][m2] = 2;
							label1[k][m2].setBorder(new LineBorder(Color.red, 1,
									false));
							k--;
							m2--;
						}
					}
					return true;
				}
				// 右上
				count = 0;
				int m2 = j;

				for (int k = i; k < (i + 5) && m2 > (j - 5) && k < label1.length
						&& m2 >= 0; k++, m2--) {

					if (stones[k][m2] == stucts) {
						count = count + 1;
					}
				}
				if (count == 5) {
					if (mark) {
						int k, m3 = j;
						for (k = i; k < (i + 5) && m3 > (j - 5); k++, m3--) {
							// 将获胜的五子变个色
							stones[k][m3] = 2;
							label1[k][m3].setBorder(new LineBorder(Color.red, 1,
									false));

						}
					}
					return true;
				}
				// 左下
				count = 0;
				int m3 = j;
				int k;
				for (k = i; k > (i - 5) && m3 < (j + 5) && k >= 0
						&& m3 < label1.length; k--, m3++) {

					if (stones[k][m3] == stucts) {
						count = count + 1;
					}
				}
				if (count == 5) {
					if (mark) {
						int m4 = j;
						for (k = i; k > (i - 5) && m4 < (j + 5); k--, m4++) {
							// 将获胜的五子变个色
							stones[k][m4] = 2;
							label1[k][m4].setBorder(new LineBorder(Color.red, 1,
									false));

						}
					}
					return true;
				}
			}
		}
		return false;

	}

	/**
	 * flag true means side 1 moves next. red() sets it false after a 1 stone and true after a -1
	 * stone.
	 */
	boolean flag = true;// 轮次
	int timeCount = 0;
	public boolean counting = true;
	
	@SuppressWarnings("deprecation")
	public void run() {
		// There is one tick every 20 ms. After 150 ticks (about 3 s) the hint is set on multiples
		// of 10 and cleared on multiples of 20, so it blinks every 200 ms. At 350 ticks (about 7
		// s) the turn times out.
		timeCount = 0;
		mf.RUNNING = true;
		counting = true;
		while (counting) {
			time.run1();
			mf.repaint();
			// 加油
			timeCount++;
			if (timeCount > 150 && (timeCount % 10) == 0) {
				if (!flag) {
					mf.label_4.setForeground(new Color(255, 0, 0));
				} else {
					mf.label_4.setForeground(new Color(0, 0, 0));
				}
				mf.label_4.setText("加油!");
			}
			if (timeCount < 150 || (timeCount > 150 && timeCount % 20 == 0)) {
				mf.label_4.setText("");
			}
			if (timeCount == 350) {
				// The timeout move is not made on t, because the move reaches changePlayer,
				// and changePlayer stops t, the thread running this loop.
				moveThread = new Thread(new Run1());
				moveThread.start();
				break;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				e.printStackTrace();

			}
		}
	}

	class Run1 implements Runnable {
		public void run() {
			// The move is made on the event thread, as clicks and keys are, so a player's move
			// cannot come in the middle of it.
			SwingUtilities.invokeLater(FiveStones.this::setTimeOver);
		}
	}

	public void setRedFirst() {
		red(7, 7, 1);
	}

	class ISOK implements Runnable {
		public void run() {
			Random r = new Random();
			// The extra delay is between 0 and 999 ms, so the automatic move comes 2 to 3 s after
			// the turn starts.
			int delay = r.nextInt(Math.abs((int) new Date().getTime() % 1000) + 1) % 10000;
			try {
				Thread.sleep(2000 + delay);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// The countdown is stopped first so it cannot also time out this turn.
			if (t != null && t.isAlive()) {
				t.stop();
			}
			moveThread = new Thread(new Run1());
			moveThread.start();
		}
	}

	// 棋子超时处理
	public void setTimeOver() {
		// Flips flag and places a stone for the side whose turn it was. With flag true, playerName
		// becomes 红方, data is -1, and RandomData places a 1 stone.
		String playerName = "";
		if (flag) {
			flag = false;
			playerName = "红方";
		} else {
			flag = true;
			playerName = "黑方";
		}
		changePlayer(playerName);

		int data = 0;
		if (playerName.equals("黑方")) {
			data = 1;
		} else if (playerName.equals("红方")) {
			data = -1;
		}
		RandomData(data);
	}

	public boolean check(int data) {
		return true;
	}

	public void RandomData(int data) {
		// data names the side that does not move; a found position gets a 0 - data stone. When no
		// position is returned, the 0 - data stone goes to (8,7), or to (7,7) when (8,7) is taken.
		int[] xy = intell.getXY(data);
		if (xy == null) {

			if (stones[8][7] == 0) {
				red(8, 7, 0 - data);
			} else {
				red(7, 7, 0 - data);
			}
		} else {
			int i = xy[0];
			int j = xy[1];
			if (data == 1) {
				red(i, j, -1);
			} else if (data == -1) {
				red(i, j, 1);
			}
		}

	}

	public FiveStones getThis() {
		return this;
	}

	/**
	 * 设置下一方时间显示
	 * 
	 * @param playerName
	 */
	public void changePlayer(String playerName) {
		// Replaces the timer panel and restarts countdown thread t for the next side. With combo
		// index 0 every turn gets an automatic move from ISOK; with index 1 only turns where flag
		// is true do.
		mf.panRight.removeAll();// 清楚所有元素
		time = new ShowTime(playerName);// 显示游戏方
		mf.panRight.add(time, BorderLayout.CENTER);// 显示面板
		if (t != null && t.isAlive()) {
			t.stop();
		}
		t = new Thread(getThis());// 新建一个线程运行
		t.start();
		// 如果是人机则随机走棋
		int index = mf.comboBox.getSelectedIndex();// 当前选择
		if (index == 0) {
			if (autoMoveThread != null && autoMoveThread.isAlive()) {
				autoMoveThread.stop();
			}
			autoMoveThread = new Thread(new ISOK());
			autoMoveThread.start();
		} else if (index == 1 && flag) {
			if (autoMoveThread != null && autoMoveThread.isAlive()) {
				autoMoveThread.stop();
			}
			autoMoveThread = new Thread(new ISOK());
			autoMoveThread.start();
		}
	}

	// 下棋：设置棋子颜色和位置
	public void red(int i, int j, int data) {
		// Plays data at (i, j). A 1 stone uses the Black icon and counts on label_3; a -1 stone
		// uses red and counts on label_2. Both labels must hold integer text for parseInt.
		String str1 = "";
		String str2 = "";
		String str3 = "";

		if (data == 1) {
			str1 = "红方";
			str2 = "Black";
			str3 = "黑方";
			flag = false;
			mf.label_3.setText((Integer.parseInt(mf.label_3.getText()) + 1)
					+ "");
		} else if (data == -1) {
			str1 = "黑方";
			str2 = "red";
			str3 = "红方";
			flag = true;
			mf.label_2.setText((Integer.parseInt(mf.label_2.getText()) + 1)
					+ "");
		}

		label1[i][j].setIcon(SwingResourceManager.getIcon(FiveStones.class,
				"image/" + str2 + ".JPG"));
		// Stored before the win check below so the new stone counts toward a win.
		stones[i][j] = data;

		changePlayer(str1);

		// 检测是否获胜
		if (checkSuccess(data, true)) {
			// PLAYING false disables both mouse handlers. The countdown and automatic-move
			// threads are stopped so no further move follows the win, and before the result is
			// shown, so the countdown that changePlayer just started cannot clear it.
			mf.PLAYING = false;
			if ((t != null)
					&& (t.isAlive() || t.getState().toString()
							.equals("TIMED_WAITING"))) {
				t.stop();
			}
			if (autoMoveThread!=null&&(autoMoveThread.isAlive() || autoMoveThread.getState().toString()
					.equals("TIMED_WAITING"))) {
				autoMoveThread.stop();
			}
			mf.label_4.setText(str3 + "胜");
			if (str3.equals("黑方")) {
				mf.label_4.setForeground(new Color(0, 0, 0));
			} else if (str3.equals("红方")) {
				mf.label_4.setForeground(new Color(255, 0, 0));
			}
		}
	}

	// 鼠标进入事件监听
	class Monitor extends MouseAdapter {
		public void mouseEntered(MouseEvent e) {// 如果有位置显示边框
			// The hover border follows the pointer; cells marked 2 keep their red border.
			if (mf.PLAYING) {
				for (int i = 0; i < label1.length; i++) {
					for (int j = 0; j < label1.length; j++) {
						if (e.getSource().equals(label1[i][j])) {
							label1[i][j].setBorder(new LineBorder(Color.black,
									1, false));
						} else if (stones[i][j] != 2) {
							label1[i][j].setBorder(null);
						}
					}
				}
			}
		}

		public void mouseClicked(MouseEvent e) {
			// 如果是人机
			int index = mf.comboBox.getSelectedIndex();
			if (index == 0) {
				return;
			} else if (index == 1 && flag) {
				return;
			}
			if (mf.PLAYING) {
				// 如果点击的地方被点过直接返回，使得棋子不致被跌出
				for (int i = 0; i < label1.length; i++) {
					for (int j = 0; j < label1.length; j++) {
						if (e.getSource().equals(label1[i][j])) {
							// Occupied cells are skipped, so a stone is never overwritten.
							if (stones[i][j] != 0) {
								// 如果有棋子则什么都不做
								continue;
							}

							if (flag) {
								red(i, j, 1);
							} else {
								red(i, j, -1);
							}
						}
					}
				}
			}
		}
	}

}
