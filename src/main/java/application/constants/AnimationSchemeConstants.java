/*
 * Numbers the preset animation schemes on two levels, a category code and then an effect index
 * inside that category. The effect indices start again at 0 in each category, so one number names
 * different effects, and only the pair of category and index picks a single effect.
 */
package application.constants;

/**
 * 自定义动画分类常量
 *
 */
public interface AnimationSchemeConstants {

	/**
	 * 分类第一层常量定义 
	 * */
	public final static int SUBTLE = 0x02;
	/**
	 * Category codes run from 2 to 4, and no category uses 0 or 1.
	 */
	public final static int MODERATE = 0x03;
	public final static int EXCITING = 0x04;
	/**
	 * 分类第二层常量定义  
	 **/
	
	/**提示层，解释层  **/
	public static final int SUBTLE_APPEAR = 0;
	public static final int SUBTLE_APPEAR_DIM = 1;
	public static final int SUBTLE_FADE_IN_ALL = 2;
	public static final int SUBTLE_FADE_IN_ONEBYONE = 3;
	public static final int SUBTLE_FADEIN_DIM = 4;
	public static final int SUBTLE_FADED_WIPE = 5;
	public static final int SUBTLE_FADED_ZOOM = 6;
	public static final int SUBTLE_BRUSH_ON_UNDERLINE = 7;
	public static final int SUBTLE_DISSOLVE_IN = 8;
	public static final int SUBTLE_FLASH_BULB = 9;
	public static final int SUBTLE_HIGHLIGHTS = 10;
	public static final int SUBTLE_RANDOM_BARS = 11;
	public static final int SUBTLE_WIPE = 12;
	
	/**主要语句常用**/
	public static final int MODERATE_ASCEND = 0;
	/**
	 * Moderate indices start again at 0 and go up to 8, so this value equals SUBTLE_APPEAR_DIM,
	 * and only the category tells them apart.
	 */
	public static final int MODERATE_DESCEND = 1;
	public static final int MODERATE_COMPRESS = 2;
	public static final int MODERATE_ELEGANT = 3;
	public static final int MODERATE_RISE_UP = 4;
	public static final int MODERATE_SHOW_IN_REVERSE = 5;
	public static final int MODERATE_SPIN = 6;
	public static final int MODERATE_UNFOLD = 7;
	public static final int MODERATE_ZOOM = 8;
	
	/**吸引注意，强调突出**/
	public static final int EXCITING_BIG_TITLE = 0;
	public static final int EXCITING_BOUNCE = 1;
	public static final int EXCITING_CREDITS = 2;
	public static final int EXCITING_ELLIPSE_MOTION = 3;
	public static final int EXCITING_FLOAT = 4;
	public static final int EXCITING_NEUTRON = 5;
	public static final int EXCITING_PINWHEEL = 6;
	public static final int EXCITING_TITLE_ARC = 7;
	
	/**
	 * Exit effects carry on the exciting run at 8 to 10 instead of starting again, so exciting
	 * indices end at 10.
	 */
	public static final int EXCITING_BOOMERANG_EXIT = 8;
	public static final int EXCITING_GROW_EXIT = 9;
	public static final int EXCITING_THREAD_EXIT  = 10;
	
}
