package application.beans;

import core.ui.list.FunctionSource;

/**
 * 产品源类 EListRenderer
 */
public class EListRenderer extends FunctionSource
{}
