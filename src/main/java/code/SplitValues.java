/*
 * Asks how many contacts each output part may hold, defaulting to 10000. The modal dialog blocks
 * its caller until OK accepts a number or the minimise button closes it; value then holds the
 * result. OK parses the text field and refuses numbers above 10000 with a message, keeping the
 * dialog open. A non-number gets a different message and also leaves the dialog open. The static
 * strings are shared by every instance.
 */
package code;

import Activation.All_Data;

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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.EtchedBorder;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

public class SplitValues extends JDialog {
	
	private static final long serialVersionUID = 1L;
	Main_Frame mf;
	private final JPanel contentPanel = new JPanel();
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
	/**
	 * Only the OK handler changes it. For example, typing 2500 and pressing OK leaves 2500 here,
	 * while typing 20000 leaves the previous number.
	 */
	int value = 10000;
	int s;
	public boolean breakTheLoop;


	private final ButtonGroup buttonGroup = new ButtonGroup();
	private JButton btnNewButton_1;
	
	/**
	 * Create the dialog.
	 */
	@SuppressWarnings("static-access")
	public SplitValues(JFrame parent) {
		// Modal: setVisible(true) returns only after one of the two dispose calls below.
		super(parent,true);
		 this.getContentPane().setBackground(Color.WHITE);
			this.setBackground(Color.WHITE);
		
		System.out.println("Auth Layer");
		mf =(Main_Frame) parent;
		fileoption  ="option";
		System.out.println(fileoption);
		setUndecorated(true);
		setResizable(false);
		// 398 pixels wide, which matches the minimise button at x 368 with width 30 ending at the
		// right edge.
		setBounds(100, 100, 398, 114);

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
		// contentPanel and sizes it to the dialog; its own bounds do not place it.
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
			// Closing here leaves value at 10000, since OK sets it only as it closes the dialog.
			mf.setState(JFrame.ICONIFIED);
			// Disposing also ends the modal wait of whoever showed the dialog, which then sees
			// value unchanged.
			dispose();
			}
		});
		btnNewButton_1.setBounds(368, 0, 30, 20);
		panel.add(btnNewButton_1);
		
		JLabel lblNewLabel = new JLabel("<html>Vcf file's having contact more than 10,000 will be split into pdf with <br>10,000 contacts.</html>");
		lblNewLabel.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblNewLabel.setBounds(10, 24, 378, 39);
		panel.add(lblNewLabel);
		
		// Prefilled with the default, so pressing OK at once keeps 10000.
		textField = new JTextField("10000");
		textField.setBounds(173, 74, 101, 20);
		panel.add(textField);
		textField.setColumns(10);
		
		lblNewLabel_1 = new JLabel("Change default value");
		lblNewLabel_1.setBounds(22, 77, 130, 14);
		panel.add(lblNewLabel_1);
		
		JButton btnNewButton = new JButton("OK");
		btnNewButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				try {
					// value takes the entry only once it passes the range check, so a rejected entry
					// such as 20000 never reaches the caller. parseInt accepts a leading sign but
					// throws on blanks, spaces, "10,000" or anything beyond int range.
					int entered = Integer.parseInt(textField.getText());
					// Only values above 10000 are refused. 10000 itself, 0 and negatives such as
					// -5 reach the else branch and become value.
					if(entered > 10000){
						JOptionPane.showMessageDialog(null, "You can enter value upto 10000.", All_Data.messageboxtitle, JOptionPane.INFORMATION_MESSAGE, new ImageIcon(Main_Frame.class.getResource("/information.png")));
					}else{
						value = entered;
						dispose();
					}
				} catch (NumberFormatException e) { 
					// The dialog stays open here too, so the entry can be corrected, and value
					// keeps its previous number.
					JOptionPane.showMessageDialog(null, "Please Enter A valid Number.", All_Data.messageboxtitle, JOptionPane.INFORMATION_MESSAGE, new ImageIcon(Main_Frame.class.getResource("/information.png")));
				}
			}
		});
		btnNewButton.setBounds(284, 72, 89, 23);
		panel.add(btnNewButton);
		

		 
	}
	/**
	 * Declared after the constructor but, having no initialisers, they are just null until the
	 * constructor assigns them.
	 */
	private JTextField textField;
	private JLabel lblNewLabel_1;

	/**
	 * Same Select All text action as elsewhere, with Ctrl+S as its listed shortcut, acting on the
	 * focused or last focused text component.
	 */
	static class SelectAll extends TextAction {
		public SelectAll() {
			super("Select All");
			putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke("control S"));
		}

		public void actionPerformed(ActionEvent evt) {
			JTextComponent component = getFocusedComponent();
			component.selectAll();
			component.requestFocusInWindow();
		}
	}
}
