/*
 * Turns one drawing record into a layout tree: a record with id -4092 becomes an InlineShape, and
 * one with id -4093 becomes a CompositeElement whose child records are converted recursively. For
 * each shape, convertShape reads the shape flags, property list and property table and fills a
 * ShapeProperty builder with lock, transform, outline, fill, geometry and text-box settings. A
 * group record of shape type 0 gets a grouping type and a default geometry instead. Only the
 * top-level call receives the FspRecord given to the constructor; children inside a group are
 * passed null. Each shape that has flags reports its id to the DocumentConverter through
 * updateMaxDepth.
 */
package com.lanrobex.office.wio.fill;

import com.lanrobex.office.drawing.escher.properties.IntProperty;
import com.lanrobex.office.drawing.escher.records.EscherRecord;
import com.lanrobex.office.drawing.escher.records.DrawingGroup;
import com.lanrobex.office.drawing.escher.records.PropertyList;
import com.lanrobex.office.drawing.escher.records.PropertyTable;
import com.lanrobex.office.drawing.escher.records.ShapeFlags;
import com.lanrobex.office.wio.paragraphs.records.ShapeIdRecord;
import com.lanrobex.office.wio.sprm.FspRecord;
import com.lanrobex.office.wio.docmodel.geometry.ContentSupplier;
import com.lanrobex.office.wio.docmodel.geometry.EnumProperty;
import com.lanrobex.office.wio.docmodel.geometry.Fill;
import com.lanrobex.office.wio.docmodel.geometry.GeometrySupplier;
import com.lanrobex.office.wio.docmodel.geometry.LineProperty;
import com.lanrobex.office.wio.docmodel.geometry.LockProperty;
import com.lanrobex.office.wio.docmodel.geometry.ShapeProperty;
import com.lanrobex.office.wio.docmodel.geometry.ShapeText;
import com.lanrobex.office.wio.docmodel.geometry.TransformProperty;
import com.lanrobex.office.wio.docmodel.geometry.types.DiagramType;
import com.lanrobex.office.wio.docmodel.geometry.types.ShapeType;
import com.lanrobex.office.wio.docmodel.journal.SectionStore;
import com.lanrobex.office.wio.docmodel.properties.CellType;
import com.lanrobex.office.wio.docmodel.properties.Measure;
import com.lanrobex.office.wio.docmodel.properties.StringProperty;
import com.lanrobex.office.word.path.context.ShapeContext;
import com.lanrobex.office.word.path.defaults.DefaultValues;
import com.lanrobex.office.word.render.CompositeElement;
import com.lanrobex.office.word.render.InlineShape;
import com.lanrobex.office.word.render.LayoutItem;

import java.io.IOException;
import java.util.Iterator;

public final class ShapeConverter implements ContentSupplier {

    /**
     * The record converted by getContent; it is set once in the constructor and never replaced, so
     * repeated getContent calls convert the same record again.
     */
    private DrawingGroup node;
    private DocumentConverter docContext;
    /**
     * Anchor data for the top-level shape only; it reaches WrapGeometryFactory, while nested
     * shapes in a group are converted with null in its place.
     */
    private FspRecord context;
    
    public ShapeConverter(final DrawingGroup drawingNode, final FspRecord context, final DocumentConverter docContext) {
        this.node = drawingNode;
        this.context = context;
        this.docContext = docContext;
    }
    
    @Override
    public final LayoutItem getContent() throws IOException {
        final DrawingGroup shape_node = this.node;
        final FspRecord shape_context = this.context;
        
        // Record id -4092 selects a single shape and -4093 a group; any other id yields null, so a
        // caller must handle a null block.
        LayoutItem block = -4092 == shape_node.getRecordId() 
                ? this.convertPicture(shape_node, shape_context) // Shape
                : (-4093 == shape_node.getRecordId()
                  ? this.convertGroup(shape_node, shape_context) // Group
                  : null);
        
        return block;
    }
    
    /**
     * Returns null whenever convertShape does, that is for a null record, a record whose id is not
     * -4092, or one with no shape flags; convertGroup then leaves such a child out.
     */
    private InlineShape convertPicture(final DrawingGroup node, final FspRecord context) throws IOException {
        final ShapeProperty shape_property = this.convertShape(node, context, false);
        return shape_property != null ? new InlineShape(shape_property) : null;
    }
    
    private CompositeElement convertGroup(final DrawingGroup node, final FspRecord context) throws IOException {
        // The group's own properties come from its group record, converted with isGroup set; if
        // that yields null, the method returns null and none of the children are converted.
        final ShapeProperty shape_property = convertShape(node.getGroupRecord(), context, true);
        
        if (shape_property != null) {
            final CompositeElement element = new CompositeElement(shape_property);
            final Iterator<EscherRecord> drawings = node.getChildren();
            // Skip the first child; the group's own shape comes from getGroupRecord().
            drawings.next();
            
            while (drawings.hasNext()) {
                final EscherRecord drawing = drawings.next();
                
                // Children go through the same two branches as getContent, but with a null
                // FspRecord, and a child that converts to null is not added; records with any
                // other id are passed over.
                if (-4092 == drawing.getRecordId()) {
                    final InlineShape child_picture = convertPicture((DrawingGroup) drawing, null);
                    
                    if (child_picture != null) {
                        element.addChild(child_picture);
                    }
                } else if (-4093 == drawing.getRecordId()) {
                    final CompositeElement child_element = this.convertGroup((DrawingGroup) drawing, null);
                    
                    if (child_element != null) {
                        element.addChild(child_element);
                    }
                }
            }
            
            return element;
        }
        
        return null;
    }
    
    private ShapeProperty convertShape(final DrawingGroup node, final FspRecord context, final boolean isGroup) throws IOException {
        // This guard also covers convertGroup's call, so an absent group record or one whose id is
        // not -4092 makes the whole group null.
        if (null == node || -4092 != node.getRecordId()) return null;
        
        final ShapeProperty property;
        
        final ShapeFlags shape_flags = node.getShapeFlags();
        if (shape_flags != null) {
            final ShapeProperty.ShapePropertyBuilder name_builder = new ShapeProperty.ShapePropertyBuilder();
            name_builder.shapePropertyType = EnumProperty.of(ShapeType.DocShape);
            final int shape_id = shape_flags.shapeId;
            // Every shape that has flags reports its id here, before its lock, transform or
            // geometry is built, whether or not the rest of the conversion sets anything.
            this.docContext.updateMaxDepth(shape_id);
            final short shape_type = shape_flags.getShapeType();
            final String shape_name = shape_flags.name;
            // The numeric id is kept as a decimal string, so id 1025 becomes "1025".
            name_builder.shapeId = new StringProperty(String.valueOf(shape_id));
            name_builder.shapeType = CellType.fromValue(shape_type);
            name_builder.shapeName = new StringProperty(shape_name);
            
            // Generate a lock.
            PropertyList properties = node.getPropertyList();
            final PropertyTable pt = node.getPropertyTable();
            // The lock comes from the property list; a null lock leaves shapeProtection at the
            // builder's default.
            ShapeLocksConverter lock_builder = new ShapeLocksConverter(properties);
            LockProperty lock = lock_builder.getLock();
            
            if (lock != null) {
                name_builder.shapeProtection = lock;
            }
            
            // Generate the shape transform.
            TransformProperty transform = null;
            {
                // The transform is built before the outline and geometry because its width and
                // height later size the geometry; isGroup tells the factory it is handling a group
                // record.
                WrapGeometryFactory factory = new WrapGeometryFactory(node, context, isGroup);
                transform = factory.getTransform();
                
                if (transform != null) {
                    name_builder.shapeTransform = transform;
                }
            }
            
            // A group record of shape type 0 takes this branch: it gets a grouping type and the
            // default geometry, and skips outline, fill, geometry conversion and text box. A group
            // of any other type, and every non-group shape, goes through the else branch.
            if (shape_type == 0 && isGroup) {
                EnumProperty group_type_property = null;
                // Property 1280 is read from the property table, not from the property list; with
                // no table or no such property, group_type_property stays null and
                // shapeGroupingType is left unset.
                IntProperty group_kind = pt != null ? (IntProperty) pt.getProperty(1280) : null;
                
                if (group_kind != null) {
                    final int group_type = group_kind.getValue();
                    
                    final EnumProperty property_value;
                    
                    // When property 1280 is present, a code that matches none of these maps to
                    // Nil, so shapeGroupingType is still set.
                    if (DiagramType.Canvas.code == group_type) {
                        property_value = EnumProperty.of(DiagramType.Canvas);
                    } else {
                        if (DiagramType.Radial.code == group_type) {
                            property_value = EnumProperty.of(DiagramType.Radial);
                        } else {
                            if (DiagramType.Cycle.code == group_type) {
                                property_value = EnumProperty.of(DiagramType.Cycle);
                            } else {
                                if (DiagramType.Stacked.code == group_type) {
                                    property_value = EnumProperty.of(DiagramType.Stacked);
                                } else {
                                    if (DiagramType.Venn.code == group_type) {
                                        property_value = EnumProperty.of(DiagramType.Venn);
                                    } else {
                                        if (DiagramType.Bullseye.code == group_type) {
                                            property_value = EnumProperty.of(DiagramType.Bullseye);
                                        } else {
                                            property_value = EnumProperty.of(DiagramType.Nil);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    
                    group_type_property = property_value;
                }
                
                if (group_type_property != null) {
                    name_builder.shapeGroupingType = group_type_property;
                }
                
                // Create a default path.
                name_builder.shapeGeometry = DefaultValues.getDefault();
            } else {
                // Generate the outline.
                ShapeOutlineBuilder outline_builder = new ShapeOutlineBuilder(properties, shape_type, this.docContext);
                final LineProperty outline = outline_builder.getLine();
                
                if (outline != null) {
                    name_builder.shapeOutline = outline;
                }
                
                // Generate the fill.
                {
                    // The fill is built from the whole record together with the converter's shape
                    // list, table stream and document; a null fill leaves shapeFill unset.
                    final FillBuilder bg_builder = new FillBuilder(node, false, docContext.shapeList, docContext.tableStream, docContext.getDocument());
                    final Fill fill = bg_builder.getFill();
                    
                    if (fill != null) {
                        name_builder.shapeFill = fill;
                    }
                }
                
                // Both sizes start at zero and are replaced by the transform's width and height
                // only when a transform was built.
                Measure shapeWidth = Measure.create(2, 0L);
                Measure shapeHeight = Measure.create(2, 0L);
                
                if (transform != null) {
                    shapeWidth = transform.width;
                    shapeHeight = transform.height;
                }
                
                GeometrySupplier geometry_converter;
                
                // Shape types other than 0 and 100 use the constructor that takes the shape name;
                // types 0 and 100 use the one that takes a line width and the document converter.
                if (shape_type != 0 && 100 != shape_type) {
                    geometry_converter = new GeometryConverter(properties, shape_type, shape_name, shapeWidth, shapeHeight);
                } else {
                    // Use the outline's width, or a default line width.
                    final Measure defaultWidth = Measure.create(3, 9525L);
                    final Measure lineWidth = (outline != null ? outline.width : defaultWidth);
                    
                    geometry_converter = new GeometryConverter(properties, shape_type, shapeWidth, shapeHeight, lineWidth, this.docContext);
                }
                
                final GeometrySupplier geometry_supplier = geometry_converter;
                // A null geometry leaves shapeGeometry at the builder's default rather than
                // failing the shape.
                final ShapeContext base_geometry = geometry_supplier.getGeometry();
                
                if (base_geometry != null) {
                    name_builder.shapeGeometry = base_geometry;
                }
                
                ShapeText shape_text = null;
                
                // Generate a text-box.
                final ShapeIdRecord shape_id_record = (ShapeIdRecord) node.getShapeIdRecord();
                
                // A text box exists only when the record has a shape id record; without one
                // shape_text stays null and shapeText is not set.
                if (shape_id_record != null) {
                    ShapeText.ShapeTextBuilder text_builder = new ShapeText.ShapeTextBuilder();
                    // The store index is the id's integer quotient by 65536, minus one: 65536
                    // gives index 0, 131072 gives 1, and 196610 gives 3 - 1 = 2.
                    final int text_count = shape_id_record.shapeId / 65536 - 1;
                    final SectionStore text_store = this.docContext.getDocument().getFormatting().sectionStores.get(text_count);
                    
                    // A missing store leaves textFormat unset, but the builder is still built
                    // below, so the shape still gets a ShapeText holding only its insets.
                    if (text_store != null) {
                        // Generate the text data.
                        text_builder.textFormat = text_store;
                    }
                    
                    final PropertyList text_properties = node.getPropertyList();
                    
                    if (text_properties != null) {
                        // Properties 129 to 132 fill the left, top, right and bottom insets in
                        // that order. An absent property leaves that inset unset. A value that is
                        // not an IntProperty throws ClassCastException.
                        final IntProperty rightMargin = (IntProperty) text_properties.getProperty(131);
                        final IntProperty leftMargin = (IntProperty) text_properties.getProperty(129);
                        final IntProperty bottomMargin = (IntProperty) text_properties.getProperty(132);
                        final IntProperty topMargin = (IntProperty) text_properties.getProperty(130);
                        
                        // Each inset is value / 12700 * 20, rounded to a long: 91440 gives 7.2 *
                        // 20 = 144, and 45720 gives 72. The other three insets below use the same
                        // formula.
                        if (rightMargin != null) {
                            final int rightValue = rightMargin.getValue();
                            text_builder.rightInset = Measure.create(2, Math.round((double) rightValue / 12700.0 * 20.0));
                        }
                        if (leftMargin != null) {
                            final int leftValue = leftMargin.getValue();
                            text_builder.leftInset = Measure.create(2, Math.round((double) leftValue / 12700.0 * 20.0));
                        }
                        if (bottomMargin != null) {
                            final int bottomValue = bottomMargin.getValue();
                            text_builder.bottomInset = Measure.create(2, Math.round((double) bottomValue / 12700.0 * 20.0));
                        }
                        if (topMargin != null) {
                            final int topValue = topMargin.getValue();
                            text_builder.topInset = Measure.create(2, Math.round((double) topValue / 12700.0 * 20.0));
                        }
                    }
                    
                    shape_text = text_builder.build();
                }
                
                if (shape_text != null) {
                    name_builder.shapeText = shape_text;
                }
            }
            
            // name_builder was assigned in this branch and is never null here, so a record with
            // shape flags always builds a ShapeProperty; only a record without flags yields null.
            property = name_builder != null ? name_builder.build() : null;
        } else {
            property = null;
        }
        
        return property;
    }
}
