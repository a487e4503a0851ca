/*
 * A tree node with parent, sibling and child links, coordinate fields and a pivot; offsetFor
 * computes a value that falls off with distance from the pivot.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public class TreeNode {

	public TreeNode parent;

	public TreeNode previous;

	public TreeNode next;

	public TreeNode child;

	public Vector children;

	public int startX;

	public int startY;

	public Image icon;

	public int minValue;

	public int endX;

	public int endY;

	public int spacing;

	public int padding;

	public int index;

	public boolean expanded;

	public int pivot;

	public int baseline;

	public boolean focusable;

	public TreeNode(boolean canFocus) {
		this.focusable = canFocus;
		this.children = new Vector();
	}

	/**
	 * Baseline minus half the distance to the pivot, rounded down; e.g. baseline 20, pivot 10,
	 * position 4 gives 17.
	 */
	public int offsetFor(int position) {
		return this.baseline
				- (position < this.pivot ? this.pivot - position >> 1
						: position - this.pivot >> 1);
	}

}
