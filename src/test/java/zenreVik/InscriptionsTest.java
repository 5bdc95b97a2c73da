/*
 * Runs the main window and the program's entry points against an empty working directory and
 * answers their dialogs through Utilisateur. The tests cover startup on an empty base, importing
 * the CSV twice and importing a workbook, the update help text, an unreadable base.xml, a save and
 * reload round trip with special characters, and the cleaning of formation names.
 */
package zenreVik;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import javax.swing.AbstractButton;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

class InscriptionsTest extends Utilisateur {

	@Test
	void demarreSurUneBaseVideDeLAnneeEnCours() {
		// Building demarre directly, without main, must give a base for the current year with no
		// students and no base.xml on disk.
		assertDoesNotThrow(() -> new demarre());
		assertEquals(anneeUniversitaire(), commandes.nBase.getAttributes("defaut_Year"));
		assertEquals(0, commandes.nBase.getChild(anneeUniversitaire()).getNumberChildren());
		assertTrue(Files.notExists(BASE));
	}

	@Test
	void importeLeCSVUneSeuleFois() throws Exception {
		File csv = fichierCSV();
		// The blank line of the CSV is skipped, so the three students make three modifications.
		assertTrue(importeParLeBouton(csv).get(1).contains("Les 3 modifications"));

		noeud annee = recupeBases.recupeLaBase().getChild(anneeUniversitaire());
		assertEquals(2, annee.getNumberChildren());
		// Formation nodes are named from the cleaned "IAE - Etape lib." value, and student nodes
		// get "n" before the student code.
		assertEquals("Alice", annee.getChild("Master1Management").getChild("n21000001").getAttributes("Individu_-_Prenom"));
		noeud chloe = annee.getChild("Licence3Economie").getChild("n21000003");
		// The "&" is stored as written, not escaped.
		assertEquals("Petit & Fils", chloe.getAttributes("Individu_-_Nom"));
		// The CSV has no LV2 column; the attribute is expected to read as an empty string.
		assertEquals("", chloe.getAttributes("LV2"));

		AbstractButton bouton = bouton("depuis CSV");
		// A second import of the same file changes nothing and says so.
		assertTrue(repond(bouton::doClick, choisit(csv), ok(null)).get(1).contains("pas eu de modification"));

		long avant = Files.getLastModifiedTime(BASE).toMillis();
		repond(bouton::doClick, annule());
		// Cancelling the chooser must leave base.xml untouched, so its modification time is
		// unchanged.
		assertEquals(avant, Files.getLastModifiedTime(BASE).toMillis());
		assertEquals(3, commandes.nBase.getChild(anneeUniversitaire()).getChildren().stream().mapToInt(noeud::getNumberChildren).sum());
	}

	@Test
	void importeUnClasseurParLeBouton() throws Exception {
		File classeur = new File("inscrits.xlsx");
		try (Workbook w = new XSSFWorkbook(); FileOutputStream sortie = new FileOutputStream(classeur)) {
			Sheet feuille = w.createSheet("Inscrits");
			String[][] lignes = {{"IAE - Etape lib.", "Individu - Code Etudiant", "Individu - Nom"}, {"Master 2 Finance", null, "Roux"}, {"Licence 3 Économie", "21000006", "Blanc"}};
			for (int i = 0; i < lignes.length; i++) {
				Row ligne = feuille.createRow(i);
				for (int j = 0; j < 3; j++) {
					ligne.createCell(j).setCellValue(lignes[i][j]);
				}
			}
			// The numeric code replaces the null cell; DataFormatter shows it as "21000005", which
			// gives the node n21000005.
			feuille.getRow(1).getCell(1).setCellValue(21000005);
			w.write(sortie);
		}
		ouvreLaFenetrePrincipale();
		assertTrue(repond(bouton("depuis tableur")::doClick, choisit(classeur), ok(null)).get(1).contains("Les 2 modifications"));
		noeud annee = recupeBases.recupeLaBase().getChild(anneeUniversitaire());
		assertEquals("Roux", annee.getChild("Master2Finance").getChild("n21000005").getAttributes("Individu_-_Nom"));
		assertEquals("Blanc", annee.getChild("Licence3Economie").getChild("n21000006").getAttributes("Individu_-_Nom"));
	}

	@Test
	void afficheLAideALaMiseAJour() throws Exception {
		ouvreLaFenetrePrincipale();
		String aide = repond(bouton("Aide")::doClick, ok(null)).get(0);
		assertTrue(aide.contains("Base.xlsx") && aide.contains("colonne B (code étudiant)"));
	}

	@Test
	void baseIlisible() throws Exception {
		Files.writeString(BASE, "<base defaut_Year=\"2026-2027\"><2026-2027>");
		// lect shows two messages, one for the unreadable file and then one for the null base.
		List<String> textes = repond(lecture::lect, ok(null), ok(null));
		assertTrue(textes.get(0).contains("base.xml ne peut pas être lu"));
		assertTrue(textes.get(1).contains("La base de données est nulle."));
	}

	@Test
	void valeursNonEchappeesRelues() throws Exception {
		noeud nBase = new noeud("base");
		nBase.setAttribut("defaut_Year", "2026-2027");
		nBase.addChild(new noeud("2026-2027"));
		noeud etudiant = new noeud("n21000004");
		// "&", "<", ">" and accents in an attribute value, and in the content set below, must come
		// back unchanged after save and reload.
		etudiant.setAttribut("Individu_-_Nom", "Dupré & <Fils> é");
		nBase.getFirstChild().addChild(etudiant);
		noeud remarque = new noeud("remarque");
		remarque.setContent("a > b & ç");
		nBase.addChild(remarque);
		repond(() -> sauvegardeXMLBase.save(nBase), ok(null));
		assertEquals(nBase.toWrite(), recupeBases.recupeLaBase().toWrite());
	}

	@Test
	void nomsDeFormationSansCaracteresSpeciaux() {
		assertEquals("Licence3Economie", supprimeCaracatresSpeciaux.TousLesCaracatresSpeciaux("Licence 3 Économie"));
		// A single space leaves nothing behind.
		assertEquals("", supprimeCaracatresSpeciaux.TousLesCaracatresSpeciaux(" "));
		String nom = supprimeCaracatresSpeciaux.TousLesCaracatresSpeciaux("M1_Gestion (à distance)");
		assertEquals("M1_Gestionadistance", nom);
		// Cleaning twice gives the same name.
		assertEquals(nom, supprimeCaracatresSpeciaux.TousLesCaracatresSpeciaux(nom));
	}
}
