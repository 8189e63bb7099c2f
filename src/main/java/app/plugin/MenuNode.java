/*
 * A menu tree node that packs its group and id into one int key, keeps child nodes in a list
 * created on the first add, and builds its display text from the label and state.
 */
package app.plugin;

import java.util.Vector;

public class MenuNode {
	public int key;
	public int group;
	public String label;
	public String text;
	public Object data;
	public int    state;
	public Vector children;
	
	public int order;
	public int depth;

	public MenuNode(final int id, final String label, final int group, final Object data,
			final int state, final int order, final int depth) {
		// group in the high 16 bits, id in the low bits
		this.key = group << 16 | id;
		this.label = label;
		this.group = group;
		this.data = data;
		this.order = order;
		this.depth = depth;
		// setState runs last so it can read the label assigned above; since the state field starts
		// at 0, a state of 0 relies on the null-text check to build the text.
		setState(state);
	}
	
	public void addChild(MenuNode node) {
		if (children == null) {
			children = new Vector();
		}
		children.add(node);
	}

	public void setState(final int state) {
		// The text == null test forces the first call to build text even when the state is
		// unchanged; label "Mail" with state 3 gives "Mail(3)", and state 0 gives just "Mail".
		if (this.state != state || text == null) {
			this.state = state;
			text = (state == 0) ? label : label + '(' + state + ')';
		}
	}
	public int getOrder() {
		return order;
	}
	public void setOrder(int order) {
		this.order = order;
	}
	public int getDepth() {
		return depth;
	}
	public void setDepth(int depth) {
		this.depth = depth;
	}
	
}
