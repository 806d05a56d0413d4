// Stand-in for com.swtdesigner.SwingResourceManager, the helper that the SWT Designer GUI builder
// writes into a project; no package registry serves it. Only the member that FiveStones calls.
package com.swtdesigner;

import javax.swing.ImageIcon;

public class SwingResourceManager {
	/**
	 * Loads the image at path, relative to clazz (for a class in the default package, the
	 * classpath root), as a Swing icon.
	 */
	public static ImageIcon getIcon(Class<?> clazz, String path) {
		return new ImageIcon(clazz.getResource(path));
	}
}
