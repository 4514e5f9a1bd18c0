/*
 * Feeds a JFace tree two levels deep: the items of the input list form the top level, each
 * DiscArchive's discs are its children, and a Disc's parent is its archive. hasChildren reuses
 * getChildren, so any element that is not a DiscArchive is a leaf.
 */
package archiver.treeviewer;

import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * The tree's input is the List of DiscArchive built by Gui.initModel; each archive holds its
 * Disc objects.
 */
public class FileTreeContentProvider implements ITreeContentProvider {

    public Object[] getElements(Object inputElement) {
        // The input must be a List, or this cast fails.
        return ((List) inputElement).toArray();
    }

    public Object[] getChildren(Object parentElement) {
        if (parentElement instanceof DiscArchive) {
            return ((DiscArchive) parentElement).getDiscs().toArray();
        }
        return new Object[0];
    }

    public Object getParent(Object element) {
        if (element instanceof Disc) {
            return ((Disc) element).getArchive();
        }
        return null;
    }

    public boolean hasChildren(Object element) {
        return getChildren(element).length > 0;
    }

    public void dispose() {
    }

    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
    }
}
