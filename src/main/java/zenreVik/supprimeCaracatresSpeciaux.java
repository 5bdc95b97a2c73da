package zenreVik;

import java.text.Normalizer;

public class supprimeCaracatresSpeciaux {

	// Les lettres accentuées perdent leur accent, tout ce qui n'est ni lettre, ni chiffre, ni "_" disparaît
	public static String TousLesCaracatresSpeciaux(String texte) {
		return Normalizer.normalize(texte, Normalizer.Form.NFD).replaceAll("[^\\p{L}\\p{N}_]", "");
	}
}
