/*
 * Helpers for the window tests. run queues an action on the event thread, then checks a condition
 * there every 50 ms for up to 30 s, answering newly found option panes between checks. onEdt
 * carries a value or exception back from the event thread. messages collects each answered pane's
 * text and is cleared by open, so tests compare it as one list string. Other helpers search
 * component trees, write UTF-8 files and build vCard text.
 */
package code;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Drives the program's windows from a test: starts an action on the event thread and, until a
 * condition holds, answers every option pane that opens with Yes/OK, keeping its message.
 */
final class Ui {

	/**
	 * Synchronized because answer adds to it from the test thread while conditions read it on the
	 * event thread.
	 */
	static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Panes compared by identity, so each pane is recorded and answered once, even though answer
	 * runs on every check until the pane closes.
	 */
	private static final Set<JOptionPane> answered = Collections.newSetFromMap(new IdentityHashMap<JOptionPane, Boolean>());

	static void run(Runnable action, Callable<Boolean> done) throws Exception {
		SwingUtilities.invokeLater(action);
		long end = System.currentTimeMillis() + 30000;
		// The condition runs on the event thread, so it reads Swing state that is not changing
		// under it.
		while (!onEdt(done)) {
			answer();
			if (System.currentTimeMillis() > end) {
				fail("timed out; messages: " + messages);
			}
			Thread.sleep(50);
		}
		// An empty call through invokeAndWait lets any events queued earlier, such as a Yes set by
		// answer, run before run returns.
		onEdt(new Callable<Boolean>() {
			public Boolean call() {
				return true;
			}
		});
	}

	/**
	 * Runs call through invokeAndWait and rethrows its exception on the calling thread;
	 * invokeAndWait throws an Error if the caller is already the event thread.
	 */
	static <T> T onEdt(final Callable<T> call) throws Exception {
		// A list rather than a plain field, so a null result is still returned as null.
		final List<T> result = new ArrayList<T>();
		final Exception[] thrown = new Exception[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					result.add(call.call());
				} catch (Exception e) {
					thrown[0] = e;
				}
			}
		});
		if (thrown[0] != null) {
			throw thrown[0];
		}
		return result.get(0);
	}

	/**
	 * Holds once a message was shown and every dialog is closed.
	 */
	static final Callable<Boolean> messageShown = new Callable<Boolean>() {
		public Boolean call() {
			return !messages.isEmpty() && noDialog();
		}
	};

	/**
	 * Opens a main window on the event thread, with the files added.
	 */
	static Main_Frame open(final File... files) throws Exception {
		// Cleared first, so each test sees only its own messages.
		messages.clear();
		return onEdt(new Callable<Main_Frame>() {
			public Main_Frame call() {
				Main_Frame frame = new Main_Frame();
				for (File file : files) {
					frame.files.addElement(file);
				}
				frame.setVisible(true);
				return frame;
			}
		});
	}

	static void closeAll() throws Exception {
		onEdt(new Callable<Boolean>() {
			public Boolean call() {
				// Resets the static profilePicture flag, so one test's photo state does not carry
				// into the next.
				Main_Frame.profilePicture = false;
				for (Window window : Window.getWindows()) {
					window.dispose();
				}
				return true;
			}
		});
	}

	/**
	 * True when every showing window is a Main_Frame; progress dialogs and option panes make it
	 * false.
	 */
	static boolean noDialog() {
		for (Window window : Window.getWindows()) {
			if (window.isShowing() && !(window instanceof Main_Frame)) {
				return false;
			}
		}
		return true;
	}

	private static void answer() {
		for (Window window : Window.getWindows()) {
			// Only showing windows are searched; setting YES_OPTION on the event thread closes a
			// dialog that a JOptionPane show method created.
			final JOptionPane pane = window.isShowing() ? find(window, JOptionPane.class) : null;
			if (pane != null && answered.add(pane)) {
				messages.add(String.valueOf(pane.getMessage()));
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						pane.setValue(JOptionPane.YES_OPTION);
					}
				});
			}
		}
	}

	/**
	 * Depth-first search in component order, returning the first match or null.
	 */
	static <T> T find(Component component, Class<T> type) {
		if (type.isInstance(component)) {
			return type.cast(component);
		}
		if (component instanceof Container) {
			for (Component child : ((Container) component).getComponents()) {
				T found = find(child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Clicks every button with that text anywhere in the tree, not just the first.
	 */
	static void click(Component component, String text) {
		if (component instanceof javax.swing.AbstractButton && text.equals(((javax.swing.AbstractButton) component).getText())) {
			((javax.swing.AbstractButton) component).doClick();
		} else if (component instanceof Container) {
			for (Component child : ((Container) component).getComponents()) {
				click(child, text);
			}
		}
	}

	/**
	 * Each label's text followed by a newline, in depth-first order.
	 */
	static String labels(Component component) {
		StringBuilder text = new StringBuilder();
		if (component instanceof javax.swing.JLabel) {
			text.append(((javax.swing.JLabel) component).getText()).append('\n');
		}
		if (component instanceof Container) {
			for (Component child : ((Container) component).getComponents()) {
				text.append(labels(child));
			}
		}
		return text.toString();
	}

	static File write(File file, String text) throws IOException {
		// Creates missing parent folders, so a path such as sub/c.VCF can be written directly.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	/**
	 * Builds vCard 3.0 text with CRLF endings; extra goes before END:VCARD, so it must end with
	 * CRLF itself. card("Anna", "Berg", e, "") gives N:Berg;Anna;;; and FN:Anna Berg.
	 */
	static String card(String given, String family, String email, String extra) {
		return "BEGIN:VCARD\r\nVERSION:3.0\r\nN:" + family + ";" + given + ";;;\r\nFN:" + given + " " + family
				+ "\r\nEMAIL;TYPE=INTERNET,HOME:" + email + "\r\n" + extra + "END:VCARD\r\n";
	}
}
