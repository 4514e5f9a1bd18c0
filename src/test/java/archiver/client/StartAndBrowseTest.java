/*
 * Checks that the window opens with three top menus. A disc stored straight into the database
 * appears in the tree once it is refreshed, and selecting it fills the table with its files in
 * name order.
 */
package archiver.client;

import static org.junit.Assert.assertEquals;

import archiver.server.FileHandling;
import archiver.server.GuiServer;

import java.io.File;

import org.junit.Test;

public class StartAndBrowseTest extends GuiTestSupport {

    @Test
    public void treeListsTheCataloguedDiscAndItsFilesFillTheTable() throws Exception {
        assertEquals(3, window.getShell().getMenuBar().getItemCount());
        File dir = folder("browse", "song.mp3", "photo.jpg");

        FileHandling.insertFilesToDb("Music", "CD1", dir.getPath());
        GuiServer.updateTreeViewer();

        assertEquals("Music/CD1", treeText());
        selectDisc("Music", "CD1");
        assertEquals("photo.jpg,song.mp3", column(3));
        assertEquals("CD1,CD1", column(4));
    }
}
