/*
 * Opens the main window of a Swing application and routes each button to another class of the
 * program. The constructor loads the base into the shared static field commandes.nBase before any
 * component is built. The handlers for export and for the gestionnaire reload the base when that
 * field is still null. The outer demarre frame is never filled; every component goes into
 * frmEvalwriter, which main makes visible. afficheGestionnaire checks the loaded base in three
 * nested steps before it opens the gestionnaire window.
 */
package zenreVik;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class demarre extends JFrame {

	// Déclaration des champs
	private static final long serialVersionUID = 1L;
	/**
	 * This is the window actually shown. main reaches it through the instance, so initialize must
	 * have run before setVisible is called.
	 */
	private JFrame frmEvalwriter;
	JButton btnCreate;
	JButton actCharge;

	/**
	 * Lancer l'application.
	 */
	public static void main(String[] args) {
		try {
			// Any exception thrown while loading the base or building the window is printed, and
			// the window is then never shown.
			demarre window = new demarre();
			window.frmEvalwriter.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Créer l'application.
	 */
	public demarre() {
		// The base is loaded before initialize, so handlers can read commandes.nBase as soon as
		// the window appears.
		commandes.nBase = recupeBases.recupeLaBase();
		initialize();
	}

	/**
	 * Initialiser le contenu de la fenêtre.
	 */
	private void initialize() {
		frmEvalwriter = new JFrame();
		frmEvalwriter.setTitle("Gestion des inscriptions et des groupes - langues - informatique - stage - rentrée");
		frmEvalwriter.setBounds(100, 100, 760, 484);
		
		// Centring window during screen resolution changes
		// La fenêtre se centre en fonction de la résolution de l'écran
		int screenWidth = (int) GraphicsEnvironment.getLocalGraphicsEnvironment().
				getMaximumWindowBounds().getWidth();
		// getMaximumWindowBounds gives the usable screen area without system bars. For 1920 by
		// 1040 and the 760 by 484 window set above, the location is ((1920 - 760) / 2, (1040 -
		// 484) / 2), which is (580, 278).
		int screenHeight = (int) GraphicsEnvironment.getLocalGraphicsEnvironment().
				getMaximumWindowBounds().getHeight();

		frmEvalwriter.setLocation((screenWidth - frmEvalwriter.getWidth()) / 2,
				(screenHeight - frmEvalwriter.getHeight()) / 2);
		frmEvalwriter.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		// With no layout manager, each component is placed only by its own setBounds call below,
		// so any new component needs explicit bounds to appear.
		frmEvalwriter.getContentPane().setLayout(null);
		ImageIcon img = new ImageIcon(demarre.class.getResource("/resources/logo.png"));
		frmEvalwriter.setIconImage(img.getImage());

		// Bouton "Exporter toute la base dans un classeur MS Excel"
		btnCreate = new JButton("Exporter toute la base dans un classeur MS Excel (base.xlsx)");
		// getResource looks the image up on the classpath under /resources, so each icon file must
		// be packaged at that path.
		btnCreate.setIcon(new ImageIcon(demarre.class.getResource("/resources/exportbasetoexcel.png")));
		btnCreate.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// A null base is reloaded before export, so a load that failed earlier is retried
				// on the next click.
				if (commandes.nBase == null) {
					commandes.nBase = recupeBases.recupeLaBase();
				}
				exportBaseToExcel.exportBase();
			}
		});
		btnCreate.setHorizontalAlignment(SwingConstants.LEFT);
		btnCreate.setFont(new Font("Arial", Font.BOLD, 16));
		btnCreate.setBounds(10, 211, 722, 60);
		frmEvalwriter.getContentPane().add(btnCreate);

		// Bouton "Ajouter dans la base des inscriptions chargées depuis un fichier"
		actCharge = new JButton("<html>Importer des inscriptions<br>depuis CSV (UTF-8, point-virgule)</html>");
		actCharge.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The CSV import runs entirely inside lecture.lect; this handler does not touch
				// the shared base itself.
				lecture.lect();
			}
		});
		actCharge.setHorizontalAlignment(SwingConstants.LEFT);
		actCharge.setIcon(new ImageIcon(demarre.class.getResource("/resources/importationcsv.png")));
		actCharge.setFont(new Font("Arial", Font.BOLD, 16));
		actCharge.setBounds(10, 109, 356, 60);
		frmEvalwriter.getContentPane().add(actCharge);

		// Titre des boutons
		JLabel lblNewLabel = new JLabel();
		lblNewLabel.setIcon(new ImageIcon(demarre.class.getResource("/resources/accueil.png")));
		lblNewLabel.setHorizontalAlignment(SwingConstants.CENTER);
		lblNewLabel.setFont(new Font("Pacifico", Font.PLAIN, 26));
		lblNewLabel.setBounds(10, 14, 722, 60);
		frmEvalwriter.getContentPane().add(lblNewLabel);

		// Bouton "Mise à jour de la base depuis une feuille du classeur MS Excel"
		JButton btnNewButton = new JButton("<html>Mise à jour de la base<br>depuis classeur MS Excel</html>");
		btnNewButton.setIcon(new ImageIcon(demarre.class.getResource("/resources/majInscriptionToBase.png")));
		btnNewButton.setHorizontalAlignment(SwingConstants.LEFT);
		btnNewButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// importAllBaseToExcel.lecture runs only when retourneFileXLSX returns a file.
				File f = FileChooserXLSX.retourneFileXLSX();
				if (f != null)
					importAllBaseToExcel.lecture(f);
			}
		});
		btnNewButton.setFont(new Font("Arial", Font.BOLD, 16));
		btnNewButton.setBounds(10, 313, 356, 60);
		frmEvalwriter.getContentPane().add(btnNewButton);

		// Bouton "Gestionnaire de la base"
		JButton btnGestionnaire = new JButton("Gestionnaire de la base");
		btnGestionnaire.setIcon(new ImageIcon(demarre.class.getResource("/resources/gestionnaire.png")));
		btnGestionnaire.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// afficheGestionnaire calls methods on commandes.nBase directly, so the base is
				// loaded first if it is still null.
				if (commandes.nBase == null) {
					commandes.nBase = recupeBases.recupeLaBase();
				}
				afficheGestionnaire();
			}
		});
		btnGestionnaire.setHorizontalAlignment(SwingConstants.LEFT);
		btnGestionnaire.setFont(new Font("Arial", Font.BOLD, 16));
		btnGestionnaire.setBounds(376, 313, 356, 95);
		frmEvalwriter.getContentPane().add(btnGestionnaire);

		JLabel lblNewLabel_1 = new JLabel("Importer dans la base des inscriptions depuis un fichier");
		lblNewLabel_1.setFont(new Font("Arial", Font.BOLD, 14));
		lblNewLabel_1.setBounds(10, 77, 455, 30);
		frmEvalwriter.getContentPane().add(lblNewLabel_1);

		JLabel lblNewLabel_1_1 = new JLabel("Exporter la base");
		lblNewLabel_1_1.setFont(new Font("Arial", Font.BOLD, 14));
		lblNewLabel_1_1.setBounds(10, 180, 347, 30);
		frmEvalwriter.getContentPane().add(lblNewLabel_1_1);

		JLabel lblNewLabel_1_1_1 = new JLabel("Mise à jour de la base");
		lblNewLabel_1_1_1.setFont(new Font("Arial", Font.BOLD, 14));
		lblNewLabel_1_1_1.setBounds(10, 283, 347, 30);
		frmEvalwriter.getContentPane().add(lblNewLabel_1_1_1);

		JButton btnimporterDesInscriptionsdepuis = new JButton("<html>Importer des inscriptions<br>depuis tableur MS Excel</html>");
		btnimporterDesInscriptionsdepuis.setIcon(new ImageIcon(demarre.class.getResource("/resources/importationexcel.png")));
		btnimporterDesInscriptionsdepuis.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// This handler loads a fresh base instead of using the shared one, and it asks for
				// a file only when that load returns non-null. It stores the result of
				// majBase.addStudents back into commandes.nBase so that later actions use it.
				noeud nBase = recupeBases.recupeLaBase();
				File f = nBase != null ? FileChooserXLSX.retourneFileXLSX() : null;
				if (f != null)
					commandes.nBase = majBase.addStudents(nBase, lectureCSV.noeudXLSX(f));
			}
		});
		btnimporterDesInscriptionsdepuis.setHorizontalAlignment(SwingConstants.LEFT);
		btnimporterDesInscriptionsdepuis.setFont(new Font("Arial", Font.BOLD, 16));
		btnimporterDesInscriptionsdepuis.setBounds(376, 109, 356, 60);
		frmEvalwriter.getContentPane().add(btnimporterDesInscriptionsdepuis);

		JLabel lblNewLabel_2 = new JLabel("version 1.0.1");
		lblNewLabel_2.setBounds(139, 426, 128, 14);
		frmEvalwriter.getContentPane().add(lblNewLabel_2);

		JLabel lblNewLabel_3 = new JLabel("claude dupont - 2023");
		lblNewLabel_3.setBounds(10, 426, 151, 14);
		frmEvalwriter.getContentPane().add(lblNewLabel_3);

		JButton btnNewButton_1 = new JButton("Aide à la mise en jour");
		btnNewButton_1.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The style width makes the HTML message wrap at 450 pixels instead of running as
				// one long line.
				JOptionPane.showMessageDialog(null, "<html><body style='width:450px'><p>Pour mettre à jour la base depuis un classeur MS Excel :</p><ol>"
						+ "<li>« Exporter toute la base dans un classeur MS Excel » crée Base.xlsx à côté de base.xml, une feuille par formation ;</li>"
						+ "<li>dans ce classeur, modifiez les cellules des étudiants (groupes, langues, stages...), mais ni la ligne des titres, "
						+ "ni la colonne A (Formation), ni la colonne B (code étudiant) ;</li>"
						+ "<li>cliquez sur « Mise à jour de la base depuis classeur MS Excel » et choisissez ce classeur ;</li>"
						+ "<li>les cellules modifiées sont enregistrées dans la base (base.xml).</li></ol></html>",
						"Aide à la mise à jour", JOptionPane.INFORMATION_MESSAGE);
			}

		});
		btnNewButton_1.setFont(new Font("Tahoma", Font.BOLD, 12));
		btnNewButton_1.setBounds(10, 378, 356, 30);
		frmEvalwriter.getContentPane().add(btnNewButton_1);
	}

	/**
	 * Opens gestionnaire only when the base has children, carries a defaut_Year attribute, and has
	 * a child named by that year which itself has children. Each failed check shows its own error
	 * dialog. The checks are nested in this order because each one needs the earlier ones to hold;
	 * for example, when defaut_Year is absent, getChild is never called.
	 */
	private void afficheGestionnaire() {
		if (commandes.nBase.getNumberChildren() > 0) {
			if (commandes.nBase.getAttributes("defaut_Year") != null) {
				String defautYear = commandes.nBase.getAttributes("defaut_Year");
				// If getChild returns null, the && stops before getNumberChildren is reached.
				if (commandes.nBase.getChild(defautYear) != null && commandes.nBase.getChild(defautYear).getNumberChildren() > 0) {
					new gestionnaire();
				} else {
					// Putting the HTML JLabel inside a panel lets the dialog message keep its line
					// break.
					JPanel panel = new JPanel();
					JLabel message = new JLabel("<html><p>Dans la base de données, il n'y a pas de donnée<br>pour l'année universitaire " + defautYear + "</p></html>");
					panel.add(message);
					JOptionPane.showMessageDialog(null, panel, "Erreur", JOptionPane.ERROR_MESSAGE);	
				}
			} else {
				JPanel panel = new JPanel();
				JLabel message = new JLabel("<html><p>Dans la base de données, il n'y a pas d'année universitaire par défaut.</p></html>");
				panel.add(message);
				JOptionPane.showMessageDialog(null, panel, "Erreur", JOptionPane.ERROR_MESSAGE);			
			}
		} else {
			JPanel panel = new JPanel();
			JLabel message = new JLabel("<html><p>Dans la base de données est vide.</p></html>");
			panel.add(message);
			JOptionPane.showMessageDialog(null, panel, "Erreur", JOptionPane.ERROR_MESSAGE);
		}
	}
}
