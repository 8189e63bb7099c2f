/*
 * Holds the outcome of the table positioning dialog as value fields, each paired with a ...Set
 * flag telling whether the dialog filled that value. TablePositionDialog raises every flag for a
 * table that was not yet positioned and only the flags of changed values otherwise, then hands the
 * object to its MainControl callback. A value whose flag is false keeps the Java default of zero
 * or false, so readers should test the flag first.
 */
package app.table.dialog;

public class PositionSettings {
   /**
    * Index of a preset horizontal position, or -1 when hPositionValue carries a typed length
    * instead.
    */
   private int hPosition;
   private int hRelative;
   /**
    * Filled only when hPosition is -1; when metric units are off, the dialog converts it out of
    * display units before storing it.
    */
   private float hPositionValue;
   /**
    * Same -1 convention as hPosition; the dialog has already swapped list indices 1 and 2 back
    * into stored codes before setting it.
    */
   private int vPosition;
   private float vPositionValue;
   private int vRelative;
   /**
    * The four distances from surrounding text, stored after conversion out of display units when
    * metric units are off.
    */
   private float topValue;
   private float bottomValue;
   private float leftValue;
   private float rightValue;
   /**
    * moveWithText and allowOverlap are plain choices with no length; only their flags say whether
    * the dialog set them.
    */
   private boolean moveWithText;
   private boolean allowOverlap;
   /**
    * Flags start false; a false flag means the dialog left the matching value unset.
    */
   private boolean hPositionSet;
   private boolean hRelativeSet;
   private boolean vPositionSet;
   private boolean vRelativeSet;
   private boolean topSet;
   private boolean bottomSet;
   private boolean leftSet;
   private boolean rightSet;
   private boolean moveWithTextSet;
   private boolean allowOverlapSet;

   public void setHPosition(int value) {
      this.hPosition = value;
   }

   public int getHPosition() {
      return this.hPosition;
   }

   public void setHPositionValue(float value) {
      this.hPositionValue = value;
   }

   public float getHPositionValue() {
      return this.hPositionValue;
   }

   public void setHPositionSet(boolean value) {
      this.hPositionSet = value;
   }

   public boolean isHPositionSet() {
      return this.hPositionSet;
   }

   public void setHRelative(int value) {
      this.hRelative = value;
   }

   public int getHRelative() {
      return this.hRelative;
   }

   public void setHRelativeSet(boolean value) {
      this.hRelativeSet = value;
   }

   public boolean isHRelativeSet() {
      return this.hRelativeSet;
   }

   public void setVPosition(int value) {
      this.vPosition = value;
   }

   public int getVPosition() {
      return this.vPosition;
   }

   public void setVPositionValue(float value) {
      this.vPositionValue = value;
   }

   public float getVPositionValue() {
      return this.vPositionValue;
   }

   public void setVPositionSet(boolean value) {
      this.vPositionSet = value;
   }

   public boolean isVPositionSet() {
      return this.vPositionSet;
   }

   public void setVRelative(int value) {
      this.vRelative = value;
   }

   public int getVRelative() {
      return this.vRelative;
   }

   public void setVRelativeSet(boolean value) {
      this.vRelativeSet = value;
   }

   public boolean isVRelativeSet() {
      return this.vRelativeSet;
   }

   public void setTopValue(float value) {
      this.topValue = value;
   }

   public float getTopValue() {
      return this.topValue;
   }

   public void setTopSet(boolean value) {
      this.topSet = value;
   }

   public boolean isTopSet() {
      return this.topSet;
   }

   public void setBottomValue(float value) {
      this.bottomValue = value;
   }

   public float getBottomValue() {
      return this.bottomValue;
   }

   public void setBottomSet(boolean value) {
      this.bottomSet = value;
   }

   public boolean isBottomSet() {
      return this.bottomSet;
   }

   public void setLeftValue(float value) {
      this.leftValue = value;
   }

   public float getLeftValue() {
      return this.leftValue;
   }

   public void setLeftSet(boolean value) {
      this.leftSet = value;
   }

   public boolean isLeftSet() {
      return this.leftSet;
   }

   public void setRightValue(float value) {
      this.rightValue = value;
   }

   public float getRightValue() {
      return this.rightValue;
   }

   public void setRightSet(boolean value) {
      this.rightSet = value;
   }

   public boolean isRightSet() {
      return this.rightSet;
   }

   public void setMoveWithText(boolean value) {
      this.moveWithText = value;
   }

   public boolean isMoveWithText() {
      return this.moveWithText;
   }

   public void setMoveWithTextSet(boolean value) {
      this.moveWithTextSet = value;
   }

   public boolean isMoveWithTextSet() {
      return this.moveWithTextSet;
   }

   public void setAllowOverlap(boolean value) {
      this.allowOverlap = value;
   }

   public boolean isAllowOverlap() {
      return this.allowOverlap;
   }

   public void setAllowOverlapSet(boolean value) {
      this.allowOverlapSet = value;
   }

   public boolean isAllowOverlapSet() {
      return this.allowOverlapSet;
   }
}
