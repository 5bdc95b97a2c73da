/*
 * Writes the whole base tree, as text from noeud.toWrite, to base.xml in the process's working
 * directory in UTF-8, replacing any earlier file. save and saveModif write the same content and
 * differ only in the confirmation dialog. saveModif reports how many changes were made.
 */
package zenreVik;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;

import javax.swing.JOptionPane;

public class sauvegardeXMLBase {
	//version simple sans count du nombre de modifications 
	public static void save(noeud nBase) {
	    // Paths.get("") resolves to the working directory, so where base.xml lands depends on
	    // where the program was started.
	    String filePath = Paths.get("").toAbsolutePath().toString() + "/base.xml";
	    
	    // FileOutputStream truncates an existing base.xml before writing.
	    try(BufferedWriter bW = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filePath), StandardCharsets.UTF_8));) {
			bW.write(nBase.toWrite());
			JOptionPane.showMessageDialog(null, "La base a été sauvegardée.","Sauvegarde", JOptionPane.INFORMATION_MESSAGE);
		} catch (IOException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, e.toString(),"Erreur dans la méthode save", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * The file is written even when nbreModif is 0. Only the message changes: 3 gives "Les 3
	 * modifications ...", and 0 gives the "no modification" message.
	 */
	public static void saveModif(noeud nBase, Integer nbreModif) {
	    String filePath = Paths.get("").toAbsolutePath().toString() + "/base.xml";
	    
	    //nbreModif compte les modifications faites dans la base.
	    try(BufferedWriter bW = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filePath), StandardCharsets.UTF_8));) {
			bW.write(nBase.toWrite());
			if (nbreModif > 0) {
				JOptionPane.showMessageDialog(null, "Les "+nbreModif+" modifications ont été enregistrées dans la base.","Sauvegarde", JOptionPane.INFORMATION_MESSAGE);
			} else {
				JOptionPane.showMessageDialog(null, "Il n'y a pas eu de modification dans la base.","Sauvegarde", JOptionPane.INFORMATION_MESSAGE);
			}
		} catch (IOException e) {
			// On failure the error is printed and shown; the dialog title is the same as in save.
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, e.toString(),"Erreur dans la méthode save", JOptionPane.ERROR_MESSAGE);
		}
	}


}
