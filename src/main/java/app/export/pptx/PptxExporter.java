package app.export.pptx;

import emo.commonkit.DlgUtility;
import emo.commonkit.FileUtil;
import emo.commonkit.PathUtil;
import emo.commonkit.font.FontCharUtil;
import emo.commonkit.link.LinkTarget;
import emo.commonkit.media.sound.SoundTable;
import emo.doors.TextTable;
import emo.ebeans.UIConstants;
import emo.interfaces.graphics.ISolidObject;
import emo.interfaces.graphics.SolidContentInterface;
import emo.system.AppContext2;
import emo.system.PlatformHelper;
import app.attr.DocAttrs;
import app.comment.CommentItem;
import app.config.AppConfig;
import app.crypto.SaltGenerator;
import app.export.ColorCodes;
import app.export.EditorDialog;
import app.export.FormatLabels;
import app.export.PackageRels;
import app.export.PageMetrics;
import app.export.master.MasterWriter;
import app.io.FileOps;
import app.kit.doc.DocUtil;
import app.kit.text.TextBuffer;
import app.log.ErrorLog;
import app.model.ShowList;
import app.model.StyleIndexMap;
import app.editor.style.ColorScheme;
import app.model.show.CustomShow;
import app.model.show.HyperlinkAction;
import app.shape.content.ShapeTextData;
import app.shape.style.DocSettings;
import app.shape.style.StyleUtil;
import app.slide.comment.CommentStore;
import app.slide.link.LinkResolver;
import app.slide.model.DateFormats;
import app.slideshow.document.DocumentContext;
import app.slide.placeholder.HandoutDocument;
import app.slide.placeholder.MasterBase;
import app.slide.placeholder.MasterDocument;
import app.slide.placeholder.PageDocument;
import app.slide.placeholder.PlaceholderGroup;
import app.slide.placeholder.PlaceholderShape;
import app.slide.placeholder.Slide;
import app.slide.placeholder.SlideDocument;
import app.slide.util.DocumentUtil;
import app.text.field.FieldRange;
import app.text.model.Paragraph;
import app.text.model.StyleAttrs;
import app.text.model.TabUtil;
import app.text.model.TextContent;
import app.text.model.TextRun;
import app.text.numbering.NumberingDef;
import app.util.StringUtil;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;
import org.dom4j.io.XMLWriter;

// Writes a presentation as a PresentationML (pptx) package
public class PptxExporter extends PageMetrics
{
    public DocumentContext document;
    protected String pptDir;

    private PackageRels slideRels;
    private PackageRels notesRels;
    private boolean inSlide;
    private boolean inNotesWrite;
    private boolean notesFlag;
    private boolean inMasterWrite;
    private PageDocument curSlide;
    private MasterBase notesMasterDoc;
    private MasterBase curMaster;
    private PackageRels masterRels;
    public MasterWriter masterWriter;
    private HashMap slideIdMap;
    private String customShowId;
    private ColorScheme curColors;
    private boolean inFieldRange;
    private HashMap fieldRanges;
    private HashMap fieldElems;
    private ArrayList activeFieldRanges;
    private int nextSlideId = 256;
    private int themeCount;
    private int overrideCount;
    private TextBuffer textBuf;
    private boolean lastRun;
    private BackgroundWriter bgWriter;
    private boolean writeAllAttrs;
    private int exportCounter;
    private StyleIndexMap styleIndex;
    public int exportIndex;
    public boolean exportSingle;
    public boolean inheritFromLayout;
    private EditorDialog themeWriter;
    private CommentStore commentStore;
    private HashMap authorIds;
    private int commentCounter;
    private HashMap authorMap;
    private boolean paraOverride;

    public PptxExporter(AppContext2 appContext, int docIndex, DocumentContext docContext, File tmpDir, String outputPath, boolean isTemplate)
    {
        super(appContext, docIndex, docContext.getView().getComponent(), tmpDir, outputPath, isTemplate);
        this.document = docContext;
        this.docData = docContext.getDocData();
        this.recordStore = this.docData.getRecordStore();
        this.docState = this.document.getDocState();
        this.propAccess = this.docState.getPropAccess();
        this.initPackage();
    }

    // Exports only the slide whose id equals exportIndex
    public PptxExporter(AppContext2 appContext, int docIndex, DocumentContext docContext, File tmpDir, String outputPath, int exportIndex)
    {
        super(appContext, docIndex, docContext.getView().getComponent(), tmpDir, outputPath, false);
        this.document = docContext;
        this.docData = docContext.getDocData();
        this.recordStore = this.docData.getRecordStore();
        this.docState = this.document.getDocState();
        this.propAccess = this.docState.getPropAccess();
        this.exportIndex = exportIndex;
        this.exportSingle = true;
        this.initPackage();
    }

    @Override
    public boolean export()
    {
        try
        {
            this.initExport();
            this.writePresentationXml();
            this.writePresPropsXml();
            this.writeViewPropsXml();
            this.writeTableStylesXml();
            this.writeCommentAuthorsXml();
            if (this.presRels != null && this.presRels.hasEntries())
            {
                this.writePartRels(this.pptDir, "presentation.xml", this.presRels);
            }
            return true;
        } catch (Exception e)
        {
            ErrorLog.log(e);
            return false;
        }
    }

    protected void initExport()
    {
        this.textBuf = new TextBuffer();
        this.pptDir = new StringBuilder(String.valueOf(this.outputDir)).append(java.io.File.separator).append("ppt").toString();
        FileOps.makeDirs(this.pptDir);
        this.masterWriter = new MasterWriter(this);
        this.slideIdMap = new HashMap();
        this.loadCommentFields();
        this.bgWriter = new BackgroundWriter(this);
        this.styleIndex = new StyleIndexMap();
        this.themeWriter = new EditorDialog(this, this.recordStore);
        this.commentStore = this.document.getCommentStore();
    }

    public void writePresentationXml() throws Exception
    {
        Element presEl = DocumentHelper.createElement(new QName("presentation", presNs));
        presEl.add(relNs);
        presEl.add(drawNs);
        int firstSlide = this.document.getFirstSlideNumber();
        if (firstSlide != 1)
        {
            presEl.addAttribute("firstSlideNum", Integer.toString(firstSlide));
        }
        if (!this.document.showSpecialOnTitle())
        {
            presEl.addAttribute("showSpecialPlsOnTitleSld", "0");
        }
        this.writeSlideMasters(presEl);
        this.presRels.addRel("http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme", "theme/theme1.xml", null);
        this.writeSlideList(presEl);
        // slide size in EMU
        int nIzSlideWth = this.document.getSlideWidth() * 127 / 10;
        int nIzSlideHei = this.document.getSlideHeight() * 127 / 10;
        Element sldSzEl = this.addPresElement(presEl, "sldSz");
        sldSzEl.addAttribute("cx", Integer.toString(nIzSlideWth));
        sldSzEl.addAttribute("cy", Integer.toString(nIzSlideHei));
        Element notesSzEl = this.addPresElement(presEl, "notesSz");
        notesSzEl.addAttribute("cx", Integer.toString((int) (this.document.getNotesWidth() * 1000 * 127 / 10 / DlgUtility.POINT_TO_PIXEL)));
        notesSzEl.addAttribute("cy", Integer.toString((int) (this.document.getNotesHeight() * 1000 * 127 / 10 / DlgUtility.POINT_TO_PIXEL)));
        this.writeCustomShows(presEl);
        Element kinsokuEl = presEl.addElement(new QName("kinsoku", presNs));
        kinsokuEl.addAttribute("lang", this.lang);
        {
            String kinsokuSt = this.propAccess.getKinsokuStart((DocSettings) this.docState);
            if (kinsokuSt != null)
            {
                kinsokuEl.addAttribute("invalStChars", kinsokuSt);
            }
            String kinsokuEnd = this.propAccess.getKinsokuEnd((DocSettings) this.docState);
            if (kinsokuEnd != null)
            {
                kinsokuEl.addAttribute("invalEndChars", kinsokuEnd);
            }
        }
        this.curColors = this.document.getSlideMasterAt(0).getColorScheme();
        Element defTextStyleEl = this.addPresElement(presEl, "defaultTextStyle");
        Element defPPrEl = defTextStyleEl.addElement(new QName("defPPr", drawNs));
        Element defRPrEl = defPPrEl.addElement(new QName("defRPr", drawNs));
        defRPrEl.addAttribute("lang", this.lang);
        StyleAttrs attrs = null;
        for (int lvl = 1; lvl < 9; ++lvl)
        {
            attrs = this.loadStyleAttrs(lvl);
            this.writeLevelStyle(defTextStyleEl, attrs, lvl);
        }
        this.writeLevelStyle(defTextStyleEl, attrs, 9);
        // modify password verifier
        String pass = this.docSettings.getModifyPassword();
        if (pass != null && pass.length() > 0)
        {
            byte[] salt = new SaltGenerator().generateSalt();
            byte[] hash = FileOps.hashPassword(salt, pass, 100000);
            if (hash != null)
            {
                Element modEl = this.addPresElement(presEl, "modifyVerifier");
                modEl.addAttribute("cryptProviderType", "rsaFull");
                modEl.addAttribute("cryptAlgorithmClass", "hash");
                modEl.addAttribute("cryptAlgorithmType", "typeAny");
                modEl.addAttribute("cryptAlgorithmSid", "4");
                modEl.addAttribute("spinCount", "100000");
                modEl.addAttribute("saltData", FileOps.toBase64(salt));
                modEl.addAttribute("hashData", FileOps.toBase64(hash));
            }
        }
        if (this.inMemory)
        {
            Element presPart = this.addPart("/ppt/presentation.xml", "application/vnd.openxmlformats-officedocument.presentationml.presentation.main+xml");
            presPart.add(presEl);
        } else
        {
            Document jsonDoc = DocumentHelper.createDocument();
            jsonDoc.add(presEl);
            String presFile = new StringBuilder(String.valueOf(this.pptDir)).append(java.io.File.separator).append("presentation.xml").toString();
            this.writeXmlFile(presFile, jsonDoc);
            // content type depends on the output extension
            String outName = this.outputName.toLowerCase();
            if (outName.endsWith(".ppsx"))
            {
                this.contentTypes.addOverride("/ppt/presentation.xml", "application/vnd.openxmlformats-officedocument.presentationml.slideshow.main+xml");
            } else if (outName.endsWith(".potx"))
            {
                this.contentTypes.addOverride("/ppt/presentation.xml", "application/vnd.openxmlformats-officedocument.presentationml.template.main+xml");
            } else
            {
                this.contentTypes.addOverride("/ppt/presentation.xml", "application/vnd.openxmlformats-officedocument.presentationml.presentation.main+xml");
            }
        }
        this.rootRels.addRel("http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument", "ppt/presentation.xml", null);
    }

    public void writePresPropsXml() throws Exception
    {
        Element presPropsEl = DocumentHelper.createElement(new QName("presentationPr", presNs));
        presPropsEl.add(relNs);
        presPropsEl.add(drawNs);
        if (this.document.hasPrintSettings())
        {
            Element prnPrEl = this.addPresElement(presPropsEl, "prnPr");
            int prnWhat = this.document.getPrintWhat();
            if (prnWhat == 1)
            {
                prnPrEl.addAttribute("prnWhat", "handouts2");
            } else if (prnWhat == 2)
            {
                prnPrEl.addAttribute("prnWhat", "handouts3");
            } else if (prnWhat == 3)
            {
                prnPrEl.addAttribute("prnWhat", "handouts6");
            } else if (prnWhat == 4)
            {
                prnPrEl.addAttribute("prnWhat", "notes");
            } else if (prnWhat == 5)
            {
                prnPrEl.addAttribute("prnWhat", "outline");
            }
            int clrMode = this.document.getPrintColorMode();
            if (clrMode == 1)
            {
                prnPrEl.addAttribute("clrMode", "gray");
            } else if (clrMode == 2)
            {
                prnPrEl.addAttribute("clrMode", "bw");
            }
            if (this.document.printHiddenSlides())
            {
                prnPrEl.addAttribute("hiddenSlides", "1");
            }
            if (this.document.scaleToFitPaper())
            {
                prnPrEl.addAttribute("scaleToFitPaper", "1");
            }
            if (this.document.frameSlides())
            {
                prnPrEl.addAttribute("frameSlides", "1");
            }
        }
        Element showPrEl = presPropsEl.addElement(new QName("showPr", presNs));
        if (this.document.getShowType() == 1)
        {
            showPrEl.addElement(new QName("kiosk", presNs));
        }
        if (this.document.isLoop())
        {
            showPrEl.addAttribute("loop", "1");
        }
        if (this.document.showNarration())
        {
            showPrEl.addAttribute("showNarration", "1");
        }
        if (!this.document.showAnimation())
        {
            showPrEl.addAttribute("showAnimation", "0");
        }
        if (this.document.isManualAdvance())
        {
            showPrEl.addAttribute("useTimings", "0");
        }
        int showRange = this.document.getShowRangeType();
        if (showRange == 1)
        {
            int[] range = DocUtil.toSlideRange(this.document.getShowRangeStart(), this.document.getShowRangeEnd(), this.document.getFirstSlideNumber());
            Element sldRgEl = showPrEl.addElement(new QName("sldRg", presNs));
            sldRgEl.addAttribute("st", Integer.toString(range[0]));
            sldRgEl.addAttribute("end", Integer.toString(range[1]));
        } else if (showRange == 2 && this.customShowId != null)
        {
            Element custShowEl = showPrEl.addElement(new QName("custShow", presNs));
            custShowEl.addAttribute("id", this.customShowId);
        }
        Element penClrEl = showPrEl.addElement(new QName("penClr", presNs));
        Color clr = this.document.getPenColor();
        String hex = (clr != null) ? ColorCodes.toHex(clr) : "000000";
        penClrEl.addElement(new QName("srgbClr", drawNs)).addAttribute("val", hex);
        Color lasrColr = this.document.getLaserColor();
        if (lasrColr != null)
        {
            Element extLstEl = showPrEl.addElement(new QName("extLst", presNs));
            Element extEl = extLstEl.addElement(new QName("ext", presNs));
            extEl.addAttribute("uri", "{EC167BDD-8182-4AB7-AECC-EB403E3ABB37}");
            Element laserClrEl = extEl.addElement(new QName("laserClr", laserNs));
            laserClrEl.addElement(new QName("srgbClr", drawNs)).addAttribute("val", ColorCodes.toHex(lasrColr));
        }
        this.writeColorMru(presPropsEl);
        if (this.inMemory)
        {
            Element propsPart = this.addPart("/ppt/presProps.xml", "application/vnd.openxmlformats-officedocument.presentationml.presProps+xml");
            propsPart.add(presPropsEl);
        } else
        {
            Document jsonDoc2 = DocumentHelper.createDocument();
            jsonDoc2.add(presPropsEl);
            String propsFile = new StringBuilder(String.valueOf(this.pptDir)).append(java.io.File.separator).append("presProps.xml").toString();
            this.writeXmlFile(propsFile, jsonDoc2);
            this.contentTypes.addOverride("/ppt/presProps.xml", "application/vnd.openxmlformats-officedocument.presentationml.presProps+xml");
        }
        this.presRels.addRel("http://schemas.openxmlformats.org/officeDocument/2006/relationships/presProps", "presProps.xml", null);
    }

    // Recently used colors, at most 10, a zero entry ends the list
    private void writeColorMru(Element parent)
    {
        int[] clrArr = this.document.getRecentColors();
        if (clrArr == null)
        {
            return;
        }
        Element clrMruEl = parent.addElement(new QName("clrMru", presNs));
        for (int i = 0; i < 10 && clrArr[i] != 0; ++i)
        {
            Color c = new Color(clrArr[i]);
            clrMruEl.addElement(new QName("srgbClr", drawNs)).addAttribute("val", ColorCodes.toHex(c));
        }
    }

    public void writeViewPropsXml() throws Exception
    {
        Element viewPrEl = DocumentHelper.createElement(new QName("viewPr", presNs));
        viewPrEl.add(relNs);
        viewPrEl.add(drawNs);
        int nCurrenViewType = this.document.getViewType();
        int nCurrentPane = this.document.getViewPane();
        if (nCurrenViewType == 0)
        {
            if (nCurrentPane == 0)
            {
                viewPrEl.addAttribute("lastView", "outlineView");
            }
        } else if (nCurrenViewType == 3)
        {
            viewPrEl.addAttribute("lastView", FormatLabels.VIEW_NAMES[0]);
        } else if (nCurrenViewType == 4)
        {
            // normal view, no attribute
        } else if (nCurrenViewType == 5)
        {
            viewPrEl.addAttribute("lastView", FormatLabels.VIEW_NAMES[1]);
        } else if (nCurrenViewType == 7)
        {
            viewPrEl.addAttribute("lastView", FormatLabels.VIEW_NAMES[2]);
        } else if (nCurrenViewType == 8)
        {
            viewPrEl.addAttribute("lastView", FormatLabels.VIEW_NAMES[3]);
        } else if (nCurrenViewType == 9)
        {
            viewPrEl.addAttribute("lastView", FormatLabels.VIEW_NAMES[4]);
        }
        Element normalViewEl = viewPrEl.addElement(new QName("normalViewPr", presNs));
        if (nCurrenViewType == 0 && nCurrentPane == 0)
        {
            normalViewEl.addAttribute("showOutlineIcons", "0");
        }
        if (this.document.preferSingleView())
        {
            normalViewEl.addAttribute("preferSingleView", "1");
        }
        double zoom = ((nCurrentPane == 0) ? this.document.getOutlineLeftSize() : this.document.getNormalLeftSize()) * 100000.0;
        Element restoredLeftEl = normalViewEl.addElement(new QName("restoredLeft", presNs));
        restoredLeftEl.addAttribute("sz", Integer.toString((int) zoom));
        restoredLeftEl.addAttribute("autoAdjust", "0");
        double zoom2 = ((nCurrentPane == 0) ? this.document.getOutlineTopSize() : this.document.getNormalTopSize()) * 100000.0;
        Element restoredTopEl = normalViewEl.addElement(new QName("restoredTop", presNs));
        restoredTopEl.addAttribute("sz", Integer.toString((int) zoom2));
        if (zoom2 == 100000.0 || this.document.getNormalTopSize() == 0.9950000047683716)
        {
            normalViewEl.addAttribute("horzBarState", "maximized");
        }
        Element slideViewPrEl = viewPrEl.addElement(new QName("slideViewPr", presNs));
        Element cSldViewPrEl = slideViewPrEl.addElement(new QName("cSldViewPr", presNs));
        if (!this.document.isSnapToGrid())
        {
            cSldViewPrEl.addAttribute("snapToGrid", "0");
        }
        if (this.document.isSnapToObjects())
        {
            cSldViewPrEl.addAttribute("snapToObjects", "1");
        }
        Element slideCViewPrEl = cSldViewPrEl.addElement(new QName("cViewPr", presNs));
        if (this.document.isSlideVarScale())
        {
            slideCViewPrEl.addAttribute("varScale", "1");
        }
        int viewPrZoomV = this.document.getSlideZoom();
        Element slideScaleEl = slideCViewPrEl.addElement(new QName("scale", presNs));
        Element slideScaleSxEl = slideScaleEl.addElement(new QName("sx", drawNs));
        slideScaleSxEl.addAttribute("n", Integer.toString(viewPrZoomV));
        slideScaleSxEl.addAttribute("d", Integer.toString(100));
        Element slideScaleSyEl = slideScaleEl.addElement(new QName("sy", drawNs));
        slideScaleSyEl.addAttribute("n", Integer.toString(viewPrZoomV));
        slideScaleSyEl.addAttribute("d", Integer.toString(100));
        Element slideOriginEl = slideCViewPrEl.addElement(new QName("origin", presNs));
        slideOriginEl.addAttribute("x", "0");
        slideOriginEl.addAttribute("y", "0");
        Element guideLstEl = cSldViewPrEl.addElement(new QName("guideLst", presNs));
        float[] guides = this.document.getHorizontalGuides();
        if (guides != null)
        {
            for (int gi = 0; gi < guides.length; ++gi)
            {
                Element guideEl = guideLstEl.addElement(new QName("guide", presNs));
                guideEl.addAttribute("orient", "horz");
                guideEl.addAttribute("pos", Integer.toString((int) (guides[gi] * 8.0)));
            }
        }
        float[] verticalGuides = this.document.getVerticalGuides();
        if (verticalGuides != null)
        {
            for (int gi = 0; gi < verticalGuides.length; ++gi)
            {
                Element guideEl2 = guideLstEl.addElement(new QName("guide", presNs));
                guideEl2.addAttribute("pos", Integer.toString((int) (verticalGuides[gi] * 8.0)));
            }
        }
        Element outlineViewPrEl = viewPrEl.addElement(new QName("outlineViewPr", presNs));
        Element outlineCViewPrEl2 = outlineViewPrEl.addElement(new QName("cViewPr", presNs));
        int viewPrZoomV2 = this.document.getOutlineZoom();
        Element outlineScaleEl = outlineCViewPrEl2.addElement(new QName("scale", presNs));
        Element outlineSxEl = outlineScaleEl.addElement(new QName("sx", drawNs));
        outlineSxEl.addAttribute("n", Integer.toString(viewPrZoomV2));
        outlineSxEl.addAttribute("d", Integer.toString(100));
        Element outlineSyEl = outlineScaleEl.addElement(new QName("sy", drawNs));
        outlineSyEl.addAttribute("n", Integer.toString(viewPrZoomV2));
        outlineSyEl.addAttribute("d", Integer.toString(100));
        Element outlineOriginEl = outlineCViewPrEl2.addElement(new QName("origin", presNs));
        outlineOriginEl.addAttribute("x", "0");
        outlineOriginEl.addAttribute("y", "0");
        // collapsed slides in the outline view
        {
            Slide[] slides = this.document.getSlides();
            if (slides != null)
            {
                Element sldLstEl = outlineViewPrEl.addElement(new QName("sldLst", presNs));
                PackageRels viewRels = new PackageRels();
                for (int si = 0; si < slides.length; ++si)
                {
                    Paragraph para = (Paragraph) docState.getParagraph(DocumentUtil.getOutlineParagraphOffset(si, docState));
                    if (para != null && propAccess.isCollapsed(para))
                    {
                        String rId = viewRels.addRel("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slide", "slides/slide" + (si + 1) + ".xml", null);
                        Element sldEl = sldLstEl.addElement(new QName("sld", presNs));
                        sldEl.addAttribute(new QName("id", relNs), rId);
                        sldEl.addAttribute("collapse", "1");
                    }
                }
                if (viewRels.hasEntries())
                {
                    this.writePartRels(this.pptDir, "viewProps.xml", viewRels);
                }
            }
        }
        Element notesTextPrEl = viewPrEl.addElement(new QName("notesTextViewPr", presNs));
        Element notesCViewPrEl = notesTextPrEl.addElement(new QName("cViewPr", presNs));
        int viewPrZoomV3 = this.document.getNotesTextZoom();
        Element notesScaleEl = notesCViewPrEl.addElement(new QName("scale", presNs));
        Element notesSxEl = notesScaleEl.addElement(new QName("sx", drawNs));
        notesSxEl.addAttribute("n", Integer.toString(viewPrZoomV3));
        notesSxEl.addAttribute("d", Integer.toString(100));
        Element notesSyEl = notesScaleEl.addElement(new QName("sy", drawNs));
        notesSyEl.addAttribute("n", Integer.toString(viewPrZoomV3));
        notesSyEl.addAttribute("d", Integer.toString(100));
        Element notesOriginEl = notesCViewPrEl.addElement(new QName("origin", presNs));
        notesOriginEl.addAttribute("x", "0");
        notesOriginEl.addAttribute("y", "0");
        Element sorterViewPrEl = viewPrEl.addElement(new QName("sorterViewPr", presNs));
        Element sorterCViewPrEl = sorterViewPrEl.addElement(new QName("cViewPr", presNs));
        int viewPrZoomV4 = this.document.getSorterZoom();
        if (viewPrZoomV4 < 20 || viewPrZoomV4 > 200)
        {
            viewPrZoomV4 = 66;
        }
        Element sorterScaleEl = sorterCViewPrEl.addElement(new QName("scale", presNs));
        Element sorterSxEl = sorterScaleEl.addElement(new QName("sx", drawNs));
        sorterSxEl.addAttribute("n", Integer.toString(viewPrZoomV4));
        sorterSxEl.addAttribute("d", Integer.toString(100));
        Element sorterSyEl = sorterScaleEl.addElement(new QName("sy", drawNs));
        sorterSyEl.addAttribute("n", Integer.toString(viewPrZoomV4));
        sorterSyEl.addAttribute("d", Integer.toString(100));
        Element sorterOriginEl = sorterCViewPrEl.addElement(new QName("origin", presNs));
        sorterOriginEl.addAttribute("x", "0");
        sorterOriginEl.addAttribute("y", "0");
        Element notesViewPrEl = viewPrEl.addElement(new QName("notesViewPr", presNs));
        Element cSldViewPrEl2 = notesViewPrEl.addElement(new QName("cSldViewPr", presNs));
        if (!this.document.isSnapToGrid())
        {
            cSldViewPrEl2.addAttribute("snapToGrid", "0");
        }
        if (this.document.isSnapToObjects())
        {
            cSldViewPrEl2.addAttribute("snapToObjects", "1");
        }
        Element cViewPrEl2 = cSldViewPrEl2.addElement(new QName("cViewPr", presNs));
        if (this.document.isNotesVarScale())
        {
            cViewPrEl2.addAttribute("varScale", "1");
        }
        int viewPrZoomV5 = this.document.getNotesZoom();
        if (viewPrZoomV5 < 10 || viewPrZoomV5 > 400)
        {
            viewPrZoomV5 = 57;
        }
        Element nScaleEl = cViewPrEl2.addElement(new QName("scale", presNs));
        Element nSxEl = nScaleEl.addElement(new QName("sx", drawNs));
        nSxEl.addAttribute("n", Integer.toString(viewPrZoomV5));
        nSxEl.addAttribute("d", Integer.toString(100));
        Element nSyEl = nScaleEl.addElement(new QName("sy", drawNs));
        nSyEl.addAttribute("n", Integer.toString(viewPrZoomV5));
        nSyEl.addAttribute("d", Integer.toString(100));
        Element nOriginEl = cViewPrEl2.addElement(new QName("origin", presNs));
        nOriginEl.addAttribute("x", "0");
        nOriginEl.addAttribute("y", "0");
        Element nGuideLstEl = cSldViewPrEl2.addElement(new QName("guideLst", presNs));
        float[] nGuides = this.document.getNotesHorizontalGuides();
        if (nGuides != null)
        {
            for (int gi = 0; gi < nGuides.length; ++gi)
            {
                Element guideEl3 = nGuideLstEl.addElement(new QName("guide", presNs));
                guideEl3.addAttribute("orient", "horz");
                guideEl3.addAttribute("pos", Integer.toString((int) (nGuides[gi] * 8.0)));
            }
        }
        float[] nVerticalGuides = this.document.getNotesVerticalGuides();
        if (nVerticalGuides != null)
        {
            for (int gi = 0; gi < nVerticalGuides.length; ++gi)
            {
                Element guideEl4 = nGuideLstEl.addElement(new QName("guide", presNs));
                guideEl4.addAttribute("pos", Integer.toString((int) (nVerticalGuides[gi] * 8.0)));
            }
        }
        float gridSize = this.document.getGridSpacing();
        Element gridSpacingEl = viewPrEl.addElement(new QName("gridSpacing", presNs));
        gridSpacingEl.addAttribute("cx", Integer.toString((int) (gridSize * 360045.0f)));
        gridSpacingEl.addAttribute("cy", Integer.toString((int) (gridSize * 360045.0f)));
        if (this.inMemory)
        {
            Element vpPart = this.addPart("/ppt/viewProps.xml", "application/vnd.openxmlformats-officedocument.presentationml.viewProps+xml");
            vpPart.add(viewPrEl);
        } else
        {
            Document jsonDoc3 = DocumentHelper.createDocument();
            jsonDoc3.add(viewPrEl);
            String viewFile = new StringBuilder(String.valueOf(this.pptDir)).append(java.io.File.separator).append("viewProps.xml").toString();
            this.writeXmlFile(viewFile, jsonDoc3);
            this.contentTypes.addOverride("/ppt/viewProps.xml", "application/vnd.openxmlformats-officedocument.presentationml.viewProps+xml");
        }
        this.presRels.addRel("http://schemas.openxmlformats.org/officeDocument/2006/relationships/viewProps", "viewProps.xml", null);
    }

    public void writeTableStylesXml() throws Exception
    {
        Element tblStyleLstEl = DocumentHelper.createElement(new QName("tblStyleLst", drawNs));
        tblStyleLstEl.addAttribute("def", "{5C22544A-7EE6-4342-B048-85BDC9FD1C3A}");
        if (this.inMemory)
        {
            Element tsPart = this.addPart("/ppt/tableStyles.xml", "application/vnd.openxmlformats-officedocument.presentationml.tableStyles+xml");
            tsPart.add(tblStyleLstEl);
        } else
        {
            Document jsonDoc4 = DocumentHelper.createDocument();
            jsonDoc4.add(tblStyleLstEl);
            String tsFile = new StringBuilder(String.valueOf(this.pptDir)).append(java.io.File.separator).append("tableStyles.xml").toString();
            this.writeXmlFile(tsFile, jsonDoc4);
            this.contentTypes.addOverride("/ppt/tableStyles.xml", "application/vnd.openxmlformats-officedocument.presentationml.tableStyles+xml");
        }
        this.presRels.addRel("http://schemas.openxmlformats.org/officeDocument/2006/relationships/tableStyles", "tableStyles.xml", null);
    }

    // Authors collected while writing the slide comments
    protected void writeCommentAuthorsXml()
    {
        if (this.commentStore == null || this.commentStore.getCommentsBySlide().size() <= 0 || this.authorMap == null || this.authorMap.size() <= 0)
        {
            return;
        }
        Element cmAuthorLstEl = DocumentHelper.createElement(new QName("cmAuthorLst", presNs));
        Hashtable hdlToPage = this.commentStore.getLastIndexByAuthor();
        for (Map.Entry entry : (Set<Map.Entry>) this.authorMap.entrySet())
        {
            String authorName = (String) entry.getKey();
            int authorId = (Integer) this.authorIds.get(authorName);
            Element authorEl = this.addPresElement(cmAuthorLstEl, "cmAuthor");
            authorEl.addAttribute("id", Integer.toString(authorId));
            authorEl.addAttribute("name", authorName);
            authorEl.addAttribute("initials", ((CommentItem) entry.getValue()).getInitials());
            authorEl.addAttribute("lastIdx", Integer.toString((Integer) hdlToPage.get(authorName) + 1));
            authorEl.addAttribute("clrIdx", Integer.toString(authorId - 1));
        }
        if (this.inMemory)
        {
            Element caPart = this.addPart("/ppt/commentAuthors.xml", "application/vnd.openxmlformats-officedocument.presentationml.commentAuthors+xml");
            caPart.add(cmAuthorLstEl);
        } else
        {
            Document jsonDoc5 = DocumentHelper.createDocument();
            jsonDoc5.add(cmAuthorLstEl);
            String caFile = new StringBuilder(String.valueOf(this.pptDir)).append(java.io.File.separator).append("commentAuthors.xml").toString();
            this.writeXmlFile(caFile, jsonDoc5);
            this.contentTypes.addOverride("/ppt/commentAuthors.xml", "application/vnd.openxmlformats-officedocument.presentationml.commentAuthors+xml");
        }
        this.presRels.addRel("http://schemas.openxmlformats.org/officeDocument/2006/relationships/commentAuthors", "commentAuthors.xml", null);
    }

    // Slide masters, notes master and handout master
    private void writeSlideMasters(Element presEl)
    {
        try
        {
            Element sldMastersEl = this.addPresElement(presEl, "sldMasterIdLst");
            String mastersDir = new StringBuilder(String.valueOf(this.pptDir)).append(java.io.File.separator).append("slideMasters").toString();
            FileOps.makeDirs(mastersDir);
            int masterCount = this.document.getMasterCount();
            int[] masterIds = this.document.getMasterIds();
            for (int m = 0; m < masterCount; ++m)
            {
                MasterBase doc = this.document.getMasterById(masterIds[m]);
                if (doc.needsRefresh())
                {
                    this.document.refreshMaster(masterIds[m]);
                    this.loadCommentFields();
                }
                int[] layoutIds = ((MasterDocument) doc).getLayoutIds();
                Vector masterVec;
                if (layoutIds != null)
                {
                    masterVec = new Vector();
                    for (int layoutId : layoutIds)
                    {
                        masterVec.add(this.document.getLayoutById(layoutId));
                    }
                } else
                {
                    masterVec = null;
                }
                String masterFile = "slideMaster" + (m + 1) + ".xml";
                String masterTypeName = ((MasterDocument) doc).getThemeName();
                this.writeMasterPart(doc, 0, masterTypeName, mastersDir, masterFile, masterVec);
                String masterRelId = this.presRels.addRel("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideMaster", "slideMasters/" + masterFile, null);
                Element idEl = this.addPresElement(sldMastersEl, "sldMasterId");
                idEl.addAttribute("id", Long.toString(this.masterWriter.nextMasterId()));
                idEl.addAttribute(new QName("id", this.relNs), masterRelId);
            }
            PlaceholderGroup notesOrHandoutDoc = this.document.getNotesMaster();
            if (notesOrHandoutDoc == null)
            {
                // no notes master: write a default one when any slide has notes
                Slide[] editSlides = this.document.getSlides();
                int slideCount = this.document.getSlideCount();
                boolean found = false;
                for (int i = 0; i < slideCount; ++i)
                {
                    if (this.document.getNotesPage(i) != null || DocUtil.hasNotes(editSlides[i], this.docData))
                    {
                        found = true;
                        break;
                    }
                }
                if (found)
                {
                    this.writeNotesMasterOnly(presEl);
                }
            } else
            {
                this.notesMasterDoc = notesOrHandoutDoc;
                this.masterWriter.setNotesMaster(this.notesMasterDoc);
                Element notesMstIdsEl = this.addPresElement(presEl, "notesMasterIdLst");
                String notesMasterDir = new StringBuilder(String.valueOf(this.pptDir)).append(java.io.File.separator).append("notesMasters").toString();
                FileOps.makeDirs(notesMasterDir);
                String notesMasterFile = "notesMaster1.xml";
                this.writeMasterPart(notesOrHandoutDoc, 3, "notesMaster1", notesMasterDir, notesMasterFile, null);
                String notesRelId = this.presRels.addRel("http://schemas.openxmlformats.org/officeDocument/2006/relationships/notesMaster", "notesMasters/" + notesMasterFile, null);
                notesMstIdsEl.addElement(new QName("notesMasterId", this.presNs)).addAttribute(new QName("id", this.relNs), notesRelId);
            }
            HandoutDocument handoutDoc = this.document.getHandoutMaster();
            if (handoutDoc != null)
            {
                Element handMstIdsEl = this.addPresElement(presEl, "handoutMasterIdLst");
                String handoutMasterDir = new StringBuilder(String.valueOf(this.pptDir)).append(java.io.File.separator).append("handoutMasters").toString();
                FileOps.makeDirs(handoutMasterDir);
                this.writeMasterPart(handoutDoc, 2, "handoutMaster1", handoutMasterDir, "handoutMaster1.xml", null);
                String handoutRelId = this.presRels.addRel("http://schemas.openxmlformats.org/officeDocument/2006/relationships/handoutMaster", "handoutMasters/handoutMaster1.xml", null);
                handMstIdsEl.addElement(new QName("handoutMasterId", this.presNs)).addAttribute(new QName("id", this.relNs), handoutRelId);
            }
        } catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    // Default notes master with its own theme, used when the document has none
    private void writeNotesMasterOnly(Element presEl)
    {
        Element notesMstIdsEl = this.addPresElement(presEl, "notesMasterIdLst");
        String notesMasterDir = new StringBuilder(String.valueOf(this.pptDir)).append(java.io.File.separator).append("notesMasters").toString();
        FileOps.makeDirs(notesMasterDir);
        String notesMasterFile = "notesMaster1.xml";
        PackageRels masterLevelRels = new PackageRels();
        masterLevelRels.setAutoIds(true);
        Element fakeNoteMstRoot = DocumentHelper.createElement(new QName("notesMaster", presNs));
        fakeNoteMstRoot.add(relNs);
        fakeNoteMstRoot.add(drawNs);
        this.masterWriter.writeDefaultNotes(fakeNoteMstRoot, null, null, masterLevelRels);
        Element themeEl = DocumentHelper.createElement(new QName("theme", drawNs));
        themeEl.addAttribute("name", "notesMaster1");
        Element themeElementsEl = themeEl.addElement(new QName("themeElements", drawNs));
        Element clrSchemeEl = themeElementsEl.addElement(new QName("clrScheme", drawNs));
        clrSchemeEl.addAttribute("name", "notesMaster1");
        Element mstClrMapEl = this.addPresElement(fakeNoteMstRoot, "clrMap");
        this.writeDefaultColorMap(mstClrMapEl);
        this.writeColorScheme(mstClrMapEl, clrSchemeEl, ColorScheme.getPreset(0));
        this.writeThemeFonts(themeElementsEl, "notesMaster1");
        String themeFile = "theme" + ++this.themeCount + ".xml";
        this.writeAllAttrs = true;
        Element notesStyleEl = fakeNoteMstRoot.addElement(new QName("notesStyle", this.presNs));
        StyleAttrs sAttrs = null;
        for (int ii = 1; ii < 9; ++ii)
        {
            sAttrs = this.loadStyleAttrs(ii + 9);
            this.writeLevelStyle(notesStyleEl, sAttrs, ii);
        }
        this.writeLevelStyle(notesStyleEl, sAttrs, 9);
        this.writeAllAttrs = false;
        if (this.inMemory)
        {
            Element themePart = this.addPart("/ppt/theme/" + themeFile, "application/vnd.openxmlformats-officedocument.theme+xml");
            themePart.add(themeEl);
            Element nmPart = this.addPart("/ppt/notesMasters/notesMaster1.xml", "application/vnd.openxmlformats-officedocument.presentationml.notesMaster+xml");
            nmPart.add(fakeNoteMstRoot);
        } else
        {
            String themeDir = new StringBuilder(String.valueOf(this.pptDir)).append(java.io.File.separator).append("theme").toString();
            FileOps.makeDirs(themeDir);
            Document themeDocument = DocumentHelper.createDocument();
            themeDocument.add(themeEl);
            String themePath = new StringBuilder(String.valueOf(themeDir)).append(java.io.File.separator).append(themeFile).toString();
            this.writeXmlFile(themePath, themeDocument);
            this.contentTypes.addOverride("/ppt/theme/" + themeFile, "application/vnd.openxmlformats-officedocument.theme+xml");
            Document jsonDoc6 = DocumentHelper.createDocument();
            jsonDoc6.add(fakeNoteMstRoot);
            String nmPath = new StringBuilder(String.valueOf(notesMasterDir)).append(java.io.File.separator).append(notesMasterFile).toString();
            this.writeXmlFile(nmPath, jsonDoc6);
            this.contentTypes.addOverride("/ppt/notesMasters/notesMaster1.xml", "application/vnd.openxmlformats-officedocument.presentationml.notesMaster+xml");
        }
        masterLevelRels.addRel("http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme", "../theme/" + themeFile, null);
        if (masterLevelRels.hasEntries())
        {
            this.writePartRels(notesMasterDir, notesMasterFile, masterLevelRels);
        }
        String notesRelId = this.presRels.addRel("http://schemas.openxmlformats.org/officeDocument/2006/relationships/notesMaster", "notesMasters/" + notesMasterFile, null);
        this.addPresElement(notesMstIdsEl, "notesMasterId").addAttribute(new QName("id", this.relNs), notesRelId);
    }

    // masterType: 0 slide master, 2 handout master, 3 notes master
    private void writeMasterPart(MasterBase masterDoc, int masterType, String theme, String masterDir, String masterFile, Vector layouts) throws Exception
    {
        PackageRels masterRels = new PackageRels();
        masterRels.setAutoIds(true);
        String rootName;
        String mstPartName;
        String mstContentType;
        if (masterType == 3)
        {
            rootName = "notesMaster";
            mstPartName = "/ppt/notesMasters/notesMaster1.xml";
            mstContentType = "application/vnd.openxmlformats-officedocument.presentationml.notesMaster+xml";
        } else if (masterType == 2)
        {
            rootName = "handoutMaster";
            mstPartName = "/ppt/handoutMasters/handoutMaster1.xml";
            mstContentType = "application/vnd.openxmlformats-officedocument.presentationml.handoutMaster+xml";
        } else
        {
            rootName = "sldMaster";
            mstPartName = "/ppt/slideMasters/" + masterFile;
            mstContentType = "application/vnd.openxmlformats-officedocument.presentationml.slideMaster+xml";
        }
        Element masterEl = DocumentHelper.createElement(new QName(rootName, this.presNs));
        masterEl.add(relNs);
        masterEl.add(drawNs);
        if (masterType == 0 && ((SlideDocument) masterDoc).isPreserved())
        {
            masterEl.addAttribute("preserve", "1");
        }
        ColorScheme masterColors = masterDoc.getColorScheme();
        ColorScheme usedColors = (masterColors != null) ? masterColors : ColorScheme.getPreset(0);
        this.curColors = usedColors;
        this.inMasterWrite = true;
        this.curMaster = masterDoc;
        if (masterType == 3)
        {
            this.masterRels = masterRels;
        }
        this.masterWriter.writeShapes(masterDoc, masterEl, masterRels, masterFile, layouts, false);
        this.inMasterWrite = false;
        this.masterRels = null;
        Object savedColors = null;
        if (masterType == 3 || masterType == 2)
        {
            Element clrMapEl = this.addPresElement(masterEl, "clrMap");
            this.writeDefaultColorMap(clrMapEl);
        }
        this.writeTransition(masterEl, masterDoc, masterRels, false);
        if (masterDoc.getBackground() != null)
        {
            this.bgWriter.writeBackground(masterEl, masterDoc.getBackground());
        }
        // header/footer visibility
        if (masterDoc.showDate() || masterDoc.showFooter() || masterDoc.showHeader() || masterDoc.showSlideNumber())
        {
            Element hfEl = this.addPresElement(masterEl, "hf");
            if (!masterDoc.showSlideNumber())
            {
                hfEl.addAttribute("sldNum", "0");
            }
            if (!masterDoc.showHeader())
            {
                hfEl.addAttribute("hdr", "0");
            }
            if (!masterDoc.showFooter())
            {
                hfEl.addAttribute("ftr", "0");
            }
            if (!masterDoc.showDate())
            {
                hfEl.addAttribute("dt", "0");
            }
        }
        int styleStart = -1;
        Object pagePRec = null;
        StyleAttrs sAttrs = null;
        if (masterType == 3)
        {
            int start = 9;
            this.writeAllAttrs = true;
            Element notesStyleEl = masterEl.addElement(new QName("notesStyle", this.presNs));
            for (int ii = 1; ii < 9; ++ii)
            {
                sAttrs = this.loadStyleAttrs(ii + start);
                this.writeLevelStyle(notesStyleEl, sAttrs, ii);
            }
            this.writeLevelStyle(notesStyleEl, sAttrs, 9);
            this.writeAllAttrs = false;
        } else if (masterType != 2 && masterType != 1)
        {
            int alignType = ((SlideDocument) masterDoc).getTitleStyleIndex();
            String formatId = ((SlideDocument) masterDoc).getStyleName();
            if (AppConfig.isDefaultMasterName(formatId) && !((SlideDocument) masterDoc).hasOwnStyles())
            {
            } else
            {
                alignType += 9;
            }
            Element txStylesEl = masterEl.addElement(new QName("txStyles", this.presNs));
            Element ttlStyleEl = txStylesEl.addElement(new QName("titleStyle", this.presNs));
            sAttrs = this.loadStyleAttrs(alignType);
            this.writeLevelStyle(ttlStyleEl, sAttrs, 1);
            Element bodyStyleEl = txStylesEl.addElement(new QName("bodyStyle", this.presNs));
            for (int ii = 1; ii < 9; ++ii)
            {
                sAttrs = this.loadStyleAttrs(ii + alignType);
                this.writeLevelStyle(bodyStyleEl, sAttrs, ii);
            }
            this.writeLevelStyle(bodyStyleEl, sAttrs, 9);
        }
        String themeFile = "theme" + ++this.themeCount + ".xml";
        this.themeWriter.writeTheme(this.pptDir, theme, themeFile, usedColors);
        if (this.inMemory)
        {
            this.writeXmlToTempFile(this.addPart(mstPartName, mstContentType), masterEl);
        } else
        {
            Document jsonDoc7 = DocumentHelper.createDocument();
            jsonDoc7.add(masterEl);
            String mstPath = new StringBuilder(String.valueOf(masterDir)).append(java.io.File.separator).append(masterFile).toString();
            this.writeXmlFile(mstPath, jsonDoc7);
            this.contentTypes.addOverride(mstPartName, mstContentType);
        }
        masterRels.addRel("http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme", "../theme/" + themeFile, null);
        if (masterRels.hasEntries())
        {
            this.writePartRels(masterDir, masterFile, masterRels);
        }
    }

    private void writeSlideList(Element presEl)
    {
        try
        {
            String slidesDir = new StringBuilder(String.valueOf(this.pptDir)).append(java.io.File.separator).append("slides").toString();
            FileOps.makeDirs(slidesDir);
            Element sldIdLstEl = this.addPresElement(presEl, "sldIdLst");
            Slide[] slides = this.document.getSlides();
            if (slides != null)
            {
                int i = 0;
                for (int len = slides.length; i < len; ++i)
                {
                    try
                    {
                        this.curSlide = slides[i];
                        // in single-slide export only the requested slide is written
                        if (this.exportSingle && this.curSlide.getId() != this.exportIndex)
                        {
                            continue;
                        }
                        this.writeSlidePart(slidesDir, slides[i], i);
                        String slideRelId = this.presRels.addRel("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slide", "slides/slide" + (i + 1) + ".xml", null);
                        Element sldIdEl = this.addPresElement(sldIdLstEl, "sldId");
                        sldIdEl.addAttribute("id", Integer.toString(this.nextSlideId++));
                        sldIdEl.addAttribute(new QName("id", this.relNs), slideRelId);
                        this.slideIdMap.put(slides[i].getId(), slideRelId);
                    } catch (Exception ex)
                    {
                        ErrorLog.log(ex);
                    }
                }
            }
        } catch (Exception e)
        {
        }
    }

    private void writeSlidePart(String slidesDir, Slide slide, int idx) throws Exception
    {
        this.slideRels = new PackageRels();
        Element slideEl = DocumentHelper.createElement(new QName("sld", presNs));
        slideEl.add(relNs);
        slideEl.add(drawNs);
        if (slide.isHidden())
        {
            slideEl.addAttribute("show", "0");
        }
        if (slide.hideMasterShapes())
        {
            slideEl.addAttribute("showMasterSp", "0");
        }
        String slideFile = "slide" + (idx + 1) + ".xml";
        ColorScheme slideColors = slide.getColorScheme();
        if (slideColors != null)
        {
            this.curColors = slideColors;
        }
        this.inSlide = true;
        this.masterWriter.writeShapes(slide, slideEl, this.slideRels, slideFile, null, this.inSlide);
        this.inSlide = false;
        Element clrMapOvrEl = slideEl.addElement(new QName("clrMapOvr", presNs));
        if (slide.followsMasterColors() || slideColors == null)
        {
            Element masterMappingEl = clrMapOvrEl.addElement(new QName("masterClrMapping", drawNs));
        } else
        {
            this.writeColorOverride(clrMapOvrEl, slideColors, this.slideRels);
        }
        this.writeTransition(slideEl, slide, this.slideRels, true);
        if (slide.getBackground() != null)
        {
            this.bgWriter.writeBackground(slideEl, slide.getBackground());
        }
        this.inNotesWrite = true;
        this.writeNotesSlide(slide, idx, this.slideRels);
        this.inNotesWrite = false;
        if (this.inMemory)
        {
            Element slidePart = this.addPart("/ppt/slides/" + slideFile, "application/vnd.openxmlformats-officedocument.presentationml.slide+xml");
            this.writeXmlToTempFile(slidePart, slideEl);
        } else
        {
            Document jsonDoc8 = DocumentHelper.createDocument();
            jsonDoc8.add(slideEl);
            String slideFilePath = new StringBuilder(String.valueOf(slidesDir)).append(java.io.File.separator).append(slideFile).toString();
            this.writeXmlFile(slideFilePath, jsonDoc8);
            this.contentTypes.addOverride("/ppt/slides/" + slideFile, "application/vnd.openxmlformats-officedocument.presentationml.slide+xml");
        }
        this.writeComments(slide.getId(), this.slideRels);
        if (this.slideRels.hasEntries())
        {
            this.writePartRels(slidesDir, slideFile, this.slideRels);
        }
    }

    private void writeComments(int slideId, PackageRels rels)
    {
        if (this.commentStore == null || this.commentStore.getCommentsBySlide().get(slideId) == null)
        {
            return;
        }
        if (this.authorMap == null)
        {
            this.authorMap = new HashMap();
        }
        if (this.authorIds == null)
        {
            this.authorIds = new HashMap();
        }
        Element cmLstEl = DocumentHelper.createElement(new QName("cmLst", presNs));
        cmLstEl.add(relNs);
        cmLstEl.add(drawNs);
        Hashtable idMap = (Hashtable) this.commentStore.getCommentsBySlide().get(slideId);
        int commentCount = idMap.size();
        for (int ci = 0; ci < commentCount; ++ci)
        {
            CommentItem ci2 = (CommentItem) this.docData.getObject(151, (Integer) idMap.get(ci));
            String cmAuthor = ci2.getAuthor();
            if (this.authorMap.get(cmAuthor) == null)
            {
                this.authorMap.put(cmAuthor, ci2);
                this.authorIds.put(cmAuthor, this.authorMap.size());
            }
            Element cmEl = this.addPresElement(cmLstEl, "cm");
            cmEl.addAttribute("authorId", Integer.toString((Integer) this.authorIds.get(cmAuthor)));
            cmEl.addAttribute("dt", this.formatCommentDate(ci2.getTime()));
            cmEl.addAttribute("idx", Integer.toString(ci2.getIndex() + 1));
            Element posEl = this.addPresElement(cmEl, "pos");
            posEl.addAttribute("x", Integer.toString((int) (ci2.getX() / DlgUtility.SCREEN_RESOLUTION * 576.0f)));
            posEl.addAttribute("y", Integer.toString((int) (ci2.getY() / DlgUtility.SCREEN_RESOLUTION * 576.0f)));
            Element textEl = this.addPresElement(cmEl, "text");
            String content = ci2.getText();
            if (content != null)
            {
                textEl.addText(content);
            }
            int replyIdx = ci2.getParentId();
            if (replyIdx != -1)
            {
                CommentItem replyTo = (CommentItem) this.docData.getObject(151, replyIdx);
                Element extLstEl = this.addPresElement(cmEl, "extLst");
                Element extEl = this.addPresElement(extLstEl, "ext");
                extEl.addAttribute("uri", "{C676402C-5697-4E1C-873F-D02D1690AC5C}");
                Namespace threadsNs = new Namespace("p15", "http://schemas.microsoft.com/office/powerpoint/2012/main");
                Element threadingInfoEl = extEl.addElement(new QName("threadingInfo", threadsNs));
                threadingInfoEl.add(threadsNs);
                threadingInfoEl.addAttribute("timeZoneBias", "-480");
                Element parentCmEl = threadingInfoEl.addElement(new QName("parentCm", threadsNs));
                parentCmEl.addAttribute("authorId", Integer.toString((Integer) this.authorIds.get(replyTo.getAuthor())));
                parentCmEl.addAttribute("idx", Integer.toString(replyTo.getIndex() + 1));
            }
        }
        String slideFile = "comment" + (this.commentCounter + 1) + ".xml";
        ++this.commentCounter;
        String commentDirPath = new StringBuilder(String.valueOf(this.pptDir)).append(java.io.File.separator).append("comments").toString();
        FileOps.makeDirs(commentDirPath);
        if (this.inMemory)
        {
            Element cmPart = this.addPart("/ppt/comments/" + slideFile, "application/vnd.openxmlformats-officedocument.presentationml.comments+xml");
            this.writeXmlToTempFile(cmPart, cmLstEl);
        } else
        {
            Document jsonDoc9 = DocumentHelper.createDocument();
            jsonDoc9.add(cmLstEl);
            String cmPath = new StringBuilder(String.valueOf(commentDirPath)).append(java.io.File.separator).append(slideFile).toString();
            this.writeXmlFile(cmPath, jsonDoc9);
            this.contentTypes.addOverride("/ppt/comments/" + slideFile, "application/vnd.openxmlformats-officedocument.presentationml.comments+xml");
        }
        rels.addRel("http://schemas.openxmlformats.org/officeDocument/2006/relationships/comments", "../comments/" + slideFile, null);
    }

    private String formatCommentDate(long time)
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        return sdf.format(new Date(time));
    }

    // Slide colour override, written as a themeOverride part
    public void writeColorOverride(Element mappingParent, ColorScheme colors, PackageRels rels)
    {
        int overrideId = ++this.overrideCount;
        Element clrMapOvrEl = mappingParent.addElement(new QName("overrideClrMapping", drawNs));
        Element themeOverrideEl = DocumentHelper.createElement(new QName("themeOverride", drawNs));
        Element clrSchemeEl = themeOverrideEl.addElement(new QName("clrScheme", this.drawNs));
        clrSchemeEl.addAttribute("name", "scheme" + overrideId);
        this.writeDefaultColorMap(clrMapOvrEl);
        this.writeColorScheme(clrMapOvrEl, clrSchemeEl, colors);
        String overrideFile = "themeOverride" + overrideId + ".xml";
        if (this.inMemory)
        {
            Element overridePart = this.addPart("/ppt/theme/" + overrideFile, "application/vnd.openxmlformats-officedocument.themeOverride+xml");
            overridePart.add(themeOverrideEl);
        } else
        {
            String overrideDirPath = new StringBuilder(String.valueOf(this.pptDir)).append(java.io.File.separator).append("theme").toString();
            FileOps.makeDirs(overrideDirPath);
            Document jsonDoca = DocumentHelper.createDocument();
            jsonDoca.add(themeOverrideEl);
            String overridePath = new StringBuilder(String.valueOf(overrideDirPath)).append(java.io.File.separator).append(overrideFile).toString();
            this.writeXmlFile(overridePath, jsonDoca);
            this.contentTypes.addOverride("/ppt/theme/" + overrideFile, "application/vnd.openxmlformats-officedocument.themeOverride+xml");
        }
        rels.addRel("http://schemas.openxmlformats.org/officeDocument/2006/relationships/themeOverride", "../theme/" + overrideFile, null);
    }

    public void writeDefaultColorMap(Element mapEl)
    {
        mapEl.addAttribute("bg1", "lt1");
        mapEl.addAttribute("tx1", "dk1");
        mapEl.addAttribute("bg2", "lt2");
        mapEl.addAttribute("tx2", "dk2");
        mapEl.addAttribute("accent1", "accent1");
        mapEl.addAttribute("accent2", "accent2");
        mapEl.addAttribute("accent3", "accent3");
        mapEl.addAttribute("accent4", "accent4");
        mapEl.addAttribute("accent5", "accent5");
        mapEl.addAttribute("accent6", "accent6");
        mapEl.addAttribute("hlink", "hlink");
        mapEl.addAttribute("folHlink", "folHlink");
    }

    public void writeColorScheme(Element clrMapEl, Element clrSchemeEl, ColorScheme colors)
    {
        Color[] colorArray = colors.getColors();
        if (colorArray[1] != null)
        {
            Element dk1El = clrSchemeEl.addElement(new QName("dk1", drawNs));
            dk1El.addElement(new QName("srgbClr", drawNs)).addAttribute("val", ColorCodes.toHex(colorArray[1]));
        }
        if (colorArray[0] != null)
        {
            Element lt1El = clrSchemeEl.addElement(new QName("lt1", drawNs));
            lt1El.addElement(new QName("srgbClr", drawNs)).addAttribute("val", ColorCodes.toHex(colorArray[0]));
        }
        if (colorArray[3] != null)
        {
            Element dk2El = clrSchemeEl.addElement(new QName("dk2", drawNs));
            dk2El.addElement(new QName("srgbClr", drawNs)).addAttribute("val", ColorCodes.toHex(colorArray[3]));
        }
        if (colorArray[2] != null)
        {
            Element lt2El = clrSchemeEl.addElement(new QName("lt2", drawNs));
            lt2El.addElement(new QName("srgbClr", drawNs)).addAttribute("val", ColorCodes.toHex(colorArray[2]));
        }
        if (colorArray[4] != null)
        {
            Element a1El = clrSchemeEl.addElement(new QName("accent1", drawNs));
            a1El.addElement(new QName("srgbClr", drawNs)).addAttribute("val", ColorCodes.toHex(colorArray[4]));
        }
        if (colorArray[5] != null)
        {
            Element a2El = clrSchemeEl.addElement(new QName("accent2", drawNs));
            a2El.addElement(new QName("srgbClr", drawNs)).addAttribute("val", ColorCodes.toHex(colorArray[5]));
        }
        if (colorArray[8] != null)
        {
            Element a3El = clrSchemeEl.addElement(new QName("accent3", drawNs));
            a3El.addElement(new QName("srgbClr", drawNs)).addAttribute("val", ColorCodes.toHex(colorArray[8]));
        }
        if (colorArray[9] != null)
        {
            Element a4El = clrSchemeEl.addElement(new QName("accent4", drawNs));
            a4El.addElement(new QName("srgbClr", drawNs)).addAttribute("val", ColorCodes.toHex(colorArray[9]));
        }
        if (colorArray[10] != null)
        {
            Element a5El = clrSchemeEl.addElement(new QName("accent5", drawNs));
            a5El.addElement(new QName("srgbClr", drawNs)).addAttribute("val", ColorCodes.toHex(colorArray[10]));
        }
        if (colorArray[11] != null)
        {
            Element a6El = clrSchemeEl.addElement(new QName("accent6", drawNs));
            a6El.addElement(new QName("srgbClr", drawNs)).addAttribute("val", ColorCodes.toHex(colorArray[11]));
        }
        if (colorArray[6] != null)
        {
            Element hlinkEl = clrSchemeEl.addElement(new QName("hlink", drawNs));
            hlinkEl.addElement(new QName("srgbClr", drawNs)).addAttribute("val", ColorCodes.toHex(colorArray[6]));
        }
        if (colorArray[7] != null)
        {
            Element folHlinkEl = clrSchemeEl.addElement(new QName("folHlink", drawNs));
            folHlinkEl.addElement(new QName("srgbClr", drawNs)).addAttribute("val", ColorCodes.toHex(colorArray[7]));
        }
    }

    // Notes slide, written from the notes page or from the slide's notes text
    private void writeNotesSlide(Slide slide, int idx, PackageRels slideRels)
    {
        boolean hasDrawNote = false;
        boolean hasXhtmlNote = false;
        PlaceholderShape notesDoc = this.document.getNotesPage(idx);
        if (notesDoc != null)
        {
            hasDrawNote = true;
            Object placeholder = DocUtil.findPlaceholder(notesDoc, 12, false);
            if (placeholder == null && DocUtil.hasNotes(slide, this.docData))
            {
                notesDoc.addShape(notesDoc.createTextShape());
            }
        } else if (DocUtil.hasNotes(slide, this.docData))
        {
            hasXhtmlNote = true;
        } else if (this.masterWriter.getNotesShapes() != null && this.masterWriter.getNotesShapes().size() > 0)
        {
            hasXhtmlNote = true;
        }
        if (!hasDrawNote && !hasXhtmlNote)
        {
            return;
        }
        String notesDir = new StringBuilder(String.valueOf(this.pptDir)).append(java.io.File.separator).append("notesSlides").toString();
        FileOps.makeDirs(notesDir);
        this.notesRels = new PackageRels();
        Element notesEl = DocumentHelper.createElement(new QName("notes", this.presNs));
        notesEl.add(relNs);
        notesEl.add(drawNs);
        String notesFile = "notesSlide" + (idx + 1) + ".xml";
        this.notesFlag = slide.hasBlankNotes();
        if (hasDrawNote)
        {
            this.masterWriter.writeShapes(notesDoc, notesEl, this.notesRels, notesFile, null, false);
        } else
        {
            this.masterWriter.writeDefaultNotes(notesEl, slide, this.masterWriter.getNotesShapes(), this.notesRels);
        }
        this.notesFlag = false;
        Element notesClrMapEl = notesEl.addElement(new QName("clrMapOvr", this.presNs));
        notesClrMapEl.addElement(new QName("masterClrMapping", this.drawNs));
        this.notesRels.addRel("http://schemas.openxmlformats.org/officeDocument/2006/relationships/notesMaster", "../notesMasters/notesMaster1.xml", null);
        this.notesRels.addRel("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slide", "../slides/slide" + (idx + 1) + ".xml", null);
        if (this.inMemory)
        {
            Element notesPart = this.addPart("/ppt/notesSlides/" + notesFile, "application/vnd.openxmlformats-officedocument.presentationml.notesSlide+xml");
            notesPart.add(notesEl);
        } else
        {
            Document jsonDocb = DocumentHelper.createDocument();
            jsonDocb.add(notesEl);
            String notesPath = new StringBuilder(String.valueOf(notesDir)).append(java.io.File.separator).append(notesFile).toString();
            this.writeXmlFile(notesPath, jsonDocb);
            this.contentTypes.addOverride("/ppt/notesSlides/" + notesFile, "application/vnd.openxmlformats-officedocument.presentationml.notesSlide+xml");
        }
        if (this.notesRels.hasEntries())
        {
            this.writePartRels(notesDir, notesFile, this.notesRels);
        }
        this.notesRels.clear();
        this.notesRels = null;
        slideRels.addRel("http://schemas.openxmlformats.org/officeDocument/2006/relationships/notesSlide", "../notesSlides/" + notesFile, null);
    }

    // The transition element is dropped again when it stays empty
    public void writeTransition(Element parent, PageDocument page, PackageRels rels, boolean isSlide)
    {
        Element transitionEl = parent.addElement(new QName("transition", this.presNs));
        int speed = page.getTransitionSpeed();
        if (speed == 0)
        {
            transitionEl.addAttribute("spd", "slow");
        } else if (speed == 1)
        {
            transitionEl.addAttribute("spd", "med");
        }
        if (!page.isAdvanceOnClick())
        {
            transitionEl.addAttribute("advClick", "0");
        }
        if (page.hasAdvanceTime())
        {
            transitionEl.addAttribute("advTm", Integer.toString(page.getAdvanceTime()));
        }
        int effect = page.getTransitionEffect();
        if (effect > 0)
        {
            this.writeTransitionEffect(effect, transitionEl);
        }
        int sound = page.getTransitionSound();
        if (sound > 0)
        {
            this.writeTransitionSound(this.document, transitionEl, sound, page, rels);
        }
        boolean empty = transitionEl.elements().size() == 0 && transitionEl.attributeCount() == 0;
        // keep an empty transition on a slide whose master has an effect
        if (empty && isSlide && ((PageDocument) page.getMaster()).getTransitionEffect() > 0)
        {
            empty = false;
        }
        if (empty)
        {
            transitionEl.detach();
        }
    }

    private void writeTransitionEffect(int effect, Element element)
    {
        switch (effect)
        {
            case 1:
                element.addElement(new QName(FormatLabels.TRANSITIONS[16], this.presNs));
                break;
            case 2:
                element.addElement(new QName(FormatLabels.TRANSITIONS[16], this.presNs)).addAttribute("dir", "vert");
                break;
            case 3:
                element.addElement(new QName(FormatLabels.TRANSITIONS[6], this.presNs)).addAttribute("dir", FormatLabels.DIRECTIONS[8]);
                break;
            case 4:
                element.addElement(new QName(FormatLabels.TRANSITIONS[6], this.presNs));
                break;
            case 5:
                element.addElement(new QName(FormatLabels.TRANSITIONS[17], this.presNs));
                break;
            case 6:
                element.addElement(new QName(FormatLabels.TRANSITIONS[17], this.presNs)).addAttribute("dir", "vert");
                break;
            case 7:
                element.addElement(new QName(FormatLabels.TRANSITIONS[18], this.presNs));
                break;
            case 8:
                element.addElement(new QName(FormatLabels.TRANSITIONS[18], this.presNs)).addAttribute("dir", "vert");
                break;
            case 9:
                element.addElement(new QName(FormatLabels.TRANSITIONS[15], this.presNs)).addAttribute("dir", FormatLabels.DIRECTIONS[0]);
                break;
            case 10:
                element.addElement(new QName(FormatLabels.TRANSITIONS[15], this.presNs));
                break;
            case 11:
                element.addElement(new QName(FormatLabels.TRANSITIONS[15], this.presNs)).addAttribute("dir", FormatLabels.DIRECTIONS[2]);
                break;
            case 12:
                element.addElement(new QName(FormatLabels.TRANSITIONS[15], this.presNs)).addAttribute("dir", FormatLabels.DIRECTIONS[3]);
                break;
            case 13:
                element.addElement(new QName(FormatLabels.TRANSITIONS[15], this.presNs)).addAttribute("dir", FormatLabels.DIRECTIONS[4]);
                break;
            case 14:
                element.addElement(new QName(FormatLabels.TRANSITIONS[15], this.presNs)).addAttribute("dir", FormatLabels.DIRECTIONS[5]);
                break;
            case 15:
                element.addElement(new QName(FormatLabels.TRANSITIONS[15], this.presNs)).addAttribute("dir", FormatLabels.DIRECTIONS[6]);
                break;
            case 16:
                element.addElement(new QName(FormatLabels.TRANSITIONS[15], this.presNs)).addAttribute("dir", FormatLabels.DIRECTIONS[7]);
                break;
            case 17:
                element.addElement(new QName(FormatLabels.TRANSITIONS[1], this.presNs));
                break;
            case 18:
                element.addElement(new QName(FormatLabels.TRANSITIONS[1], this.presNs)).addAttribute("thruBlk", "1");
                break;
            case 19:
                element.addElement(new QName(FormatLabels.TRANSITIONS[2], this.presNs));
                break;
            case 20:
                element.addElement(new QName(FormatLabels.TRANSITIONS[0], this.presNs));
                break;
            case 21:
                element.addElement(new QName(FormatLabels.TRANSITIONS[0], this.presNs)).addAttribute("thruBlk", "1");
                break;
            case 22:
                element.addElement(new QName(FormatLabels.TRANSITIONS[13], this.presNs));
                break;
            case 23:
                element.addElement(new QName(FormatLabels.TRANSITIONS[14], this.presNs)).addAttribute("dir", FormatLabels.DIRECTIONS[0]);
                break;
            case 24:
                element.addElement(new QName(FormatLabels.TRANSITIONS[14], this.presNs));
                break;
            case 25:
                element.addElement(new QName(FormatLabels.TRANSITIONS[14], this.presNs)).addAttribute("dir", FormatLabels.DIRECTIONS[2]);
                break;
            case 26:
                element.addElement(new QName(FormatLabels.TRANSITIONS[14], this.presNs)).addAttribute("dir", FormatLabels.DIRECTIONS[3]);
                break;
            case 27:
                element.addElement(new QName(FormatLabels.TRANSITIONS[19], this.presNs));
                break;
            case 28:
                element.addElement(new QName(FormatLabels.TRANSITIONS[19], this.presNs)).addAttribute("dir", "vert");
                break;
            case 29:
                element.addElement(new QName(FormatLabels.TRANSITIONS[10], this.presNs));
                break;
            case 30:
                element.addElement(new QName(FormatLabels.TRANSITIONS[11], this.presNs));
                break;
            case 31:
                element.addElement(new QName(FormatLabels.TRANSITIONS[12], this.presNs));
                break;
            case 32:
                element.addElement(new QName(FormatLabels.TRANSITIONS[8], this.presNs)).addAttribute("dir", FormatLabels.DIRECTIONS[8]);
                break;
            case 33:
                element.addElement(new QName(FormatLabels.TRANSITIONS[8], this.presNs));
                break;
            case 34:
            {
                Element splitEl = element.addElement(new QName(FormatLabels.TRANSITIONS[8], this.presNs));
                splitEl.addAttribute("orient", "vert");
                splitEl.addAttribute("dir", FormatLabels.DIRECTIONS[8]);
                break;
            }
            case 35:
                element.addElement(new QName(FormatLabels.TRANSITIONS[8], this.presNs)).addAttribute("orient", "vert");
                break;
            case 36:
                element.addElement(new QName(FormatLabels.TRANSITIONS[9], this.presNs)).addAttribute("dir", FormatLabels.DIRECTIONS[4]);
                break;
            case 37:
                element.addElement(new QName(FormatLabels.TRANSITIONS[9], this.presNs));
                break;
            case 38:
                element.addElement(new QName(FormatLabels.TRANSITIONS[9], this.presNs)).addAttribute("dir", FormatLabels.DIRECTIONS[6]);
                break;
            case 39:
                element.addElement(new QName(FormatLabels.TRANSITIONS[9], this.presNs)).addAttribute("dir", FormatLabels.DIRECTIONS[7]);
                break;
            case 40:
                element.addElement(new QName(FormatLabels.TRANSITIONS[5], this.presNs)).addAttribute("dir", FormatLabels.DIRECTIONS[0]);
                break;
            case 41:
                element.addElement(new QName(FormatLabels.TRANSITIONS[5], this.presNs));
                break;
            case 42:
                element.addElement(new QName(FormatLabels.TRANSITIONS[5], this.presNs)).addAttribute("dir", FormatLabels.DIRECTIONS[2]);
                break;
            case 43:
                element.addElement(new QName(FormatLabels.TRANSITIONS[5], this.presNs)).addAttribute("dir", FormatLabels.DIRECTIONS[3]);
                break;
            case 44:
                element.addElement(new QName(FormatLabels.TRANSITIONS[5], this.presNs)).addAttribute("dir", FormatLabels.DIRECTIONS[4]);
                break;
            case 45:
                element.addElement(new QName(FormatLabels.TRANSITIONS[5], this.presNs)).addAttribute("dir", FormatLabels.DIRECTIONS[5]);
                break;
            case 46:
                element.addElement(new QName(FormatLabels.TRANSITIONS[5], this.presNs)).addAttribute("dir", FormatLabels.DIRECTIONS[6]);
                break;
            case 47:
                element.addElement(new QName(FormatLabels.TRANSITIONS[5], this.presNs)).addAttribute("dir", FormatLabels.DIRECTIONS[7]);
                break;
            case 48:
                element.addElement(new QName(FormatLabels.TRANSITIONS[4], this.presNs));
                break;
            case 49:
                element.addElement(new QName(FormatLabels.TRANSITIONS[7], this.presNs)).addAttribute("spokes", Integer.toString(1));
                break;
            case 50:
                element.addElement(new QName(FormatLabels.TRANSITIONS[7], this.presNs)).addAttribute("spokes", Integer.toString(2));
                break;
            case 51:
                element.addElement(new QName(FormatLabels.TRANSITIONS[7], this.presNs)).addAttribute("spokes", Integer.toString(3));
                break;
            case 52:
                element.addElement(new QName(FormatLabels.TRANSITIONS[7], this.presNs));
                break;
            case 53:
                element.addElement(new QName(FormatLabels.TRANSITIONS[7], this.presNs)).addAttribute("spokes", Integer.toString(8));
                break;
            case 54:
                element.addElement(new QName(FormatLabels.TRANSITIONS[3], this.presNs)).addAttribute("dir", FormatLabels.DIRECTIONS[0]);
                break;
            case 55:
                element.addElement(new QName(FormatLabels.TRANSITIONS[3], this.presNs));
                break;
            case 56:
                element.addElement(new QName(FormatLabels.TRANSITIONS[3], this.presNs)).addAttribute("dir", FormatLabels.DIRECTIONS[2]);
                break;
            case 57:
                element.addElement(new QName(FormatLabels.TRANSITIONS[3], this.presNs)).addAttribute("dir", FormatLabels.DIRECTIONS[3]);
                break;
            case 58:
                element.addElement(new QName(FormatLabels.TRANSITIONS[20], this.presNs));
                break;
            default:
                break;
        }
    }

    private void writeTransitionSound(DocumentContext doc, Element transitionEl, int sound, PageDocument page, PackageRels rels)
    {
        if (sound > 0)
        {
            Element sndAcEl = transitionEl.addElement(new QName("sndAc", this.presNs));
            if (sound == 1)
            {
                sndAcEl.addElement(new QName("endSnd", this.presNs));
            }
            String soundPath = this.soundPath(sound);
            if (soundPath != null)
            {
                String mediaName = this.masterWriter.addMedia(soundPath);
                if (mediaName != null)
                {
                    Element stSndEl = sndAcEl.addElement(new QName("stSnd", this.presNs));
                    if (page != null && page.isSoundLoop())
                    {
                        stSndEl.addAttribute("loop", "1");
                    }
                    Element sndEl = stSndEl.addElement(new QName("snd", this.presNs));
                    String rId = rels.addRel("http://schemas.openxmlformats.org/officeDocument/2006/relationships/audio", "../media/" + mediaName, null);
                    sndEl.addAttribute(new QName("embed", this.relNs), rId);
                    sndEl.addAttribute("name", mediaName);
                }
            } else if (sound > 1)
            {
                sndAcEl.detach();
            }
        }
    }

    // Built-in sounds come first, then the document's own sounds
    private String soundPath(int index)
    {
        if (index > 1)
        {
            if (index < SoundTable.NAMES.length)
            {
                return "/g/x/k/a/".concat(SoundTable.NAMES[index]);
            }
            String[] customSounds = this.document.getCustomSounds();
            if (customSounds != null && index - SoundTable.NAMES.length < customSounds.length)
            {
                return customSounds[index - SoundTable.NAMES.length];
            }
        }
        return null;
    }

    private void writeCustomShows(Element presEl)
    {
        try
        {
            ShowList shows = this.document.getCustomShows();
            if (shows != null && shows.getCount() > 0)
            {
                int activeShow = this.document.getCustomShowIndex();
                Element custShowLstEl = presEl.addElement(new QName("custShowLst", this.presNs));
                int showCount = shows.getCount();
                for (int i = 0; i < showCount; i++)
                {
                    CustomShow show = (CustomShow) this.recordStore.getIndexedRecord(81, i);
                    if (show != null)
                    {
                        Element custShowEl = custShowLstEl.addElement(new QName("custShow", this.presNs));
                        String name = show.getName();
                        if (name == null)
                        {
                            name = "";
                        }
                        if (name.length() > 31)
                        {
                            name = name.substring(0, 31);
                        }
                        custShowEl.addAttribute("name", name);
                        custShowEl.addAttribute("id", Integer.toString(i));
                        Element sldLstEl = custShowEl.addElement(new QName("sldLst", this.presNs));
                        int[] slideIds = show.getSlideIds();
                        int length = slideIds.length;
                        for (int si = 0; si < length; si++)
                        {
                            Element sldEl = sldLstEl.addElement(new QName("sld", this.presNs));
                            String rId = (String) this.slideIdMap.get(slideIds[si]);
                            if (rId != null)
                            {
                                sldEl.addAttribute(new QName("id", this.relNs), rId);
                            }
                        }
                        if (activeShow == i)
                        {
                            this.customShowId = Integer.toString(i);
                        }
                    }
                }
            }
        } catch (Exception e)
        {
        }
    }

    private void writeThemeFonts(Element themeElementsEl, String name)
    {
        try
        {
            Element fontSchemeEl = themeElementsEl.addElement(new QName("fontScheme", this.drawNs));
            fontSchemeEl.addAttribute("name", name);
            Element majorFontEl = fontSchemeEl.addElement(new QName("majorFont", this.drawNs));
            majorFontEl.addElement(new QName("latin", this.drawNs)).addAttribute("typeface", "");
            majorFontEl.addElement(new QName("ea", this.drawNs)).addAttribute("typeface", "");
            majorFontEl.addElement(new QName("cs", this.drawNs)).addAttribute("typeface", "");
            Element minorFontEl = fontSchemeEl.addElement(new QName("minorFont", this.drawNs));
            minorFontEl.addElement(new QName("latin", this.drawNs)).addAttribute("typeface", "");
            minorFontEl.addElement(new QName("ea", this.drawNs)).addAttribute("typeface", "");
            minorFontEl.addElement(new QName("cs", this.drawNs)).addAttribute("typeface", "");
            Element fmtSchemeEl = themeElementsEl.addElement(new QName("fmtScheme", this.drawNs));
            fmtSchemeEl.addAttribute("name", name);
            Element fillStyleLstEl = fmtSchemeEl.addElement(new QName("fillStyleLst", this.drawNs));
            fillStyleLstEl.addElement(new QName("solidFill", this.drawNs)).addElement(new QName("schemeClr", this.drawNs)).addAttribute("val", "phClr");
            fillStyleLstEl.addElement(new QName("gradFill", this.drawNs));
            fillStyleLstEl.addElement(new QName("gradFill", this.drawNs));
            Element lnStyleLstEl = fmtSchemeEl.addElement(new QName("lnStyleLst", this.drawNs));
            lnStyleLstEl.addElement(new QName("ln", this.drawNs));
            lnStyleLstEl.addElement(new QName("ln", this.drawNs));
            lnStyleLstEl.addElement(new QName("ln", this.drawNs));
            Element effectStyleLstEl = fmtSchemeEl.addElement(new QName("effectStyleLst", this.drawNs));
            effectStyleLstEl.addElement(new QName("effectStyle", this.drawNs)).addElement(new QName("effectLst", this.drawNs));
            effectStyleLstEl.addElement(new QName("effectStyle", this.drawNs)).addElement(new QName("effectLst", this.drawNs));
            effectStyleLstEl.addElement(new QName("effectStyle", this.drawNs)).addElement(new QName("effectLst", this.drawNs));
            Element bgFillStyleLstEl = fmtSchemeEl.addElement(new QName("bgFillStyleLst", this.drawNs));
            bgFillStyleLstEl.addElement(new QName("solidFill", this.drawNs)).addElement(new QName("schemeClr", this.drawNs)).addAttribute("val", "phClr");
            bgFillStyleLstEl.addElement(new QName("gradFill", this.drawNs));
            bgFillStyleLstEl.addElement(new QName("gradFill", this.drawNs));
        } catch (Exception e)
        {
        }
    }

    public void writeTextBody(Element txBody, TextContent content, int shapeIndex, int placeholderType, ISolidObject shape)
    {
        try
        {
            if (this.notesFlag && placeholderType == 12)
            {
                Element endParaEl = this.addDrawElement(this.addDrawElement(txBody, "p"), "endParaRPr");
                endParaEl.addAttribute("lang", "zh-CN");
                endParaEl.addAttribute("altLang", "en-US");
            } else if (content != null)
            {
                if (this.writePlaceholderText(txBody, content, placeholderType, shape))
                {
                    return;
                }
                Element lstStyleEl = txBody.element("lstStyle");
                this.writeAllAttrs = this.inheritFromLayout ? true : placeholderType <= 0 || placeholderType == 16;
                TextTable table = content.getParagraphTable();
                int firstPara = content.getFirstParagraph(null);
                int endPara = content.getEndParagraph(null);
                if (this.fieldRanges != null)
                {
                    this.activeFieldRanges = (ArrayList) this.fieldRanges.get(content.getStartOffset(this.docState));
                    if (this.activeFieldRanges != null)
                    {
                        this.inFieldRange = true;
                    }
                }
                ISolidObject layoutShape = this.inheritFromLayout && placeholderType > 0 ? this.findLayoutPlaceholder(shape, placeholderType) : null;
                int paraOffset = 0;
                int pageType = shape != null && placeholderType > 0 ? ((PageDocument) shape.getParent()).getPageType() : -1;
                for (int p = firstPara; p < endPara; p++)
                {
                    Paragraph para = (Paragraph) table.getCell(p, 0);
                    if (para != null)
                    {
                        DocAttrs paraAttrs = para.getAttributes();
                        this.writeAllAttrs = this.inheritFromLayout && placeholderType > 0 ? this.differsFromLayout(shape, layoutShape, p - firstPara, paraAttrs) : this.writeAllAttrs;
                        Element paraEl = this.addDrawElement(txBody, "p");
                        Element pPrEl = DocumentHelper.createElement(new QName("pPr", this.drawNs));
                        if (this.writeParaPropsWithRef(pPrEl, paraAttrs, false, (TextRun) table.getCell(p, 1)))
                        {
                            paraEl.add(pPrEl);
                        }
                        long offset = para.getStartOffset(this.docState);
                        TextRun run = null;
                        int runCount = table.getRunCount(p);
                        boolean writeFirstLevel = false;
                        for (int r = 1; r < runCount; r++)
                        {
                            run = (TextRun) table.getCell(p, r);
                            if (run != null)
                            {
                                if (r == runCount - 1)
                                {
                                    this.lastRun = true;
                                }
                                String text = run.getText();
                                if (text != null && text.length() == 1)
                                {
                                    char ch = text.charAt(0);
                                    if (ch == '\n' || ch == '\r')
                                    {
                                        if ((pageType == 0 || pageType == 3 || pageType == 2 || this.inheritFromLayout && this.writeAllAttrs) && (placeholderType == 8 || placeholderType == 9) && r == 1)
                                        {
                                            writeFirstLevel = true;
                                        }
                                        offset += (long) run.getLength();
                                        continue;
                                    }
                                }
                                if (this.writeSpecialRun(pageType, placeholderType, shape, run, paraEl, lstStyleEl, paraAttrs, offset, text, r, this.writeAllAttrs))
                                {
                                    offset += (long) run.getLength();
                                } else
                                {
                                    if (this.writeAllAttrs && placeholderType > 0 && r == 1 && !AppConfig.isStandardPlaceholder(placeholderType) && !AppConfig.isNotesPlaceholder(placeholderType))
                                    {
                                        Element lvlEl = lstStyleEl.addElement(new QName("lvl" + (p - firstPara + 1) + "pPr", this.drawNs));
                                        this.writeParaProps(lvlEl, paraAttrs, true);
                                        this.writeRunProps(lvlEl, run.getAttributes(), paraAttrs, true, "defRPr", false);
                                    }
                                    this.writeRun(paraEl, run, paraAttrs, offset, text);
                                    offset += (long) run.getLength();
                                }
                            }
                        }
                        paraOffset += 1024;
                        if (writeFirstLevel)
                        {
                            this.writeFirstLevelStyle(pageType, shape, paraAttrs, paraAttrs, lstStyleEl, this.writeAllAttrs);
                        }
                        this.writeRunProps(paraEl, run.getAttributes(), paraAttrs, false, "endParaRPr", p < endPara - 1);
                        this.lastRun = false;
                    }
                }
            }
        } catch (Exception e)
        {
        }
        this.activeFieldRanges = null;
        this.inFieldRange = false;
        this.writeAllAttrs = false;
    }

    // Text of placeholders on page types 0, 1, 4 and 6; returns false for other pages
    private boolean writePlaceholderText(Element txBody, TextContent content, int placeholderType, ISolidObject shape) throws Exception
    {
        int pageType = shape != null && placeholderType > 0 ? ((PageDocument) shape.getParent()).getPageType() : -1;
        if (pageType != 0 && pageType != 1 && pageType != 6 && pageType != 4)
        {
            return false;
        }
        Element lstStyleEl = txBody.element("lstStyle");
        this.writeAllAttrs = false;
        TextTable table = content.getParagraphTable();
        int firstPara = content.getFirstParagraph(null);
        int endPara = content.getEndParagraph(null);
        if (this.fieldRanges != null)
        {
            this.activeFieldRanges = (ArrayList) this.fieldRanges.get(content.getStartOffset(this.docState));
            if (this.activeFieldRanges != null)
            {
                this.inFieldRange = true;
            }
        }
        ISolidObject layoutShape = this.inheritFromLayout ? this.findLayoutPlaceholder(shape, placeholderType) : null;
        int paraOffset = 0;
        for (int p = firstPara; p < endPara; p++)
        {
            Paragraph para = (Paragraph) table.getCell(p, 0);
            if (para != null)
            {
                DocAttrs paraAttrs = para.getAttributes();
                Element paraEl = this.addDrawElement(txBody, "p");
                Element pPrEl = DocumentHelper.createElement(new QName("pPr", this.drawNs));
                if (this.writeParaPropsWithRef(pPrEl, paraAttrs, false, (TextRun) table.getCell(p, 1)))
                {
                    paraEl.add(pPrEl);
                }
                this.paraOverride = this.inheritFromLayout && placeholderType > 0 ? this.differsFromLayout(shape, layoutShape, p - firstPara, paraAttrs) : false;
                long offset = para.getStartOffset(this.docState);
                TextRun run = null;
                int runCount = table.getRunCount(p);
                boolean writeFirstLevel = false;
                for (int r = 1; r < runCount; r++)
                {
                    run = (TextRun) table.getCell(p, r);
                    if (run != null)
                    {
                        if (r == runCount - 1)
                        {
                            this.lastRun = true;
                        }
                        String text = run.getText();
                        if (text != null && text.length() == 1 && (AppConfig.isStandardPlaceholder(placeholderType) || AppConfig.isNotesPlaceholder(placeholderType)) && !this.propAccess.isFieldRun(run))
                        {
                            char ch = text.charAt(0);
                            if (ch == '\n' || ch == '\r')
                            {
                                if ((pageType == 0 || pageType == 3 || pageType == 2 || this.inheritFromLayout && this.paraOverride) && (placeholderType == 8 || placeholderType == 9 || placeholderType == 6) && r == 1)
                                {
                                    writeFirstLevel = true;
                                }
                                offset += (long) run.getLength();
                                continue;
                            }
                        }
                        if (this.writeSpecialRun(pageType, placeholderType, shape, run, paraEl, lstStyleEl, paraAttrs, offset, text, r, this.paraOverride))
                        {
                            offset += (long) run.getLength();
                        } else
                        {
                            if (this.paraOverride && placeholderType > 0 && r == 1 && !AppConfig.isStandardPlaceholder(placeholderType) && !AppConfig.isNotesPlaceholder(placeholderType))
                            {
                                int styleIdx = this.propAccess.getStyleIndex(paraAttrs);
                                StyleAttrs styleAttrs = new StyleAttrs((short[]) this.recordStore.getRecord(50, styleIdx));
                                Element lvlEl = lstStyleEl.addElement(new QName("lvl" + (p - firstPara + 1) + "pPr", this.drawNs));
                                this.writeParaProps(lvlEl, styleAttrs, true);
                                this.writeRunProps(lvlEl, styleAttrs, styleAttrs, true, "defRPr", false);
                                if (placeholderType == 10 || placeholderType == 2 && endPara - firstPara == 1 && this.propAccess.getLevel(paraAttrs) == 1)
                                {
                                    // the remaining levels follow the first level's style
                                    for (int lvl = 1; lvl <= 8; lvl++)
                                    {
                                        int lvlStyleIdx = styleIdx + lvl;
                                        if (lvl == 8)
                                        {
                                            lvlStyleIdx--;
                                        }
                                        StyleAttrs lvlAttrs = new StyleAttrs((short[]) this.recordStore.getRecord(50, lvlStyleIdx));
                                        Element lvlPPrEl = lstStyleEl.addElement(new QName("lvl" + (lvl + 1) + "pPr", this.drawNs));
                                        this.writeParaProps(lvlPPrEl, lvlAttrs, true);
                                        this.writeRunProps(lvlPPrEl, lvlAttrs, lvlAttrs, true, "defRPr", false);
                                    }
                                }
                            }
                            this.writeRun(paraEl, run, paraAttrs, offset, text);
                            offset += (long) run.getLength();
                            if (this.inheritFromLayout && p == firstPara && r == 1 && text != null)
                            {
                                this.markCustomPrompt(text, shape, txBody);
                            }
                        }
                    }
                }
                paraOffset += 1024;
                if (writeFirstLevel)
                {
                    this.writeFirstLevelStyle(pageType, shape, paraAttrs, paraAttrs, lstStyleEl, this.paraOverride);
                }
                this.writeRunProps(paraEl, run.getAttributes(), paraAttrs, false, "endParaRPr", p < endPara - 1);
                this.lastRun = false;
            }
        }
        this.activeFieldRanges = null;
        this.inFieldRange = false;
        return true;
    }

    // Flags the placeholder when its text is not one of the default prompts
    private void markCustomPrompt(String text, ISolidObject shape, Element txBody)
    {
        try
        {
            boolean isDefaultPrompt = false;
            if (!text.endsWith("\n"))
            {
                text = text + "\n";
            }
            SolidContentInterface dataByPointer = shape.getDataByPointer();
            if (dataByPointer != null && dataByPointer instanceof ShapeTextData)
            {
                byte kind = ((ShapeTextData) dataByPointer).getPlaceholderKind();
                if (kind == 0)
                {
                    isDefaultPrompt = "\u5355\u51fb\u6b64\u5904\u7f16\u8f91\u6bcd\u7248\u6807\u9898\u6837\u5f0f\n".equals(text);
                } else if (kind == 1)
                {
                    isDefaultPrompt = "\u5355\u51fb\u6b64\u5904\u7f16\u8f91\u6bcd\u7248\u526f\u6807\u9898\u6837\u5f0f\n".equals(text)
                            || "\u5355\u51fb\u4ee5\u7f16\u8f91\u6bcd\u7248\u526f\u6807\u9898\u6837\u5f0f\n".equals(text)
                            || "\u5355\u51fb\u6b64\u5904\u7f16\u8f91\u6bcd\u7248\u6587\u672c\u6837\u5f0f\n".equals(text)
                            || "\u5355\u51fb\u6b64\u5904\u7f16\u8f91\u6bcd\u7248\u6837\u5f0f\n".equals(text)
                            || "\u7f16\u8f91\u6bcd\u7248\u6587\u672c\u6837\u5f0f\n".equals(text);
                } else if (kind == 2)
                {
                    isDefaultPrompt = "\u5355\u51fb\u6b64\u5904\u7f16\u8f91\u6bcd\u7248\u6587\u672c\u6837\u5f0f\n".equals(text)
                            || "\u5355\u51fb\u6b64\u5904\u7f16\u8f91\u6bcd\u7248\u6837\u5f0f\n".equals(text)
                            || "\u7f16\u8f91\u6bcd\u7248\u6587\u672c\u6837\u5f0f\n".equals(text);
                }
            }
            if (!isDefaultPrompt)
            {
                txBody.getParent().element("nvSpPr").element("nvPr").element("ph").addAttribute("hasCustomPrompt", "1");
            }
        } catch (Exception e)
        {
        }
    }

    // True when the paragraph style differs from the matching layout or master style
    private boolean differsFromLayout(ISolidObject shape, ISolidObject layoutShape, int paraIndex, DocAttrs paraAttrs)
    {
        int placeHolderType = shape.getPlaceHolderType();
        if (AppConfig.isStandardPlaceholder(placeHolderType))
        {
            if (layoutShape == null)
            {
                return true;
            }
            TextContent layoutContent = ((ShapeTextData) layoutShape.getDataByPointer()).getTextContent();
            TextTable table = layoutContent.getParagraphTable();
            int firstPara = layoutContent.getFirstParagraph(null);
            if (paraIndex + firstPara > layoutContent.getEndParagraph(null))
            {
                return true;
            }
            Paragraph layoutPara = (Paragraph) table.getCell(paraIndex + firstPara, 0);
            if (layoutPara == null)
            {
                return true;
            }
            short[] layoutAttrs = (short[]) layoutPara.getResolvedAttrs(this.docState).clone();
            short[] ownAttrs = (short[]) paraAttrs.getResolvedAttrs(this.docState).clone();
            if (!StyleUtil.equalAttrs(layoutAttrs, ownAttrs))
            {
                if (StyleUtil.equalAttrs(StyleUtil.removeAttr(layoutAttrs, -307), StyleUtil.removeAttr(ownAttrs, -307)))
                {
                    return !StyleUtil.equalStyles(new StyleAttrs((short[]) this.recordStore.getRecord(50, this.propAccess.getStyleIndex(layoutPara))),
                            new StyleAttrs((short[]) this.recordStore.getRecord(50, this.propAccess.getStyleIndex(paraAttrs))));
                }
                return true;
            }
        } else
        {
            MasterDocument master = ((SlideDocument) shape.getParent()).getSlideMaster();
            int styleIdx = master.getTitleStyleIndex();
            if (master.needsRefresh() || !AppConfig.isDefaultMasterName(master.getStyleName()))
            {
                styleIdx += 9;
            }
            if (!AppConfig.isTitlePlaceholder(placeHolderType))
            {
                styleIdx++;
            }
            int expectedIdx = styleIdx + paraIndex;
            int ownIdx = this.propAccess.getStyleIndex(paraAttrs);
            short[] ownAttrs = (short[]) paraAttrs.getResolvedAttrs(this.docState).clone();
            if (ownIdx == expectedIdx && ownAttrs.length == 3)
            {
                return false;
            }
            if (StyleUtil.removeAttr(StyleUtil.removeAttr(ownAttrs, -307), -328).length != 0)
            {
                return true;
            }
            if (ownIdx != expectedIdx)
            {
                short[] styleAttrs = (short[]) this.recordStore.getRecord(50, ownIdx);
                if (styleAttrs == null)
                {
                    return true;
                }
                if (styleAttrs.length == 3 && this.propAccess.getStyleIndexOf(styleAttrs) == expectedIdx)
                {
                    return false;
                }
                return !StyleUtil.equalStyles(new StyleAttrs((short[]) this.recordStore.getRecord(50, expectedIdx)), new StyleAttrs(styleAttrs));
            }
        }
        return false;
    }

    // Date, footer and slide number runs; returns true when the run was written
    private boolean writeSpecialRun(int pageType, int placeholderType, ISolidObject shape, TextRun run, Element paraEl, Element lstStyleEl, DocAttrs paraAttrs,
            long offset, String text, int runIndex, boolean override) throws Exception
    {
        if (!AppConfig.isStandardPlaceholder(placeholderType) && !AppConfig.isNotesPlaceholder(placeholderType))
        {
            return this.writeFieldRun(placeholderType, run, paraEl, paraAttrs, offset);
        }
        if (pageType != 0 && pageType != 1 && pageType != 6 && pageType != 3 && pageType != 2)
        {
            if (this.inFieldRange && this.propAccess.isFieldRun(run))
            {
                this.writeFieldRange(paraEl, run, paraAttrs, offset, text);
                return true;
            }
            return this.writeFieldRun(placeholderType, run, paraEl, paraAttrs, offset);
        }
        if ((this.inheritFromLayout && override || pageType == 0 || pageType == 3 || pageType == 2) && runIndex == 1)
        {
            this.writeFirstLevelStyle(pageType, shape, run, paraAttrs, lstStyleEl, override);
        }
        if (this.inFieldRange && this.propAccess.isFieldRun(run))
        {
            this.writeFieldRange(paraEl, run, paraAttrs, offset, text);
            return true;
        }
        if (this.propAccess.getFieldType(run.getAttributes()) == 4)
        {
            if (this.curMaster.getPageType() == 0 && this.curMaster.isAutoUpdate())
            {
                // The slide master's (and its layouts') auto-updated date is a datetime field too, for slides without their own date
                this.writeDateField(paraEl, run, paraAttrs, this.curMaster);
                return true;
            }
            this.writeRun(paraEl, run, paraAttrs, offset, this.curMaster.getDateText());
            return true;
        }
        if (this.propAccess.getFieldType(run.getAttributes()) == 1)
        {
            this.writeRun(paraEl, run, paraAttrs, offset, this.curMaster.getFooterText());
            return true;
        }
        if (this.propAccess.getFieldType(run.getAttributes()) == 3)
        {
            Element fldEl = paraEl.addElement(new QName("fld", this.drawNs));
            fldEl.addAttribute("id", "{CAD2D6BD-DE1B-4B5F-8B41-2702339687B9}");
            fldEl.addAttribute("type", "slidenum");
            if (text.endsWith("\n"))
            {
                text = text.substring(0, text.length() - 1);
            }
            this.textBuf.appendText(text);
            this.flushRun(fldEl, run, paraAttrs, -1);
            return true;
        }
        return false;
    }

    private void writeFirstLevelStyle(int pageType, ISolidObject shape, DocAttrs runAttrs, DocAttrs paraAttrs, Element lstStyleEl, boolean override)
    {
        if (pageType != 0 && pageType != 3 && pageType != 2)
        {
            if (this.inheritFromLayout && override)
            {
                StyleAttrs styleAttrs = new StyleAttrs((short[]) this.recordStore.getRecord(50, this.propAccess.getStyleIndex(paraAttrs)));
                Element lvlEl = lstStyleEl.addElement(new QName("lvl1pPr", this.drawNs));
                this.writeParaProps(lvlEl, styleAttrs, true);
                this.writeRunProps(lvlEl, styleAttrs, styleAttrs, true, "defRPr", false);
            }
        } else
        {
            int holdDefaultStypeCol = shape.getHoldDefaultStypeCol();
            short[] merged;
            if (holdDefaultStypeCol != -1)
            {
                merged = StyleUtil.mergeAttrs((short[]) ((short[]) this.recordStore.getRecord(50, holdDefaultStypeCol)).clone(),
                        (short[]) paraAttrs.getResolvedAttrs(this.docState).clone());
            } else
            {
                merged = (short[]) ((short[]) this.recordStore.getRecord(50, this.propAccess.getStyleIndex(paraAttrs))).clone();
            }
            short[] cleaned = StyleUtil.removeAttr(merged, -307);
            StyleAttrs styleAttrs = new StyleAttrs(cleaned);
            Element lvlEl = lstStyleEl.addElement(new QName("lvl1pPr", this.drawNs));
            this.writeParaProps(lvlEl, styleAttrs, true);
            this.writeRunProps(lvlEl, styleAttrs, styleAttrs, true, "defRPr", false);
        }
    }

    // Placeholder on the slide master that the given placeholder type inherits from
    private ISolidObject findLayoutPlaceholder(ISolidObject shape, int placeholderType)
    {
        if (shape == null)
        {
            return null;
        }
        MasterDocument master = ((SlideDocument) (PageDocument) shape.getParent()).getSlideMaster();
        int masterType = -1;
        if (placeholderType != 2 && placeholderType != 6 && placeholderType != 8 && placeholderType != 9 && placeholderType != 7 && placeholderType != 1 && placeholderType != 5)
        {
            if (placeholderType != 10 && placeholderType != 26 && placeholderType != 29 && placeholderType != 28)
            {
                if (placeholderType == 3 || placeholderType == 27)
                {
                    masterType = 1;
                }
            } else
            {
                masterType = 2;
            }
        } else
        {
            masterType = placeholderType;
        }
        if (masterType != -1)
        {
            return master.getPlaceholder(masterType);
        }
        return null;
    }

    /** An auto-updated date is a datetime field: its number names the format (from 1), its lang the language. */
    private void writeDateField(Element paraEl, TextRun run, DocAttrs paraAttrs, PageDocument page) throws Exception
    {
        Element fldEl = paraEl.addElement(new QName("fld", this.drawNs));
        fldEl.addAttribute("id", "{CAD2D6BD-DE1B-4B5F-8B41-2702339687B9}");
        fldEl.addAttribute("type", "datetime" + (page.getFormatIndex() + 1));
        this.textBuf.appendText(page.getDateText());
        this.flushRun(fldEl, run, paraAttrs, -1);
        fldEl.element("rPr").addAttribute("lang", DateFormats.LANGUAGE_TAGS[page.getLanguageIndex()]);
    }

    private boolean writeFieldRun(int placeholderType, TextRun run, Element paraEl, DocAttrs paraAttrs, long offset) throws Exception
    {
        if (this.propAccess.getFieldType(run.getAttributes()) == 4)
        {
            if (this.inSlide && this.curSlide.isAutoUpdate())
            {
                this.writeDateField(paraEl, run, paraAttrs, this.curSlide);
            } else if (this.inSlide)
            {
                this.writeRun(paraEl, run, paraAttrs, offset, this.curSlide.getDateText());
            } else if (this.inNotesWrite)
            {
                this.writeRun(paraEl, run, paraAttrs, offset, this.notesMasterDoc.getDateText());
            } else if (this.inMasterWrite)
            {
                this.writeRun(paraEl, run, paraAttrs, offset, this.curMaster.getDateText());
            } else
            {
                this.writeRun(paraEl, run, paraAttrs, offset, this.document.getDateText());
            }
            return true;
        }
        if (this.propAccess.getFieldType(run.getAttributes()) == 1)
        {
            if (this.inSlide)
            {
                this.writeRun(paraEl, run, paraAttrs, offset, this.curSlide.getFooterText());
            } else if (this.inNotesWrite)
            {
                this.writeRun(paraEl, run, paraAttrs, offset, this.notesMasterDoc.getFooterText());
            } else if (this.inMasterWrite)
            {
                this.writeRun(paraEl, run, paraAttrs, offset, this.curMaster.getFooterText());
            } else
            {
                this.writeRun(paraEl, run, paraAttrs, offset, this.document.getFooterText());
            }
            return true;
        }
        if (this.propAccess.getFieldType(run.getAttributes()) == 3)
        {
            Element fldEl = paraEl.addElement(new QName("fld", this.drawNs));
            fldEl.addAttribute("id", "{CAD2D6BD-DE1B-4B5F-8B41-2702339687B9}");
            fldEl.addAttribute("type", "slidenum");
            if (this.inMasterWrite)
            {
                this.textBuf.appendText(run.getText());
            } else
            {
                this.textBuf.appendText(String.valueOf(this.document.getSlideIndex(this.curSlide) + this.document.getFirstSlideNumber()));
            }
            this.flushRun(fldEl, run, paraAttrs, -1);
            return true;
        }
        return false;
    }

    private StyleAttrs loadStyleAttrs(int styleIdx)
    {
        this.styleIndex.add(styleIdx);
        short[] attrs = (short[]) this.recordStore.getRecord(50, styleIdx);
        StyleAttrs styleAttrs;
        if (attrs != null)
        {
            styleAttrs = new StyleAttrs(attrs);
        } else
        {
            styleAttrs = new StyleAttrs();
        }
        return styleAttrs;
    }

    private void writeLevelStyle(Element parent, StyleAttrs attrs, int level)
    {
        if (level <= 0 || level > 9)
        {
            level = 1;
        }
        Element lvlEl = this.addDrawElement(parent, FormatLabels.LEVEL_STYLE_NAMES[level - 1]);
        this.writeParaProps(lvlEl, attrs, true);
        this.writeRunProps(lvlEl, attrs, this.defaultAttrs, true, "defRPr", false);
    }

    private boolean writeParaProps(Element pPrEl, DocAttrs attrs, boolean isDefault)
    {
        return this.writeParaPropsWithRef(pPrEl, attrs, isDefault, attrs);
    }

    // Returns true when any paragraph property was written
    private boolean writeParaPropsWithRef(Element pPrEl, DocAttrs attrs, boolean isDefault, DocAttrs sizeRef)
    {
        try
        {
            boolean written = false;
            short[] ss = attrs.getResolvedAttrs(this.docState);
            if (!isDefault)
            {
                int level = this.propAccess.getLevel(attrs);
                if (level > 1 && level <= 9)
                {
                    written = true;
                    pPrEl.addAttribute("lvl", Integer.toString(level - 1));
                }
            }
            boolean hasLeft = false;
            float left = 0.0F;
            if (StyleUtil.hasAttr(ss, -327) || this.writeAllAttrs || this.paraOverride)
            {
                hasLeft = true;
                left = this.propAccess.getLeftIndent(attrs);
            }
            if (!StyleUtil.hasAttr(ss, -325) && !this.writeAllAttrs && !this.paraOverride)
            {
                if (hasLeft)
                {
                    written = true;
                    if (this.propAccess.getIndentType(attrs) == 2)
                    {
                        left += this.propAccess.getFirstIndent(attrs);
                    }
                    this.writeLeftMargin(pPrEl, left);
                }
            } else
            {
                written = true;
                float firstIndent = this.propAccess.getFirstIndent(attrs);
                int indent = (int) (firstIndent * 12700.0F);
                if (this.propAccess.getIndentType(attrs) == 2)
                {
                    if (hasLeft)
                    {
                        this.writeLeftMargin(pPrEl, left + firstIndent);
                    } else
                    {
                        this.writeLeftMargin(pPrEl, this.propAccess.getLeftIndent(attrs) + firstIndent);
                    }
                    pPrEl.addAttribute("indent", Integer.toString(-indent));
                } else
                {
                    if (hasLeft)
                    {
                        this.writeLeftMargin(pPrEl, left);
                    } else
                    {
                        this.writeLeftMargin(pPrEl, this.propAccess.getLeftIndent(attrs));
                    }
                    pPrEl.addAttribute("indent", Integer.toString(indent));
                }
            }
            if (StyleUtil.hasAttr(ss, -329) || this.writeAllAttrs)
            {
                int align = this.propAccess.getAlignment(attrs);
                if (align >= 0 && align <= 4)
                {
                    written = true;
                    pPrEl.addAttribute("algn", FormatLabels.ALIGNMENTS[align]);
                }
            }
            if (isDefault)
            {
                written = true;
                pPrEl.addAttribute("defTabSz", Integer.toString(914400));
            } else
            {
                float tabSize = this.propAccess.getDefaultTabSize(attrs);
                if (tabSize >= 0.0F && tabSize != 72.0F)
                {
                    written = true;
                    pPrEl.addAttribute("defTabSz", Integer.toString((int) (tabSize * 12700.0F)));
                }
            }
            if (StyleUtil.hasAttr(ss, -8))
            {
                written = true;
                if (this.propAccess.getDirection(attrs) == 1)
                {
                    pPrEl.addAttribute("rtl", "1");
                } else
                {
                    pPrEl.addAttribute("rtl", "0");
                }
            }
            if (StyleUtil.hasFlag(ss, -318, 64))
            {
                written = true;
                if (this.propAccess.isEastAsianLineBreak(attrs))
                {
                    pPrEl.addAttribute("eaLnBrk", "1");
                } else
                {
                    pPrEl.addAttribute("eaLnBrk", "0");
                }
            }
            if (isDefault || StyleUtil.hasAttr(ss, -317))
            {
                int fontAlign = this.propAccess.getFontAlignment(attrs);
                if (fontAlign >= 0 && fontAlign <= 4)
                {
                    written = true;
                    pPrEl.addAttribute("fontAlgn", FormatLabels.FONT_ALIGNMENTS[fontAlign]);
                }
            }
            if (StyleUtil.hasFlag(ss, -318, 128))
            {
                written = true;
                if (this.propAccess.isLatinLineBreak(attrs))
                {
                    pPrEl.addAttribute("latinLnBrk", "1");
                } else
                {
                    pPrEl.addAttribute("latinLnBrk", "0");
                }
            }
            if (isDefault || StyleUtil.hasFlag(ss, -318, 256))
            {
                written = true;
                if (this.propAccess.isHangingPunctuation(attrs))
                {
                    pPrEl.addAttribute("hangingPunct", "1");
                } else
                {
                    pPrEl.addAttribute("hangingPunct", "0");
                }
            }
            if (StyleUtil.hasAttr(ss, -322) || StyleUtil.hasAttr(ss, -321) || this.writeAllAttrs)
            {
                written = true;
                Element lnSpcEl = this.addDrawElement(pPrEl, "lnSpc");
                int spacingType = this.propAccess.getLineSpacingType(attrs);
                float spacing = this.propAccess.getLineSpacing(attrs);
                if (spacingType == 1)
                {
                    this.writeSpacingPercent(lnSpcEl, 150000);
                } else if (spacingType == 2)
                {
                    this.writeSpacingPercent(lnSpcEl, 200000);
                } else if (spacingType == 4)
                {
                    this.writeSpacingPoints(lnSpcEl, spacing);
                } else if (spacingType == 5)
                {
                    this.writeSpacingPercent(lnSpcEl, (int) (spacing * 100000.0F));
                } else if (spacingType == 3 && sizeRef != null)
                {
                    if (spacing <= this.propAccess.getFontSize(sizeRef))
                    {
                        this.writeSpacingPercent(lnSpcEl, 90000);
                    } else
                    {
                        this.writeSpacingPoints(lnSpcEl, spacing);
                    }
                } else
                {
                    this.writeSpacingPercent(lnSpcEl, 100000);
                }
            }
            if (StyleUtil.hasAttr(ss, -324) || this.writeAllAttrs)
            {
                written = true;
                Element spcBefEl = this.addDrawElement(pPrEl, "spcBef");
                float before = this.propAccess.getSpaceBefore(attrs);
                if (before < 0.0F)
                {
                    before = 0.0F;
                }
                if (this.propAccess.isSpaceBeforePercent(attrs))
                {
                    this.writeSpacingPercent(spcBefEl, (int) (before * 100000.0F));
                } else
                {
                    this.writeSpacingPoints(spcBefEl, before);
                }
            }
            if (StyleUtil.hasAttr(ss, -323) || this.writeAllAttrs)
            {
                written = true;
                Element spcAftEl = this.addDrawElement(pPrEl, "spcAft");
                float after = this.propAccess.getSpaceAfter(attrs);
                if (after < 0.0F)
                {
                    after = 0.0F;
                }
                if (this.propAccess.isSpaceAfterPercent(attrs))
                {
                    this.writeSpacingPercent(spcAftEl, (int) (after * 100000.0F));
                } else
                {
                    this.writeSpacingPoints(spcAftEl, after);
                }
            }
            if (this.propAccess.isBulletNone(ss))
            {
                if (StyleUtil.hasAttr(ss, -312) || this.writeAllAttrs)
                {
                    written = true;
                    this.addDrawElement(pPrEl, "buNone");
                }
            } else if (StyleUtil.hasAttr(ss, -10) || StyleUtil.hasAttr(ss, -54) || this.writeAllAttrs)
            {
                written = true;
                boolean noBullet = true;
                int bulletIdx = this.propAccess.getBulletIndex(attrs);
                if (bulletIdx >= 0)
                {
                    byte listType = this.propAccess.getBulletListType(ss);
                    if (listType >= 0)
                    {
                        NumberingDef numbering = (NumberingDef) this.recordStore.getRecord(53 + listType, bulletIdx);
                        if (numbering != null)
                        {
                            noBullet = false;
                            char[] bulletChars = numbering.getBulletChars();
                            char bulletChar = '\u2022';
                            if (bulletChars != null && bulletChars.length > 0)
                            {
                                bulletChar = bulletChars[0];
                            }
                            short[] bulletAttrs = numbering.getBulletAttrs();
                            if (bulletAttrs != null && bulletAttrs.length > 0)
                            {
                                StyleAttrs bulletStyle = new StyleAttrs(bulletAttrs);
                                if (!StyleUtil.hasAttr(bulletAttrs, -7) && !StyleUtil.hasAttr(bulletAttrs, -303))
                                {
                                    if (!isDefault && !this.styleIndex.contains(this.propAccess.getStyleIndexOf(ss)))
                                    {
                                        this.addDrawElement(pPrEl, "buClrTx");
                                    }
                                } else
                                {
                                    this.writeColor(pPrEl, "buClr", this.propAccess.getColorIndex(bulletStyle), this.propAccess.getColor(bulletStyle));
                                }
                                if (StyleUtil.hasAttr(bulletAttrs, -304))
                                {
                                    this.addDrawElement(pPrEl, "buSzPts")
                                            .addAttribute("val", Integer.toString((int) (this.propAccess.getFontSize(bulletStyle) * 100.0F)));
                                } else
                                {
                                    int sizePercent = numbering.getBulletSizePercent();
                                    if (sizePercent > 0)
                                    {
                                        this.addDrawElement(pPrEl, "buSzPct").addAttribute("val", Integer.toString(sizePercent * 1000));
                                    }
                                }
                                String fontName = null;
                                if (FontCharUtil.isSymbolChar(bulletChar, false, 65))
                                {
                                    fontName = this.propAccess.getSymbolFont(bulletStyle);
                                } else if (FontCharUtil.isComplexScriptChar(bulletChar))
                                {
                                    fontName = this.propAccess.getComplexFont(bulletStyle);
                                } else if (StyleUtil.hasResolvedAttr(bulletStyle, 106, this.docState))
                                {
                                    fontName = this.propAccess.getLatinFontName(bulletStyle);
                                } else
                                {
                                    this.addDrawElement(pPrEl, "buFontTx");
                                }
                                if (fontName != null)
                                {
                                    this.writeTypeface(this.addDrawElement(pPrEl, "buFont"), fontName);
                                }
                            } else if (!isDefault)
                            {
                                this.addDrawElement(pPrEl, "buClrTx");
                            }
                            byte numberType = numbering.getNumberType();
                            if (bulletChars != null && bulletChars.length > 0)
                            {
                                if (numberType == 23)
                                {
                                    if (numbering.isPictureBullet())
                                    {
                                        String picturePath = PathUtil.toLocalPath(numbering.getPicturePath());
                                        if (StringUtil.isNotEmpty(picturePath))
                                        {
                                            if (!numbering.isAbsolutePath())
                                            {
                                                picturePath = PlatformHelper.getInstallDir().concat(picturePath);
                                            }
                                            if (!FileUtil.exists(picturePath))
                                            {
                                                picturePath = FileUtil.extractPicture(numbering, 2);
                                            }
                                            String rId = this.masterWriter.addImage(picturePath, this.slideRels);
                                            if (StringUtil.isNotEmpty(rId))
                                            {
                                                pPrEl.addElement(new QName("buBlip", this.drawNs))
                                                        .addElement(new QName("blip", this.drawNs))
                                                        .addAttribute(new QName("embed", this.relNs), rId);
                                            }
                                        }
                                    } else
                                    {
                                        this.addDrawElement(pPrEl, "buChar").addAttribute("char", String.valueOf(bulletChars));
                                    }
                                } else
                                {
                                    Element autoNumEl = this.addDrawElement(pPrEl, "buAutoNum");
                                    autoNumEl.addAttribute("type", ColorCodes.autoNumberScheme(numberType, bulletChars));
                                    int startAt = numbering.getStartAt();
                                    if (startAt > 1)
                                    {
                                        autoNumEl.addAttribute("startAt", Integer.toString(startAt));
                                    }
                                }
                            }
                        }
                    }
                }
                if (noBullet)
                {
                    this.addDrawElement(pPrEl, "buNone");
                }
            }
            if (StyleUtil.hasAttr(ss, 145))
            {
                short[] tabStops = this.propAccess.getTabStops(attrs);
                if (tabStops != null)
                {
                    written = true;
                    Element tabLstEl = this.addDrawElement(pPrEl, "tabLst");
                    int tabCount = TabUtil.getTabCount(tabStops);
                    for (int t = 0; t < tabCount; t++)
                    {
                        Element tabEl = this.addDrawElement(tabLstEl, "tab");
                        tabEl.addAttribute("pos", Integer.toString((int) (TabUtil.getTabPosition(tabStops, t) * 12700.0F)));
                        int tabAlign = StyleUtil.getTabAlignment(tabStops, t);
                        if (tabAlign < 0 || tabAlign > 3)
                        {
                            tabAlign = 0;
                        }
                        tabEl.addAttribute("algn", FormatLabels.TAB_ALIGNMENTS[tabAlign]);
                    }
                    return written;
                }
            }
            return written;
        } catch (Exception e)
        {
            ErrorLog.log(e);
            return false;
        }
    }

    private void writeLeftMargin(Element pPrEl, float left)
    {
        if (left > 0.0F)
        {
            pPrEl.addAttribute("marL", Integer.toString((int) (left * 12700.0F)));
        } else
        {
            pPrEl.addAttribute("marL", "0");
        }
    }

    private void writeSpacingPoints(Element spacingEl, float points)
    {
        this.addDrawElement(spacingEl, "spcPts").addAttribute("val", Integer.toString((int) (points * 100.0F)));
    }

    private void writeSpacingPercent(Element spacingEl, int percent)
    {
        this.addDrawElement(spacingEl, "spcPct").addAttribute("val", Integer.toString(percent));
    }

    // Run properties; with writeAllAttrs the inherited values are written as well
    private void writeRunProps(Element parent, DocAttrs attrs, DocAttrs baseAttrs, boolean isDefault, String tagName, boolean latinFirst)
    {
        try
        {
            boolean written = false;
            Element rPrEl = DocumentHelper.createElement(new QName(tagName, this.drawNs));
            short[] ss = attrs.getResolvedAttrs(this.docState);
            if (!isDefault)
            {
                written = true;
                if (latinFirst)
                {
                    rPrEl.addAttribute("lang", "en-US");
                    rPrEl.addAttribute("altLang", this.lang);
                } else
                {
                    rPrEl.addAttribute("lang", this.lang);
                    rPrEl.addAttribute("altLang", "en-US");
                }
            }
            if (StyleUtil.hasAttr(ss, -304))
            {
                int size = (int) (this.propAccess.getFontSize(attrs) * 100.0F);
                if (size >= 100)
                {
                    written = true;
                    rPrEl.addAttribute("sz", Integer.toString(size));
                }
            } else if (this.writeAllAttrs)
            {
                written = true;
                int size = (int) (this.propAccess.getFontSizeOr(attrs, baseAttrs) * 100.0F);
                if (size >= 100)
                {
                    written = true;
                    rPrEl.addAttribute("sz", Integer.toString(size));
                }
            }
            if (StyleUtil.hasAttr(ss, -306))
            {
                written = true;
                if (this.propAccess.isBold(attrs))
                {
                    rPrEl.addAttribute("b", "1");
                } else
                {
                    rPrEl.addAttribute("b", "0");
                }
            } else if (this.writeAllAttrs)
            {
                written = true;
                rPrEl.addAttribute("b", this.propAccess.isBoldOr(attrs, baseAttrs) ? "1" : "0");
            }
            if (StyleUtil.hasAttr(ss, -305))
            {
                written = true;
                if (this.propAccess.isItalic(attrs))
                {
                    rPrEl.addAttribute("i", "1");
                } else
                {
                    rPrEl.addAttribute("i", "0");
                }
            } else if (this.writeAllAttrs)
            {
                written = true;
                rPrEl.addAttribute("i", this.propAccess.isItalicOr(attrs, baseAttrs) ? "1" : "0");
            }
            if (!StyleUtil.hasAttr(ss, -7) && !StyleUtil.hasAttr(ss, -303))
            {
                if (this.writeAllAttrs)
                {
                    written = true;
                    if (!this.getEffectWriter().hasTextFill(this.propAccess, attrs))
                    {
                        this.writeColor(rPrEl, "solidFill", this.propAccess.getColorIndexOr(attrs, baseAttrs), this.propAccess.getColorOr(attrs, baseAttrs));
                    }
                }
            } else
            {
                written = true;
                if (!this.getEffectWriter().hasTextFill(this.propAccess, attrs))
                {
                    this.writeColor(rPrEl, "solidFill", this.propAccess.getColorIndex(attrs), this.propAccess.getColor(attrs));
                }
            }
            if (StyleUtil.hasAttr(ss, -301))
            {
                written = true;
                int underline = this.propAccess.getUnderline(attrs);
                if (underline >= 0 && underline < 18)
                {
                    rPrEl.addAttribute("u", FormatLabels.UNDERLINES[underline]);
                } else
                {
                    rPrEl.addAttribute("u", FormatLabels.UNDERLINES[0]);
                }
            } else if (this.writeAllAttrs)
            {
                written = true;
                int underline = this.propAccess.getUnderlineOr(attrs, baseAttrs);
                if (underline >= 0 && underline < 18)
                {
                    rPrEl.addAttribute("u", FormatLabels.UNDERLINES[underline]);
                } else
                {
                    rPrEl.addAttribute("u", FormatLabels.UNDERLINES[0]);
                }
            }
            if (StyleUtil.hasAttr(ss, -298))
            {
                written = true;
                int strike = this.propAccess.getStrike(attrs);
                if (strike >= 0 && strike < 3)
                {
                    rPrEl.addAttribute("strike", FormatLabels.STRIKES[strike]);
                } else
                {
                    rPrEl.addAttribute("strike", FormatLabels.STRIKES[0]);
                }
            } else if (this.writeAllAttrs)
            {
                written = true;
                int strike = this.propAccess.getStrikeOr(attrs, baseAttrs);
                if (strike >= 0 && strike < 3)
                {
                    rPrEl.addAttribute("strike", FormatLabels.STRIKES[strike]);
                } else
                {
                    rPrEl.addAttribute("strike", FormatLabels.STRIKES[0]);
                }
            }
            if (StyleUtil.hasAttr(ss, -288))
            {
                written = true;
                rPrEl.addAttribute("kern", Integer.toString((int) (this.propAccess.getKerning(attrs) * 100.0F)));
            } else if (this.writeAllAttrs)
            {
                written = true;
                rPrEl.addAttribute("kern", Integer.toString((int) (this.propAccess.getKerningOr(attrs, baseAttrs) * 100.0F)));
            }
            if (StyleUtil.hasAttr(ss, -295))
            {
                written = true;
                int caps = this.propAccess.getCaps(attrs);
                if (caps >= 0 && caps < 3)
                {
                    rPrEl.addAttribute("cap", FormatLabels.CAPS[caps]);
                } else
                {
                    rPrEl.addAttribute("cap", FormatLabels.CAPS[0]);
                }
            } else if (this.writeAllAttrs)
            {
                written = true;
                int caps = this.propAccess.getCapsOr(attrs, baseAttrs);
                if (caps >= 0 && caps < 3)
                {
                    rPrEl.addAttribute("cap", FormatLabels.CAPS[caps]);
                } else
                {
                    rPrEl.addAttribute("cap", FormatLabels.CAPS[0]);
                }
            }
            if (StyleUtil.hasAttr(ss, -293))
            {
                written = true;
                rPrEl.addAttribute("spc", Integer.toString(this.propAccess.getIntAttr(ss, -293)));
            } else if (this.writeAllAttrs)
            {
                written = true;
                rPrEl.addAttribute("spc", Integer.toString(this.propAccess.getIntAttrOr(ss, baseAttrs.getResolvedAttrs(this.docState), -293)));
            }
            if (StyleUtil.hasAttr(ss, -297))
            {
                written = true;
                int baseline = this.propAccess.getBaseline(attrs);
                if (baseline == 1)
                {
                    rPrEl.addAttribute("baseline", "30000");
                } else if (baseline == 2)
                {
                    rPrEl.addAttribute("baseline", "-25000");
                } else
                {
                    rPrEl.addAttribute("baseline", "0");
                }
            } else if (this.writeAllAttrs)
            {
                written = true;
                int baseline = this.propAccess.getBaselineOr(attrs, baseAttrs);
                if (baseline == 1)
                {
                    rPrEl.addAttribute("baseline", "30000");
                } else if (baseline == 2)
                {
                    rPrEl.addAttribute("baseline", "-25000");
                } else
                {
                    rPrEl.addAttribute("baseline", "0");
                }
            }
            // relationships of the part being written
            PackageRels rels = this.slideRels;
            if (this.inNotesWrite && this.notesRels != null)
            {
                rels = this.notesRels;
            } else if (this.inMasterWrite && this.curMaster != null && this.curMaster.getPageType() == 3 && this.masterRels != null)
            {
                rels = this.masterRels;
            }
            this.getEffectWriter().writeTextEffects(rPrEl, this.propAccess, attrs, rels);
            if (!StyleUtil.hasAttr(ss, -266) && !StyleUtil.hasAttr(ss, -299))
            {
                if (this.writeAllAttrs)
                {
                    Element uFillEl = DocumentHelper.createElement(new QName("uFill", this.drawNs));
                    if (this.writeColor(uFillEl, "solidFill", this.propAccess.getUnderlineColorIndexOr(attrs, baseAttrs), this.propAccess.getUnderlineColorOr(attrs, baseAttrs)))
                    {
                        written = true;
                        rPrEl.add(uFillEl);
                    }
                }
            } else
            {
                Element uFillEl = DocumentHelper.createElement(new QName("uFill", this.drawNs));
                if (this.writeColor(uFillEl, "solidFill", this.propAccess.getUnderlineColorIndex(attrs), this.propAccess.getUnderlineColor(attrs)))
                {
                    written = true;
                    rPrEl.add(uFillEl);
                }
            }
            if (StyleUtil.hasAttr(ss, 106))
            {
                written = true;
                this.writeTypeface(this.addDrawElement(rPrEl, "latin"), this.propAccess.getLatinFont(attrs));
            } else if (this.writeAllAttrs)
            {
                written = true;
                this.writeTypeface(this.addDrawElement(rPrEl, "latin"), this.propAccess.getLatinFontOr(attrs, baseAttrs));
            }
            if (StyleUtil.hasAttr(ss, 107))
            {
                written = true;
                this.writeTypeface(this.addDrawElement(rPrEl, "ea"), this.propAccess.getEastAsianFont(attrs));
            } else if (this.writeAllAttrs)
            {
                written = true;
                this.writeTypeface(this.addDrawElement(rPrEl, "ea"), this.propAccess.getEastAsianFontOr(attrs, baseAttrs));
            }
            if (StyleUtil.hasAttr(ss, 108))
            {
                written = true;
                this.writeTypeface(this.addDrawElement(rPrEl, "cs"), this.propAccess.getComplexFont(attrs));
            } else if (this.writeAllAttrs)
            {
                written = true;
                this.writeTypeface(this.addDrawElement(rPrEl, "cs"), this.propAccess.getComplexFontOr(attrs, baseAttrs));
            }
            if (!isDefault && StyleUtil.hasAttr(ss, 109))
            {
                written = true;
                this.writeTypeface(this.addDrawElement(rPrEl, "sym"), this.propAccess.getSymbolCharFont(attrs));
            }
            int clickLink = this.propAccess.getIntAttr(attrs.getAttrs(), 32727);
            int overLink = this.propAccess.getIntAttr(attrs.getAttrs(), 32726);
            int clickTarget = this.propAccess.getIntAttr(attrs.getAttrs(), 32728);
            if (clickLink >= 0 && clickLink != Integer.MAX_VALUE)
            {
                HyperlinkAction action = (HyperlinkAction) this.recordStore.getRecord(29, clickLink);
                if (action != null)
                {
                    written = true;
                    this.writeHyperlink(rPrEl, action, true, action.getLinkTarget(), rels);
                }
            } else if (clickTarget >= 0 && clickTarget != Integer.MAX_VALUE)
            {
                LinkTarget target = (LinkTarget) this.recordStore.getRecord(30, clickTarget);
                HyperlinkAction action = LinkResolver.findAction(this.recordStore, target);
                if (action != null)
                {
                    written = true;
                    this.writeHyperlink(rPrEl, action, true, target, rels);
                }
            }
            if (overLink >= 0 && overLink != Integer.MAX_VALUE)
            {
                HyperlinkAction action = (HyperlinkAction) this.recordStore.getRecord(29, overLink);
                if (action != null)
                {
                    written = true;
                    this.writeHyperlink(rPrEl, action, false, action.getLinkTarget(), rels);
                }
            }
            if (written)
            {
                parent.add(rPrEl);
            } else if ("defRPr".equalsIgnoreCase(tagName) && rPrEl.elements().size() > 0)
            {
                parent.add(rPrEl);
            }
        } catch (Exception e)
        {
            ErrorLog.log(e);
        }
    }

    // Scheme colour when a colour scheme is active, else the RGB colour
    private boolean writeColor(Element parent, String fillName, int colorIndex, Color color)
    {
        String schemeName = this.schemeColorName(colorIndex);
        if (StringUtil.isNotEmpty(schemeName))
        {
            this.addDrawElement(this.addDrawElement(parent, fillName), "schemeClr").addAttribute("val", schemeName);
            return true;
        }
        if (color != null)
        {
            this.addDrawElement(this.addDrawElement(parent, fillName), "srgbClr").addAttribute("val", ColorCodes.toHex(color));
            return true;
        }
        return false;
    }

    private void writeTypeface(Element fontEl, String typeface)
    {
        fontEl.addAttribute("typeface", typeface);
        byte[] fontInfo = DocUtil.getFontInfo(typeface, this.docData);
        if (fontInfo != null)
        {
            fontEl.addAttribute("pitchFamily", Byte.toString(fontInfo[2]));
            fontEl.addAttribute("charset", Byte.toString(fontInfo[0]));
        }
    }

    private void writeRun(Element paraEl, DocAttrs runAttrs, DocAttrs paraAttrs, long offset, String text) throws Exception
    {
        if (this.inFieldRange && this.propAccess.isFieldRun(runAttrs))
        {
            this.writeFieldRange(paraEl, runAttrs, paraAttrs, offset, text);
        } else
        {
            this.writePlainRun(paraEl, runAttrs, paraAttrs, offset, text);
        }
    }

    // Control characters are skipped, vertical tab and similar become line breaks
    private void writePlainRun(Element paraEl, DocAttrs runAttrs, DocAttrs paraAttrs, long offset, String text) throws Exception
    {
        int length = text.length();
        if (length == 1)
        {
            char ch = text.charAt(0);
            if (this.lastRun && (ch == '\n' || ch == '\r' || ch == '\f') || ch == '\u0007')
            {
                return;
            }
        }
        boolean pending = false;
        for (int i = 0; i < length; i++)
        {
            char ch = text.charAt(i);
            if (this.lastRun && i == length - 1 && (ch == '\n' || ch == '\r' || ch == '\f'))
            {
                break;
            }
            if ((ch < '\0' || ch > '\b') && ch != '\f' && (ch < '\u0010' || ch > '\u001f'))
            {
                if (ch != '\u000b' && ch != '\u000e' && ch != '\u000f')
                {
                    pending = true;
                    this.textBuf.appendChar(ch);
                } else
                {
                    if (pending)
                    {
                        pending = false;
                        this.flushRun(this.addDrawElement(paraEl, "r"), runAttrs, paraAttrs, -1);
                    }
                    this.writeRunProps(this.addDrawElement(paraEl, "br"), runAttrs, paraAttrs, false, "rPr", false);
                }
            }
        }
        if (pending)
        {
            this.flushRun(this.addDrawElement(paraEl, "r"), runAttrs, paraAttrs, -1);
        }
    }

    // mode -1 picks the language order from the buffered text, 1 forces Latin first
    private void flushRun(Element runEl, DocAttrs runAttrs, DocAttrs paraAttrs, int mode)
    {
        int length = this.textBuf.length();
        boolean latinFirst = mode == 1;
        if (mode == -1 && length > 0)
        {
            boolean eastAsian = StyleUtil.hasResolvedAttr(runAttrs, -58, this.docState) ? this.propAccess.isEastAsianText(runAttrs) : FontCharUtil.isDefaultEastAsian();
            String text = this.textBuf.toString().trim();
            if (text.length() > 0)
            {
                latinFirst = !FontCharUtil.isEastAsianChar(text.charAt(0), eastAsian);
                if (latinFirst && UIConstants.OS == 1 && "zh".equalsIgnoreCase(System.getProperty("user.language"))
                        && text.charAt(0) == '\u2714' && StyleUtil.hasResolvedAttr(runAttrs, -268, this.docState) && this.propAccess.getLanguageId(runAttrs) == 2052)
                {
                    latinFirst = false;
                }
            } else
            {
                latinFirst = !FontCharUtil.isEastAsianChar(this.textBuf.charAt(0), eastAsian);
            }
        }
        this.writeRunProps(runEl, runAttrs, paraAttrs, false, "rPr", latinFirst);
        if (length > 0)
        {
            this.addDrawElement(runEl, "t").addText(this.textBuf.toString());
            this.textBuf.clear();
        }
    }

    // Groups the field ranges by text frame, sorted by their end offset
    private void loadCommentFields()
    {
        int fieldCount = this.recordStore.getRecordCount(64);
        if (fieldCount > 0)
        {
            this.fieldElems = new HashMap();
            this.fieldRanges = new HashMap();
            for (int i = 0; i < fieldCount; i++)
            {
                FieldRange field = (FieldRange) this.recordStore.getRecord(64, i);
                if (field != null)
                {
                    long end = field.getEnd(this.docState);
                    if (this.docState.findTextFrame(end) != null)
                    {
                        long frameStart = this.docState.getTextFrame(end).getStartOffset(this.docState);
                        if (!this.fieldRanges.containsKey(frameStart))
                        {
                            this.fieldRanges.put(frameStart, new ArrayList());
                        }
                        ArrayList list = (ArrayList) this.fieldRanges.get(frameStart);
                        int size = list.size();
                        for (int j = 0; j < size; j++)
                        {
                            if (end < ((FieldRange) list.get(j)).getEnd(this.docState))
                            {
                                list.add(j, field);
                                break;
                            }
                            if (j == size - 1)
                            {
                                list.add(field);
                            }
                        }
                        if (size == 0)
                        {
                            list.add(field);
                        }
                    }
                }
            }
        }
    }

    // Date fields become a:fld elements, other field text is written as plain runs
    private Element writeFieldRange(Element paraEl, DocAttrs runAttrs, DocAttrs paraAttrs, long offset, String text) throws Exception
    {
        if (this.activeFieldRanges != null)
        {
            FieldRange field = null;
            boolean linked = false;
            int i = 0;
            while (i < this.activeFieldRanges.size())
            {
                FieldRange candidate = (FieldRange) this.activeFieldRanges.get(i);
                long start = candidate.getStart(this.docState);
                long end = candidate.getEnd(this.docState);
                if (offset >= end || start > offset || end < offset + text.length())
                {
                    i++;
                    continue;
                }
                field = candidate;
                linked = false;
                if (candidate.getSourceIndex() >= 0 || candidate.getTargetIndex() >= 0)
                {
                    linked = true;
                }
                break;
            }
            if (field != null)
            {
                Element fldEl = null;
                if (!linked)
                {
                    fldEl = (Element) this.fieldElems.get(field);
                    if (fldEl == null)
                    {
                        String format = field.getFormat(this.docState, field);
                        int formatIdx = DocUtil.getDateFormatIndex(format, new StyleIndexMap());
                        if ("yyyy-M-d H:mm".equals(format))
                        {
                            formatIdx = 0;
                        }
                        if (formatIdx >= 0 && formatIdx < 13)
                        {
                            formatIdx++;
                            fldEl = paraEl.addElement(new QName("fld", this.drawNs));
                            fldEl.addAttribute("id", "{CAD2D6BD-DE1B-4B5F-8B41-2702339687B9}");
                            fldEl.addAttribute("type", "datetime" + formatIdx);
                            this.fieldElems.put(field, fldEl);
                        }
                    }
                }
                if (offset >= field.getTextStart(this.docState) && field.getEnd(this.docState) > offset + text.length())
                {
                    int langMode = ColorCodes.getDateLanguage(field.getFormat(this.docState, field));
                    if (fldEl != null)
                    {
                        if (this.inMemory && this.inNotesWrite)
                        {
                            return paraEl;
                        }
                        this.textBuf.appendText(text);
                        this.flushRun(fldEl, runAttrs, paraAttrs, langMode);
                        return paraEl;
                    }
                    this.writePlainRun(paraEl, runAttrs, paraAttrs, offset, text);
                    return paraEl;
                }
            }
            return paraEl;
        }
        return paraEl;
    }

    public void writeHyperlink(Element rPrEl, HyperlinkAction action, boolean isClick, LinkTarget target, PackageRels rels)
    {
        try
        {
            int actionType = action.getActionType();
            boolean written = false;
            Element linkEl;
            if (isClick)
            {
                linkEl = DocumentHelper.createElement(new QName("hlinkClick", this.drawNs));
            } else
            {
                linkEl = DocumentHelper.createElement(new QName("hlinkMouseOver", this.drawNs));
            }
            if (actionType != 0)
            {
                written = true;
                if (target == null)
                {
                    target = action.getLinkTarget();
                }
                String address;
                if (target == null)
                {
                    address = action.getAddress();
                } else
                {
                    address = target.resolveAddress(this.document.getFilePath(), this.outputName);
                    if (address == null || address.length() == 0)
                    {
                        address = action.getAddress();
                    }
                }
                int jumpType = action.getJumpType();
                if (actionType == 1 && jumpType == 11)
                {
                    if (target != null)
                    {
                        int kind = target.getKind();
                        int subKind = target.getSubKind();
                        if (kind == 1 && subKind == 2)
                        {
                            int jumpKind = target.getJumpKind();
                            actionType = 1;
                            if (jumpKind == 2)
                            {
                                jumpType = target.getJumpType();
                            } else if (jumpKind == 0)
                            {
                                jumpType = 7;
                            } else if (jumpKind == 1)
                            {
                                jumpType = 6;
                            }
                        }
                    } else
                    {
                        jumpType = 0;
                        actionType = 0;
                    }
                }
                if (actionType == 1)
                {
                    switch (jumpType)
                    {
                        case 0:
                            linkEl.addAttribute(new QName("id", this.relNs), "");
                            linkEl.addAttribute("action", "ppaction://hlinkshowjump?jump=nextslide");
                            break;
                        case 1:
                            linkEl.addAttribute(new QName("id", this.relNs), "");
                            linkEl.addAttribute("action", "ppaction://hlinkshowjump?jump=previousslide");
                            break;
                        case 2:
                            linkEl.addAttribute(new QName("id", this.relNs), "");
                            linkEl.addAttribute("action", "ppaction://hlinkshowjump?jump=firstslide");
                            break;
                        case 3:
                            linkEl.addAttribute(new QName("id", this.relNs), "");
                            linkEl.addAttribute("action", "ppaction://hlinkshowjump?jump=lastslide");
                            break;
                        case 4:
                            linkEl.addAttribute(new QName("id", this.relNs), "");
                            linkEl.addAttribute("action", "ppaction://hlinkshowjump?jump=lastslideviewed");
                            break;
                        case 5:
                            linkEl.addAttribute(new QName("id", this.relNs), "");
                            linkEl.addAttribute("action", "ppaction://hlinkshowjump?jump=endshow");
                            break;
                        case 6:
                        {
                            ShowList shows = this.document.getCustomShows();
                            if (shows != null)
                            {
                                int showCount = shows.getCount();
                                for (int i = 0; i < showCount; i++)
                                {
                                    CustomShow show = (CustomShow) this.recordStore.getIndexedRecord(81, i);
                                    if (show != null && address != null && address.equals(show.getName()))
                                    {
                                        linkEl.addAttribute(new QName("id", this.relNs), "");
                                        linkEl.addAttribute("action", "ppaction://customshow?id=" + Integer.toString(i));
                                    }
                                }
                            }
                            break;
                        }
                        case 7:
                        {
                            int slideId = action.getTargetSlideId();
                            if (slideId == -1 && target != null)
                            {
                                slideId = target.getSlideId();
                            }
                            if (slideId != -1)
                            {
                                int slideIdx = this.document.getSlideIndexById(slideId);
                                if (slideIdx == -1)
                                {
                                    slideIdx = 0;
                                }
                                String slideFile = "../slides/slide" + (slideIdx + 1) + ".xml";
                                String rId = rels.addRel("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slide", slideFile, null);
                                linkEl.addAttribute(new QName("id", this.relNs), rId);
                                linkEl.addAttribute("action", "ppaction://hlinksldjump");
                            }
                            break;
                        }
                        case 8:
                        {
                            if (target != null && target.getKind() == 3)
                            {
                                address = "mailto:" + address;
                            }
                            String rId;
                            if (this.notesRels != null)
                            {
                                rId = this.notesRels.addRel("http://schemas.openxmlformats.org/officeDocument/2006/relationships/hyperlink", address, "External");
                            } else
                            {
                                rId = rels.addRel("http://schemas.openxmlformats.org/officeDocument/2006/relationships/hyperlink", address, "External");
                            }
                            linkEl.addAttribute(new QName("id", this.relNs), rId);
                            break;
                        }
                        case 9:
                            if (address != null && address.length() > 3)
                            {
                                String rId = rels.addRel("http://schemas.openxmlformats.org/officeDocument/2006/relationships/hyperlink", address, "External");
                                linkEl.addAttribute(new QName("id", this.relNs), rId);
                                linkEl.addAttribute("action", "ppaction://hlinkfile");
                            }
                            break;
                        case 10:
                        {
                            int lastIndexOf = address != null ? address.lastIndexOf(".eio") : -1;
                            if (lastIndexOf != -1)
                            {
                                address = address.substring(0, lastIndexOf + 4);
                            }
                            if (address != null && address.length() > 3)
                            {
                                String rId = rels.addRel("http://schemas.openxmlformats.org/officeDocument/2006/relationships/hyperlink", address, "External");
                                linkEl.addAttribute(new QName("id", this.relNs), rId);
                                linkEl.addAttribute("action", "ppaction://hlinkfile");
                            }
                            break;
                        }
                        case 11:
                            if (target != null && target.getKind() == 3)
                            {
                                address = "mailto:" + address;
                            }
                            if (address != null && address.length() > 3)
                            {
                                String rId = rels.addRel("http://schemas.openxmlformats.org/officeDocument/2006/relationships/hyperlink", address, "External");
                                linkEl.addAttribute(new QName("id", this.relNs), rId);
                            }
                            break;
                        default:
                            break;
                    }
                } else if (actionType == 2)
                {
                    String rId = rels.addRel("http://schemas.openxmlformats.org/officeDocument/2006/relationships/hyperlink", address, "External");
                    linkEl.addAttribute(new QName("id", this.relNs), rId);
                    linkEl.addAttribute("action", "ppaction://program");
                } else if (actionType == 3)
                {
                    actionType = 0;
                } else if (actionType == 4)
                {
                    actionType = 0;
                }
            }
            if (actionType == 0)
            {
                linkEl.addAttribute("action", "ppaction://".concat("noaction"));
            }
            if (action.hasSound())
            {
                written = true;
                int soundIndex = action.getSoundIndex();
                if (soundIndex > 0)
                {
                    if (soundIndex == 1)
                    {
                        linkEl.addAttribute("endSnd", "1");
                    }
                    String soundPath = this.soundPath(soundIndex);
                    if (soundPath == null)
                    {
                        soundPath = action.getSoundPath();
                    }
                    if (soundPath != null)
                    {
                        String mediaName = this.masterWriter.addMedia(soundPath);
                        if (mediaName != null)
                        {
                            Element sndEl = linkEl.addElement(new QName("snd", this.drawNs));
                            String rId = rels.addRel("http://schemas.openxmlformats.org/officeDocument/2006/relationships/audio", "../media/" + mediaName, null);
                            sndEl.addAttribute(new QName("embed", this.relNs), rId);
                            sndEl.addAttribute("name", mediaName);
                        }
                    }
                }
            }
            if (action.isHighlightClick())
            {
                written = true;
                linkEl.addAttribute("highlightClick", "1");
            }
            if (written)
            {
                rPrEl.add(linkEl);
            }
        } catch (Exception e)
        {
        }
    }

    // Scheme colour name for a colour index, or null without an active colour scheme
    public String schemeColorName(int colorIndex)
    {
        if (this.curColors != null && this.curColors.getColors() != null)
        {
            switch (colorIndex)
            {
                case 0:
                    return "bg1";
                case 1:
                    return "tx1";
                case 2:
                    return "bg2";
                case 3:
                    return "tx2";
                case 4:
                    return "accent1";
                case 5:
                    return "accent2";
                case 6:
                    return "hlink";
                case 7:
                    return "folHlink";
                case 8:
                    return "accent3";
                case 9:
                    return "accent4";
                case 10:
                    return "accent5";
                case 11:
                    return "accent6";
                default:
                    break;
            }
        }
        return null;
    }

    public void setCurColors(ColorScheme colors)
    {
        this.curColors = colors;
    }

    public DocumentContext getDocument()
    {
        return this.document;
    }

    public ColorScheme getCurColors()
    {
        return this.curColors;
    }

    // Writes the element to a temp file and stores a reference to it in the part
    public void writeXmlToTempFile(Element part, Element content)
    {
        try
        {
            File file = FileOps.createTempFile(this.tempDir, ".tmp");
            XMLWriter writer = new XMLWriter(new FileOutputStream(file));
            writer.write(content);
            writer.flush();
            writer.close();
            part.addText("#RefFile@noEncode" + file.getPath());
        } catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void release()
    {
        super.release();
        this.document = null;
        this.pptDir = null;
        this.curSlide = null;
        this.notesMasterDoc = null;
        this.curMaster = null;
        this.customShowId = null;
        this.curColors = null;
        this.textBuf = null;
        if (this.masterWriter != null)
        {
            this.masterWriter.release();
            this.masterWriter = null;
        }
        if (this.slideIdMap != null)
        {
            this.slideIdMap.clear();
            this.slideIdMap = null;
        }
        if (this.bgWriter != null)
        {
            this.bgWriter.release();
            this.bgWriter = null;
        }
        this.activeFieldRanges = null;
        if (this.fieldRanges != null)
        {
            this.fieldRanges.clear();
            this.fieldRanges = null;
        }
        if (this.fieldElems != null)
        {
            this.fieldElems.clear();
            this.fieldElems = null;
        }
        if (this.notesRels != null)
        {
            this.notesRels.clear();
            this.notesRels = null;
        }
        if (this.styleIndex != null)
        {
            this.styleIndex.clear();
            this.styleIndex = null;
        }
        if (this.themeWriter != null)
        {
            this.themeWriter.release();
            this.themeWriter = null;
        }
        this.commentStore = null;
        if (this.authorIds != null)
        {
            this.authorIds.clear();
            this.authorIds = null;
        }
        if (this.authorMap != null)
        {
            this.authorMap.clear();
            this.authorMap = null;
        }
    }

    public String getPptDir()
    {
        return this.pptDir;
    }

    public int nextExportCounter()
    {
        return ++this.exportCounter;
    }
}
