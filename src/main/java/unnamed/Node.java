/*
 * Search node for path finding over TileMap.current, kept in a tree where each node holds its
 * parent, its children and its path cost from the root. Kind 0 nodes are grid cells whose children
 * are the four orthogonal cells. Kind 1 nodes stand for regions taken from the tile data and
 * expand to the regions linked to theirs. Integer.MAX_VALUE marks an unreachable cost and is
 * carried down the tree; totalCost adds a Manhattan estimate to the cost, and addNeighbor and
 * relink keep costs consistent when a subtree moves to a new parent.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public class Node {

	public int x;
	public int y;
	/**
	 * 0 for grid nodes and 1 for region nodes; it decides how expand, getNeighbors and hashCode
	 * behave.
	 */
	private int kind;
	private Vector children;
	private Node parent;
	/**
	 * Path cost from the root through the parent chain, or Integer.MAX_VALUE if any step on that
	 * chain is blocked.
	 */
	private int cost;
	/**
	 * Region id for kind 1 nodes, set only by createTileNode.
	 */
	private byte tile;

	private Node(Node parent, int kind) {
		this.kind = kind;
		this.parent = parent;
		children = new Vector();
	}

	/**
	 * Reparents the neighbor, taking it from its old parent's children, which recomputes its cost
	 * and the cost of every descendant.
	 */
	public void addNeighbor(Node neighbor, boolean applyPenalties, int penalty, int targetTile) {
		if (neighbor.parent != null) {
			neighbor.parent.children.removeElement(neighbor);
		}
		children.addElement(neighbor);
		neighbor.relink(this, applyPenalties, penalty, targetTile);
	}

	public int manhattanDistance(Node other) {
		return Math.abs(other.x - x) + Math.abs(other.y - y);
	}

	public Node[] expand(Node parent, Node target, boolean applyPenalties, int penalty, int targetTile) {
		if (kind == 0) {
			return gridChildren(parent, target, applyPenalties, penalty, targetTile);
		}
		return tileChildren(parent, target, applyPenalties, penalty, targetTile);
	}

	public boolean isSamePosition(Node other) {
		return x == other.x && y == other.y;
	}

	public Vector getNeighbors() {
		if (kind == 0) {
			return getWalkableNodes();
		}
		return selfVector();
	}

	/**
	 * The root costs 0. Otherwise the cost is the parent's cost plus the step from it, and
	 * MAX_VALUE on either side stays MAX_VALUE instead of being added. Example: a parent cost of 5
	 * and an open neighbouring cell give 6.
	 */
	public void updateCost(boolean applyPenalties, int penalty, int targetTile) {
		int parentCost = parent == null ? 0 : parent.cost;

		if (parentCost == Integer.MAX_VALUE) {
			cost = Integer.MAX_VALUE;
		} else {
			int stepCost = parent == null ? 0 : costTo(parent, applyPenalties, penalty, targetTile);

			if (stepCost == Integer.MAX_VALUE) {
				cost = Integer.MAX_VALUE;
			} else {
				cost = parentCost + stepCost;
			}
		}
	}

	/**
	 * Cost so far plus the Manhattan distance to other, or MAX_VALUE for an unreachable node.
	 * Example: cost 6 from (2,3) toward (5,7) adds 3 + 4, giving 13.
	 */
	public int totalCost(Node other) {
		int estimate = manhattanDistance(other);
		return cost != Integer.MAX_VALUE ? cost + estimate : Integer.MAX_VALUE;
	}

	public Node getParent() {
		return parent;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int hashCode() {
		// Grid nodes pack x into the high half and y into the low half, so (3,4) gives 196612;
		// region nodes use their region id.
		return kind == 0 ? (x << 16) + y : tile;
	}

	/**
	 * Recomputes this node's cost from the new parent and then each descendant's cost, depth
	 * first, so a cheaper parent lowers the whole subtree.
	 */
	public void relink(Node parent, boolean applyPenalties, int penalty, int targetTile) {
		this.parent = parent;
		updateCost(applyPenalties, penalty, targetTile);

		for (Enumeration enumeration = children.elements(); enumeration.hasMoreElements();) {
			((Node) enumeration.nextElement()).relink(this, applyPenalties, penalty, targetTile);
		}
	}

	/**
	 * The step cost depends on this node's cell, the one being entered: 0 at the same position,
	 * the Manhattan distance when the cell is not blocked, and MAX_VALUE when it is.
	 */
	public int costTo(Node other, boolean applyPenalties, int penalty, int targetTile) {
		int stepCost = 0;
		if (isSamePosition(other)) {
			stepCost = 0;
		} else if (!TileMap.current.isBlocked(x, y)) {
			stepCost = other.manhattanDistance(this);
		} else {
			stepCost = Integer.MAX_VALUE;
		}
		return stepCost;
	}

	public static Node createTileNode(Node parent, byte tile, int x, int y) {
		Node node = new Node(parent, 1);
		node.tile = tile;
		node.x = x;
		node.y = y;
		// Region nodes are costed with penalties turned off.
		node.updateCost(false, 0, 0);

		return node;
	}

	public static Node createNode(Node parent, int x, int y, boolean applyPenalties, int penalty, int targetTile) {
		Node node = new Node(parent, 0);
		node.x = x;
		node.y = y;
		node.updateCost(applyPenalties, penalty, targetTile);
		return node;
	}

	public Node[] gridChildren(Node parent, Node target, boolean applyPenalties, int penalty, int targetTile) {
		Node[] nodes = new Node[4];

		// A blocked neighbour is still created and simply gets a cost of MAX_VALUE.
		nodes[0] = createNode(this, x - 1, y, applyPenalties, penalty, targetTile);
		nodes[1] = createNode(this, x + 1, y, applyPenalties, penalty, targetTile);
		nodes[2] = createNode(this, x, y - 1, applyPenalties, penalty, targetTile);
		nodes[3] = createNode(this, x, y + 1, applyPenalties, penalty, targetTile);

		return nodes;
	}

	/**
	 * For a region tile, TileMap.addRegionNodes supplies the region's nodes; any other tile yields
	 * only this node. Example: tile value 0x85 is region 5.
	 */
	public Vector getWalkableNodes() {
		Vector nodes = new Vector();
		byte tileValue = TileMap.current.getTile(x, y);
		// the high bit marks a tile that belongs to a region
		if ((tileValue & 0x80) != 0) {
			byte regionId = (byte) (tileValue & 0x7F);
			TileMap.current.addRegionNodes(regionId, x, y, nodes);
		} else {
			nodes.addElement(this);
		}
		return nodes;

	}

	public Node[] tileChildren(Node parent, Node target, boolean applyPenalties, int penalty, int targetTile) {
		byte[] regions = connectionsTo(target);

		Node[] nodes = new Node[regions.length];

		for (int i = 0; i < nodes.length; i++) {
			Throttle.check(true);
			int[] coordinates;

			// An entry of -2 stands for the target itself and takes its position; every other
			// entry takes its region's position.
			if (regions[i] != -2) {
				coordinates = TileMap.current.getRegionPosition(regions[i]);
			} else {
				coordinates = target.getPosition();
			}

			nodes[i] = createTileNode(this, regions[i], coordinates[0], coordinates[1]);
		}

		return nodes;
	}

	public Vector selfVector() {
		Vector vector = new Vector();
		vector.addElement(this);
		return vector;
	}

	public byte getTile() {
		return tile;
	}

	/**
	 * Returns the region in the low 7 bits when the high bit is set, or -1 for a plain tile.
	 */
	public byte getRegionId() {
		byte tileValue = getTileValue();
		Throttle.check(true);
		if ((tileValue & 0x80) != 0) {
			return (byte) (tileValue & 0x7F);
		} else {
			return -1;
		}
	}

	/**
	 * Starts from the regions linked to this node's region or, for a plain tile, the regions
	 * listed for its tile value. When other is connected, its tile byte is appended as one more
	 * entry, which tileChildren places at other's position if that byte is -2.
	 */
	public byte[] connectionsTo(Node other) {
		Throttle.check(true);
		byte regionId = getRegionId();
		byte[] regions = regionId != -1 ? TileMap.current.getLinkedRegions(regionId) : TileMap.current.getTileRegions(getTileValue());
		if (isConnectedTo(other)) {
			Throttle.check(true);
			byte[] newRegions = new byte[regions.length + 1];
			System.arraycopy(regions, 0, newRegions, 0, regions.length);
			newRegions[regions.length] = other.getTile();
			regions = newRegions;
		}
		return regions;
	}

	public int[] getPosition() {
		return new int[] { x, y };
	}

	public byte getTileValue() {
		return TileMap.current.getTile(x, y);
	}

	/**
	 * Two regions connect if they are equal or if other's region is in this region's link list. A
	 * region and a plain tile connect if the tile's region list holds the region. Two plain tiles
	 * connect only when their tile values are equal.
	 */
	public boolean isConnectedTo(Node other) {
		byte regionId = getRegionId();
		byte otherRegionId = other.getRegionId();

		if (regionId != -1 && otherRegionId != -1) {
			if (regionId == otherRegionId) {
				return true;
			}
			byte[] regions = TileMap.current.getLinkedRegions(regionId);
			for (int i = 0; i < regions.length; i++) {
				if (regions[i] == otherRegionId) {
					return true;
				}
			}
		} else if (regionId != -1 && otherRegionId == -1) {
			byte[] regions = TileMap.current.getTileRegions(other.getTileValue());
			for (int i = 0; i < regions.length; i++) {
				if (regions[i] == regionId) {
					return true;
				}
			}
		} else if (regionId == -1 && otherRegionId != -1) {
			byte[] regions = TileMap.current.getTileRegions(getTileValue());
			for (int i = 0; i < regions.length; i++) {
				if (regions[i] == otherRegionId) {
					return true;
				}
			}
		} else if (regionId == -1 && otherRegionId == -1 && getTileValue() == other.getTileValue()) {
			return true;
		}
		return false;
	}

}
