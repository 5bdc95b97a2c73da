/*
 * Lets the user pick one CSV file in a Swing open dialog with no parent window. The extension
 * filter only narrows the listing, because the accept-all filter stays selectable.
 */
package zenreVik;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

public class FileChooserCSV {

	// Fichier CSV choisi par l'utilisateur, null s'il annule
	public static File retourneFileCSV() {
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setFileFilter(new FileNameExtensionFilter("Fichier CSV (UTF-8, point-virgule)", "csv"));
		// Both the cancel and the error results of the dialog give null.
		return fileChooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION ? fileChooser.getSelectedFile() : null;
	}
}
