/*
 * Supplies the icon and text for each node of a JFace tree made of DiscArchive and Disc objects.
 * Images come from the shared Icons registry and text from the nodes' own names. setPreserveCase
 * stores a flag and sends one LabelProviderChangedEvent, with this provider as source, to each
 * listener held in the listeners list.
 */
package archiver.treeviewer;

import archiver.utilities.Icons;

import java.util.ArrayList;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.LabelProviderChangedEvent;
import org.eclipse.swt.graphics.Image;

public class FileTreeLabelProvider implements ILabelProvider {

    private ArrayList listeners = new ArrayList();

    boolean preserveCase;

    public void addListener(ILabelProviderListener listener) {
    }

    public void dispose() {
    }

    public Image getImage(Object element) {

        // Any element that is not a DiscArchive, including null, gets the disc icon.
        if (element instanceof DiscArchive) {
            return Icons.getImageRegistry().get("folder");
        } else {
            return Icons.getImageRegistry().get("disc");
        }
    }

    public String getText(Object element) {

        if (element instanceof DiscArchive) {
            DiscArchive archive = (DiscArchive) element;
            return archive.getName();
        }

        else if (element instanceof Disc) {
            Disc disc = (Disc) element;
            return disc.getName();
        }
        // Elements of any other type get null text.
        return null;
    }

    public boolean isLabelProperty(Object element, String property) {
        // Returning false tells the viewer that no property change affects a label, so
        // property-based updates do not relabel nodes.
        return false;
    }

    public void removeListener(ILabelProviderListener arg0) {
        listeners.remove(arg0);
    }

    /**
     * Sets whether this label provider should preserve case on the names and
     * notifies the registered listeners.
     * 
     * @param preserveCase <code>true</code> if case is to be preserved
     */
    public void setPreserveCase(boolean preserveCase) {
        this.preserveCase = preserveCase;
        LabelProviderChangedEvent event = new LabelProviderChangedEvent(this);

        int n = listeners.size();
        for (int i = 0; i < n; i++) {
            ILabelProviderListener ilpl = (ILabelProviderListener) listeners.get(i);
            ilpl.labelProviderChanged(event);
        }
    }
}
