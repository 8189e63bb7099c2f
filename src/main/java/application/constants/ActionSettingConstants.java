package application.constants;

/**
 * 关于超链接动作类型的常量
 *
 */

public interface ActionSettingConstants{


	/**鼠标点击来触发动作*/
	public final static int ACTIONMETHODS_MOUSECLICK = 0;
	/**鼠标停留在对象上来触发动作*/
	public final static int ACTIONMETHODS_MOUSEOVER = 1;

	/**超链接动作，转到下一页*/
	public final static int ACTIONOPTION_NEXTSLIDE = 0;
	/**超链接动作，转到上一页*/
	public final static int ACTIONOPTION_PREVIEWSLIDE = 1;
	/**超链接动作，转到第一页*/
	public final static int ACTIONOPTION_FIRSTSLIDE = 2;
	/**超链接动作，转到最后一页*/
	public final static int ACTIONOPTION_LASTSLIDE = 3;
	/**超链接动作，转到最近浏览的页*/
	public final static int ACTIONOPTION_LATEST = 4;
	/**超链接动作，结束放映*/
	public final static int ACTIONOPTION_ENDSHOW = 5;
	/**超链接动作，自定义放映*/
	public final static int ACTIONOPTION_CUSTOMSHOW = 6;
	/**超链接动作，分页转到*/
	public final static int ACTIONOPTION_SLIDE = 7;
	/**超链接动作，URL转到*/
	public final static int ACTIONOPTION_URL = 8;
	/*文件转到*/
	public final static int ACTIONOPTION_FILE = 9;
	/**程序调用*/
	public final static int ACTIONOPTION_PG = 10;
	/**超链接动作，更多*/
	public final static int ACTIONOPTION_MORE = 11;



	/**超链接动作类型，无**/
	public final static int ACTIONTYPE_NONE = 0;
	/**超链接*/
	public final static int ACTIONTYPE_HYPERLINK = 1;
	/**运行程序*/
	public final static int ACTIONTYPE_PREGRAM = 2;
	/**运行宏*/
	public final static int ACTIONTYPE_MACRO = 3;
	/**对象动作*/
	public final static int ACTIONTYPE_OBJECT = 4;

	/**超链接动作时的音效，无音效**/
	public final static int SOUND_NOSOUND = 0;
	/**超链接动作时的音效，停止前面的声音**/
	public final static int SOUND_STOPPREVIOUSSOUNDS = 1;
	/*超链接动作时的音效，*/
	public final static int SOUND_DING = 2;
	/**超链接动作时的音效，**/
	public final static int SOUND_EXPLOSION = 3;
	/**超链接动作时的音效，**/
	public final static int SOUND_DRUMROLL = 4;
	/**超链接动作时的音效，**/
	public final static int SOUND_CASHREREGISTER = 5;
	/**超链接动作时的音效，**/
	public final static int SOUND_CHIME = 6;
	/**超链接动作时的音效，**/
	public final static int SOUND_LASER = 7;
	/**超链接动作时的音效，**/
	public final static int SOUND_CLANGINGMETAL = 8;
	/**超链接动作时的音效，**/
	public final static int SOUND_CAUTION = 9;
	/**超链接动作时的音效，**/
	public final static int SOUND_METALPRESS = 10;
	/**超链接动作时的音效，**/
	public final static int SOUND_METALDING = 11;
	/**超链接动作时的音效，**/
	public final static int SOUND_HORN = 12;
	/**超链接动作时的音效，**/
	public final static int SOUND_AUTOMOBILEHORN = 13;
	/**超链接动作时的音效，**/
	public final static int SOUND_TRAINHORN = 14;
	/**超链接动作时的音效，**/
	public final static int SOUND_BUBBLE = 15;
	/**超链接动作时的音效，**/
	public final static int SOUND_GUN = 16;
	/**超链接动作时的音效，**/
	public final static int SOUND_SCREECHINGBREAK = 17;
	/**超链接动作时的音效，**/
	public final static int SOUND_APPLAUSE = 18;
	/**超链接动作时的音效，**/
	public final static int SOUND_CAMERA = 19;
	/**超链接动作时的音效，**/
	public final static int SOUND_OTHER = 20;



}
