/*
 * Reacts to a tree selection by storing the chosen archive and disc names in static Gui fields,
 * switching the option buttons, and loading the chosen disc's contents into the main table.
 */
package archiver.treeviewer;

import archiver.client.Gui;
import archiver.server.Hsql;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;

public class FileTreeSelectionListener implements ISelectionChangedListener {

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged(org.eclipse.jface.viewers.SelectionChangedEvent)
     */
    public void selectionChanged(SelectionChangedEvent event) {
        // move the focus to the "all" button
        Gui.buttonAll.setFocus();
        
        // Only the first element is used, so the rest of a multiple selection is ignored. An empty
        // selection yields null, matches neither branch and only moves the focus.
        IStructuredSelection selection = (IStructuredSelection) event.getSelection();
        Object selectedElement = selection.getFirstElement();
        
        if(selectedElement instanceof DiscArchive){
            DiscArchive selectedArchive = (DiscArchive) selectedElement;
            // Selecting an archive leaves Gui.currentDisc at its previous value.
            Gui.currentArchive = selectedArchive.getName();
            Gui.enableOptionButtons(false);
        }
        
        else if(selectedElement instanceof Disc){
            Disc selectedDisc = (Disc) selectedElement;
            DiscArchive selectedArchive = selectedDisc.getArchive();
            // Both Gui fields are set first because fillMainTableFromDiscname is called with
            // exactly these values.
            Gui.currentDisc = selectedDisc.getName();
            Gui.currentArchive = selectedArchive.getName();
            Gui.enableOptionButtons(true);
            Hsql.fillMainTableFromDiscname(Gui.currentArchive, Gui.currentDisc);
        }        
    }


}
