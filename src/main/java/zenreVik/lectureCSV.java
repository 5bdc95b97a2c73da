package zenreVik;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class lectureCSV {

	// Un enfant par ligne non vide, dont les attributs portent les titres de la première ligne (espaces remplacés par "_")
	public static noeud noeudCSV(String filePath) throws IOException {
		noeud nCSV = new noeud("CSV");
		try (BufferedReader lecteur = Files.newBufferedReader(Paths.get(filePath), StandardCharsets.UTF_8)) {
			String ligne = lecteur.readLine();
			if (ligne == null) {
				return nCSV;
			}
			// Excel écrit une marque d'ordre des octets au début du fichier "CSV UTF-8"
			String[] titres = ligne.replaceFirst("^\uFEFF", "").replace(' ', '_').split(";", -1);
			while ((ligne = lecteur.readLine()) != null) {
				if (!ligne.isBlank()) {
					String[] valeurs = ligne.split(";", -1);
					noeud nLigne = new noeud("ligne");
					for (int i = 0; i < titres.length && i < valeurs.length; i++) {
						nLigne.setAttribut(titres[i], valeurs[i]);
					}
					nCSV.addChild(nLigne);
				}
			}
		}
		return nCSV;
	}
}
