/*
 * Shows a modal, borderless progress box for a scan. The box holds a "Scanning" title, an animated
 * image, an empty line next to "Contact(s) : " and a stop button. The stop button asks for
 * confirmation. On yes, it sets the static Main_Frame.stopIt flag to true, disables itself and
 * disposes the dialog, which returns control to the call that showed it. This class only sets that
 * flag and never reads or clears it.
 */
package code;

import Activation.AboutDialog;
import Activation.Starting_Frame;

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
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.border.LineBorder;

public class LoadingDialogTable extends JDialog {

	private static final long serialVersionUID = 1L;
	private final JPanel contentPanel = new JPanel();
	JFrame mf;
	JLabel lblNewLabel;
	JButton btnNewButton;
	JLabel lblNewLabel_1;
	private JLabel lblNewLabel_2;

	/**
	 * Create the dialog.
	 */
	public LoadingDialogTable(JFrame frame) {
		
		// Modal, so setVisible(true) blocks its caller until dispose runs, as it does after a
		// confirmed stop.
		super(frame,true);
		mf = frame;
		
		setIconImage(Toolkit.getDefaultToolkit().getImage(AboutDialog.class.getResource("/128x128.png")));
		setBounds(150, 100, 420, 120);
		// Runs after setBounds, so the 420 by 120 size stays but the 150, 100 position is replaced
		// by one centred on the frame.
		setLocationRelativeTo(frame);
		// Must run before the dialog becomes displayable, or Swing throws
		// IllegalComponentStateException, so it comes before anything shows the dialog.
		setUndecorated(true);
		getRootPane().setWindowDecorationStyle(JRootPane.NONE);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setForeground(Color.BLACK);
		contentPanel.setBackground(SystemColor.text);
		contentPanel.setBorder(new LineBorder(new Color(51, 153, 255)));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(null);
		
		lblNewLabel = new JLabel("Scanning");
		lblNewLabel.setFont(new Font("SansSerif", Font.BOLD, 14));
		lblNewLabel.setBounds(164, 11, 70, 19);
		contentPanel.add(lblNewLabel);
		
		JLabel label = new JLabel("");
		label.setBackground(new Color(135, 206, 235));
		label.setBounds(292, 11, 118, 88);
		label.setIcon(new ImageIcon(Main_Frame.class.getResource("/act.gif")));
		label.setVisible(true);
		contentPanel.add(label);
		
		btnNewButton = new JButton("");
		btnNewButton.setToolTipText("Click here to Stop the Process");
		btnNewButton.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				btnNewButton.setIcon(new ImageIcon(Main_Frame.class.getResource("/stop-hvr-btn.png")));
				
			}
			@Override
			public void mouseExited(MouseEvent e) {
				btnNewButton.setIcon(new ImageIcon(Main_Frame.class.getResource("/stop-btn.png")));
				
			}
		});
		btnNewButton.setIcon(new ImageIcon(Main_Frame.class.getResource("/stop-btn.png")));
		// With built-in rollover off, the hover look comes only from the icon swaps in the mouse
		// listener above.
		btnNewButton.setRolloverEnabled(false);
		btnNewButton.setRequestFocusEnabled(false);
		btnNewButton.setOpaque(false);
		btnNewButton.setFocusable(false);
		btnNewButton.setFocusTraversalKeysEnabled(false);
		btnNewButton.setFocusPainted(false);
		btnNewButton.setDefaultCapable(false);
		btnNewButton.setContentAreaFilled(false);
		btnNewButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// A null parent centres the confirmation on the screen. Closing it with its window
				// button returns CLOSED_OPTION, which, like No, leaves stopIt untouched and the
				// dialog open.
				int result = JOptionPane.showConfirmDialog(null, "Do you want to stop the Scanning?", Main_Frame.messageboxtitle, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
						new ImageIcon(Starting_Frame.class.getResource("/32x32.png")));
				if (result == JOptionPane.YES_OPTION) {
					Main_Frame.stopIt = true;
					btnNewButton.setEnabled(false);
					dispose();
					
				}				
			}
		});
		btnNewButton.setBounds(10, 67, 121, 43);
		contentPanel.add(btnNewButton);
		
		// Starts empty; being package-private, it can be given text by other classes in the
		// package, beside the "Contact(s) : " label.
		lblNewLabel_1 = new JLabel("");
		lblNewLabel_1.setBounds(91, 42, 295, 14);
		contentPanel.add(lblNewLabel_1);
		
		lblNewLabel_2 = new JLabel("Contact(s) : ");
		lblNewLabel_2.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblNewLabel_2.setBounds(20, 42, 70, 14);
		contentPanel.add(lblNewLabel_2);
		
	}
}
