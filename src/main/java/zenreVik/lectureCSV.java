package zenreVik;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVRecord;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class lectureCSV {

	/**
	 * Reads a semicolon-separated UTF-8 file. Read or parse errors reach the caller, whereas
	 * noeudXLSX shows them in a dialog.
	 */
	public static noeud noeudCSV(String filePath) throws IOException {
		List<String[]> lignes = new ArrayList<String[]>();
		// Les champs entre guillemets peuvent contenir des ";" et des retours à la ligne
		try (CSVParser parser = CSVFormat.EXCEL.builder().setDelimiter(';').build().parse(Files.newBufferedReader(Paths.get(filePath), StandardCharsets.UTF_8))) {
			for (CSVRecord ligne : parser) {
				lignes.add(ligne.values());
			}
		}
		return noeudLignes(lignes);
	}

	// Première feuille du classeur, chaque cellule lue comme le texte qu'elle montre ; null si le classeur ne peut être lu
	public static noeud noeudXLSX(File file) {
		List<String[]> lignes = new ArrayList<String[]>();
		// Opened read-only, so closing the workbook never writes to the file.
		try (Workbook workbook = WorkbookFactory.create(file, null, true)) {
			DataFormatter formatter = new DataFormatter();
			for (Row row : workbook.getSheetAt(0)) {
				// getLastCellNum is -1 for a row with no cells, and max turns that into an empty
				// row.
				String[] ligne = new String[Math.max(row.getLastCellNum(), 0)];
				for (int i = 0; i < ligne.length; i++) {
					// A missing cell formats as "", so gaps keep later values under their titles.
					ligne[i] = formatter.formatCellValue(row.getCell(i));
				}
				lignes.add(ligne);
			}
		} catch (IOException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, e.toString(), "Erreur dans la class lectureCSV", JOptionPane.ERROR_MESSAGE);
			return null;
		}
		return noeudLignes(lignes);
	}

	// Un enfant par ligne non vide, dont les attributs portent les titres de la première ligne non vide (espaces remplacés par "_")
	private static noeud noeudLignes(List<String[]> lignes) {
		noeud nCSV = new noeud("CSV");
		// All-blank rows are dropped, so a blank line is never a student and the first row with
		// text supplies the titles.
		lignes.removeIf(ligne -> String.join("", ligne).isBlank());
		if (lignes.isEmpty()) {
			return nCSV;
		}
		String[] titres = lignes.get(0);
		// Excel écrit une marque d'ordre des octets au début du fichier "CSV UTF-8"
		titres[0] = titres[0].replaceFirst("^\uFEFF", "");
		for (String[] valeurs : lignes.subList(1, lignes.size())) {
			noeud nLigne = new noeud("ligne");
			// Values past the last title are dropped, and a short row only lacks its trailing
			// attributes.
			for (int i = 0; i < titres.length && i < valeurs.length; i++) {
				// "Individu - Code Etudiant" becomes "Individu_-_Code_Etudiant".
				nLigne.setAttribut(titres[i].replace(' ', '_'), valeurs[i]);
			}
			nCSV.addChild(nLigne);
		}
		return nCSV;
	}
}
