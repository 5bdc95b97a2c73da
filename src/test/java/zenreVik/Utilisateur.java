package zenreVik;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

// Aide des tests : répond aux dialogues modaux du programme comme le ferait un utilisateur
class Utilisateur {

	// Lance l'action dans un autre fil, puis répond dans l'ordre aux dialogues qu'elle ouvre ; rend leurs textes
	@SafeVarargs
	static List<String> repond(Runnable action, Consumer<Container>... reponses) throws Exception {
		Throwable[] erreur = {null};
		Thread fil = new Thread(action);
		fil.setUncaughtExceptionHandler((t, e) -> erreur[0] = e);
		Set<Window> vus = new HashSet<>(List.of(Window.getWindows()));
		fil.start();
		List<String> textes = new ArrayList<>();
		for (Consumer<Container> reponse : reponses) {
			JDialog dialogue = null;
			for (long fin = System.currentTimeMillis() + 20000; dialogue == null && System.currentTimeMillis() < fin; Thread.sleep(50)) {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing() && vus.add(w)) {
						dialogue = (JDialog) w;
					}
				}
			}
			assertNotNull(dialogue, "dialogue attendu après " + textes);
			Thread.sleep(100);
			Container contenu = dialogue.getContentPane();
			textes.add(texte(contenu));
			SwingUtilities.invokeAndWait(() -> reponse.accept(contenu));
		}
		fil.join(20000);
		assertFalse(fil.isAlive(), "l'action attend encore après " + textes);
		if (erreur[0] != null) {
			fail(erreur[0]);
		}
		return textes;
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

	// Premier composant de ce type (et dont le texte contient celui-ci, s'il est donné)
	static <T extends Component> T trouve(Container c, Class<T> type, String texte) {
		for (Component enfant : c.getComponents()) {
			if (type.isInstance(enfant) && (texte == null || ((AbstractButton) enfant).getText().contains(texte))) {
				return type.cast(enfant);
			}
			if (enfant instanceof Container) {
				T t = trouve((Container) enfant, type, texte);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	// Fenêtre affichée dont le titre commence ainsi
	static Frame fenetre(String titre) {
		for (Frame f : Frame.getFrames()) {
			if (f.isShowing() && f.getTitle().startsWith(titre)) {
				return f;
			}
		}
		return null;
	}

	static void fermeTout() {
		for (Window w : Window.getWindows()) {
			w.dispose();
		}
	}

	private static String texte(Container c) {
		StringBuilder sb = new StringBuilder();
		for (Component enfant : c.getComponents()) {
			if (enfant instanceof JLabel) {
				sb.append(((JLabel) enfant).getText()).append(' ');
			} else if (enfant instanceof Container) {
				sb.append(texte((Container) enfant));
			}
		}
		return sb.toString();
	}
}
