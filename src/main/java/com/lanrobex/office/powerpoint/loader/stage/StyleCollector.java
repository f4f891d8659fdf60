/*
 * Gathers per-entry style property sets from the document's slide list. collectStyles finds the
 * DocumentContainer record in the store, then walks slideListHolder, its container and each entry.
 * For each entry it fills a PropertySet from the entry info's name, order, flags, level and
 * enabled state. All sets go into one map that the instance keeps and returns, so repeated calls
 * add to and return the same map.
 */
package com.lanrobex.office.powerpoint.loader.stage;

import com.lanrobex.office.powerpoint.PresentationContext;
import com.lanrobex.office.powerpoint.format.binary.records.base.Record;
import com.lanrobex.office.powerpoint.format.binary.records.document.DocumentContainer;
import com.lanrobex.office.powerpoint.format.binary.records.shape.SlideEntryInfo;
import com.lanrobex.office.powerpoint.format.binary.records.shape.SlideListContainer;
import com.lanrobex.office.powerpoint.format.binary.records.shape.SlideListHolder;
import com.lanrobex.office.powerpoint.layout.element.NamedElement;
import com.lanrobex.office.powerpoint.properties2.BooleanValue;
import com.lanrobex.office.powerpoint.properties2.EnumProperty;
import com.lanrobex.office.powerpoint.properties2.NamedProperties;
import com.lanrobex.office.powerpoint.properties2.PropertySet;
import com.lanrobex.office.powerpoint.properties2.PropertyValues;
import com.lanrobex.office.powerpoint.properties2.style.text.LevelSpacingType;
import com.lanrobex.office.powerpoint.records.EntityKey;
import com.lanrobex.office.powerpoint.records.EntityStore;
import com.lanrobex.office.powerpoint.records.RecordEntity;

import java.util.HashMap;
import java.util.Map;

public final class StyleCollector {

	public StyleCollector(PresentationContext presentationContext) {
		this();
		this.document = presentationContext;
	}

	public Map<String, NamedElement> builders = new HashMap<String, NamedElement>();
	public PresentationContext document;

	/**
	 * Shared across calls to collectStyles; it starts empty and is returned even when no
	 * DocumentContainer is found.
	 */
	private Map<Integer, PropertySet> levelStyles = new HashMap<Integer, PropertySet>();	
	
	public Map<Integer, PropertySet> collectStyles(EntityStore store){
		final EntityKey key = new EntityKey("/", "DocumentContainer");
		if (store.containsKey(key)) {
			final Record record = ((RecordEntity) store.get(key)).record;
			if (record instanceof DocumentContainer) {
				DocumentContainer document=(DocumentContainer) record;
				SlideListHolder slideListHolder=document.slideListHolder;
				if(slideListHolder!=null){
				SlideListContainer slideListContainer=slideListHolder.container;
				if(slideListContainer!=null){
					for(int i=0;i!=slideListContainer.entries.length;i++){
						SlideEntryInfo info=slideListContainer.entries[i].info;
						PropertySet set=new PropertySet();
						set.put(1701, new NamedProperties(info.name));
						set.put(1702, PropertyValues.of(info.order));
						LevelSpacingType type=LevelSpacingType.DEFAULT;
						// Only the two low flag bits choose the spacing type; a value of 3 matches
						// no case and keeps DEFAULT.
						switch(info.flags&3){
						case 0:
							type=LevelSpacingType.DEFAULT;
							break;
						case 1:
							type=LevelSpacingType.FIXED;
							break;
						case 2:
							type=LevelSpacingType.VARIABLE;
							break;
						}
						set.put(1704, EnumProperty.of(type));
						int time=0;
						// Levels 0 through 5 pass through unchanged, and any other level, such as
						// 7, is stored as 0.
						switch(info.getLevel()){
						case 0:
								time=0;
								break;
						case 1:
							time=1;
							break;
						case 2:
							time=2;
							break;
						case 3:
							time=3;
							break;
						case 4:
							time=4;
							break;
						case 5:
							time=5;
							break;
						
						}
						set.put(1705, PropertyValues.of(time));
						set.put(1708, BooleanValue.of(info.isEnabled()));
						// the map key is the key value without its low four bits
						levelStyles.put(new Integer((short) (info.key>>4)), set);
					}
				}
				}
				
			}}
		
		return levelStyles;
	}

	public StyleCollector() {
	}

}
