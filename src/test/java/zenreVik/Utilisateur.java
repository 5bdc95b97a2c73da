package zenreVik;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

// Aide des tests : une base vide au départ, et des réponses aux dialogues modaux du programme comme les donnerait un utilisateur
abstract class Utilisateur {

	/**
	 * Relative path, resolved from the working directory of the test run.
	 */
	static final Path BASE = Paths.get("base.xml");

	@BeforeEach
	void sansBase() throws IOException {
		Files.deleteIfExists(BASE);
		Files.deleteIfExists(Paths.get("Base.xlsx"));
		// Each test starts with nothing in memory, so the base comes from disk.
		commandes.nBase = null;
	}

	@AfterEach
	void fermeLesFenetres() throws Exception {
		// Windows are disposed on the Swing thread so that fenetre never finds one left by an
		// earlier test.
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
		});
	}

	static String anneeUniversitaire() {
		// The academic year starts in September. May 2026 gives 2025-2026; September 2026 gives
		// 2026-2027.
		int debut = LocalDate.now().minusMonths(8).getYear();
		return debut + "-" + (debut + 1);
	}

	// Fichier CSV de 3 étudiants dans 2 formations, avec la marque d'ordre des octets qu'écrit Excel
	static File fichierCSV() throws IOException {
		// The blank line between Bob and Chloé tests that blank rows are skipped.
		return Files.writeString(Paths.get("inscrits.csv"), "\uFEFFIAE - Etape lib.;Individu - Code Etudiant;Individu - Prenom;Individu - Nom;Groupe TD;LV1;Groupe Informatique\n"
				+ "Master 1 Management;21000001;Alice;Martin;TD1;Anglais;Info1\nMaster 1 Management;21000002;Bob;Durand;TD2;Espagnol;Info1\n\n"
				+ "Licence 3 Économie;21000003;Chloé;Petit & Fils;TD1;Anglais;Info2\n").toFile();
	}

	// Ouvre la fenêtre principale comme java -jar, puis importe le CSV par son bouton
	static List<String> importeParLeBouton(File csv) throws Exception {
		// An already shown main window is reused.
		if (fenetre("Gestion des inscriptions") == null) {
			ouvreLaFenetrePrincipale();
		}
		return repond(bouton("depuis CSV")::doClick, choisit(csv), ok(null));
	}

	// Bouton de la fenêtre principale
	static AbstractButton bouton(String texte) {
		return trouve(fenetre("Gestion des inscriptions"), AbstractButton.class, texte);
	}

	// Lance l'action dans le fil de Swing, comme un clic, puis répond dans l'ordre aux dialogues qu'elle ouvre ; rend leurs textes
	@SafeVarargs
	static List<String> repond(Runnable action, Consumer<Container>... reponses) throws Exception {
		Throwable[] erreur = {null};
		CountDownLatch fin = new CountDownLatch(1);
		// Windows open before the action are ignored, so only its own dialogs get answered.
		Set<Window> vus = new HashSet<>(List.of(Window.getWindows()));
		// invokeLater is used rather than invokeAndWait because the modal dialogs block the
		// action. This thread must stay free to answer them.
		SwingUtilities.invokeLater(() -> {
			try {
				action.run();
			} catch (Throwable e) {
				erreur[0] = e;
			} finally {
				fin.countDown();
			}
		});
		List<String> textes = new ArrayList<>();
		for (Consumer<Container> reponse : reponses) {
			JDialog dialogue = null;
			// Polls every 50 ms for up to 20 s.
			for (long limite = System.currentTimeMillis() + 20000; dialogue == null && System.currentTimeMillis() < limite; Thread.sleep(50)) {
				for (Window w : Window.getWindows()) {
					// add returns false for a window already seen, so each dialog is answered
					// once.
					if (w instanceof JDialog && w.isShowing() && vus.add(w)) {
						dialogue = (JDialog) w;
					}
				}
			}
			assertNotNull(dialogue, "dialogue attendu après " + textes);
			// Leaves the dialog time to finish showing its components.
			Thread.sleep(100);
			Container contenu = dialogue.getContentPane();
			SwingUtilities.invokeAndWait(() -> {
				textes.add(texte(contenu));
				reponse.accept(contenu);
			});
		}
		// An unexpected extra dialog keeps the action blocked and fails here.
		assertTrue(fin.await(20, TimeUnit.SECONDS), "l'action attend encore après " + textes);
		if (erreur[0] != null) {
			// A failure on the Swing thread is reported as a test failure.
			fail(erreur[0]);
		}
		return textes;
	}

	static void ouvreLaFenetrePrincipale() throws Exception {
		SwingUtilities.invokeAndWait(() -> demarre.main(new String[0]));
	}

	// Choisit le fichier dans le sélecteur et valide
	static Consumer<Container> choisit(File fichier) {
		return c -> {
			JFileChooser chooser = trouve(c, JFileChooser.class, null);
			chooser.setSelectedFile(fichier);
			chooser.approveSelection();
		};
	}

	static Consumer<Container> annule() {
		return c -> trouve(c, JFileChooser.class, null).cancelSelection();
	}

	// Tape le texte dans le champ du dialogue (s'il y en a un), puis appuie sur OK
	static Consumer<Container> ok(String saisie) {
		return c -> {
			if (saisie != null) {
				trouve(c, JTextField.class, null).setText(saisie);
			}
			trouve(c, AbstractButton.class, "OK").doClick();
		};
	}

	// Composants de ce type (et dont le texte contient celui-ci, s'il est donné)
	static <T extends Component> List<T> tous(Container c, Class<T> type, String texte) {
		List<T> liste = new ArrayList<>();
		for (Component enfant : c.getComponents()) {
			// Matching on text casts to AbstractButton, so only pass text with button types.
			if (type.isInstance(enfant) && (texte == null || ((AbstractButton) enfant).getText().contains(texte))) {
				liste.add(type.cast(enfant));
			}
			if (enfant instanceof Container) {
				liste.addAll(tous((Container) enfant, type, texte));
			}
		}
		return liste;
	}

	static <T extends Component> T trouve(Container c, Class<T> type, String texte) {
		List<T> liste = tous(c, type, texte);
		// Returns null when nothing matches.
		return liste.isEmpty() ? null : liste.get(0);
	}

	// Fenêtre affichée dont le titre commence ainsi
	static Frame fenetre(String titre) {
		for (Frame f : Frame.getFrames()) {
			// getFrames also lists frames that are not shown, so these are skipped.
			if (f.isShowing() && f.getTitle().startsWith(titre)) {
				return f;
			}
		}
		return null;
	}

	private static String texte(Container c) {
		StringBuilder sb = new StringBuilder();
		for (Component enfant : c.getComponents()) {
			// Only JLabel text is collected, and a label's own children are not searched.
			if (enfant instanceof JLabel) {
				sb.append(((JLabel) enfant).getText()).append(' ');
			} else if (enfant instanceof Container) {
				sb.append(texte((Container) enfant));
			}
		}
		return sb.toString();
	}
}
