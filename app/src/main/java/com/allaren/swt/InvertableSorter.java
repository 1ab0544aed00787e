package com.allaren.swt;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

/**
 * Base class for sorters whose sort order can be inverted.
 */
abstract class InvertableSorter extends ViewerSorter 
{
	public abstract int getSortDirection();
	public abstract int compare(Viewer viewer, Object e1, Object e2);
    abstract InvertableSorter getInverseSorter();
}
