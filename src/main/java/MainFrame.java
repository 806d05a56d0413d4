/*
 * A fixed-layout Swing window for a board game: a FiveStones component fills the left panel, a
 * ShowTime panel sits on the right, and a bottom strip holds a restart button, a help button, two
 * count labels, a large status label and a mode combo box. Key presses on the frame go to
 * Monitor1, which moves a bordered cursor cell over five.label1 and places stones through
 * five.red. Clicks go to Monitor, which rebuilds five and time on restart or shows the key help.
 * The listeners share five, PLAYING and RUNNING with the frame.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;

public class MainFrame extends JFrame {
	public static void main(String[] args) {
		try {
			MainFrame frame = new MainFrame();
			frame.setVisible(true);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Panel shown in panRight; restart replaces it with a new ShowTime given the same side string.
	 */
	ShowTime time ;
	boolean timeOver = true;
	public JPanel panRight;
	public JPanel panLeft;
	public JLabel label_4 ;
	/**
	 * Gates every key action in Monitor1; restart sets it back to true.
	 */
	public boolean PLAYING = true;
	public  JButton button ;
	public  FiveStones five ;
	public JLabel label_2 ;
	public  JLabel label_3 ;
	public JLabel label_5;
	public JButton button_1;
	boolean RUNNING = true;
	 public JComboBox comboBox;
	
	
	public MainFrame() {
		this.setTitle("五子棋");
		// With a null layout every child is placed by its own setBounds, and setResizable(false)
		// at the end keeps the frame from resizing so these fixed pixel positions stay valid.
		this.getContentPane().setLayout(null);
		// The 530x555 frame holds the 450x450 left panel at the origin, the 72-pixel-wide right
		// panel from x=452 and the bottom strip from y=450.
		this.setBounds(300, 150, 530, 555);
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		panRight = new JPanel();
		panRight.setBounds(452, 0, 72, 452);
		panRight.setLayout(new BorderLayout());
		panRight.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		this.getContentPane().add(panRight);
		time = new ShowTime("黑方");
		panLeft = new JPanel();
		panLeft.setLayout(new BorderLayout());
		panLeft.setBounds(0, 0, 450, 450);
		five = new FiveStones(this);
		// For panLeft, Monitor only runs its focus branch.
		panLeft.addMouseListener(new Monitor());
		getContentPane().add(panLeft);
		panRight.add(time,BorderLayout.CENTER);
		panLeft.add(five,BorderLayout.CENTER);
		
		JPanel panDown = new JPanel();
		panDown.setLayout(null);
		panDown.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		panDown.setBounds(0, 450, 523, 71);
		this.getContentPane().add(panDown);

		button = new JButton();
		button.setText("重新开始");
		button.setBounds(10, 10, 98, 51);
		panDown.add(button);
		button.addMouseListener(new Monitor());

		JLabel label = new JLabel();
		label.setForeground(new Color(255, 0, 0));
		label.setText("红  子:");
		label.setBounds(269, 10, 49, 15);
		panDown.add(label);

		JLabel label_1 = new JLabel();
		label_1.setText("黑  子:");
		label_1.setBounds(269, 46, 49, 15);
		panDown.add(label_1);

		label_2 = new JLabel();
		label_2.setForeground(new Color(255, 0, 0));
		label_2.setText("0");
		label_2.setBounds(323, 10, 60, 15);
		panDown.add(label_2);

		label_3 = new JLabel();
		label_3.setText("0");
		label_3.setBounds(323, 46, 60, 15);
		panDown.add(label_3);

		label_4 = new JLabel();
		label_4.setFont(new Font("隶书", Font.BOLD, 42));
		label_4.setBounds(117, 10, 166, 51);
		panDown.add(label_4);

		button_1 = new JButton();
		button_1.setText("按键介绍");
		button_1.setBounds(420, 10, 98, 51);
		button_1.addMouseListener(new Monitor());
		panDown.add(button_1);
		// Buttons and combo box refuse focus so keyboard focus stays on the frame, whose key
		// listener would otherwise miss key presses after a click.
		button.setFocusable(false);
		button_1.setFocusable(false);
		this.addKeyListener(new  Monitor1());
		label_5 = new JLabel();
		label_5.setText("对战模式:");
		label_5.setBounds(350, 10, 60, 20);
		panDown.add(label_5);
		comboBox = new JComboBox();
		// Index order matters: Monitor1 ignores keys at index 0, ignores them at index 1 while
		// five.flag is true, and handles both sides at index 2.
		comboBox.setModel(new DefaultComboBoxModel(new String[] {
				"演示模式", "人机模式", "人人模试" }));
		comboBox.setBounds(350, 30, 60, 30);
		comboBox.setFocusable(false);
		panDown.add(comboBox);
	
		this.setResizable(false);
		

	}
	/**
	 * Lets the inner listeners pass the frame where a plain this would be the listener.
	 */
	public MainFrame getThis(){
		return this;
	}
	
	class  Monitor1 extends KeyAdapter{
		@Override
		public void keyPressed(KeyEvent e) {
			// Mode check before any cell is scanned, e.g. index 1 with five.flag true returns at
			// once.
			int index = MainFrame.this.comboBox.getSelectedIndex();
			if(index==0)
				return;
			if(index==1&&MainFrame.this.five.flag)
				return;
			// Finds the cursor as the first cell with a non-null border; both loops use
			// label1.length, so the grid is treated as square. With no bordered cell, no key does
			// anything.
			for(int i=0;i<five.label1.length;i++){
				for(int j = 0;j<five.label1.length;j++){
					// Keys act only while PLAYING is true, and the restart button sets it back to
					// true.
					if(PLAYING){
						if(five.label1[i][j].getBorder()!=null){
							
							
							
								// UP and W lower j, LEFT and A lower i, so j is the vertical
								// index. At an edge the guard fails, no branch moves the cursor
								// and it stays put.
								if(e.getKeyCode() == KeyEvent.VK_UP &&j!=0){
									five.label1[i][j].setBorder(null);
									five.label1[i][j-1].setBorder(new LineBorder(Color.black,1,false));
									return;
								}
								
							
								if(e.getKeyCode() == KeyEvent.VK_LEFT&&i!=0){
									five.label1[i][j].setBorder(null);
									five.label1[i-1][j].setBorder(new LineBorder(Color.black,1,false));
									return;
								}
							
								if(e.getKeyCode() == KeyEvent.VK_DOWN&&j!=five.label1.length-1){
									five.label1[i][j].setBorder(null);
									five.label1[i][j+1].setBorder(new LineBorder(Color.black,1,false));
									return;
								}
							
								if(e.getKeyCode() == KeyEvent.VK_RIGHT&&i!=five.label1.length-1){
									five.label1[i][j].setBorder(null);
									five.label1[i+1][j].setBorder(new LineBorder(Color.black,1,false));
									return;
								}
								
								// Places a stone only on an empty cell, with the side taken from
								// five.flag: if flag is true, red(i, j, 1) runs and flag becomes
								// false, so the next SPACE uses -1.
								if(e.getKeyCode() == KeyEvent.VK_SPACE){
									if(five.stones[i][j]==0){
										if(five.flag){
											five.red(i, j,1);
											five.flag = false;
										}else{
											five.red(i, j,-1);
											five.flag = true;
										}
									}
                                       // Returns even when the cell is occupied, so the key is
                                       // consumed without changing turn.
                                       return;
								}
							
						    	if(e.getKeyCode() == KeyEvent.VK_W &&j!=0){
									five.label1[i][j].setBorder(null);
									five.label1[i][j-1].setBorder(new LineBorder(Color.black,1,false));
									return;
								}
							
								if(e.getKeyCode() == KeyEvent.VK_A&&i!=0){
									five.label1[i][j].setBorder(null);
									five.label1[i - 1][j].setBorder(new LineBorder(Color.black,1,false));
									return;
								}
								
								if(e.getKeyCode() == KeyEvent.VK_S&&j!=five.label1.length-1){
									five.label1[i][j].setBorder(null);
									five.label1[i][j+1].setBorder(new LineBorder(Color.black,1,false));
									return;
								}
								
							
								if(e.getKeyCode() == KeyEvent.VK_D&&i!=five.label1.length-1){
									five.label1[i][j].setBorder(null);
									five.label1[i+1][j].setBorder(new LineBorder(Color.black,1,false));
									return;
								}
								
								// RUNNING is false while ENTER holds five.t suspended. ENTER does
								// nothing while no thread exists.
								if(e.getKeyCode() == KeyEvent.VK_ENTER){
									// ENTER toggles five.t between suspended and resumed, with
									// RUNNING tracking which. Unlike the other keys it does not
									// return, so the scan continues.
									if(five.t != null) { 
									   if(RUNNING){
										   five.t.suspend();
										   RUNNING = false;
									   }else{
										   five.t.resume();
										   RUNNING = true;
									   }
									}
										  
									
								}
								
								
							}
					}
					}
				}
			}
		}
		class Monitor extends MouseAdapter{
			@Override
			public void mouseClicked(MouseEvent e) {
				// Restart: stop threads, build a new five and time, reset PLAYING and labels, then
				// repaint.
				if(e.getSource().equals(button)){
					// The running threads are stopped before five is replaced, because after that
					// the old board's thread references can no longer be reached.
					if ((five.t!= null)&&(five.t.isAlive()||five.t.getState().toString().equals("TIMED_WAITING")))
						five.t.stop();
					if((five.autoMoveThread!= null)&&(five.autoMoveThread.isAlive()||five.autoMoveThread.getState().toString().equals("TIMED_WAITING")))
						five.autoMoveThread.stop();
					// getThis() is needed because this here is the Monitor instance.
					five = new FiveStones(getThis());
					panLeft.removeAll();
					panLeft.add(five,BorderLayout.CENTER);
				    time = new ShowTime("黑方");
					panRight.removeAll();
					panRight.add(time,BorderLayout.CENTER);
					PLAYING = true;
					label_4.setText("");
					label_3.setText("0");
					label_2.setText("0");
				// Called on the new five only after the panels and labels are reset.
				five .setRedFirst();
					panLeft.setFocusable(true);
					 MainFrame.this.getThis().repaint();
		            


							
				}else
					if(e.getSource().equals(button_1)){
					String str = "按键介绍 :\n" +
							"W 、UP:                  -----向上移动光标.\n" +
							"A 、LEFT:                -----向左移动光标. \n" +
							"S 、DOWN:             -----向下移动光标. \n" +
							"D 、RIGHT:             -----向右移动光标. \n" +
							"SPACE:                    -----落   子.\n" +
							"ENTER:                    -----游戏暂停\\开始.\n\n"+
							"制作:张    三.         日期:2008.2.16.";
					// A null parent makes the dialog use a default frame and appear centred on the
					// screen.
					JOptionPane.showMessageDialog(null, str ,"按键介绍",JOptionPane.PLAIN_MESSAGE );
					
						
					}else if(e.getSource().equals(panLeft))
						{
						// Clicking the board area makes panLeft focusable with focus traversal
						// keys enabled.
						MainFrame.this.panLeft.setFocusable(true);
						MainFrame.this.panLeft.setFocusTraversalKeysEnabled(true);
					}
					
				}
				
				}
			
		}
