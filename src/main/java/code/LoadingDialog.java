/*
 * Small borderless dialog shown over a frame during scanning, with a wait message, an animated
 * icon, a status label and a Back button that starts hidden. The Back button asks for
 * confirmation, and on yes it sets the shared Main_Frame.treestop flag and disables itself. The
 * status label, the message label and the button are package-private, so code in the same package
 * can update their text and visibility.
 */
package code;

import Activation.AboutDialog;
import Activation.All_Data;
import Activation.Starting_Frame;

import button.Button;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.border.LineBorder;

public class LoadingDialog extends JDialog {
	
	private static final long serialVersionUID = 1L;
	private final JPanel contentPanel = new JPanel();
	JFrame mf;
	JLabel label_1;
	JLabel lblNewLabel;
	Button cancel;

	public LoadingDialog(JFrame frame) {
		super(frame);
		mf = frame;
		setIconImage(Toolkit.getDefaultToolkit().getImage(
				AboutDialog.class.getResource("/128x128.png")));
		setBounds(150, 100, 420, 120);
		// Centres the dialog over the frame, replacing the 150,100 position; only the 420 by 120
		// size from setBounds is kept.
		setLocationRelativeTo(frame);
		setUndecorated(true);
		getRootPane().setWindowDecorationStyle(JRootPane.NONE);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setForeground(Color.BLACK);
		contentPanel.setBackground(SystemColor.text);
		contentPanel.setBorder(new LineBorder(new Color(51, 153, 255)));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// With no layout manager, every child is placed by its own setBounds in pixels.
		contentPanel.setLayout(null);

		lblNewLabel = new JLabel("Please Wait Scanning is in  Progress .....");
		lblNewLabel.setFont(new Font("Trebuchet MS", Font.BOLD, 11));
		lblNewLabel.setBounds(10, 11, 295, 14);
		contentPanel.add(lblNewLabel);

		JLabel label = new JLabel("");
		label.setBackground(new Color(135, 206, 235));
		label.setBounds(292, 11, 118, 88);
		// The animated icon fills the right side of the dialog, from x 292 to 410.
		label.setIcon(new ImageIcon(Main_Frame.class.getResource("/act.gif")));
		label.setVisible(true);
		contentPanel.add(label);

		label_1 = new JLabel("");
		label_1.setBounds(10, 38, 273, 26);
		contentPanel.add(label_1);

		cancel = new Button("Back");
		cancel.setToolTipText("Click here to Stop the Process");
		// Hidden until other code in the package shows it.
		cancel.setVisible(false);
		cancel.setBounds(160, 122, 100, 35);
		cancel.setShadowColor(Color.BLUE);
		cancel.setForeground(Color.WHITE);
		cancel.setBackground(All_Data.frcolor);
		cancel.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		
		// Hovering swaps the foreground and background colours, and leaving restores them.
		cancel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				cancel.setShadowColor(Color.BLUE);
				cancel.setForeground(All_Data.frcolor);
				cancel.setBackground(Color.white);
			}

			@Override
			public void mouseExited(MouseEvent e) {
				cancel.setShadowColor(Color.BLUE);
				cancel.setForeground(Color.WHITE);
				cancel.setBackground(All_Data.frcolor);
			}
		});
		cancel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// With a null parent, the confirmation is centred on the screen rather than over
				// this dialog.
				int result = JOptionPane
						.showConfirmDialog(
								null,
								"Do you want to stop the Scanning?",
								Main_Frame.messageboxtitle,
								JOptionPane.YES_NO_OPTION,
								JOptionPane.QUESTION_MESSAGE,
								new ImageIcon(
										Starting_Frame.class
												.getResource("/32x32.png")));
				if (result == JOptionPane.YES_OPTION) {
					// Setting the flag is the only stop signal this dialog sends. Disabling the
					// button keeps the question from being asked again.
					Main_Frame.treestop = true;
					cancel.setEnabled(false);
				}
			}
		});
		// These bounds replace the earlier ones and put the button at the lower left of the
		// dialog.
		cancel.setBounds(10, 75, 109, 35);
		contentPanel.add(cancel);

	}
}
