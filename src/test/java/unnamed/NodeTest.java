/*
 * Checks Node's search on the shipped map: grid children and their costs, saturation at walls,
 * re-parenting by relink and addNeighbor, region ids and connections, region hops toward a target,
 * and neighbour lists, then TreeNode.offsetFor. The game starts once for the class so
 * TileMap.current is loaded before any node is made.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import root.Emulator;

/**
 * On the shipped map: walls round the edge and at (9, 4-6), region 0 at columns 2-5 and region 1
 * at columns 14-17 of rows 2-4, linked both ways, plain tile 2 at (12-15, 6-8) listing region 1,
 * plain tile 1 elsewhere.
 */
public class NodeTest {

	/**
	 * The cost of a wall, or of anything reached through one.
	 */
	private static final int MAX = Integer.MAX_VALUE;

	@BeforeClass
	public static void startGame() throws Exception {
		Emulator.start();
	}

	/**
	 * A grid node with no parent, used as the root of a path.
	 */
	private static Node at(int x, int y) {
		return Node.createNode(null, x, y, false, 0, 0);
	}

	@Test
	public void gridNodesAndCosts() {
		Node root = at(1, 1);
		Node[] children = root.expand(null, null, false, 0, 0);
		int[] costs = new int[4];
		for (int i = 0; i < 4; i++) {
			// totalCost(goal) is the path cost from the root, each hop its Manhattan length, plus
			// the Manhattan distance to goal; a step from (1, 1) costs 1 and is 1 from root,
			// giving 2.
			costs[i] = children[i].totalCost(root);
		}
		// Left and up are walls.
		assertArrayEquals(new int[] { MAX, 2, MAX, 2 }, costs);
		assertEquals(0, Node.createNode(root, 1, 1, false, 0, 0).totalCost(root));

		Node far = Node.createNode(children[3], 6, 5, false, 0, 0);
		assertEquals(1 + 5 + 3, far.totalCost(far));
		// far costs 1 to children[3] plus 5 + 3 to (6, 5), that is 9; (2, 1) lies 4 + 4 = 8 away,
		// giving 17.
		assertEquals(9 + 8, far.totalCost(at(2, 1)));
	}

	@Test
	public void wallsAndUnreachableParentsSaturate() {
		assertEquals(MAX, at(9, 5).costTo(at(8, 5), false, 0, 0));
		Node wall = Node.createNode(at(8, 5), 9, 5, false, 0, 0);
		assertEquals(MAX, wall.totalCost(wall));
		Node beyond = Node.createNode(wall, 10, 5, false, 0, 0);
		// A node past the wall saturates at MAX rather than overflowing.
		assertEquals(MAX, beyond.totalCost(beyond));
	}

	@Test
	public void relinkAndAddNeighborRecomputeDescendants() {
		Node a = at(1, 1);
		Node b = Node.createNode(a, 2, 1, false, 0, 0);
		Node c = Node.createNode(b, 3, 1, false, 0, 0);
		b.addNeighbor(c, false, 0, 0);
		assertEquals(2, c.totalCost(c));

		Node d = at(1, 5);
		// d becomes b's parent, and b's child c is recomputed: b costs 1 + 4 = 5 from (1, 5), and
		// c one more, 6.
		d.addNeighbor(b, false, 0, 0);
		assertSame(d, b.getParent());
		assertEquals(5, b.totalCost(b));
		assertEquals(6, c.totalCost(c));

		b.relink(Node.createNode(at(8, 5), 9, 5, false, 0, 0), false, 0, 0);
		// Relinking b under a wall node makes c, below b, saturate too.
		assertEquals(MAX, c.totalCost(c));

		// A better path takes c from b's children, so relinking b leaves c with its new parent.
		a.addNeighbor(c, false, 0, 0);
		b.relink(d, false, 0, 0);
		assertSame(a, c.getParent());
		assertEquals(2, c.totalCost(c));
	}

	@Test
	public void regionIdsAndConnections() {
		assertEquals(0, at(3, 3).getRegionId());
		assertEquals(1, at(15, 3).getRegionId());
		// Plain cells give -1.
		assertEquals(-1, at(1, 1).getRegionId());

		assertTrue(at(2, 2).isConnectedTo(at(5, 4)));
		assertTrue(at(3, 3).isConnectedTo(at(15, 3)));
		assertTrue(at(15, 3).isConnectedTo(at(12, 6)));
		// Regions 0 and 1 link both ways, and plain tile 2 lists region 1 only, so region 0 does
		// not reach it.
		assertFalse(at(3, 3).isConnectedTo(at(12, 6)));
		assertTrue(at(12, 6).isConnectedTo(at(15, 3)));
		assertFalse(at(1, 1).isConnectedTo(at(15, 3)));
		assertTrue(at(1, 1).isConnectedTo(at(7, 9)));
		assertFalse(at(1, 1).isConnectedTo(at(12, 6)));
	}

	@Test
	public void connectionsAndTileChildren() {
		Node target = Node.createTileNode(null, (byte) -2, 12, 6);
		Node region1 = Node.createTileNode(null, (byte) 1, 15, 3);
		// Connections list the regions a node can hop to toward the target; a plain cell lists
		// none.
		assertArrayEquals(new byte[] { 0, -2 }, region1.connectionsTo(target));
		assertArrayEquals(new byte[] { 1 }, Node.createTileNode(null, (byte) 0, 3, 3).connectionsTo(target));
		assertArrayEquals(new byte[] {}, at(1, 1).connectionsTo(target));

		Node[] children = region1.expand(null, target, false, 0, 0);
		assertEquals(2, children.length);
		assertEquals(0, children[0].getTile());
		assertArrayEquals(new int[] { 3, 3 }, children[0].getPosition());
		assertArrayEquals(new int[] { 12, 6 }, children[1].getPosition());
		assertSame(region1, children[1].getParent());
		// The target becomes a child of region 1 at 3 + 3 from (15, 3).
		assertEquals(3 + 3, children[1].totalCost(children[1]));
	}

	@Test
	public void neighbors() {
		Vector region = at(4, 3).getNeighbors();
		assertEquals(1, region.size());
		Node tile = (Node) region.elementAt(0);
		assertEquals(0, tile.getTile());
		assertArrayEquals(new int[] { 4, 3 }, tile.getPosition());
		// A region cell's only neighbour is a tile node at the same cell, which lists itself; a
		// plain node lists itself.
		assertSame(tile, tile.getNeighbors().elementAt(0));

		Node plain = at(1, 1);
		assertSame(plain, plain.getNeighbors().elementAt(0));
	}

	@Test
	public void treeNodeOffsetFor() {
		TreeNode node = new TreeNode(true);
		node.baseline = 50;
		node.pivot = 10;
		assertEquals(47, node.offsetFor(4));
		assertEquals(47, node.offsetFor(16));
		// At the pivot the distance is zero, so the offset is the baseline.
		assertEquals(50, node.offsetFor(10));
	}

}
