/*
 * Drives disc-level jobs through the open window and then checks the tree and the table: adding a
 * folder as a disc, recording archives in the XML file, renaming, deleting, and writing the
 * catalogue to disk on quit. Dialog replies are queued by answer before each call, and its timers
 * press the buttons while the modal dialog runs the event loop.
 */
package archiver.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import archiver.server.FileHandling;
import archiver.server.GuiServer;
import archiver.server.Hsql;
import archiver.server.XMLHandling;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class DiscJobsTest extends GuiTestSupport {

    @Test
    public void addingAFolderStoresEveryFileAndFolderOnceAndAListingShowsOnlyItsFolder() throws Exception {
        File dir = folder("add", "a.txt", "sub/b.txt");
        RandomAccessFile dvdImage = new RandomAccessFile(new File(dir, "c.iso"), "rw");
        // Three billion bytes is beyond the int range. The table shows 3000000 KB, which is this
        // length divided by 1000; dividing by 1024 would give 2929687.
        dvdImage.setLength(3000000000L);
        dvdImage.close();
        Gui.lastDir = dir.getPath();
        answer("CD1", "Music");
        GuiServer.addDisc(dir.getPath(), window.getShell());
        assertTrue(column(6).contains("3000000 KB"));
        // Cancelling the second dialog abandons the whole add, so the tree below still holds only
        // CD1.
        answer("CD2", null);
        GuiServer.addDisc(dir.getPath(), window.getShell());

        assertEquals("Music/CD1", treeText());
        selectDisc("Music", "CD1");
        // The subfolder and the file inside it each appear once, in name order. The 2048-byte
        // files show as 2 KB, and the folder's size cell stays empty.
        assertEquals("a.txt,b.txt,c.iso,sub", column(3));
        assertEquals("2 KB,2 KB,3000000 KB,", column(6));
        assertFalse("a folder keeps its date", Gui.table.getItem(3).getText(9).isEmpty());

        File second = folder("add2", "c.txt");
        // Listing a folder directly returns the number of rows shown and replaces the disc's rows
        // with that folder's content only.
        assertEquals(1, GuiServer.fillMainTableFromDirectory(second.getPath()));
        assertEquals("c.txt", column(3));
    }

    @Test
    public void theArchiveFileTakesASecondArchiveAndFindsEachFileOnce() throws Exception {
        new File("e-nature_archive.xml").delete();
        XMLHandling.addArchiveToXml(folder("xml1", "a.mp3").getPath(), "Music", "CD1");
        XMLHandling.addArchiveToXml(folder("xml2", "b.mp3").getPath(), "Pop", "CD2");
        ArrayList found = XMLHandling.searchInWholeXml(".MP3");
        // Each hit adds eight values, starting with the file name and then the disc name. Two hits
        // give 16, and the second hit starts at index 8. The upper-case needle still finds the
        // lower-case files.
        assertEquals(16, found.size());
        assertEquals(Arrays.asList("a.mp3", "CD1", "b.mp3", "CD2"), Arrays.asList(found.get(0), found.get(1), found.get(8), found.get(9)));

        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            XMLHandling.searchInSpecificArchive("file", "b.mp3");
        } finally {
            // Output is restored in finally, so a failing search cannot leave later tests printing
            // into the buffer.
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("File Name: b.mp3"));
        assertTrue(printed.toString().contains("File Path: " + folder("xml2").getPath().substring(3)));
    }

    @Test
    public void renameMovesTheDiscToTheOtherArchive() throws Exception {
        FileHandling.insertFilesToDb("Music", "CD1", folder("rename", "a.mp3").getPath());
        // Cancelling both dialogs leaves the disc as it was.
        answer(null, null);
        GuiServer.renameSelectedDisc("Music", "CD1", window.getShell());
        assertEquals("Music/CD1", treeText());
        answer("CD2", "Old Music");
        GuiServer.renameSelectedDisc("Music", "CD1", window.getShell());
        assertEquals("Old Music/CD2", treeText());
    }

    @Test
    public void deleteRemovesTheDiscAfterYes() throws Exception {
        FileHandling.insertFilesToDb("Music", "CD1", folder("delete", "a.mp3").getPath());
        FileHandling.insertFilesToDb("Music", "CD2", folder("keep", "b.mp3").getPath());
        answer("Yes");
        GuiServer.deleteSelectedDisc("Music", "CD1", window.getShell());
        assertEquals("Music/CD2", treeText());
    }

    @Test
    public void quittingWritesTheCatalogueIntoTheDatabaseFiles() throws Exception {
        FileHandling.insertFilesToDb("Music", "CD1", folder("quit", "kept.mp3").getPath());
        // Shutting down writes the rows into the script file read below; createDB then reopens the
        // same files.
        Main.shutdownDatabase();

        String script = new String(Files.readAllBytes(new File("E-Nature/ArchiveDB.script.script").toPath()));
        assertTrue(script.contains("kept.mp3"));
        Hsql.createDB();
        assertEquals(1, Hsql.selectQuery("SELECT * FROM enaturearchive").size());
    }
}
