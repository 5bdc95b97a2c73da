/*
 * Swing action that exports the gestionnaire's current table to an Excel workbook. The constructor
 * sets the label, the classpath icon, the tooltip and the Ctrl+E shortcut. When triggered, it
 * calls majTableGroupes, reads the gestionnaire's nTable, and if that node exists prints its
 * toWrite text and passes it to exportBaseToExcel.exportTable.
 */
package zenreVik.actions;

import zenreVik.demarre;
import zenreVik.exportBaseToExcel;
import zenreVik.gestionnaire;
import zenreVik.noeud;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

public class exportTable extends AbstractAction{
	/**
	 * Reassigned from instance.nTable on each trigger, so the initial null is never exported.
	 */
	private noeud nTable = null;
	private gestionnaire instance;//lien gestionnaire / actionexporttable
	private static final long serialVersionUID = 1L;
	
	public exportTable(gestionnaire instance) {
		this.instance = instance;// donne le lien entre gestionnaire et action export
		//visuel
		putValue(NAME, "Exporter table Ms Excel");
        URL urlImg = demarre.class.getResource("/resources/exportbasetoexcel.png");
        putValue(SMALL_ICON, new ImageIcon(urlImg));
        putValue(LARGE_ICON_KEY, new ImageIcon(urlImg));
        putValue(SHORT_DESCRIPTION, "Exporter la table dans un classeur Ms Excel.");
        KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_DOWN_MASK);
        putValue(ACCELERATOR_KEY, key);
	}
		
	public void actionPerformed(ActionEvent e) {
		// Runs before nTable is read, so the node taken next reflects whatever this update set on
		// the gestionnaire.
		instance.majTableGroupes();
			
	nTable = instance.nTable;
			
			if (nTable != null) {
				System.out.println(nTable.toWrite());
				exportBaseToExcel.exportTable(nTable); //on génère le fichier Excel
			} else System.out.println("nTable = null");

}
}
