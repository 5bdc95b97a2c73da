package zenreVik;

/**
 * The tests set nBase to null to make the next action reread base.xml.
 */
public class commandes {
	// Base des inscriptions en mémoire, partagée par les fenêtres
	public static noeud nBase = null;
}
