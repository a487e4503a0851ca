package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import root.SimsApp;

/**
 * The map: one byte a cell, 0 a wall, 1-127 a plain tile of that value, 0x80 | r a cell of region
 * r. The resource holds, read with DataInputStream: width and height as shorts; the cells row by
 * row; a byte count of regions, each with its x and y as shorts, a byte count and the regions it
 * links to; a byte count of plain tile values, each with the value, a byte count and the regions
 * it lists.
 */
public class TileMap {

	public static TileMap current;

	private static final byte[] NONE = new byte[0];

	/**
	 * In pixels.
	 */
	public int scrollX;
	public int scrollY;
	public int width;
	public int height;
	private byte[] cells;
	private int[][] regionPositions;
	private byte[][] linkedRegions;
	private byte[][] tileRegions = new byte[128][];

	public TileMap(String resource) throws IOException {
		DataInputStream input = new DataInputStream(getClass().getResourceAsStream(resource));
		width = input.readShort();
		height = input.readShort();
		cells = new byte[width * height];
		input.readFully(cells);

		int count = input.readByte();
		regionPositions = new int[count][];
		linkedRegions = new byte[count][];
		for (int i = 0; i < count; i++) {
			regionPositions[i] = new int[] { input.readShort(), input.readShort() };
			linkedRegions[i] = new byte[input.readByte()];
			input.readFully(linkedRegions[i]);
		}

		for (int i = input.readByte(); i > 0; i--) {
			byte value = input.readByte();
			tileRegions[value] = new byte[input.readByte()];
			input.readFully(tileRegions[value]);
		}

		input.close();
	}

	/**
	 * Outside the map every cell is a wall.
	 */
	public byte getTile(int x, int y) {
		if (x < 0 || y < 0 || x >= width || y >= height) {
			return 0;
		}
		return cells[y * width + x];
	}

	public boolean isBlocked(int x, int y) {
		return getTile(x, y) == 0;
	}

	public int[] getRegionPosition(byte region) {
		return regionPositions[region];
	}

	public byte[] getLinkedRegions(byte region) {
		return linkedRegions[region];
	}

	/**
	 * The regions a plain tile value lists; empty when none.
	 */
	public byte[] getTileRegions(byte value) {
		return tileRegions[value] != null ? tileRegions[value] : NONE;
	}

	public void addRegionNodes(byte region, int x, int y, Vector vector) {
		vector.addElement(Node.createTileNode(null, region, x, y));
	}

	/**
	 * One fill colour for walls, plain tiles and region cells.
	 */
	public void paintBackground(Graphics graphics) {
		for (int j = scrollY / 16; j < scrollY / 16 + Layout.tileRows; j++) {
			for (int i = scrollX / 16; i < scrollX / 16 + Layout.tileWidth; i++) {
				byte tile = getTile(i, j);
				graphics.setColor(tile == 0 ? 0x404040 : (tile & 0x80) != 0 ? 0xC0A060 : 0x70B070);
				int[] position = Gfx.tileToScreen(i, j);
				graphics.fillRect(position[0] - scrollX, position[1] - scrollY, 16, 16);
			}
		}
	}

	/**
	 * The current sim, at the point over which GameScreen puts the gauge.
	 */
	public void paintForeground(Graphics graphics) {
		Actor actor = SimsApp.instance.currentSim;
		int[] position = Gfx.tileToScreen(actor.getTileX(), actor.getTileY());
		int[] offset = actor.getDrawOffset();
		actor.drawAt(graphics, position[0] - scrollX + offset[0], position[1] - scrollY + offset[1]);
	}

}
