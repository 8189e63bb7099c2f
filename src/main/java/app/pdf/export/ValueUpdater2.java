/*
 * Runnable that sets the owner's progressBar to value, skipping it when value is -1, then calls
 * showOpenButton if finish is true.
 */
package app.pdf.export;

class ValueUpdater2 implements Runnable
{
	final PdfExportDialog owner;
    private final int value ;
    private final boolean finish ;

    ValueUpdater2( PdfExportDialog owner , int value , boolean finish )
    
    {
        this.owner = owner;
		this.value = value ;
        this.finish = finish ;

    }

    public void run( )
    {
        if( value != -1 )
            owner.progressBar.setValue( value );
        if( finish )
            owner.showOpenButton( );
    }

}
