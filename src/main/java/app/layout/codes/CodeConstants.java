/*
 * Declares int constants, most built by one of two patterns: chains where each value is the
 * previous one plus 1, and packed values of the form (n << 2) | k that keep a small k in the low
 * two bits. Several separate numbering ranges coexist, and some different names hold equal values,
 * such as code1, code226 and code231, which are all 16384. All are compile-time constants, so they
 * can serve as switch case labels and are copied into the classes that use them.
 */
package app.layout.codes;

public interface CodeConstants {
	/**
	 * Equal to code226 and code231. Because a switch may not repeat a case label value, no single
	 * switch can list two of these names.
	 */
	final int code1	= 16384;
	final int code2		= 4608;
	/**
	 * Base of a chain that runs to code21. Each link adds 1, so 4224 yields code21 = 4242, and
	 * changing this base or inserting a link shifts every later value in the run.
	 */
	final int code3       =     4224;
	final int code4		=  code3 + 1;
	final int code5 	= code4 + 1;
	final int code6  	= code5 + 1;
	final int code7		= code6 + 1;
	final int code8 	= code7 + 1;
	final int code9 	= code8 + 1;
	final int code10		= code9 + 1;
	final int code11 	= code10 + 1;
	final int code12 	= code11 + 1;
	final int code13 	= code12 + 1;
	final int code14 	= code13 + 1;
	final int code15 	= code14 + 1;
	final int code16 	= code15 + 1;
	final int code17 	= code16 + 1;
	final int code18 	= code17 + 1;
	final int code19 	= code18 + 1;
	final int code20 	= code19 + 1;
	final int code21 	= code20 + 1;
	/**
	 * The fixed bases keep these runs apart: code22 to code24 take 4096 to 4098, code25 to code36
	 * take 4104 to 4115, and code37 to code75 take 4159 to 4197. All of them sit below code3's
	 * 4224 to 4242 and code2's 4608, so lengthening a run past the next base would make values
	 * collide.
	 */
	final int code22		=  4096;
	final int code23 	= code22 + 1;
	final int code24 	= code23 + 1;
	final int code25	= 4104;
	final int code26 	= code25 + 1;
	final int code27 	= code26 + 1;
	final int code28 	= code27 + 1;
	final int code29		= code28 + 1;
	final int code30 		= code29 + 1;
	final int code31 		= code30 + 1;
	final int code32 	= code31 + 1;
	final int code33 	= code32 + 1;
	final int code34		= code33 + 1;
	final int code35		= code34 + 1;
	final int code36 	= code35 + 1;
	final int code37 	= 4159;
	final int code38	= code37 + 1;
	final int code39	= code38 + 1;
	final int code40	= code39 + 1;
	final int code41 	= code40 + 1;
	final int code42 	= code41 + 1;
	final int code43		= code42 + 1;
	final int code44		= code43 + 1;
	final int code45		= code44 + 1;
	final int code46	= code45 + 1;
	final int code47 	= code46 + 1;
	final int code48		= code47 + 1;
	final int code49		= code48 + 1;
	final int code50 	= code49 + 1;
	final int code51 	= code50 + 1;
	final int code52 	= code51 + 1;
	final int code53 	= code52 + 1;
	final int code54 	= code53 + 1;
	final int code55 	= code54 + 1;
	final int code56	= code55 + 1;
	final int code57 	= code56 + 1;
	final int code58 	= code57 + 1;
	final int code59 	= code58 + 1;
	final int code60 	= code59 + 1;
	final int code61 	= code60 + 1;
	final int code62 	= code61 + 1;
	final int code63 	= code62 + 1;
	final int code64		= code63 + 1;
	final int code65 	= code64 + 1;
	final int code66 	= code65 + 1;
	final int code67 	= code66 + 1;
	final int code68 	= code67 + 1;
	final int code69 	= code68 + 1;
	final int code70 	= code69 + 1;
	final int code71 	= code70 + 1;
	final int code72 	= code71 + 1;
	final int code73 	= code72 + 1;
	final int code74 	= code73 + 1;
	final int code75 	= code74 + 1;
	final int code76 	= 0;
	final int code77		= 1;
	final int code78		= 2;
	final int code79 	= 3;
	final int code80  = 4;
	/**
	 * Each value packs n in the bits above bit 1 and k from 0 to 3 in the low two bits, giving 4n
	 * + k. For example, code97 = (5 << 2) | 1 = 21, and 21 >> 2 = 5 and 21 & 3 = 1 recover the
	 * pair; a k above 3 would spill into n's bits.
	 */
	final int code81 	=  (	1 << 2)| 1;
	final int code82 			= (1 << 2) | 2;
	final int code83 	= (1 << 2) | 3;
	final int code84 	= (2 << 2) | 0;
	final int code85 	= (2 << 2) | 1;
	final int code86 	= (2 << 2) | 2;
	final int code87 	= (2 << 2) | 3;
	final int code88 	= (3 << 2) | 0;
	final int code89 	= (3 << 2) | 1;
	final int code90 	= (3 << 2) | 2;
	final int code91 	= (3 << 2) | 3;
	final int code92 	= (4 << 2) | 0;
	final int code93 	= (4 << 2) | 1;
	final int code94 	= (4 << 2) | 2;
	final int code95 	= (4 << 2) | 3;
	final int code96 	= (5 << 2) | 0;
	final int code97 	= (5 << 2) | 1;
	final int code98 	= (5 << 2) | 2;
	final int code99 	= (5 << 2) | 3;
	final int code100	= (6 << 2) | 0;
	final int code101	= (6 << 2) | 1;
	final int code102	= (6 << 2) | 2;
	final int code103	= (6 << 2) | 3;
	final int code104	= (7 << 2) | 0;
	final int code105	= (7 << 2) | 1;
	final int code106	= (7 << 2) | 2;
	final int code107	= (7 << 2) | 3;
	final int code108	= (8 << 2) | 0;
	final int code109	= (8 << 2) | 1;
	final int code110	= (8 << 2) | 2;
	final int code111	= (8 << 2) | 3;
	final int code112	= (9 << 2) | 0;
	final int code113	= (9 << 2) | 1;
	final int code114	= (9 << 2) | 2;
	final int code115	= (9 << 2) | 3;
	final int code116	= (10 << 2) | 0;
	final int code117	= (10 << 2) | 1;
	final int code118	= (10 << 2) | 2;
	final int code119	= (10 << 2) | 3;
	final int code120	= (11 << 2) | 0;
	final int code121	= (11 << 2) | 1;
	final int code122	= (11 << 2) | 2;
	final int code123	= (11 << 2) | 3;
	final int code124	= (12 << 2) | 0;
	final int code125	= (12 << 2) | 1;
	final int code126	= (12 << 2) | 2;
	final int code127	= (12 << 2) | 3;
	final int code128	= (13 << 2) | 0;
	final int code129	= (13 << 2) | 1;
	final int code130	= (13 << 2) | 2;
	final int code131	= (13 << 2) | 3;
	final int code132	= (14 << 2) | 0;
	final int code133	= (14 << 2) | 1;
	final int code134	= (14 << 2) | 2;
	final int code135	= (14 << 2) | 3;
	final int code136	= (15 << 2) | 0;
	final int code137	= (15 << 2) | 1;
	final int code138	= (15 << 2) | 2;
	final int code139	= (15 << 2) | 3;
	final int code140	= (16 << 2) | 0;
	final int code141	= (16 << 2) | 1;
	/**
	 * A second packed series starts again at n = 0, so its values repeat those of code76 to
	 * code141; for example, code147 = (1 << 2) | 1 = 5, the same as code81.
	 */
	final int code142       	= (0 << 2);
	final int code143				= (0 << 2)	| 1;
	final int code144	= (0 << 2)	| 2;
	final int code145		= (0 << 2)	| 3;
	final int code146	= (1 << 2);
	final int code147				= (1 << 2)	| 1;
	final int code148 	= (1 << 2)	| 2;
	final int code149 		= (1 << 2)	| 3;
	final int code150	= (2 << 2);
	final int code151				= (2 << 2)	| 1;
	final int code152 	= (2 << 2)	| 2;
	final int code153 		= (2 << 2)	| 3;
	final int code154	= (3 << 2);
	final int code155				= (3 << 2)	| 1;
	final int code156 	= (3 << 2)	| 2;
	final int code157 		= (3 << 2)	| 3;
	final int code158	= (4 << 2);
	final int code159				= (4 << 2)	| 1;
	final int code160 	= (4 << 2)	| 2;
	final int code161 		= (4 << 2)	| 3;
	final int code162	= (5 << 2);
	final int code163				= (5 << 2)	| 1;
	final int code164 	= (5 << 2)	| 2;
	final int code165 		= (5 << 2)	| 3;
	final int code166	= (6 << 2);
	final int code167				= (6 << 2)	| 1;
	final int code168 	= (6 << 2)	| 2;
	final int code169 		= (6 << 2)	| 3;
	final int code170	= (7 << 2) | 0;
	final int code171				= (7 << 2) | 1;
	final int code172 	= (7 << 2) | 2;
	final int code173 		= (7 << 2) | 3;
	final int code174 	= (8 << 2) | 0;
	final int code175		= (8 << 2) | 1;
	/**
	 * This series skips (8 << 2) | 2, (8 << 2) | 3 and (9 << 2) | 0, so values jump from code175 =
	 * 33 to code176 = 37.
	 */
	final int code176			= (9 << 2) | 1;
	final int code177			= (9 << 2) | 2;
	final int code178		= (9 << 2) | 3;
	final int code179			= (10 << 2) | 0;
	final int code180			= (10 << 2) | 1;
	final int code181		= (10 << 2) | 2;
	final int code182		= (10 << 2) | 3;
	final int code183			= (11 << 2) | 0;
	final int code184			= (11 << 2) | 1;
	final int code185		= (11 << 2) | 2;
	final int code186		= (11 << 2) | 3;
	final int code187			= (12 << 2) | 0;
	final int code188			= (12 << 2) | 1;
	final int code189		= (12 << 2) | 2;
	final int code190		= (12 << 2) | 3;
	final int code191			= (13 << 2) | 0;
	final int code192			= (13 << 2) | 1;
	final int code193		= (13 << 2) | 2;
	final int code194		= (13 << 2) | 3;
	final int code195			= (14 << 2) | 0;
	final int code196			= (14 << 2) | 1;
	final int code197		= (14 << 2) | 2;
	/**
	 * Shift binds tighter than bitwise or, so this reads (1 << 8) | 1 = 257. Through code204 =
	 * 263, bit 8 is set in each value and the low bits hold 1 to 7.
	 */
	final int code198=  1 << 8| 1;
	final int code199  		= 1 << 8| 2;
	final int code200  		= 1 << 8| 3;
	final int code201 		= 1 << 8| 4;
	final int code202  		= 1 << 8| 5;
	final int code203  		= 1 << 8| 6;
	final int code204			= 1 << 8 |7;
	final int code205             = 2;
	final int code206                 = 3;
	final int code207  		= 0;
	final int code208          = 1;
	/**
	 * Declaration order does not match numeric order here: code209 is 4, code210 is 6 and code211
	 * is 5, so compare values, not positions.
	 */
	final int code209               = 4;
	final int code210                = 6;
	final int code211             =  5;
	final int code212            = 7;
	final int code213             = 8;
	final int code214            = 9;
	final int code215      = 10;
	final int code216             = -1;
	final int code217           = -2;
	final int code218             = -3;
	final int code219            = -10;
	final int code220             = -11;
	final int code221             = -12;
	final int code222             = -13;
	/**
	 * Short.MIN_VALUE is widened to int, giving -32768, the smallest value a short holds.
	 */
	final int code223     = Short.MIN_VALUE;
	final int code224             = -4096;
	final int code225         = -4095;
	final int code226       = 16384;
	final int code227     = 18432;
	/**
	 * code228, code229 and later code319 (0x40) are all 64, and code230 is 65.
	 */
	final int code228                         =  1 << 6;
	final int code229            = 1 << 6;
	final int code230           = code229 + 1;
	/**
	 * Another chain runs from 16384 up to code242 = 16395, and code231 itself equals code1 and
	 * code226.
	 */
	final int code231                     = 16384;
	final int code232          = code231 + 1;
	final int code233          = code232 + 1;
	final int code234          = code233 + 1;
	final int code235		   = code234 + 1;
	final int code236		   = code235 + 1;
	final int code237		   = code236 + 1;
	final int code238		   = code237 + 1;
	final int code239		   = code238 + 1;
	final int code240		   = code239 + 1;
	final int code241		   = code240 + 1;
	final int code242		   = code241 + 1;
	final int code243		   = 0;
	final int code244					   = 1;
	final int code245                      = 2;
	final int code246        = 3;
	final int code247         = 4;
	final int code248  			= 0;
	final int code249= 1;
	final int code250			= 2;
	final int code251			= 3;
	final int code252			= 4;
	final int code253			= 5;
	final int code254			= 6;
	/**
	 * code255 to code257 are single bits 11, 12 and 13 (2048, 4096 and 8192), so they can be
	 * combined with | and tested with &.
	 */
	final int code255			= 0x1<<11;
	final int code256				= 0x1<<12;
	final int code257				= 0x1<<13;
	final int code258= 14;
	final int code259				= code258+1;
	final int code260= code259+1;
	final int code261= code260+1;
	/**
	 * These are bits 28 to 30. Stopping below bit 31 keeps each value positive, since 1 << 31 is
	 * negative as an int.
	 */
	final int code262				= 1<<28;
	final int code263				= 1<<29;
	final int code264			    = 1<<30;
	final int code265		    =   32;
	final int code266			= 256;
	final int code267		= 16;

	final int code268	= 0;
	final int code269				= 1;
	final int code270	= 2;
	final int code271		= 3;
	final int code272	= 4;
	final int code273	= 5;
	final int code274	= 6;
	final int code275	= 7;
	final int code276= 8;
	final int code277= 9;
	final int code278= 10;
	final int code279= 11;
	final int code280= 12;
	final int code281= 13;
	final int code282= 14;

	final int code283=  0x1e;
	final int code284  		= 0x1f;
	final int code285  		= 0x20;
	/**
	 * 0x1e is 30, so this is 27, and it moves with code283 if that changes.
	 */
	final int code286  		 = code283 - 3;
	final int code287			= 600001;
	final int code288				= 5;
	final int code289  		= 6;
	final int code290  		= 9;
	final int code291  		= 4;
	final int code292  		= 5;
	final int code293				= 1;
	final int code294				= 2;
	final int code295				= 3;
	final int code296  		= 0;
	final int code297			= 1;
	final int code298			= 2;
	final int code299			= 3;
	final int code300			= 6;
	final int code301  		= 0;
	final int code302  		= 1;
	final int code303			= 2;
	final int code304			= 3;
	final int code305			= 4;
	final int code306			  = 5;
	final int code307				= 8;
	final int code308			= 1;
	final int code309  		 = 1;
	final int code310				= 2;
	/**
	 * Written as sums but equal to plain literals: code311 is 4 and code312 is 5.
	 */
	final int code311  		  = 3+1;
	final int code312			  = 4+1;
	final int code313				= 2;
	final int code314			= 3;
	final int code315				= 4;
	final int code316				= 5;
	final int code317				= 6;

	final int code318		= 265537;
	final int code319				= 0x40;
}
