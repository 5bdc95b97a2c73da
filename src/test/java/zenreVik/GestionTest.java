/*
 * Drives the main window and the window titled "Gestionnaire Base" through Swing, as a user would,
 * on the three-student CSV from Utilisateur. It checks the export of the whole base to Base.xlsx,
 * the update of the base from an edited copy of that workbook, the messages shown when the manager
 * opens, the filters, the table and sign-in sheet exports, and closing the manager. Small helpers
 * chain the steps: ouvreLeGestionnaire imports and then builds the window, filtre sets a combo
 * box, menu finds an entry, exporte runs filter, menu and dialog answers, and feuille reads the
 * written sheet back. Every test inherits the start with no base.xml, no Base.xlsx and a null
 * commandes.nBase, and the disposal of all windows afterwards.
 */
package zenreVik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.Test;

class GestionTest extends Utilisateur {

	/**
	 * fenetre matches this with startsWith, so the title may go on after it.
	 */
	static final String GESTIONNAIRE = "Gestionnaire Base";

	// Cellules d'une feuille du classeur, ligne par ligne, telles qu'Excel les montre
	static List<List<String>> feuille(File classeur, String nom) throws IOException {
		List<List<String>> lignes = new ArrayList<>();
		// Opened read-only so that reading never writes the file back; getSheet gives null for a
		// missing sheet, which ends the loop with a NullPointerException and fails the test.
		try (Workbook w = WorkbookFactory.create(classeur, null, true)) {
			for (Row r : w.getSheet(nom)) {
				List<String> ligne = new ArrayList<>();
				// Iterating a Row only visits cells that exist, so a blank cell that was never
				// created is skipped and later values move left in the list.
				for (Cell c : r) {
					ligne.add(new DataFormatter().formatCellValue(c));
				}
				lignes.add(ligne);
			}
		}
		return lignes;
	}

	// Le gestionnaire, ouvert sur la base importée du CSV
	static gestionnaire ouvreLeGestionnaire(File csv) throws Exception {
		importeParLeBouton(csv);
		// One-element array, because the lambda cannot assign a local variable; invokeAndWait
		// returns only once the window has been built on the Swing thread.
		gestionnaire[] g = {null};
		SwingUtilities.invokeAndWait(() -> g[0] = new gestionnaire());
		return g[0];
	}

	// Filtres du gestionnaire : année, formation, groupe TD, LV1, groupe informatique
	@SuppressWarnings("rawtypes")
	static List<JComboBox> filtres() {
		// The depth-first order of tous fixes the indices that filtre and the tests pass.
		return tous(fenetre(GESTIONNAIRE), JComboBox.class, null);
	}

	// Choisit la valeur du filtre ; rend les étudiants de nTable, que la table montre aussi
	static List<String> filtre(gestionnaire g, int filtre, String valeur) throws Exception {
		// Selecting on the Swing thread fires the combo box listeners before invokeAndWait
		// returns, so nTable has been refreshed when it is read just below.
		SwingUtilities.invokeAndWait(() -> filtres().get(filtre).setSelectedItem(valeur));
		List<String> etudiants = new ArrayList<>();
		g.nTable.getChildren().forEach(n -> etudiants.add(n.getName()));
		// Ties the model to the view: the JTable must show exactly one row per child of nTable.
		assertEquals(etudiants.size(), trouve(fenetre(GESTIONNAIRE), JTable.class, null).getRowCount());
		return etudiants;
	}

	static JMenuItem menu(String texte) {
		// The entries of the first menu sit in its popup menu, which is why the search starts from
		// getPopupMenu rather than from the menu bar.
		return trouve(trouve(fenetre(GESTIONNAIRE), JMenuBar.class, null).getMenu(0).getPopupMenu(), JMenuItem.class, texte);
	}

	// Filtre le groupe TD du Master 1, exporte par l'entrée du menu dans tables/nom.xlsx, puis rend la feuille du classeur
	static List<List<String>> exporte(gestionnaire g, String groupeTD, String entree, String nom) throws Exception {
		filtre(g, 2, groupeTD);
		File dossier = Files.createDirectories(Paths.get("tables")).toFile();
		// Dialogs answered in order: folder chooser, file name prompt, then the result message.
		repond(menu(entree)::doClick, choisit(dossier), ok(nom), ok(null));
		// The table export names the sheet with spaces, unlike the whole-base export, which uses
		// "Master1Management".
		return feuille(new File(dossier, nom + ".xlsx"), "Master 1 Management");
	}

	@Test
	void exporteToutLaBase() throws Exception {
		ouvreLaFenetrePrincipale();
		// Before any import there is no base, so the export stops at its first message.
		assertTrue(repond(bouton("Exporter toute")::doClick, ok(null)).get(0).contains("La base de données est nulle."));

		importeParLeBouton(fichierCSV());
		assertTrue(repond(bouton("Exporter toute")::doClick, ok(null)).get(0).contains("Le classeur a été créé avec succès."));
		List<List<String>> master = feuille(new File("Base.xlsx"), "Master1Management");
		// Header plus Alice and Bob; Bob on row 2 shows that rows keep the order of the CSV.
		assertEquals(3, master.size());
		// Header keys have their spaces replaced by "_", as noeudLignes builds them.
		assertEquals(List.of("Formation", "Individu_-_Code_Etudiant", "Individu_-_Prenom"), master.get(0).subList(0, 3));
		assertEquals(List.of("Master1Management", "21000002", "Bob", "Durand"), master.get(2).subList(0, 4));
		assertEquals(2, feuille(new File("Base.xlsx"), "Licence3Economie").size());
	}

	@Test
	void metAJourLaBaseDepuisLeClasseur() throws Exception {
		importeParLeBouton(fichierCSV());
		repond(bouton("Exporter toute")::doClick, ok(null));
		File classeur = new File("Base.xlsx");
		// The workbook is read completely from the input stream before the FileOutputStream,
		// opened second, empties the same file.
		try (Workbook w = WorkbookFactory.create(new FileInputStream(classeur)); FileOutputStream sortie = new FileOutputStream(classeur)) {
			Row bob = w.getSheet("Master1Management").getRow(2);
			bob.getCell(10).setCellValue("TD3");
			bob.getCell(12).setCellValue("Allemand");
			// Cell with no header; the count of "3 modifications" expected below does not include
			// it.
			bob.createCell(30).setCellValue("remarque sans titre");
			// A numeric value, which is expected to come back as the text "2".
			w.getSheet("Licence3Economie").getRow(1).getCell(14).setCellValue(2);
			w.write(sortie);
		}
		// Text 0 belongs to the file chooser, text 1 to the message that follows it.
		assertTrue(repond(bouton("Mise à jour de la base")::doClick, choisit(classeur), ok(null)).get(1).contains("Les 3 modifications"));

		noeud annee = recupeBases.recupeLaBase().getChild(anneeUniversitaire());
		assertEquals("TD3", annee.getChild("n21000002").getAttributes("Groupe_TD"));
		assertEquals("Allemand", annee.getChild("n21000002").getAttributes("LV1"));
		// Alice was not edited and keeps the TD1 she had in the CSV.
		assertEquals("TD1", annee.getChild("n21000001").getAttributes("Groupe_TD"));
		assertEquals("2", annee.getChild("n21000003").getAttributes("Groupe_Informatique"));
		// Cancelling the chooser must end the action without any other dialog, or repond fails.
		repond(bouton("Mise à jour de la base")::doClick, annule());
	}

	@Test
	void ouvreLeGestionnaireSurLAnneeParDefaut() throws Exception {
		ouvreLaFenetrePrincipale();
		// No base.xml exists yet; the "<br>" shows the message is an HTML label.
		assertTrue(repond(bouton("Gestionnaire")::doClick, ok(null)).get(0).contains("pas de donnée<br>pour l'année universitaire " + anneeUniversitaire()));
		Files.writeString(BASE, "<base defaut_Year=\"2026-2027\"></base>");
		// Clearing the shared base forces the next click to read the file that was just written.
		commandes.nBase = null;
		assertTrue(repond(bouton("Gestionnaire")::doClick, ok(null)).get(0).contains("est vide"));
		Files.writeString(BASE, "<base><2026-2027></2026-2027></base>");
		commandes.nBase = null;
		assertTrue(repond(bouton("Gestionnaire")::doClick, ok(null)).get(0).contains("pas d'année universitaire par défaut"));

		// With the file deleted, the import builds a new base for the current year.
		Files.delete(BASE);
		importeParLeBouton(fichierCSV());
		SwingUtilities.invokeAndWait(bouton("Gestionnaire")::doClick);
		assertEquals(2, trouve(fenetre(GESTIONNAIRE), JTable.class, null).getRowCount());
	}

	@Test
	void filtreLesEtudiants() throws Exception {
		gestionnaire g = ouvreLeGestionnaire(fichierCSV());
		// Chloé is also in TD1 but is not listed, so the manager opens restricted to a single
		// formation.
		assertEquals(List.of("n21000001"), filtre(g, 2, "TD1"));
		// " - " is the choice that lifts a filter.
		filtre(g, 2, " - ");
		assertEquals(List.of("n21000002"), filtre(g, 3, "Espagnol"));
		filtre(g, 3, " - ");
		assertEquals(List.of("n21000001", "n21000002"), filtre(g, 4, "Info1"));
		// Info1 is still selected, yet the Info2 student of the other formation is expected, so
		// after the formation changes that selection no longer restricts the table.
		assertEquals(List.of("n21000003"), filtre(g, 1, "Licence3Economie"));
	}

	@Test
	void exporteLaTableAffichee() throws Exception {
		gestionnaire g = ouvreLeGestionnaire(fichierCSV());
		List<List<String>> lignes = exporte(g, "TD2", "Exporter table", "groupeTD2");
		// Header plus Bob, the only TD2 student.
		assertEquals(2, lignes.size());
		assertEquals(List.of("Master 1 Management", "21000002", "Bob"), lignes.get(1).subList(0, 3));

		filtre(g, 3, "Anglais");
		// TD2 is still selected and Bob has Espagnol, so nothing matches and no file chooser
		// opens.
		assertTrue(repond(menu("Exporter table")::doClick, ok(null)).get(0).contains("La table de données est vide."));
	}

	// Noms de formation qui ne font pas des noms de feuille : semblables sur 31 caractères, ou avec "/"
	@Test
	void exporteDesFormationsAuxNomsDeFeuilleInvalides() throws Exception {
		// After spaces are removed, the first two names share their first 31 characters, the Excel
		// limit for a sheet name; the third holds "/" and "ô".
		gestionnaire g = ouvreLeGestionnaire(Files.writeString(Paths.get("noms.csv"), "IAE - Etape lib.;Individu - Code Etudiant\n"
				+ "Master 2 Management des Organisations Finance;1\nMaster 2 Management des Organisations RH;2\nMaster 1 Finance / Contrôle;3\n").toFile());
		// The whole-base export fails with the library's message about a duplicate sheet name.
		assertTrue(repond(bouton("Exporter toute")::doClick, ok(null)).get(0).contains("already contains a sheet"));

		// The formation filter lists the cleaned name, without "/" or accent.
		filtre(g, 1, "Master1FinanceControle");
		File dossier = Files.createDirectories(Paths.get("tables")).toFile();
		// Text 2 is the message after the chooser and the name prompt.
		assertTrue(repond(menu("Exporter table")::doClick, choisit(dossier), ok("finance"), ok(null)).get(2).contains("succès"));
	}

	@Test
	void exporteLaFeuilleDEmargement() throws Exception {
		// Only Alice is in TD1 of Master 1 Management; the Signature column stays empty.
		assertEquals(List.of(List.of("Nom", "Prénom", "Code étudiant", "Signature"), List.of("Martin", "Alice", "21000001", "")),
				exporte(ouvreLeGestionnaire(fichierCSV()), "TD1", "émargement", "emargementTD1"));
	}

	@Test
	void quitteLeGestionnaire() throws Exception {
		importeParLeBouton(fichierCSV());
		SwingUtilities.invokeAndWait(bouton("Gestionnaire")::doClick);
		Frame f = fenetre(GESTIONNAIRE);
		SwingUtilities.invokeAndWait(menu("Quitter")::doClick);
		// Quitter hides only the manager, while the main window stays open.
		assertFalse(f.isShowing());
		assertNotNull(fenetre("Gestion des inscriptions"));
	}
}
