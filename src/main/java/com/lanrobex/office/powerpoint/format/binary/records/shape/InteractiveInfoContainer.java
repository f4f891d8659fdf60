/*
 * Wraps a ContainerHolder whose children are already parsed, and sorts each child by its record
 * class into typed fields so that later code can reach the slide number, sound, index list and
 * others directly. ShapeActionAtom children are gathered into an array, and each ActionTrigger
 * immediately followed by an ActionTarget becomes an ActionBinding. Writing serializes all
 * children in order and copies the bytes into the holder's data array, so the stream passed to
 * write receives nothing from this method.
 */
package com.lanrobex.office.powerpoint.format.binary.records.shape;

import com.lanrobex.office.powerpoint.format.binary.records.action.ActionTrigger;
import com.lanrobex.office.powerpoint.format.binary.records.base.ContainerBase;
import com.lanrobex.office.powerpoint.format.binary.records.base.Record;
import com.lanrobex.office.powerpoint.format.binary.records.raw.ContainerHolder;
import com.lanrobex.office.powerpoint.binary.format.records.document.BinaryAtom;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public final class InteractiveInfoContainer extends ContainerBase {
  /**
   * Pairs a trigger with the target after it and names the event from the instance part (version
   * >> 4) of both records: 0 and 0 give "MouseClick", 1 and 1 give "MouseOver", and any other mix
   * leaves eventName null.
   */
  public final class ActionBinding{
    private String eventName;
    private ActionTrigger trigger;
    private ActionTarget target;
    public ActionBinding(ActionTrigger trigger, ActionTarget target){
      this.trigger = trigger;
      this.target = target;

      if(0 == (short)(trigger.version >> 4) && 0 == (short)(target.version >> 4)){
        this.eventName = "MouseClick";
      }
      else if(1 == (short)(trigger.version >> 4) && 1 == (short)(target.version >> 4)){
        this.eventName = "MouseOver";
      }
    }
  };

	public int count;
	private int mode;

  /**
   * Each single-valued field ends up holding the last child of its class. A class that never
   * appears leaves its field null.
   */
  public IntValueAtom slideNumber;
	public TimingAtom timing;
	public HeaderAtom header;
	public InteractiveInfoAtom interactiveInfo;
	public ContentAtom content;
	public OleInfoAtom oleInfo;
	public LinkAtom link;
	public ExtraAtom extra;
	private AnimationAtom animation;
	public KindAtom kind;
	private InfoAtom info;
	public SoundAtom sound;


	public IndexPairList indexList;
	private BinaryAtom binary;
	/**
	 * the next 2 Actions can be repeat.
	 */
	private ActionBinding[] interactions;
	private ShapeActionAtom[] shapeActions;

  private ContainerHolder holder;


  public InteractiveInfoContainer(ContainerHolder rec) {
    this.holder = rec;
    this.mode = -4083;
    // The holder's children array itself is shared, not copied, so the record objects seen here
    // and through rec.children are the same.
    this.children = rec.children;

    ArrayList<ShapeActionAtom> sa = new ArrayList<ShapeActionAtom>();
    ArrayList<ActionBinding> bindings = new ArrayList<ActionBinding>();
    for(int i=0; i!= this.children.length; i++){
      if(this.children[i] instanceof IntValueAtom){
        this.slideNumber = (IntValueAtom) this.children[i];
      }
      else if(this.children[i] instanceof TimingAtom){
        this.timing = (TimingAtom) this.children[i];
      }
      else if(this.children[i] instanceof HeaderAtom){
        this.header = (HeaderAtom) this.children[i];
      }
      else if(this.children[i] instanceof InteractiveInfoAtom){
        this.interactiveInfo = (InteractiveInfoAtom) this.children[i];
      }
      else if(this.children[i] instanceof ContentAtom){
        this.content = (ContentAtom) this.children[i];
      }
      else if(this.children[i] instanceof OleInfoAtom){
        this.oleInfo = (OleInfoAtom) this.children[i];
      }
      else if(this.children[i] instanceof LinkAtom){
        this.link = (LinkAtom) this.children[i];
      }
      else if(this.children[i] instanceof ExtraAtom){
        this.extra = (ExtraAtom) this.children[i];
      }
      else if(this.children[i] instanceof AnimationAtom){
        this.animation = (AnimationAtom) this.children[i];
      }
      else if(this.children[i] instanceof KindAtom){
        this.kind = (KindAtom) this.children[i];
      }
      else if(this.children[i] instanceof InfoAtom){
        this.info = (InfoAtom) this.children[i];
      }
      else if(this.children[i] instanceof ShapeActionAtom){
        sa.add((ShapeActionAtom) this.children[i]);
      }
      else if(this.children[i] instanceof BinaryAtom){
        this.binary = (BinaryAtom) this.children[i];
      }
      else if(this.children[i] instanceof ActionTrigger && i + 1 < this.children.length && this.children[i+1] instanceof ActionTarget){
        bindings.add(new ActionBinding((ActionTrigger) this.children[i], (ActionTarget) this.children[i+1]));
        i++;
      }
      else if(this.children[i] instanceof SoundAtom){
        this.sound = (SoundAtom) this.children[i];
      }
      else if(this.children[i] instanceof IndexPairList){
        this.indexList = (IndexPairList) this.children[i];
      }
    }

    //copy temp list.
    this.shapeActions = sa.toArray(new ShapeActionAtom[sa.size()]);
    this.interactions = bindings.toArray(new ActionBinding[bindings.size()]);
  }

    @Override
    public final void write(OutputStream outputStream) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Every child is written, including those the constructor skipped, so the bytes keep the
        // original child order.
        for (int i = 0; i < children.length; i++) {
            Record child = children[i];
            child.write(output);
        }
        byte[] data = output.toByteArray();
        // the serialized children are stored back into the holder record
        ContainerHolder target = this.holder;
        int size = data.length;
        // The holder's data is replaced by a new array of exactly the serialized size.
        target.data = new byte[size];
        System.arraycopy(data, 0, target.data, 0, size);
    }
}
