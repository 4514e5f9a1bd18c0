/*
 * Checks the jobs done on single catalogue entries from the table's context menu and the Edit
 * menu: rating, commenting through a dialog or the in-row editor, deleting, finding duplicates,
 * exporting and importing the catalogue, and reading the file type filters. Most tests start from
 * catalogue, whose search for "song" shows three of its four files.
 */
package archiver.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import archiver.server.FileHandling;
import archiver.server.GuiServer;
import archiver.server.Hsql;
import archiver.utilities.Export;
import archiver.utilities.Import;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

public class EntryJobsTest extends GuiTestSupport {

    private void catalogue() throws Exception {
        FileHandling.insertFilesToDb("Pop", "CD1", folder("tunes", "a song.mp3", "b song.mp3", "c song.mp3", "other.txt").getPath());
        search("song");
    }

    @Test
    public void ratingTwoSearchResultsShowsTheirStars() throws Exception {
        catalogue();
        selectRows(0, 1);
        // Item 1 of the Rating submenu gives the two selected rows "++", while the unselected
        // third row keeps an empty star cell.
        menuItem(Gui.table.getMenu(), "Rating...").getMenu().getItem(1).notifyListeners(SWT.Selection, new Event());
        assertEquals("a song.mp3,b song.mp3,c song.mp3", column(3));
        assertEquals("++,++,", column(10));
        assertFalse(Hsql.updateQuery("UPDATE enaturearchive SET stars = '2'"));
    }

    @Test
    public void theFirstEntryOfANewCatalogueTakesACommentThroughTheDialogAndTheRowEditor() throws Exception {
        closeWindow();
        // Emptying the database folder makes the restart build a new catalogue, so the first
        // stored row gets id 1.
        for (File f : new File("E-Nature").listFiles()) {
            f.delete();
        }
        start();
        catalogue();
        assertEquals("1", Gui.table.getItem(0).getText(0));
        selectRows(0);
        answer("first one");
        menuItem(Gui.table.getMenu(), "Add/Edit Comment").notifyListeners(SWT.Selection, new Event());
        assertEquals("first one,,", column(11));

        clickCell(1, 11);
        Text editor = null;
        // The row editor is a Text child of the table, and the loop keeps the last one found.
        for (Control c : Gui.table.getChildren()) {
            editor = c instanceof Text ? (Text) c : editor;
        }
        editor.setText("second");
        Event enter = new Event();
        enter.detail = SWT.TRAVERSE_RETURN;
        // Enter writes the edit into the shown row at once, before any new search.
        editor.notifyListeners(SWT.Traverse, enter);
        assertEquals("second", ((String[]) Gui.currentDisplay.get(1))[11]);

        clickCell(2, 11);
        for (Control c : Gui.table.getChildren()) {
            editor = c instanceof Text ? (Text) c : editor;
        }
        editor.setText("third");
        // The third edit is committed by losing focus after a click elsewhere, not by Enter.
        clickCell(0, 3);
        editor.notifyListeners(SWT.FocusOut, new Event());
        // Searching again reloads the rows, so all three comments must have been stored and not
        // only shown.
        search("song");
        assertEquals("first one,second,third", column(11));
    }

    @Test
    public void aCommentAndADeletionReachTheExportsAndTheTypeFilters() throws Exception {
        catalogue();
        selectRows(0);
        answer("checked twice");
        menuItem(Gui.table.getMenu(), "Add/Edit Comment").notifyListeners(SWT.Selection, new Event());
        // The exports write currentDisplay, so the comment and the removed row have to show up
        // there, not only in the table.
        assertEquals("checked twice", ((String[]) Gui.currentDisplay.get(0))[11]);
        selectRows(1);
        confirmNativeBox(() -> menuItem(Gui.table.getMenu(), "Delete selected Entries").notifyListeners(SWT.Selection, new Event()));
        assertEquals("a song.mp3,c song.mp3", column(3));
        assertEquals(2, Gui.currentDisplay.size());
        // The Audio only filter works on the list left after the deletion, and the deleted row
        // stays out.
        click("Audio only");
        assertEquals("a song.mp3,c song.mp3", column(3));
    }

    @Test
    public void eachStoredDuplicateIsListedOnce() throws Exception {
        FileHandling.insertFilesToDb("Pop", "CD1", folder("dup1", "same.mp3", "twice.mp3", "one.mp3").getPath());
        FileHandling.insertFilesToDb("Pop", "CD2", folder("dup2", "same.mp3", "TWICE.mp3", "two.mp3").getPath());
        FileHandling.insertFilesToDb("Pop", "CD3", folder("dup3", "same.mp3").getPath());
        // Duplicates are matched by name regardless of case. same.mp3 on three discs gives three
        // rows, and twice.mp3 with TWICE.mp3 gives two, while one.mp3 and two.mp3 stay out.
        confirmNativeBox(() -> chooseMenu("Edit", "Search for Duplicates"));
        String[] names = column(3).split(",");
        // The listing order is not checked, so the names are sorted first; upper case sorts before
        // lower case.
        Arrays.sort(names);
        assertEquals("[TWICE.mp3, same.mp3, same.mp3, same.mp3, twice.mp3]", Arrays.toString(names));
        assertEquals(5, Gui.currentDisplay.size());
    }

    @Test
    public void anExportedCatalogueComesBackFromTheZipAndFromTheEnaFile() throws Exception {
        catalogue();
        assertTrue(Export.exportDb("catalogue.zip"));
        ZipInputStream zip = new ZipInputStream(new java.io.FileInputStream("catalogue.zip"));
        // The zip's first entry is copied out on its own to give the .ena file imported in the
        // loop below.
        zip.getNextEntry();
        Files.copy(zip, new File("catalogue.ena").toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        zip.close();

        for (String file : Arrays.asList("catalogue.zip", "catalogue.ena")) {
            // Each import starts from an empty table, so the tree can only come from the imported
            // file.
            Hsql.updateQuery("DELETE FROM enaturearchive");
            assertTrue(Import.importDb(file));
            assertEquals("Pop/CD1", treeText());
            selectDisc("Pop", "CD1");
            assertEquals("a song.mp3,b song.mp3,c song.mp3,other.txt", column(3));
        }

        ByteArrayOutputStream records = new ByteArrayOutputStream();
        ObjectOutputStream objects = new ObjectOutputStream(records);
        // A String array followed by an Integer, placed in an entry named enatureDB.ena. importDb
        // must throw InvalidClassException, and Pop/CD1 stays the only disc.
        objects.writeObject(new String[] {"x.mp3", "CD9", "Pop", "1", "/", "0", "mp3", "", "", ""});
        objects.writeObject(Integer.valueOf(1));
        objects.close();
        ZipOutputStream rejected = new ZipOutputStream(new FileOutputStream("rejected.zip"));
        rejected.putNextEntry(new ZipEntry("enatureDB.ena"));
        rejected.write(records.toByteArray());
        rejected.close();
        try {
            Import.importDb("rejected.zip");
            fail("a rejected record is reported");
        } catch (InvalidClassException expected) {
        }
        assertEquals("Pop/CD1", treeText());
    }

    @Test
    public void theFileTypeFiltersAreReadFromTheirFiles() throws Exception {
        // The image filter file lists the extension in both cases.
        assertTrue(Arrays.asList(new GuiServer(window.getShell()).openFilterFile("filefilters/images.txt")).containsAll(Arrays.asList("jpg", "JPG")));
        confirmNativeBox(() -> chooseMenu("About", "View file type filters"));
    }
}
