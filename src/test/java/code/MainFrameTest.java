/*
 * Tests the main window by opening a fresh one before each test and disposing every window after
 * it, driving it through Ui on the event thread. Each test writes vCard or plain files into its
 * own temporary folder and starts an action: adding files, adding a folder, selecting a file or
 * clicking a button. It then waits until a condition holds while Ui answers each option pane with
 * Yes and records its message. Assertions read the file list, the contact table model, the preview
 * text, the photo icon or the recorded messages. Static flags of Main_Frame outlive a single
 * reading, so two tests set them before acting.
 */
package code;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import Activation.AboutDialog;

class MainFrameTest {

	/**
	 * A PHOTO property line, passed as extra card lines; the preview test expects the icon painted
	 * from it to show the colour (200, 0, 0) at pixel (66, 50).
	 */
	static final String PHOTO = "PHOTO;ENCODING=b;TYPE=PNG:iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR42mM4wcAARAwQCgAZDgMhlGTNegAAAABJRU5ErkJggg==\r\n";

	/**
	 * JUnit gives each test a new temporary folder, so file names such as a.vcf never clash
	 * between tests.
	 */
	@TempDir
	File dir;
	Main_Frame frame;

	@BeforeEach
	void open() throws Exception {
		frame = Ui.open();
	}

	@AfterEach
	void close() throws Exception {
		Ui.closeAll();
	}

	/**
	 * Condition for Ui.run: the list holds exactly count files and no window other than a
	 * Main_Frame is showing, so the wait also covers any progress dialog that the add opens.
	 */
	Callable<Boolean> filesAdded(final int count) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return frame.files.size() == count && Ui.noDialog();
			}
		};
	}

	/**
	 * Adds the file to the list model and selects it on the event thread, then waits until no
	 * dialog is showing; in these tests that selection is what fills the contact table.
	 */
	void select(final File file) throws Exception {
		Ui.run(new Runnable() {
			public void run() {
				frame.files.addElement(file);
				frame.fileList.setSelectedValue(file, false);
			}
		}, new Callable<Boolean>() {
			public Boolean call() {
				return Ui.noDialog();
			}
		});
	}

	@Test
	void addsEachChosenVcfFileOnce() throws Exception {
		// The chosen array holds a twice and a .txt file; one entry and no message means
		// duplicates and non-vCard files are dropped silently while at least one vCard is present.
		final File a = Ui.write(new File(dir, "a.vcf"), Ui.card("Anna", "Berg", "anna@example.com", ""));
		final File text = Ui.write(new File(dir, "notes.txt"), "not a card");
		Ui.run(new Runnable() {
			public void run() {
				frame.addFiles(new File[] { a, text, a });
			}
		}, filesAdded(1));
		assertEquals(a, frame.files.get(0));
		assertTrue(Ui.messages.isEmpty());
	}

	@Test
	void addingNoVcfFileSaysSo() throws Exception {
		// With only a .txt file chosen, nothing is added and a message is shown instead.
		final File text = Ui.write(new File(dir, "notes.txt"), "not a card");
		Ui.run(new Runnable() {
			public void run() {
				frame.addFiles(new File[] { text });
			}
		}, Ui.messageShown);
		assertEquals("[Please add a VCF file.]", Ui.messages.toString());
	}

	@Test
	void addsTheVcfFilesOfAFolderTree() throws Exception {
		// The walk matches the extension regardless of case (c.VCF), skips b.txt and lists the
		// top-level file before the subfolder file, so c.VCF is at index 1.
		Ui.write(new File(dir, "a.vcf"), Ui.card("Anna", "Berg", "anna@example.com", ""));
		Ui.write(new File(dir, "b.txt"), "");
		Ui.write(new File(dir, "sub/c.VCF"), Ui.card("Carl", "Dahl", "carl@example.com", ""));
		Ui.run(new Runnable() {
			public void run() {
				frame.addFolder(dir);
			}
		}, filesAdded(2));
		assertEquals(new File(dir, "sub/c.VCF"), frame.files.get(1));
	}

	@Test
	void backStopsOnlyTheWalkThatIsShowing() throws Exception {
		// The files are empty because the walk only collects names; their content is never read
		// here.
		for (String name : new String[] { "a.vcf", "b.vcf", "sub/c.vcf" }) {
			Ui.write(new File(dir, name), "");
		}
		final List<File> found = new ArrayList<File>();
		// With the flag already true before walk starts, the walk stops after recording its first
		// file, so found holds one file.
		Main_Frame.treestop = true;
		// walk runs on the event thread because it is handed a Swing dialog.
		Ui.onEdt(new Callable<Boolean>() {
			public Boolean call() {
				Main_Frame.walk(dir, found, new LoadingDialog(frame));
				return true;
			}
		});
		assertEquals(1, found.size());
		// treestop is still true, as a Back confirmed as a walk ends leaves it
		Ui.run(new Runnable() {
			public void run() {
				frame.addFolder(dir);
			}
		}, filesAdded(3));
	}

	@Test
	void aFolderWithoutVcfFilesSaysSo() throws Exception {
		Ui.write(new File(dir, "b.txt"), "");
		Ui.run(new Runnable() {
			public void run() {
				frame.addFolder(dir);
			}
		}, Ui.messageShown);
		assertEquals("[No VCF file found in the selected folder.]", Ui.messages.toString());
	}

	@Test
	void selectingAFileListsItsContacts() throws Exception {
		select(Ui.write(new File(dir, "a.vcf"), Ui.card("Anna", "Berg", "anna@example.com", "")
				+ Ui.card("Jörg", "Doe", "jorg@example.com", "")));
		assertEquals(2, frame.contactModel.getRowCount());
		assertEquals("Jörg Doe", frame.contactModel.getValueAt(1, 1));
		assertEquals("jorg@example.com", frame.contactModel.getValueAt(1, 2));
	}

	@Test
	void stopKeepsTheContactsReadSoFarAndEndsOnlyThatReading() throws Exception {
		// mkfifo creates a named pipe, so the read blocks until the test writes; opening it for
		// writing blocks until the reader opens it. The test needs a system with mkfifo.
		final File pipe = new File(dir, "slow.vcf");
		new ProcessBuilder("mkfifo", pipe.getPath()).start().waitFor();
		// Queued without waiting, because the reader stays blocked on the pipe until the writer
		// below opens it.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				frame.files.addElement(pipe);
				frame.fileList.setSelectedValue(pipe, false);
			}
		});
		try (OutputStream out = new FileOutputStream(pipe)) {
			// One whole card plus the opening of a second, so the reading stops partway through a
			// card.
			out.write((Ui.card("Anna", "Berg", "anna@example.com", "") + "BEGIN:VCARD\r\n").getBytes(StandardCharsets.UTF_8));
			out.flush();
			// One-element array so that the anonymous condition can hand the dialog it found to
			// the click below.
			final LoadingDialogTable[] wait = new LoadingDialogTable[1];
			Ui.run(new Runnable() {
				public void run() {
				}
			}, new Callable<Boolean>() {
				public Boolean call() {
					for (Window window : Window.getWindows()) {
						if (window instanceof LoadingDialogTable && window.isShowing()) {
							wait[0] = (LoadingDialogTable) window;
						}
					}
					// A count label of "1" means the first card has been read while the second is
					// still pending.
					return wait[0] != null && "1".equals(wait[0].lblNewLabel_1.getText());
				}
			});
			Ui.run(new Runnable() {
				public void run() {
					// The button asks for confirmation; Ui answers Yes and records the question,
					// and the wait ends once that dialog has closed.
					wait[0].btnNewButton.doClick();
				}
			}, new Callable<Boolean>() {
				public Boolean call() {
					return Ui.noDialog();
				}
			});
			// Completes the second card and adds a third after the stop; the table still ends with
			// two rows, not three.
			out.write(("VERSION:3.0\r\nFN:John Doe\r\nEND:VCARD\r\n" + Ui.card("Carl", "Dahl", "carl@example.com", ""))
					.getBytes(StandardCharsets.UTF_8));
		}
		Ui.run(new Runnable() {
			public void run() {
			}
		}, new Callable<Boolean>() {
			public Boolean call() {
				return frame.contactModel.getRowCount() > 0;
			}
		});
		assertEquals(2, frame.contactModel.getRowCount());
		assertEquals("[Do you want to stop the Scanning?]", Ui.messages.toString());
		Main_Frame.stopIt = true; // as a Yes given as the reading ends leaves it
		select(Ui.write(new File(dir, "a.vcf"), Ui.card("Anna", "Berg", "anna@example.com", "")
				+ Ui.card("John", "Doe", "john@example.com", "") + Ui.card("Carl", "Dahl", "carl@example.com", "")));
		assertEquals(3, frame.contactModel.getRowCount());
	}

	@Test
	void aFileWithoutCardsSaysSo() throws Exception {
		// A file without any BEGIN:VCARD lines yields an empty table and a message naming the
		// file.
		select(Ui.write(new File(dir, "empty.vcf"), "nothing here\r\n"));
		assertEquals(0, frame.contactModel.getRowCount());
		assertEquals("[No contact found in empty.vcf.]", Ui.messages.toString());
	}

	@Test
	void selectingAContactPreviewsIt() throws Exception {
		select(Ui.write(new File(dir, "a.vcf"), Ui.card("Anna", "Berg", "anna@example.com",
				"ORG:Acme Ltd\r\nTITLE:Engineer\r\nBDAY:1990-03-07\r\nTEL;TYPE=CELL:+1 555 0100\r\n"
						+ "ADR;TYPE=WORK:;;12 Main St;Springfield;IL;4000;USA\r\nNOTE:Likes tea\r\n" + PHOTO)));
		Ui.onEdt(new Callable<Boolean>() {
			public Boolean call() {
				// onEdt returns only after the selection handler has run on the event thread, so
				// the preview text below is already filled.
				frame.contactTable.setRowSelectionInterval(0, 0);
				return true;
			}
		});
		String text = frame.preview.getText();
		assertTrue(text.contains("Full Name : Anna Berg\n"), text);
		assertTrue(text.contains("Birthday : 07-03-1990\n"), text);
		assertTrue(text.contains("Organisation : Acme Ltd\nJob Title : Engineer\n"), text);
		assertTrue(text.contains("Notes : Likes tea\nEmail(s) : anna@example.com\n"), text);
		assertTrue(text.contains("Mobile Phone : +1 555 0100\n"), text);
		assertTrue(text.contains("Business Address : 12 Main St \n4000 \nSpringfield \nIL \nUSA\n"), text);
		BufferedImage shown = new BufferedImage(133, 100, BufferedImage.TYPE_INT_RGB);
		// Paints the photo label's icon into an image, so one pixel can be compared with the
		// colour expected from PHOTO.
		frame.photo.getIcon().paintIcon(null, shown.getGraphics(), 0, 0);
		assertEquals(new Color(200, 0, 0).getRGB(), shown.getRGB(66, 50));
	}

	@Test
	void aboutOpensTheAboutBox() throws Exception {
		Ui.run(new Runnable() {
			public void run() {
				frame.btnAbout.doClick();
			}
		}, new Callable<Boolean>() {
			public Boolean call() {
				// The condition stays false until the about box is showing; it reads the box's
				// labels and disposes it, so the run ends with the box closed.
				for (Window window : Window.getWindows()) {
					if (window instanceof AboutDialog && window.isShowing()) {
						String labels = Ui.labels(window);
						window.dispose();
						return labels.contains("Licensed To:       Demo Version");
					}
				}
				return false;
			}
		});
	}
}
