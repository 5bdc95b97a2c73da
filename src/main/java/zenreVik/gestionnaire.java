/*
 * Builds the window that browses enrolled students. A year and a formation pick a formation node
 * from commandes.nBase, and three filter lists (TD group, LV1, computing group) narrow its
 * students into a table. Choosing a formation calls majTableFormation, which refills the filter
 * lists from that formation's students. Any filter change calls majTableGroupes, which rebuilds
 * the public nTable node from copies of the matching students and sets a new table model. The
 * sign-in sheet action refreshes nTable before exporting it, and the visible window is the
 * separate frame field rather than this JFrame.
 */
package zenreVik;

import zenreVik.actions.exportTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

public class gestionnaire extends JFrame {
	
	private static final long serialVersionUID = 1L;
	private JPanel contentPane;
	/**
	 * The window that initialize fills and shows, and that quit disposes.
	 */
	private JFrame frame;
	private JComboBox<String> cYears, cFormations, cGroupeTD, cLV1, cInformatique;
	private JTable table;
	private JScrollPane scrollPane_1;
	private JLabel lblNewLabel;
	/**
	 * Read once from the base's defaut_Year attribute and copied onto each nTable.
	 */
	private String defautYear = null;
	private JPanel panelNorth;
	/**
	 * Replaced on every majTableGroupes call. It holds clones of the listed students plus the
	 * filter values as attributes, and the sign-in sheet export reads it.
	 */
	public noeud nTable = null;
	private JLabel lblNewLabel_2;

	public gestionnaire() {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		getContentPane().setLayout(null);
		// The base is loaded only when commandes holds none yet, so a later window reuses the same
		// tree.
		if(commandes.nBase == null) {
			commandes.nBase = recupeBases.recupeLaBase();
		}
		initialize();
	}
	
	private void initialize() {
		frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		// These bounds give the size used when the window is restored from its maximized start.
		frame.setBounds(100, 100, 1800, 651);
		frame.setTitle("Gestionnaire Base des inscriptions des étudiants");
		frame.setLocationRelativeTo(null);
		frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
		ImageIcon img = new ImageIcon(demarre.class.getResource("/resources/logo.png"));
		frame.setIconImage(img.getImage());
        contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		frame.setContentPane(contentPane);

		cYears = new JComboBox<>();
		cYears.setLocation(10, 25);
		cYears.setSize(168, 32);

		cFormations = new JComboBox<>();
		cFormations.setSize(289, 32);
		cFormations.setLocation(188, 25);
		
		cGroupeTD = new JComboBox<>();
		cGroupeTD.setBounds(485, 25, 180, 32);
		
		table = new JTable();
		table.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The formation list receives the formations of every year, not only the selected one, so
		// the selected name may not exist under the selected year.
		for(noeud nChild:commandes.nBase.getChildren()) {
			cYears.addItem(nChild.getName());
			for(noeud nFormation:nChild.getChildren()) {
				cFormations.addItem(nFormation.getName());
			}
		}
		defautYear = commandes.nBase.getAttributes("defaut_Year");
		cYears.setSelectedItem(defautYear);
		// The listeners are not attached yet, so these selections trigger nothing. The explicit
		// calls at the end of initialize perform the first refresh.
		cFormations.setSelectedIndex(0);
		cYears.setVisible(true);
		cFormations.setVisible(true);
		cGroupeTD.setVisible(true);
	
		table.setBounds(38, 136, 496, 199);
		// With auto-resize off, columns keep the widths from getMaxColumnWidth and the scroll pane
		// scrolls horizontally.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		
		// Configurer le layout BorderLayout
        contentPane.setLayout(new BorderLayout(0, 0));
        
        scrollPane_1 = new JScrollPane();
        scrollPane_1.setViewportBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
        
        // Ajouter la table dans le centre
        contentPane.add(scrollPane_1, BorderLayout.CENTER);
        
        scrollPane_1.setViewportView(table);
        
        // Créer le panneau des filtres, positionnement absolu
        JPanel panelFiltre = new JPanel();
        // Absolute positioning: each combo and label below is placed with fixed pixel bounds.
        panelFiltre.setLayout(null);
        panelFiltre.setPreferredSize(new Dimension(400, 80));
        panelFiltre.setBackground(Color.gray);
        panelFiltre.add(cYears);
        panelFiltre.add(cFormations);
        
        JLabel lblYears = new JLabel("Année");
        lblYears.setFont(new Font("Tahoma", Font.BOLD, 12));
        lblYears.setHorizontalAlignment(SwingConstants.LEFT);
        lblYears.setBounds(10, 11, 72, 14);
        panelFiltre.add(lblYears);
        
        JLabel lblFormation = new JLabel("Formation");
        lblFormation.setFont(new Font("Tahoma", Font.BOLD, 12));
        lblFormation.setHorizontalAlignment(SwingConstants.LEFT);
        lblFormation.setBounds(188, 11, 101, 14);
        panelFiltre.add(lblFormation);
        
		lblNewLabel = new JLabel("Groupe TD");
		lblNewLabel.setFont(new Font("Tahoma", Font.BOLD, 12));
		lblNewLabel.setBounds(489, 11, 121, 14);
		panelFiltre.add(lblNewLabel);
		
		panelFiltre.add(cGroupeTD);
        
        panelNorth = new JPanel();
        // Ajouter le panneau nord dans la zone Nord
        contentPane.add(panelNorth, BorderLayout.NORTH);
        panelNorth.setLayout(new BorderLayout(0, 0));
        
        // Créer le menu bar
		JMenuBar menuBar = new JMenuBar();
		JMenu fileMenu = new JMenu("Fichier");
		
		// This action receives the window itself and is a separate class from
		// exportBaseToExcel.exportTable.
		JMenuItem exportItem = fileMenu.add(new exportTable(this));
		JMenuItem saveItem = new JMenuItem("Exporte feuille émargement");
		JMenuItem exitItem = new JMenuItem("Quitter");
		exitItem.setIcon(new ImageIcon(gestionnaire.class.getResource("/resources/exit.png")));
		
		exitItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, KeyEvent.CTRL_DOWN_MASK));	
		exitItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				quit();
		        }
		});

		saveItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Rebuilds nTable from the current filters first, so the sheet lists the same
				// students the table shows.
				majTableGroupes();
				exportBaseToExcel.exportEmargement(nTable);
			}
		});

		fileMenu.add(exportItem);
		fileMenu.add(saveItem);
		fileMenu.addSeparator();
		fileMenu.add(exitItem);
		menuBar.add(fileMenu);
		panelNorth.add(menuBar,BorderLayout.NORTH);
        
        // Ajouter les composants dans le panneau nord
        panelNorth.add(panelFiltre);
        
        cLV1 = new JComboBox<>();
        cLV1.setBounds(675, 25, 168, 32);
        panelFiltre.add(cLV1);
        
        JLabel lblNewLabel_1 = new JLabel("LV1");
        lblNewLabel_1.setFont(new Font("Tahoma", Font.BOLD, 12));
        lblNewLabel_1.setBounds(675, 11, 84, 14);
        panelFiltre.add(lblNewLabel_1);
        
        cInformatique = new JComboBox<>();
        cInformatique.setBounds(853, 25, 146, 32);
        panelFiltre.add(cInformatique);
        
        lblNewLabel_2 = new JLabel("Groupe Informatique");
        lblNewLabel_2.setFont(new Font("Tahoma", Font.BOLD, 12));
        lblNewLabel_2.setBounds(853, 11, 146, 14);
        panelFiltre.add(lblNewLabel_2);

		// Only the formation combo rebuilds the filter lists. The year combo has no listener, so
		// changing the year alone does not refresh anything.
		cFormations.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				majTableFormation();
		        }
		});
		cGroupeTD.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				majTableGroupes();
		        }
		});
		cLV1.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				majTableGroupes();
		        }
		});
		cInformatique.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				majTableGroupes();
		        }
		});
		// The filter lists must be filled before majTableGroupes reads their selections.
		majTableFormation();
		majTableGroupes();
		frame.setVisible(true);
	}
	
	private void majTableFormation() {
		// Both lookups use the displayed names as child names in the tree.
		noeud nYears = commandes.nBase.getChild(cYears.getSelectedItem().toString());
		if(nYears != null){
			noeud nFormation = nYears.getChild(cFormations.getSelectedItem().toString());
			
			// Clearing and refilling these combos can fire their action listeners, so
			// majTableGroupes may run while a selection is still null. Its " - " fallbacks handle
			// that case.
			cGroupeTD.removeAllItems();
			cLV1.removeAllItems();
			cInformatique.removeAllItems();
			List<String> lGroupeTD = new ArrayList<String>();
			List<String> lLV1 = new ArrayList<String>();
			List<String> lGroupeInformatique = new ArrayList<String>();
			// The first entry in each list means no filtering. The computing group uses " -"
			// without a trailing space, and majTableGroupes compares against that exact string.
			lGroupeTD.add(" - ");
			lLV1.add(" - ");
			lGroupeInformatique.add(" -");
			
			if(nFormation != null){
				for(noeud nStudent:nFormation.getChildren()) {
					// Students without a TD attribute, or whose TD is empty after special
					// characters are stripped, add nothing to any of the three lists.
					if(nStudent.getAttributes("Groupe_TD") != null) {
						String GroupeTD =nStudent.getAttributes("Groupe_TD");
						String LV1 = nStudent.getAttributes("LV1");
						String GroupeInformatique = nStudent.getAttributes("Groupe_Informatique");
						
						if(GroupeTD != null && supprimeCaracatresSpeciaux.TousLesCaracatresSpeciaux(GroupeTD).length() > 0) {
							// contains keeps each value once, in first-seen order. For example, TD
							// values A, B, A give the list " - ", A, B.
							if(lGroupeTD.contains(GroupeTD) == false) {
								lGroupeTD.add(GroupeTD);		
							}
							if(lLV1.contains(LV1) == false) {
								lLV1.add(LV1);		
							}
							if(lGroupeInformatique.contains(GroupeInformatique) == false) {
								lGroupeInformatique.add(GroupeInformatique);		
							}
						}					
					}
				}
			}
			
			
			for(String option:lGroupeTD) {
				cGroupeTD.addItem(option);
			}
			for(String option:lLV1) {
				cLV1.addItem(option);
			}
			for(String option:lGroupeInformatique) {
				cInformatique.addItem(option);
			}
		}
		
	}
	
	public void majTableGroupes(){
		// These are the raw selections. The branches below swap a null for " - " and copy each
		// filter onto nTable as an attribute.
		String GroupeTD = (String) cGroupeTD.getSelectedItem();
		String LV1 = (String) cLV1.getSelectedItem();
		String GroupeInformatique = (String) cInformatique.getSelectedItem();
		// A fresh node on each call, so earlier matches never linger.
		nTable = new noeud("Table");
		nTable.setAttribut("defaut_Year", defautYear);
		if(cGroupeTD.getSelectedItem() != null) {
			nTable.setAttribut("GroupeTD",cGroupeTD.getSelectedItem().toString());
		}
		else {
			nTable.setAttribut("GroupeTD"," - ");
			GroupeTD = " - ";
		}
		
		if(cLV1.getSelectedItem() != null) {
			nTable.setAttribut("LV1", cLV1.getSelectedItem().toString());
		}
		else {
			nTable.setAttribut("LV1"," - ");
			LV1 = " - ";
		}
		if(cInformatique.getSelectedItem() != null) {
			nTable.setAttribut("Groupe_Informatique",cInformatique.getSelectedItem().toString());
		}
		else {
			nTable.setAttribut("Groupe_Informatique"," - ");
			GroupeInformatique = " - ";
		}
		// Maps each attribute name to its column, following the first student's attribute order.
		// Keys that appear only on later students get no column and are skipped.
		Map<String, Integer> dictionary = new HashMap<String, Integer>();
		if (GroupeTD != null) {
			noeud nYears = commandes.nBase.getChild(cYears.getSelectedItem().toString());
			nTable.setAttribut("Formation", cFormations.getSelectedItem().toString());
			if(nYears != null){
				noeud nFormation = nYears.getChild(cFormations.getSelectedItem().toString());
			
				// Sized for every student and 31 columns; unfilled rows are cut off when the model
				// is built.
				String data[][] = new String[nFormation.getChildren().size()][31];
				int indexCol = 0;
				//recuperation des entete ----							
				noeud firstStudent = nFormation.getFirstChild();
				for (Map.Entry<String, String> entry : firstStudent.getAttributes().entrySet()) {
					String key = entry.getKey();   // Récupère la clé
					
						dictionary.put(key,indexCol);
					
					indexCol++;
				}
				
				int indexRow = 0;
			
					for(noeud nStudent:nFormation.getChildren()) {
						indexCol = 0;
						boolean trouve = false;
						for (Map.Entry<String, String> entry : nStudent.getAttributes().entrySet()) {
							String value = entry.getValue();
							
							// The first test covers the computing filter at " -" (all), with TD
							// and LV1 each matching or set to " - ". The second covers a computing
							// group equal to the selection, with the same TD and LV1 tests.
							// Neither depends on the attribute beyond it having a column, so a
							// student is copied whole or not at all.
							if (GroupeInformatique.equals(" -") && (GroupeTD.equals(" - ") || nStudent.getAttributes("Groupe_TD").equals(GroupeTD))  && (nStudent.getAttributes("LV1").equals(LV1) || LV1.equals(" - ")) && dictionary.get(entry.getKey()) != null){
								data[indexRow][dictionary.get(entry.getKey())] = value;
								indexCol++;
								trouve = true;
							}
							if (nStudent.getAttributes("Groupe_Informatique").equals(GroupeInformatique) && (GroupeTD.equals(" - ") || nStudent.getAttributes("Groupe_TD").equals(GroupeTD)) && (nStudent.getAttributes("LV1").equals(LV1) || LV1.equals(" - "))&& dictionary.get(entry.getKey()) != null){
								data[indexRow][dictionary.get(entry.getKey())] = value;
								indexCol++;
								trouve = true;
							}
						}
						// A student that passed takes the next row, and a clone goes into nTable.
						// Table rows and nTable children therefore follow the same order.
						if (trouve == true){
							indexRow++;
							try {
								nTable.addChild(nStudent.clone());
							} catch (CloneNotSupportedException e) {
								e.printStackTrace();
							}
						}
					}
				
				
				// Trier le dictionnaire par valeur
				List<Map.Entry<String, Integer>> entryList = new ArrayList<>(dictionary.entrySet());
				// Sorting by column index gives the headings in the same order the values were
				// placed.
				Collections.sort(entryList, Comparator.comparingInt(Map.Entry<String, Integer>::getValue));
				// Créer un tableau de clés à partir du dictionnaire trié
				String[] Head = entryList.stream()
				                                 .map(Map.Entry::getKey)
				                                 .toArray(String[]::new);
				
				// copyOf trims the array to the filled rows. For example, 3 matches out of 40
				// students give a 3-row model.
				table.setModel(new DefaultTableModel(
							Arrays.copyOf(data, indexRow),
							Head
					
				));
				
				
				for (int columnIndex = 0; columnIndex < table.getColumnCount(); columnIndex++) {
					table.getColumnModel().getColumn(columnIndex).setPreferredWidth(getMaxColumnWidth(table,columnIndex));
				}
				table.revalidate();
			    table.repaint();
			}
		}
	}
	
	/**
	 * Returns the widest rendered cell in the column, at least 70 pixels, plus a 10-pixel margin.
	 * Cells of 40 and 120 give 130, and a column of only narrow cells gives 80. A plain
	 * DefaultTableCellRenderer measures each value, and the heading width is not considered.
	 */
	private static int getMaxColumnWidth(JTable table, int columnIndex) {
	    int maxWidth = 70; // Largeur minimale
	    DefaultTableCellRenderer cellRenderer = new DefaultTableCellRenderer();
	    if (cellRenderer != null) {
	        for (int row = 0; row < table.getRowCount(); row++) {
	            Component cellComponent = cellRenderer.getTableCellRendererComponent(table, table.getValueAt(row, columnIndex), false, false, row, columnIndex);
	            maxWidth = Math.max(maxWidth, cellComponent.getPreferredSize().width);
	        }
	    }
	    maxWidth += 10; // Ajouter une marge supplémentaire
	    return maxWidth;
	}
	
	/**
	 * Disposes only the shown frame, the same as closing it.
	 */
	private void quit() {
		frame.dispose();
	}
	
}
