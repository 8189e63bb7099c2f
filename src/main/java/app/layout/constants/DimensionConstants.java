/*
 * Declares layout values: mostly int flags and small counters, one double, and a few sizes taken
 * from UIConstants.DPIAdjust. Runs written as 1 << k are single-bit flags that can be combined
 * with | and tested with &. Several runs reuse the same bit values, such as dimension26 to
 * dimension35 against dimension61 to dimension67.
 */
package app.layout.constants;

import emo.ebeans.UIConstants;

public interface DimensionConstants {
	/**
	 * The only double here; used in an int expression, it forces floating-point arithmetic.
	 */
	final double dimension1 = 0.618;
	final int dimension2 	= 1;
	final int dimension3 	= 0;
	final int dimension4 	= 2;
	final int dimension5 	= 1;
	final int dimension6 	= 0;
	final int dimension7 	= 0;
	final int dimension8 	= 1;
	final int dimension9 	= 2;
	final int dimension10 	= 3;
	final int dimension11 	= 4;
	final int dimension12 	= 5;
	final int dimension13 	= 6;
	final int dimension14 	= 7;
	final int dimension15 	= 1;
	final int dimension16 	= 2;
	final int dimension17 	= 4;
	final int dimension18 	= 8;
	final int dimension19 	= 1 << 8;
	final int dimension20 	= 1 << 9;
	final int dimension21 	= 1 << 10;
	final int dimension22 	= 1;
	final int dimension23 	= 2;
	final int dimension24 	= 1 << 4;
	final int dimension25 	= 1 << 5;
	final int dimension26 	= 1 << 0;
	final int dimension27 	= 1 << 1;
	final int dimension28 	= 1 << 2;
	final int dimension29 	= 1 << 3;
	final int dimension30 	= 1 << 4;
	final int dimension31 	= 1 << 5;
	final int dimension32 	= 1 << 6;
	final int dimension33 	= 1 << 7;
	final int dimension34 	= 1 << 8;
	final int dimension35 	= 1 << 9;
	final int dimension36 	= 2;
	final int dimension37 	= 1;
	final int dimension38 	= 4;
	final int dimension39 	= 8;
	final int dimension40 	= 16;
	final int dimension41 	= 1 << 12;
	final int dimension42 	= 0;
	final int dimension43 	= 3;
	/**
	 * dimension42 to dimension53 step by 3 from 0 to 33, some written as shifts: 3 << 1 = 6, 3 <<
	 * 2 = 12 and 3 << 3 = 24.
	 */
	final int dimension44 	= 3 << 1;
	final int dimension45 	= 9;
	final int dimension46 	= 3 << 2;
	final int dimension47 	= 15;
	final int dimension48 	= 18;
	final int dimension49 	= 21;
	final int dimension50 	= 3 << 3;
	final int dimension51 	= 27;
	final int dimension52 	= 30;
	final int dimension53 	= 33;
	final int dimension54 	= 1 << 4;
	final int dimension55 	= 1 << 5;
	final int dimension56 	= 1 << 30;
	final int dimension57 	= 1;
	final int dimension58 	= 2;
	final int dimension59 	= 3;
	final int dimension60 	= 4;
	final int dimension61 	= 1 << 0;
	final int dimension62 	= 1 << 1;
	final int dimension63 	= 1 << 2;
	final int dimension64 	= 1 << 3;
	final int dimension65 	= 1 << 4;
	final int dimension66 	= 1 << 5;
	final int dimension67 	= 1 << 6;
	/**
	 * Fields set from DPIAdjust are evaluated at interface initialization and are not compile-time
	 * constants.
	 */
	final int dimension68 =   UIConstants.DPIAdjust(16);
	final int dimension69 =  UIConstants.DPIAdjust( 3);
	final int dimension70 =  UIConstants.DPIAdjust( 9);
	/**
	 * This is the sum of two DPIAdjust results, computed at class initialization. dimension72 then
	 * halves it with integer division, so a sum of 12 gives 6 and a sum of 13 also gives 6.
	 */
	final int dimension71 = dimension70 + dimension69;
	final int dimension72 = dimension71 / 2 ;
	final int dimension73 =  UIConstants.DPIAdjust(10);
	final int dimension74 =  UIConstants.DPIAdjust(3);
	final int dimension75 =  UIConstants.DPIAdjust(5);
	final int dimension76 =  UIConstants.DPIAdjust(32);
	final int dimension77 	= 4 * 3;
	final int dimension78 	= 1 << 0;
	final int dimension79 	= 1 << 1;
	final int dimension80 	= 1 << 2;
	final int dimension81 	= 1 << 3;
	final int dimension82 	= 1 << 0;
	final int dimension83 	= 1 << 1;
	final int dimension84 	= 1 << 2;
	final int dimension85 	= 1 << 3;
	final int dimension86 	= 1 << 4;
	final int dimension87 	= 1 << 5;
	/**
	 * Equals 11, one less than dimension89.
	 */
	final int dimension88 	= 12 - 1;
	final int dimension89 	= 12;
}
