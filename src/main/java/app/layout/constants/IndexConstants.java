/*
 * Declares int index values in runs counting from 0: index1 to index5 give 0 to 4, index7 to
 * index10 give 0 to 3, and index12 to index26 give 0 to 14, with -1 in index6 and index11 between
 * them.
 */
package app.layout.constants;

public interface IndexConstants {
	final int index1 = 0;

	final int index2 	= 1;
	final int index3 	= 2;
	final int index4 	= 3;
	final int index5 	= 4;
	final int index6 	= -1;
	final int index7 	= 0;
	final int index8 	= 1;
	final int index9 	= 2;
	final int index10 	= 3;
	final int index11 	= -1;
	final int index12 	= 0;
	final int index13 	= 1;
	final int index14 	= 2;
	final int index15 	= 3;
	final int index16 	= 4;
	final int index17 	= 5;
	final int index18 	= 6;
	final int index19 	= 7;
	final int index20 	= 8;
	final int index21 	= 9;
	final int index22 	= 10;
	final int index23 	= 11;
	final int index24 	= 12;
	final int index25 	= 13;
	final int index26 	= 14;
	/**
	 * Breaks the run by holding 20 rather than 15.
	 */
	final int index27 = 20;
}
