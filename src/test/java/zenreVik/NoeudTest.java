/*
 * Checks the tree rules of noeud: a child has one parent and one place, so adding it again does
 * not duplicate it, addAllChild moves children away from their old parent, and sibling insertion
 * sets both order and parent; it also checks content insertion and lookup of a child by an
 * attribute value.
 */
package zenreVik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import org.junit.jupiter.api.Test;

// Règles de l'arbre sur lequel reposent la base et les imports
class NoeudTest {

	@Test
	void unEnfantNaQuUnParentEtUneSeulePlace() {
		noeud annee = new noeud("2026-2027");
		noeud master = new noeud("Master1Management", annee);
		// The constructor with a parent already attached master, and adding it again must not make
		// a second copy.
		annee.addChild(master);
		assertEquals(List.of(master), annee.getChildren());

		noeud autre = new noeud("2027-2028");
		noeud licence = new noeud("Licence3Economie", autre);
		annee.addAllChild(autre.getChildren());
		assertEquals(List.of(master, licence), annee.getChildren());
		// The moved children leave their old parent.
		assertEquals(0, autre.getNumberChildren());
		assertSame(annee, licence.getParent());

		noeud avant = new noeud("Master2Finance");
		noeud apres = new noeud("Licence2Droit");
		master.setPreviousSibling(avant);
		master.setNextSibling(apres);
		assertEquals(List.of(avant, master, apres, licence), annee.getChildren());
		assertSame(annee, avant.getParent());
		assertSame(annee, apres.getParent());
	}

	@Test
	void contenuEtAttributsAbsents() {
		noeud etudiant = new noeud("n21000001");
		etudiant.insertContent("Martin");
		assertEquals("Martin", etudiant.getContent());

		noeud formation = new noeud("Master1Management");
		formation.addChild(etudiant);
		noeud bob = new noeud("n21000002");
		bob.setAttribut("LV1", "Anglais");
		formation.addChild(bob);
		// Alice has no LV1 attribute, and the search must skip her to find Bob.
		assertSame(bob, formation.getChildByValueAttribut("LV1", "Anglais"));
	}
}
