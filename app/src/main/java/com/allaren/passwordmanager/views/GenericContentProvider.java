package com.allaren.passwordmanager.views;

import org.eclipse.jface.viewers.IStructuredContentProvider;

/**
 * Base of the views' content providers: only the elements vary.
 */
public abstract class GenericContentProvider implements IStructuredContentProvider {
}
