package emo.doors.objio;

import emo.commonkit.ClassFactory;
import emo.doors.Storable;
import emo.ebeans.data.IPluginObject;
import emo.system.AppContext2;

import g.sheet.data.SheetRecord;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Maps class names to numeric type ids and type ids to fresh instances or arrays. CLASS_NAMES,
 * CLASS_IDS, createObject and newArray are separate tables, so adding a type means keeping all of
 * them in step by hand.
 */
public final class TypeRegistry {

    /**
     * Position i here pairs with CLASS_IDS[i], and the trailing numbers are those positions.
     * Inserting, removing or reordering an entry in one array without the other silently pairs
     * names with the wrong ids.
     */
    public static String[] CLASS_NAMES = {
        "emo.doors.d",                     // 0
        "emo.doors.aj",                    // 1
        "g.n.j.i",                         // 2
        "g.n.j.h",                         // 3
        "g.n.o.d",                         // 4
        "g.a4.c.ae",                       // 5
        "g.n.o.g",                         // 6
        "g.n.o.f",                         // 7
        "g.l.a.a.e",                       // 8
        "g.n.o.m.a",                       // 9
        "g.n.o.e",                         // 10
        "g.n.o.c",                         // 11
        "g.m.f.g",                         // 12
        "emo.graphics.wordart.h",          // 13
        "g.n.o.q",                         // 14
        "g.e.r",                           // 15
        "g.a3.f.g",                        // 16
        "emo.commonkit.e.b",              // 17
        "g.a2.f.i",                        // 18
        "emo.net.onlinediscussion.SSRangeCells", // 19
        "emo.commonkit.font.a7",           // 20
        "g.j.a.l",                         // 21
        "g.n.j.c",                         // 22
        "g.n.j.a",                         // 23
        "g.j.c.b.a",                       // 24
        "g.j.c.b.b",                       // 25
        "g.j.c.b.c",                       // 26
        "g.a0.c.u",                        // 27
        "g.a0.c.f",                        // 28
        "g.a0.c.ab",                       // 29
        "emo.doors.w",                     // 30
        "g.a0.b.c.a",                      // 31
        "g.a0.d.c",                        // 32
        "g.a0.d.z",                        // 33
        "g.a0.d.p",                        // 34
        "g.a4.e.e.a",                      // 35
        "g.a0.b.e.b",                      // 36
        "g.a0.b.e.a",                      // 37
        "g.a0.b.f.b",                      // 38
        "g.e.z.j",                         // 39
        "g.a0.b.i.a",                      // 40
        "g.e.z.k",                         // 41
        "g.a4.i.f",                        // 42
        "g.a4.i.d",                        // 43
        "emo.system.link.c.d",             // 44
        "g.e.z.q",                         // 45
        "g.a2.n.n.b",                      // 46
        "g.a2.o.c",                        // 47
        "g.a2.o.f",                        // 48
        "emo.system.link.c.l",             // 49
        "emo.system.link.c.n",             // 50
        "g.x.g.l",                         // 51
        "g.e.q.d",                         // 52
        "g.e.q.h",                         // 53
        "g.x.g.o.a",                       // 54
        "g.x.g.n.a",                       // 55
        "g.e.q.a",                         // 56
        "emo.commonkit.h.c",               // 57
        "emo.commonkit.ac.a",              // 58
        "emo.commonkit.ac.g",              // 59
        "emo.commonkit.ac.d",              // 60
        "g.m.d.a",                         // 61
        "g.x.g.n.g",                       // 62
        "g.e.q.c",                         // 63
        "g.x.g.o.j",                       // 64
        "g.x.g.o.k",                       // 65
        "g.x.g.o.m",                       // 66
        "g.x.g.o.h",                       // 67
        "g.x.g.o.d",                       // 68
        "g.x.g.o.i",                       // 69
        "emo.ss1.Cell",                    // 70
        "emo.ss1.h",                       // 71
        "emo.ss1.g",                       // 72
        "app.model.sheet.FormulaCell",     // 73
        "g.a2.n.n.d",                      // 74
        "emo.ss1.f.d",                     // 75
        "emo.doors.ag.a",                  // 76
        "g.a2.n.n.c",                      // 77
        "g.a2.n.n.g",                      // 78
        "g.e.p",                           // 79
        "emo.doors.ag.b",                  // 80
        "g.e.f.b",                         // 81
        "g.e.f.c",                         // 82
        "g.e.f.e",                         // 83
        "g.e.f.a",                         // 84
        "g.e.f.k",                         // 85
        "g.e.f.f",                         // 86
        "g.e.f.g",                         // 87
        "g.e.f.i",                         // 88
        "g.e.f.j",                         // 89
        "g.e.f.d",                         // 90
        "g.e.f.l",                         // 91
        "g.e.f.h",                         // 92
        "g.c.d.d",                         // 93
        "g.j.d.n",                         // 94
        "g.j.d.g",                         // 95
        "g.j.d.k",                         // 96
        "g.j.d.i",                         // 97
        "g.j.d.q",                         // 98
        "g.j.d.p",                         // 99
        "g.j.d.o",                         // 100
        "g.j.d.d",                         // 101
        "emo.eiobeans.com.MacroComponentContainer", // 102
        "emo.doors.t.i",                   // 103
        "emo.doors.t.h",                   // 104
        "emo.macro.model.n",               // 105
        "emo.macro.model.MacroBean",       // 106
        "emo.macro.model.v",               // 107
        "emo.macro.model.b2",              // 108
        "emo.macro.model.b3",              // 109
        "emo.macro.model.b4",              // 110
        "emo.macro.model.ba",              // 111
        "emo.macro.model.r",               // 112
        "emo.macro.model.az",              // 113
        "emo.macro.model.b0",              // 114
        "emo.macro.model.ay",              // 115
        "emo.macro.model.b7",              // 116
        "emo.macro.model.f",               // 117
        "g.a4.h.az",                       // 118
        "g.a4.h.ax",                       // 119
        "g.a3.f.b.a",                      // 120
        "emo.doors.v",                     // 121
        "g.a0.c.r",                        // 122
        "emo.doors.t.r",                   // 123
        "emo.doors.h",                     // 124
        "emo.doors.t.g",                   // 125
        "emo.doors.k",                     // 126
        "emo.neiobeans.EIOBean",           // 127
        "emo.sketchapp.model.SketchObj",   // 128
        "emo.sketchapp.model.SketchContent", // 129
        "emo.sketchapp.model.Animator",    // 130
        "emo.edu.navigation.eduplugin.ScieduPluginContent", // 131
        "emo.ballot.KeyInfo",              // 132
        "g.e.q.f",                         // 133
        "g.e.q.e",                         // 134
        "emo.sketchapp.model.IteratorAttr", // 135
        "emo.commonkit.af.f",              // 136
        "g.e.o.c",                         // 137
        "g.a2.r.a",                        // 138
        "g.a2.k.h",                        // 139
        "g.a4.e.a9.b",                     // 140
        "g.a2.p.a.e.a",                    // 141
        "g.x.g.o.e",                       // 142
        "g.n.j.f",                         // 143
    };

    // Type ids, index-aligned with CLASS_NAMES
    public static int[] CLASS_IDS = {
        983040, 1245184, 1769472, 1794048, 1835008, 3670016, 1847296, 1847552, 1851392, 4849664,
        1843200, 1839104, 1708032, 1855488, 1859584, 1703936, 4521984, 4587520, 4653056, 4718592, 4784128, 1376256,
        1777664, 1773568, 1781760, 1789952, 1785856, 4259840, 995328, 4325376, 4329472, 3801088, 3342336, 3473408,
        3407872, 3735552, 3932160, 3866624, 4063232, 4128768, 4194304, 3997696, 3604480, 3538944, 2031616, 917504,
        4390912, 3211264, 3276800, 2097152, 2162688, 2686976, 2621440, 2555904, 2424832, 2293760, 2228224, 1966080,
        1716224, 1716480, 1716736, 1720320, 2359296, 2490368, 3358720, 3362816, 3366912, 3350528, 3346432, 3354624,
        2818048, 2822144, 2822400, 2883584, 991232, 2949120, 987136, 3014656, 3145728, 3080192, 2752512, 196608,
        262144, 393216, 131072, 786432, 458752, 524288, 655360, 720896, 327680, 851968, 589824, 65536, 1572864,
        1441792, 1511424, 1507328, 1638400, 1519616, 1515520, 1114112, 1, 16, 15, 2, 5, 6, 10, 11, 12, 13, 7, 8, 14,
        3, 4, 9, 17, 18, 27, 36865, 4915200, 65535, 4980736, 5046272, 5111808, 5242880, 5373952, 5439488, 5636096,
        5767168, 5832704, 25, 26, 6291456, 5701632, 6356992, 6422528, 6553600, 6750208, 6619136, 6684672, 6815744
    };

    /**
     * Returns the id paired with className by exact, case-sensitive match, or 0 when the name is
     * absent. No CLASS_IDS entry is 0, so 0 always means not found. The search is linear and the
     * first match wins. A null className throws NullPointerException.
     */
    public static int getIdForName(String className) {
        int id = 0;

        for(int i = 0; i < CLASS_NAMES.length; ++i) {
            if(className.equals(CLASS_NAMES[i])) {
                id = CLASS_IDS[i];
                break;
            }
        }

        return id;
    }

    /**
     * Only five ids get an array, built by class name through ClassFactory (null while the class
     * is not in the program). Every other id yields null, so callers must handle null.
     */
    public static Object[] newArray(int typeId, int length) {
        switch (typeId) {
            case 983040:
                return (Object[])(ClassFactory.newArrayOf("emo.doors.d", length));
            // The default label sits in the middle of the switch. Java matches case labels
            // regardless of their order, so the cases below it are still reached.
            default:
                return null;
            case 1114112:
                return (Object[])(ClassFactory.newArrayOf("g.j.d.d", length));
            case 2490368:
                return (Object[])(ClassFactory.newArrayOf("g.e.q.c", length));
            case 3407872:
                return (Object[])(ClassFactory.newArrayOf("g.a0.d.p", length));
            case 3473408:
                return (Object[])(ClassFactory.newArrayOf("g.a0.d.z", length));
        }
    }

    /**
     * Same as createObject(AppContext2, int) with a null control. Types that take the control,
     * such as ids 1, 7, 11, 65536 and 4718592, receive null.
     */
    public static Object createObject(int typeId) {
        return createObject((AppContext2)null, typeId);
    }

    /**
     * Returns a new instance for typeId. control reaches only the types that take it, through a
     * constructor, setMainControl or ClassFactory.newInstanceWithControl; all other types ignore
     * it.
     */
    public static Object createObject(AppContext2 control, int typeId) {
        Object result;
        switch (typeId) {
            // Ids below 36865 are the small values near the end of CLASS_IDS. They share this
            // switch with the large codes, so a new id must not reuse any of them.
            case 1:
                // The control is set after construction rather than passed to the constructor;
                // through createObject(int) it is set to null.
                result = ClassFactory.newInstanceWithControl("emo.eiobeans.com.MacroComponentContainer", control);
                break;
            case 2:
                result = ClassFactory.newInstance("emo.macro.model.n");
                break;
            case 3:
                result = ClassFactory.newInstance("emo.macro.model.ay");
                break;
            case 4:
                result = ClassFactory.newInstance("emo.macro.model.b7");
                break;
            case 5:
                result = ClassFactory.newInstance("emo.macro.model.MacroBean");
                break;
            case 6:
                result = ClassFactory.newInstance("emo.macro.model.v");
                break;
            case 7:
                result = ClassFactory.newInstanceWithControl("emo.macro.model.r", control);
                break;
            case 8:
                result = ClassFactory.newInstance("emo.macro.model.az");
                break;
            case 9:
                result = ClassFactory.newInstance("emo.macro.model.f");
                break;
            case 10:
                result = ClassFactory.newInstance("emo.macro.model.b2");
                break;
            case 11:
                result = ClassFactory.newInstanceWithControl("emo.macro.model.b3", control);
                break;
            case 12:
                result = ClassFactory.newInstance("emo.macro.model.b4");
                break;
            case 13:
                result = ClassFactory.newInstance("emo.macro.model.ba");
                break;
            case 14:
                result = ClassFactory.newInstance("emo.macro.model.b0");
                break;
            case 15:
                result = ClassFactory.newInstance("emo.doors.objio.h");
                break;
            case 16:
                result = ClassFactory.newInstance("emo.doors.objio.i");
                break;
            case 17:
                result = ClassFactory.newInstance("g.a4.h.az");
                break;
            case 18:
                result = ClassFactory.newInstance("g.a4.h.ax");
                break;
            case 25:
                result = ClassFactory.newInstance("g.e.q.f");
                break;
            case 26:
                result = ClassFactory.newInstance("g.e.q.e");
                break;
            case 27:
                result = ClassFactory.newInstance("g.a3.f.b.a");
                break;
            case 36865:
                result = ClassFactory.newInstance("emo.doors.v");
                break;
            // Ids from 36866 to 38925 share a branch with one large CLASS_IDS code each, so either
            // id creates the same class. Only the large code appears in CLASS_IDS.
            case 36866:
            case 4329472:
                result = ClassFactory.newInstance("emo.doors.w");
                break;
            case 36867:
            case 1794048:
                result = ClassFactory.newInstance("g.n.j.h");
                break;
            // Five ids create emo.ss1.Cell, but getIdForName returns only 2818048 for that name,
            // never one of the 389xx ids.
            case 38913:
            case 38915:
            case 38917:
            case 38919:
            case 38924:
            case 2818048:
                result = ClassFactory.newInstance("emo.ss1.Cell");
                break;
            case 38914:
            case 38916:
            case 38918:
            case 38920:
            case 38925:
            case 2822144:
                // The cast checks the created object here, so anything that is not a SheetRecord
                // fails at this point with ClassCastException.
                result = (SheetRecord)(ClassFactory.newInstance("emo.ss1.h"));
                break;
            case 38921:
            case 38922:
            case 38923:
            case 2883584:
                result = ClassFactory.newInstance("app.model.sheet.FormulaCell");
                break;
            case 65536:
                result = ClassFactory.newInstanceWithControl("g.c.d.d", control);
                break;
            case 131072:
                result = ClassFactory.newInstance("g.e.f.a");
                break;
            case 196608:
                result = ClassFactory.newInstance("g.e.f.b");
                break;
            case 262144:
                result = ClassFactory.newInstance("g.e.f.c");
                break;
            case 327680:
                result = ClassFactory.newInstance("g.e.f.d");
                break;
            case 393216:
                result = ClassFactory.newInstance("g.e.f.e");
                break;
            case 458752:
                result = ClassFactory.newInstance("g.e.f.f");
                break;
            case 524288:
                result = ClassFactory.newInstance("g.e.f.g");
                break;
            case 589824:
                result = ClassFactory.newInstanceWithControl("g.e.f.h", control);
                break;
            case 655360:
                result = ClassFactory.newInstance("g.e.f.i");
                break;
            case 720896:
                result = ClassFactory.newInstance("g.e.f.j");
                break;
            case 786432:
                result = ClassFactory.newInstance("g.e.f.k");
                break;
            case 851968:
                result = ClassFactory.newInstance("g.e.f.l");
                break;
            case 917504:
                result = ClassFactory.newInstance("g.e.z.q");
                break;
            case 983040:
                result = ClassFactory.newInstance("emo.doors.d");
                break;
            case 987136:
                result = ClassFactory.newInstance("emo.doors.ag.a");
                break;
            case 991232:
                result = ClassFactory.newInstance("g.a2.n.n.d");
                break;
            case 995328:
                result = ClassFactory.newInstance("g.a0.c.f");
                break;
            case 1114112:
                result = ClassFactory.newInstance("g.j.d.d");
                break;
            case 1245184:
                result = ClassFactory.newInstance("emo.doors.aj");
                break;
            case 1376256:
                result = ClassFactory.newInstance("g.j.a.l");
                break;
            case 1441792:
                result = ClassFactory.newInstance("g.j.d.g");
                break;
            case 1507328:
                result = ClassFactory.newInstance("g.j.d.i");
                break;
            case 1511424:
                result = ClassFactory.newInstance("g.j.d.k");
                break;
            case 1515520:
                result = ClassFactory.newInstance("g.j.d.o");
                break;
            case 1519616:
                result = ClassFactory.newInstance("g.j.d.p");
                break;
            case 1572864:
                result = ClassFactory.newInstance("g.j.d.n");
                break;
            case 1638400:
                result = ClassFactory.newInstance("g.j.d.q");
                break;
            case 1703936:
                result = ClassFactory.newInstance("g.e.r");
                break;
            case 1708032:
                result = ClassFactory.newInstance("g.m.f.g");
                break;
            case 1716224:
                result = ClassFactory.newInstance("emo.commonkit.ac.a");
                break;
            case 1716480:
                result = ClassFactory.newInstance("emo.commonkit.ac.g");
                break;
            case 1716736:
                result = ClassFactory.newInstance("emo.commonkit.ac.d");
                break;
            case 1720320:
                result = ClassFactory.newInstance("g.m.d.a");
                break;
            case 1769472:
                result = ClassFactory.newInstance("g.n.j.i");
                break;
            case 1773568:
                result = ClassFactory.newInstance("g.n.j.a");
                break;
            case 1777664:
                result = ClassFactory.newInstance("g.n.j.c");
                break;
            case 1781760:
                result = ClassFactory.newInstance("g.j.c.b.a");
                break;
            case 1785856:
                result = ClassFactory.newInstance("g.j.c.b.c");
                break;
            case 1789952:
                result = ClassFactory.newInstance("g.j.c.b.b");
                break;
            case 1835008:
                result = ClassFactory.newInstance("g.n.o.d");
                break;
            case 1839104:
                result = ClassFactory.newInstance("g.n.o.c");
                break;
            case 1843200:
                result = ClassFactory.newInstance("g.n.o.e");
                break;
            case 1847296:
                result = ClassFactory.newInstance("g.n.o.g");
                break;
            case 1847552:
                result = ClassFactory.newInstance("g.n.o.f");
                break;
            case 1851392:
                result = ClassFactory.newInstance("g.l.a.a.e");
                break;
            case 1855488:
                result = ClassFactory.newInstance("emo.graphics.wordart.h");
                break;
            case 1859584:
                result = ClassFactory.newInstance("g.n.o.q");
                break;
            case 1966080:
                result = ClassFactory.newInstance("emo.commonkit.h.c");
                break;
            case 2031616:
                result = ClassFactory.newInstanceWithControl("emo.system.link.c.d", control);
                break;
            case 2097152:
                result = ClassFactory.newInstance("emo.system.link.c.l");
                break;
            case 2162688:
                result = ClassFactory.newInstance("emo.system.link.c.n");
                break;
            case 2228224:
                result = ClassFactory.newInstance("g.e.q.a");
                break;
            case 2293760:
                result = ClassFactory.newInstance("g.x.g.n.a");
                break;
            case 2359296:
                result = ClassFactory.newInstance("g.x.g.n.g");
                break;
            case 2424832:
                result = ClassFactory.newInstance("g.x.g.o.a");
                break;
            case 2490368:
                result = ClassFactory.newInstance("g.e.q.c");
                break;
            case 2555904:
                result = ClassFactory.newInstance("g.e.q.h");
                break;
            case 2621440:
                result = ClassFactory.newInstance("g.e.q.d");
                break;
            case 2686976:
                result = ClassFactory.newInstance("g.x.g.l");
                break;
            case 2752512:
                result = ClassFactory.newInstance("emo.doors.ag.b");
                break;
            case 2822400:
                result = ClassFactory.newInstance("emo.ss1.g");
                break;
            case 2949120:
                result = ClassFactory.newInstance("emo.ss1.f.d");
                break;
            case 3014656:
                result = ClassFactory.newInstance("g.a2.n.n.c");
                break;
            case 3080192:
                result = ClassFactory.newInstance("g.e.p");
                break;
            case 3145728:
                result = ClassFactory.newInstanceWithControl("g.a2.n.n.g", control);
                break;
            case 3211264:
                result = ClassFactory.newInstance("g.a2.o.c");
                break;
            case 3276800:
                result = ClassFactory.newInstanceWithControl("g.a2.o.f", control);
                break;
            case 3342336:
                result = ClassFactory.newInstance("g.a0.d.c");
                break;
            case 3346432:
                result = ClassFactory.newInstance("g.x.g.o.d");
                break;
            case 3350528:
                result = ClassFactory.newInstance("g.x.g.o.h");
                break;
            case 3354624:
                result = ClassFactory.newInstance("g.x.g.o.i");
                break;
            case 3358720:
                result = ClassFactory.newInstance("g.x.g.o.j");
                break;
            case 3362816:
                result = ClassFactory.newInstance("g.x.g.o.k");
                break;
            case 3366912:
                result = ClassFactory.newInstance("g.x.g.o.m");
                break;
            case 3407872:
                result = ClassFactory.newInstance("g.a0.d.p");
                break;
            case 3473408:
                result = ClassFactory.newInstance("g.a0.d.z");
                break;
            case 3538944:
                result = ClassFactory.newInstance("g.a4.i.d");
                break;
            case 3604480:
                result = ClassFactory.newInstance("g.a4.i.f");
                break;
            // 3670016 is also the code computeTypeCode assigns to ModelBase, so that type comes
            // back as a g.a4.c.ae instance.
            case 3670016:
                result = ClassFactory.newInstance("g.a4.c.ae");
                break;
            case 3735552:
                result = ClassFactory.newInstance("g.a4.e.e.a");
                break;
            case 3801088:
                result = ClassFactory.newInstance("g.a0.b.c.a");
                break;
            case 3866624:
                result = ClassFactory.newInstance("g.a0.b.e.a");
                break;
            case 3932160:
                result = ClassFactory.newInstance("g.a0.b.e.b");
                break;
            case 3997696:
                result = ClassFactory.newInstance("g.e.z.k");
                break;
            case 4063232:
                result = ClassFactory.newInstance("g.a0.b.f.b");
                break;
            case 4128768:
                result = ClassFactory.newInstance("g.e.z.j");
                break;
            case 4194304:
                result = ClassFactory.newInstance("g.a0.b.i.a");
                break;
            case 4259840:
                result = ClassFactory.newInstance("g.a0.c.u");
                break;
            case 4325376:
                result = ClassFactory.newInstance("g.a0.c.ab");
                break;
            case 4390912:
                result = ClassFactory.newInstanceWithControl("g.a2.n.n.b", control);
                break;
            case 4521984:
                // This id does not construct by name; it delegates to ModelFactory.create(),
                // although CLASS_NAMES pairs 4521984 with g.a3.f.g.
                result = ClassFactory.invoke("g.shared.factory.ModelFactory", "create");
                break;
            case 4587520:
                result = ClassFactory.newInstance("emo.commonkit.e.b");
                break;
            case 4653056:
                result = ClassFactory.newInstance("g.a2.f.i");
                break;
            case 4718592:
                result = ClassFactory.newInstanceWithControl("emo.net.onlinediscussion.SSRangeCells", control);
                break;
            case 4784128:
                result = ClassFactory.newInstance("emo.commonkit.font.a7");
                break;
            case 4849664:
                result = ClassFactory.newInstance("g.n.o.m.a");
                break;
            case 4915200:
                result = ClassFactory.newInstance("g.a0.c.r");
                break;
            case 4980736:
                result = ClassFactory.newInstance("emo.doors.h");
                break;
            case 5046272:
                // 5046272 is the code computeTypeCode gives every IPluginObject, so all plugin
                // objects are recreated through this branch.
                result = ClassFactory.newInstance("emo.doors.objio.g");
                break;
            case 5111808:
                result = ClassFactory.newInstance("emo.doors.k");
                break;
            case 5242880:
                result = ClassFactory.newInstance("emo.neiobeans.EIOBean");
                break;
            case 5373952:
                result = ClassFactory.newInstance("emo.sketchapp.model.SketchObj");
                break;
            case 5439488:
                result = ClassFactory.newInstance("emo.sketchapp.model.SketchContent");
                break;
            case 5636096:
                result = ClassFactory.newInstance("emo.sketchapp.model.Animator");
                break;
            case 5701632:
                result = ClassFactory.newInstance("emo.commonkit.af.f");
                break;
            case 5767168:
                result = ClassFactory.newInstance("emo.edu.navigation.eduplugin.ScieduPluginContent");
                break;
            case 5832704:
                result = ClassFactory.newInstance("emo.ballot.KeyInfo");
                break;
            case 6291456:
                result = ClassFactory.newInstance("emo.sketchapp.model.IteratorAttr");
                break;
            case 6356992:
                result = ClassFactory.newInstance("g.e.o.c");
                break;
            case 6422528:
                result = ClassFactory.newInstance("g.a2.r.a");
                break;
            case 6553600:
                result = ClassFactory.newInstance("g.a2.k.h");
                break;
            case 6619136:
                result = ClassFactory.newInstance("g.a2.p.a.e.a");
                break;
            case 6684672:
                result = ClassFactory.newInstance("g.x.g.o.e");
                break;
            case 6750208:
                result = ClassFactory.newInstance("g.a4.e.a9.b");
                break;
            case 6815744:
                result = ClassFactory.newInstance("g.n.j.f");
                break;
            // Any id without a case, whether listed in CLASS_IDS or not, gets an r, made by name
            // like the classes above; while no class of that name is in the program the answer is
            // null, as for every class that is not.
            default:
                result = ClassFactory.newInstance("emo.doors.objio.r");
        }

        return result;
    }

    /**
     * Returns 0 for a non-array class that computeTypeCode does not recognize, the same value
     * getIdForName uses for not found.
     */
    public static int getTypeId(Class type) {

        return TypeRegistry.toTypeId(TypeRegistry.computeTypeCode(type));
    }

    // High word is the base type code, low word the array dimension count (stored in bits 28-30)
    public static int toTypeId(long typeCode) {
        // The arithmetic shift followed by the int cast recovers the high word exactly, including
        // negative base codes such as the primitive ones.
        int baseCode = (int)(typeCode >> 32);
        int dimensions = (int)typeCode;
        // << binds before &, and & before |, so this is baseCode | (0x70000000 & (dimensions <<
        // 28)). Only depths 0 to 7 survive the mask. Depth 8 lands in bit 31 and is masked away,
        // giving the element type's id. Worked: Vector[] has base 0x0FFF0001 (268369921) and depth
        // 1, giving 0x1FFF0001. Bits 28-30 of baseCode are not cleared, and the fixed codes below
        // all have them clear.
        return dimensions == 0?baseCode:baseCode | 0x70000000 & dimensions << 28;
    }

   /**
    * Packs a type into a long: the high 32 bits hold a base code and the low 32 bits the array
    * depth. String[][] gives String's code in the high word and 2 in the low word. Types that
    * match no branch give 0, and a null type throws NullPointerException.
    */
   public static long computeTypeCode(Class type) {

        long typeCode = 0L;
        long arrayCode = 0L;
        if(type.isArray()) {
            // Only arrayCode is set here, so typeCode stays 0. The result is the component's
            // packed code plus one, with its high word carried through unchanged.
            arrayCode = computeTypeCode(type.getComponentType()) + 1L;
        } else if(type == Boolean.TYPE) {
            // Primitive and boxed types get separate codes, so int and Integer never share an id.
            // The codes are negative, and the shift at the end keeps their low 32 bits as the high
            // word.
            typeCode = -1879048193L;
        } else if(type == Byte.TYPE) {
            typeCode = -1879048194L;
        } else if(type == Character.TYPE) {
            typeCode = -1879048195L;
        } else if(type == Short.TYPE) {
            typeCode = -1879048196L;
        } else if(type == Integer.TYPE) {
            typeCode = -1879048197L;
        } else if(type == Long.TYPE) {
            typeCode = -1879048198L;
        } else if(type == Float.TYPE) {
            typeCode = -1879048199L;
        } else if(type == Double.TYPE) {
            typeCode = -1879048200L;
        } else if(type == String.class) {
            typeCode = -1879048201L;
        } else if(type == Boolean.class) {
            typeCode = -1879048203L;
        } else if(type == Byte.class) {
            typeCode = -1879048204L;
        } else if(type == Character.class) {
            typeCode = -1879048205L;
        } else if(type == Short.class) {
            typeCode = -1879048206L;
        } else if(type == Integer.class) {
            typeCode = -1879048207L;
        } else if(type == Long.class) {
            typeCode = -1879048208L;
        } else if(type == Float.class) {
            typeCode = -1879048209L;
        } else if(type == Double.class) {
            typeCode = -1879048210L;
        } else if(type == Vector.class) {
            typeCode = 268369921L;
        } else if(type == ArrayList.class) {
            typeCode = 268369922L;
        } else if(type.getName().equals("g.x.g.ModelBase")) {
            typeCode = 3670016L;
        } else if(Storable.class.isAssignableFrom(type)) {
            typeCode = PreviewPanel.forClass(type).getTypeCode();
        } else if(IPluginObject.class.isAssignableFrom(type)) {
            typeCode = 5046272L;
        }

        // The shift moves typeCode into the high word. arrayCode is non-zero only for arrays,
        // where typeCode is 0, so the two words never overlap.
        return (typeCode << 32) + arrayCode;
    }
}
