package com.lanrobex.office.excel.drawing;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * Streams one drawing part and records, for each anchor, its corner cells and the relationship id
 * of every picture or chart inside it.
 */
public final class DrawingAnchorParser extends XmlStreamHandler
{
	/**
	 * Entry i here describes the same object as entry i of imageTargets or chartTargets, because a
	 * position is only ever added together with its target.
	 */
	ArrayList<AnchorPosition> chartPositions = new ArrayList<AnchorPosition>();
	ArrayList<AnchorPosition> imagePositions = new ArrayList<AnchorPosition>();
	
	/**
	 * Corners as read from the from and to elements, or from and ext. Fields never set stay 0, so
	 * an absoluteAnchor starts at A1.
	 */
	public final class AnchorPosition
	{
		int fromCol;
		int fromColOff;
		int fromRow; 
		int fromRowOff;
		int toCol; 
		int toColOff;
		int toRow;
		int toRowOff;
	}
	
	// The state of parser.
	private static final int Initial = -1;
	private static final int WorkerWaiting = 0;
	
	private AnchorPosition position;
	
	/**
	 * Decides whether a col, row or offset value goes to the from fields or the to fields. It is
	 * set again on every child of from or to.
	 */
	private boolean isFrom = true;
	private int state = Initial;
	
	ArrayList<String> chartTargets = null;
	ArrayList<String> imageTargets = null;
	
	private String partPath = null;
	
	public DrawingAnchorParser(String drawingTarget) 
	{
		if (drawingTarget != null) {
			partPath = new String(drawingTarget);
		}
	}
	
	@Override
	protected final boolean hasPart() 
	{
		boolean ret = false;
		if (reader != null && partPath != null) 
		{
			ret = reader.openEntry(partPath);
		}
		return ret;
	}
	
	@Override
	protected final boolean onStartElement(String nameSpaceURI, String localName, Attributes attributes) {

		// Each anchor gets a fresh position object, so objects in different anchors never share
		// corners. Until the first anchor starts, the state stays Initial and nothing is matched.
		if ((localName.compareTo("twoCellAnchor") == 0) || (localName.compareTo("oneCellAnchor") == 0) || (localName.compareTo("absoluteAnchor") == 0)) {
			state = WorkerWaiting;
			position = new AnchorPosition();
		}
		else {
			switch (state) {
			case WorkerWaiting:
				if (localName.compareTo("from") == 0) {
					state = WorkerWaiting+1;
				}
				else if (localName.compareTo("to") == 0) {
					state = WorkerWaiting+2;
				}
				else if (localName.compareTo("pic") == 0) {
					state = WorkerWaiting+3;
				}
				else if (localName.compareTo("graphicFrame") == 0) {
					state = WorkerWaiting+4;
				}
				else if (localName.compareTo("ext") == 0 && "http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing".equals(nameSpaceURI)) {
					// A oneCellAnchor gives the object's size instead of a to corner: the size is
					// added to the from offsets, and the loader moves the to corner on through the
					// cells that it reaches.
					position.toCol = position.fromCol;
					position.toRow = position.fromRow;
					position.toColOff = position.fromColOff + Integer.parseInt(attributes.getValue("cx"));
					position.toRowOff = position.fromRowOff + Integer.parseInt(attributes.getValue("cy"));
				}
				break;

			case WorkerWaiting+1:
				// we have seen "from". Now we see "col","colOff","rowOff","row"
				isFrom = true;
				// Text is gathered only inside a child of from or to. The end handler turns
				// collecting off again after parsing the value.
				collecting = true;
				if (localName.compareTo("col") == 0) {
					state = WorkerWaiting+7;
				}
				else if (localName.compareTo("row") == 0) {
					state = WorkerWaiting+9;
				}
				else if (localName.compareTo("colOff") == 0) {
					state = WorkerWaiting+8;
				}
				else if (localName.compareTo("rowOff") == 0) {
					state = WorkerWaiting+10;
				}
				break;
				
			case WorkerWaiting+2:
				// we have seen "to". Now we see "col","colOff","rowOff","row"
				isFrom = false;
				collecting = true;
				if (localName.compareTo("col") == 0) {
					state = WorkerWaiting+7;
				}
				else if (localName.compareTo("row") == 0) {
					state = WorkerWaiting+9;
				}
				else if (localName.compareTo("colOff") == 0) {
					state = WorkerWaiting+8;
				}
				else if (localName.compareTo("rowOff") == 0) {
					state = WorkerWaiting+10;
				}
				break;
				
			case WorkerWaiting+3:
				if (attributes != null) { 
					if (getCurrentElement().name.compareTo("blipFill") == 0) {
						state = WorkerWaiting + 5;
					}
				}
				break;
				
			case WorkerWaiting+4:
				// we have see "graphicFrame". Now we need "graphic"
				if (attributes != null) {
					if (localName.compareTo("graphic") == 0) {
						state = WorkerWaiting + 11;
					}
				}
				break;
				
			case WorkerWaiting+5:
				// we have see "blipFill". Now we look for "blip"
				if (attributes != null) {
					if (getCurrentElement().name.compareTo("blip") == 0) {
						// Only a blip carrying the relationships-namespace embed attribute is
						// recorded. Without it, neither a target nor a position is added, which
						// keeps both lists in step.
						int index = attributes.getIndex("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "embed");
						if (-1 != index) {
							String target = new String(attributes.getValue(index));
							if (imageTargets == null) {
								imageTargets = new ArrayList<String>();
							}
							imageTargets.add(target);
							imagePositions.add(position);
						}
					}
				}
				break;
				
			case WorkerWaiting+11:
				// we have see "graphic". Now we need "graphicData"
				if (attributes != null) {
					if (localName.compareTo("graphicData") == 0) {
						state = WorkerWaiting + 12;
					}
				}
				break;
			case WorkerWaiting+12:
				// we have see "graphicData". Now we looking chart.
				if (attributes != null) {
					if (getCurrentElement().name.compareTo("chart") == 0) {
						int index = attributes.getIndex("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
						if (-1 != index) {
							String target = new String(attributes.getValue(index));
							if (chartTargets == null) {
								chartTargets = new ArrayList<String>();
							}
							// Every chart found in this anchor shares the same position object.
							chartTargets.add(target);
							chartPositions.add(position);
						}
					}
				}
				break;
				
			default:
				break;
			}
		}
		
		return true;
	};
	
	@Override
	protected final boolean onEndElement(String nameSpaceURI, String localName) {
		
		switch(state) {
		
		case WorkerWaiting:
			if (localName.compareTo("twoCellAnchor") == 0) {
				state = Initial;
			}
			break;
		case WorkerWaiting+1:
			// we have seen "from"
			if (localName.compareTo("from") == 0) {
				state = WorkerWaiting;
			}
			break;
		case WorkerWaiting+2:
			// we have seen "to"
			if (localName.compareTo("to") == 0) {
				state = WorkerWaiting;
			}
			break;
		case WorkerWaiting+7:
			// we have seen "col" under "to" or "from".
			if (localName.compareTo("col") == 0) {
				int pos = 0;
				if (isFrom) {
					// The collected text must be a plain integer. Anything else, including empty
					// text, makes parseInt throw NumberFormatException.
					pos = Integer.parseInt(characters);
					position.fromCol = pos;
					// Returns to the from state so the next sibling col, row or offset is matched.
					state = WorkerWaiting+1;
				}
				else {
					pos = Integer.parseInt(characters);
					position.toCol = pos;
					state = WorkerWaiting+2;
				}
				collecting = false;
				resetCharacters();
			}
			break;
			
		case WorkerWaiting+8:
			// we have seen "colOff" under "to" or "from".
			if (localName.compareTo("colOff") == 0) {
				int pos = 0;
				if (isFrom) {
					pos = Integer.parseInt(characters);
					position.fromColOff = pos;
					state = WorkerWaiting+1;
				}
				else {
					pos = Integer.parseInt(characters);
					position.toColOff = pos;
					state = WorkerWaiting+2;
				}
				collecting = false;
				resetCharacters();
			}
			break;
			
		case WorkerWaiting+9:
			// we have seen "row" under "to" or "from".
			if (localName.compareTo("row") == 0) {
				int pos = 0;
				if (isFrom) {
					pos = Integer.parseInt(characters);
					position.fromRow = pos;
					state = WorkerWaiting+1;
				}
				else {
					pos = Integer.parseInt(characters);
					position.toRow = pos;
					state = WorkerWaiting+2;
				}
				collecting = false;
				resetCharacters();
			}
			
			break;
			
		case WorkerWaiting+10:
			// we have seen "rowOff" under "to" or "from".
			if (localName.compareTo("rowOff") == 0) {
				int pos = 0;
				if (isFrom) {
					pos = Integer.parseInt(characters);
					position.fromRowOff = pos;
					state = WorkerWaiting+1;
				}
				else {
					pos = Integer.parseInt(characters);
					position.toRowOff = pos;
					state = WorkerWaiting+2;
				}
				collecting = false;
				resetCharacters();
			}
			break;
			
		case WorkerWaiting+3:
			if (localName.compareTo("pic") == 0) {
				state = WorkerWaiting;
			}
			break;	
			
		case WorkerWaiting+4:
			if (localName.compareTo("graphicFrame") == 0) {
				state = WorkerWaiting;
			}
			break;
		
		case WorkerWaiting+5:
			if (localName.compareTo("blipFill") == 0) {
				state = WorkerWaiting+3;
			}
			break;
		// Any end tag in this state steps back to the graphicFrame state, not only the graphic end
		// tag.
		case WorkerWaiting+11:
			// we have see "graphic".
			state = WorkerWaiting + 4;
			break;
		case WorkerWaiting+12:
			// we have see "graphicData"
			state = WorkerWaiting + 11;
			break;
		default:
			break;
		}
		 
		return true;
	}
	
}
