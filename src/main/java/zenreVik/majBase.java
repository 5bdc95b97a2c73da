/*
 * Merges student rows read from an export file into the base tree, under the base's default year.
 * Each row goes into a formation node named after its cleaned course label. A student who is new
 * to that formation gets a node; a student already present is left as it is. The base is then
 * saved together with the count of students added.
 */
package zenreVik;

public class majBase {

	// Attributs que les exports écrivent : un nouvel étudiant les reçoit tous, vides si le fichier ne les donne pas
	private static final String[] ATTRIBUTS_EXPORTES = {"IAE_-_Etape_lib.", "Individu_-_Code_Etudiant", "Individu_-_Prenom",
			"Individu_-_Nom", "Profil_etudiant_lib.", "Individu_-_Tel._portable", "Individu_-_Email_personnel", "Individu_-_Email",
			"Groupe", "Groupe_Principal", "Groupe_TD", "Groupe_Langue", "LV1", "LV2", "Groupe_Informatique", "Atelier-rentree_horaire",
			"Atelier_pre-rentree_enseignant", "Atelier_pre-rentree_salle", "UE_Libre", "Covoiturage", "Etudiant_Covoiturage",
			"Stage_1", "Num_convention_1", "Periode_1", "Stage_2", "Num_convention_2", "Periode_2"};

	// Ajoute les étudiants du fichier dans l'année par défaut, puis sauvegarde la base
	public static noeud addStudents(noeud nBase, noeud noeudCSV) {
		// A null file, such as a cancelled chooser, returns the base unchanged and nothing is
		// saved.
		if (noeudCSV == null) {
			return nBase;
		}
		String defautYear = nBase.getAttributes("defaut_Year");
		noeud nYear = nBase.getChild(defautYear);
		if (nYear == null) {
			nYear = new noeud(defautYear);
			nBase.addChild(nYear);
		}

		int compteur = 0;
		for (noeud nLigne : noeudCSV.getChildren()) {
			// Accents are stripped and every character that is not a letter, digit or underscore
			// is removed, so "Master 1 Économie" becomes "Master1Economie".
			String formation = supprimeCaracatresSpeciaux.TousLesCaracatresSpeciaux(nLigne.getAttributes("IAE_-_Etape_lib."));
			noeud nFormation = nYear.getChild(formation);
			if (nFormation == null) {
				nFormation = new noeud(formation);
				nYear.addChild(nFormation);
			}
			// Student code 21001 gives the node name n21001. The duplicate check is made per
			// formation, so importing the same file again adds nobody.
			String nomStudent = "n" + nLigne.getAttributes("Individu_-_Code_Etudiant");
			if (nFormation.getChild(nomStudent) == null) {
				noeud nStudent = new noeud(nomStudent);
				// The empty defaults are written before the row's attributes are copied over them.
				// The row may also bring attributes that are not in the list.
				for (String attribut : ATTRIBUTS_EXPORTES) {
					nStudent.setAttribut(attribut, "");
				}
				nStudent.getAttributes().putAll(nLigne.getAttributes());
				nFormation.addChild(nStudent);
				compteur++;
			}
		}
		// The save runs even when the counter is zero.
		sauvegardeXMLBase.saveModif(nBase, compteur);
		return nBase;
	}
}
