package archiver.treeviewer;

import archiver.client.Gui;
import archiver.server.Hsql;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;

/**
 * Copies the selected tree node into the static selection state of Gui and refreshes the buttons
 * and table from it.
 */
public class FileTreeSelectionListener implements ISelectionChangedListener {

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged(org.eclipse.jface.viewers.SelectionChangedEvent)
     */
    public void selectionChanged(SelectionChangedEvent event) {
        // move the focus to the "all" button
        Gui.buttonAll.setFocus();
        
        IStructuredSelection selection = (IStructuredSelection) event.getSelection();
        // Only the first element counts; an empty selection gives null, which matches neither
        // branch and changes no state.
        Object selected_file = selection.getFirstElement();
        
        if(selected_file instanceof DiscArchive){
            DiscArchive selectedArchive = (DiscArchive) selected_file;
            Gui.currentArchive = selectedArchive.getName();
            // An archive node names no single disc, so the option buttons are disabled and the
            // main table is not refilled.
            Gui.enableOptionButtons(false);
        }
        
        else if(selected_file instanceof Disc){
            Disc selectedArchive = (Disc) selected_file;
            DiscArchive selectedDisc = selectedArchive.getAssociatedCompactDisc();
            Gui.currentDisc = selectedArchive.getName();
            // The archive name comes from the disc's own parent, so both names match before they
            // are used for the table query.
            Gui.currentArchive = selectedDisc.getName();
            Gui.enableOptionButtons(true);
            Hsql.fillMainTableFromDiscname(Gui.currentArchive, Gui.currentDisc);
        }        
    }


}
