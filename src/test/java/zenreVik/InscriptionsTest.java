package zenreVik;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static zenreVik.Utilisateur.annule;
import static zenreVik.Utilisateur.choisit;
import static zenreVik.Utilisateur.ok;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.List;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class InscriptionsTest {

	static final Path BASE = Paths.get("base.xml");

	@BeforeEach
	void sansBase() throws IOException {
		Files.deleteIfExists(BASE);
		Files.deleteIfExists(Paths.get("Base.xlsx"));
		commandes.nBase = null;
	}

	@AfterEach
	void fermeLesFenetres() {
		Utilisateur.fermeTout();
	}

	static String anneeUniversitaire() {
		int debut = LocalDate.now().minusMonths(8).getYear();
		return debut + "-" + (debut + 1);
	}

	// Fichier CSV de 3 étudiants dans 2 formations, avec la marque d'ordre des octets qu'écrit Excel
	static File fichierCSV() throws IOException {
		return Files.writeString(Paths.get("inscrits.csv"), "\uFEFFIAE - Etape lib.;Individu - Code Etudiant;Individu - Prenom;Individu - Nom\n"
				+ "Master 1 Management;21000001;Alice;Martin\nMaster 1 Management;21000002;Bob;Durand\n\n"
				+ "Licence 3 Économie;21000003;Chloé;Petit & Fils\n").toFile();
	}

	// Ouvre la fenêtre principale comme java -jar, puis importe le CSV par son bouton
	static List<String> importeParLeBouton(File csv) throws Exception {
		demarre.main(new String[0]);
		AbstractButton bouton = Utilisateur.trouve(Utilisateur.fenetre("Gestion des inscriptions"), AbstractButton.class, "depuis CSV");
		return Utilisateur.repond(bouton::doClick, choisit(csv), ok(null));
	}

	@Test
	void demarreSurUneBaseVideDeLAnneeEnCours() {
		assertDoesNotThrow(() -> new demarre());
		assertEquals(anneeUniversitaire(), commandes.nBase.getAttributes("defaut_Year"));
		assertEquals(0, commandes.nBase.getChild(anneeUniversitaire()).getNumberChildren());
		assertTrue(Files.notExists(BASE));
	}

	@Test
	void importeLeCSVUneSeuleFois() throws Exception {
		File csv = fichierCSV();
		assertTrue(importeParLeBouton(csv).get(1).contains("Les 3 modifications"));

		noeud annee = recupeBases.recupeLaBase().getChild(anneeUniversitaire());
		assertEquals(2, annee.getNumberChildren());
		assertEquals("Alice", annee.getChild("Master1Management").getChild("n21000001").getAttributes("Individu_-_Prenom"));
		noeud chloe = annee.getChild("Licence3Economie").getChild("n21000003");
		assertEquals("Petit & Fils", chloe.getAttributes("Individu_-_Nom"));
		assertEquals("", chloe.getAttributes("Groupe_TD"));

		AbstractButton bouton = Utilisateur.trouve(Utilisateur.fenetre("Gestion des inscriptions"), AbstractButton.class, "depuis CSV");
		assertTrue(Utilisateur.repond(bouton::doClick, choisit(csv), ok(null)).get(1).contains("pas eu de modification"));

		long avant = Files.getLastModifiedTime(BASE).toMillis();
		Utilisateur.repond(bouton::doClick, annule());
		assertEquals(avant, Files.getLastModifiedTime(BASE).toMillis());
		assertEquals(3, commandes.nBase.getChild(anneeUniversitaire()).getChildren().stream().mapToInt(noeud::getNumberChildren).sum());
	}

	@Test
	void baseIlisible() throws Exception {
		Files.writeString(BASE, "<base defaut_Year=\"2026-2027\"><2026-2027>");
		List<String> textes = Utilisateur.repond(lecture::lect, ok(null), ok(null));
		assertTrue(textes.get(0).contains("base.xml ne peut pas être lu"));
		assertTrue(textes.get(1).contains("La base de données est nulle."));
	}

	@Test
	void valeursNonEchappeesRelues() throws Exception {
		noeud nBase = new noeud("base");
		nBase.setAttribut("defaut_Year", "2026-2027");
		nBase.addChild(new noeud("2026-2027"));
		noeud etudiant = new noeud("n21000004");
		etudiant.setAttribut("Individu_-_Nom", "Dupré & <Fils> é");
		nBase.getFirstChild().addChild(etudiant);
		noeud remarque = new noeud("remarque");
		remarque.setContent("a > b & ç");
		nBase.addChild(remarque);
		Utilisateur.repond(() -> sauvegardeXMLBase.save(nBase), ok(null));
		assertEquals(nBase.toWrite(), recupeBases.recupeLaBase().toWrite());
	}

	@Test
	void nomsDeFormationSansCaracteresSpeciaux() {
		assertEquals("Licence3Economie", supprimeCaracatresSpeciaux.TousLesCaracatresSpeciaux("Licence 3 Économie"));
		assertEquals("", supprimeCaracatresSpeciaux.TousLesCaracatresSpeciaux(" "));
		String nom = supprimeCaracatresSpeciaux.TousLesCaracatresSpeciaux("M1_Gestion (à distance)");
		assertEquals("M1_Gestionadistance", nom);
		assertEquals(nom, supprimeCaracatresSpeciaux.TousLesCaracatresSpeciaux(nom));
	}
}
