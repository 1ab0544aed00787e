/*
 * Pairs each sorter with its inverse when it is constructed: a subclass instance sorts up, and the
 * inner object built here negates its comparison to sort down. getInverseSorter leads each to the
 * other, so flipping twice returns the first sorter.
 */
package com.allaren.swt;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;

/**
 * A sorter that sorts up, and its inverse that sorts the same order down.
 */
public abstract class AbstractInvertableTableSorter extends InvertableSorter {
	private final AbstractInvertableTableSorter inverse;
	private final int sortDirection;

	protected AbstractInvertableTableSorter() {
		sortDirection = SWT.UP;
		inverse = new AbstractInvertableTableSorter(this) {
			public int compare(Viewer viewer, Object e1, Object e2) {
				// getInverseSorter here returns the up-sorting sorter, so the result is that
				// sorter's comparison negated.
				return -getInverseSorter().compare(viewer, e1, e2);
			}
		};
	}

	private AbstractInvertableTableSorter(AbstractInvertableTableSorter inverse) {
		sortDirection = SWT.DOWN;
		this.inverse = inverse;
	}

	public int getSortDirection() {
		return sortDirection;
	}

	public AbstractInvertableTableSorter getInverseSorter() {
		return inverse;
	}
}
