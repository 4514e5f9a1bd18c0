package archiver.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import archiver.server.FileHandling;
import archiver.server.GuiServer;
import archiver.server.Hsql;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class DiscJobsTest extends GuiTestSupport {

    @Test
    public void addingAFolderStoresEveryFileAndFolderOnceAndAListingShowsOnlyItsFolder() throws Exception {
        File dir = folder("add", "a.txt", "sub/b.txt");
        Gui.lastDir = dir.getPath();
        answer("CD1", "Music");
        GuiServer.addDisc(dir.getPath(), window.getShell());

        assertEquals("Music/CD1", treeText());
        selectDisc("Music", "CD1");
        assertEquals("a.txt,b.txt,sub", column(3));
        assertFalse("a folder keeps its date", Gui.table.getItem(2).getText(9).isEmpty());

        File second = folder("add2", "c.txt");
        assertEquals(1, GuiServer.fillMainTableFromDirectory(second.getPath()));
        assertEquals("c.txt", column(3));
    }

    @Test
    public void renameMovesTheDiscToTheOtherArchive() throws Exception {
        FileHandling.insertFilesToDb("Music", "CD1", folder("rename", "a.mp3").getPath());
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
        Main.shutdownDatabase();

        String script = new String(Files.readAllBytes(new File("E-Nature/ArchiveDB.script.script").toPath()));
        assertTrue(script.contains("kept.mp3"));
        Hsql.createDB();
        assertEquals(1, Hsql.selectQuery("SELECT * FROM enaturearchive").size());
    }
}
