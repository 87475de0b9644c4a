/*
 * Builds a modal about box that shows edition, version and the caller's licensee text, and offers
 * links that open the desktop browser. The constructor does all the work: it places panels, labels
 * and two buttons at fixed pixel bounds, and reads colours, font, version and link addresses from
 * the static fields of All_Data and the window title from Main_Frame. Each clickable label or
 * button pairs a click handler that browses to an address with hover handlers that swap its icon
 * or colours. The constructor never shows the dialog, so the caller must call setVisible(true),
 * which blocks until Close disposes it.
 */
package Activation;

import code.Main_Frame;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;

public class AboutDialog extends JDialog {
	/**
	 * Holds the licensee text passed to the constructor; the empty default is replaced before any
	 * label reads it.
	 */
	String labeltext="";
	private final JPanel contentPanel = new JPanel();
	/**
	 * Static, so each new dialog overwrites the one value shared by all instances.
	 */
	static String aboutTitle;
	Main_Frame mf;
	/**
	 * labeltext is appended as-is after the "Licensed To:" caption; a null argument would appear
	 * as the word null through string concatenation.
	 */
	public AboutDialog(JFrame parent,final String labeltext) {
		// Passing true makes the dialog modal, blocking input to the parent while it is visible.
		super(parent,true);
		 this.labeltext = labeltext;
		aboutTitle=Main_Frame.messageboxtitle;
		setTitle(aboutTitle);
		// The leading slash resolves each image from the classpath root rather than from the
		// Activation package folder; the same holds for every getResource call below.
		setIconImage(Toolkit.getDefaultToolkit()
				.getImage(AboutDialog.class.getResource("/128x128.png")));
		 
		setResizable(false);
		setBounds(100, 100, 400, 390);
		// With a null layout every child needs explicit bounds, so moving or resizing one element
		// means editing its setBounds numbers by hand.
		getContentPane().setLayout(null);
		contentPanel.setBackground(new Color(255, 255, 255));
		// The panel is 394 by 361, a little under the 400 by 390 window, since the content pane
		// loses the title bar and borders.
		contentPanel.setBounds(0, 0, 394, 361);
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel);
		contentPanel.setLayout(null);
		
		JLabel lblNewLabel = new JLabel("");
		lblNewLabel.setIcon(new ImageIcon(AboutDialog.class.getResource("/ab-1.png")));
		// The banner spans the full panel width at the top; the bordered info panel starts below
		// it at y = 132.
		lblNewLabel.setBounds(0, 0, 394, 114);
		contentPanel.add(lblNewLabel);
		
		JPanel panel = new JPanel();
		panel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		panel.setBackground(Color.WHITE);
		// Child bounds below are relative to this panel, so a label at (10, 44) sits at (30, 176)
		// in the content panel.
		panel.setBounds(20, 132, 357, 145);
		contentPanel.add(panel);
		panel.setLayout(null);
				
		
		
		// The run of spaces lines the value up with the other captions, as plain labels have no
		// tab stops.
		JLabel lblNewLabel_2 = new JLabel("Edition:              Standard "); 
		lblNewLabel_2.setFont(new Font("Calibri", Font.PLAIN,14));
		lblNewLabel_2.setIcon(new ImageIcon(AboutDialog.class.getResource("/arrow.png")));
		lblNewLabel_2.setBounds(10, 44, 204, 24);
		panel.add(lblNewLabel_2);
		
		// version already begins with a space, so it lands one gap further right than the spaces
		// alone would put it.
		JLabel lblVersionStandard = new JLabel("Version:            " + All_Data.version);  
		lblVersionStandard.setFont(new Font("Calibri", Font.PLAIN, 14));
		lblVersionStandard.setIcon(new ImageIcon(AboutDialog.class.getResource("/arrow.png")));
		lblVersionStandard.setBounds(10, 65, 211, 24);
		panel.add(lblVersionStandard);
	
		
		// At 220 pixels wide, a long licensee name is cut short with an ellipsis by JLabel.
		JLabel lblLicencseStandard = new JLabel("Licensed To:       " + this.labeltext); 
		lblLicencseStandard.setFont(new Font("Calibri", Font.PLAIN,14 ));
		lblLicencseStandard.setIcon(new ImageIcon(AboutDialog.class.getResource("/arrow.png")));
		lblLicencseStandard.setBounds(10, 86, 220, 21);
		panel.add(lblLicencseStandard);

		
		JLabel lblSupportInformation = new JLabel("Support Information");
		lblSupportInformation.setBounds(188, 11, 169, 36);
		panel.add(lblSupportInformation);
		lblSupportInformation.setFont(new Font("Calibri", Font.BOLD, 15));
				
		// The label has no text; the live-chat icon is its whole face and the 60 by 60 bounds are
		// its click area.
		final JLabel supportlink = new JLabel("");
		supportlink.setBounds(255, 44, 60, 60);
		panel.add(supportlink);
		supportlink.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		supportlink.setIcon(new ImageIcon(AboutDialog.class.getResource("/live-chat-btn.png")));
	    supportlink.setForeground(new Color(0,0,205));
	    // A click opens All_Data.helpuri; entering and leaving swap between the hover and normal
	    // icon images.
	    supportlink.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				
				// A syntax error in the address or an I/O failure launching the browser is caught
				// and dropped, so the click then shows nothing.
				try {
					Desktop.getDesktop().browse(new URI(All_Data.helpuri));
				} catch (URISyntaxException | IOException e1) {
				}
			}
			@Override
			public void mouseEntered(MouseEvent e) {
				supportlink.setIcon(new ImageIcon(AboutDialog.class.getResource("/live-chat-hvr-btn.png")));
				
			}
			@Override
			public void mouseExited(MouseEvent e) {
				supportlink.setIcon(new ImageIcon(AboutDialog.class.getResource("/live-chat-btn.png")));
				
			}
		});
	    
	    supportlink.setCursor(new Cursor(Cursor.HAND_CURSOR));
		 
		supportlink.setCursor(new Cursor(Cursor.HAND_CURSOR));
	
		// Styled as an outlined button: frcolor text and a rounded one-pixel border on white,
		// inverted while the pointer is over it.
		final JLabel saleslink = new JLabel("Contact US");
		saleslink.setHorizontalAlignment(SwingConstants.CENTER);
		saleslink.setBounds(232, 115, 107, 25);
		// Focus is disabled three ways so clicking the label never moves keyboard focus onto it.
		saleslink.setRequestFocusEnabled(false);
		saleslink.setFocusable(false);
		saleslink.setFocusTraversalKeysEnabled(false);
		saleslink.setFont(All_Data.dflt);
		saleslink.setForeground(All_Data.frcolor);
		saleslink.setBackground(new Color(255, 255, 255));
		saleslink.setBorder(new LineBorder(All_Data.frcolor, 1, true));
		
		saleslink.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				try {
					Desktop.getDesktop().browse(new URI("https://www.vendor.example/contact-us.html"));
				} catch (URISyntaxException | IOException e1) {
				}
			}
			 @Override
 			 public void mouseEntered(MouseEvent e) {
				// setOpaque(true) is needed because a JLabel is transparent by default and would
				// not paint the frcolor background otherwise.
				if (saleslink.isEnabled()) {
					saleslink.setOpaque(true);
					saleslink.setForeground(new Color(255, 255, 255));
					saleslink.setBackground(All_Data.frcolor);
					saleslink.setBorder(new LineBorder(new Color(255, 255, 255), 1, true));
				}
			}
			 @Override
			 public void mouseExited(MouseEvent e) {
						// Opacity stays on, so after the first hover the label keeps painting a
						// white background.
						saleslink.setBorder(new LineBorder(All_Data.frcolor, 1, true));
						saleslink.setForeground(All_Data.frcolor);
						saleslink.setBackground(new Color(255, 255, 255));
			}
		});
		
		panel.add(saleslink); 
		saleslink.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		// These run after the setters above, so this font and the 0,0,205 blue replace the
		// All_Data values until the first hover exit sets the text back to frcolor.
		saleslink.setFont(new Font("Segoe UI", Font.PLAIN, 12));
	    saleslink.setForeground(new Color(0,0,205));
		
		JLabel lblProductInformation = new JLabel("Product Information");
		lblProductInformation.setBounds(10, 11, 181, 36);
		panel.add(lblProductInformation);
		lblProductInformation.setFont(new Font("Calibri", Font.BOLD,15));
		
		// A click opens All_Data.exploremoreproducts; unlike the other links this one has no hover
		// effect.
		final JLabel exploreLink = new JLabel("Explore more products");
		exploreLink.setBounds(10, 107, 220, 24);
		exploreLink.setFont(new Font("Calibri", Font.PLAIN, 13));
		exploreLink.setForeground(Color.BLUE);
		panel.add(exploreLink);
		exploreLink.setVisible(true);
		exploreLink.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
			
				try {
					Desktop.getDesktop().browse(new URI(All_Data.exploremoreproducts));
				} catch (URISyntaxException | IOException e1) {
				}
			}
		});
		
		exploreLink.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		exploreLink.setIcon(new ImageIcon(AboutDialog.class.getResource("/arrow.png")));
		
		 
		// Close disposes the dialog, which ends the caller's modal wait in setVisible(true).
		JButton okButton = new JButton("Close");
		okButton.setBounds(253, 290, 86, 27);
		okButton.setRolloverEnabled(false);
		okButton.setRequestFocusEnabled(false);
		okButton.setFocusable(false);
		okButton.setFocusTraversalKeysEnabled(false);
		okButton.setFocusPainted(false);
		okButton.setDefaultCapable(false);
		// Content-area fill is off, so the look and feel draws no standard button face and only
		// the line border and text remain.
		okButton.setContentAreaFilled(false);
		
		okButton.setFont(All_Data.dflt);
		okButton.setForeground(All_Data.frcolor);
		
		okButton.setBackground(new Color(255, 255, 255));
		okButton.setBorder(new LineBorder(All_Data.frcolor, 1, true));
		
		okButton.addMouseListener(new MouseAdapter() {
			@Override
 			 public void mouseEntered(MouseEvent e) {
				// Same hover inversion as the Contact US label, applied only while the button is
				// enabled.
				if (okButton.isEnabled()) {
					okButton.setOpaque(true);
					okButton.setForeground(new Color(255, 255, 255));
					okButton.setBackground(All_Data.frcolor);
					okButton.setBorder(new LineBorder(new Color(255, 255, 255), 1, true));
				}
			}
			 @Override
			 public void mouseExited(MouseEvent e) {
				okButton.setBorder(new LineBorder(All_Data.frcolor, 1, true));
				okButton.setForeground(All_Data.frcolor);
				okButton.setBackground(new Color(255, 255, 255));
			}
		});
		contentPanel.add(okButton);
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				dispose();
			}
		});
		okButton.setActionCommand("OK");
		getRootPane().setDefaultButton(okButton);
		
		// Opens the licence document in the browser; it shares the Close button's flat outlined
		// style and hover inversion.
		final JButton userlicButton = new JButton("User Licence");
		userlicButton.setBounds(65, 290, 134, 27);
		userlicButton.setRolloverEnabled(false);
		userlicButton.setRequestFocusEnabled(false);
		userlicButton.setFocusable(false);
		userlicButton.setFocusTraversalKeysEnabled(false);
		userlicButton.setFocusPainted(false);
		userlicButton.setDefaultCapable(false);
		userlicButton.setContentAreaFilled(false);
		
		userlicButton.setFont(All_Data.dflt);
		userlicButton.setForeground(All_Data.frcolor);
		
		userlicButton.setBackground(new Color(255, 255, 255));
		userlicButton.setBorder(new LineBorder(All_Data.frcolor, 1, true));
		
		userlicButton.addMouseListener(new MouseAdapter() {
			@Override
 			 public void mouseEntered(MouseEvent e) {
				if (userlicButton.isEnabled()) {
					userlicButton.setOpaque(true);
					userlicButton.setForeground(new Color(255, 255, 255));
					userlicButton.setBackground(All_Data.frcolor);
					userlicButton.setBorder(new LineBorder(new Color(255, 255, 255), 1, true));
				}
			}
			 @Override
			 public void mouseExited(MouseEvent e) {
				userlicButton.setBorder(new LineBorder(All_Data.frcolor, 1, true));
				userlicButton.setForeground(All_Data.frcolor);
				userlicButton.setBackground(new Color(255, 255, 255));
			}
		});
		
		// An ActionListener, not mouseClicked, so the browser opens only on a completed button
		// press.
		userlicButton.addActionListener(new ActionListener() {
			 
			public void actionPerformed(ActionEvent e) {
				
				try {
					Desktop.getDesktop().browse(new URI("https://www.vendor.example/pdf/eula.pdf"));
				} catch (URISyntaxException | IOException e1) {
				}
				
				
			}
		});
		contentPanel.add(userlicButton);
		 
		// Footer image along the bottom edge of the content panel, covering y = 331 to 359 of its
		// 361-pixel height.
		JLabel label = new JLabel("");
		label.setIcon(new ImageIcon(AboutDialog.class.getResource("/bottom_about.png")));
		label.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		label.setBounds(0, 331, 394, 28);
		contentPanel.add(label);
		
	}
	 
}
