package zenreVik;

import java.text.Normalizer;

public class TextComparator {

	// Vrai si les textes, sans casse, accents ni espaces en trop, diffèrent au plus d'un dixième de la longueur du plus long
	public static boolean areVerySimilar(String texte1, String texte2) {
		String a = simplifie(texte1);
		String b = simplifie(texte2);
		int[] precedente = new int[b.length() + 1];
		for (int j = 0; j <= b.length(); j++) {
			precedente[j] = j;
		}
		for (int i = 1; i <= a.length(); i++) {
			int[] ligne = new int[b.length() + 1];
			ligne[0] = i;
			for (int j = 1; j <= b.length(); j++) {
				int remplace = precedente[j - 1] + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1);
				ligne[j] = Math.min(remplace, Math.min(precedente[j], ligne[j - 1]) + 1);
			}
			precedente = ligne;
		}
		return precedente[b.length()] <= Math.max(a.length(), b.length()) / 10;
	}

	private static String simplifie(String texte) {
		return Normalizer.normalize(texte, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase().trim().replaceAll("\\s+", " ");
	}
}
