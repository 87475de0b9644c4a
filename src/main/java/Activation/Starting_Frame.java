package Activation;

import code.Main_Frame;

import java.awt.EventQueue;

/**
 * The program's start: opens the main window on the event thread.
 */
public class Starting_Frame {

	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				new Main_Frame().setVisible(true);
			}
		});
	}
}
