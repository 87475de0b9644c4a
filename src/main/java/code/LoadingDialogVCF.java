/*
 * Builds a small, borderless, non-modal wait box with a "Please Wait....." title, an animated
 * image and an empty text line. Because it is not modal, showing it does not block the caller. It
 * has no controls, so it stays up until code holding it hides or disposes it.
 */
package code;

import Activation.AboutDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.border.LineBorder;

public class LoadingDialogVCF extends JDialog {

	private static final long serialVersionUID = 1L;
	private final JPanel contentPanel = new JPanel();
	JFrame mf;
	JLabel label_1;
	JLabel lblNewLabel;


	  public LoadingDialogVCF(JFrame frame) {
		    // The one-argument super call leaves the dialog modeless, unlike the modal progress
		    // dialogs built with super(frame, true).
		    super(frame);
			mf = frame;
			
			setIconImage(Toolkit.getDefaultToolkit().getImage(AboutDialog.class.getResource("/128x128.png")));
			// Runs before setLocationRelativeTo, so the 268 by 119 size stays while the 150, 100
			// position is replaced by one centred on the frame.
			setBounds(150, 100, 268, 119);
			setLocationRelativeTo(frame);
			setUndecorated(true);
			getRootPane().setWindowDecorationStyle(JRootPane.NONE);
			getContentPane().setLayout(new BorderLayout());
			contentPanel.setForeground(Color.BLACK);
			contentPanel.setBackground(SystemColor.text);
			contentPanel.setBorder(new LineBorder(new Color(51, 153, 255)));
			getContentPane().add(contentPanel, BorderLayout.CENTER);
			contentPanel.setLayout(null);
		    
		    lblNewLabel = new JLabel("Please Wait.....");
		    lblNewLabel.setFont(new Font("Trebuchet MS", Font.BOLD, 11));
			lblNewLabel.setBounds(72, 8, 106, 14);
			contentPanel.add(lblNewLabel);
			
			JLabel label = new JLabel("");
			label.setBackground(new Color(135, 206, 235));
			label.setBounds(60, 25, 118, 88);
			label.setIcon(new ImageIcon(Main_Frame.class.getResource("/act.gif")));
			label.setVisible(true);
			contentPanel.add(label);
			
			// Starts empty and is package-private, so other classes in the package can set its
			// text; its bounds overlap the image's area.
			label_1 = new JLabel("");		
			label_1.setBounds(10, 38, 273, 26);
			contentPanel.add(label_1);
			
			
		  }
	
}
