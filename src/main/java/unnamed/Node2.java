package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public class Node2 {

	public Node2 parent;

	public Node2 previous;

	public Node2 next;

	public Node2 child;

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

	public Node2(boolean canFocus) {
		this.focusable = canFocus;
		this.children = new Vector();
	}

	/**
	 * Baseline minus half the distance from pivot, the same on both sides. The subtraction binds
	 * before >>. With baseline 50 and pivot 10, positions 4 and 16 both give 47.
	 */
	public int offsetFor(int position) {
		return this.baseline
				- (position < this.pivot ? this.pivot - position >> 1
						: position - this.pivot >> 1);
	}

}
