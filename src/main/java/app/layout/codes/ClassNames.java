/*
 * Holds fully qualified class names as string constants, so other code can reach those classes
 * without a compile-time reference to them. Each field is implicitly public, static and final.
 * Each value is a compile-time constant that javac copies into every class that reads it, so a
 * changed string takes effect in a user only once that user is recompiled. The compiler cannot
 * check that a name resolves, so a class that is renamed or moved shows up only when its string is
 * resolved at run time.
 */
package app.layout.codes;

// Fully qualified class names, used where classes are looked up by name.
public interface ClassNames {
	/**
	 * Fields are named only by a running number, so the value is the one clue to which class a
	 * field means. Renaming or renumbering a field breaks the compile of every user that names it.
	 */
	final String className1		  =  "g.a2.f.o.h";
	final String className2	  =  "emo.ss1.u";
	/**
	 * className2 to className8 all lie under emo.ss1, with className7 and className8 in its f
	 * subpackage; className16 later adds an s subpackage.
	 */
	final String className3	  =  "emo.ss1.p";
	final String className4					  =  "emo.ss1.Cell";
	final String className5		  =  "emo.ss1.h";
	final String className6		  =  "emo.ss1.g";
	final String className7			  =  "emo.ss1.f.d";
	final String className8			  =  "emo.ss1.f.c";
	final String className9		  =  "g.a2.n.ag.y";
	final String className10			  =  "g.a2.o.f";
	final String className11		  =  "g.a2.n.n.b";
	final String className12			  =  "g.a2.o.c";
	final String className13			  =  "g.a2.o.e";
	final String className14		  =  "g.a2.n.n.c";
	final String className15			  =  "g.a2.f.i";
	final String className16		  =  "emo.ss1.s.l";
	final String className17		  =  "g.a2.b.a.m";
	final String className18		   =  "g.a2.n.z.q";
	final String className19		   =  "g.a2.n.n.g";
	final String className20			  =  "g.a2.n.n.f";
	final String className21		  =  "g.a2.a.c";
	final String className22		  =  "g.a2.m.f";
	final String className23		  =  "g.a2.n.u.g";
	final String className24			  =  "g.a2.m.b";
	final String className25		  =  "g.a2.j.f";
	/**
	 * This package begins emo.ss, not emo.ss1 as above; the two prefixes differ by one character
	 * and are separate packages, so using one in place of the other yields a different class name.
	 */
	final String className26		  =  "emo.ss.dialog.format.l";
	final String className27		  =  "g.a2.h.u.b";
	final String className28		  =  "g.a2.h.f.s";
	final String className29		  =  "g.a2.h.g.o";
	final String className30					  =  "g.a2.f.DragDropListener";
	final String className31		  =  "g.a2.h.k.c";
	final String className32			  =  "g.i.ag.b";
	final String className33			  =  "g.i.ag.a";
	final String className34		  =  "emo.ss.dialog.format.f";
	final String className35		  =  "g.a2.s.c.f";
	final String className36		  =  "g.a2.n.n.d";
	final String className37			  =  "g.a2.b.a.z";
	final String className38		  =  "g.a2.m.c";
	final String className39		  =  "g.a2.m.h";
	final String className40			  =  "g.a2.l.i";
	final String className41			  =  "g.a2.l.a3";
	final String className42		  =  "g.a2.l.a6";
	final String className43			  =  "g.a2.l.w";
	final String className44			  =  "g.a2.l.a9";
	final String className45			  =  "g.a2.l.a8";
	final String className46			  =  "g.a2.l.a1";
	final String className47			  =  "g.a2.l.j";
	final String className48		  =  "g.a2.l.ac";
	final String className49			  =  "g.a2.n.y";
	/**
	 * className50 to className52 lie under emo.chart, split between its dialog.wizard and control
	 * packages.
	 */
	final String className50		  =  "emo.chart.dialog.wizard.ChartWizardBuilder";
	final String className51		  =  "emo.chart.dialog.wizard.n";
	final String className52		  =  "emo.chart.control.f";
	final String className53		  =  "g.c.d.d";
	final String className54		  =  "g.k.h";
	final String className55		  =  "g.a3.f.g";
	final String className56		  =  "g.a3.g.l";
	final String className57		  =  "g.a3.b.i";
	final String className58		  =  "g.a3.b.a.c";
	final String className59		  =  "g.a3.b.a.h";
	final String className60		  =  "g.a3.b.a.f";
	final String className61		  =  "g.p.c.d";
	final String className62					  =  "g.a3.f.l.b";
	final String className63		  =  "g.a3.d.d";
	final String className64		  =  "g.a3.f.f";
	final String className65		  =  "g.r.d.b.b";
	final String className66				  =  "g.r.b.t";
	final String className67				  =  "g.r.b.a3";
	final String className68		  =  "emo.macro.model.MacroBean";

	final String className69		=  "g.r.d.b.r";
	final String className70		=  "g.r.d.b.z";
	final String className71			=  "g.i.a5";
	final String className72		=  "g.n.j.h";
	final String className73			=  "g.n.i.b2";
	final String className74			= "g.j.a.k";
	final String className75			= "g.j.a.l";
	final String className76		=  "g.n.j.i";
	final String className77			=  "g.n.o.d";
	final String className78			=  "g.n.o.g";
	final String className79			=  "g.n.o.f";
	final String className80			=  "g.n.o.m.a";
	final String className81			=  "g.n.o.e";
	final String className82			=  "g.n.o.c";
	final String className83			=  "g.m.f.g";
	final String className84		=  "emo.graphics.wordart.h";
	final String className85			=  "g.n.o.q";
	final String className86			= "g.n.j.c";
	final String className87			= "g.n.j.a";
	final String className88		=  "g.j.c.b.a";
	final String className89		=  "g.j.c.b.b";
	final String className90		=  "g.j.c.b.c";
	final String className91			=  "g.j.d.n";
	final String className92			=  "g.j.d.g";
	final String className93			=  "g.j.d.k";
	final String className94			=  "g.j.d.i";
	final String className95			=  "g.j.d.q";
	final String className96			=  "g.j.d.p";
	final String className97			=  "g.j.d.o";
	final String className98			=  "g.j.d.d";
	/**
	 * Same string as className13, so both fields name one class; editing only one of the two would
	 * make references that now agree point to different classes.
	 */
	final String className99		=  "g.a2.o.e";
	final String className100		=  "g.a4.i.e";
	final String className101			=  "g.x.h.c";
	final String className102			=  "g.a2.o.g";
	final String className103		=  "g.a4.i.g";
	final String className104			=  "g.x.h.d";

	final String className105		=  "g.x.f.d";
	final String className106			=  "g.x.j.m";
	final String className107			=  "g.x.g.n.g";
	final String className108			=  "g.x.l.b1";
	final String className109			=  "g.x.h.e";
	final String className110		=  "g.x.g.l";
	final String className111			=  "g.x.j.i";
	final String className112			= "g.x.j.l";
	final String className113			= "g.x.j.j";
	final String className114			=  "g.x.j.x";
	final String className115		=  "g.x.l.am";
	final String className116		=  "g.x.l.ap";
	final String className117			=  "g.x.g.o.a";
	final String className118			=  "g.x.g.n.a";
	final String className119			=  "g.f.b";
	final String className120			=  "g.x.i.b";
	final String className121			=  "g.x.c.j.a";
	final String className122			=  "g.f.j";
	final String className123			= "g.x.j.n";
	final String className124			=  "g.x.j.t";
	/**
	 * Same string as className114; this pair behaves like className13 and className99.
	 */
	final String className125			=  "g.x.j.x";
	final String className126		=  "g.x.g.o.j";
	final String className127			=  "g.x.g.o.k";
	final String className128			=  "g.x.g.o.m";
	final String className129		=  "g.x.g.o.h";
	final String className130			=  "g.x.g.o.d";
	final String className131		=  "g.x.g.o.i";
	final String className132			=  "g.x.m.y";
	final String className133			=  "g.x.c.l";

	/**
	 * className134 to className147 all lie under g.a4 except className134, which is under g.a0;
	 * the g.a0 and g.a4 prefixes are separate packages.
	 */
	final String className134			=  "g.a0.c.a2";
	final String className135			=  "g.a4.d.f.a";
	final String className136		=  "g.a4.c.b5";
	final String className137			=  "g.a4.c.a2";
	final String className138		=  "g.a4.c.af";
	final String className139		=  "g.a4.e.al.b";
	final String className140			=  "g.a4.c.ae";
	final String className141			=  "g.a4.c.b4";
	final String className142		=  "g.a4.c.ay";

	final String className143			=  "g.a4.h.b1";
	final String className144		=  "g.a4.e.aj";
	final String className145			= "g.a4.c.o";
	final String className146			=  "g.a4.g.j";
	final String className147		=  "g.a4.c.b6";


	/**
	 * className148 to className153 sit under three emo packages: four under emo.sketchapp.model
	 * and one each under emo.edu.navigation.eduplugin and emo.ballot.
	 */
	final String className148		=  "emo.sketchapp.model.SketchObj";
	final String className149		=  "emo.sketchapp.model.SketchContent";
	final String className150		=  "emo.sketchapp.model.Animator";
	final String className151		=  "emo.edu.navigation.eduplugin.ScieduPluginContent";
	final String className152   = "emo.ballot.KeyInfo";
	final String className153    = "emo.sketchapp.model.IteratorAttr";

	final String className154 = "emo.commonkit.af.f";

    final String className155= "g.e.o.c";

	final String className156 = "g.a2.r.a";

	final String className157 = "g.x.g.o.e";
	final String className158 = "g.v.b.g";
	final String className159 = "g.a2.k.h";
	final String className160 = "g.a2.p.a.e.a";
    /**
     * Spacing and indentation vary through this tail, but each line is still an implicitly public
     * static final String like the ones above.
     */
    final String className161="g.a4.e.a9.b";
	final String className162="g.n.j.f";
	}
