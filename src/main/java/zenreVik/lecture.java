package zenreVik;

import java.io.File;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class lecture {
		
	/**
	 * Merges the students of the chosen data file into base.xml and keeps the result in
	 * commandes.nBase.
	 */
	public static void lect() { 
		noeud noeudCSV = null;
		
 		//On récupère la base de données dans le fichier xml base.xml
 		noeud nBase = recupeBases.recupeLaBase();

 		if (nBase != null) {  		

 			//On récupère le fichier Data (choisi par l'utilisateur) et on le lit
 			try {
 				File fileData = FileChooserCSV.retourneFileCSV();
 				// If the chooser returns nothing or reading fails, noeudCSV stays null and is
 				// still passed to addStudents.
 				if (fileData != null) {
 				//noeudCSV est le noeud racine de l'arbre issu du fichier Data
 	 				String filePath = fileData.getAbsolutePath();
 	 				noeudCSV = lectureCSV.noeudCSV(filePath);
 				}
 			}
 	        catch(Exception e) {
 	        	e.printStackTrace();
 	        	JOptionPane.showMessageDialog(null, e.toString(), "Erreur dans la class lecture", JOptionPane.ERROR_MESSAGE);
 	        }

 	       commandes.nBase = majBase.addStudents(nBase, noeudCSV);
 		} else {
 			
	        JPanel panel = new JPanel();
	        JLabel message = new JLabel("<html><p>La base de données est nulle.</p></html>");
	        panel.add(message);
		    JOptionPane.showMessageDialog(null, panel,
		                    "Erreur", JOptionPane.ERROR_MESSAGE);
 			
 		}
  	}
}
