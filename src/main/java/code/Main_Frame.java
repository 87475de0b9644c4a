/*
 * Builds the main window and runs three jobs on worker threads: walking a folder for VCF files,
 * reading one file's contacts into the table, and converting every listed file. Each job shows a
 * wait dialog and hands its results back to Swing through invokeLater. The static flags treestop
 * and stopIt let those dialogs end a walk or a read early. The contacts list and the contactModel
 * rows stay in the same order, so a selected row indexes its card for showPreview. convert parses
 * every file first to learn the total, then convertFile sends each file to the PDF, PST or CSV
 * writer.
 */
package code;

import Activation.AboutDialog;
import Activation.All_Data;

import button.Button;

import com.aspose.email.PstFile;
import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfWriter;

import ezvcard.Ezvcard;
import ezvcard.VCard;
import ezvcard.io.text.VCardReader;
import ezvcard.property.Email;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableModel;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVPrinter;

/**
 * Main window: adds VCF files or folders, lists the contacts of the selected file, previews the
 * selected contact and converts every added file to the chosen output.
 */
public class Main_Frame extends JFrame {

	private static final long serialVersionUID = 1L;
	/**
	 * Copied once from All_Data when the class loads, and used both as the window title and as the
	 * title of every message dialog.
	 */
	public static String messageboxtitle = All_Data.messageboxtitle;
	/**
	 * Set by LoadingDialog's Back: the folder walk stops after the file it is at.
	 */
	public static boolean treestop;
	/**
	 * Set by LoadingDialogTable's stop button: reading stops after the contact it is at.
	 */
	public static boolean stopIt;
	/**
	 * Read by the converters: save each contact's photos beside the output.
	 */
	public static boolean profilePicture;

	final JPanel contentPanel = new JPanel();
	/**
	 * Files to convert, in the order they were added; addFiles keeps each entry unique by
	 * File.equals.
	 */
	final DefaultListModel<File> files = new DefaultListModel<File>();
	final JList<File> fileList = new JList<File>(files);
	/**
	 * Parallel to contactModel: row i of the table shows contacts.get(i), and the table's
	 * selection listener depends on that.
	 */
	final List<VCard> contacts = new ArrayList<VCard>();
	/**
	 * The columns are a serial number, the name, and the emails joined by commas.
	 */
	final DefaultTableModel contactModel = new DefaultTableModel(new String[] { "S.No", "Name", "Email" }, 0) {
		private static final long serialVersionUID = 1L;

		// The table is read-only; its rows change only through showContacts and setRowCount.
		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};
	final JTable contactTable = new JTable(contactModel);
	final JLabel photo = new JLabel("");
	final JTextArea preview = new JTextArea();
	/**
	 * The entries are format names, which the Convert button, convertFile, header and row compare
	 * as plain strings.
	 */
	final JList<String> outputList = new JList<String>(Data.service);
	final JCheckBox chckbxProfile = new JCheckBox("Save profile pictures");
	final JTextField destination = new JTextField();
	Button btnAddFiles, btnAddFolder, btnAbout, btnBrowse, btnConvert;
	/**
	 * Set by convert before its worker starts, and read by advance from that worker.
	 */
	Scanning4 scanning;
	/**
	 * The number of contacts finished so far and the number across all files; both are reset at
	 * the start of each conversion.
	 */
	int converted, total;

	public Main_Frame() {
		setTitle(messageboxtitle);
		setIconImage(Toolkit.getDefaultToolkit().getImage(Main_Frame.class.getResource("/128x128.png")));
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setResizable(false);
		// The 100,50 position is replaced by the centring on the next line, so only the 1000x650
		// size has an effect.
		setBounds(100, 50, 1000, 650);
		setLocationRelativeTo(null);
		contentPanel.setBackground(Color.WHITE);
		// With a null layout every child is placed by setBounds, so moving one means editing its
		// coordinates.
		contentPanel.setLayout(null);
		setContentPane(contentPanel);

		JPanel header = new JPanel();
		header.setBackground(All_Data.frcolor);
		header.setBounds(0, 0, 1000, 70);
		header.setLayout(null);
		contentPanel.add(header);

		JLabel title = new JLabel(messageboxtitle);
		title.setForeground(Color.WHITE);
		title.setFont(new Font("Segoe UI", Font.BOLD, 20));
		title.setBounds(15, 5, 700, 32);
		header.add(title);

		JLabel tagLine = new JLabel(All_Data.tagLine.trim());
		tagLine.setForeground(Color.WHITE);
		tagLine.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		tagLine.setBounds(15, 38, 700, 22);
		header.add(tagLine);

		btnAbout = button("About", 880, 18, 100, 35);
		btnAbout.setToolTipText("About this software");
		btnAbout.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new AboutDialog(Main_Frame.this, "Demo Version").setVisible(true);
			}
		});
		header.add(btnAbout);

		btnAddFiles = button("Add File(s)", 10, 80, 130, 32);
		btnAddFiles.setToolTipText("Click here to add VCF files");
		btnAddFiles.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFileChooser chooser = new JFileChooser();
				// The filter only narrows what the chooser shows; addFiles still drops any chosen
				// file that isVcf rejects.
				chooser.setMultiSelectionEnabled(true);
				chooser.setFileFilter(new FileNameExtensionFilter("VCF Files (*.vcf)", "vcf"));
				if (chooser.showOpenDialog(Main_Frame.this) == JFileChooser.APPROVE_OPTION) {
					addFiles(chooser.getSelectedFiles());
				}
			}
		});
		contentPanel.add(btnAddFiles);

		btnAddFolder = button("Add Folder", 150, 80, 130, 32);
		btnAddFolder.setToolTipText("Click here to add every VCF file of a folder");
		btnAddFolder.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				File folder = chooseFolder();
				if (folder != null) {
					addFolder(folder);
				}
			}
		});
		contentPanel.add(btnAddFolder);

		fileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		fileList.setFont(new Font("Tahoma", Font.PLAIN, 12));
		fileList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// getValueIsAdjusting skips the in-between events of a single click, so a file is
				// read once per selection. A null value occurs when the selection is cleared.
				if (!e.getValueIsAdjusting() && fileList.getSelectedValue() != null) {
					loadContacts(fileList.getSelectedValue());
				}
			}
		});
		JScrollPane fileScroll = new JScrollPane(fileList);
		fileScroll.setBorder(new LineBorder(All_Data.frcolor));
		fileScroll.setBounds(10, 120, 270, 300);
		contentPanel.add(fileScroll);

		contactTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		contactTable.getColumnModel().getColumn(0).setMaxWidth(45);
		contactTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				int row = contactTable.getSelectedRow();
				// The row index goes straight into contacts because the table has no sorter, so
				// view rows and model rows are the same.
				if (!e.getValueIsAdjusting() && row >= 0) {
					showPreview(new VCFinfo(contacts.get(row)));
				}
			}
		});
		JScrollPane contactScroll = new JScrollPane(contactTable);
		contactScroll.setBorder(new LineBorder(All_Data.frcolor));
		contactScroll.getViewport().setBackground(Color.WHITE);
		contactScroll.setBounds(290, 80, 340, 340);
		contentPanel.add(contactScroll);

		photo.setBorder(new LineBorder(All_Data.frcolor));
		photo.setBounds(640, 80, 135, 102);
		contentPanel.add(photo);

		preview.setEditable(false);
		preview.setFont(new Font("Tahoma", Font.PLAIN, 12));
		JScrollPane previewScroll = new JScrollPane(preview);
		previewScroll.setBorder(new LineBorder(All_Data.frcolor));
		previewScroll.setBounds(640, 190, 340, 230);
		contentPanel.add(previewScroll);

		JLabel lblOutput = new JLabel("Select Output");
		lblOutput.setFont(All_Data.dflt);
		lblOutput.setBounds(10, 430, 270, 20);
		contentPanel.add(lblOutput);

		// There is one icon for each entry of Data.im. The renderer picks icons[index], so Data.im
		// needs an entry for each entry of Data.service, in the same order.
		final ImageIcon[] icons = new ImageIcon[Data.im.length];
		for (int i = 0; i < icons.length; i++) {
			icons[i] = new ImageIcon(Main_Frame.class.getResource(Data.im[i]));
		}
		outputList.setCellRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index,
					boolean isSelected, boolean cellHasFocus) {
				JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				label.setIcon(icons[index]);
				return label;
			}
		});
		outputList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The first format is selected from the start, so Convert has a format without the user
		// picking one.
		outputList.setSelectedIndex(0);
		outputList.setFont(new Font("Tahoma", Font.PLAIN, 12));
		JScrollPane outputScroll = new JScrollPane(outputList);
		outputScroll.setBorder(new LineBorder(All_Data.frcolor));
		outputScroll.setBounds(10, 452, 270, 150);
		contentPanel.add(outputScroll);

		chckbxProfile.setFont(new Font("Tahoma", Font.BOLD, 11));
		chckbxProfile.setBackground(Color.WHITE);
		chckbxProfile.setBounds(290, 452, 250, 24);
		chckbxProfile.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Mirrors the box into the static flag that the converters read, instead of
				// passing the setting down through each call.
				profilePicture = chckbxProfile.isSelected();
			}
		});
		contentPanel.add(chckbxProfile);

		JLabel lblDestination = new JLabel("Destination Path");
		lblDestination.setFont(All_Data.dflt);
		lblDestination.setBounds(290, 485, 250, 20);
		contentPanel.add(lblDestination);

		destination.setBounds(290, 507, 420, 32);
		contentPanel.add(destination);

		btnBrowse = button("Browse", 720, 507, 100, 32);
		btnBrowse.setToolTipText("Click here to choose the destination folder");
		btnBrowse.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				File folder = chooseFolder();
				if (folder != null) {
					destination.setText(folder.getAbsolutePath());
				}
			}
		});
		contentPanel.add(btnBrowse);

		btnConvert = button("Convert", 830, 562, 150, 40);
		btnConvert.setToolTipText("Click here to convert the added files");
		btnConvert.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The checks run in this order, so with no files the destination is never checked.
				// The tests expect the two messages in exactly this order.
				if (files.isEmpty()) {
					message("Please add a VCF file.");
				} else if (destination.getText().trim().isEmpty()) {
					message("Please select a destination folder.");
				} else {
					// Stays 0 for every format except PDF; convertFile treats 0 as one output file
					// per input.
					int split = 0;
					if ("PDF".equals(outputList.getSelectedValue())) {
						SplitValues splitValues = new SplitValues(Main_Frame.this);
						splitValues.setLocationRelativeTo(Main_Frame.this);
						splitValues.setVisible(true);
						// Read after setVisible returns, so it is whatever SplitValues holds when
						// it closes.
						split = splitValues.value;
					}
					convert(outputList.getSelectedValue(), new File(destination.getText().trim()), split);
				}
			}
		});
		contentPanel.add(btnConvert);
	}

	/**
	 * A button in LoadingDialog's look: white text on frcolor, inverted while the mouse is over it.
	 */
	static Button button(String text, int x, int y, int width, int height) {
		final Button button = new Button(text);
		button.setBounds(x, y, width, height);
		// Every button built here shares the same shadow, background and font; only the text and
		// bounds differ.
		button.setShadowColor(Color.BLUE);
		button.setForeground(Color.WHITE);
		button.setBackground(All_Data.frcolor);
		button.setFont(new Font("Segoe UI", Font.PLAIN, 12));
		// The listener refers to the local variable, which is why button is final. Each button
		// gets its own listener that swaps its foreground and background colours.
		button.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				button.setForeground(All_Data.frcolor);
				button.setBackground(Color.white);
			}

			@Override
			public void mouseExited(MouseEvent e) {
				button.setForeground(Color.WHITE);
				button.setBackground(All_Data.frcolor);
			}
		});
		return button;
	}

	/**
	 * The folder chosen in a file chooser, or null when it was cancelled.
	 */
	File chooseFolder() {
		JFileChooser chooser = new JFileChooser();
		// DIRECTORIES_ONLY lets the user pick a folder rather than a file; both Add Folder and
		// Browse use it.
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		return chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
	}

	/**
	 * With a null parent the dialog centres on the screen rather than on the frame. Every caller
	 * here runs on the event thread.
	 */
	static void message(String text) {
		JOptionPane.showMessageDialog(null, text, messageboxtitle, JOptionPane.INFORMATION_MESSAGE,
				new ImageIcon(Main_Frame.class.getResource("/information.png")));
	}

	/**
	 * Lower-casing the name makes the test case-insensitive, so People.VCF passes. isFile drops
	 * folders whose name ends in .vcf and paths that do not exist.
	 */
	static boolean isVcf(File file) {
		return file.isFile() && file.getName().toLowerCase().endsWith(".vcf");
	}

	/**
	 * Adds the VCF files among those chosen, each once, while LoadingDialogVCF shows.
	 */
	void addFiles(File[] chosen) {
		LoadingDialogVCF wait = new LoadingDialogVCF(this);
		wait.setVisible(true);
		for (File file : chosen) {
			// contains compares with File.equals, which compares paths, so choosing an already
			// listed file again adds nothing.
			if (isVcf(file) && !files.contains(file)) {
				files.addElement(file);
			}
		}
		wait.dispose();
		// Warns only when the list is still empty after adding, for example when only .txt files
		// were chosen and nothing was listed before. Non-VCF files chosen alongside valid ones are
		// dropped without a message.
		if (files.isEmpty()) {
			message("Please add a VCF file.");
		}
	}

	/**
	 * Walks the folder's tree for VCF files while LoadingDialog shows; its Back stops the walk and
	 * what was found by then is added.
	 */
	void addFolder(final File folder) {
		// The flag is static and stays true after an earlier Back, so it is cleared before each
		// walk.
		treestop = false;
		final LoadingDialog wait = new LoadingDialog(this);
		wait.cancel.setVisible(true);
		wait.setVisible(true);
		// The walk runs on its own thread so the dialog can repaint and its Back button can be
		// pressed.
		new Thread(new Runnable() {
			public void run() {
				final List<File> found = new ArrayList<File>();
				walk(folder, found, wait);
				// Control returns to the event thread because files is a Swing model. addFiles
				// then filters found again and skips duplicates.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						wait.dispose();
						if (found.isEmpty()) {
							message("No VCF file found in the selected folder.");
						} else {
							addFiles(found.toArray(new File[0]));
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Depth-first, in sorted order within each folder, so files come out in a repeatable order.
	 * found is filled only on the worker thread.
	 */
	static void walk(File folder, List<File> found, final LoadingDialog wait) {
		File[] children = folder.listFiles();
		// listFiles returns null for a folder it cannot read; that branch is skipped and the walk
		// continues.
		if (children == null) {
			return;
		}
		Arrays.sort(children);
		for (final File child : children) {
			if (child.isDirectory()) {
				walk(child, found, wait);
			} else if (isVcf(child)) {
				found.add(child);
				// Only the label update is sent to the event thread; child is final so the
				// runnable can capture it.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						wait.label_1.setText(child.getName());
					}
				});
			}
			// Checked after each entry, including after a sub-walk returns, so a stop unwinds
			// through every level. The entry just handled stays in found.
			if (treestop) {
				return;
			}
		}
	}

	/**
	 * Reads the file's contacts into the table while LoadingDialogTable counts them; its stop
	 * button ends the reading and the contacts read by then are kept.
	 */
	void loadContacts(final File file) {
		// stopIt is static, so it is cleared before each read.
		stopIt = false;
		// The list and the rows are cleared together so they stay parallel, and showPreview(null)
		// blanks the photo and text of the previous contact.
		contacts.clear();
		contactModel.setRowCount(0);
		showPreview(null);
		final LoadingDialogTable wait = new LoadingDialogTable(this);
		new Thread(new Runnable() {
			public void run() {
				// Built on the worker and handed over only at the end, so contacts and the table
				// are changed only on the event thread.
				final List<VCard> read = new ArrayList<VCard>();
				String error = null;
				try (VCardReader reader = new VCardReader(
						new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
					VCard card;
					while ((card = reader.readNext()) != null) {
						read.add(card);
						// The count is captured as a final string so each queued update shows its
						// own value: 1, then 2, then 3.
						final String count = String.valueOf(read.size());
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								wait.lblNewLabel_1.setText(count);
							}
						});
						// Tested after the add, so the card being read when stop is pressed is
						// kept.
						if (stopIt) {
							break;
						}
					}
				} catch (IOException e) {
					// Cards read before the failure stay in read and are still shown alongside the
					// message.
					error = "Unable to read " + file.getName() + ": " + e.getMessage();
				}
				// A final copy of error, since error is assigned in two places and so cannot be
				// captured by the runnable.
				final String problem = error;
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						wait.dispose();
						showContacts(read);
						if (problem != null) {
							message(problem);
						} else if (read.isEmpty()) {
							message("No contact found in " + file.getName() + ".");
						}
					}
				});
			}
		}).start();
		// Shown after the worker starts; the worker's queued runnable closes it with dispose.
		wait.setVisible(true);
	}

	void showContacts(List<VCard> read) {
		contacts.addAll(read);
		for (VCard card : read) {
			StringJoiner emails = new StringJoiner(", ");
			for (Email email : card.getEmails()) {
				// String.valueOf turns a null address into the text "null" instead of failing the
				// join.
				emails.add(String.valueOf(email.getValue()));
			}
			// Falls back to VCFinfo's fullname when the card has no FN property.
			String name = card.getFormattedName() == null ? new VCFinfo(card).fullname
					: card.getFormattedName().getValue();
			// getRowCount()+1 numbers rows from 1, counting on from any rows already there.
			contactModel.addRow(new Object[] { contactModel.getRowCount() + 1, name, emails.toString() });
		}
	}

	void showPreview(VCFinfo info) {
		if (info == null) {
			photo.setIcon(null);
			preview.setText("");
			return;
		}
		photo.setIcon(info.profileimg);
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> field : info.fields().entrySet()) {
			text.append(field.getKey()).append(" : ").append(field.getValue()).append('\n');
		}
		preview.setText(text.toString());
		// Moves the caret to the start so the scroll pane shows the first field, not the end of
		// the appended text.
		preview.setCaretPosition(0);
	}

	/**
	 * Converts every added file into the folder while Scanning4 shows the contacts done of all,
	 * then says where the output went. A PDF holds at most split contacts when split is above 0.
	 */
	void convert(final String format, final File folder, final int split) {
		// A snapshot of the list model taken on the event thread, so the worker reads toConvert
		// and never reads files.
		final List<File> toConvert = Collections.list(files.elements());
		// A one-slot array so the worker's code can store the message; convert reads it after
		// scanning closes.
		final String[] error = new String[1];
		scanning = new Scanning4(this);
		scanning.setLocationRelativeTo(this);
		new Thread(new Runnable() {
			public void run() {
				try {
					// mkdirs creates the destination and any missing parent folders, and does
					// nothing when they already exist.
					folder.mkdirs();
					List<List<VCard>> cards = new ArrayList<List<VCard>>();
					total = 0;
					converted = 0;
					// The first pass parses every file so total is known before the first advance.
					// A file that cannot be opened stops the conversion before any output file is
					// written.
					for (File file : toConvert) {
						try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
							cards.add(Ezvcard.parse(reader).all());
						}
						total += cards.get(cards.size() - 1).size();
					}
					for (int i = 0; i < toConvert.size(); i++) {
						String name = toConvert.get(i).getName();
						// The last four characters are the .vcf that isVcf required, so people.vcf
						// becomes people.
						convertFile(format, cards.get(i), folder, name.substring(0, name.length() - 4), split);
					}
				} catch (Exception e) {
					error[0] = e.getMessage();
				}
				// Only dispose is sent to the event thread here; convert reads error[0] after
				// setVisible returns.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						scanning.dispose();
					}
				});
			}
		}).start();
		scanning.setVisible(true);
		message(error[0] == null ? "Conversion completed successfully.\nFiles saved at: " + folder.getAbsolutePath()
				: "Conversion failed: " + error[0]);
	}

	void convertFile(String format, List<VCard> cards, File folder, String name, int split) throws Exception {
		if ("PDF".equals(format)) {
			// size is the number of contacts per PDF: split when it is above 0 and below the card
			// count, otherwise all cards. For 3 cards, split 2 gives size 2, starts 0 and 2, and
			// files name_1 with 2 cards and name_2 with 1 card. Split 0 or 5 gives one file named
			// name.
			int size = split > 0 && split < cards.size() ? split : cards.size();
			for (int start = 0; start < cards.size(); start += size) {
				// start/size+1 numbers the parts from 1; the suffix appears only when more than
				// one file results.
				String part = size < cards.size() ? name + "_" + (start / size + 1) : name;
				Document document = new Document();
				PdfWriter.getInstance(document, new FileOutputStream(new File(folder, part + ".pdf")));
				document.open();
				for (VCard card : cards.subList(start, Math.min(start + size, cards.size()))) {
					ConvertPDF.writeData(card, document);
					// Each card counts once toward converted, whatever the format.
					advance();
				}
				document.close();
			}
			return;
		}
		if ("PST".equals(format)) {
			// try-with-resources closes the PST after the last contact, and also when an exception
			// is thrown.
			try (PstFile pst = new PstFile(new File(folder, name + ".pst"))) {
				for (VCard card : cards) {
					pst.addContact(new VCFinfo(card).fields());
					advance();
				}
			}
			return;
		}
		// The folder plus the base name, for example out/people. The CSV writers receive it for
		// the photos they save, which the tests find under out/people.
		String path = new File(folder, name).getPath();
		String[] header = header(format);
		// CSVFormat.DEFAULT quotes any value that holds a comma, a quote or a line break, so a
		// note like Likes tea, "green" survives a round trip.
		try (CSVPrinter printer = new CSVPrinter(
				Files.newBufferedWriter(new File(folder, name + ".csv").toPath(), StandardCharsets.UTF_8),
				CSVFormat.DEFAULT)) {
			// The cast passes the array as the varargs list of columns rather than as a single
			// value.
			printer.printRecord((Object[]) header);
			for (VCard card : cards) {
				// A fresh array of the header's length for each card, so values from one contact
				// never carry over into the next.
				printer.printRecord((Object[]) row(format, card, path, new String[header.length]));
				advance();
			}
		}
	}

	/**
	 * The names must match outputList's entries exactly; anything unmatched, including "CSV",
	 * falls back to the generic layout. row uses the same cases, so each format pairs its own
	 * header with its own writer.
	 */
	static String[] header(String format) {
		switch (format) {
		case "Outlook CSV":
			return ConvertOutlookCSV.header;
		case "Google CSV (Old)":
			return ConvertGoogleCSV.header;
		case "Google CSV (New)":
			return ConvertGoogleUpdatedCSV.header;
		case "Yahoo CSV":
			return ConvertYahooCSV.header;
		case "iCloud CSV":
			return ConvertiCloudCSV.header;
		default:
			return ConvertCSV.header;
		}
	}

	/**
	 * data is sized to the format's header and handed to that format's writer.
	 */
	static String[] row(String format, VCard card, String path, String[] data) {
		switch (format) {
		case "Outlook CSV":
			return ConvertOutlookCSV.writeData(card, path, data);
		case "Google CSV (Old)":
			return ConvertGoogleCSV.writeData(card, path, data);
		case "Google CSV (New)":
			return ConvertGoogleUpdatedCSV.writeData(card, path, data);
		case "Yahoo CSV":
			return ConvertYahooCSV.writeData(card, path, data);
		case "iCloud CSV":
			return ConvertiCloudCSV.writeData(card, path, data);
		default:
			return ConvertCSV.writeData(card, path, data);
		}
	}

	/**
	 * Counts one more contact done and shows it on Scanning4.
	 */
	void advance() {
		// ++converted runs on the worker thread. The text is built there, so the queued update
		// shows the count at that moment, for example 3 of 7.
		final String done = ++converted + " of " + total;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				scanning.setLabel1(done);
			}
		});
	}
}
