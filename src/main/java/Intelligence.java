/**
 * Picks the cell for an automatic move on the shared board fs.stones, where data passed to getXY
 * is the side that does not move and the chosen cell gets a 0 - data stone. getXY first completes
 * a four of the moving side. Otherwise Check3 looks at the other side's threes, using check4 to
 * test a cell by placing stones in fs.stones and taking them back. getXY2 extends the longest run
 * it finds, from four down to one, and every search goes through checkSuccess, which returns the
 * empty cell just past a full run, or null.
 */
public class Intelligence {
	private MainFrame mf;
	private FiveStones fs;

	public Intelligence(MainFrame mf, FiveStones fs) {
		this.mf = mf;
		this.fs = fs;
	}

	/**
	 * 寻找下一步下棋位置的主函数，思路是这样的，如果自己有4个将会获胜，就下。
	 * 如果对方有4个不能够下自己获胜的子，就下那个地方堵住4的位置，其次下3，下3又有个规则不能形成4
	 * 
	 * @param data
	 */
	public int[] getXY(int data) {
		int[] xy;

		// A four of the moving side with an empty cell right after it is taken first, since that
		// stone makes five.
		if ((xy = checkSuccess(0 - data, 4)) != null) {
			return xy;
		}
		return Check3(data);

	}

	public int[] Check3(int data) {
		// On an otherwise empty board, data stones on [3][5], [3][6] and [3][7] with [3][8] empty
		// give {3, 8}.
		int[] xy = checkSuccess(data, 3);
		// 没有能走三的子了如果能走四那就走
		if (xy == null) {
			// With no such three, the move extends a run of the moving side instead.
			return getXY2(0 - data);
		}
		// 如果有能走三的
		if (fs.stones[xy[0]][xy[1]] == 0) {
			// 数组空的话就假设走这里
			fs.stones[xy[0]][xy[1]] = 0 - data;
			// 判断的话要下自己的子的时候如果下三可否获胜，不能再走
			// 检测是否能成4
			if (check4(data)) {
				// The trial stone is cleared on both paths, so the caller sees the board
				// unchanged.
				fs.stones[xy[0]][xy[1]] = 0;
				return xy;
			}
			fs.stones[xy[0]][xy[1]] = 0;
			// The stone then goes just past a run of data's stones.
			return getXY2(data);
		} else {
			return getXY2(data);
		}
	}

	// 获胜
	public boolean check4(int data) {
		int xy1[] = new int[2];

		// check4 places a 0 - data stone at this end, puts a data stone at the end of a second
		// data four, then asks whether 0 - data now has five.
		int xy[] = checkSuccess(data, 4);
		if (xy == null) {
			return false;
		}
		if (fs.stones[xy[0]][xy[1]] == 0) {
			// 数组空的话就假设走这里
			fs.stones[xy[0]][xy[1]] = 0 - data;
			xy1 = checkSuccess(data, 4);
			if (xy1 == null) {
				fs.stones[xy[0]][xy[1]] = 0;
				return false;
			}
			// xy1 differs from xy, because xy now holds a stone and checkSuccess returns only
			// empty cells.
			fs.stones[xy1[0]][xy1[1]] = data;
		}
		// mark false leaves cells and borders untouched, so only the two trial stones change, and
		// both are cleared below.
		if (fs.checkSuccess(0 - data, false)) {
			fs.stones[xy1[0]][xy1[1]] = 0;
			fs.stones[xy[0]][xy[1]] = 0;
			return true;
		}
		fs.stones[xy1[0]][xy1[1]] = 0;
		fs.stones[xy[0]][xy[1]] = 0;
		return false;
	}

	/**
	 * 判断应该走哪一步
	 * 
	 * @param data 棋子，1或者-1
	 */
	public int[] getXY2(int data) {
		int[] xy;

		// 如果自己4个子有走4的地方
		if ((xy = checkSuccess(data, 4)) != null) {
			return xy;
		}

		// 自己4个子没有走4的地方,检测是否有走三的地方
		if ((xy = checkSuccess(data, 3)) != null) {
			return xy;
		}

		// 自己3连都没有数2连
		if ((xy = checkSuccess(data, 2)) != null) {
			return xy;
		}
		// 自己2连没有
		xy = checkSuccess(data, 1);
		// Null when no single data stone has an empty cell past it, as on a board with no data
		// stones.
		return xy;

	}

	/**
	 * 判断
	 * 
	 * @param stucts
	 *            棋子 黑1 红-1
	 * @param have
	 *            同色棋子个数
	 * @return 要走的位置，没有则为 null
	 */
	public int[] checkSuccess(int stucts, int have) {

		int count = 0;
		int Xfalg = -999;// 要走的x位置
		int Yfalg = -999;// 要走的y位置

		// From each start cell, eight directions each count stucts stones in the have cells from
		// there on; cells off the board are not counted, so a clipped window cannot reach have.
		// The first match in scan order whose next cell is on the board and empty is returned.
		for (int i = 0; i < fs.label1.length; i++) {
			for (int j = 0; j < fs.label1.length; j++) {
				// 判断横向是否有点满足
				// *********************横向***********************
				// 初始化
				count = 0;
				for (int k = j; k < (j + have); k++) {
					// 如果该位置是当前颜色的棋子说明有获胜的可能
					if (k < fs.label1.length) {
						if (fs.stones[i][k] == stucts) {
							count = count + 1;
						}
					}
				}
				// 上面判断到那个符合条件也就是，按照传进来的几个颜色一样的棋子必须要按顺序，
				// 并且有一个能走的点
				if (count == have) {
					// Example: have 4, stones[2][3] to stones[2][6] all stucts and stones[2][7]
					// empty returns {2, 7}.
					if (j + have < fs.stones.length
							&& fs.stones[i][j + have] == 0) {
						// 把要走的位置用一个数组返回（横）
						Yfalg = j + have;
						Xfalg = i;
						return new int[] { Xfalg, Yfalg };
					}
				}
				// *********************横向相反方向***********************
				count = 0;
				Xfalg = -999;
				Yfalg = -999;
				for (int k = j; k > (j - have); k--) {
					if (k >= 0 && fs.stones[i][k] == stucts) {
						count = count + 1;
					}
				}
				if (count == have) {
					if (j - have >= 0 && fs.stones[i][j - have] == 0) {
						Yfalg = j - have;
						Xfalg = i;
						return new int[] { Xfalg, Yfalg };
					}
				}
				// ********************纵向********************
				count = 0;
				Xfalg = -999;
				Yfalg = -999;
				for (int k = i; k < (i + have); k++) {
					if (k < fs.label1.length) {
						if (fs.stones[k][j] == stucts) {
							count = count + 1;
						}
					}
				}
				if (count == have) {
					if (i + have < fs.stones.length
							&& fs.stones[i + have][j] == 0) {
						Xfalg = i + have;
						Yfalg = j;
						return new int[] { Xfalg, Yfalg };
					}
				}
				// ********************纵向相反方向********************
				count = 0;
				Xfalg = -999;
				Yfalg = -999;
				for (int k = i; k > (i - have); k--) {
					if (k >= 0 && fs.stones[k][j] == stucts) {
						count = count + 1;
					}
				}
				if (count == have) {
					if (i - have >= 0 && fs.stones[i - have][j] == 0) {
						Xfalg = i - have;
						Yfalg = j;
						return new int[] { Xfalg, Yfalg };
					}
				}

				// *****************斜向右下**********************
				count = 0;
				Xfalg = -999;
				Yfalg = -999;
				int k = i, m = j;

				// j < (j + have) holds for any positive have, so k alone ends the loop, and the
				// inner test keeps m on the board.
				while (k < (i + have) && j < (j + have)) {
					if (k < fs.label1.length && m < fs.label1.length) {
						if (fs.stones[k][m] == stucts) {
							count = count + 1;
						}
					}
					k++;
					m++;
				}
				if (count == have) {
					if ((j + have) < fs.stones.length
							&& (i + have) < fs.stones.length
							&& fs.stones[i + have][j + have] == 0) {
						Xfalg = i + have;
						Yfalg = j + have;
						return new int[] { Xfalg, Yfalg };
					}
				}
				// *****************斜向右下相反方向**********************
				count = 0;
				k = i;
				int m1 = j;
				int k1;
				for (k1 = k; k1 > (k - have) && m1 > (j - have); k1--, m1--) {
					if (k1 >= 0 && m1 >= 0) {
						if (fs.stones[k1][m1] == stucts) {
							count = count + 1;
						}
					}

				}
				if (count == have) {
					if (j - have >= 0
							&& i - have >= 0
							&& fs.stones[i - have][j - have] == 0) {
						Xfalg = i - have;
						Yfalg = j - have;
						return new int[] { Xfalg, Yfalg };
					}
				}

				// *****************斜向右上**********************
				count = 0;
				Xfalg = -999;
				Yfalg = -999;
				m = j;
				for (k = i; k < (i + have) && m > (j - have)
						&& k < fs.label1.length; k++, m--) {
					if (k < fs.label1.length && m >= 0) {
						if (fs.stones[k][m] == stucts) {
							count = count + 1;
						}
					}
				}
				if (count == have) {
					if (j - have >= 0 && (i + have) < fs.stones.length
							&& fs.stones[i + have][j - have] == 0) {
						Xfalg = i + have;
						Yfalg = j - have;
						return new int[] { Xfalg, Yfalg };
					}
				}
				// *****************斜向右上相反方向**********************
				count = 0;
				Xfalg = -999;
				Yfalg = -999;
				m = j;
				for (k = i; k > (i - have) && m < (j + have)
						&& k >= 0; k--, m++) {
					if (k >= 0 && m < fs.label1.length) {
						if (fs.stones[k][m] == stucts) {
							count = count + 1;
						}
					}
				}
				if (count == have) {
					if (i - have >= 0 && (j + have) < fs.stones.length
							&& fs.stones[i - have][j + have] == 0) {

						Xfalg = i - have;
						Yfalg = j + have;
						return new int[] { Xfalg, Yfalg };
					}
				}
			}
		}
		return null;
	}
}
