import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

public class ShowTime extends JPanel{
	String str ;

	public ShowTime(String str){
		this.str = str;
		this.setBounds(0,0,71,452);
	}
	
	int length = 0;
	@Override
	public void paint(Graphics g){
		// The incoming colour is saved here and restored at the end, so this painting leaves g's
		// colour unchanged.
		Color c = g.getColor();
		g.drawString("执子方:", 5, 25);
		if(str.equals("红方")){
			g.setColor(new Color(255,0,0));
			g.drawRect(18, 70, 28, 350);
		}else
			if(str.equals("黑方")){
				g.setColor(new Color(0,0,0));
				g.drawRect(18, 70, 28, 350);
			}
		
		
		g.fillOval(20, 40, 24, 24);
		g.setColor(new Color(0,0,0));
		g.drawString("  时   间",10,440);
		// The bar grows upward from y=420. It is green for the first 190 pixels, blue to 280, then
		// red. For example, length 300 draws red from y=120 with height 20.
		if(length<190){
			g.setColor(new Color(0,200,0));
			g.fillRect(20,420-length,25,length);
		}
		 if(length>=190&&length<280)
		{
			g.setColor(new Color(0,200,0));
			g.fillRect(20,230,25,190);
			g.setColor(new Color(0,0,200));	
			g.fillRect(20,420-length,25,length-190);
			
		}
		if(length>=280&&length<351){
			g.setColor(new Color(0,200,0));
			g.fillRect(20,230,25,190);
			g.setColor(new Color(0,0,200));
			g.fillRect(20,140,25,90);
			g.setColor(new Color(255,0,0));
			g.fillRect(20,420-length,25,length-280);
			
		}
		g.setColor(c);
	}
	
	
	/**
	 * This is called once per tick. The value never passes 349, so the red band stops just short
	 * of the outline's top.
	 */
	public void run1(){
		
		length++;
		if(length == 350){
			length--;
		}
	}
	
}
