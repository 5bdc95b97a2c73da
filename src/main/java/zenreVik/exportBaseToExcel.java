/*
 * Turns the student tree into the nested Object[][] layout that the spreadsheet writers take. Each
 * row holds a sheet label at index 0, column headings after it, and a String[][] of student rows
 * at its last index. exportBase walks every formation of the default year under commandes.nBase
 * and hands one workbook to CreateCalcWorkbook. exportTable does the same for the single table
 * node that the manager window builds, and passes it to FileSaveXLSX. exportEmargement uses the
 * same shape with four columns for a signing sheet, and an empty table is reported in an error
 * dialog instead.
 */
package zenreVik;

import java.nio.file.Paths;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class exportBaseToExcel {
	public static void exportBase() {
		
		// One row per formation of the year named by the base's defaut_Year attribute. The 29
		// slots hold the label, 27 headings and the student block.
		Object[][] data = new Object[commandes.nBase.getChild(commandes.nBase.getAttributes("defaut_Year")).getNumberChildren()][29];
		
		int indexFormation = 0;
		// Walks the same year node that sized the array, so indexFormation stays within the row
		// count.
		for(noeud formation:commandes.nBase.getChild(commandes.nBase.getAttributes("defaut_Year")).getChildren()) {
			// Index 0 carries the formation name. Indices 1 to 27 are headings, each one place to
			// the right of its student cell, so heading k labels data1 column k-1.
			data[indexFormation][0] = formation.getName();
			data[indexFormation][1] = "Formation";
			data[indexFormation][2] = "Individu_-_Code_Etudiant";
			data[indexFormation][3] = "Individu_-_Prenom";
			data[indexFormation][4] = "Individu_-_Nom";
			data[indexFormation][5] = "Profil_etudiant_lib.";
			data[indexFormation][6] = "Individu_-_Tel._portable";
			data[indexFormation][7] = "Individu_-_Email_personnel";
			data[indexFormation][8] = "Individu_-_Email";
			data[indexFormation][9] = "Groupe";
			data[indexFormation][10] = "Groupe_Principal";
			data[indexFormation][11] = "Groupe_TD";
			data[indexFormation][12] = "Groupe_Langue";
			data[indexFormation][13] = "LV1";
			data[indexFormation][14] = "LV2";
			data[indexFormation][15] = "Groupe_Informatique";
			data[indexFormation][16] = "Atelier-rentree_horaire";
			data[indexFormation][17] = "Atelier_pre-rentree_enseignant";
			data[indexFormation][18] = "Atelier_pre-rentree_salle";
			data[indexFormation][19] = "UE_Libre";
			data[indexFormation][20] = "Covoiturage";
			data[indexFormation][21] = "Etudiant_Covoiturage";
			data[indexFormation][22] = "Stage_1";
			data[indexFormation][23] = "Num_convention_1";
			data[indexFormation][24] = "Periode_1";
			data[indexFormation][25] = "Stage_2";
			data[indexFormation][26] = "Num_convention_2";
			data[indexFormation][27] = "Periode_2";
			
			// 27 columns per student, one for each heading above; rows follow the formation's
			// child order.
			String[][] data1 = new String[formation.getNumberChildren()][27];
			
			int indexStudent = 0;
			for(noeud nStudent:formation.getChildren()) {
				
				// Column 0 repeats the formation name instead of reading an attribute. The other
				// 26 copy the attribute named by the matching heading, which can be null when the
				// student lacks it.
				data1[indexStudent][0] = formation.getName();
				data1[indexStudent][1] = nStudent.getAttributes("Individu_-_Code_Etudiant");
				data1[indexStudent][2] = nStudent.getAttributes("Individu_-_Prenom");
				data1[indexStudent][3] = nStudent.getAttributes("Individu_-_Nom");
				data1[indexStudent][4] = nStudent.getAttributes("Profil_etudiant_lib.");
				data1[indexStudent][5] = nStudent.getAttributes("Individu_-_Tel._portable");
				data1[indexStudent][6] = nStudent.getAttributes("Individu_-_Email_personnel");
				data1[indexStudent][7] = nStudent.getAttributes("Individu_-_Email");
				data1[indexStudent][8] = nStudent.getAttributes("Groupe");
				data1[indexStudent][9] = nStudent.getAttributes("Groupe_Principal");
				data1[indexStudent][10] = nStudent.getAttributes("Groupe_TD");
				data1[indexStudent][11] = nStudent.getAttributes("Groupe_Langue");
				data1[indexStudent][12] = nStudent.getAttributes("LV1");
				data1[indexStudent][13] = nStudent.getAttributes("LV2");
				data1[indexStudent][14] = nStudent.getAttributes("Groupe_Informatique");
				data1[indexStudent][15] = nStudent.getAttributes("Atelier-rentree_horaire");
				data1[indexStudent][16] = nStudent.getAttributes("Atelier_pre-rentree_enseignant");
				data1[indexStudent][17] = nStudent.getAttributes("Atelier_pre-rentree_salle");
				data1[indexStudent][18] = nStudent.getAttributes("UE_Libre");
				data1[indexStudent][19] = nStudent.getAttributes("Covoiturage");
				data1[indexStudent][20] = nStudent.getAttributes("Etudiant_Covoiturage");
				data1[indexStudent][21] = nStudent.getAttributes("Stage_1");
				data1[indexStudent][22] = nStudent.getAttributes("Num_convention_1");
				data1[indexStudent][23] = nStudent.getAttributes("Periode_1");
				data1[indexStudent][24] = nStudent.getAttributes("Stage_2");
				data1[indexStudent][25] = nStudent.getAttributes("Num_convention_2");
				data1[indexStudent][26] = nStudent.getAttributes("Periode_2");
				// The same array is stored again on every student, so the final value is the full
				// block. A formation with no students leaves index 28 null.
				data[indexFormation][28] = data1;
				indexStudent++;
			}
			indexFormation++;
		}
		// Zero rows means the default year has no formations, which is shown as an error instead
		// of producing a workbook.
		if (data.length > 0) {
			// The target is Base.xlsx under the process's current working directory, resolved from
			// the empty path.
			new CreateCalcWorkbook(data,Paths.get("").toAbsolutePath().toString() + "/Base.xlsx");
		}
		else {
			 final JPanel panel = new JPanel();
			 final JLabel message = new JLabel("<html><p>La base de donn\u00e9es est nulle.</p></html>");
			 panel.add(message);
			 JOptionPane.showMessageDialog(null, panel, "Erreur",JOptionPane.ERROR_MESSAGE);
		}
		
	}
	
	public static void exportTable(noeud nTable) {
		// A table with no student children stops here, because the label below is read from the
		// first child.
		if (nTable.getFirstChild() == null){
			 final JPanel panel = new JPanel();
			 final JLabel message = new JLabel("<html><p>La table de donn\u00e9es est vide.</p></html>");
			 panel.add(message);
			 JOptionPane.showMessageDialog(null, panel, "Erreur",JOptionPane.ERROR_MESSAGE);
			 return;
		}
			
		// Exactly one sheet, since the table is a flat list of students rather than grouped by
		// formation.
		Object[][] data = new Object[1][29];
		
		// The first student's IAE_-_Etape_lib. value names the sheet and is passed along as the
		// formation label. Other students may hold different values, and these still appear per
		// row in column 0.
		String formation = nTable.getFirstChild().getAttributes("IAE_-_Etape_lib.");
		
		data[0][0] = nTable.getFirstChild().getAttributes("IAE_-_Etape_lib.");
		data[0][1] = "Formation";
		data[0][2] = "Individu_-_Code_Etudiant";
		data[0][3] = "Individu_-_Prenom";
		data[0][4] = "Individu_-_Nom";
		data[0][5] = "Profil_etudiant_lib.";
		data[0][6] = "Individu_-_Tel._portable";
		data[0][7] = "Individu_-_Email_personnel";
		data[0][8] = "Individu_-_Email";
		data[0][9] = "Groupe";
		data[0][10] = "Groupe_Principal";
		data[0][11] = "Groupe_TD";
		data[0][12] = "Groupe_Langue";
		data[0][13] = "LV1";
		data[0][14] = "LV2";
		data[0][15] = "Groupe_Informatique";
		data[0][16] = "Atelier-rentree_horaire";
		data[0][17] = "Atelier_pre-rentree_enseignant";
		data[0][18] = "Atelier_pre-rentree_salle";
		data[0][19] = "UE_Libre";
		data[0][20] = "Covoiturage";
		data[0][21] = "Etudiant_Covoiturage";
		data[0][22] = "Stage_1";
		data[0][23] = "Num_convention_1";
		data[0][24] = "Periode_1";
		data[0][25] = "Stage_2";
		data[0][26] = "Num_convention_2";
		data[0][27] = "Periode_2";
		
		String[][] data1 = new String[nTable.getChildren().size()][27];
		int indexStudent = 0;
		for(noeud nStudent:nTable.getChildren()) {
			
			// Unlike exportBase, column 0 here comes from each student's own IAE_-_Etape_lib.
			// attribute.
			data1[indexStudent][0] = nStudent.getAttributes("IAE_-_Etape_lib.");
			data1[indexStudent][1] = nStudent.getAttributes("Individu_-_Code_Etudiant");
			data1[indexStudent][2] = nStudent.getAttributes("Individu_-_Prenom");
			data1[indexStudent][3] = nStudent.getAttributes("Individu_-_Nom");
			data1[indexStudent][4] = nStudent.getAttributes("Profil_etudiant_lib.");
			data1[indexStudent][5] = nStudent.getAttributes("Individu_-_Tel._portable");
			data1[indexStudent][6] = nStudent.getAttributes("Individu_-_Email_personnel");
			data1[indexStudent][7] = nStudent.getAttributes("Individu_-_Email");
			data1[indexStudent][8] = nStudent.getAttributes("Groupe");
			data1[indexStudent][9] = nStudent.getAttributes("Groupe_Principal");
			data1[indexStudent][10] = nStudent.getAttributes("Groupe_TD");
			data1[indexStudent][11] = nStudent.getAttributes("Groupe_Langue");
			data1[indexStudent][12] = nStudent.getAttributes("LV1");
			data1[indexStudent][13] = nStudent.getAttributes("LV2");
			data1[indexStudent][14] = nStudent.getAttributes("Groupe_Informatique");
			data1[indexStudent][15] = nStudent.getAttributes("Atelier-rentree_horaire");
			data1[indexStudent][16] = nStudent.getAttributes("Atelier_pre-rentree_enseignant");
			data1[indexStudent][17] = nStudent.getAttributes("Atelier_pre-rentree_salle");
			data1[indexStudent][18] = nStudent.getAttributes("UE_Libre");
			data1[indexStudent][19] = nStudent.getAttributes("Covoiturage");
			data1[indexStudent][20] = nStudent.getAttributes("Etudiant_Covoiturage");
			data1[indexStudent][21] = nStudent.getAttributes("Stage_1");
			data1[indexStudent][22] = nStudent.getAttributes("Num_convention_1");
			data1[indexStudent][23] = nStudent.getAttributes("Periode_1");
			data1[indexStudent][24] = nStudent.getAttributes("Stage_2");
			data1[indexStudent][25] = nStudent.getAttributes("Num_convention_2");
			data1[indexStudent][26] = nStudent.getAttributes("Periode_2");
			data[0][28] = data1;
			indexStudent++;
		}
		if (data.length > 0) {
			// The data and the first student's formation label go to chooseDestination, which
			// takes over from here.
			FileSaveXLSX s = new FileSaveXLSX();
			s.chooseDestination(data,formation);
		}
		else {
			 final JPanel panel = new JPanel();
			 final JLabel message = new JLabel("<html><p>La table de donn\u00e9es est vide.</p></html>");
			 panel.add(message);
			 JOptionPane.showMessageDialog(null, panel, "Erreur",JOptionPane.ERROR_MESSAGE);
		}
		
	}

	// Feuille d'émargement des étudiants de la table : nom, prénom, code étudiant et une colonne pour signer
	public static void exportEmargement(noeud nTable) {
		// Calling exportTable on an empty table only shows its empty-table dialog and returns.
		if (nTable.getFirstChild() == null) {
			exportTable(nTable); // message : la table est vide
			return;
		}
		String formation = nTable.getFirstChild().getAttributes("IAE_-_Etape_lib.");
		// The second dimension is left open because each row is built whole below as a four-cell
		// array.
		String[][] data1 = new String[nTable.getNumberChildren()][];
		int indexStudent = 0;
		for (noeud nStudent : nTable.getChildren()) {
			// Cells are surname, first name and student code, plus an empty string left for the
			// signature.
			data1[indexStudent++] = new String[] {nStudent.getAttributes("Individu_-_Nom"), nStudent.getAttributes("Individu_-_Prenom"), nStudent.getAttributes("Individu_-_Code_Etudiant"), ""};
		}
		// A single sheet in the same shape as exportTable's data but narrower: the label, four
		// headings matching the four row cells, then the rows at index 5. The name argument
		// prefixes the formation with Emargement.
		new FileSaveXLSX().chooseDestination(new Object[][] {{formation, "Nom", "Pr\u00e9nom", "Code \u00e9tudiant", "Signature", data1}}, "Emargement " + formation);
	}
}
