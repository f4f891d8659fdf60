/*
 * Loads a parsed presentation from an EntityStore into a PresentationRegistrar in fixed stages:
 * named slide-list entries, pictures, styles and document properties, slide masters, layouts, the
 * notes master, notes, and finally slides. Each stage finds the records it needs by EntityKey and
 * builds the matching elements through a stage builder. The private maps join the store's persist
 * ids and the records' ref ids to ElementRefs allocated from the context's partRegistry. Later
 * stages read maps that earlier stages fill, so their order matters: layouts need masterByRef,
 * notes need notesMasterRef, and slides need layoutByRef, masterByRef, masterIdByRef and
 * notesByRef.
 */
package com.lanrobex.office.powerpoint.loader;

import com.google.common.base.Preconditions;
import com.lanrobex.office.drawing.escher.records.DrawingGroup;
import com.lanrobex.office.drawing.escher.records.DrawingShape;
import com.lanrobex.office.powerpoint.PresentationContext;
import com.lanrobex.office.powerpoint.PresentationRegistrar;
import com.lanrobex.office.powerpoint.records.EntityKey;
import com.lanrobex.office.powerpoint.records.EntityStore;
import com.lanrobex.office.powerpoint.records.ImageEntity;
import com.lanrobex.office.powerpoint.records.RecordEntity;
import com.lanrobex.office.powerpoint.format.binary.records.base.Record;
import com.lanrobex.office.powerpoint.format.binary.records.document.DocumentAtom;
import com.lanrobex.office.powerpoint.format.binary.records.document.DocumentContainer;
import com.lanrobex.office.powerpoint.format.binary.records.document.DrawingContainerInfo;
import com.lanrobex.office.powerpoint.format.binary.records.document.persist.PersistDirectory;
import com.lanrobex.office.powerpoint.format.binary.records.document.persist.PersistIdRef;
import com.lanrobex.office.powerpoint.format.binary.records.shape.SlideEntryInfo;
import com.lanrobex.office.powerpoint.format.binary.records.shape.SlideListContainer;
import com.lanrobex.office.powerpoint.format.binary.records.shape.SlideListEntry;
import com.lanrobex.office.powerpoint.format.binary.records.shape.SlideListHolder;
import com.lanrobex.office.powerpoint.format.binary.records.slide.NotesContainerRecord;
import com.lanrobex.office.powerpoint.format.binary.records.slide.SlideContainerRecord;
import com.lanrobex.office.powerpoint.loader.stage.ContentKind;
import com.lanrobex.office.powerpoint.loader.stage.DocumentPropertyMapper;
import com.lanrobex.office.powerpoint.loader.stage.MasterBuilder;
import com.lanrobex.office.powerpoint.loader.stage.NotesBuilder;
import com.lanrobex.office.powerpoint.loader.stage.PictureLoader;
import com.lanrobex.office.powerpoint.loader.stage.SlideBuilder;
import com.lanrobex.office.powerpoint.loader.stage.SlideMetaBuilder;
import com.lanrobex.office.powerpoint.loader.stage.StyleCollector;
import com.lanrobex.office.powerpoint.loader.stage.ThemeBuilder;
import com.lanrobex.office.powerpoint.layout.element.ImageFile;
import com.lanrobex.office.powerpoint.layout.element.LayoutPlaceholder;
import com.lanrobex.office.powerpoint.layout.element.NamedElement;
import com.lanrobex.office.powerpoint.layout.shape.ElementContainer;
import com.lanrobex.office.powerpoint.layout.shape.ElementEntry;
import com.lanrobex.office.powerpoint.part.ElementRef;
import com.lanrobex.office.powerpoint.part.PartRegistry;
import com.lanrobex.office.powerpoint.properties2.BooleanValue;
import com.lanrobex.office.powerpoint.properties2.EnumProperty;
import com.lanrobex.office.powerpoint.properties2.EscherPropertyTable;
import com.lanrobex.office.powerpoint.properties2.NamedProperties;
import com.lanrobex.office.powerpoint.properties2.PropertySet;
import com.lanrobex.office.powerpoint.properties2.PropertyValues;
import com.lanrobex.office.powerpoint.properties2.style.text.LevelSpacingType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * It's a class that reads the slide entities from the entity store and manages slide loading tasks.
 */
public final class PptWorker extends Worker {

    /**
     * Key: Persist ID Value: SlideMaster Ref ID
     */
    private Map<Integer, ElementRef> masterPersistObjects = new HashMap<Integer, ElementRef>();

    /**
     * Key: Persist ID Value: SlideLayout Ref ID
     */
    private Map<Integer, ElementRef> layoutPersistObjects = new HashMap<Integer, ElementRef>();

    /**
     * Key: Persist ID Value: Notes Ref ID
     */
    private Map<Integer, ElementRef> notesPersistObjects = new HashMap<Integer, ElementRef>();

    /**
     * Key: Persist ID Value: NotesMaster Ref ID
     */
    private Map<Integer, ElementRef> notesMasterPersistObjects = new HashMap<Integer, ElementRef>();

    /**
     * Key: Ref ID Value: Notes Ref ID
     */
    private Map<Integer, ElementRef> notesByRef = new HashMap<Integer, ElementRef>();

    /**
     * Shared with the stage builders.
     */
    private Map<Integer, ElementRef> persistObjects = new HashMap<Integer, ElementRef>();

    /**
     * Key: SlideMaster Ref ID Value: SlideLayout Ref ID
     */
    private Map<ElementRef, ElementRef> slideToLayout = new HashMap<ElementRef, ElementRef>();

    /**
     * Key: Ref ID(PPT) Value: SlideMaster Ref ID
     */
    private Map<Integer, ElementRef> masterByRef = new HashMap<Integer, ElementRef>();

    /**
     * Key: Ref ID(PPT) Value: SlideLayout Ref ID
     */
    private Map<Integer, ElementRef> layoutByRef = new HashMap<Integer, ElementRef>();

    /**
     * Key: Ref ID(PPT) Value: SlideMaster persist ID
     */
    private Map<Integer, Integer> masterIdByRef = new HashMap<Integer, Integer>();

    /**
     * Reads slide masters, slide layouts, notes masters, notes, slides and pictures from the
     * shared EntityStore and registers them.
     *
     * @param documentRegistrar - A {@link com.lanrobex.office.powerpoint.PresentationRegistrar} instance.
     * @param entityStore       - An EntityStore instance that stores the loaded data.
     */
    @Override
    public final void doWork(PresentationRegistrar documentRegistrar, EntityStore entityStore)
            throws Exception {
        // Progress is reported as 0 before any check, so a caller sees the start even if the
        // method then returns early. The null-argument exit and the missing-context exit below
        // both leave without reporting 10000.
        reportProgress(0);

        // This method checks for cancellation only here, before any work. The later stages do not
        // call throwIfCancelled again in this method.
        throwIfCancelled();
        // A missing registrar or store ends the load quietly, without throwing and without
        // touching any state.
        if (null == documentRegistrar || null == entityStore) {
            return;
        }
        // Every builder and allocator below shares this context. Its partRegistry hands out the
        // ref ids, and its lock guards imagesByName.
        final PresentationContext ctx = documentRegistrar.presentation;
        if (null == ctx) {
            return;
        }

        // The collector holds the builders map that the slide-list pass fills. Later it also
        // produces the style map that masters are built with.
        StyleCollector c = new StyleCollector(ctx);
        EntityKey key;

        // Collect named entries from the slide list
        key = new EntityKey("/", "DocumentContainer");
        // The DocumentContainer is looked up three times under the same key. If it is absent,
        // named entries, pictures, masters, layouts, notes and slides are all skipped, and only
        // style mapping and progress reporting run.
        if (entityStore.containsKey(key)) {
            RecordEntity re = (RecordEntity) entityStore.get(key);
            Record r = re.record;
            // A record of any other type under this key is ignored, just like a missing one.
            if (r instanceof DocumentContainer) {
                final DocumentContainer dc = (DocumentContainer) r;

                // Retrieve slide order list
                final SlideListHolder lh = dc.slideListHolder;
                // A missing holder or container means no named entries are made. Nothing here
                // fails on that case.
                if (null != lh) {
                    final SlideListContainer container = lh.container;
                    if (null != container) {
                        // Each slide-list entry becomes one NamedElement stored under its name. If
                        // two entries share a name, c.builders keeps only the later one.
                        SlideListEntry[] entries = container.entries;
                        for (int i = 0; i != entries.length; i++) {
                            // Every value stored below comes from this entry's info. The property
                            // ids are literal numbers that the entry's consumers must agree on.
                            SlideEntryInfo sing = entries[i].info;
                            PropertySet ps = new PropertySet();
                            final String name = sing.name;
                            ps.set(1701, new NamedProperties(name));
                            ps.set(1702, PropertyValues.valueOf(sing.masterId));
                            // Only the two low bits of flags choose the type. For example, flags
                            // 0x6 masks to 2 and gives VARIABLE. A masked value of 3 matches no
                            // case and keeps DEFAULT.
                            final short typeCode = (short) (sing.flags & 0x3);
                            LevelSpacingType type = LevelSpacingType.DEFAULT;
                            switch (typeCode) {
                                case 0x0000:
                                    type = LevelSpacingType.DEFAULT;
                                    break;
                                case 0x0001:
                                    type = LevelSpacingType.FIXED;
                                    break;
                                case 0x0002:
                                    type = LevelSpacingType.VARIABLE;
                                    break;
                            }
                            // The type is wrapped as an enum property, while master id and layout
                            // type are stored as plain values.
                            ps.set(1704, EnumProperty.valueOf(type));
                            // Layout codes 0 to 5 are stored unchanged. Any other code, such as 7
                            // or a negative short, matches no case and is stored as 0.
                            final short layout = sing.getLayoutType();
                            int layoutType = 0;
                            switch (layout) {
                                case 0:
                                    layoutType = 0;
                                    break;
                                case 1:
                                    layoutType = 1;
                                    break;
                                case 2:
                                    layoutType = 2;
                                    break;
                                case 3:
                                    layoutType = 3;
                                    break;
                                case 4:
                                    layoutType = 4;
                                    break;
                                case 5:
                                    layoutType = 5;
                                    break;

                            }
                            ps.set(1705, PropertyValues.valueOf(layoutType));
                            ps.set(1708, BooleanValue.of(sing.hasBackground()));
                            // The element is built against the collector's document, and it is
                            // registered in the loop that follows.
                            NamedElement ne = new NamedElement(c.document, ps);
                            c.builders.put(name, ne);
                        }

                    }


                }
            }
        }

        // Register the collected named elements
        final Map<String, NamedElement> iBuilders = c.builders;
        // Registration runs only when at least one entry was collected. Each put is made while
        // holding presentation.lock.
        if (null != iBuilders && iBuilders.size() > 0) {
            for (String key1 : iBuilders.keySet()) {
                final NamedElement builder = iBuilders.get(key1);
                synchronized (documentRegistrar.presentation.lock) {
                    final PresentationContext presentation = documentRegistrar.presentation;
                    // A null builder fails here with a NullPointerException from Preconditions.
                    // imagesByName is keyed by the element's title, not by the slide-list name
                    // used as the key in c.builders.
                    Preconditions.checkNotNull(builder);
                    presentation.imagesByName.put(builder.getTitle(), builder);
                }
            }
        }

        // Progress values are fixed steps between 0 and 10000, reported in stage order.
        reportProgress(1000);

        // 构建图片加载器
        final PictureLoader pictureRegistrar = new PictureLoader(ctx,
                persistObjects);
        // This second pass over the DocumentContainer collects pictures. The persistObjects map
        // given to the PictureLoader is the same instance that every later stage builder receives.
        key = new EntityKey("/", "DocumentContainer");
        if (entityStore.containsKey(key)) {
            RecordEntity re = (RecordEntity) entityStore.get(key);
            Record r = re.record;
            if (r instanceof DocumentContainer) {
                final DocumentContainer dc = (DocumentContainer) r;
                // Pictures come only from the shapes of the drawing group's child container. If
                // any link in that chain is null, picture loading is skipped.
                if (dc.drawingInfo != null) {
                    final DrawingContainerInfo drContainerInfo = dc.drawingInfo;
                    if (drContainerInfo.drawingGroup != null) {
                        final DrawingGroup drGroup = drContainerInfo.drawingGroup;
                        if (drGroup.getChildContainer() != null) {
                            final DrawingGroup childGroup = drGroup.getChildContainer();
                            if (childGroup != null) {
                                final ArrayList<DrawingShape> list = childGroup.getShapes();
                                if (list != null) {
                                    for (int i1 = 0; i1 != list.size(); i1++) {
                                        // The shape's offset serves as the picture's id. A shape
                                        // yields an image only when the store holds an
                                        // OliveArtPicture entity under that offset, and only when
                                        // that entity has a file.
                                        final int shapeId = list.get(i1).offset;
                                        key = new EntityKey("/", "OliveArtPicture", shapeId);
                                        if (entityStore.containsKey(key)) {
                                            final ImageEntity imageEntity = (ImageEntity) entityStore.get(key);
                                            if (imageEntity.file != null) {
                                                // Create new image source.
                                                final ImageFile imageFile = new ImageFile(pictureRegistrar.context, imageEntity.file, imageEntity.name);
                                                // Refs are cached in refsByIndex by the loop index
                                                // i1, not by the shape offset. So a shape's position
                                                // in the list decides which cached ref it reuses.
                                                ElementRef ref = null;
                                                // 如果Key --> Ref件无映射
                                                if (pictureRegistrar.refsByIndex.get(i1) == null) {
                                                    // A new ref is allocated only when the registry has
                                                    // an entry for imageKey. Otherwise ref stays null.
                                                    if (pictureRegistrar.context.partRegistry.get(
                                                            PresentationContext.imageKey) != null) {
                                                        // 申请一个新的Ref ID
                                                        ref = pictureRegistrar.context.partRegistry
                                                                .get(PresentationContext.imageKey)
                                                                .nextRef();
                                                        // 添加映射Key --> Ref ID
                                                        pictureRegistrar.refsByIndex.put(new Integer(i1), ref);
                                                    }
                                                } else {
                                                    // An index that was already mapped reuses its ref
                                                    // without allocating a new one.
                                                    ref = pictureRegistrar.refsByIndex.get(i1);
                                                }

                                                // Only the first ImageFile for a given ref is kept.
                                                // A later shape that maps to the same ref does not
                                                // replace it.
                                                if (pictureRegistrar.imageSources.get(ref) == null) {
                                                    pictureRegistrar.imageSources.put(ref, imageFile);
                                                }
                                            }
                                        }
                                    }

                                }
                            }
                        }

                    }
                }

            }
        }

        // Every collected image source is handed to the registrar under its ref. An empty map adds
        // nothing.
        Map<ElementRef, ImageFile> sources = pictureRegistrar.imageSources;
        if (null != sources && sources.size() > 0) {
            for (ElementRef r : sources.keySet()) {
                documentRegistrar.addImageSource(r, sources.get(r));
            }
        }

        // Styles and document properties are built before any master, because MasterBuilder takes
        // the style map.
        reportProgress(2000);

        // A style map.
        final Map<Integer, PropertySet> styles = c.collectStyles(entityStore);
        // The mapper turns the style map and the store's contents into an EscherPropertyTable. If
        // the table is null, the registrar's slide store is not set.
        final DocumentPropertyMapper mapper = new DocumentPropertyMapper(styles);
        final EscherPropertyTable store = mapper.toProperties(entityStore);
        if (null != store) {
            documentRegistrar.setSlideStore(store);
        }
        // page_begin is 1 when no table was produced. Otherwise it comes from the table through
        // getInt(2201, 1). Slide numbering below starts from this value.
        final int page_begin = (null != store) ? store.getInt(2201, 1) : 1;

        reportProgress(3000);

        // construct master
        key = new EntityKey("/", "DocumentContainer");
        // This third pass builds masters, layouts, the notes master, notes and slides in that
        // order, and each stage reads the maps filled by the stage before it.
        if (entityStore.containsKey(key)) {
            RecordEntity re = (RecordEntity) entityStore.get(key);
            // A null entity under an existing key is tolerated here, unlike in the two earlier
            // passes.
            if (null != re) {
                Record r = re.record;
                if (r instanceof DocumentContainer) {
                    final DocumentContainer dc = (DocumentContainer) r;
                    final PersistDirectory slideIdList = dc.slideList;
                    final PersistDirectory masterIdList = dc.masterList;
                    final PersistDirectory notesIdList = dc.notesList;
                    final DocumentAtom docAtom = dc.documentAtom;

                    // Without a master list, no masters or layouts are built and progress 5000 is
                    // never reported. Slides can then be built only through the other maps, which
                    // stay empty.
                    if (null != masterIdList) {
                        final PersistDirectory.DirectoryEntry[] masterEntries = masterIdList.entries;
                        for (int i1 = 0; i1 != masterEntries.length; i1++) {
                            final PersistIdRef persistIdRef = masterEntries[i1].ref;
                            // persistId finds the record in the store. refId is the id that
                            // layouts and slides later quote as their masterId.
                            final int persistId = persistIdRef.persistId;
                            final int refId = persistIdRef.refId;
                            // Find the SlideMaster with this persistId
                            key = new EntityKey("/", "MainMasterContainer", persistId);

                            // Master entries that have no MainMasterContainer in the store are
                            // skipped, and no ref is allocated for them.
                            if (entityStore.containsKey(key)) {
                                /* 给每个SlideMaster分配Ref ID */
                                // drawingKey is a part key, used to request a new ref id
                                final PartRegistry.PartTypeKey drawingKey = PresentationContext.drawingKey;

                                // A ref is allocated from the drawingKey counter only the first
                                // time a persist id is seen. A repeated persist id in the list
                                // reuses the ref it already has.
                                ElementRef ref = this.findMaster(persistId);

                                if (ref == null) {
                                    if (ctx.partRegistry.get(drawingKey) != null) {
                                        // 申请一个新的ref id
                                        ref = ctx.partRegistry
                                                .get(drawingKey).nextRef();
                                        if (this.masterPersistObjects.get(new Integer(persistId)) != null) {
                                            throw new IllegalArgumentException(
                                                    "SlideMaster persistId : Key ["
                                                            + persistId + " : " + ref.id + "] already exists!");
                                        }
                                        // 添加映射 SlideMaster Persist ID --> Ref ID
                                        this.masterPersistObjects.put(new Integer(persistId), ref);
                                    }
                                }

                                // The ref is read back from the map so it is exactly the stored
                                // value. It stays null when the registry had no drawingKey entry.
                                ref = this.findMaster(persistId);

                                // 确保SlideMaster只被加载一次
                                if (documentRegistrar.presentation.getMaster(ref) == null) {
                                    // A master is built only when none is registered under ref
                                    // yet, so a duplicate persist id is built once. Its refId
                                    // mappings are recorded only on that first build.
                                    MasterBuilder master_builder = new MasterBuilder(persistId, ctx,
                                            persistObjects, styles, entityStore, ContentKind.SlideKind.SlideMaster);
                                    // add slide master element
                                    documentRegistrar.addMaster(ref,
                                            master_builder.build());
                                    // add master - ref id mapping entry
                                    if (this.masterByRef.get(new Integer(refId)) == null) {
                                        // For each refId the first mapping wins. For example, two
                                        // built masters that both carry refId 5 leave masterByRef
                                        // pointing at the first one's ref.
                                        this.masterByRef.put(new Integer(refId), ref);
                                    }
                                    // add master - persist id mapping entry
                                    if (this.masterIdByRef.get(new Integer(refId)) == null) {
                                        // masterIdByRef lets the slide stage turn a master refId
                                        // back into the persist id. The slide stage passes that
                                        // persist id to resolveLayout when it has to make a
                                        // placeholder layout.
                                        this.masterIdByRef.put(new Integer(refId), new Integer(persistId));
                                    }
                                }
                            }
                        }

                        // When 5000 is reported, all masters are registered. The layout pass
                        // depends on this because it reads each master's part key.
                        reportProgress(5000);

                        /* construct layout */
                        for (int i1 = 0; i1 != masterEntries.length; i1++) {
                            // The layout pass walks the same master entries again, but it looks
                            // each persist id up as a SlideContainer. Only entries stored under
                            // that type produce layouts.
                            final PersistIdRef persistIdRef = masterEntries[i1].ref;
                            final int persistId = persistIdRef.persistId;
                            final int refId = persistIdRef.refId;

                            // Find SlideLayout with this persistId
                            key = new EntityKey("/", "SlideContainer", persistId);

                            if (entityStore.containsKey(key)) {
                                RecordEntity entity = (RecordEntity) entityStore
                                        .get(key);
                                Record slideContainer = entity.record;
                                // The record must be a SlideContainerRecord because its slideAtom
                                // supplies the master the layout belongs to.
                                if (slideContainer instanceof SlideContainerRecord) {

                                    final SlideContainerRecord slideRecord = ((SlideContainerRecord) slideContainer);
                                    final int masterId = slideRecord.slideAtom.masterId;

                                    // The layout's masterId must match a refId recorded in the
                                    // master pass. Otherwise no layout is made for this entry.
                                    if (this.masterByRef.get(new Integer(masterId)) != null) {
                                        final ElementRef masterRef = this.masterByRef
                                                .get(new Integer(masterId));
                                        // The layout's ref is allocated from its master's part
                                        // key, so layout ids come from that master's counter.
                                        final PartRegistry.PartTypeKey slideLayoutKey = documentRegistrar.presentation
                                                .getMaster(masterRef).key;
                                        // 这个是布局的ref id
                                        final ElementRef ref = this.resolveLayout(masterId, ctx,
                                                slideLayoutKey);

                                        // resolveLayout keys the layout by masterId. So all
                                        // layouts that name the same master get one ref, and only
                                        // the first of them is built.
                                        if (documentRegistrar.presentation.getLayout(ref) == null) {

                                            // The builder receives the master's ref so the layout
                                            // can point back at it.
                                            SlideMetaBuilder layout_builder = new SlideMetaBuilder(persistId, masterRef, ctx,
                                                    persistObjects, entityStore, ContentKind.SlideKind.SlideLayout);

                                            documentRegistrar.addLayout(ref,
                                                    layout_builder.build());


                                            // layoutByRef is keyed by the entry's refId. Slides
                                            // later look up their own masterId in this map, and a
                                            // hit there takes priority over a master.
                                            if (this.layoutByRef.get(new Integer(refId)) == null) {
                                                this.layoutByRef
                                                        .put(new Integer(refId), ref);
                                            }


                                            // slideToLayout keeps the first layout registered for
                                            // each master ref.
                                            if (this.slideToLayout.get(masterRef) == null) {
                                                this.slideToLayout
                                                        .put(masterRef, ref);
                                            }
                                        }
                                    }


                                }
                            }
                        }
                    }

                    /* section for notesMaster */

                    reportProgress(7000);

                    // notesMasterRef stays null if the document atom is missing, the
                    // NotesContainer is missing, the record has another type, or no backgroundKey
                    // counter exists. A null value skips the whole notes stage.
                    ElementRef notesMasterRef = null;

                    if (null != docAtom) {
                        // find notesMaster's persist id
                        final int notesMasterId = docAtom.notesMasterId;
                        // The atom's notesMasterId is used directly as a persist id for the
                        // NotesContainer lookup.
                        key = new EntityKey("/", "NotesContainer", notesMasterId);

                        if (entityStore.containsKey(key)) {
                            final RecordEntity entity = (RecordEntity) entityStore.get(key);
                            Record notesMaster = entity.record;

                            if (notesMaster instanceof NotesContainerRecord) {
                                // drawingKey is a part key, used to request a new ref id
                                final PartRegistry.PartTypeKey drawingKey = PresentationContext.backgroundKey;

                                // Notes master refs come from the backgroundKey counter and are
                                // cached by persist id. They follow the same
                                // allocate-then-read-back pattern as masters.
                                ElementRef _ref = this.findNotesMaster(notesMasterId);

                                if (_ref == null) {
                                    if (ctx.partRegistry.get(drawingKey) != null) {
                                        // 申请一个新的Ref ID
                                        _ref = ctx.partRegistry
                                                .get(drawingKey).nextRef();
                                        if (this.notesMasterPersistObjects.get(new Integer(notesMasterId)) != null) {
                                            throw new IllegalArgumentException(
                                                    "NotesMaster persistId : Key ["
                                                            + notesMasterId + " : " + _ref.id + "] already exists!"
                                            );
                                        }
                                        // 建立 NotesMaster Persist Id --> Ref ID映射
                                        this.notesMasterPersistObjects.put(new Integer(notesMasterId), _ref);
                                    }
                                }

                                notesMasterRef = this.findNotesMaster(notesMasterId);

                                if (documentRegistrar.presentation.getBackground(notesMasterRef) == null) {
                                    // The notes master is built with ThemeBuilder and registered
                                    // as a background, but only if no background exists under its
                                    // ref yet.
                                    ThemeBuilder master_builder = new ThemeBuilder(notesMasterId, ctx, persistObjects, entityStore, ContentKind.SlideKind.NotesMaster);
                                    // 加入一个NotesMaster
                                    documentRegistrar.addBackground(notesMasterRef, master_builder.buildTheme());

                                }
                            }
                        }
                    }


                    /* section for notes */
                    if (notesIdList != null && notesMasterRef != null) {
                        // 获取Notes列表
                        final PersistDirectory.DirectoryEntry[] notesEntries = notesIdList.entries;
                        // Every notes entry is built against the single notes master. Entries that
                        // are absent from the store, or that are some other record type, are
                        // skipped.
                        for (int i1 = 0; i1 != notesEntries.length; i1++) {
                            final PersistIdRef persistIdRef = notesEntries[i1].ref;
                            final int persistId = persistIdRef.persistId;// notes对应的Persist id
                            // refId is the value that a slide's notesId quotes. notesByRef records
                            // it only for notes that were actually built.
                            final int refId = persistIdRef.refId;// notes对应的Ref Id
                            // 从实体库中查找Key  == (NotesPersistId : NotesContainer)的实体
                            key = new EntityKey("/", "NotesContainer", persistId);
                            // 若数据中存在这张Notes实体
                            if (entityStore.containsKey(key)) {
                                // 获取Notes实体
                                final RecordEntity entity = (RecordEntity) entityStore.get(key);
                                Record notesRecord = entity.record;

                                if (notesRecord instanceof NotesContainerRecord) {

                                    // Notes refs are allocated from the notes master's part key,
                                    // so notes ids come from that counter.
                                    final PartRegistry.PartTypeKey notesKey = documentRegistrar.presentation
                                            .getBackground(notesMasterRef).key;

                                    // A persist id that appears twice reuses the ref from its
                                    // first allocation.
                                    ElementRef _ref = this.findNotes(persistId);

                                    if (_ref == null) {
                                        if (ctx.partRegistry.get(notesKey) != null) {
                                            // 申请一个新的Ref Id
                                            _ref = ctx.partRegistry
                                                    .get(notesKey).nextRef();
                                            if (this.notesPersistObjects.get(new Integer(persistId)) != null) {
                                                throw new IllegalArgumentException(
                                                        "Notes persistId : Key ["
                                                                + persistId
                                                                + " : "
                                                                + _ref.id
                                                                + "] already exists!");
                                            }
                                            // 添加映射：Notes Persist Id --> Ref Id
                                            this.notesPersistObjects.put(new Integer(persistId), _ref);
                                        }
                                    }

                                    final ElementRef ref = this.findNotes(persistId);

                                    // A notes page is built once per ref and registered as a
                                    // drawing. A repeated entry adds nothing more.
                                    if (documentRegistrar.presentation.getDrawing(ref) == null) {

                                        NotesBuilder notes_builder = new NotesBuilder(persistId, notesMasterRef, ctx,
                                                persistObjects, entityStore, ContentKind.SlideKind.Notes);

                                        // 加入一个Notes！！！
                                        documentRegistrar.addDrawing(ref, notes_builder.buildNotes());

                                        // Notes Ref Id --> Notes映射
                                        if (this.notesByRef.get(new Integer(refId)) == null) {
                                            // For each notes refId the first mapping wins, so a
                                            // slide's notesId always resolves to the first notes
                                            // built with that id.
                                            this.notesByRef.put(new Integer(refId), ref);
                                        }

                                    }

                                }

                            }
                        }
                    }

                    // Slides are built last because each one needs a layout ref, or a master to
                    // make one from, and an optional notes ref.
                    reportProgress(8000);

                    /* section for slide */
                    // only use Slide List
                    if (slideIdList != null) {
                        // 取得所有Slide的Persist Id
                        final PersistDirectory.DirectoryEntry[] slideEntries = slideIdList.entries;
                        // baseNum is incremented just before each slide is built. With page_begin
                        // 5, the first built slide gets 5 and the next gets 6. Skipped entries do
                        // not use up a number.
                        int baseNum = page_begin - 1;
                        for (int i1 = 0; i1 != slideEntries.length; i1++) {
                            // 取得每个Slide的Persist Id
                            final PersistIdRef persistIdRef = slideEntries[i1].ref;
                            final int persistId = persistIdRef.persistId;

                            // Slides are looked up in the same SlideContainer space that the
                            // layout pass used, but through the slide list's persist ids.
                            key = new EntityKey("/", "SlideContainer", persistId);

                            // 若在用于保存内容的Data Store里找到这个数据
                            if (entityStore.containsKey(key)) {
                                // 取出这个数据
                                final RecordEntity entity = (RecordEntity) entityStore.get(key);
                                final Record slideRecord = entity.record;
                                if (slideRecord instanceof SlideContainerRecord) {

                                    final SlideContainerRecord slideContainer = ((SlideContainerRecord) slideRecord);
                                    // 对应SlideListWithTextSubContainer里的master's id
                                    final int masterId = slideContainer.slideAtom.masterId;
                                    // notes的Ref id
                                    final int notesRefId = slideContainer.slideAtom.notesId;

                                    // Slides whose masterId is in neither layoutByRef nor
                                    // masterByRef are skipped and get no number.
                                    if (this.layoutByRef.get(new Integer(masterId)) != null) {
                                        // 具有自己Slide Layout的Slide
                                        final ElementRef layoutRef = this.layoutByRef
                                                .get(new Integer(masterId));

                                        // notesRef is null when the slide's notesId matches no
                                        // built notes. The slide is still built in that case.
                                        final ElementRef notesRef = this.notesByRef
                                                .get(new Integer(notesRefId));

                                        baseNum += 1;

                                        SlideBuilder slide_builder = new SlideBuilder(persistId, layoutRef, notesRef, ctx,
                                                persistObjects, entityStore, ContentKind.SlideKind.Slide, baseNum);
                                        // 添加这个Slide entry
                                        documentRegistrar
                                                .addSlide(slide_builder.build());
                                    } else if (this.masterByRef.get(new Integer(masterId)) != null) {
                                        // 没有对应Slide Layout的Slide
                                        final ElementRef slideMasterRef = this.masterByRef
                                                .get(new Integer(masterId));

                                        // The master's persist id is needed as the key for the
                                        // layout made for slides that are bound directly to a
                                        // master.
                                        if (masterIdByRef.get(new Integer(masterId)) != null) {

                                            final int drawingPersistId = this.masterIdByRef
                                                    .get(new Integer(masterId)).intValue();

                                            // resolveLayout is keyed by the master's persist id
                                            // here. So all master-bound slides on one master share
                                            // one layout ref, and its part key is that master's
                                            // key.
                                            final ElementRef ref = this.resolveLayout(drawingPersistId, ctx,
                                                    documentRegistrar.presentation.getMaster(slideMasterRef).key);


                                            // If no layout exists under that ref, an empty
                                            // placeholder layout is made around an empty root
                                            // shape. The slide then still has a layout that points
                                            // at its master.
                                            if (documentRegistrar.presentation.getLayout(ref) == null) {
                                                // shapeKey is a part key, used to request a new ref id
                                                final PartRegistry.PartTypeKey shapeKey = PartRegistry.PartTypeKey.create(ElementEntry.class,
                                                        "03_Slide_Shape");

                                                // 申请一个新的id
                                                if (ctx.partRegistry.get(shapeKey) == null) {
                                                    // The shape counter is created on first use,
                                                    // starting at 1, and later slides reuse it.
                                                    ctx.partRegistry.put(shapeKey,
                                                            new PartRegistry.CounterEntry(1L));
                                                }

                                                // The root shape's ref is derived from the master's
                                                // persist id as a string. The same master therefore
                                                // always maps to the same root key.
                                                final ElementRef rootRef = ctx.partRegistry
                                                        .get(shapeKey).refFor(String.valueOf(drawingPersistId));

                                                final ElementContainer.ShapeFactory shapeFactory = new ElementContainer.ShapeFactory(rootRef, "EmptyRootShape");

                                                // The placeholder is registered only once per ref,
                                                // so later slides on the same master reuse it.
                                                documentRegistrar.addLayout(ref,
                                                        new LayoutPlaceholder(ctx, (ElementContainer) shapeFactory.build(ctx), slideMasterRef));

                                            }

                                            // A null ref, which results when the master's part key
                                            // has no counter, leaves the slide unbuilt and
                                            // unnumbered.
                                            if (ref != null) {
                                                final ElementRef notesRef = this.notesByRef.get(new Integer(notesRefId));

                                                baseNum += 1;

                                                // The slide is built with the placeholder layout's
                                                // ref, in the same way as a slide that has a real
                                                // layout.
                                                SlideBuilder slide_builder = new SlideBuilder(persistId, ref, notesRef, ctx,
                                                        persistObjects, entityStore, ContentKind.SlideKind.Slide, baseNum);

                                                // 添加这个Slide entry
                                                documentRegistrar
                                                        .addSlide(slide_builder.build());
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Progress reaches 10000 whenever the method gets past the null checks, even if no
        // DocumentContainer was found.
        reportProgress(10000);
    }

    /**
     * Find SlideMaster's Ref ID from the given persist id.
     *
     * @param persistId - Slide master's persist id
     * @return SlideMaster's Ref ID, an instance of {@link ElementRef}. <font color="Red">Null</font> will be returned if the
     * given persist Id does not exist.
     */
    private ElementRef findMaster(int persistId) {
        // Returns null until doWork has allocated and stored a ref for this persist id.
        return this.masterPersistObjects.get(new Integer(
                persistId));
    }

    /**
     * Find SlideLayout's Ref ID from the given persist id.
     *
     * @param persistId - Slide layout's persist id
     * @return SlideLayout's Ref ID, an instance of {@link ElementRef}. <font color="Red">Null</font> will be returned if the
     * given persist Id does not exist.
     */
    private ElementRef findLayout(int persistId) {
        // Layout refs are keyed by whatever id resolveLayout was given: a master refId in the
        // layout pass, or a master persist id in the slide pass.
        return this.layoutPersistObjects.get(new Integer(persistId));
    }

    /**
     * Find Notes Master's Ref ID from the given persist id.
     *
     * @param persistId - NotesMaster's persist id
     * @return NotesMaster's Ref ID, an instance of {@link ElementRef}. <font color="Red">Null</font> will be returned if the
     * given persist Id does not exist.
     */
    private ElementRef findNotesMaster(int persistId) {
        // Returns null until the notes-master stage has stored a ref for this persist id.
        return this.notesMasterPersistObjects.get(new Integer(persistId));
    }

    /**
     * Find Notes's Ref ID from the given persist id.
     *
     * @param persistId - Notes's persist id
     * @return Notes's Ref ID, an instance of {@link ElementRef}. <font color="Red">Null</font> will be returned if the
     * given persist Id does not exist.
     */
    private ElementRef findNotes(int persistId) {
        // Returns null until the notes stage has stored a ref for this persist id.
        return this.notesPersistObjects.get(new Integer(persistId));
    }

    /**
     * Resolve a layout id.
     *
     * @param layoutId - Id the layout is registered under
     * @param ctx      - PresentationContext
     * @param key      - Part type key to allocate from, if the layout does not exist.
     */
    private ElementRef resolveLayout(int layoutId, PresentationContext ctx,
                                     PartRegistry.PartTypeKey key) {
        // A ref is allocated from key's counter on the first call with layoutId and then cached.
        // Later calls return the cached ref without allocating, so two calls with id 3 yield the
        // same ref.
        final ElementRef layoutLookup = this.findLayout(layoutId);
        if (layoutLookup == null) {
            // If the registry has no counter for key and nothing is cached, nothing is allocated,
            // and the method returns null.
            if (ctx.partRegistry.get(key) != null) {
                final ElementRef layoutId2 = ctx.partRegistry
                        .get(key).nextRef();
                if (this.layoutPersistObjects.get(new Integer(layoutId)) != null) {
                    throw new IllegalArgumentException(
                            "SlideLayout persistId : Key ["
                                    + layoutId + " : " + layoutId2.id + "] already exists!");
                }

                this.layoutPersistObjects.put(new Integer(layoutId),
                        layoutId2);
            }
        }
        // The ref is read back from the map so the caller gets exactly the cached value.
        return this.findLayout(layoutId);
    }

    private void reportProgress(int progress) {
        // Progress goes to the callback that the Worker base provides, with no scaling and no
        // check on its range.
        getCallback().onWorkProgress(progress);
    }
}
