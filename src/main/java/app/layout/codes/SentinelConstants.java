/*
 * Declares two int constants, both -1, in an interface visible only within this package.
 */
package app.layout.codes;

interface SentinelConstants {
	final int sentinel1	= -1;
	final int sentinel2 = -1;
}
