/*
 * Loads the base tree from base.xml in the working directory with a recursive hand-written parser.
 * If the file does not exist, it builds an empty base for the current academic year instead. The
 * parser walks a single string and shares a one-element position array across its calls. Each call
 * reads a start tag, its attributes, any text content and the child elements, then moves the
 * position past the end tag. A read or parse failure is reported in an error dialog and gives
 * null.
 */
package zenreVik;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;

import javax.swing.JOptionPane;

public class recupeBases {

	// Relit base.xml, tel que noeud.toWrite() l'a écrit (valeurs non échappées)
	public static noeud recupeLaBase() {
		Path chemin = Paths.get(Paths.get("").toAbsolutePath().toString() + "/base.xml");

		if (!Files.exists(chemin)) {
			// Pas encore de base : base vide de l'année universitaire en cours
			LocalDate aujourdhui = LocalDate.now();
			// From September onwards the academic year starts in the current calendar year; in
			// earlier months it starts in the previous one.
			int debut = aujourdhui.getMonthValue() >= 9 ? aujourdhui.getYear() : aujourdhui.getYear() - 1;
			noeud nBase = new noeud("base");
			nBase.setAttribut("defaut_Year", debut + "-" + (debut + 1));
			nBase.addChild(new noeud(nBase.getAttributes("defaut_Year")));
			return nBase;
		}

		try {
			String texte = new String(Files.readAllBytes(chemin), StandardCharsets.UTF_8).trim();
			int[] position = {0};
			noeud nBase = lectureNoeud(texte, position);
			// The text is trimmed, so only surrounding whitespace is tolerated around the single
			// root element.
			if (position[0] != texte.length()) {
				throw new IOException("Texte inattendu après la balise </" + nBase.getName() + ">");
			}
			return nBase;
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "Le fichier base.xml ne peut pas être lu : " + e.toString(), "Erreur dans la méthode recupeLaBase", JOptionPane.ERROR_MESSAGE);
			return null;
		}
	}

	// Lit l'élément qui commence à position[0] et place position[0] après sa balise de fin
	private static noeud lectureNoeud(String texte, int[] position) throws IOException {
		int i = position[0];
		if (!texte.startsWith("<", i) || texte.startsWith("</", i)) {
			throw new IOException("Balise attendue à la position " + i);
		}
		int finNom = i + 1;
		// A name that runs to the end of the text throws an index exception, which the caller's
		// catch reports.
		while (texte.charAt(finNom) != ' ' && texte.charAt(finNom) != '>') {
			finNom++;
		}
		noeud n = new noeud(texte.substring(i + 1, finNom));
		i = finNom;
		while (texte.charAt(i) == ' ') {
			// Values are taken up to the next double quote and are not unescaped, so a value
			// cannot contain one.
			int egal = texte.indexOf("=\"", i);
			int guillemet = texte.indexOf('"', egal + 2);
			n.setAttribut(texte.substring(i + 1, egal), texte.substring(egal + 2, guillemet));
			i = guillemet + 1;
		}
		if (texte.charAt(i) != '>') {
			throw new IOException("Balise <" + n.getName() + "> mal fermée");
		}
		String fin = "</" + n.getName() + ">";
		position[0] = i + 1;
		if (texte.charAt(position[0]) != '<') {
			// Contenu texte : il va jusqu'à la balise de fin
			int finContenu = texte.indexOf(fin, position[0]);
			n.setContent(texte.substring(position[0], finContenu));
			position[0] = finContenu;
		}
		while (!texte.startsWith(fin, position[0])) {
			n.addChild(lectureNoeud(texte, position));
		}
		position[0] += fin.length();
		return n;
	}
}
