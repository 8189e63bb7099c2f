/*
 * Collects the settings for exporting a chart document to PDF and packs them into an Object array,
 * which callers read through getResult once the dialog closes. The document's view type picks one
 * of two forms. The tabbed form builds its general options and permissions tab up front. The
 * compact form builds its permissions section only when the advanced button is first pressed. Each
 * constructor builds the components, places them at absolute coordinates, then wires listeners and
 * defaults, in that order, because the later steps read sizes and positions set by the earlier
 * ones. OK runs validation, which either fills the array or leaves it null.
 */
package app.pdf.export;

import emo.doors.ChartDocument;
import emo.ebeans.EBeanUtilities;
import emo.ebeans.EButton;
import emo.ebeans.ECheckBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EPanel;
import emo.ebeans.EPassword;
import emo.ebeans.ETabbedPane;
import emo.ebeans.ETextArea;
import emo.ebeans.ETextField;
import emo.ebeans.ETitle;
import emo.ebeans.MoreButton;
import emo.ebeans.UIConstants;
import emo.system.MessageBox;
import emo.system.IconLoader;
import emo.system.AppContext2;

import app.io.dialog.open.CertFileFilter;
import app.file.chooser.common.EioConstants;
import app.io.dialog.save.FileChooserDialog;
import app.ui.CommonMetrics;
import app.layout.panel.PanelConstants;
import app.layout.sizes.ScreenConstants;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class PdfExportDialog2 extends EDialog
   implements ActionListener
{
	/**
	 * Result array with 15 slots: 0 holds the absolute output path; 1 to 4 hold the metadata,
	 * link, comment and bookmark flags; 5 and 6 hold the owner and open passwords; 7 to 14 hold
	 * the permission flags. Slots 5 to 14 stay null unless the encrypt box is checked, and the
	 * whole array is null after a failed OK.
	 */
	private Object[] exportOptions;

	private static final String PDF_EXTENSION = ".pdf";

	private ChartDocument document;

	private ETitle saveTitle;

	private ETextField pathField;

	private EButton browseButton;
	
	private MoreButton advancedButton;

	private MoreButton normalButton;

	private EPanel securityPanel;

	private ETitle securityTitle;

	private ECheckBox encryptCheck;

	private ELabel ownerPwdLabel;

	private ELabel confirmLabel;

	private EPassword ownerPwd;

	private EPassword ownerPwdConfirm;

	private ETextArea noticeArea;

	private ECheckBox allowModifyCheck;

	private ECheckBox allowAssembleCheck;

	private ECheckBox allowPrintCheck;

	private ECheckBox allowCopyCheck;

	private ECheckBox allowFormCheck;

	private ECheckBox allowLowPrintCheck;

	private ECheckBox allowAnnotCheck;

	private ECheckBox allowAccessCheck;

	private ETitle openPwdTitle;

	private ELabel openPwdLabel;

	private ELabel openPwdConfirmLabel;

	private EPassword openPwd;

	private EPassword openPwdConfirm;

	/**
	 * Static, so the value returned by init is fed back into init by the next dialog of this class
	 * that is built.
	 */
	private static int lastHeight;

	private Image advancedIcon = IconLoader.getImage(1085, false);

	private Image normalIcon = IconLoader.getImage(1133, false);

	/**
	 * Supplies the column widths, left margin and font metrics that every absolute position below
	 * is computed from.
	 */
	private PrintButtonMetrics layout = new PrintButtonMetrics(this);

	private ETabbedPane tabbedPane;

	private EPanel normalPanel;

	private ECheckBox metadataCheck;

	private ECheckBox commentCheck;

	private ECheckBox linkCheck;

	private ECheckBox bookmarkCheck;
	
	private ETitle outputOptionsTitle;
	
	/**
	 * True when the document's view type is 1; selects the tabbed form and is tested by nearly
	 * every build, layout and validation step.
	 */
	private boolean fullMode;
	
	public PdfExportDialog2( Frame parent , ChartDocument document , boolean modal )
	{
		super( parent , modal );
		this.document = document;
		// Must be set before buildComponents, since all the building and layout methods branch on
		// it.
		this.fullMode = document.getViewType() == 1;
		// Order matters: layoutMainControls reads the preferred sizes of the components built
		// here, and initDefaults registers mnemonics for components already added to the panel.
		buildComponents();
		layoutMainControls();
		initDefaults();
	}

	public PdfExportDialog2( Dialog parent , ChartDocument document , boolean modal )
	{
		super( parent , modal );
		this.document = document;
		this.fullMode = document.getViewType() == 1;
		buildComponents();
		layoutMainControls();
		initDefaults();
	}

	private void buildComponents()
	{
		setTitle( "输出为 Adobe PDF 文件" );

		if ( fullMode )
		{
			tabbedPane = new ETabbedPane();
			tabbedPane.setDoubleBuffered( true );
			// Holding the security controls in a tab means securityPanel exists from the start, so
			// showAdvanced is not used in this form and advancedButton stays null.
			panel.add( tabbedPane );

			normalPanel = new EPanel();
			tabbedPane.addTab( "常规" , normalPanel );

			securityPanel = new EPanel();
			tabbedPane.addTab( "权限设置" , securityPanel );

			ok = new EButton( "确定" );
			cancel = new EButton( "取消" );

			createGeneralControls();
			// Builds and lays out the permission controls into the second tab and binds their
			// listeners, all before layoutMainControls runs.
			createLayoutControls();

		}
		else
		{
			saveTitle = new ETitle( "保存到(T)" , layout.getPrintColumnWidth()
					- layout.getLeftMargin() );
			saveTitle.setMnemonic( 'T' );
			pathField = new ETextField( null , 0 );
			browseButton = new EButton( "浏览(B)..." , 'B' );
			advancedButton = new MoreButton( "高级(M)" , advancedIcon , 'M' );
			ok = new EButton( "确定" );
			cancel = new EButton( "取消" );

			// Blocks until both button icons have loaded; an interruption is swallowed and
			// construction simply continues.
			MediaTracker mt = new MediaTracker( advancedButton );
			mt.addImage( normalIcon , 0 );
			mt.addImage( advancedIcon , 1 );
			try
			{
				mt.waitForAll();
			}
			catch ( InterruptedException ex )
			{
			}
			;

		}
	}

	private void createGeneralControls()
	{
		// Tabbed form only: the path row plus four output option boxes, all checked by default and
		// read directly at OK time.
		saveTitle = new ETitle( "保存到(T)" , layout.getPrintColumnWidth()
				- layout.getLeftMargin() );
		saveTitle.setMnemonic( 'T' );

		pathField = new ETextField( null , 0 );

		browseButton = new EButton( "浏览(B)..." , 'B' );

		outputOptionsTitle = new ETitle( "输出选项" , layout.getPrintColumnWidth()
				- layout.getLeftMargin() );

		metadataCheck = new ECheckBox( "文档信息(D)" , true , 'D' );
		commentCheck = new ECheckBox( "批注(C)" , true , 'C' );

		linkCheck = new ECheckBox( "超链接(H)" , true , 'H' );
		bookmarkCheck = new ECheckBox( "书签(K)" , true , 'K' );
		
	}

	private void createLayoutControls()
	{

		// createSecurityControls keeps the tab panel created in buildComponents because
		// securityPanel is already non-null here.
		createSecurityControls();
		layoutSecurityControls();
		bindListeners();

	}

	private void layoutMainControls()
	{
		int w = layout.getPrintColumnWidth( );
		// The height passed to init depends on the form: the tab height in tabbed form, the panel
		// height in compact form.
		int h = fullMode ? PanelConstants.TAB_HEIGHT : PanelConstants.PANEL_HEIGHT ;
		lastHeight = init( lastHeight , w  , h  );

		if ( fullMode )
			tabbedPane.setBounds( 0, 0 , w , PanelConstants.TAB_HEIGHT - CommonMetrics.ICON_SIZE_SMALL - 4 );

		int x , y;

		x = layout.getLeftMargin() + (fullMode ? CommonMetrics.HAIRLINE : 0);
		y = PanelConstants.TOP_Y;
		saveTitle.added( fullMode ? normalPanel : panel , x , y );
		
		int leftMargin = fullMode ? CommonMetrics.HAIRLINE : PanelConstants.LEFT_MARGIN;
		x = leftMargin;
		y += CommonMetrics.ITEM_SPACING;
		Dimension prefSize = browseButton.getPreferredSize( );

		int bottomMargin = 0 ;
		if( fullMode )
		{
			prefSize.height = 0 ;
			bottomMargin   = CommonMetrics.HAIRLINE ;
		}
		
		// Right-aligns the browse button: x equals w minus the button width minus leftMargin minus
		// bottomMargin. For example, in compact form with w 400, a button width of 80 and a margin
		// of 10, x is 310; tabbed form subtracts one extra HAIRLINE.
		x = w - prefSize.width - x - bottomMargin ;
		browseButton.added( fullMode ? normalPanel : panel , x , y );

		prefSize = pathField.getPreferredSize( );
		// The path field ends three LINE_OFFSETs left of the browse button, so the button must be
		// placed first for getX to be meaningful.
		pathField.setPreferredSize(
				new Dimension( browseButton.getX( )
						- CommonMetrics.LINE_OFFSET * 3 , prefSize.height ) );
		pathField.added( fullMode ? normalPanel : panel , leftMargin ,  y );
		
		if ( fullMode )
		{
			// In tabbed form the output options follow the path row in two columns, with the
			// second column starting at gap.
			y += CommonMetrics.CELL_SPACING + CommonMetrics.LINE_OFFSET ;
			x = leftMargin;
			outputOptionsTitle.added( normalPanel , x , y );

			// x position of the second column
			int gap = ( layout.getPrintColumnWidth( ) - 2 * CommonMetrics.HAIRLINE ) / 2 ;
			
			y += CommonMetrics.ITEM_SPACING ;
			metadataCheck.added( normalPanel , x , y );
			linkCheck.added( normalPanel, gap , y );
			y += CommonMetrics.ROW_SPACING_B ;
			commentCheck.added( normalPanel , x , y );
			bookmarkCheck.added( normalPanel , gap , y );
		}
		
		
		// The OK/Cancel row sits ICON_SIZE_SMALL above the bottom of the tabs or panel; compact
		// form also subtracts BOTTOM_GAP.
		y = fullMode ? PanelConstants.TAB_HEIGHT - CommonMetrics.ICON_SIZE_SMALL : PanelConstants.PANEL_HEIGHT - CommonMetrics.ICON_SIZE_SMALL 
		                 - PanelConstants.BOTTOM_GAP;
		x = w - cancel.getPreferredSize( ).width - leftMargin;
		cancel.added( panel , x , y );
		prefSize = ok.getPreferredSize( );
		// OK is placed after Cancel because its x is derived from Cancel's position, one
		// LINE_OFFSET to its left.
		x = cancel.getX( ) - prefSize.width - CommonMetrics.LINE_OFFSET;
		ok.added( panel , x , y );

		// Only the compact form has an advanced button; layoutSecurityControls later puts
		// normalButton at this same spot so the two can swap.
		if( !fullMode )
			advancedButton.added( panel , leftMargin, y );

	}

	private void initDefaults()
	{
		setDefaultFocus( ok );
		browseButton.addActionListener( this );
		// advancedButton is null in tabbed form, so the guard keeps the constructor from failing
		// there.
		if ( advancedButton != null )
			advancedButton.addActionListener( this );
		ok.addActionListener( this );
		cancel.addActionListener( this );
		saveTitle.labelFor( pathField );
		// Runs after layout so the labels, buttons and checkboxes already added to the panel get
		// their mnemonics.
		registerMnemonics( );

		// default output file name
		String path = document.getFileInfo( ).getDirectory( );
		// The default target is the document's directory plus its name and .pdf; for example,
		// directory /docs and name report give /docs/report.pdf.
		path = new File( path , document.getName( ) + PDF_EXTENSION )
				.getAbsolutePath( );
		pathField.setText( path );

	}

	/**
	 * Compact form only. The first call builds the permission section lazily; later calls just
	 * grow the panel to ADVANCED_HEIGHT, swap the advanced and normal buttons, and repack the
	 * dialog.
	 */
	private void showAdvanced()
	{
		if ( securityPanel == null )
		{
			createSecurityControls( );
			layoutSecurityControls( );
			bindListeners( );
		}
		panel.setPreferredSize( new Dimension( layout.getPrintColumnWidth( ) , PanelConstants.ADVANCED_HEIGHT ) );
		securityPanel.setVisible( true );
		advancedButton.setVisible( false );
		normalButton.setVisible( true );
		pack( );
	}

	private void showNormal()
	{
		// Reached only through normalButton, which is added to the panel only in compact form
		// after the security controls exist, so securityPanel is non-null here.
		panel.setPreferredSize( new Dimension( layout.getPrintColumnWidth( ) , PanelConstants.PANEL_HEIGHT ) );
		securityPanel.setVisible( false );
		advancedButton.setVisible( true );
		normalButton.setVisible( false );
		pack( );
	}

	/**
	 * create for advanced controls
	 * 
	 */
	private void createSecurityControls()
	{
		// In compact form this creates a transparent panel with a null layout, so children keep
		// the absolute bounds given in layoutSecurityControls.
		if ( securityPanel == null )
		{
			securityPanel = new EPanel( );
			securityPanel.setLayout( null );
			securityPanel.setOpaque( false );
		}
		normalButton = new MoreButton( "常规(L)" , normalIcon , 'L' );

		securityTitle = new ETitle( "权限设置" , layout.getPrintColumnWidth( )
				- layout.getLeftMargin( ) );
		encryptCheck = new ECheckBox( "权限设置(E)(使以下权限设置生效)" , false , 'E' );
		ownerPwdLabel = new ELabel( "密码(P):" , 'P' );
		confirmLabel = new ELabel( "确认(F):" , 'F' );
		ownerPwd = new EPassword( PanelConstants.PASSWORD_WIDTH );
		// Each password field is capped at 32 characters.
		ownerPwd.setLimit( 32 );
		ownerPwdConfirm = new EPassword( PanelConstants.PASSWORD_WIDTH );
		ownerPwdConfirm.setLimit( 32 );

		noticeArea = new ETextArea(
				"注意：只有设置了以上密码，以下的“文件打开密码”设置才会生效，并能防止其被他人修改。" ,
				-1 , -1 , false );
		noticeArea.setStyleFlags( 18 );
		noticeArea.setOpaque( false );
		noticeArea.setLineWrap( true );
		noticeArea.setWrapWord( true );
		noticeArea.setEditable( false );

		noticeArea.setFocusable( false );
		// Modify, print, copy and annotate start checked; assemble, form filling, low-quality
		// print and screen-reader access start unchecked, though the rules in setSecurityEnabled
		// may check and lock some of them.
		allowModifyCheck = new ECheckBox( "允许修改(D)" , true , 'D' );
		allowAssembleCheck = new ECheckBox( "允许文档组合(G)" , false , 'G' );
		allowPrintCheck = new ECheckBox( "允许打印(N)" , true , 'N' );
		allowCopyCheck = new ECheckBox( "允许复制(O)" , true , 'O' );
		allowFormCheck = new ECheckBox( "允许填写表单域(M)" , false , 'M' );
		allowLowPrintCheck = new ECheckBox( "允许低质量打印(R)" , false , 'R' );
		allowAnnotCheck = new ECheckBox( "允许添加注释(A)" , true , 'A' );

		allowAccessCheck = new ECheckBox( "允许启用屏幕阅读器设备(S)" , false , 'S' );
		openPwdTitle = new ETitle( "文件打开密码" , layout.getPrintColumnWidth( )
				- layout.getLeftMargin( ) );
		openPwdLabel = new ELabel( "密码(W):" , 'W' );
		openPwdConfirmLabel = new ELabel( "确认(I):" , 'I' );
		openPwd = new EPassword( PanelConstants.PASSWORD_WIDTH );
		openPwd.setLimit( 32 );
		openPwdConfirm = new EPassword( PanelConstants.PASSWORD_WIDTH );
		openPwdConfirm.setLimit( 32 );

	}

	private void layoutSecurityControls( )
	{
		FontMetrics metric = layout.getMetrics( );
		int w = layout.getPrintColumnWidth( );
		int h ;
		
		if( !fullMode )
		{
			// In compact form the section sits directly below the main area, at y PANEL_HEIGHT
			// with height SECURITY_HEIGHT.
			securityPanel.setPreferredSize( new Dimension( w , PanelConstants.SECURITY_HEIGHT ) );
			securityPanel.added( panel , 0, PanelConstants.PANEL_HEIGHT );
		}
		
		// Only true in compact form, since the tabbed form has no advanced button.
		if( normalButton != null && advancedButton != null )
			normalButton.added( panel , advancedButton.getX( ) , advancedButton.getY( ) );

		// x1, x2 and x3 are the three columns used for the permission checkboxes.
		int x1 = layout.getLeftMargin( ) + (fullMode ? CommonMetrics.HAIRLINE : 0);
		int x2 = layout.getEditColumnWidth( );
		int x3 = layout.getGroupColumnWidth( );
		int y = PanelConstants.TOP_Y;
		
		
		int leftMargin = fullMode ? CommonMetrics.HAIRLINE : PanelConstants.LEFT_MARGIN;
		int x = leftMargin;
		
		// In tabbed form the tab itself carries the heading, so the rows start at TOP_Y without a
		// title.
		if( !fullMode )
		{
			securityTitle.added( securityPanel , x , y );
			y += CommonMetrics.ITEM_SPACING;
		}

		x = fullMode ? x : x + PanelConstants.INDENT;

		encryptCheck.added( securityPanel , x , y );

		y += CommonMetrics.ROW_SPACING_B + CommonMetrics.MIN_BORDER;
		x = leftMargin + PanelConstants.INDENT * 2;
		ownerPwdLabel.added( securityPanel , x , y );
		x += ownerPwdLabel.getPreferredSize( ).width + CommonMetrics.LINE_OFFSET;
		ownerPwd.added( securityPanel , x , y );

		// The confirm label starts at the horizontal middle plus the margin, so the two password
		// fields form two columns.
		x = w / 2 + leftMargin;
		confirmLabel.added( securityPanel , x , y );
		x += confirmLabel.getPreferredSize( ).width + CommonMetrics.LINE_OFFSET;

		ownerPwdConfirm.added( securityPanel , x , y );

		x = ownerPwdLabel.getX( ) + PanelConstants.INDENT ;
		// The notice spans from one indent right of the owner password label to one indent short
		// of the confirm field's right edge.
		int noticeWidth = ownerPwdConfirm.getX( ) + ownerPwdConfirm.getWidth( ) -
			PanelConstants.INDENT -
			x ;

		// height of the wrapped notice text
		h = metric.stringWidth( noticeArea.getText( ) ) + noticeWidth - 1;
		// Adding noticeWidth minus 1 before the integer division rounds the line count up. For
		// example, a text width of 500 and a noticeWidth of 300 give (500 + 299) / 300 = 2 lines;
		// at a font height of 16 that is 32, plus GROUP_SPACING.
		h /= noticeWidth;
		h *= metric.getHeight( );
		y += CommonMetrics.CELL_SPACING + CommonMetrics.MIN_BORDER;
		h += CommonMetrics.GROUP_SPACING ;
		noticeArea.setPreferredSize( new Dimension( noticeWidth , h ) );
		noticeArea.added( securityPanel , x , y );
		// Reads the area's height after adding it, so the checkbox rows start just below the
		// notice.
		y += noticeArea.getHeight( );
		allowModifyCheck.added( securityPanel , x1 , y );
		allowAssembleCheck.added( securityPanel , x2 , y );
		allowPrintCheck.added( securityPanel , x3 , y );
		y += CommonMetrics.ROW_SPACING_B;

		allowCopyCheck.added( securityPanel , x1 , y );
		allowFormCheck.added( securityPanel , x2 , y );
		// Shifts low-quality print one indent right, under the print box it depends on; x3 is not
		// used again afterwards.
		x3 += PanelConstants.INDENT;
		allowLowPrintCheck.added( securityPanel , x3 , y );
		y += CommonMetrics.ROW_SPACING_B;

		allowAnnotCheck.added( securityPanel , x1 , y );
		allowAccessCheck.added( securityPanel , x2 , y );
		y += CommonMetrics.ROW_SPACING_B;

		openPwdTitle.added( securityPanel , x1 , y );
		y += CommonMetrics.ITEM_SPACING;
		x = x1 + PanelConstants.INDENT ;
		openPwdLabel.added( securityPanel , x , y );
		x += openPwdLabel.getPreferredSize( ).width + CommonMetrics.LINE_OFFSET;
		openPwd.added( securityPanel , x , y );

		x = w / 2 + leftMargin;
		openPwdConfirmLabel.added( securityPanel , x , y );
		x += openPwdConfirmLabel.getPreferredSize( ).width + CommonMetrics.LINE_OFFSET;

		openPwdConfirm.added( securityPanel , x , y );

	}

	private void bindListeners()
	{

		// Listeners go only to the encrypt box, the normal button and the checkboxes that drive
		// other boxes; the rest are read at OK time.
		normalButton.addActionListener( this );
		allowPrintCheck.addActionListener( this );
		encryptCheck.addActionListener( this );

		allowModifyCheck.addActionListener( this );
		allowAnnotCheck.addActionListener( this );
		allowCopyCheck.addActionListener( this );

		ownerPwd.setDialog( this );
		ownerPwdConfirm.setDialog( this );
		openPwd.setDialog( this );
		openPwdConfirm.setDialog( this );
		ownerPwd.setTitleLabel( ownerPwdLabel );
		ownerPwdConfirm.setTitleLabel( confirmLabel );
		openPwd.setTitleLabel( openPwdLabel );
		openPwdConfirm.setTitleLabel( openPwdConfirmLabel );

		String text = encryptCheck.getText( );
		// The help text is the encrypt box label with its mnemonic marker, such as "(E)", removed.
		String temp = "(" + (char) encryptCheck.getMnemonic( ) + ")";
		text = text.replace( temp , "" );
		encryptCheck.putClientProperty( "help" , text );
		openPwd.putClientProperty( "help.count" , "2" );
		openPwdConfirm.putClientProperty( "help.count" , "2" );
		// Runs again because the permission components now exist; in compact form the main panel
		// components get registered a second time.
		registerMnemonics( );
		// The encrypt box starts unchecked, so this disables the permission section except the box
		// itself and its title.
		setSecurityEnabled( encryptCheck.isSelected( ) );

	}

	public void actionPerformed( ActionEvent evt )
	{
		Object source = evt.getSource( );
		// Browse, OK and Cancel return at once; the other branches only adjust dependent controls.
		if ( source == browseButton )
		{
			browseFile( );
			return;
		}
		else if ( source == advancedButton )
		{
			showAdvanced( );
		}
		else if ( source == normalButton )
		{
			showNormal( );
		}
		else if ( source == allowPrintCheck )
		{
			// Each toggle of print clears low-quality print, and that box stays enabled only while
			// print is checked.
			allowLowPrintCheck.setSelected( false );
			allowLowPrintCheck.setEnabled( allowPrintCheck.isSelected( ) );
		}
		else if ( source == encryptCheck )
		{
			setSecurityEnabled( encryptCheck.isSelected( ) );
		}
		else if ( source == allowModifyCheck )
		{
			// If you can modify the document, you may also assemble it.
			allowAssembleCheck.setSelected( allowModifyCheck.isSelected( )
					|| allowAssembleCheck.isSelected( ) );
			// While modify is checked, assemble is forced on and locked. Unchecking modify unlocks
			// assemble but leaves it checked.
			allowAssembleCheck.setEnabled( !allowModifyCheck.isSelected( ) );

			// If you can modify the document, you may also fill in forms.
			allowFormCheck
					.setSelected( allowModifyCheck.isSelected( )
							|| allowAnnotCheck.isSelected( )
							|| allowFormCheck.isSelected( ) );
			// Form filling is locked on while either modify or annotate is checked.
			allowFormCheck.setEnabled( !allowModifyCheck.isSelected( )
					&& !allowAnnotCheck.isSelected( ) );
		}
		else if ( source == allowAnnotCheck )
		{
			// If you can change annotations, you may also fill in forms.
			allowFormCheck
					.setSelected( allowModifyCheck.isSelected( )
							|| allowAnnotCheck.isSelected( )
							|| allowFormCheck.isSelected( ) );
			allowFormCheck.setEnabled( !allowModifyCheck.isSelected( )
					&& !allowAnnotCheck.isSelected( ) );
		}
		else if ( source == allowCopyCheck )
		{
			// If you can copy contents, you may also access screen readers.
			allowAccessCheck.setSelected( allowCopyCheck.isSelected( )
					|| allowAccessCheck.isSelected( ) );
			// While copy is checked, screen-reader access is forced on and locked.
			allowAccessCheck.setEnabled( !allowCopyCheck.isSelected( ) );
		}
		else if ( source == ok )
		{
			onOk( );
			return;
		}
		else if ( source == cancel )
		{
			close( );
			return;
		}
	}

	/**
	 * Enables or disables every child of securityPanel except the encrypt box and its title, then
	 * reapplies the dependency rules. Boxes forced on by another box therefore stay disabled even
	 * when enabled is true.
	 */
	private void setSecurityEnabled( boolean enabled )
	{
		int count = securityPanel.getComponentCount( );
		while ( count-- > 0 )
		{
			Component component = securityPanel.getComponent( count );
			if ( component == encryptCheck || component == securityTitle )
				continue;
			component.setEnabled( enabled );
		}

		allowLowPrintCheck
				.setEnabled( enabled && allowPrintCheck.isSelected( ) );

		// If you can modify the document, you may also assemble it.
		allowAssembleCheck.setSelected( allowModifyCheck.isSelected( )
				|| allowAssembleCheck.isSelected( ) );
		allowAssembleCheck.setEnabled( enabled && !allowModifyCheck.isSelected( ) );

		// If you can modify the document, you may also fill in forms.
		allowFormCheck
				.setSelected( allowModifyCheck.isSelected( )
						|| allowAnnotCheck.isSelected( )
						|| allowFormCheck.isSelected( ) );
		allowFormCheck.setEnabled( enabled && !allowModifyCheck.isSelected( )
				&& !allowAnnotCheck.isSelected( ) );

		// If you can copy contents, you may also access screen readers.
		allowAccessCheck.setSelected( allowCopyCheck.isSelected( )
				|| allowAccessCheck.isSelected( ) );
		allowAccessCheck.setEnabled( enabled && !allowCopyCheck.isSelected( ) );

	}

	/**
	 * Walks the direct children of panel and, once built, securityPanel, and registers each label,
	 * button and checkbox with its mnemonic; other component types are skipped.
	 */
	private void registerMnemonics()
	{
		EPanel confirmPanel = panel;
		int count = confirmPanel.getComponentCount( );
		while ( count-- > 0 )
		{
			Component component = confirmPanel.getComponent( count );
			if ( component instanceof ELabel )
			{
				EBeanUtilities.add( this , component ,
						( (ELabel) component ).getMnemonic( ) );
				continue;
			}
			if ( component instanceof EButton )
			{
				EBeanUtilities.add( this , component ,
						( (EButton) component ).getMnemonic( ) );
				continue;
			}
			if ( component instanceof ECheckBox )
			{
				EBeanUtilities.add( this , component ,
						( (ECheckBox) component ).getMnemonic( ) );
				continue;
			}
		}

		if ( securityPanel != null )
		{

			count = securityPanel.getComponentCount( );
			while ( count-- > 0 )
			{
				Component component = securityPanel.getComponent( count );
				if ( component instanceof ELabel )
				{
					EBeanUtilities.add( this , component ,
							( (ELabel) component ).getMnemonic( ) );
					continue;
				}
				if ( component instanceof EButton )
				{
					EBeanUtilities.add( this , component ,
							( (EButton) component ).getMnemonic( ) );
					continue;
				}
				if ( component instanceof ECheckBox )
				{
					EBeanUtilities.add( this , component ,
							( (ECheckBox) component ).getMnemonic( ) );
					continue;
				}
			}
		}
	}

	private void browseFile()
	{
		// The chooser opens at the path currently typed in the field.
		FileChooserDialog dialog = new FileChooserDialog(
				AppContext2.getOwnerFrame( this ) , this , pathField
						.getText( ) , false );
		dialog.addFileFilter( new CertFileFilter( "pdf" , "Adobe PDF 文件" ) );
		dialog.addFileFilter( new CertFileFilter( "*" , "所有文件" ) );
		dialog.setDialogTitle( "另存 Adobe PDF 文件为" );
		dialog.setApproveButton( "保存(S)" , 'S' );
		// locate dialog
		if ( UIConstants.OS == 1 )
		{
			dialog.headerComponent.added( dialog.mainPanel, ScreenConstants.DIALOG_LEFT, CommonMetrics.HALF_BORDER
					+ UIConstants.DPIAdjust( 48 ) + EioConstants.TOP_OFFSET);
		}
		dialog.setMultiSelectable( false );

		dialog.show( );
		File selectedFile = dialog.getSelectedFile( );

		// A null selection leaves the field unchanged; otherwise .pdf is appended if missing, so
		// /tmp/out becomes /tmp/out.pdf.
		if ( selectedFile != null )
		{
			String path = selectedFile.getAbsolutePath( );
			if ( !path.endsWith( PDF_EXTENSION ) )
				path += PDF_EXTENSION;
			pathField.setText( path );
		}

		// Released only after the selected file has been read from it.
		dialog.release( );
	}

	/**
	 * Allocates a fresh array, then checks in order: path length, parent directory, writability of
	 * the directory, overwrite consent and file access, then the passwords. On each failure it
	 * shows a message, switches the tabbed form to the tab holding the bad field (0 for the path,
	 * 1 for passwords), focuses that field and returns false.
	 */
	private boolean validateInput()
	{
		int length = 15; // default length of the array
		exportOptions = new Object[ length] ;

		String path = pathField.getText();

		// endsWith is case-sensitive, so a.PDF becomes a.PDF.pdf.
		if ( !path.endsWith( PDF_EXTENSION ) )
			path += PDF_EXTENSION;

		if ( path != null )
		{
			// The 255-character limit counts the extension appended just above.
			if ( path.length( ) > 255 )
			{
				MessageBox.showPrompt( this , "c10621" , path , "" );
				return false;
			}
		}

		File file = new File( path );
		// A bare file name has no parent directory, so it is rejected here too.
		if ( file.getParentFile( ) == null
				|| !file.getParentFile( ).exists( ) )
		{
			MessageBox.showWarning( this , "w11310" );
			if ( tabbedPane != null
					&& tabbedPane.getSelectedIndex( ) != 0 )
			{
				tabbedPane.setSelectedIndex( 0 );
			}
			pathField.requestFocus( );
			return false;
		}
		try
		{
			// Probes that the directory is writable by creating a temporary file there and
			// deleting it straight away.
			File temp = File.createTempFile( "temp" , "eio" , file
					.getParentFile( ) );
			temp.delete( );
		}
		catch ( IOException e )
		{
			MessageBox.showWarning( this , "w11310" );
			if ( tabbedPane != null
					&& tabbedPane.getSelectedIndex( ) != 0 )
			{
				tabbedPane.setSelectedIndex( 0 );
			}
			pathField.requestFocus( );
			return false;
		}
		if ( file.exists( ) )
		{
			// Any answer other than 0 cancels the overwrite and returns to the path field.
			int mode = MessageBox.showPrompt( this , "w50041" , file.getName( ) , "" );
			if ( mode != 0 )
			{
				if ( tabbedPane != null
						&& tabbedPane.getSelectedIndex( ) != 0 )
				{
					tabbedPane.setSelectedIndex( 0 );
				}
				pathField.requestFocus( );
				return false;
			}
			RandomAccessFile raFile = null;

			try
			{
				// Opening the existing file read-write checks that it can be written; the finally
				// block closes it right away.
				raFile = new RandomAccessFile( file , "rw" );
			}
			catch ( IOException e )
			{
				MessageBox.showError( "w10851" , file.getPath( ) , "" );
				if ( tabbedPane != null
						&& tabbedPane.getSelectedIndex( ) != 0 )
				{
					tabbedPane.setSelectedIndex( 0 );
				}
				pathField.requestFocus( );
				return false;
			}
			finally
			{
				try
				{
					if ( raFile != null )
					{
						raFile.close( );
						raFile = null;
					}
				}
				catch ( Exception e )
				{
					return false;
				}
			}
		}
		exportOptions[ 0 ] = file.getAbsolutePath( );
		if ( fullMode )
		{
			exportOptions[ 1 ] = metadataCheck.isSelected( );

			exportOptions[ 2 ] = linkCheck.isSelected( );

			exportOptions[ 3 ] = commentCheck.isSelected( );

			exportOptions[ 4 ] = bookmarkCheck.isSelected( );
		}
		else
		{
			// The compact form has no option boxes, so all four options are exported as true.
			exportOptions[ 1 ] = true;

			exportOptions[ 2 ] = true;

			exportOptions[ 3 ] = true;

			exportOptions[ 4 ] = true;
		}
		// Passwords and permissions are collected only when the encrypt box is checked; otherwise
		// slots 5 to 14 stay null.
		if ( securityPanel != null && encryptCheck.isSelected( ) )
		{
			String ownerStr = ownerPwd.getText( );
			if ( ownerStr.equals( ownerPwdConfirm.getText( ) ) )
			{
				exportOptions[ 5 ] = ownerStr;

			}
			else
			{
				MessageBox.showWarning( this , "w11313" );
				if ( tabbedPane != null
						&& tabbedPane.getSelectedIndex( ) != 1 )
				{
					tabbedPane.setSelectedIndex( 1 );
				}
				ownerPwd.requestFocus( );

				return false;
			}
			String pwdStr = openPwd.getText( );
			if ( pwdStr.equals( openPwdConfirm.getText( ) ) )
			{
				// An open password needs an owner password, and the two must differ. For example,
				// both empty passes, owner empty with open "x" fails here, and owner "x" with open
				// "x" fails below.
				if ( ownerStr.length( ) == 0 && pwdStr.length( ) != 0 )

				{
					if ( tabbedPane != null
							&& tabbedPane.getSelectedIndex( ) != 1 )
					{
						tabbedPane.setSelectedIndex( 1 );
					}
					MessageBox.showWarning( this , "w11311" );
					ownerPwd.requestFocus( );
					return false;
				}
				if ( ownerStr.equals( pwdStr ) && ownerStr.length( ) != 0 )
				{
					if ( tabbedPane != null
							&& tabbedPane.getSelectedIndex( ) != 1 )
					{
						tabbedPane.setSelectedIndex( 1 );
					}
					MessageBox.showWarning( this , "w11312" );
					openPwd.requestFocus( );
					return false;
				}
				exportOptions[ 6 ] = pwdStr;
			}
			else
			{
				if ( tabbedPane != null
						&& tabbedPane.getSelectedIndex( ) != 1 )
				{
					tabbedPane.setSelectedIndex( 1 );
				}
				MessageBox.showWarning( this , "w11313" );
				openPwd.requestFocus( );
				return false;
			}

			exportOptions[ 7 ] = allowModifyCheck.isSelected( );

			exportOptions[ 8 ] = allowAssembleCheck.isSelected( );

			exportOptions[ 9 ] = allowPrintCheck.isSelected( );

			exportOptions[ 10 ] = allowCopyCheck.isSelected( );

			exportOptions[ 11 ] = allowFormCheck.isSelected( );

			exportOptions[ 12 ] = allowLowPrintCheck.isSelected( );

			exportOptions[ 13 ] = allowAnnotCheck.isSelected( );

			exportOptions[ 14 ] = allowAccessCheck.isSelected( );
		}
		return true;
	}

	private void onOk()
	{
		// On failure the array is cleared, so getResult returns null while the dialog stays open
		// for correction.
		if ( validateInput( ) )
		{
			close( );
		}
		else
		{
			exportOptions = null;
		}
	}

	public Object[] getResult()
	{
		// Null unless the last OK passed validation.
		return exportOptions;
	}

	/**
	 * Removes the listeners this class added and drops its component, icon and layout references,
	 * flushing both icons first.
	 */
	@Override
	protected void extraAction()
	{
		browseButton.removeActionListener( this );
		if( advancedButton != null )
			advancedButton.removeActionListener( this );
		ok.removeActionListener( this );
		cancel.removeActionListener( this );
		browseButton = null;
		advancedButton = null;
		ok = null;
		cancel = null;
		saveTitle = null;
		pathField = null;
		advancedIcon.flush();
		normalIcon.flush();
		advancedIcon = null;
		normalIcon = null;
		layout = null;
		// The permission controls exist only once the tabbed form is built or the advanced section
		// has been opened.
		if ( securityPanel != null )
		{
			if ( normalButton != null )
				normalButton.removeActionListener( this );
			allowPrintCheck.removeActionListener( this );
			encryptCheck.removeActionListener( this );
			allowModifyCheck.removeActionListener( this );
			allowAnnotCheck.removeActionListener( this );
			allowCopyCheck.removeActionListener( this );
			normalButton = null;
			securityPanel = null;
			securityTitle = null;
			encryptCheck = null;
			ownerPwdLabel = null;
			confirmLabel = null;
			ownerPwd = null;
			ownerPwdConfirm = null;
			noticeArea = null;
			allowModifyCheck = null;
			allowAssembleCheck = null;
			allowPrintCheck = null;
			allowCopyCheck = null;
			allowFormCheck = null;
			allowLowPrintCheck = null;
			allowAnnotCheck = null;
			allowAccessCheck = null;
			openPwdTitle = null;
			openPwdLabel = null;
			openPwdConfirmLabel = null;
			openPwd = null;
			openPwdConfirm = null;
		}
	}
}
