/*
 * Paints a flat button: a two-pixel strip in shadowColor along the right and bottom edges, with
 * the background and text over the rest.
 */
package button;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JButton;

/**
 * Flat button that draws a coloured shadow along its bottom and right edges.
 */
public class Button extends JButton {

	private static final long serialVersionUID = 1L;
	private Color shadowColor = Color.GRAY;

	public Button(String text) {
		super(text);
		setContentAreaFilled(false);
		setFocusPainted(false);
	}

	public void setShadowColor(Color shadowColor) {
		this.shadowColor = shadowColor;
		repaint();
	}

	/**
	 * The shadow rectangle is shifted by 2 and the background rectangle is 2 smaller, which leaves
	 * the strip uncovered. The super call then adds only the text, because the content area is not
	 * filled.
	 */
	@Override
	protected void paintComponent(Graphics g) {
		g.setColor(shadowColor);
		g.fillRect(2, 2, getWidth() - 2, getHeight() - 2);
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth() - 2, getHeight() - 2);
		super.paintComponent(g);
	}
}
