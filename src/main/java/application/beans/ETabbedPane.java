package application.beans;

/**
 * 产品源封ETabbedPane
 */
public class ETabbedPane extends emo.ebeans.ETabbedPane
{
}
