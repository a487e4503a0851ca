package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Search node, either a grid cell (kind 0) or a region or tile node (kind 1). cost is the path
 * cost from the root through parent links; Integer.MAX_VALUE marks a node as unreachable.
 */
public class Node {

	public int x;
	public int y;
	private int kind;
	private Vector children;
	private Node parent;
	private int cost;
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
	 * Saturates at Integer.MAX_VALUE: an unreachable parent or a blocked step makes this node
	 * unreachable instead of overflowing. A root costs 0.
	 */
	public void updateCost(boolean applyPenalties, int penalty, int targetTile) {
		int i1 = parent == null ? 0 : parent.cost;

		if (i1 == Integer.MAX_VALUE) {
			cost = Integer.MAX_VALUE;
		} else {
			int j1 = parent == null ? 0 : costTo(parent, applyPenalties, penalty, targetTile);

			if (j1 == Integer.MAX_VALUE) {
				cost = Integer.MAX_VALUE;
			} else {
				cost = i1 + j1;
			}
		}
	}

	public int totalCost(Node other) {
		int i1 = manhattanDistance(other);
		// Adds the Manhattan distance as the estimate: cost 5 at (2,3) toward (6,1) gives 5 + 4 +
		// 2 = 11.
		return cost != Integer.MAX_VALUE ? cost + i1 : Integer.MAX_VALUE;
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
		// Grid nodes pack their coordinates, so (3,5) gives 3 * 65536 + 5 = 196613. Tile nodes use
		// the tile byte.
		return kind == 0 ? (x << 16) + y : tile;
	}

	public void relink(Node parent, boolean applyPenalties, int penalty, int targetTile) {
		this.parent = parent;
		updateCost(applyPenalties, penalty, targetTile);

		// Children must form a tree, since the walk recurses through every descendant.
		for (Enumeration enumeration = children.elements(); enumeration.hasMoreElements();) {
			((Node) enumeration.nextElement()).relink(this, applyPenalties, penalty, targetTile);
		}
	}

	/**
	 * The step cost is 0 onto the same cell, the Manhattan distance when this cell is not blocked,
	 * and Integer.MAX_VALUE otherwise.
	 */
	public int costTo(Node other, boolean applyPenalties, int penalty, int targetTile) {
		int i1 = 0;
		if (isSamePosition(other)) {
			i1 = 0;
		} else if (!TileMap.current.isBlocked(x, y)) {
			i1 = other.manhattanDistance(this);
		} else {
			i1 = Integer.MAX_VALUE;
		}
		return i1;
	}

	public static Node createTileNode(Node parent, byte tile, int x, int y) {
		Node node = new Node(parent, 1);
		node.tile = tile;
		node.x = x;
		node.y = y;
		// Tile nodes are always costed without penalties.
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

		// Order is left, right, up, down; coordinates are not bounds-checked here.
		nodes[0] = createNode(this, x - 1, y, applyPenalties, penalty, targetTile);
		nodes[1] = createNode(this, x + 1, y, applyPenalties, penalty, targetTile);
		nodes[2] = createNode(this, x, y - 1, applyPenalties, penalty, targetTile);
		nodes[3] = createNode(this, x, y + 1, applyPenalties, penalty, targetTile);

		return nodes;
	}

	public Vector getWalkableNodes() {
		Vector vector0 = new Vector();
		byte byte0 = TileMap.current.getTile(x, y);
		// the high bit marks a tile that belongs to a region
		if ((byte0 & 0x80) != 0) {
			// The low seven bits are the region id.
			byte byte1 = (byte) (byte0 & 0x7F);
			TileMap.current.addRegionNodes(byte1, x, y, vector0);
		} else {
			vector0.addElement(this);
		}
		return vector0;

	}

	public Node[] tileChildren(Node parent, Node target, boolean applyPenalties, int penalty, int targetTile) {
		Node node = target;
		byte[] bytes = connectionsTo(node);

		Node[] nodes = new Node[bytes.length];

		for (int i3 = 0; i3 < nodes.length; i3++) {
			Throttle.check(true);
			int[] coordinates;

			// An entry of -2 takes the target's position rather than a region's.
			if (bytes[i3] != -2) {
				coordinates = TileMap.current.getRegionPosition(bytes[i3]);
			} else {
				coordinates = node.getPosition();
			}

			nodes[i3] = createTileNode(this, bytes[i3], coordinates[0], coordinates[1]);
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
	 * Region id 0-127, or -1 when the tile has no region bit.
	 */
	public byte getRegionId() {
		byte byte0 = getTileValue();
		Throttle.check(true);
		if ((byte0 & 0x80) != 0) {
			return (byte) (byte0 & 0x7F);
		} else {
			return -1;
		}
	}

	/**
	 * Candidates are the regions linked to this one, or those listed for this plain tile. When
	 * other is reachable, its tile is appended last so it can become a child.
	 */
	public byte[] connectionsTo(Node other) {
		Throttle.check(true);
		byte byte0 = getRegionId();
		byte[] bytes = byte0 != -1 ? TileMap.current.getLinkedRegions(byte0) : TileMap.current.getTileRegions(getTileValue());
		if (isConnectedTo(other)) {
			Throttle.check(true);
			byte[] newBytes = new byte[bytes.length + 1];
			System.arraycopy(bytes, 0, newBytes, 0, bytes.length);
			newBytes[bytes.length] = other.getTile();
			bytes = newBytes;
		}
		return bytes;
	}

	public int[] getPosition() {
		return new int[] { x, y };
	}

	public byte getTileValue() {
		return TileMap.current.getTile(x, y);
	}

	/**
	 * Connected when both share a region, this region links to the other's, a plain tile lists the
	 * other's region, or two plain tiles have equal values. Only this node's links are consulted.
	 */
	public boolean isConnectedTo(Node other) {
		byte byte0 = getRegionId();
		byte byte1 = other.getRegionId();

		if (byte0 != -1 && byte1 != -1) {
			if (byte0 == byte1) {
				return true;
			}
			byte[] bytes = TileMap.current.getLinkedRegions(byte0);
			for (int i1 = 0; i1 < bytes.length; i1++) {
				if (bytes[i1] == byte1) {
					return true;
				}
			}
		} else if (byte0 != -1 && byte1 == -1) {
			byte[] bytes = TileMap.current.getTileRegions(other.getTileValue());
			for (int i1 = 0; i1 < bytes.length; i1++) {
				if (bytes[i1] == byte0) {
					return true;
				}
			}
		} else if (byte0 == -1 && byte1 != -1) {
			byte[] bytes = TileMap.current.getTileRegions(getTileValue());
			for (int i1 = 0; i1 < bytes.length; i1++) {
				if (bytes[i1] == byte1) {
					return true;
				}
			}
		} else if (byte0 == -1 && byte1 == -1 && getTileValue() == other.getTileValue()) {
			return true;
		}
		return false;
	}

}
