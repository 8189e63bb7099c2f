/*
 * Feeds a combo box from the owning TableAlignPanel, reading its labels, fieldMode, bracketed,
 * orientation and origin on every call instead of copying them, so the list follows the panel's
 * current state. Blank labels are shown as generated row, column or field names.
 */
package app.table.dialog;

import javax.swing.DefaultComboBoxModel;

class PositionListModel extends DefaultComboBoxModel {
   private static final long serialVersionUID = 1L;
   TableAlignPanel owner;
   private boolean noneAllowed;

   PositionListModel(TableAlignPanel owner, boolean noneAllowed) {
      this.owner = owner;
      this.noneAllowed = noneAllowed;
   }

   @Override
   public int getSize() {
      // A leading "(无)" slot is counted only when noneAllowed is false and the owner is not in
      // field mode; e.g. 3 labels give 4 entries, and getElementAt shifts later indices down by
      // one.
      return this.owner.labels.size() + (this.noneAllowed?0:(this.owner.fieldMode?0:1));
   }

   @Override
   public Object getElementAt(int index) {
      if(index == -1) {
         return null;
      } else {
         if(!this.noneAllowed) {
            if(index == 0 && !this.owner.fieldMode) {
               return "(无)";
            }

            if(!this.owner.fieldMode) {
               --index;
            }
         }

         String label = (String)this.owner.labels.get(index);
         if(label.length() != 0 && label.trim().length() != 0) {
            return label;
         } else if(!this.owner.fieldMode) {
            // Blank labels get a generated row or column name. The bracketed form counts rows from
            // origin.y and columns from origin.x, so it shows the absolute row or column number.
            return this.owner.bracketed?new StringBuilder(String.valueOf('(')).append(this.owner.orientation == 1?" 行":" 列").append(" ").append((this.owner.orientation == 1?this.owner.origin.y:this.owner.origin.x) + index + 1).append(')').toString():new StringBuilder(String.valueOf(this.owner.orientation == 1?" 行":" 列")).append(" ").append(index + 1).toString();
         } else {
            // Field names use the zero-based index as is, so a blank label at index 1 shows 域 1,
            // while rows and columns add one.
            return this.owner.bracketed?new StringBuilder("(域 ").append(index).append(')').toString():new StringBuilder("域 ").append(index).toString();
         }
      }
   }
}
