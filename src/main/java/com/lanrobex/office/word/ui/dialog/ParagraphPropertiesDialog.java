/*
 * Edits one paragraph's formatting in a dialog. onCreate loads the values of a Bookmark (property
 * ids 200 to 208) into alignment icons, two spinners, number pickers and a three-state box. The OK
 * path in onClick(DialogInterface, int) reads them back into a ParagraphPropertyCollector, adding
 * each value the user set that differs from the stored one (alignment is added whenever one is
 * selected), and hands it to the ParagraphListener. Indents and spacing are kept in twentieths of
 * a point, and the multiple-lines rule in 240ths of a line; the nested formatter and changer
 * classes convert and step these for display. A cleared picker, spinner position 0 or the box's
 * third state leaves a value unchanged, while the two list buttons skip all this and report a list
 * choice at once.
 */
package com.lanrobex.office.word.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.lanrobex.customUi.ThreeStateCheckBox;
import com.lanrobex.office.wio.docmodel.properties.BooleanProperty;
import com.lanrobex.office.wio.docmodel.properties.Bookmark;
import com.lanrobex.office.wio.docmodel.properties.CellType;
import com.lanrobex.office.wio.docmodel.properties.ParagraphPropertyCollector;
import com.lanrobex.office.word.R;
import com.lanrobex.office.word.input.ResolvedStyle;
import com.lanrobex.widgets.NumberPicker;

public final class ParagraphPropertiesDialog extends AlertDialog implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener, View.OnClickListener {
   /**
    * May be null; each call to it is guarded by a null check, onApply included since it is reached
    * only inside that check.
    */
   private ParagraphPropertiesDialog.ParagraphListener listener;
   /**
    * Shared by the indent pickers and reused for point-based line spacing; shows twentieths of a
    * point as points.
    */
   private ParagraphPropertiesDialog.TwipsFormatter pointFormatter = new ParagraphPropertiesDialog.TwipsFormatter();
   private ParagraphPropertiesDialog.IndentChanger pointChanger = new ParagraphPropertiesDialog.IndentChanger();
   /**
    * Used by the space before and after pickers, where -1 is shown and typed as the auto text.
    */
   private ParagraphPropertiesDialog.AutoTwipsFormatter autoFormatter = new ParagraphPropertiesDialog.AutoTwipsFormatter();
   private ParagraphPropertiesDialog.PositiveIndentChanger autoChanger = new ParagraphPropertiesDialog.PositiveIndentChanger();
   /**
    * Installed on the line spacing picker for the multiple-lines rule, showing 240ths of a line as
    * a line count.
    */
   private ParagraphPropertiesDialog.LineSpacingFormatter lineSpacingFormatter = new ParagraphPropertiesDialog.LineSpacingFormatter();
   private ParagraphPropertiesDialog.LineSpacingChanger lineSpacingChanger = new ParagraphPropertiesDialog.LineSpacingChanger();
   /**
    * Both texts are filled in onCreate from string resources and read by the formatters, so
    * formatting relies on onCreate having run.
    */
   protected String autoText;
   protected String unitText;
   /**
    * The stored properties shown and compared against; onCreate fills the controls only when this
    * is non-null.
    */
   protected Bookmark paragraph;
   Button orderedButton;
   Button bulletedButton;
   /**
    * Set by the icons: 0 left, 1 center, 2 right, 3 justify, or -1 when none is selected, in which
    * case property 208 is not written.
    */
   private int alignment = -1;
   /**
    * True while the point formatter and changer are installed on the line spacing picker, false
    * while the line formatter is. The setup methods swap formatters and reset the value only when
    * this flag says the other kind is installed, so reselecting a type of the same kind keeps the
    * current value.
    */
   private boolean pointSpacingMode;
   Context context;
   /**
    * Read in onCreate to choose which list button starts highlighted.
    */
   private ResolvedStyle dialogArgs;
   private ImageView leftAlignIcon;
   private ImageView rightAlignIcon;
   private ImageView centerAlignIcon;
   private ImageView justifyAlignIcon;

   public ParagraphPropertiesDialog(Context context, ResolvedStyle args, ParagraphListener listener) {
      super(context);
      this.dialogArgs = args;
      this.paragraph = args.properties;
      this.listener = listener;
      this.context = context;
   }

   /**
    * Adds one picker's value under propertyId when the picker is not cleared and the value differs
    * from the stored one, creating the collector on first need. Returns the collector passed in, a
    * new one, or null if nothing has been added so far. The default Integer.MAX_VALUE lies above
    * every picker range, so a missing stored value counts as changed.
    */
   private ParagraphPropertyCollector applyPickerValue(ParagraphPropertyCollector collector, int propertyId, int pickerId) {
      NumberPicker picker = (NumberPicker)this.findViewById(pickerId);
      if(!picker.cleared) {
         int current = picker.getCurrent();
         if(this.paragraph.getInt(propertyId, Integer.MAX_VALUE) != current) {
            if(collector == null) {
               collector = new ParagraphPropertyCollector();
            }

            CellType value = CellType.valueOf(current);
            collector.setProperty(propertyId, value);
         }
      }

      return collector;
   }

   /**
    * Prepares a space before or after picker in twentieths of a point, from -1 up to 30000. It
    * starts cleared so nothing is written unless the user sets a value.
    */
   private void setupAutoPicker(int pickerId) {
      NumberPicker picker = (NumberPicker)this.findViewById(pickerId);
      picker.setFormatter(this.autoFormatter);
      picker.setChanger(this.autoChanger);
      // -1 stands for the "auto" value
      int min = -1;
      picker.setRange(min, 30000);
      picker.setCurrent(0);
      picker.clear();
   }

   /**
    * Installs the line formatter and half-line changer with range 15 to 24000 and a start value of
    * 720, three lines, but only when the point formatter is the one installed.
    */
   private void setupLineSpacingPicker(NumberPicker picker) {
      if(this.pointSpacingMode) {
         picker.setFormatter(this.lineSpacingFormatter);
         picker.setChanger(this.lineSpacingChanger);
         picker.setRange(15, 24000);
         picker.setCurrent(720);
         this.pointSpacingMode = false;
      }

   }

   /**
    * Like setupPointPicker but with a lower bound of 20; used for spinner position 5, rule 2. If
    * the point formatter is already installed, only the range changes and the value stays.
    */
   private void setupMinIndentPicker(NumberPicker picker) {
      if(this.pointSpacingMode) {
         picker.setRange(20, 30000);
      } else {
         picker.setFormatter(this.pointFormatter);
         picker.setChanger(this.pointChanger);
         picker.setRange(20, 30000);
         picker.setCurrent(240);
         this.pointSpacingMode = true;
      }

   }

   /**
    * Sets up an indent picker in twentieths of a point, so -2880 to 2880 is -144 to 144 points,
    * starting cleared.
    */
   private void setupPicker(int pickerId, int min, int max) {
      NumberPicker picker = (NumberPicker)this.findViewById(pickerId);
      picker.setFormatter(this.pointFormatter);
      picker.setChanger(this.pointChanger);
      picker.setRange(min, max);
      picker.setCurrent(0);
      picker.clear();
   }

   /**
    * Switches the line spacing picker to points, range 0 to 30000 with start 240 (12 points), for
    * spinner position 4, rule 1. If the point formatter is already installed, only the range is
    * reset.
    */
   private void setupPointPicker(NumberPicker picker) {
      if(this.pointSpacingMode) {
         picker.setRange(0, 30000);
      } else {
         picker.setFormatter(this.pointFormatter);
         picker.setChanger(this.pointChanger);
         picker.setRange(0, 30000);
         picker.setCurrent(240);
         this.pointSpacingMode = true;
      }

   }

   private void highlightView(View view){
	   view.setBackgroundDrawable(this.getContext().getResources().getDrawable(R.drawable.word_dialog_bg_hl));
   }
   
   private void unhighlightView(View view){
	   view.setBackgroundDrawable(this.getContext().getResources().getDrawable(R.drawable.word_dialog_bg));
   }

   @Override
   public final void onClick(View view) {
      if(view.getId() == R.id.font_alignment_left) {
         if(this.alignment != 0) {
        	this.highlightView(leftAlignIcon);
            this.unhighlightView(rightAlignIcon);
            this.unhighlightView(centerAlignIcon);
            this.unhighlightView(justifyAlignIcon);
            this.alignment = 0;
         } else {
            this.unhighlightView(leftAlignIcon);
            this.alignment = -1;
         }
      } else if(view.getId() == R.id.font_alignment_center) {
         if(this.alignment != 1) {
            this.unhighlightView(leftAlignIcon);
            this.unhighlightView(rightAlignIcon);
            this.highlightView(centerAlignIcon);
            this.unhighlightView(justifyAlignIcon);
            this.alignment = 1;
         } else {
            this.unhighlightView(centerAlignIcon);
            this.alignment = -1;
         }
      } else if(view.getId() == R.id.font_alignment_right) {
         if(this.alignment != 2) {
            this.unhighlightView(leftAlignIcon);
            this.highlightView(rightAlignIcon);
            this.unhighlightView(centerAlignIcon);
            this.unhighlightView(justifyAlignIcon);
            this.alignment = 2;
         } else {
            this.unhighlightView(rightAlignIcon);
            this.alignment = -1;
         }
      } else if(view.getId() == R.id.font_alignment_justify) {
         if(this.alignment != 3) {
            this.unhighlightView(leftAlignIcon);
            this.unhighlightView(rightAlignIcon);
            this.unhighlightView(centerAlignIcon);
            this.highlightView(justifyAlignIcon);
            this.alignment = 3;
         } else {
            this.unhighlightView(justifyAlignIcon);
            this.alignment = -1;
         }
      } else if(view.getId() == R.id.bt_word_insert_ordered_list) {
         if(this.listener != null) {
            this.listener.onListToggled(true);
         }

         this.dismiss();
      } else if(view.getId() == R.id.bt_word_insert_bulleted_list) {
         if(this.listener != null) {
            this.listener.onListToggled(false);
         }

         this.dismiss();
      }

   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      if(which == -1) {
         if(this.listener != null) {
            ParagraphPropertyCollector collector = null;
            // Alignment is written whenever one is selected, even if it equals the stored value.
            if(this.alignment != -1) {
               collector = new ParagraphPropertyCollector();
               CellType alignmentValue = CellType.valueOf(this.alignment);
               collector.setProperty(208, alignmentValue);
            }

            Spinner firstLineSpinner = (Spinner)this.findViewById(R.id.first_line_type);
            int firstLine = 0;
            // Spinner positions: 0 leaves the first line unchanged, 1 means no first-line indent
            // (0), 2 a positive first-line indent and 3 a hanging one.
            int firstLineType = firstLineSpinner.getSelectedItemPosition();
            if(firstLineType > 0) {
               if(firstLineType > 1) {
                  firstLine = ((NumberPicker)this.findViewById(R.id.first_line_indent)).getCurrent();
                  // position 3 is a hanging indent, stored as a negative value
                  if(firstLineType == 3) {
                     firstLine = -firstLine;
                  }
               }

               // The default firstLine + 1 can never equal firstLine, so a missing stored value
               // always counts as changed.
               if(this.paragraph.getInt(202, firstLine + 1) != firstLine) {
                  if(collector == null) {
                     collector = new ParagraphPropertyCollector();
                  }

                  CellType firstLineValue = CellType.valueOf(firstLine);
                  collector.setProperty(202, firstLineValue);
               }
            }

            NumberPicker leftPicker = (NumberPicker)this.findViewById(R.id.left_indent);
            if(!leftPicker.cleared) {
               int leftIndent = leftPicker.getCurrent();
               // With a hanging indent the picker shows where the first line starts, so the
               // hanging amount is added back: shown 360 with firstLine -360 stores 720. This
               // undoes the subtraction made in onCreate.
               if(firstLine < 0) {
                  leftIndent -= firstLine;
               }

               if(this.paragraph.getInt(200, Integer.MAX_VALUE) != leftIndent) {
                  if(collector == null) {
                     collector = new ParagraphPropertyCollector();
                  }

                  CellType leftValue = CellType.valueOf(leftIndent);
                  collector.setProperty(200, leftValue);
               }
            }

            // Any call may create the collector, so each result is passed into the next call.
            ParagraphPropertyCollector withRight = this.applyPickerValue(collector, 201, R.id.right_indent);
            ParagraphPropertyCollector withBefore = this.applyPickerValue(withRight, 203, R.id.space_before);
            ParagraphPropertyCollector result = this.applyPickerValue(withBefore, 204, R.id.space_after);
            // Line spacing positions: 0 unchanged; 1 to 3 fixed values 240, 360 and 480 under rule
            // 0; 4 rule 1 and 5 rule 2, with the picker value in twentieths of a point; 6 rule 0,
            // with the picker value in 240ths of a line.
            int spacingType = ((Spinner)this.findViewById(R.id.line_spacing_type)).getSelectedItemPosition();
            if(spacingType > 0) {
               CellType spacingRule;
               int spacing;
               if(spacingType > 3) {
                  NumberPicker spacingPicker;
                  if(spacingType != 4) {
                     if(spacingType != 5) {
                        if(spacingType != 6) {
                           spacing = 0;
                           spacingRule = null;
                        } else {
                           spacingRule = CellType.valueOf(0);
                           spacingPicker = (NumberPicker)this.findViewById(R.id.line_spacing_number);
                           // Under position 6 a cleared picker writes 0.
                           if(!spacingPicker.cleared) {
                              spacing = spacingPicker.getCurrent();
                           } else {
                              spacing = 0;
                           }
                        }
                     } else {
                        spacingRule = CellType.valueOf(2);
                        spacingPicker = (NumberPicker)this.findViewById(R.id.line_spacing_number);
                        // Rules 1 and 2 require a value in the picker; when it is cleared,
                        // AssertionError is thrown.
                        if(spacingPicker.cleared) {
                           throw new AssertionError();
                        }

                        spacing = spacingPicker.getCurrent();
                     }
                  } else {
                     spacingRule = CellType.valueOf(1);
                     spacingPicker = (NumberPicker)this.findViewById(R.id.line_spacing_number);
                     if(spacingPicker.cleared) {
                        throw new AssertionError();
                     }

                     spacing = spacingPicker.getCurrent();
                  }
               } else {
                  // single, one and a half and double spacing
                  spacingRule = CellType.valueOf(0);
                  if(spacingType != 1) {
                     if(spacingType != 2) {
                        spacing = 480;
                     } else {
                        spacing = 360;
                     }
                  } else {
                     spacing = 240;
                  }
               }

               // Rule and value are written together when either differs; a missing stored value
               // is compared as -1.
               CellType currentRule = (CellType)this.paragraph.getProperty(205);
               int currentSpacing = this.paragraph.getInt(206, -1);
               if(!spacingRule.sameAs(currentRule) || currentSpacing != spacing) {
                  if(result == null) {
                     result = new ParagraphPropertyCollector();
                  }

                  result.setProperty(205, spacingRule);
                  CellType spacingValue = CellType.valueOf(spacing);
                  result.setProperty(206, spacingValue);
               }
            }

            boolean addSpace = false;
            // Box states: 0 off, 1 on, 2 indeterminate, which leaves property 207 unchanged. A
            // missing stored value is compared as true.
            int state = ((ThreeStateCheckBox)this.findViewById(R.id.add_space_for_same_style)).getState();
            if(state != 2) {
               if(state == 1) {
                  addSpace = true;
               }

               if(this.paragraph.getBoolean(207, true) != addSpace) {
                  if(result == null) {
                     result = new ParagraphPropertyCollector();
                  }

                  BooleanProperty spaceProperty;
                  if(addSpace) {
                     spaceProperty = BooleanProperty.TRUE;
                  } else {
                     spaceProperty = BooleanProperty.FALSE;
                  }

                  result.setProperty(207, spaceProperty);
               }
            }

            // Null means no control held a changed value, so the listener is not called; the
            // dialog closes either way.
            if(result != null) {
               this.listener.onApply(result);
            }
         }

         this.dismiss();
      }

   }

   @Override
   public final void onDismiss(DialogInterface dialog) {
   }

   @Override
   protected final void onCreate(Bundle savedInstanceState) {
      Context context = this.getContext();
      LayoutInflater inflater = LayoutInflater.from(context);
      View view = inflater.inflate(R.layout.word_paragraph_properties_dialog, null);
      // setView must come before super.onCreate, which builds the dialog's content from this view;
      // the dialog's findViewById finds the pickers only after that call.
      this.setView(view, 0, 0, 0, 0);
      this.unitText = context.getString(R.string.word_point_units);
      this.autoText = context.getString(R.string.word_auto_spacing);
      // The layout has its own OK and Cancel buttons, which feed the same onClick(DialogInterface,
      // int) path with -1 and -2.
      view.findViewById(R.id.buttons).findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View v) {
            ParagraphPropertiesDialog.this.onClick(ParagraphPropertiesDialog.this, -1);
         }
      });
      view.findViewById(R.id.buttons).findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View v) {
            // That path ignores -2, so the explicit dismiss is what closes the dialog.
            ParagraphPropertiesDialog.this.onClick(ParagraphPropertiesDialog.this, -2);
            ParagraphPropertiesDialog.this.dismiss();
         }
      });
      super.onCreate(savedInstanceState);
      // Ranges are in twentieths of a point; the first-line picker is non-negative because the
      // spinner carries the sign.
      this.setupPicker(R.id.left_indent, -2880, 2880);
      this.setupPicker(R.id.right_indent, -2880, 2880);
      this.setupPicker(R.id.first_line_indent, 0, 2880);
      this.setupAutoPicker(R.id.space_before);
      this.setupAutoPicker(R.id.space_after);
      
      bulletedButton = (Button)this.findViewById(R.id.bt_word_insert_bulleted_list);
      orderedButton = (Button)this.findViewById(R.id.bt_word_insert_ordered_list);
      bulletedButton.setOnClickListener(this);
      orderedButton.setOnClickListener(this);
      
      // endsSection is checked first, so at most one list button is highlighted.
      if (dialogArgs.endsSection) {
          bulletedButton.setBackgroundResource(R.drawable.word_dialog_bg_hl);  
      } else if (dialogArgs.startsSection) {
    	  orderedButton.setBackgroundResource(R.drawable.word_dialog_bg_hl);  
      }
      
      ViewParent parent;
      Bookmark properties;
      // Everything below, the alignment icon listeners included, is set up only when the dialog
      // was given properties.
      if(this.paragraph != null) {
         properties = this.paragraph;
         CellType alignmentValue = (CellType)properties.getProperty(208);
         this.leftAlignIcon = (ImageView)this.findViewById(R.id.font_alignment_left);
         this.rightAlignIcon = (ImageView)this.findViewById(R.id.font_alignment_right);
         this.centerAlignIcon = (ImageView)this.findViewById(R.id.font_alignment_center);
         this.justifyAlignIcon = (ImageView)this.findViewById(R.id.font_alignment_justify);
         this.leftAlignIcon.setOnClickListener(this);
         this.rightAlignIcon.setOnClickListener(this);
         this.centerAlignIcon.setOnClickListener(this);
         this.justifyAlignIcon.setOnClickListener(this);
         // With no stored alignment all icons start plain and alignment stays -1.
         if(alignmentValue == null) {
            unhighlightView(this.leftAlignIcon);
            unhighlightView(this.rightAlignIcon);
            unhighlightView(this.centerAlignIcon);
            unhighlightView(this.justifyAlignIcon);
         } else {
            this.alignment = alignmentValue.value;
            // A stored value outside 0 to 3 is kept in alignment but highlights no icon.
            switch(this.alignment) {
            case 0:
            	this.highlightView(this.leftAlignIcon);
            	this.unhighlightView(this.rightAlignIcon);
            	this.unhighlightView(this.centerAlignIcon);
            	this.unhighlightView(this.justifyAlignIcon); 	
            	break;
            case 1:
            	this.unhighlightView(this.leftAlignIcon);
            	this.unhighlightView(this.rightAlignIcon);
            	this.highlightView(this.centerAlignIcon);
            	this.unhighlightView(this.justifyAlignIcon);
            	break;
            case 2:
            	this.unhighlightView(this.leftAlignIcon);
            	this.highlightView(this.rightAlignIcon);
            	this.unhighlightView(this.centerAlignIcon);
            	this.unhighlightView(this.justifyAlignIcon);
            	break;
            case 3:
            	this.unhighlightView(this.leftAlignIcon);
            	this.unhighlightView(this.rightAlignIcon);
            	this.unhighlightView(this.centerAlignIcon);
            	this.highlightView(this.justifyAlignIcon);
            	break;
            default:
            	break;
            
            }
         }

         NumberPicker rightPicker = (NumberPicker)this.findViewById(R.id.right_indent);
         CellType rightValue = (CellType)properties.getProperty(201);
         // A missing value leaves the picker cleared, so OK does not write it.
         if(rightValue == null) {
            rightPicker.clear();
         } else {
            int rightIndent = rightValue.value;
            rightPicker.setCurrent(rightIndent);
         }

         Spinner firstLineSpinner = (Spinner)this.findViewById(R.id.first_line_type);
         AdapterView.OnItemSelectedListener firstLineListener = new FirstLineTypeListener();
         firstLineSpinner.setOnItemSelectedListener(firstLineListener);
         NumberPicker firstLinePicker = (NumberPicker)this.findViewById(R.id.first_line_indent);
         CellType firstLineValue = (CellType)properties.getProperty(202);
         int hangingIndent;
         // Maps the stored first-line value to the spinner: missing to 0, zero to 1, negative to 3
         // with its magnitude in the picker, positive to 2. hangingIndent keeps only a negative
         // value, for the left indent below.
         if(firstLineValue == null) {
            firstLinePicker.clear();
            firstLineSpinner.setSelection(0);
            hangingIndent = 0;
         } else {
            hangingIndent = firstLineValue.value;
            if(hangingIndent == 0) {
               firstLinePicker.clear();
               firstLineSpinner.setSelection(1);
            } else if(hangingIndent <= 0) {
               firstLinePicker.setCurrent(-hangingIndent);
               firstLineSpinner.setSelection(3);
            } else {
               firstLinePicker.setCurrent(hangingIndent);
               firstLineSpinner.setSelection(2);
               hangingIndent = 0;
            }
         }

         // Attached only after the stored value is loaded, so loading cannot move the spinner.
         // Later, entering a value while the spinner is at 0 or 1 selects 2, and clearing the
         // picker while it is at 2 or above selects 0.
         ParagraphPropertiesDialog.SpinnerSyncListener firstLineSync = new ParagraphPropertiesDialog.SpinnerSyncListener(firstLineSpinner, 1, 2);
         firstLinePicker.setOnChangeListener(firstLineSync);
         NumberPicker leftPicker = (NumberPicker)this.findViewById(R.id.left_indent);
         CellType leftValue = (CellType)properties.getProperty(200);
         if(leftValue == null) {
            leftPicker.clear();
         } else {
            int leftIndent = leftValue.value;
            // Shows where a hanging first line starts: stored 720 with first line -360 shows 360.
            int shownIndent = leftIndent + hangingIndent;
            leftPicker.setCurrent(shownIndent);
         }

         NumberPicker beforePicker = (NumberPicker)this.findViewById(R.id.space_before);
         CellType beforeValue = (CellType)properties.getProperty(203);
         if(beforeValue == null) {
            beforePicker.clear();
         } else {
            int spaceBefore = beforeValue.value;
            beforePicker.setCurrent(spaceBefore);
         }

         NumberPicker afterPicker = (NumberPicker)this.findViewById(R.id.space_after);
         CellType afterValue = (CellType)properties.getProperty(204);
         if(afterValue == null) {
            afterPicker.clear();
         } else {
            int spaceAfter = afterValue.value;
            afterPicker.setCurrent(spaceAfter);
         }

         Spinner spacingSpinner = (Spinner)this.findViewById(R.id.line_spacing_type);
         AdapterView.OnItemSelectedListener spacingListener = new ParagraphPropertiesDialog.LineSpacingTypeListener();
         spacingSpinner.setOnItemSelectedListener(spacingListener);
         NumberPicker spacingPicker = (NumberPicker)this.findViewById(R.id.line_spacing_number);
         // Starts in line mode with the line formatter, changer and range installed.
         this.pointSpacingMode = true;
         this.setupLineSpacingPicker(spacingPicker);
         // Stays cleared unless both a stored rule and a stored value are present.
         spacingPicker.clear();
         CellType spacingRule = (CellType)properties.getProperty(205);
         CellType spacingValue = (CellType)properties.getProperty(206);
         if(spacingRule != null && spacingValue != null) {
            int spacing = spacingValue.value;
            // Rule 0 values 240, 360 and 480 map to preset positions 1 to 3; any other, such as
            // 300, selects position 6 and shows as 1.25.
            switch(spacingRule.value) {
            case 0:
               this.pointSpacingMode = true;
               this.setupLineSpacingPicker(spacingPicker);
               switch(spacing) {
               case 240:
                  spacingSpinner.setSelection(1);
                  break;
               case 360:
                  spacingSpinner.setSelection(2);
                  break;
               case 480:
                  spacingSpinner.setSelection(3);
                  break;
               default:
                  spacingSpinner.setSelection(6);
                  spacingPicker.setCurrent(spacing);
                  break;
               }
               break;
            case 1:
               spacingSpinner.setSelection(4);
               // Clearing the flag makes setupPointPicker install the point formatter before the
               // stored value is set; the rule 2 case below does the same.
               this.pointSpacingMode = false;
               this.setupPointPicker(spacingPicker);
               spacingPicker.setCurrent(spacing);
               break;
            case 2:
               spacingSpinner.setSelection(5);
               this.pointSpacingMode = false;
               this.setupMinIndentPicker(spacingPicker);
               spacingPicker.setCurrent(spacing);
               break;
	            default:
            	break;
            }
         }

         // Attached after loading, as above: entering a value while a preset, positions 0 to 3, is
         // selected switches to position 6, and clearing the picker under positions 4 to 6 resets
         // the spinner to 0.
         ParagraphPropertiesDialog.SpinnerSyncListener spacingSync = new ParagraphPropertiesDialog.SpinnerSyncListener(spacingSpinner, 3, 6);
         spacingPicker.setOnChangeListener(spacingSync);
         ThreeStateCheckBox spaceBox = (ThreeStateCheckBox)this.findViewById(R.id.add_space_for_same_style);
         BooleanProperty spaceProperty = (BooleanProperty)properties.getProperty(207);
         // A missing value shows the indeterminate state, so OK leaves property 207 alone.
         if(spaceProperty == null) {
            spaceBox.setState(2);
         } else {
            BooleanProperty property = spaceProperty;
            boolean enabled = property.value;
            int boxState;
            if(enabled) {
               boxState = 1;
            } else {
               boxState = 0;
            }

            spaceBox.setState(boxState);
         }
      }

      // hide the first child of the enclosing dialog layout
      for(parent = view.getParent(); parent != null && !(parent instanceof LinearLayout); parent = parent.getParent()) {
         ;
      }

      // If no LinearLayout encloses the view, nothing is hidden.
      if(parent != null) {
         LinearLayout layout = (LinearLayout)parent;
         View firstChild = layout.getChildAt(0);
         if(firstChild != null) {
            firstChild.setVisibility(View.GONE);
         }
         
      }

   }

   /**
    * onApply receives the values collected on OK, and onListToggled receives the list choice from
    * the list buttons.
    */
   public interface ParagraphListener {
      void onApply(Bookmark properties);

      void onListToggled(boolean ordered);
   }

   /**
    * Adds -1 as the auto value on top of the point formatter; the auto text is matched without
    * regard to case.
    */
   private final class AutoTwipsFormatter extends ParagraphPropertiesDialog.TwipsFormatter {
      private AutoTwipsFormatter() {
      }

      @Override
      public final int parse(String text) {
         int result;
         if(!text.equalsIgnoreCase(ParagraphPropertiesDialog.this.autoText)) {
            result = super.parse(text);
         } else {
            result = -1;
         }

         return result;
      }

      @Override
      public final String format(int value) {
         String result;
         if(value == -1) {
             result = ParagraphPropertiesDialog.this.autoText;
         } else {
            result = super.format(value);
         }

         return result;
      }
   }

   /**
    * Steps by 120, half of a 240 line, to the next multiple in that direction: 300 goes down to
    * 240 and up to 360, while 240 goes to 120 and 360.
    */
   private static final class LineSpacingChanger implements NumberPicker.Changer {
      private LineSpacingChanger() {
      }

      @Override
      public final int decrement(int value) {
         return (value - 1) / 120 * 120;
      }

      @Override
      public final int increment(int value) {
         return (value + 120) / 120 * 120;
      }
   }

   private static final class LineSpacingFormatter implements NumberPicker.Formatter {
      private LineSpacingFormatter() {
      }

      @Override
      public final int parse(String text) {
         int result;
         if(TextUtils.isEmpty(text)) {
            result = 0;
         } else {
            // The product is truncated: "1.5" gives 360 and "1.25" gives 300.
            result = (int)(240.0F * Float.parseFloat(text));
         }

         return result;
      }

      @Override
      public final String format(int value) {
         // Whole lines plus the remainder as rounded hundredths, since (remainder * 5 + 6) / 12 is
         // remainder * 100 / 240 plus one half. For 300 the remainder 60 gives 306 / 12 = 25,
         // shown as 1.25; 360 shows as 1.50; an exact multiple such as 480 shows as 2.
         int lines = value / 240;
         int remainder = value - lines * 240;
         int rounded = remainder * 5 + 6;
         int hundredths = rounded / 12;
         String result;
         if(hundredths == 0) {
            result = Integer.toString(lines);
         } else if(hundredths >= 10) {
            String whole = Integer.toString(lines);
            String text = whole + "." + hundredths;
            result = text;
         } else {
            String whole = Integer.toString(lines);
            String text = whole + ".0" + hundredths;
            result = text;
         }

         return result;
      }
   }

   /**
    * Positions 0 and 1 carry no amount, so the picker is cleared; for 2 and 3 an empty picker gets
    * 700 (35 points), while a value already loaded is kept.
    */
   private final class FirstLineTypeListener implements AdapterView.OnItemSelectedListener {
      private FirstLineTypeListener() {
      }

      @Override
      public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
         NumberPicker picker = (NumberPicker)ParagraphPropertiesDialog.this.findViewById(R.id.first_line_indent);
         if(position == 0 || position == 1) {
            picker.clear();
         } else if(picker.cleared) {
            int defaultIndent = 700;
            picker.setCurrent(defaultIndent);
         }

      }

      @Override
      public final void onNothingSelected(AdapterView<?> parent) {
      }
   }

   /**
    * Keeps the picker's units in step with the chosen type. For positions 0 to 3 the spacing is
    * fixed, so the picker is cleared under the line formatter; 4 to 6 swap formatters only when
    * needed, so a loaded value survives the spinner's first selection event.
    */
   private final class LineSpacingTypeListener implements AdapterView.OnItemSelectedListener {
      private LineSpacingTypeListener() {
      }

      @Override
      public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
         NumberPicker picker = (NumberPicker)ParagraphPropertiesDialog.this.findViewById(R.id.line_spacing_number);
         if(position > 3) {
            switch(position) {
            case 4:
               ParagraphPropertiesDialog.this.setupPointPicker(picker);
               break;
            case 5:
               ParagraphPropertiesDialog.this.setupMinIndentPicker(picker);
               break;
            case 6:
               ParagraphPropertiesDialog.this.setupLineSpacingPicker(picker);
               break;
	        default:
	        	break;
            }
         } else {
            ParagraphPropertiesDialog.this.setupLineSpacingPicker(picker);
            picker.clear();
         }

      }

      @Override
      public final void onNothingSelected(AdapterView<?> parent) {
      }
   }

   private final class SpinnerSyncListener implements NumberPicker.OnChangeListener {
      Spinner spinner;
      int threshold;
      int target;

      @Override
      public final void onChanged(boolean wasCleared, boolean cleared) {
    		    // Only transitions between cleared and set move the spinner; ordinary value
    		    // changes are ignored.
    		    if (wasCleared && !cleared && this.spinner.getSelectedItemPosition() <= threshold) {
    		        this.spinner.setSelection(target, true);
    		    } else if (!wasCleared && cleared && this.spinner.getSelectedItemPosition() > threshold) {
    		        this.spinner.setSelection(0);
    		    }  
      }

      SpinnerSyncListener(Spinner spinner, int threshold, int target) {
         this.spinner = spinner;
         this.threshold = threshold;
         this.target = target;
      }
   }

   /**
    * Steps by 20, one point, to the next multiple of 20 in the chosen direction. Two formulas per
    * method are needed because integer division truncates toward zero: decrementing 250 gives 240,
    * 0 gives -20 and -250 gives -260; incrementing -250 gives -240 and -10 gives 0.
    */
   private static class IndentChanger implements NumberPicker.Changer {
      private IndentChanger() {
      }

      @Override
      public int decrement(int value) {
         int step = 20;
         int result;
         if(value > 0) {
            result = (value - 1) / step * step;
         } else {
            result = (value - step) / step * step;
         }

         return result;
      }

      @Override
      public final int increment(int value) {
         int result;
         if(value >= 0) {
            result = (value + 20) / 20 * 20;
         } else {
            result = (value + 1) / 20 * 20;
         }

         return result;
      }
   }

   /**
    * Decrementing from 0 or below yields -1, the auto value, and the inherited increment takes -1
    * back to 0, since (-1 + 1) / 20 * 20 is 0.
    */
   private static final class PositiveIndentChanger extends IndentChanger {
      private PositiveIndentChanger() {
      }

      @Override
      public final int decrement(int value) {
         int result;
         if(value > 0) {
            result = super.decrement(value);
         } else {
            result = -1;
         }

         return result;
      }
   }

   private class TwipsFormatter implements NumberPicker.Formatter {
      private TwipsFormatter() {
      }

      /**
       * Inverse of format: drops the unit and any space before it, then multiplies points by
       * 20, truncating toward zero, so "12.5 pt" gives 250. Text that does not parse as a number
       * gives 0.
       */
      @Override
      public int parse(String text) {
         int result;
         if(text.endsWith(ParagraphPropertiesDialog.this.unitText)) {
            int end = text.length() - ParagraphPropertiesDialog.this.unitText.length();
            text = text.substring(0, end).trim();
         }

         try {
            float points = Float.parseFloat(text);
            result = (int)(20.0F * points);
         } catch (Exception e) {
            result = 0;
         }

         return result;
      }

      @Override
      public String format(int twips) {
    		int divisor = 20;
    		// Whole points plus the remainder in hundredths, each twentieth being 5: 250 gives
    		// 12.50, 21 gives 1.05 and 240 gives 12, each followed by the unit. The sign is
    		// handled apart because points is 0 between -20 and 0: -10 gives -0.50.
    		int points = twips / divisor;
    		int fraction = twips - points * divisor;
    		fraction *= 5; //hundredths of a point
    		boolean negative = false;
    		if (fraction < 0) { //Negative value
    			fraction = -fraction;
    			points = points < 0 ? -points : points;
    			negative = true;
    		}
    		
    		String base = negative ? "-" + points : "" + points;
    		if (fraction != 0) {
    			if (fraction>=10)
    				return base+"."+fraction+" "+ ParagraphPropertiesDialog.this.unitText;
    			else
    				return base+".0"+fraction+" "+ ParagraphPropertiesDialog.this.unitText;
    		} else {
    			return base+" "+ ParagraphPropertiesDialog.this.unitText;
    		}
    	}
   }
}
