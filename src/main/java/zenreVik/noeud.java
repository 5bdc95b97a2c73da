/*
 * Holds a mutable tree of named nodes, each with sorted string attributes, optional text content,
 * an ordered child list and a back-reference to its parent. Most queries walk the subtree
 * depth-first, matching on node name, attribute name or prefix, attribute value or content, and
 * return the first hit or a list (often null when empty). Structural edits such as adding, moving
 * or reparenting keep the child lists and Parent fields in step. The tree can be written out as
 * XML-style markup, and table-cell styles can be filled in from their parent and default styles.
 */
package zenreVik;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Pattern;

public class noeud implements Cloneable{

	private String name;
	private String content;
	/**
	 * Sorted by key, so attribute iteration, and therefore toWrite output, always comes out in key
	 * order whatever the insertion order was.
	 */
	private SortedMap<String,String> attributes = new TreeMap<String,String>();
	/**
	 * Ordered children; their Parent field should point back at this node so that the sibling and
	 * move methods can find them by position.
	 */
	private List<noeud> children;

	/**
	 * Null for a root node; getRoot, getParent(String) and every sibling method climb or look
	 * through this reference.
	 */
	private noeud Parent;

	public noeud(String name) {
		this.name = name;
		this.attributes = new TreeMap<String,String>();
		children = new ArrayList<noeud>();
	}

	/**
	 * Attaches itself through addChild, so the new node is appended as the last child of LeParent
	 * and its Parent field is set.
	 */
	public noeud(String name,noeud LeParent) {
		this.name = name;
		this.attributes = new TreeMap<String,String>();
		children = new ArrayList<noeud>();

		if (LeParent!=null) {
			LeParent.addChild(this);
		}

	}


	public String getName() {
		return name;
	}

	public void setName(String newName){
		name=newName;
	}

	public String getContent() {
		return content;
	}

	//recherche le contenu d'un noeud et de ses enfants
	public String getContentAll() {
		StringBuilder sb = new StringBuilder();
		if (content!=null)
			sb.append(content);
		// Own content comes first, then each child's text in order, so the result is a pre-order
		// concatenation of the whole subtree.
		for (noeud child : children){
			sb.append(child.getContentAll());
		}
		return sb.toString();
	}

	public noeud getFirstChild() {
		if(children.size() > 0 ) {
			return children.get(0);
		} else {
			return null;
		}
	}

	public noeud getLastChild() {
		if(children.size() > 0 ) {
			return children.get(children.size()-1);
		} else {
			return null;
		}
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void insertContent(String insertText) {
		// A null content counts as empty, so inserting "b" into null gives "b" rather than
		// "nullb".
		this.content = new StringBuilder().append(this.content == null ? "" : this.content).append(insertText).toString();
	}

	public int getNumberChildren(){
		return children.size();
	}

	public int getNumberAttribut(){
		return attributes.size();
	}

	/**
	 * Counts this node and every descendant whose attribute nameAttribut equals valueAttribut
	 * exactly, summing the recursive counts of the children.
	 */
	public int getNumberAttribut(String nameAttribut, String valueAttribut){
		int compteur = 0;
		if( attributes.containsKey(nameAttribut) && attributes.get(nameAttribut).equals(valueAttribut) ) {
			compteur ++;
		}

		for (noeud child : children) {
			compteur = compteur + child.getNumberAttribut( nameAttribut, valueAttribut ) ;
		}
		return compteur;
	}

	public void addAttribute(String nameAttribut, String value){
		this.attributes.put(nameAttribut, value);
	}


	public SortedMap<String,String> getAttributes() {
		return attributes;
	}

	public String getAttributes(String nameAttribut) {
		if(attributes.containsKey(nameAttribut)) {
			return attributes.get(nameAttribut);
		} else {
			return null;
		}
	}

	/**
	 * The name is put into a regex unescaped, so it works as a prefix match: "style:" matches key
	 * "style:name". Keys are visited in sorted order, so the first matching key in that order
	 * supplies the value.
	 */
	public String getAttributesBeginBy(String nameAttribut) {
		Pattern pattern = Pattern.compile("^"+nameAttribut+".*$");
		for (Map.Entry<String, String> entry : this.attributes.entrySet()) {
			if( pattern.matcher(entry.getKey()).matches() ) {
				return entry.getValue();
			}
		}
		return null;
	}

	public Boolean containAttributBeginBy(String nameAttribut) {
		Pattern pattern = Pattern.compile("^"+nameAttribut+".*$");
		for (Map.Entry<String, String> entry : this.attributes.entrySet()) {
			if( pattern.matcher(entry.getKey()).matches() ) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Name, content and attributes are copied, but the child list is a new list holding the same
	 * child nodes, whose Parent still points at this node; the copy's own Parent is the same as
	 * this node's.
	 */
	public noeud clone() throws CloneNotSupportedException{
		noeud copie  = (noeud) super.clone();
		if (name!=null) {
			copie.name=new String (name);
		}
		if (content!=null)
			copie.content=new String (content);
		copie.attributes=new TreeMap<String,String>(attributes);
		copie.children=new ArrayList<noeud>(children);
		return copie;
	}

	/**
	 * Pre-order search below this node: each child is tested for an attribute key starting with
	 * the prefix before its own descendants are searched, and the first hit wins.
	 */
	public noeud getChildByNameAttribut(String nameAttribut) {
		if(hasChildren()) {
			for(noeud child : children) {
				if( child.containAttributBeginBy(nameAttribut) ) {
					return child;
				} else {
					noeud n = child.getChildByNameAttribut(nameAttribut);
					if(n != null) {
						return n;
					}
				}
			}
		} else {
			return null;
		}
		return null;
	}

	/**
	 * Gathers every descendant that has a matching attribute prefix, a child before its
	 * descendants; returns null rather than an empty list when nothing matches, so callers must
	 * check for null.
	 */
	public List<noeud> getChildrenByNameAttribut(String nameAttribut) {
		List<noeud> liste = new ArrayList<noeud>();
		if(hasChildren()) {
			for(noeud child : children) {
				if( child.containAttributBeginBy(nameAttribut) ) {
					liste.add(child);
				}
				List<noeud> n = child.getChildrenByNameAttribut(nameAttribut);
				if(n != null) {
					liste.addAll(n);
				}
			}
		}
		if(liste.size() > 0) {
			return liste;
		} else {
			return null;
		}
	}

	/**
	 * A child with an attribute starting with nameAttribut is returned at once; otherwise, when
	 * that child's nameAttribut value equals value, the search goes on inside it by name prefix
	 * only.
	 */
	public noeud getChildByValueAttribut(String nameAttribut, String value) {
		if(hasChildren()) {
			for(noeud child : children) {
				if( child.containAttributBeginBy(nameAttribut) ) {
					return child;
				} else if( value.equals(child.getAttributes(nameAttribut))) {
					noeud n = child.getChildByNameAttribut(nameAttribut);
					if(n != null) {
						return n;
					}
				}
			}
		} else {
			return null;
		}
		return null;
	}

	public void setAttribut(String key, String value) {
		this.getAttributes().put( key,value);
	}

	public void removeAttribut(String nameAttribut) {
		this.getAttributes().remove(nameAttribut);
	}

	/**
	 * Detaches the child from its current parent first, so a node is never listed under two
	 * parents; it is then appended last and its Parent updated.
	 */
	public void addChild(noeud child){
		if (child.getParent()!=null)
			child.getParent().removeChild(child);
		this.children.add(child);
		child.setParent(this);
	}

	/**
	 * The old parent is taken from the first node only, and the nodes are removed from it after
	 * all have been added here.
	 */
	public void addAllChild(List<noeud> newChildren){
		noeud oldparent = null;
		if(newChildren.size() > 0 ) {
			oldparent = newChildren.get(0).getParent();
		}
		for (int i = 0; i < newChildren.size() ; i++) {
			this.children.add(newChildren.get(i));
			newChildren.get(i).setParent(this);
		}
		if(oldparent != null) {
			oldparent.getChildren().removeAll(newChildren);
		}
	}

	public List<noeud> getChildren() {
		return children;
	}

	public boolean hasChildren() {
		if( children != null && children.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	public boolean hasContent() {
		if( content != null && !content.isEmpty() ) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Looks up this node's position by equals in the parent's list, then checks whether any entry
	 * follows it.
	 */
	public boolean hasNextSibling() {
		if( Parent != null && Parent.hasChildren() ) {
			int index = Parent.getChildren().indexOf(this);
			int size = Parent.getChildren().size();
			if( index +1 < size ) {
				return true;
			}
		}
		return false;
	}

	public boolean isLastChild() {
		if( Parent != null && Parent.hasChildren() ) {
			int index = Parent.getChildren().indexOf(this);
			int size = Parent.getChildren().size();
			if( index +1 == size ) {
				return true;
			}
		}
		return false;
	}

	public boolean isFirstChild() {
		if( Parent != null && Parent.hasChildren() ) {
			int index = Parent.getChildren().indexOf(this);
			if( index==0 ) {
				return true;
			}
		}
		return false;
	}

	public boolean hasAttribut() {
		if( attributes != null && attributes.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	public noeud getParent() {
		return Parent;
	}

	public void setParent(noeud parent) {
		Parent = parent;
	}



	/**
	 * Renames this node and its direct children only; deeper nodes are left to renameChildren.
	 */
	public void renameChild(String oldName, String newName) {
		if( getName().equals(oldName) ) {
			setName( newName );
		}
		if(this.hasChildren()) {
			for(noeud child : this.children) {
				if( child.getName().equals( oldName ) ) {
					child.setName( newName );
				}
			}
		} else {
			return;
		}
	}

	/**
	 * Walks the whole subtree; nodes already renamed by a parent's renameChild call are visited
	 * again, which changes nothing because they no longer carry oldName.
	 */
	public void renameChildren(String oldName, String newName) {
		renameChild(oldName, newName);

		for(noeud child : children) {
			child.renameChildren( oldName, newName );
		}
	}

	/**
	 * Moves this node to the end of newParent's children; needs a non-null current parent.
	 */
	public void modifierParent(noeud newParent) {
		this.Parent.getChildren().remove( this );
		newParent.getChildren().add( this );
		this.Parent = newParent;
	}

	public void modifierParentChildren(noeud newParent) {
		if(this.hasChildren()) {
			// The index stays 0 because addChild removes each child from this list, so the loop
			// ends when the list is empty.
			for (int i = 0; i < this.children.size(); ) {
				noeud child = this.children.get( i );
				newParent.addChild( child );
				child.setParent( newParent );
				this.children.remove( child );
			}
			// Once every child has moved, this node is dropped from its own parent if it is also
			// without content and attributes.
			if( this.isVide() ) {
				Parent.removeChild( this );
			}
		} else {
			return;
		}
	}

	/**
	 * True only when there are no children, no non-empty content and no attributes.
	 */
	public Boolean isVide() {
		if(!hasChildren() && !hasContent() && !hasAttribut()) {
			return true;
		}
		return false;
	}

	/**
	 * Returns null when this node is a root, is not found in its parent's list, or is the last
	 * child.
	 */
	public noeud getNextSibling() {
		if( getParent() != null ) {
			int index = getParent().getChildren().indexOf(this);
			if( index > -1 && index + 1 < getParent().getChildren().size() ) {
				return getParent().getChildren().get(index + 1);
			}
		}
		return null;
	}

	public noeud getPreviousSibling() {
		if( getParent() != null ) {
			int index = getParent().getChildren().indexOf(this);
			if( index > 0 && index < getParent().getChildren().size() ) {
				return getParent().getChildren().get(index - 1);
			}
		}
		return null;
	}


	/**
	 * Inserts the sibling just after this node in the shared parent list and points it at that
	 * parent, without removing it from any list it was already in.
	 */
	public void setNextSibling(noeud sibling) {
		if( this.getParent() != null && this.getParent().hasChildren() ) {
			int index = getParent().getChildren().indexOf(this);
			if( index != -1 ) {
				this.getParent().getChildren().add(index + 1, sibling);
				sibling.setParent(this.getParent());
			}
		}
	}

	/**
	 * Inserting at this node's index pushes this node one place right, so the sibling ends up
	 * immediately before it.
	 */
	public void setPreviousSibling(noeud sibling) {
		if( this.getParent() != null && this.getParent().hasChildren() ) {
			int index = getParent().getChildren().indexOf(this);
			if( index != -1 ) {
				this.getParent().getChildren().add(index, sibling);
				sibling.setParent(this.getParent());
			}
		}
	}


	/**
	 * Pre-order search of the descendants by exact name; this node itself is never tested, and the
	 * first match found wins.
	 */
	public noeud getChild(String nameNode) {
		if(hasChildren()) {
			for(noeud child : children) {
				if( child.getName().equals(nameNode) ) {
					return child;
				} else if (child.getChildren().size()>0) {
					noeud child_child = child.getChild(nameNode);
					if(child_child != null) {
						return child_child;
					}
				}
			}
		} else {
			return null;
		}
		return null;
	}

	/**
	 * Unlike getChild, this node itself is included when its name matches; each child is tested,
	 * then each grandchild's subtree is searched recursively, so matches come in pre-order.
	 */
	public List<noeud> getChildren(String nameNode) {
		List<noeud> ListChildren = new ArrayList<noeud>();
		if(this.getName().equals(nameNode)) {
			ListChildren.add(this);
		}
		if(hasChildren()) {
			for(noeud child : children) {
				if( child.getName().equals(nameNode) ) {
					ListChildren.add(child);
				}
				for(noeud child_child : child.getChildren()) {
					List<noeud> ListChildren2 = child_child.getChildren(nameNode);
					if(ListChildren2 != null) {
						ListChildren.addAll(ListChildren2);
					}
				}
			}
		}

		if(ListChildren.size() > 0) {
			return ListChildren;
		} else {
			return null;
		}
	}

	/**
	 * The name is used as a regex prefix, so "style:" matches "style:style"; this node is included
	 * when it matches, and null is returned when nothing does.
	 */
	public List<noeud> getChildrenByNameNodeBeginBy(String nameNode) {
		List<noeud> ListChildren = new ArrayList<noeud>();
		Pattern pattern = Pattern.compile("^"+nameNode+".*$");

		if( pattern.matcher(getName()).matches()) {
			ListChildren.add(this);
		}
		if(hasChildren()) {
			for(noeud child : children) {
				List<noeud> ListChildren2 = child.getChildrenByNameNodeBeginBy(nameNode);
				if(ListChildren2 != null) {
					ListChildren.addAll(ListChildren2);
				}
			}
		}
		if(ListChildren.size() > 0) {
			return ListChildren;
		} else {
			return null;
		}
	}

	/**
	 * Adds a node once even if several of its attribute keys match, thanks to the break, then
	 * appends the matches from each child subtree.
	 */
	public List<noeud> getChildrenByNameAttributBeginBy(String nameAttribut) {
		List<noeud> ListChildren = new ArrayList<noeud>();
		Pattern pattern = Pattern.compile("^"+nameAttribut+".*$");

		for (Map.Entry<String, String> entry : this.attributes.entrySet()) {
			if( pattern.matcher(entry.getKey()).matches() ) {
				ListChildren.add(this);
				break;
			}
		}

		if(hasChildren()) {
			for(noeud child : children) {
				List<noeud> ListChildren2 = child.getChildrenByNameAttributBeginBy(nameAttribut);
				if(ListChildren2 != null) {
					ListChildren.addAll(ListChildren2);
				}
			}
		}

		if(ListChildren.size() > 0) {
			return ListChildren;
		} else {
			return null;
		}
	}


	/**
	 * Like getChild(String) but a match also needs the attribute key present; the value is not
	 * checked.
	 */
	public noeud getChild(String nameNode, String nameAttribut) {
		if(hasChildren()) {
			for(noeud child : children) {
				if( child.getName().equals(nameNode) && child.getAttributes().containsKey( nameAttribut ) ) {
					return child;
				} else if (child.getChildren().size()>0) {
					noeud child_child = child.getChild(nameNode, nameAttribut);
					if(child_child != null) {
						return child_child;
					}
				}
			}
		} else {
			return null;
		}
		return null;
	}

	public List<noeud> getChildren(String nameNode, String nameAttribut) {
		List<noeud> ListChildren = new ArrayList<noeud>();
		if(this.getName().equals(nameNode) && this.getAttributes().containsKey( nameAttribut )) {
			ListChildren.add(this);
		}
		for(noeud child : children) {
			if( child.getName().equals(nameNode) && child.getAttributes().containsKey( nameAttribut ) ) {
				ListChildren.add(child);
			}
			for(noeud child_child : child.getChildren()) {
				List<noeud> ListChildren2 = child_child.getChildren(nameNode, nameAttribut);
				if(ListChildren2 != null) {
					ListChildren.addAll(ListChildren2);
				}
			}
		}

		if(ListChildren.size() > 0) {
			return ListChildren;
		} else {
			return null;
		}
	}

	public noeud getChild(String nameNode, String nameAttribut, String value) {
		if(hasChildren()) {
			for(noeud child : children) {
				if( child.getName().equals(nameNode) && child.getAttributes().containsKey( nameAttribut ) && child.getAttributes().get( nameAttribut ).equals( value )) {
					return child;
				} else if (child.getChildren().size()>0) {
					noeud child_child = child.getChild(nameNode, nameAttribut, value);
					// The value test is repeated on the nested result before it is returned.
					if(child_child != null && child_child.getAttributes().get( nameAttribut ).equals( value )) {
						return child_child;
					}
				}
			}
		} else {
			return null;
		}
		return null;
	}

	public List<noeud> getChildren(String nameNode, String nameAttribut, String value) {
		List<noeud> ListChildren = new ArrayList<noeud>();
		if(this.getName().equals(nameNode) && this.getAttributes().containsKey( nameAttribut ) && this.getAttributes().get( nameAttribut ).equals( value )) {
			ListChildren.add(this);
		}

		if(this.hasChildren()) {
			for(noeud child : children) {
				if( child.getName().equals(nameNode) && child.getAttributes().containsKey( nameAttribut ) && child.getAttributes().get( nameAttribut ).equals( value )) {
					ListChildren.add(child);
				}
				for(noeud child_child : child.getChildren()) {
					List<noeud> ListChildren2 = child_child.getChildren(nameNode, nameAttribut, value);
					if(ListChildren2 != null) {
						ListChildren.addAll(ListChildren2);
					}
				}
			}
		}

		if(ListChildren.size() > 0) {
			return ListChildren;
		} else {
			return null;
		}
	}

	/**
	 * Exact content match in pre-order; nodes with null content are passed over.
	 */
	public noeud getChildByContentIdentical(String searchContent) {
		if(hasChildren()) {
			for(noeud child : children) {
				if( child.getContent()!=null && child.getContent().equals( searchContent )) {
					return child;
				} else if (child.getChildren().size()>0) {
					noeud child_child = child.getChildByContentIdentical(searchContent);
					if(child_child != null) {
						return child_child;
					}
				}
			}
		} else {
			return null;
		}
		return null;
	}

	/**
	 * Similarity is decided by TextComparator.areVerySimilar; a null search text returns null
	 * without walking the tree.
	 */
	public noeud getChildByContentSimilar(String searchContent) {
		if( searchContent==null ) {
			return null;
		}
		if(hasChildren()) {
			for(noeud child : children) {
				if( child.getContent()!=null && TextComparator.areVerySimilar( child.getContent(), searchContent )) {
					return child;
				} else if (child.getChildren().size()>0) {
					noeud child_child = child.getChildByContentSimilar(searchContent);
					if(child_child != null) {
						return child_child;
					}
				}
			}
		} else {
			return null;
		}
		return null;
	}


	/**
	 * Unlike the other list searches this returns an empty list, not null, when nothing matches,
	 * which is why the recursive result can be sized without a null check.
	 */
	public List<noeud> getChildrenByContentSimilar(String searchContent) {
		List<noeud> listChildContentSimilar = new ArrayList<noeud>();
		if( searchContent==null ) {
			return null;
		}
		if( hasChildren() ) {
			for(noeud child : children) {
				if( child.getContent()!=null && TextComparator.areVerySimilar( child.getContent(), searchContent )) {
					listChildContentSimilar.add( child );
				}
				if (child.getChildren().size()>0) {
					List<noeud> child_child = child.getChildrenByContentSimilar(searchContent);
					if(child_child.size() > 0) {
						listChildContentSimilar.addAll( child_child );
					}
				}
			}
			return listChildContentSimilar;
		} else {
			return listChildContentSimilar;
		}
	}

	/**
	 * Climbs the ancestors, nearest first, and returns the first one with the exact name, or null
	 * at the root.
	 */
	public noeud getParent(String nameParent) {
		if( Parent!=null ) {
			if( Parent.getName().equals(nameParent) ) {
				return Parent;
			} else {
				return Parent.getParent( nameParent );
			}
		} else {
			return null;
		}
	}


	public noeud getRoot() {
		if ( Parent != null ) {
			return Parent.getRoot();
		} else {
			return this;
		}
	}

	/**
	 * After removing index i the index is stepped back, so the element that slid into position i
	 * is also tested.
	 */
	public void removeChild(String nameChild) {
		if ( this.hasChildren() ) {
			for (int i = 0; i < children.size(); i++) {
				noeud node = children.get(i);
				if(node.getName().equals(nameChild)) {
					this.children.remove(i);
					i--;
				}
			}
		} else {
			return;
		}
	}

	/**
	 * Matches by reference with ==; remove(Object) uses equals, which for this class without an
	 * equals override is also identity.
	 */
	public void removeChild(noeud child) {
		if ( this.hasChildren() ) {
			for (int i = 0; i < children.size(); i++) {
				noeud node = children.get(i);
				if( node == child ) {
					this.children.remove(child);
					i--;
				}
			}
		} else {
			return;
		}
	}

	/**
	 * Direct children named nameChild are removed first, so the recursion only descends into the
	 * children that remain.
	 */
	public void removeChildren(String nameChild) {
		this.removeChild(nameChild);
		for(noeud child : children) {
			child.removeChildren( nameChild );
		}
	}

	/**
	 * Swaps with the previous sibling: at index 2 the node is removed and reinserted at index 1;
	 * the first child stays where it is.
	 */
	public void moveUp() {
		if( Parent != null && Parent.hasChildren() ) {
			int index = Parent.getChildren().indexOf(this);
			if( index > 0 &&  index < Parent.getChildren().size() ) {
				Parent.getChildren().remove( index );
				index = index-1;
				Parent.getChildren().add( index, this );
			}
		}
	}


	/**
	 * At index 1 of three children the node is removed, leaving two, and reinserted at index 2,
	 * making it last.
	 */
	public void moveDown() {
		if( Parent != null && Parent.hasChildren() ) {
			int index = Parent.getChildren().indexOf(this);
			if( index > -1 &&  index + 1 < Parent.getChildren().size() ) {
				Parent.getChildren().remove( index );
				index = index+1;
				Parent.getChildren().add( index, this );
			}
		}
	}

	/**
	 * Becomes the last child of its grandparent; nothing happens at the root or just below it.
	 */
	public void moveLeft() {
		if( this.Parent != null && this.Parent.getParent() != null ) {
			noeud n = this.Parent.getParent();
			this.Parent.removeChild( this );
			n.addChild( this );
		}
	}

	/**
	 * Becomes the last child of its previous sibling; the first child has no previous sibling and
	 * is not moved.
	 */
	public void moveRight() {
		if( this.getPreviousSibling() != null ) {
			noeud n = this.getPreviousSibling();
			if(this.Parent != null)
				this.Parent.removeChild( this );
			n.addChild( this );
		}
	}

	/**
	 * Replaces the list without clearing the old children's Parent fields.
	 */
	public void removeAllChildren() {
		children = new ArrayList<noeud>();
	}

	/**
	 * Writes the start tag with the attributes in key order and values written verbatim; non-null
	 * content replaces the children entirely, otherwise the children are written recursively
	 * between the tags.
	 */
	public String toWrite() {
		StringBuilder sb = new StringBuilder();
		sb.append("<").append(name);
		for (Map.Entry<String, String> entry : this.attributes.entrySet()) {
			sb.append(" ").append(entry.getKey()+"=\""+entry.getValue()+"\"");
		}
		if(content==null) {
			sb.append(">");
			for (noeud child : children){
				sb.append(child.toWrite());
			}
			sb.append("</").append(name).append(">");
		} else {
			sb.append(">").append(content).append("</").append(name).append(">");
		}
		return sb.toString();
	}

	/**
	 * Two node names get their identifying attribute appended for display; all others show only
	 * the name.
	 */
	public String toString() {
		if( name.equals("feuille") ) {
			return name+" - "+attributes.get("table:name");
		} else if( name.equals("style:style") ) {
			return name+" - "+attributes.get("style:name");
		} else {
			return name;
		}
	}

	/**
	 * One line per attribute in key order, each starting with a space, as in " key=\"value\"".
	 */
	public String getListAttributesToString() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : this.attributes.entrySet()) {
			sb.append(" ").append(entry.getKey()+"=\""+entry.getValue()+"\"");
			sb.append("\n");
		}
		return sb.toString();
	}

	/**
	 * Same format as getListAttributesToString, applied to this node and then to every descendant
	 * in pre-order.
	 */
	public String getListAttributesAndChildrenAttributesToString() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : this.attributes.entrySet()) {
			sb.append(" ").append(entry.getKey()+"=\""+entry.getValue()+"\"");
			sb.append("\n");
		}

		for( noeud child : children) {
			sb.append( child.getListAttributesAndChildrenAttributesToString() );
		}
		return sb.toString();
	}

	/**
	 * Searches from the root, so any node of the tree can find any other, though the root itself
	 * is never matched.
	 */
	public noeud findNoeud(String nameNoeud) {
		return getRoot().getChild(nameNoeud);
	}

	public noeud findNoeud(String nameNoeud, String nameAttribut) {
		return getRoot().getChild(nameNoeud, nameAttribut);
	}

	public noeud findNoeud(String nameNoeud, String nameAttribut, String value) {
		return getRoot().getChild(nameNoeud, nameAttribut, value);
	}

	//vrai seulement si l'attribut evaluer vaut "true"
	public boolean isEvaluate(){
		// The null and isEmpty checks do not change the result: only the exact value "true"
		// returns true.
		if(this.attributes.get("evaluer")!=null && !this.attributes.get("evaluer").isEmpty() && this.attributes.get("evaluer").equals("true")){
			return true;
		} else {
			return false;
		}
	}

	//complete les styles de cellule avec les proprietes du style parent, puis avec celles de style:default-style
	public void miseAJourStylesCell() {
		// Looked up and cached before the parent pass, which may add property children but does
		// not change the default style.
		noeud defaultSyleCell = getRoot().getChild("style:default-style", "style:family", "table-cell");
		// All table-cell styles anywhere in the tree; if there are none, nothing is done, even if
		// a default style exists.
		List<noeud> stylesCell = getRoot().getChildren("style:style", "style:family", "table-cell");
		if( stylesCell == null ) {
			return;
		}

		for( noeud styleCell : stylesCell) {
			String nameStyleParent = null;
			if( styleCell.getAttributes("style:parent-style-name") != null ) {
				nameStyleParent = styleCell.getAttributes("style:parent-style-name");
			}
			if ( nameStyleParent != null ) {
				// The parent is found by style:name across the whole tree, and only one level is
				// inherited: a grandparent style is not consulted.
				noeud styleParent = styleCell.getRoot().getChild("style:style", "style:name", nameStyleParent);
				noeud styleCellParagraphProperties = styleCell.getChild("style:paragraph-properties");
				// The property child is created even when the parent style is missing or has no
				// matching child, so every style with a parent name ends up with all three
				// property nodes.
				if ( styleCellParagraphProperties == null ) {
					styleCell.addChild( new noeud("style:paragraph-properties") );
					styleCellParagraphProperties = styleCell.getChild("style:paragraph-properties");
				}
				if ( styleParent != null && styleParent.getChild("style:paragraph-properties") != null ) {
					noeud styleParentParagraphProperties =  styleParent.getChild("style:paragraph-properties");
					for (Map.Entry<String, String> entry : styleParentParagraphProperties.getAttributes().entrySet()) {
						// Only keys the cell lacks are copied, so the cell's own values win: if
						// the parent has fo:color and the cell does not, the cell gets it; if both
						// have it, the cell keeps its own.
						if( styleCellParagraphProperties.getAttributes( entry.getKey() ) == null ) {
							styleCellParagraphProperties.addAttribute( entry.getKey(), entry.getValue() );
						}
					}
				}

				noeud styleCellTextProperties = styleCell.getChild("style:text-properties");
				if ( styleCellTextProperties == null ) {
					styleCell.addChild( new noeud("style:text-properties") );
					styleCellTextProperties = styleCell.getChild("style:text-properties");
				}
				if ( styleParent != null && styleParent.getChild("style:text-properties") != null ) {
					noeud styleParentTextProperties =  styleParent.getChild("style:text-properties");
					for (Map.Entry<String, String> entry : styleParentTextProperties.getAttributes().entrySet()) {
						if( styleCellTextProperties.getAttributes( entry.getKey() ) == null ) {
							styleCellTextProperties.addAttribute( entry.getKey(), entry.getValue() );
						}
					}
				}

				noeud styleCellTableCellProperties = styleCell.getChild("style:table-cell-properties");
				if ( styleCellTableCellProperties == null ) {
					styleCell.addChild( new noeud("style:table-cell-properties") );
					styleCellTableCellProperties = styleCell.getChild("style:table-cell-properties");
				}
				if ( styleParent != null && styleParent.getChild("style:table-cell-properties") != null ) {
					noeud styleParentTableCellProperties =  styleParent.getChild("style:table-cell-properties");
					for (Map.Entry<String, String> entry : styleParentTableCellProperties.getAttributes().entrySet()) {
						if( styleCellTableCellProperties.getAttributes( entry.getKey() ) == null ) {
							styleCellTableCellProperties.addAttribute( entry.getKey(), entry.getValue() );
						}
					}
				}
			}
		}

		// Runs after the parent pass, so parent values already copied take precedence over the
		// defaults, which only fill keys still missing.
		if( defaultSyleCell != null ) {
			noeud defaultStyleCelleParagraphProperties = defaultSyleCell.getChild("style:paragraph-properties");
			noeud defaultStyleCelleTextProperties = defaultSyleCell.getChild("style:text-properties");
			for( noeud styleCell : stylesCell) {
				if ( defaultStyleCelleParagraphProperties != null ) {
					for (Map.Entry<String, String> entry : defaultStyleCelleParagraphProperties.getAttributes().entrySet()) {
						// The property node is looked up inside the attribute loop; only the first
						// pass can create it, later passes find it.
						noeud styleCellParagraphProperties = styleCell.getChild("style:paragraph-properties");
						if ( styleCellParagraphProperties == null ) {
							styleCell.addChild( new noeud("style:paragraph-properties") );
							styleCellParagraphProperties = styleCell.getChild("style:paragraph-properties");
						}
						if( styleCellParagraphProperties.getAttributes( entry.getKey() ) == null ) {
							styleCellParagraphProperties.addAttribute( entry.getKey(), entry.getValue() );
						}
					}
				}

				// Table-cell properties are not taken from the default style; only paragraph and
				// text properties are filled here.
				if ( defaultStyleCelleTextProperties != null ) {
					for (Map.Entry<String, String> entry : defaultStyleCelleTextProperties.getAttributes().entrySet()) {
						noeud styleCellTextProperties = styleCell.getChild("style:text-properties");
						if ( styleCellTextProperties == null ) {
							styleCell.addChild( new noeud("style:text-properties") );
							styleCellTextProperties = styleCell.getChild("style:text-properties");
						}
						if( styleCellTextProperties.getAttributes( entry.getKey() ) == null ) {
							styleCellTextProperties.addAttribute( entry.getKey(), entry.getValue() );
						}
					}
				}
			}

		}
	}


}
