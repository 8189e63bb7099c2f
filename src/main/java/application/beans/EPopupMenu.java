package application.beans;

/**
 * 产品源封EPopupMenu类
 */
public class EPopupMenu extends emo.ebeans.EPopupMenu
{}
