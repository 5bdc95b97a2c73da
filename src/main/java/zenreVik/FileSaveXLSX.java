package zenreVik;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class FileSaveXLSX {

	// Données à exporter et nom de la formation
	Object[][] data = null;
	String Formation = "";

	// #################### Collecte des données et de leur destination ####################
	public void chooseDestination(Object[][] data, String Formation) {

		this.data = data;
		this.Formation = Formation;

		// Sélection du dossier où sauvegarder le classeur
		JFileChooser fileChooser = new JFileChooser();
		// Only a folder is picked here; the file name is asked next and defaults to the formation
		// name.
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

		int result = fileChooser.showSaveDialog(null);

		if (result == JFileChooser.APPROVE_OPTION) {

			// Récupérez le dossier sélectionné par l'utilisateur
			File selectedFolder = fileChooser.getSelectedFile();

			// Définissez le nom du fichier sans extension
			String fileName = JOptionPane.showInputDialog(null, "Nom du fichier :", Formation);

			// Combinez le chemin du dossier et le nom du fichier pour obtenir le chemin
			// complet du fichier avec extension .xlsx
			String filePath = selectedFolder.getAbsolutePath() + File.separator + fileName + ".xlsx";

			// A cancelled name dialog returns null and no workbook is created. Otherwise ".xlsx"
			// is always appended to the typed name.
			if (fileName != null) {
				new CreateCalcWorkbook(data, filePath);
			}
		}
	}
}
