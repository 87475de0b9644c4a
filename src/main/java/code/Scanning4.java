/*
 * Builds a modal, borderless "Please wait" box with an animated image, a status label that
 * setLabel1 writes, and a button that minimises the owning main frame. It has no close control,
 * and setVisible(true) blocks its caller. Closing it therefore has to come from another thread or
 * a queued event that hides or disposes it. The static strings are shared by every instance and
 * outlive any one dialog.
 */
package code;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.border.EtchedBorder;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

public class Scanning4 extends JDialog {
	
	private static final long serialVersionUID = 1L;
	Main_Frame mf;
	private final JPanel contentPanel = new JPanel();
	/**
	 * Static, so these values are shared by all instances and survive a disposed dialog; nothing
	 * in this class assigns them.
	 */
	static String clientSecretString = "";
	static String accountId = "";
	static String clientIdString = "";
	static Boolean check;
	JCheckBox chckbxShowPassword ;
	private String fileoption ;
	private JPanel home;
	private boolean authDone;
	private JPanel panel;
	private String comboBox1;
	int s;
	public boolean breakTheLoop;
	
	/**
	 * Replaces the status text placed right of "Please wait"; like any Swing update it belongs on
	 * the event dispatch thread.
	 */
	public void setLabel1(String str){
		label1.setText(str);
	}

	private final ButtonGroup buttonGroup = new ButtonGroup();
	private JButton btnNewButton_1;
	private JLabel label1;

	JLabel lblNewLabel;
	/**
	 * Create the dialog.
	 */
	@SuppressWarnings("static-access")
	public Scanning4(JFrame parent) {
		// Modal, so whoever calls setVisible(true) waits until the dialog is hidden or disposed.
		super(parent,true);
		 this.getContentPane().setBackground(Color.WHITE);
			this.setBackground(Color.WHITE);
		
		System.out.println("Auth Layer");
		// Throws ClassCastException when the parent is any JFrame other than a Main_Frame.
		mf =(Main_Frame) parent;
		fileoption  ="option";
		System.out.println(fileoption);
		setUndecorated(true);
		setResizable(false);
		// 300 by 114 pixels, left at 100, 100 on the screen since no setLocationRelativeTo
		// follows.
		setBounds(100, 100, 300, 114);

		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBackground(Color.WHITE);
		contentPanel.setBorder(new EtchedBorder(EtchedBorder.RAISED,
				SystemColor.textHighlight, null));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(null);
		// popup menu to paste and other stuff

		final JPopupMenu menu1 = new JPopupMenu();
		Action cut = new DefaultEditorKit.CutAction();
		cut.putValue(Action.NAME, "Cut");
		cut.putValue(Action.ACCELERATOR_KEY,
				KeyStroke.getKeyStroke("control X"));
		menu1.add(cut);

		Action copy = new DefaultEditorKit.CopyAction();
		copy.putValue(Action.NAME, "Copy");
		copy.putValue(Action.ACCELERATOR_KEY,
				KeyStroke.getKeyStroke("control C"));
		menu1.add(copy);

		Action paste = new DefaultEditorKit.PasteAction();
		paste.putValue(Action.NAME, "Paste");
		paste.putValue(Action.ACCELERATOR_KEY,
				KeyStroke.getKeyStroke("control V"));
		menu1.add(paste);

		Action selectAll = new SelectAll();
		menu1.add(selectAll);
		panel = new JPanel();
		panel.setBackground(Color.WHITE);
		panel.setBorder(new EtchedBorder(EtchedBorder.RAISED, new Color(0, 153, 255), null));
		panel.setBounds(10, 271, 534, 38);
		// Added without a constraint, so BorderLayout puts it in the centre slot in place of
		// contentPanel and sizes it to the whole dialog. The bounds set above therefore do not
		// decide where it sits.
		getContentPane().add(panel);
		panel.setLayout(null);

		chckbxShowPassword = new JCheckBox("Show Password");
		chckbxShowPassword.setFont(new Font("Tahoma", Font.BOLD, 11));
		chckbxShowPassword.setBackground(Color.WHITE);
		chckbxShowPassword.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				
				
			}
		});

		chckbxShowPassword.setBounds(424, 137, 120, 23);
		
		JLabel lblNewLabel_1 = new JLabel("");
		lblNewLabel_1.setBounds(14, 15, 60, 60);
		lblNewLabel_1.setVisible(true);
		// The animation sits at 14, 15 inside panel, left of the "Please wait" text at x 89.
		lblNewLabel_1.setIcon(new ImageIcon(Scanning4.class.getResource("/pb (1).gif")));
		panel.add(lblNewLabel_1);
		
		btnNewButton_1 = new JButton("");
		btnNewButton_1.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				btnNewButton_1.setIcon(new ImageIcon(ConvertCSV.class.getResource("/minimize-btn-hvr.png")));
			}
			@Override
			public void mouseExited(MouseEvent e) {
				btnNewButton_1.setIcon(new ImageIcon(ConvertCSV.class.getResource("/minimize-btn (1).png")));
			}
		});
		btnNewButton_1.setIcon(new ImageIcon(ConvertCSV.class.getResource("/minimize-btn (1).png")));
		btnNewButton_1.setOpaque(false);
		btnNewButton_1.setDefaultCapable(false);
		btnNewButton_1.setRolloverEnabled(false);
		btnNewButton_1.setRequestFocusEnabled(false);
		btnNewButton_1.setFocusable(false);
		btnNewButton_1.setFocusTraversalKeysEnabled(false);
		btnNewButton_1.setFocusPainted(false);
		btnNewButton_1.setContentAreaFilled(false);
		btnNewButton_1.setBorderPainted(false);
		btnNewButton_1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
			// Minimises the main frame rather than this dialog; the dialog itself is not disposed
			// here.
			mf.setState(JFrame.ICONIFIED);
			}
		});
		// At x 268 and 30 wide it ends at 298, just inside the right edge of the 300-pixel dialog.
		btnNewButton_1.setBounds(268, 1, 30, 20);
		panel.add(btnNewButton_1);
		
		label1 = new JLabel("");
		label1.setForeground(Color.BLACK);
		label1.setFont(new Font("Calibri", Font.PLAIN, 15));
		label1.setBackground(Color.WHITE);
		label1.setBounds(148, 22, 117, 30);
		// Empty until setLabel1 is called.
		panel.add(label1);
		
		lblNewLabel = new JLabel("Please wait");
		lblNewLabel.setFont(new Font("Calibri", Font.BOLD, 18));
		lblNewLabel.setBounds(89, 29, 109, 28);
		panel.add(lblNewLabel);
		
	}


	/**
	 * Text action named "Select All", with Ctrl+S as its listed shortcut. It acts on the text
	 * component that has focus or last had it, as TextAction.getFocusedComponent chooses.
	 */
	static class SelectAll extends TextAction {
		public SelectAll() {
			super("Select All");
			putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke("control S"));
		}

		public void actionPerformed(ActionEvent evt) {
			JTextComponent component = getFocusedComponent();
			component.selectAll();
			// Focus is requested after selecting, so the selection stays visible in the field when
			// the action is fired from a menu.
			component.requestFocusInWindow();
		}
	}
}
