/*
 * Holds one emoji entry's values: a start/end pair, a drawable resource id, a type, an index and
 * two strings. The constructors set these values and getters read them back, with no setters to
 * change them afterward.
 */
package us.zoom.core.data.emoji;

public class EmojiIndex {
	private int start;
	private int end;
	private int drawResource;
	private final String shortCut;
	private final String repstr;
	private int type;
	private int index;

	/**
	 * Leaves type and index at 0 and sets both strings to empty rather than null.
	 */
	public EmojiIndex(int start, int end, int drawResource) {
		this.start = start;
		this.end = end;
		this.drawResource = drawResource;
		this.shortCut = "";
		this.repstr = "";
	}

	public EmojiIndex(int start, int end, int drawResource,
			int type, int index, String shortCut,
			String repstr) {
		this.start = start;
		this.end = end;
		this.drawResource = drawResource;
		this.type = type;
		this.index = index;
		this.shortCut = shortCut;
		this.repstr = repstr;
	}

	/**
	 * Leaves start and end at 0, so getStart and getEnd return 0 for entries built this way.
	 */
	public EmojiIndex(int drawResource, int type, int index,
			String shortCut, String repstr) {
		this.drawResource = drawResource;
		this.type = type;
		this.index = index;
		this.shortCut = shortCut;
		this.repstr = repstr;
	}

	public int getDrawResource() {
		return this.drawResource;
	}

	public int getEnd() {
		return this.end;
	}

	public int getIndex() {
		return this.index;
	}


	public String getRepstr() {
		return this.repstr;
	}

	public String getShortCut() {
		return this.shortCut;
	}

	public int getStart() {
		return this.start;
	}

	public int getType() {
		return this.type;
	}
}
